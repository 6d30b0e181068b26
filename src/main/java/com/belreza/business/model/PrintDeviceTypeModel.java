/*
 * Extends ResultModel with a printer description of type, app type, details, print count and
 * mactype, all held as unchecked Strings. It carries the same five printer fields as
 * PrintDataModel but has no print content, order code or status.
 */
package com.belreza.business.model;

public class PrintDeviceTypeModel extends ResultModel {
	private static final long serialVersionUID = 1L;
	/** 打印机类型 */
	private String pctype;
	/** app类型 */
	private String apptype;
	/** 打印机信息 */
	private String macdetail;
	/** 打印次数 */
	private String printtimes;
	private String mactype;

	public String getPctype() {
		return pctype;
	}

	public void setPctype(String pctype) {
		this.pctype = pctype;
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public String getMacdetail() {
		return macdetail;
	}

	public void setMacdetail(String macdetail) {
		this.macdetail = macdetail;
	}

	/**
	 * printtimes is text, so a caller that needs a number such as 2 copies must parse "2" itself.
	 */
	public String getPrinttimes() {
		return printtimes;
	}

	public void setPrinttimes(String printtimes) {
		this.printtimes = printtimes;
	}

	public String getMactype() {
		return mactype;
	}

	public void setMactype(String mactype) {
		this.mactype = mactype;
	}

}
