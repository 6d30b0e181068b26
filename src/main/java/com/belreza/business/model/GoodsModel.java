/*
 * Carries one goods item between the goods lists and the activity screens: the reply values as
 * Strings, plus a check flag and a discount that the screens set themselves. Every field is a
 * plain getter and setter pair with no conversion, so prices, counts and times stay text and
 * callers must parse them before any arithmetic or comparison.
 */
package com.belreza.business.model;

import java.io.Serializable;

/**
 * One goods item of the shop (u_goods/queryGoodsInfoList). check is the selection state in the
 * lists; discount is set on the activity screens. Serializable because a list of them goes through
 * a Bundle (AddGoodsActivity to DiscountGoodsSetActivity).
 */
public class GoodsModel implements Serializable {

	/**
	 * Fixed explicitly so the serialization id does not change when members are added; a computed
	 * id would change.
	 */
	private static final long serialVersionUID = 1L;
	private String shopkey;// 店铺key
	private String goodskey;// 商品key
	private String goodsname;// 商品名称
	private String goodstype;// 商品类型
	private String goodstitle;// 商品标题
	/**
	 * Prices are Strings, so comparing them as text goes wrong: 9.5 sorts after 10.0 because the
	 * first character 9 is greater than 1.
	 */
	private String goodsprice;// 价格
	private String oldprice;// 原价
	private String score;// 评分
	private String picurl;// 图片
	private String isshow;
	/**
	 * Sale times are text too; the class never parses or compares onsaletime and offsaletime.
	 */
	private String onsaletime;// 上架时间
	private String offsaletime;// 下架时间
	private String salenum;// 销量
	private String goodscount;
	/**
	 * Stock is a String, so it must be parsed before any arithmetic, and a value never set is
	 * null, not 0.
	 */
	private String goodsremain;// 库存
	private String commentnum;// 评论数
	private String activityicon;// 活动图标
	private String activityprice;// 活动价
	private String recommend;// "0" 推荐
	private String onsale;// "0" 上架
	private String discount;// 折扣，十倍整数，如 "85"
	/**
	 * A primitive boolean, so a new item starts unselected and the flag is serialized along with
	 * the other fields.
	 */
	private boolean check;// 列表中是否选中

	public String getShopkey() {
		return shopkey;
	}

	public void setShopkey(String shopkey) {
		this.shopkey = shopkey;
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

	public String getGoodstype() {
		return goodstype;
	}

	public void setGoodstype(String goodstype) {
		this.goodstype = goodstype;
	}

	public String getGoodstitle() {
		return goodstitle;
	}

	public void setGoodstitle(String goodstitle) {
		this.goodstitle = goodstitle;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public String getOnsaletime() {
		return onsaletime;
	}

	public void setOnsaletime(String onsaletime) {
		this.onsaletime = onsaletime;
	}

	public String getOffsaletime() {
		return offsaletime;
	}

	public void setOffsaletime(String offsaletime) {
		this.offsaletime = offsaletime;
	}

	public String getSalenum() {
		return salenum;
	}

	public void setSalenum(String salenum) {
		this.salenum = salenum;
	}

	public String getGoodscount() {
		return goodscount;
	}

	public void setGoodscount(String goodscount) {
		this.goodscount = goodscount;
	}

	public String getGoodsremain() {
		return goodsremain;
	}

	public void setGoodsremain(String goodsremain) {
		this.goodsremain = goodsremain;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getActivityicon() {
		return activityicon;
	}

	public void setActivityicon(String activityicon) {
		this.activityicon = activityicon;
	}

	public String getActivityprice() {
		return activityprice;
	}

	public void setActivityprice(String activityprice) {
		this.activityprice = activityprice;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getOnsale() {
		return onsale;
	}

	public void setOnsale(String onsale) {
		this.onsale = onsale;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
