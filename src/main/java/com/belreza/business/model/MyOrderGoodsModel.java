/*
 * Describes one goods line inside an order: SKU and goods keys, name, picture, spec, prices,
 * purchase count, status flags for the order, refund, comment and after-sales, plus the order-shop
 * id and freight. Each field is a String kept exactly as set, with no parsing, defaults or
 * cross-field rules, so callers must interpret the amounts and flags.
 */
package com.belreza.business.model;

import java.io.Serializable;

public class MyOrderGoodsModel implements Serializable {
	/**
	 * Java serialization version id. Objects written under one value cannot be read back by a
	 * class that declares another, so changing it breaks stored or transmitted copies.
	 */
	private static final long serialVersionUID = 1L;
	private String skukey;
	private String goodskey;
	private String goodsname;
	private String pricemarkkey;
	private String goodspic;
	/**
	 * tranamount and originalprice are separate text amounts, and nothing computes one from the
	 * other. A discount such as "80.00" against "100.00" exists only after both are parsed, giving
	 * 20.00.
	 */
	private String tranamount;
	private String originalprice;
	/**
	 * purchasenum is text too, so a line total such as 2 × "80.00" = 160.00 exists only after the
	 * caller converts both values.
	 */
	private String purchasenum;
	private String ordercode;
	private String orderstatus;
	/**
	 * refundstatus, isrefund and isaftermarket are independent fields, and setting one never
	 * changes another.
	 */
	private String refundstatus;
	private String goodsspec;
	private String refundmoney;
	private String isgabalnara;
	private String tradeType;
	private String isrefund;
	private String iscomment;
	private String isaftermarket;//是否申请售后
	private String ordershopid;
    /**
     * freightmoney is not added into tranamount by this class, so a total of "80.00" plus freight
     * "6.00" = 86.00 must be computed elsewhere.
     */
    private String freightmoney;//运费

	public String getFreightmoney() {
		return freightmoney;
	}

	public void setFreightmoney(String freightmoney) {
		this.freightmoney = freightmoney;
	}

	public String getOrdershopid() {
		return ordershopid;
	}

	public void setOrdershopid(String ordershopid) {
		this.ordershopid = ordershopid;
	}

	public String getIsaftermarket() {
		return isaftermarket;
	}

	public void setIsaftermarket(String isaftermarket) {
		this.isaftermarket = isaftermarket;
	}

	public String getIscomment() {
		return iscomment;
	}

	public void setIscomment(String iscomment) {
		this.iscomment = iscomment;
	}

	public String getIsrefund() {
		return isrefund;
	}

	public void setIsrefund(String isrefund) {
		this.isrefund = isrefund;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getIsgabalnara() {
		return isgabalnara;
	}

	public void setIsgabalnara(String isgabalnara) {
		this.isgabalnara = isgabalnara;
	}

	public String getRefundmoney() {
		return refundmoney;
	}

	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}

	public String getGoodsspec() {
		return goodsspec;
	}

	public void setGoodsspec(String goodsspec) {
		this.goodsspec = goodsspec;
	}

	public String getRefundstatus() {
		return refundstatus;
	}

	public void setRefundstatus(String refundstatus) {
		this.refundstatus = refundstatus;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getPurchasenum() {
		return purchasenum;
	}

	public void setPurchasenum(String purchasenum) {
		this.purchasenum = purchasenum;
	}

	public String getOriginalprice() {
		return originalprice;
	}

	public void setOriginalprice(String originalprice) {
		this.originalprice = originalprice;
	}

	public String getTranamount() {
		return tranamount;
	}

	public void setTranamount(String tranamount) {
		this.tranamount = tranamount;
	}

	public String getGoodspic() {
		return goodspic;
	}

	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
	}

	public String getPricemarkkey() {
		return pricemarkkey;
	}

	public void setPricemarkkey(String pricemarkkey) {
		this.pricemarkkey = pricemarkkey;
	}

	public String getSkukey() {
		return skukey;
	}

	public void setSkukey(String skukey) {
		this.skukey = skukey;
	}

	public String getGoodskey() {
		return goodskey;
	}

	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
}
