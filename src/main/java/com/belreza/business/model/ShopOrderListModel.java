/*
 * Represents one order as listed for a shop. It holds identifiers, a merchant-side and a user-side
 * status, amounts, refund state, times and the goods in the order. Every scalar is text, so
 * amounts such as transactionamount, discountmoney and freight must be parsed before any
 * arithmetic, and no total is computed here. The goods list is held by reference through
 * getShopGoodListModels and setShopGoodListModels.
 */
package com.belreza.business.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopOrderListModel implements  Serializable {

	/**
	 * Explicit serialization version, so deserialization compares this number rather than a hash
	 * computed from the class.
	 */
	private static final long serialVersionUID = 1L;
	private String ordercode;// 订单编号
	private String userkey;// 用户key
	private String username;// 用户账号
	private String shopkey;// 店铺key
	private String shopname;// 店铺名称
	/**
	 * The merchant-side and user-side statuses are set independently; changing one never updates
	 * the other.
	 */
	private String orderstatus;//商家订单状态
	private String orderuserstatus;//用户订单状态
	private String provice;// 省/直辖市
	private String city;// 市
	private String area;// 区
	/**
	 * Amounts stay as text, e.g. "12.50"; nothing here checks that discountmoney or refundmoney
	 * stay within transactionamount.
	 */
	private String transactionamount;// 交易金额
	private String discountmoney;// 优惠金额
	private String freight;// 运费
	/**
	 * refundstatus, isrefundmoney and refundmoney are three separate values; setting refundstatus
	 * to "3" does not set isrefundmoney or fill refundmoney.
	 */
	private String refundstatus;// 0未申请退款  1申请退款   2拒绝  3 同意
	private String isrefundmoney;//  1.退款   2.未退款
	private String refundmoney;// 退款金额
	/**
	 * Compared as text, "1" or "2"; any other value or null is stored as given.
	 */
	private String tradetype;// 1买单 2购买商品
	private String happyinesscode;// 幸会码
	private String remark;// 备注
	private String paytime;// 支付时间
	private String isprint;	//是否打印
	private String isbarcode;	//是否条码
	/**
	 * A product count kept as text, so summing or comparing counts needs parsing first.
	 */
	private String count;	//产品数
	private String addtime;	//申请时间
	private String isallorderrefunds;//整单申请退款
	private String reveivetime;//申请退款时间

	public String getIsallorderrefunds() {
		return isallorderrefunds;
	}

	public void setIsallorderrefunds(String isallorderrefunds) {
		this.isallorderrefunds = isallorderrefunds;
	}

	public String getDiscountmoney() {
		return discountmoney;
	}

	public void setDiscountmoney(String discountmoney) {
		this.discountmoney = discountmoney;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHappyinesscode() {
		return happyinesscode;
	}

	public void setHappyinesscode(String happyinesscode) {
		this.happyinesscode = happyinesscode;
	}
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}


	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}


	public String getIsprint() {
		return isprint;
	}

	public void setIsprint(String isprint) {
		this.isprint = isprint;
	}
	public String getIsbarcode() {
		return isbarcode;
	}

	public void setIsbarcode(String isbarcode) {
		this.isbarcode = isbarcode;
	}


	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getTradetype() {
		return tradetype;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}


	/**
	 * Returns the stored list itself, so edits through it change this order; it is null until set.
	 */
	public ArrayList<MyOrderGoodsModel> getShopGoodListModels() {
		return shopGoodListModels;
	}

	/**
	 * Stores the caller's list by reference. Serializing the order also writes this list, so each
	 * MyOrderGoodsModel in it must be serializable.
	 */
	public void setShopGoodListModels(ArrayList<MyOrderGoodsModel> shopGoodListModels) {
		this.shopGoodListModels = shopGoodListModels;
	}

	private ArrayList<MyOrderGoodsModel> shopGoodListModels;// 商家所属的商品
	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getOrderuserstatus() {
		return orderuserstatus;
	}

	public void setOrderuserstatus(String orderuserstatus) {
		this.orderuserstatus = orderuserstatus;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTransactionamount() {
		return transactionamount;
	}

	public void setTransactionamount(String transactionamount) {
		this.transactionamount = transactionamount;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getRefundstatus() {
		return refundstatus;
	}

	public void setRefundstatus(String refundstatus) {
		this.refundstatus = refundstatus;
	}

	public String getIsrefundmoney() {
		return isrefundmoney;
	}

	public void setIsrefundmoney(String isrefundmoney) {
		this.isrefundmoney = isrefundmoney;
	}

	public String getRefundmoney() {
		return refundmoney;
	}

	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}
	public String getReveivetime() {
		return reveivetime;
	}

	public void setReveivetime(String reveivetime) {
		this.reveivetime = reveivetime;
	}

}
