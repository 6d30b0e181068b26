/*
 * Plain holder for one message's fields, all Strings with getters and setters and no checks or
 * defaults; nothing here loads the picture or opens a link, the values are only carried to whoever
 * shows the message.
 */
package com.belreza.business.model;

/**
 * Detail of one system message (message/queryMessageInfo).
 */
public class UserSysMessageModel {
	private String title;// 标题
	private String id;
	private String content;// 内容
	private String picurl;// 图片
	private String sendtime;// 发送时间
	private String connectid;// 关联id
	/**
	 * pcurl and wapurl get no parsing or validation here; a caller picking one must handle null
	 * when the reply left it out.
	 */
	private String pcurl;
	private String wapurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getConnectid() {
		return connectid;
	}

	public void setConnectid(String connectid) {
		this.connectid = connectid;
	}

	public String getPcurl() {
		return pcurl;
	}

	public void setPcurl(String pcurl) {
		this.pcurl = pcurl;
	}

	public String getWapurl() {
		return wapurl;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}
}
