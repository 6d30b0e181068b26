/*
 * Carries the detail of one activity entry: time windows, name, discount and subsidy settings,
 * audit state, purchase limit and the list of discounted goods. Every value is a String that is
 * set and read unchanged, and nothing checks one field against another. It implements
 * Serializable, and its goods list holds DiscountGoodsModel, which is Serializable as well, so a
 * whole detail can go through Java serialization together with its goods.
 */
package com.belreza.business.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that id and makes instances serialized earlier unreadable.
 */
public class AlreadyJoinDetailModel implements Serializable {
	private String activityshopid;// 活动商品/活动店铺序号
	private String activitytypesign; // 活动类型标识
	/**
	 * Neither pair of times is parsed here, and nothing checks that begintime comes before endtime
	 * or that entrybegintime comes before entryendtime.
	 */
	private String begintime;// 开始时间
	private String endtime; // 结束时间
	private String name;// 名称
	private String remark;
	/**
	 * Null until set; the setter keeps the caller's list by reference and the getter hands the
	 * same list back.
	 */
	private ArrayList<DiscountGoodsModel> discountGoodsModels;
	private String discountdescribe;
	private String discountruledetail;
	private String subsidytypesign;
	private String rulecreator;
	private String agreement;
	/**
	 * These are String codes, so compare them with equals, not ==.
	 */
	private String auditstate;// 活动审核状态(0，申请中；1，一级审核通过；2审核不通过；3，二级审核通过)
	private String entrybegintime;// 报名开始时间
	private String entryendtime;// 报名结束时间
	private String ruledesc;
	private String subsidyamount;
	/**
	 * Stored as a String, so the default of 1 is not applied here: a field that was never set
	 * reads as null, not "1".
	 */
	private String limittimes ;//同一个买家同一个商品限购次数，默认1：同一个买家同一个商品只能购买1次，传入0：不限购买次数。
	public String getSubsidyamount() {
		return subsidyamount;
	}

	public void setSubsidyamount(String subsidyamount) {
		this.subsidyamount = subsidyamount;
	}

	public String getRuledesc() {
		return ruledesc;
	}

	public void setRuledesc(String ruledesc) {
		this.ruledesc = ruledesc;
	}

	public String getEntrybegintime() {
		return entrybegintime;
	}

	public void setEntrybegintime(String entrybegintime) {
		this.entrybegintime = entrybegintime;
	}

	public String getEntryendtime() {
		return entryendtime;
	}

	public void setEntryendtime(String entryendtime) {
		this.entryendtime = entryendtime;
	}

	public String getAuditstate() {
		return auditstate;
	}

	public void setAuditstate(String auditstate) {
		this.auditstate = auditstate;
	}

	public String getActivityshopid() {
		return activityshopid;
	}

	public void setActivityshopid(String activityshopid) {
		this.activityshopid = activityshopid;
	}

	public ArrayList<DiscountGoodsModel> getDiscountGoodsModels() {
		return discountGoodsModels;
	}

	public void setDiscountGoodsModels(
			ArrayList<DiscountGoodsModel> discountGoodsModels) {
		this.discountGoodsModels = discountGoodsModels;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActivitytypesign() {
		return activitytypesign;
	}

	public void setActivitytypesign(String activitytypesign) {
		this.activitytypesign = activitytypesign;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDiscountdescribe() {
		return discountdescribe;
	}

	public void setDiscountdescribe(String discountdescribe) {
		this.discountdescribe = discountdescribe;
	}

	public String getSubsidytypesign() {
		return subsidytypesign;
	}

	public void setSubsidytypesign(String subsidytypesign) {
		this.subsidytypesign = subsidytypesign;
	}

	public String getDiscountruledetail() {
		return discountruledetail;
	}

	public void setDiscountruledetail(String discountruledetail) {
		this.discountruledetail = discountruledetail;
	}

	public String getRulecreator() {
		return rulecreator;
	}

	public void setRulecreator(String rulecreator) {
		this.rulecreator = rulecreator;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	public String getLimittimes() {
		return limittimes;
	}

	public void setLimittimes(String limittimes) {
		this.limittimes = limittimes;
	}

}
