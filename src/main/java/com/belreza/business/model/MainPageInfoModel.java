/*
 * Six home-page values with plain getters and setters and no checks; a value never set reads as
 * null, not 0.
 */
package com.belreza.business.model;

/**
 * Counts shown on the home page, from the main page JSON. All are kept as text.
 */
public class MainPageInfoModel {
	private String activityNum;// 活动数
	private String count;
	private String messageNum;// 消息数
	/**
	 * orderMoney is text, so a total must be parsed first: joining the strings 12.5 and 3 gives
	 * 12.53, not 15.5.
	 */
	private String orderMoney;// 订单金额
	private String orderNum;// 订单数
	private String pendOrderNum;// 待处理订单数

	public String getActivityNum() {
		return activityNum;
	}

	public void setActivityNum(String activityNum) {
		this.activityNum = activityNum;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPendOrderNum() {
		return pendOrderNum;
	}

	public void setPendOrderNum(String pendOrderNum) {
		this.pendOrderNum = pendOrderNum;
	}
}
