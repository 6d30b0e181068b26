/*
 * Plain holder for two reply strings; count is kept as text, so callers must parse it before
 * comparing it with zero.
 */
package com.belreza.business.model;

/**
 * Reply of order/queryOrderRefundSta: result code (accessors spelled with a capital C) and the count of
 * refund requests on the order.
 */
public class ReturnModel {
	private String resultCode;// 返回码
	private String count;// 退款申请数

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
