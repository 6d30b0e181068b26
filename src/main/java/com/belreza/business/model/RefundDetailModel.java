/*
 * Carries the full detail of one refund request as text. It holds the keys that link it to the
 * order, the shop part of the order, the goods order, the SKU and the user, along with the
 * applicant's cause and evidence, the shop's answer, return shipping data and the time of each
 * step. Every field is a String kept as set, with no validation or derivation between fields, so
 * callers interpret all status codes, amounts and times.
 */
package com.belreza.business.model;

/**
 * 退款明细
 */
public class RefundDetailModel {
	/**
	 * 订单表id
	 */
	private String ordercode;
	/**
	 * 订单类商家表id
	 */
	private String oredershopcode;
	/**
	 * 商品订单表id
	 */
	private String goodsordercode;
	/**
	 * 退款表id
	 */
	private String refundkey;
	/**
	 * 商品skuid
	 */
	private String skukey;
	/**
	 * 用户id
	 */
	private String userkey;
	/**
	 * 退款状态
	 */
	private String refundstatus;
	/**
	 * refundid is kept separate from refundkey. Nothing here links or compares the two, so setting
	 * one leaves the other null.
	 */
	private String refundid;
	/**
	 * 退款金额
	 */
	private String refundmoney;
	/**
	 * 申请原因code
	 */
	private String applycause;
	/**
	 * 申请原因名称
	 */
	private String applycausename;
	/**
	 * 申请原因描述
	 */
	private String refundreason;
	/**
	 * 商家拒绝理由
	 */
	private String refuseexplain;
	/**
	 * status is separate from refundstatus, goodsstatus and orderstatus. Each of the four is set
	 * on its own, and none is derived from another.
	 */
	private String status;
	/**
	 * 退款凭证
	 */
	private String affixurl;
	/**
	 * 商品订单状态
	 */
	private String goodsstatus;
	/**
	 * 订单状态
	 */
	private String orderstatus;
	/**
	 * 退款类型
	 */
	private String refundtype;
	/**
	 * 申请时间
	 */
	private String refundtime;
	/**
	 * 退货方式
	 */
	private String sendtype;
	/**
	 * 物流公司名称
	 */
	private String logisticscompany;
	/**
	 * 物流单号
	 */
	private String waybillcode;
	/**
	 * 发货时间
	 */
	private String sendtime;
	/**
	 * moneyinfo holds whatever text the producer supplies beside the numeric amount fields, and no
	 * accessor transforms it.
	 */
	private String moneyinfo;
	/**
	 * 退货地址
	 */
	private String address;
	/**
	 * 最大退款金额
	 */
	private String refundmaxmoney;
	/**
	 * 同意退款时间
	 */
	private String agreerefundtime;
	/**
	 * 退款类型名称
	 */
	private String refundtypename;
	/**
	 * 商家收货时间
	 */
	private String receivertime;

	private String pricemarkkey;

	/**
	 * pricemarkkey also exists on MyOrderGoodsModel. The classes share no type, so copying a goods
	 * line into a refund detail means setting this field here explicitly.
	 */
	public String getPricemarkkey() {
		return pricemarkkey;
	}

	public void setPricemarkkey(String pricemarkkey) {
		this.pricemarkkey = pricemarkkey;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMoneyinfo() {
		return moneyinfo;
	}

	public void setMoneyinfo(String moneyinfo) {
		this.moneyinfo = moneyinfo;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getGoodsstatus() {
		return goodsstatus;
	}

	public void setGoodsstatus(String goodsstatus) {
		this.goodsstatus = goodsstatus;
	}

	/**
	 * Returns the ceiling amount as text. Nothing compares it with refundmoney, so a request of
	 * "120.00" against a maximum of "100.00" is stored without complaint, and the caller must
	 * check it.
	 */
	public String getRefundmaxmoney() {
		return refundmaxmoney;
	}

	public void setRefundmaxmoney(String refundmaxmoney) {
		this.refundmaxmoney = refundmaxmoney;
	}

	public String getRefundid() {
		return refundid;
	}

	public void setRefundid(String refundid) {
		this.refundid = refundid;
	}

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

	public String getGoodsordercode() {
		return goodsordercode;
	}

	public void setGoodsordercode(String goodsordercode) {
		this.goodsordercode = goodsordercode;
	}

	public String getOredershopcode() {
		return oredershopcode;
	}

	public void setOredershopcode(String oredershopcode) {
		this.oredershopcode = oredershopcode;
	}

	public String getRefundmoney() {
		return refundmoney;
	}

	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}

	public String getRefundstatus() {
		return refundstatus;
	}

	public void setRefundstatus(String refundstatus) {
		this.refundstatus = refundstatus;
	}

	public String getRefundreason() {
		return refundreason;
	}

	public void setRefundreason(String refundreason) {
		this.refundreason = refundreason;
	}

	public String getRefundkey() {
		return refundkey;
	}

	public void setRefundkey(String refundkey) {
		this.refundkey = refundkey;
	}

	public String getRefundtype() {
		return refundtype;
	}

	public void setRefundtype(String refundtype) {
		this.refundtype = refundtype;
	}

	public String getRefundtypename() {
		return refundtypename;
	}

	public void setRefundtypename(String refundtypename) {
		this.refundtypename = refundtypename;
	}

	public String getApplycause() {
		return applycause;
	}

	public void setApplycause(String applycause) {
		this.applycause = applycause;
	}

	public String getApplycausename() {
		return applycausename;
	}

	public void setApplycausename(String applycausename) {
		this.applycausename = applycausename;
	}

	public String getSkukey() {
		return skukey;
	}

	public void setSkukey(String skukey) {
		this.skukey = skukey;
	}

	/**
	 * The return shipping values sendtype, logisticscompany, waybillcode and sendtime are set one
	 * by one. Nothing requires all four together, so a waybill code may be present while the
	 * company is still null.
	 */
	public String getWaybillcode() {
		return waybillcode;
	}

	public void setWaybillcode(String waybillcode) {
		this.waybillcode = waybillcode;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getLogisticscompany() {
		return logisticscompany;
	}

	public void setLogisticscompany(String logisticscompany) {
		this.logisticscompany = logisticscompany;
	}

	/**
	 * The step times refundtime, agreerefundtime, sendtime and receivertime are plain text.
	 * Putting them in order, such as checking that agreement came before the shop received the
	 * goods, requires parsing each one.
	 */
	public String getAgreerefundtime() {
		return agreerefundtime;
	}

	public void setAgreerefundtime(String agreerefundtime) {
		this.agreerefundtime = agreerefundtime;
	}

	public String getRefundtime() {
		return refundtime;
	}

	public void setRefundtime(String refundtime) {
		this.refundtime = refundtime;
	}

	public String getReceivertime() {
		return receivertime;
	}

	public void setReceivertime(String receivertime) {
		this.receivertime = receivertime;
	}

	/**
	 * refuseexplain is independent of refundstatus. Clearing a refusal means setting this field
	 * back explicitly, because no status setter touches it.
	 */
	public String getRefuseexplain() {
		return refuseexplain;
	}

	public void setRefuseexplain(String refuseexplain) {
		this.refuseexplain = refuseexplain;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAffixurl() {
		return affixurl;
	}

	public void setAffixurl(String affixurl) {
		this.affixurl = affixurl;
	}
}
