/*
 * Carries the fields of a verification-code reply as plain Strings with getters and setters and no
 * checks; unset fields read as null, and callers judge success from resultcode and status
 * themselves.
 */
package com.belreza.business.model;

/**
 * Reply of sms/sendSmsVerifyCode for the password reset (BackPassowrdActivity). The description
 * accessors are spelled ResultDesc here, unlike CheckCodeModel.
 */
public class UserPhoneCodeModel {
	private String resultcode;// 返回码
	private String resultDesc;// 返回描述
	private String code;// 验证码
	private String telephone;// 手机号
	/**
	 * Kept as text, so a caller tests for "0" or "32" with equals rather than as a number.
	 */
	private String status;// "0" 已发送, "32" 发送次数过多
	private String sendtime;// 发送时间

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
}
