/*
 * Holds the parsed verification-code reply as six Strings with plain getters and setters. Nothing
 * here tests resultcode or status, so callers decide success from those strings.
 */
package com.belreza.business.model;

/**
 * Reply of sms/sendSmsVerifyCode for the SMS login (FirstLoginActivity). The send time accessors are
 * spelled SendTime here, unlike UserPhoneCodeModel.
 */
public class CheckCodeModel {
	private String resultcode;// 返回码
	private String resultdesc;// 返回描述
	/**
	 * Stored exactly as the reply carried it; the class never compares it with anything the user
	 * types.
	 */
	private String code;// 验证码
	private String telephone;// 手机号
	private String status;// 发送状态
	private String sendTime;// 发送时间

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

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
