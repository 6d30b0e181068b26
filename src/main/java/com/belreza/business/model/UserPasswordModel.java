/*
 * Carries the reply to a password-recovery code request: an update status, a random secret key and
 * a result code. All three are Strings that plain accessors store and return unchanged.
 */
package com.belreza.business.model;

/**
 * 找回密码获取验证码返回结果实体类
 */
public class UserPasswordModel {

	//修改状态 0为成功 1为修改失败
	String updatestatus;
	//随机密钥
	String secretkey;
	// 检查结果代码：0000：检查成功 ，0001：帐号在系统中不存在
	String resultCode;

	public String getUpdatestatus() {
		return updatestatus;
	}

	public void setUpdatestatus(String updatestatus) {
		this.updatestatus = updatestatus;
	}


	public String getSecretkey() {
		return secretkey;
	}

	public void setSecretkey(String secretkey) {
		this.secretkey = secretkey;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
