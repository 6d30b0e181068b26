/*
 * Holds the current login as eight Strings with getters and setters. The class neither saves nor
 * checks anything itself, so any field is null until set.
 */
package com.belreza.business.model;

/**
 * The logged-in user: login reply (token, shopkey) plus what SPHelper saves (account, logo, md5
 * password). XFJYUtils.loginInfoModel holds the current one.
 */
public class LoginInfoModel {
	/**
	 * resultcode and resultdesc are stored as received; the caller judges success from them.
	 */
	private String resultcode;// 返回码
	private String resultdesc;// 返回描述
	private String token;// 登录令牌
	private String shopkey;// 店铺key
	private String desc;// 非商家用户时的提示
	private String account;// 账号
	private String shoplogo;// 店铺logo
	/**
	 * Holds the hashed text as given; the class does no hashing, so callers must pass an md5
	 * string they already computed.
	 */
	private String md5Pass;// md5 后的密码

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getShoplogo() {
		return shoplogo;
	}

	public void setShoplogo(String shoplogo) {
		this.shoplogo = shoplogo;
	}

	public String getMd5Pass() {
		return md5Pass;
	}

	public void setMd5Pass(String md5Pass) {
		this.md5Pass = md5Pass;
	}
}
