/*
 * Carries one goods line of a group-buy record as plain text fields: shop, goods and SKU keys,
 * display name, picture, count and price. Every value, numeric ones included, is a String that
 * stays null until its setter runs, and no setter checks or converts its input.
 */
package com.belreza.business.model;

import java.io.Serializable;

public class GroupBuyGoodsModel implements Serializable {
	private String shopkey;
	private String naturename;
	private String goodspic;
	private String goodskey;
	private String goodsname;
	private String skukey;
	/**
	 * Count and price are stored as text, so callers must parse them before any arithmetic; for
	 * example "3" and "9.90" give a line total of 29.70 only after conversion, and a non-numeric
	 * value is stored unchanged.
	 */
	private String goodscount;
	private String goodsprice;

	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
	}

	public String getNaturename() {
		return naturename;
	}

	public void setNaturename(String naturename) {
		this.naturename = naturename;
	}

	public String getGoodspic() {
		return goodspic;
	}

	public void setGoodspic(String goodspic) {
		this.goodspic = goodspic;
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

	public String getSkukey() {
		return skukey;
	}

	public void setSkukey(String skukey) {
		this.skukey = skukey;
	}

	public String getGoodscount() {
		return goodscount;
	}

	public void setGoodscount(String goodscount) {
		this.goodscount = goodscount;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

}
