/*
 * Plain data holder with one String field per reply value and a getter and setter for each.
 * Nothing converts or checks the values, so a field never set reads as null and number-like values
 * stay text.
 */
package com.belreza.business.main;

/**
 * One message of a category (message/queryFunctionTypeList), used by the order and system message
 * lists.
 */
public class MainMessageModel {
	private String typeid;// 类型id
	private String name;// 名称
	private String content;// 内容
	private String picurl;// 图片（来自 <picurl>）
	private String title;// 标题
	private String sendtime;// 发送时间
	private String sendway;// 类型
	/**
	 * Kept as text, not a boolean; the class gives no meaning to its values.
	 */
	private String islookup;// 是否已读
	private String pcurl;
	private String wapurl;
	private String connectid;// 订单消息时为订单号
	/**
	 * A String although it holds a number, so comparing or sorting by it is textual unless the
	 * caller parses it.
	 */
	private String messageid;// 消息id（数字）

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getSendway() {
		return sendway;
	}

	public void setSendway(String sendway) {
		this.sendway = sendway;
	}

	public String getIslookup() {
		return islookup;
	}

	public void setIslookup(String islookup) {
		this.islookup = islookup;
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

	public String getConnectid() {
		return connectid;
	}

	public void setConnectid(String connectid) {
		this.connectid = connectid;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}
}
