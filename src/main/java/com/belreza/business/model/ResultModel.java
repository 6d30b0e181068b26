/*
 * Keeps a reply's result code and description as plain strings with no validation; callers compare
 * the code themselves, for example with "0" as the field notes.
 */
package com.belreza.business.model;

import java.io.Serializable;

/**
 * Result code and description of a server reply. ShopModel, PrintDataModel, PrintDeviceTypeModel and
 * ShopOrderListResultModel extend it (the last one overrides all four accessors).
 */
public class ResultModel implements Serializable {

	/**
	 * Fixed at 1L; Java serialization compares it when reading objects back, so change it only
	 * together with the field layout.
	 */
	private static final long serialVersionUID = 1L;
	private String resultcode;// 返回码，"0" 为成功
	private String resultdesc;// 返回描述

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}
}
