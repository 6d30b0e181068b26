/*
 * Groups three AccountModel references under previous-date, previous-month and previous-year
 * slots. Each slot is set and read on its own and starts null, and each getter returns the stored
 * object itself rather than a copy.
 */
package com.belreza.business.model;

public class HistoryOrderModel {
	private AccountModel predateModel;
	private AccountModel premonthModel;
	private AccountModel preyearModel;
	
	public AccountModel getPredateModel() {
		return predateModel;
	}
	public void setPredateModel(AccountModel predateModel) {
		this.predateModel = predateModel;
	}
	public AccountModel getPremonthModel() {
		return premonthModel;
	}
	public void setPremonthModel(AccountModel premonthModel) {
		this.premonthModel = premonthModel;
	}
	public AccountModel getPreyearModel() {
		return preyearModel;
	}
	public void setPreyearModel(AccountModel preyearModel) {
		this.preyearModel = preyearModel;
	}
}
