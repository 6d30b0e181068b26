/*
 * Describes one activity a shop has joined as five Strings that are stored and returned unchanged.
 * Its activityreleaseid has the same name as the field in JoinActivityModel, but the classes share
 * no type, so pairing a joined entry with its release means comparing those strings.
 */
package com.belreza.business.model;

import java.io.Serializable;

/** 已参加活动model */
public class ShopActivityModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String activityreleaseid;
	private String discountdescribe;
	private String activityname;
	private String typename;
	private String icon;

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

}
