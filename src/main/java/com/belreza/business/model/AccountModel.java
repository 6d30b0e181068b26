/*
 * Mutable holder for one settlement bill: order count, money amounts, subsidies, refund,
 * commission, settlement dates, bill and shop keys, and a list of item models. Every figure is a
 * String, so any sum or comparison has to parse values outside this class. A field reads as null
 * until its setter runs.
 */
package com.belreza.business.model;

import java.util.ArrayList;

public class AccountModel {
	private String merchantsubsidy;//商家补贴（厂家）
	private String platformsubsidy;//平台补贴
	private String actualmoney;//真实付款金额
	private String ordercount;//订单数量
	private String moneytotal;//订单总金额
	/**
	 * Nothing here computes this value or checks it against moneytotal, refundmoney and moneycom,
	 * so whoever sets them must keep them consistent.
	 */
	private String moneysettle;//实际结算金额(moneytotal - 退款金额 - 佣金)
	private String moneycom;//佣金
	private String startsettledate;//上次结算日期
	private String endsettledate;//结算日期
	private String billkey;//结算单号
	private String shopkey;
	private String refundmoney;//退款金额

	/**
	 * Null until setAccountItemModels is called, because the class never creates a list itself.
	 */
	private ArrayList<AcccountItemModel> accountItemModels;

	public String getMerchantsubsidy() {
		return merchantsubsidy;
	}

	public void setMerchantsubsidy(String merchantsubsidy) {
		this.merchantsubsidy = merchantsubsidy;
	}

	public String getPlatformsubsidy() {
		return platformsubsidy;
	}

	public void setPlatformsubsidy(String platformsubsidy) {
		this.platformsubsidy = platformsubsidy;
	}

	public String getActualmoney() {
		return actualmoney;
	}

	public void setActualmoney(String actualmoney) {
		this.actualmoney = actualmoney;
	}

	public String getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}

	public String getMoneytotal() {
		return moneytotal;
	}

	public void setMoneytotal(String moneytotal) {
		this.moneytotal = moneytotal;
	}

	public String getMoneysettle() {
		return moneysettle;
	}

	public void setMoneysettle(String moneysettle) {
		this.moneysettle = moneysettle;
	}

	public String getMoneycom() {
		return moneycom;
	}

	public void setMoneycom(String moneycom) {
		this.moneycom = moneycom;
	}

	public String getStartsettledate() {
		return startsettledate;
	}

	public void setStartsettledate(String startsettledate) {
		this.startsettledate = startsettledate;
	}

	public String getEndsettledate() {
		return endsettledate;
	}

	public void setEndsettledate(String endsettledate) {
		this.endsettledate = endsettledate;
	}

	public String getBillkey() {
		return billkey;
	}

	public void setBillkey(String billkey) {
		this.billkey = billkey;
	}

	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public String getRefundmoney() {
		return refundmoney;
	}

	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}

	/**
	 * Returns the stored list itself, so adding or removing items through the result changes this
	 * model.
	 */
	public ArrayList<AcccountItemModel> getAccountItemModels() {
		return accountItemModels;
	}

	/**
	 * Keeps the caller's list by reference with no copy, so later edits by the caller show up here
	 * too.
	 */
	public void setAccountItemModels(
			ArrayList<AcccountItemModel> accountItemModels) {
		this.accountItemModels = accountItemModels;
	}

}
