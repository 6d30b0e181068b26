/*
 * Plain holder for the name, spec, quantity, unit price and subtotal of one goods line, each kept
 * as a String with no parsing, checks or defaults, so a field never set reads back as null.
 */
package com.belreza.business.model;

/**
 * One goods line of a print ticket.
 */
public class PrintGoodsModel {
	/**
	 * Amounts are stored as ready text; nothing here computes the subtotal from quantity and
	 * price.
	 */
	private String goodsSku;// 规格
	private String goodsNum;// 数量
	private String goodsPrice;// 单价
	private String goodsTotal;// 小计
	private String goodsName;// 名称

	public String getGoodsSku() {
		return goodsSku;
	}

	public void setGoodsSku(String goodsSku) {
		this.goodsSku = goodsSku;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsTotal() {
		return goodsTotal;
	}

	public void setGoodsTotal(String goodsTotal) {
		this.goodsTotal = goodsTotal;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
}
