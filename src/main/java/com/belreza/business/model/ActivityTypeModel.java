/*
 * Data holder for one activity type: five Strings, each with a getter and setter and no checks, so
 * a field never set reads as null.
 */
package com.belreza.business.model;

/**
 * One activity type from activity/queryActivityTypeList.
 */
public class ActivityTypeModel {
	/**
	 * Kept as text like the other fields; the class never parses it.
	 */
	private String id;
	private String activitytypesign;// 活动类型标识
	private String name;// 名称
	private String icon;// 图标
	private String description;// 描述

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivitytypesign() {
		return activitytypesign;
	}

	public void setActivitytypesign(String activitytypesign) {
		this.activitytypesign = activitytypesign;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
