/*
 * Holds the text fields that describe one activity release a shop can join: its name and type
 * sign, an entry window, a run window, subsidy details, rule text and an agreement. Every field is
 * a String that stays null until set, and nothing here parses, validates or relates one value to
 * another.
 */
package com.belreza.business.model;

public class JoinActivityModel {
	private String activityreleaseid;
	private String name;
	private String activitytypesign;
	/**
	 * The entry and run windows are four separate strings. Nothing checks that entrybegintime
	 * comes before entryendtime, or how one window relates to the other, so any comparison must
	 * parse the values first.
	 */
	private String entrybegintime;
	private String entryendtime;
	private String begintime;
	private String endtime;
	/**
	 * Held as text like the other amounts, so "5.00" and "5" are different values here even though
	 * they are numerically equal.
	 */
	private String subsidyamount;
	public String getSubsidyamount() {
		return subsidyamount;
	}

	public void setSubsidyamount(String subsidyamount) {
		this.subsidyamount = subsidyamount;
	}

	private String subsidytypesign;
	private String ruledesc;
	private String rulecreator;
	private String discountruledetail;
	private String agreement;
	public String getActivityreleaseid() {
		return activityreleaseid;
	}

	public void setActivityreleaseid(String activityreleaseid) {
		this.activityreleaseid = activityreleaseid;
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

	public String getSubsidytypesign() {
		return subsidytypesign;
	}

	public void setSubsidytypesign(String subsidytypesign) {
		this.subsidytypesign = subsidytypesign;
	}

	public String getRuledesc() {
		return ruledesc;
	}

	public void setRuledesc(String ruledesc) {
		this.ruledesc = ruledesc;
	}

	public String getRulecreator() {
		return rulecreator;
	}

	public void setRulecreator(String rulecreator) {
		this.rulecreator = rulecreator;
	}

	public String getDiscountruledetail() {
		return discountruledetail;
	}

	public void setDiscountruledetail(String discountruledetail) {
		this.discountruledetail = discountruledetail;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}
	
	
}
