/*
 * Holds a minimal activity record of name, type sign, release id and audit state, each a String
 * stored and returned as set.
 */
package com.belreza.business.model;

/**
 * 活动Model
 *
 */
public class ActivityModel {
	private String name;
	private String activitytypesign;// 活动类型标识
	private String activityreleaseid; // 活动发布序号
	/**
	 * The states are String codes such as "0" or "3", so callers must compare them with equals
	 * rather than ==.
	 */
	private String auditstate;// 活动审核状态(0，申请中；1，一级审核通过；2审核不通过；3，二级审核通过)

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

	public String getActivityreleaseid() {
		return activityreleaseid;
	}

	public void setActivityreleaseid(String activityreleaseid) {
		this.activityreleaseid = activityreleaseid;
	}

	public String getAuditstate() {
		return auditstate;
	}

	public void setAuditstate(String auditstate) {
		this.auditstate = auditstate;
	}

}
