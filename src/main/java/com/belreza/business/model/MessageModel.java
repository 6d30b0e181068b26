/*
 * Carries one goods message: who wrote it, which goods and shop it concerns, the message and reply
 * text with their times, and several status and lookup flags. All nineteen fields are Strings with
 * paired getters and setters that store and return values as given, so flags, counts and times
 * keep whatever text the producer used.
 */
package com.belreza.business.model;

public class MessageModel {
	private String msgkey; 
	private String goodskey;
	private String goodsname;
	private String userkey;
	private String username;
	private String headportrait;
	private String shopkey;
	private String shopname;
	private String msginfo;
	private String replyinfo;
	private String addtime;
	private String replytime;
	/**
	 * replystatus and status are independent fields. Setting a reply text or reply time updates
	 * neither of them, so callers must keep them consistent.
	 */
	private String replystatus;
	private String status;
	private String count;
	/**
	 * islookup and shoplookup are two separate flags stored as text, so any check against them is
	 * an exact string match; for example "1" and "true" are not equal here.
	 */
	private String islookup;
	private String shoplookup;
	/**
	 * time is a separate field from addtime and replytime, and no accessor derives it from them.
	 */
	private String time;
	private String goodspics;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGoodspics() {
		return goodspics;
	}

	public void setGoodspics(String goodspics) {
		this.goodspics = goodspics;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIslookup() {
		return islookup;
	}

	public void setIslookup(String islookup) {
		this.islookup = islookup;
	}

	public String getShoplookup() {
		return shoplookup;
	}

	public void setShoplookup(String shoplookup) {
		this.shoplookup = shoplookup;
	}

	public String getMsgkey() {
		return msgkey;
	}
	public void setMsgkey(String msgkey) {
		this.msgkey = msgkey;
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
	public String getHeadportrait() {
		return headportrait;
	}
	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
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
	public String getMsginfo() {
		return msginfo;
	}
	public void setMsginfo(String msginfo) {
		this.msginfo = msginfo;
	}
	public String getReplyinfo() {
		return replyinfo;
	}
	public void setReplyinfo(String replyinfo) {
		this.replyinfo = replyinfo;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getReplytime() {
		return replytime;
	}
	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
	public String getReplystatus() {
		return replystatus;
	}
	public void setReplystatus(String replystatus) {
		this.replystatus = replystatus;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}

}
