/*
 * Holds one settlement row as two strings, a date-time and an amount, both returned exactly as set
 * with no parsing.
 */
package com.belreza.business.model;

public class SettleModel {
	private String datetime;
	private String moneysettle;
	
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getMoneysettle() {
		return moneysettle;
	}
	public void setMoneysettle(String moneysettle) {
		this.moneysettle = moneysettle;
	}
}
