/*
 * Holds a start time, an end time and an amount as text, with no check that the end is after the
 * start or that the amount is a number.
 */
package com.belreza.business.model;

import java.io.Serializable;

/**
 * New-user discount settings (ActivityDialog). Serializable because it goes through a Bundle.
 */
public class NewUserModel implements Serializable {

	/**
	 * Fixed so the id does not depend on one computed from the class members.
	 */
	private static final long serialVersionUID = 1L;
	private String begintime;// 开始时间
	private String endtime;// 结束时间
	private String money;// 金额

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
