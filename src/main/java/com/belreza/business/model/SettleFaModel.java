/*
 * Pairs a money string with a list of SettleModel entries and never checks money against their
 * sum. The list is stored and returned as the same object, so changes made through the getter
 * alter this model.
 */
package com.belreza.business.model;

import java.util.ArrayList;

public class SettleFaModel {
	private String money;
	private ArrayList<SettleModel> settleModels;
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public ArrayList<SettleModel> getSettleModels() {
		return settleModels;
	}
	public void setSettleModels(ArrayList<SettleModel> settleModels) {
		this.settleModels = settleModels;
	}
}
