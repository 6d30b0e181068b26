/*
 * Describes one goods line in a shopping cart. It holds the cart and goods identifiers, quantity,
 * the chosen SKU and its price, stock and purchase-limit data, and the promotion text shown with
 * it. Values are strings exactly as supplied. Nothing here multiplies a price by num or checks num
 * against limitnum or accountnum.
 */
package com.belreza.business.model;

import java.io.Serializable;

/**
 * 购物车内商品信息实体
 */

public class ShoppingCartGoodsModel implements Serializable {

	/**
	 * Explicit serialization version, so deserialization compares this number rather than a hash
	 * computed from the class.
	 */
	private static final long serialVersionUID = 1L;
	private String cartcode;
	private String goodskey;
	/**
	 * Kept apart from skuPrice and oldPrice; the class picks none of them over the others, so the
	 * caller decides which price applies.
	 */
	private String goodspice;
	private String goodsname;
	private String goodspicurl;
	/**
	 * The quantity as text, so it must be parsed before it is multiplied by a price; e.g. "2"
	 * times a skuPrice of "9.90" is the caller's calculation.
	 */
	private String num;
	private String addtime;
	private String shopKey;// 店铺key
	private String shopName;// 店铺名称
	private String skuKey;// 商品属性key
	private String oldPrice;// 原价(已排除力度、品牌手续费)
	private String specification;// 商品属性名称
	private String skuPrice;// 属性价钱

	/**
	 * With accountnum "5" and limitnum "3", a num of "4" is still stored as given; this class
	 * enforces neither limit.
	 */
	private String accountnum;// 进销存实际值
	private String inventorylevel;// 显示方式1 数值，2 库存充足，3 库存紧张，4 无库存
	private String limitnum;// 用户限购数
	private String status;// 商品状态 1启用，2停用
	private String onsale;// 上架 商品显示方式 1,立即销售 2定时销售
	private String pricemarkkey;// 活动主体key
	/**
	 * Initialized to an empty string, so reading these three fields before any setter gives ""
	 * rather than null; passing null to their setters still stores null.
	 */
	private String activityicon = "";//活动图标
	private String discountdesc = "";//促销文案
	private String ismager = "";//是否是组合
	public String getCartcode() {
		return cartcode;
	}

	public void setCartcode(String cartcode) {
		this.cartcode = cartcode;
	}

	public String getGoodskey() {
		return goodskey;
	}

	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}

	public String getGoodspice() {
		return goodspice;
	}

	public void setGoodspice(String goodspice) {
		this.goodspice = goodspice;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodspicurl() {
		return goodspicurl;
	}

	public void setGoodspicurl(String goodspicurl) {
		this.goodspicurl = goodspicurl;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	// 店铺key
	public String getShopKey() {
		return shopKey;
	}

	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}

	/**
	 * 店铺名称
	 * 
	 * @return
	 */
	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * 商品属性key
	 * 
	 * @return
	 */
	public String getSkuKey() {
		return skuKey;
	}

	public void setSkuKey(String skuKey) {
		this.skuKey = skuKey;
	}

	/**
	 * 原价(已排除力度、品牌手续费)
	 * 
	 * @return
	 */
	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	/**
	 * 商品属性名称
	 * 
	 * @return
	 */
	public String getSpecification() {
		return specification;
	}

	public String getAccountnum() {
		return accountnum;
	}

	public void setAccountnum(String accountnum) {
		this.accountnum = accountnum;
	}

	public String getInventorylevel() {
		return inventorylevel;
	}

	public void setInventorylevel(String inventorylevel) {
		this.inventorylevel = inventorylevel;
	}

	public String getLimitnum() {
		return limitnum;
	}

	public void setLimitnum(String limitnum) {
		this.limitnum = limitnum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOnsale() {
		return onsale;
	}

	public void setOnsale(String onsale) {
		this.onsale = onsale;
	}

	public String getPricemarkkey() {
		return pricemarkkey;
	}

	public void setPricemarkkey(String pricemarkkey) {
		this.pricemarkkey = pricemarkkey;
	}public String getActivityicon() {
		return activityicon;
	}

	public void setActivityicon(String activityicon) {
		this.activityicon = activityicon;
	}


	public String getDiscountdesc() {
		return discountdesc;
	}

	public void setDiscountdesc(String discountdesc) {
		this.discountdesc = discountdesc;
	}

	/**
	 * Pairs with getSpecification above; stores the name unchanged.
	 */
	public void setSpecification(String specification) {
		this.specification = specification;
	}

	/**
	 * 属性价钱
	 * 
	 * @return
	 */
	public String getSkuPrice() {
		return skuPrice;
	}

	public void setSkuPrice(String skuPrice) {
		this.skuPrice = skuPrice;
	}

	public String getIsmager() {
		return ismager;
	}

	public void setIsmager(String ismager) {
		this.ismager = ismager;
	}
}
