/*
 * Groups a shop key with the shop's registration, identity and bank details as plain text
 * properties. Each getter and setter returns or stores its value unchanged. It does not implement
 * Serializable, unlike ShopModel, ShopOrderListModel and ShoppingCartGoodsModel, so Java
 * serialization of it throws NotSerializableException.
 */
package com.belreza.business.model;

public class ShopkeyModel {

	/**
	 * Ties these details to a shop; nothing here checks that it is set before the other fields are
	 * filled.
	 */
	private String shopkey;

	/**
	 * The licence number and its picture are separate fields; filling one leaves the other null.
	 */
	private String businesslic;
	private String businesslicpic;
	private String taxid;
	private String organid;
	private String legalperson;
	private String idtype;
	private String idnum;
	private String idcard;
	private String idcard2;
	/**
	 * openingbank, openingname and billaccount are stored independently, so a partly filled set of
	 * bank details is possible.
	 */
	private String openingbank;
	private String openingname;
	private String billaccount;



	private String foodsafetypic;


	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public String getBusinesslic() {
		return businesslic;
	}

	public void setBusinesslic(String businesslic) {
		this.businesslic = businesslic;
	}

	public String getBusinesslicpic() {
		return businesslicpic;
	}

	public void setBusinesslicpic(String businesslicpic) {
		this.businesslicpic = businesslicpic;
	}

	public String getTaxid() {
		return taxid;
	}

	public void setTaxid(String taxid) {
		this.taxid = taxid;
	}

	public String getOrganid() {
		return organid;
	}

	public void setOrganid(String organid) {
		this.organid = organid;
	}

	public String getLegalperson() {
		return legalperson;
	}

	public void setLegalperson(String legalperson) {
		this.legalperson = legalperson;
	}

	public String getIdtype() {
		return idtype;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public String getIdnum() {
		return idnum;
	}

	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdcard2() {
		return idcard2;
	}

	public void setIdcard2(String idcard2) {
		this.idcard2 = idcard2;
	}

	public String getOpeningbank() {
		return openingbank;
	}

	public void setOpeningbank(String openingbank) {
		this.openingbank = openingbank;
	}

	public String getOpeningname() {
		return openingname;
	}

	public void setOpeningname(String openingname) {
		this.openingname = openingname;
	}

	public String getBillaccount() {
		return billaccount;
	}

	public void setBillaccount(String billaccount) {
		this.billaccount = billaccount;
	}


	public String getFoodsafetypic() {
		return foodsafetypic;
	}

	public void setFoodsafetypic(String foodsafetypic) {
		this.foodsafetypic = foodsafetypic;
	}


}
