/*
 * Holds the fields of one decoded print ticket: the header and buyer values as Strings and the
 * goods lines as a list, all with plain getters and setters. Nothing here formats or checks a
 * value, so printing code gets exactly the text that was set, and an unset field is null.
 */
package com.belreza.business.model;

import java.util.ArrayList;

/**
 * Content of a print ticket, decoded from the printcontent of printerdata/queryPrinterDate.
 */
public class PrintDetailModel {
	private String buyerAddress;// 收货地址
	private String buyerName;// 收货人
	private String buyerTelephone;// 电话
	private String orderCode;// 订单号
	private String happyCode;// 幸会码
	private String printDate;// 日期
	/**
	 * printNum stays text; parse it before using it as a copy count, and null means it was never
	 * set.
	 */
	private String printNum;// 打印份数
	private String printTime;// 时间
	private String printTitle;// 标题
	private String remark;// 备注
	private String serviceTelephone;// 客服电话
	/**
	 * The total is stored as given, not summed from goodsDetails, so it can differ from the goods
	 * lines.
	 */
	private String totalPrice;// 合计
	/**
	 * The setter keeps the caller's list itself and the getter returns that same list, so adding
	 * to the returned list changes this ticket.
	 */
	private ArrayList<PrintGoodsModel> goodsDetails;// 商品明细

	public String getBuyerAddress() {
		return buyerAddress;
	}

	public void setBuyerAddress(String buyerAddress) {
		this.buyerAddress = buyerAddress;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getBuyerTelephone() {
		return buyerTelephone;
	}

	public void setBuyerTelephone(String buyerTelephone) {
		this.buyerTelephone = buyerTelephone;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getHappyCode() {
		return happyCode;
	}

	public void setHappyCode(String happyCode) {
		this.happyCode = happyCode;
	}

	public String getPrintDate() {
		return printDate;
	}

	public void setPrintDate(String printDate) {
		this.printDate = printDate;
	}

	public String getPrintNum() {
		return printNum;
	}

	public void setPrintNum(String printNum) {
		this.printNum = printNum;
	}

	public String getPrintTime() {
		return printTime;
	}

	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}

	public String getPrintTitle() {
		return printTitle;
	}

	public void setPrintTitle(String printTitle) {
		this.printTitle = printTitle;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getServiceTelephone() {
		return serviceTelephone;
	}

	public void setServiceTelephone(String serviceTelephone) {
		this.serviceTelephone = serviceTelephone;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public ArrayList<PrintGoodsModel> getGoodsDetails() {
		return goodsDetails;
	}

	public void setGoodsDetails(ArrayList<PrintGoodsModel> goodsDetails) {
		this.goodsDetails = goodsDetails;
	}
}
