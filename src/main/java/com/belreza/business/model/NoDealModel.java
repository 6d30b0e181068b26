/*
 * Holds three counts as text: a general num, refund_num and send_num. Each is stored and returned
 * unchanged, so callers parse them before any arithmetic.
 */
package com.belreza.business.model;

public class NoDealModel {
	private String num;
	private String refund_num;
	private String send_num;
	
	public String getRefund_num() {
		return refund_num;
	}
	public void setRefund_num(String refund_num) {
		this.refund_num = refund_num;
	}
	public String getSend_num() {
		return send_num;
	}
	public void setSend_num(String send_num) {
		this.send_num = send_num;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
