/*
 * Carries a response status plus a list of shop orders, keeping the result code and description in
 * its own fields behind overridden accessors.
 */
package com.belreza.business.model;

import java.util.ArrayList;

public class ShopOrderListResultModel  extends ResultModel{

	private String resultcode;
	private String resultdesc;
	public ArrayList<ShopOrderListModel> getShopOrderListModels() {
		return shopOrderListModels;
	}

	public void setShopOrderListModels(ArrayList<ShopOrderListModel> shopOrderListModels) {
		this.shopOrderListModels = shopOrderListModels;
	}

	private ArrayList<ShopOrderListModel> shopOrderListModels;

	/**
	 * The four overrides read and write this class's own resultcode and resultdesc without calling
	 * super, so any storage ResultModel keeps for them is left untouched.
	 */
	@Override
	public String getResultdesc() {
		return resultdesc;
	}

	@Override
	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	@Override
	public String getResultcode() {
		return resultcode;
	}

	@Override
	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

}
