/*
 * Holds one SKU of a goods item: keys, price, name, on-sale status, stock, unit, postage, picture,
 * sales count and spec description, plus a local change flag. Every business value is a String
 * stored and returned unchanged, and nothing is parsed, defaulted or cross-checked.
 */
package com.belreza.business.model;

/**
 * Not Serializable, unlike DiscountGoodsModel, so it cannot go through Java serialization as is.
 */
public class GoodSkuModel {

	/**
	 * id and skukey are separate fields, and setting one never fills the other.
	 */
	private String id;//单品序号
	private String column1;//自定义1
	private String column2;//自定义2
	private String column3;//自定义3
	private String skukey;//商品SKU序号
	private String goodskey;//商品序号
	/**
	 * vkey and styleKey are independent: setting either leaves the other unchanged, so code that
	 * reads only one sees null if the data came in through the other.
	 */
	private String vkey;//款式序号 //新版替换成styleKey
	/**
	 * Price and postage are text, so a total such as price plus postage needs parsing by the
	 * caller.
	 */
	private String price;//商品SKU价格
	private String skuname;//商品SKU名称
	/**
	 * The codes are Strings, so compare them with equals; any other value passes through
	 * untouched.
	 */
	private String status;//商品SKU状态 0是已上架，1的是未上架
	private String addtime;//添加时间
	private String upptime;//修改时间
	/**
	 * stocknumber and skustock are both kept and never reconciled here, so they can disagree.
	 */
	private String stocknumber;//库存数量
	private String stockunti;//计量单位
	private String postage;//邮费
	private String styleKey;//款式序号(替代vKey)
	private String skupic;//图片路径
	private String skusalenum;//商品sku已销售数量
	private String skustock;//商品sku剩余库存
	private String skudesc;//商品规格描述
	/**
	 * Starts false and changes only through setChange. With the isChange()/setChange pair,
	 * JavaBeans-style introspection sees a property named change.
	 */
	private boolean isChange=false;

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean change) {
		isChange = change;
	}

	public String getSkudesc() {
		return skudesc;
	}

	public void setSkudesc(String skudesc) {
		this.skudesc = skudesc;
	}

	public String getColumn1() {
		return column1;
	}

	public void setColumn1(String column1) {
		this.column1 = column1;
	}

	public String getColumn2() {
		return column2;
	}

	public void setColumn2(String column2) {
		this.column2 = column2;
	}

	public String getColumn3() {
		return column3;
	}

	public void setColumn3(String column3) {
		this.column3 = column3;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSkukey() {
		return skukey;
	}

	public void setSkukey(String skukey) {
		this.skukey = skukey;
	}

	public String getGoodskey() {
		return goodskey;
	}

	public void setGoodskey(String goodskey) {
		this.goodskey = goodskey;
	}

	public String getVkey() {
		return vkey;
	}

	public void setVkey(String vkey) {
		this.vkey = vkey;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSkuname() {
		return skuname;
	}

	public void setSkuname(String skuname) {
		this.skuname = skuname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getUpptime() {
		return upptime;
	}

	public void setUpptime(String upptime) {
		this.upptime = upptime;
	}

	public String getStocknumber() {
		return stocknumber;
	}

	public void setStocknumber(String stocknumber) {
		this.stocknumber = stocknumber;
	}

	public String getStockunti() {
		return stockunti;
	}

	public void setStockunti(String stockunti) {
		this.stockunti = stockunti;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getStyleKey() {
		return styleKey;
	}

	public void setStyleKey(String styleKey) {
		this.styleKey = styleKey;
	}

	public String getSkupic() {
		return skupic;
	}

	public void setSkupic(String skupic) {
		this.skupic = skupic;
	}

	public String getSkusalenum() {
		return skusalenum;
	}

	public void setSkusalenum(String skusalenum) {
		this.skusalenum = skusalenum;
	}

	public String getSkustock() {
		return skustock;
	}

	public void setSkustock(String skustock) {
		this.skustock = skustock;
	}
}
