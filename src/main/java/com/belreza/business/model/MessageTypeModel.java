/*
 * One message category as eight Strings with getters and setters and no checks.
 */
package com.belreza.business.model;

/**
 * One message category from message/queryFunctionList.
 */
public class MessageTypeModel {
	private String typeid;// 类型id
	private String name;// 名称
	private String picurl;// 图标（来自 <picurl>）
	private String title;// 标题
	private String sendtime;// 发送时间
	/**
	 * Unread count as text; a badge must parse it, and null means it was never set.
	 */
	private String count;// 未读数
	/**
	 * sort is a String, so ordering by it as text puts 10 before 9; parse it for numeric order.
	 */
	private String sort;// 排序
	private String sendway;// "3" 订单消息, "4" 系统消息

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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSendway() {
		return sendway;
	}

	public void setSendway(String sendway) {
		this.sendway = sendway;
	}
}
