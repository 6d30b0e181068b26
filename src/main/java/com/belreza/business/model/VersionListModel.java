/*
 * Plain holder for the version reply, every value a String with getters and setters and no checks;
 * versioncode is text, so comparing it with the installed version needs parsing by the caller.
 */
package com.belreza.business.model;

/**
 * Latest app version (version/queryVersionBean).
 */
public class VersionListModel {
	private String versioncode;// 版本号
	/**
	 * Only the value "1" is described; this class does not map the text to a boolean, so other
	 * values are left to the caller.
	 */
	private String isDownload;// "1" 可选更新
	private String versionurl;// 下载地址
	private String versiondesc;// 更新说明
	private String addtime;
	private String status;

	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public String getIsDownload() {
		return isDownload;
	}

	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}

	public String getVersionurl() {
		return versionurl;
	}

	public void setVersionurl(String versionurl) {
		this.versionurl = versionurl;
	}

	public String getVersiondesc() {
		return versiondesc;
	}

	public void setVersiondesc(String versiondesc) {
		this.versiondesc = versiondesc;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
