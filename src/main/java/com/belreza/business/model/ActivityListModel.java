/*
 * Holds one special-price activity entry: release id, discount text, activity and type names, icon
 * and rule description. All are Strings stored exactly as set, with no defaults, parsing or
 * validation, and unset fields read as null.
 */
package com.belreza.business.model;

/**
 * 特价活动Model
 *
 */
public class ActivityListModel {
	private String activityreleaseid; // 活动发布序号

	/**
	 * Stored as text only and never parsed here, so any numeric rate must be parsed by the caller.
	 */
	private String discountdescribe;//special 当前活动打散比率折

	private String activityname;//special 活动名称

	private String typename;//special 活动类型名

	private String icon;//special

	private String ruledesc;//special 规则介绍

	public String getActivityreleaseid() {
		return activityreleaseid;
	}

	public void setActivityreleaseid(String activityreleaseid) {
		this.activityreleaseid = activityreleaseid;
	}

	public String getDiscountdescribe() {
		return discountdescribe;
	}

	public void setDiscountdescribe(String discountdescribe) {
		this.discountdescribe = discountdescribe;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getRuledesc() {
		return ruledesc;
	}

	public void setRuledesc(String ruledesc) {
		this.ruledesc = ruledesc;
	}


}
