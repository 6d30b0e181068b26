/*
 * Extends ResultModel with the text of one print job, the order it belongs to, and the printer
 * description and status it targets. Its five printer fields match those of PrintDeviceTypeModel,
 * but the two classes share no type, so printer values must be copied across one by one.
 */
package com.belreza.business.model;

public class PrintDataModel extends ResultModel {
	/**
	 * Serialization version id used for this class, separate from any id ResultModel declares.
	 * Changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/** 打印内容 */
	private String printcontent;
	/** 订单号 */
	private String ordercode;
	/** 打印机类型 */
	private String pctype;
	/** app类型 */
	private String apptype;
	/** 打印机信息 */
	private String macdetail;
	/** 打印次数 */
	private String printtimes;
	private String mactype;
	/** 打印机状态 */
	private String status;

	public String getPrintcontent() {
		return printcontent;
	}

	public void setPrintcontent(String printcontent) {
		this.printcontent = printcontent;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getPctype() {
		return pctype;
	}

	public void setPctype(String pctype) {
		this.pctype = pctype;
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public String getMacdetail() {
		return macdetail;
	}

	public void setMacdetail(String macdetail) {
		this.macdetail = macdetail;
	}

	public String getPrinttimes() {
		return printtimes;
	}

	public void setPrinttimes(String printtimes) {
		this.printtimes = printtimes;
	}

	public String getMactype() {
		return mactype;
	}

	public void setMactype(String mactype) {
		this.mactype = mactype;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
