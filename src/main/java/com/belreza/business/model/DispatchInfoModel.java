/*
 * Records one delivery status change: the status before and after, the acting staff member, the
 * delivery method, the logistics company or courier with phone, the promised time, the tracking
 * number and when the change happened. All fields are Strings that are set and read unchanged.
 * Unlike several sibling models, it does not implement Serializable, so it cannot go through Java
 * serialization as is.
 */
package com.belreza.business.model;

/**
 * 配送信息实体类
 *
 */
public class DispatchInfoModel {

	/**
	 * Nothing checks that the two statuses differ or form a valid transition; they are stored as
	 * given.
	 */
	private String statusBefore;// 变化前状态
	private String statusEnd;// 变化后状态
	private String empAccountId;// 操作员工ID
	private String operateFlag;// 操作标志
	private String logisticsId;// 物流公司ID
	private String type;// 配送方式
	private String dispatchAccountId;// 配送人员ID
	private String name;// 快递人员、第三方配送公司
	/**
	 * Phone and tracking numbers stay Strings, which keeps leading zeros and non-digit characters
	 * intact.
	 */
	private String accountNum;// 快递人员电话
	private String promiseTime;// 承诺送达时间
	private String logisticsNum;// 物流单号（快递单号）
	/**
	 * Stored as text with no format enforced, so ordering several records by time needs parsing by
	 * the caller.
	 */
	private String addtime;// 变化时间

	public String getStatusBefore() {
		return statusBefore;
	}

	public void setStatusBefore(String statusBefore) {
		this.statusBefore = statusBefore;
	}

	public String getStatusEnd() {
		return statusEnd;
	}

	public void setStatusEnd(String statusEnd) {
		this.statusEnd = statusEnd;
	}

	public String getEmpAccountId() {
		return empAccountId;
	}

	public void setEmpAccountId(String empAccountId) {
		this.empAccountId = empAccountId;
	}

	public String getOperateFlag() {
		return operateFlag;
	}

	public void setOperateFlag(String operateFlag) {
		this.operateFlag = operateFlag;
	}

	public String getLogisticsId() {
		return logisticsId;
	}

	public void setLogisticsId(String logisticsId) {
		this.logisticsId = logisticsId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDispatchAccountId() {
		return dispatchAccountId;
	}

	public void setDispatchAccountId(String dispatchAccountId) {
		this.dispatchAccountId = dispatchAccountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}

	public String getPromiseTime() {
		return promiseTime;
	}

	public void setPromiseTime(String promiseTime) {
		this.promiseTime = promiseTime;
	}

	public String getLogisticsNum() {
		return logisticsNum;
	}

	public void setLogisticsNum(String logisticsNum) {
		this.logisticsNum = logisticsNum;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

}
