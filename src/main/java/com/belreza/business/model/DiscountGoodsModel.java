/*
 * Holds one goods line of a special-price activity: discount, discounted price, stock taking part,
 * sale state and display fields, plus a local check flag. All values except the flag are Strings
 * stored as set. The class computes nothing, so discountprice is not derived here from discount or
 * goodsprice.
 */
package com.belreza.business.model;

import java.io.Serializable;

/**
 * Description：特价活动详情商品Model
 * 
 */
public class DiscountGoodsModel implements Serializable {
	private String discount;// 折扣
	private String discountprice;// 折扣后的金额
	private String goodskey;// 商品序号 报名活动时必传；其他时候操作为（空）
	/**
	 * Kept as a String, so any limit checked against the goods' real stock must be parsed and
	 * enforced by the caller.
	 */
	private String stocknumber;// 参与活动库存 所有操作必传
	private String discountruledetail;
	private String onsale;// 是否在售 所有操作为（空）
	private String goodsname;// 所有操作为（空）
	private String priceold;// 原价 所有操作为（空）
	private String salenumber;// 所有操作为（空）
	private String goodspics;// 所有操作为（空）
	private String goodsprice;//特价活动的详情返回数据中没有原价字段 这里用goodsprice来模拟下
	/**
	 * Starts false and is not transient, so it is written out with the other fields when
	 * serialized. The class declares no serialVersionUID, so the JVM derives one that changes with
	 * any field change. With the isCheck()/setCheck pair, JavaBeans-style introspection sees a
	 * property named check.
	 */
	private boolean isCheck = false;

	public String getDiscountprice() {
		return discountprice;
	}

	public void setDiscountprice(String discountprice) {
		this.discountprice = discountprice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getGoodspics() {
		return goodspics;
	}

	public void setGoodspics(String goodspics) {
		this.goodspics = goodspics;
	}

	public String getSalenumber() {
		return salenumber;
	}

	public void setSalenumber(String salenumber) {
		this.salenumber = salenumber;
	}

	public String getPriceold() {
		return priceold;
	}

	public void setPriceold(String priceold) {
		this.priceold = priceold;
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

	public String getStocknumber() {
		return stocknumber;
	}

	public void setStocknumber(String stocknumber) {
		this.stocknumber = stocknumber;
	}

	public String getOnsale() {
		return onsale;
	}

	public void setOnsale(String onsale) {
		this.onsale = onsale;
	}

	public String getDiscountruledetail() {
		return discountruledetail;
	}

	public void setDiscountruledetail(String discountruledetail) {
		this.discountruledetail = discountruledetail;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

}
