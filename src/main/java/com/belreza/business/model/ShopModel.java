/*
 * Holds one shop's profile as a serializable bean. It also inherits the result fields of
 * ResultModel, so one object can carry both a response status and the shop data. Nearly every
 * value is kept as a String exactly as given, including counts, scores, coordinates and status
 * codes. Each getter returns the stored value and each setter overwrites it with no check or
 * conversion. No method reads one field to set another, so related fields stay consistent only if
 * whoever fills the object keeps them so.
 */
package com.belreza.business.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 店铺信息实体
 */

public class ShopModel extends ResultModel implements Serializable {

	/**
	 * Explicit serialization version, so deserialization compares this number instead of a hash
	 * computed from the class; getSerialversionuid returns the same constant.
	 */
	private static final long serialVersionUID = 1L;
	private String userKey;//用户编号
	private String shopKey;//店铺编号
	private String shopName;//店铺名称
	private String shopLogo;//店铺LOGO
	private String shopDesc;//店铺描述
	private String headPic;
	private String shopAddress;//店铺地址
	private String shopPic;//店铺展示图
	private String shopDistance;//店铺距离
	/**
	 * Kept as text, so averaging, sorting or comparing scores needs parsing by the caller; a null
	 * or non-numeric value passes through unchanged.
	 */
	private String shopScore;//店铺平均分
	/**
	 * One of three comment counts, together with totalcomment and commentNum; nothing in the class
	 * relates them, so each holds whatever its own setter was given.
	 */
	private String shopCommentNum;//店铺评论数量

	private String collectnum;//收藏数量
	private String totalcomment;//店铺总评论数

	private String shopnotice;//店铺公告
	private String merchantwebsite;//商户网址
	/**
	 * Like the other coded fields here, the code is a string, so checks must compare against "1"
	 * or "2" as text, not as numbers.
	 */
	private String merchantproperty;// 商户性质  1、做过 翻炒法  2、未做过
	private String businesslicense;//  商户营业执照号
	private String twotypekey;// 商户分类2级编号
	private String twotypekeyname;// 商户分类2级编号名称
	private String threetypekey;// 商户分类3级编号
	private String threetypekeyname;// 商户分类3级编号名称
	private String onetypekey;// 商户分类1级编号
	private String onetypekeyname;// 商户分类1级编号 名称
	private String taxid;// 税号。只提供给企业用户
	private String organid;//  组织结构证号
	/**
	 * The setters for legalperson, idtype and idnum accept any value, null included, whatever
	 * shoptype holds; the required-for-type-2 rule in their comments is not applied by this class.
	 */
	private String shoptype;//    商户类型  1个体，2企业
	private String legalperson;//    企业法人 若shoptype为2，必填
	private String idtype;// 证件类型 若shoptype为2，必填 1 身份证
	private String idnum;// 证件号 若shoptype为2，必填
	private String merchantbank;// 商户开户行
	private String accountname;// 商户开户帐户名
	private String accountnumber;// 商户银行帐号
	private String zipcode;// 邮政编码
	private String linkman;// 联系人
	private String linkmantel;// 联系人电话
	/**
	 * Stored separately from longitudetrue and latitudetrue; setting one pair leaves the other
	 * untouched, and both pairs are text, so distance math needs parsing first.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度

	private String longitudetrue;// 经的真实经度。不会被后台篡改
	private String latitudetrue;// 维的真实经度。不会被后台篡改

	private String province;// 省份
	private String city;// 城市
	private String area;// 区域

	/**
	 * 店铺状态
	 * auditstatus 店铺审核状态，0，待审核 1，已审核 2，不通过，即审核拒绝
	 */
	private String auditstatus;//店铺审核状态，0，待审核 1，已审核 2，不通过，即审核拒绝
	/**
	 * These yes/no flags use 1 for yes and 2 for no, so a null means never set, not no.
	 */
	private String isjoin;// 是否加入代赚计划 1,是  2,不是
	private String ischain;// 是否是连锁店铺 1是 2 否
	private String street;// 街道
	private String isstop;// 是否暂停营业     1营业中  2暂停营业
	private String ispunch;// 是否打卡
	private String businesshours;// 营业时间
	private String servicetel;// 服务电话
	private String shoptel;// 店铺电话
	private String picname;// 店铺展示图名称
	private String picurl;// 店铺展示图地址
	/**
	 * Here 0 is a valid value (closed), unlike the 1/2 flags above, so an empty or null status is
	 * not the same as "0".
	 */
	private String status;// 店铺状态  0：已关闭  1:已营业

	/**
	 * Overlaps status, isstop and businessstatus, but nothing here derives one from another;
	 * setting this to "3" leaves isstop and businessstatus as they were.
	 */
	private String Shopcontidion;//店铺营业状态  1-待审  2-营业中   3-暂停营业  4-已关闭  5-未激活


	private String businessstatus;//营业状态 1营业中 2暂停营业

	public String getShoptel() {
		return shoptel;
	}

	public void setShoptel(String shoptel) {
		this.shoptel = shoptel;
	}

	public String getBusinessstatus() {
		return businessstatus;
	}

	public void setBusinessstatus(String businessstatus) {
		this.businessstatus = businessstatus;
	}

	/**
	 * isinbusiness is supplied through its setter and is not computed from businesshours here, so
	 * it can disagree with the hours shown.
	 */
	public String getIsinbusiness() {
		return isinbusiness;
	}

	public void setIsinbusiness(String isinbusiness) {
		this.isinbusiness = isinbusiness;
	}

	/**
	 * Separate from businessstatus: with businessstatus "1" this can still be "2" when the current
	 * time falls outside business hours.
	 */
	private String isinbusiness;//营业状态 2 不在营业时间 1为 在营业时间
	public String getShopnotice() {
		return shopnotice;
	}

	public void setShopnotice(String shopnotice) {
		this.shopnotice = shopnotice;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Kept separately from shopDistance; neither is derived from the other, so a reader must use
	 * whichever one the sender filled.
	 */
	private String distance;//商户距离 单位米
	/**
	 * Free text shown to users, distinct from the numeric shoptype code above; changing one does
	 * not change the other.
	 */
	private String shopTypeName;//商户类型 ，中档，低档..

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServicetel() {
		return servicetel;
	}

	public void setServicetel(String servicetel) {
		this.servicetel = servicetel;
	}

	/**
	 * Returns the field whose name starts with an uppercase S.
	 */
	public String getShopcontidion() {
		return Shopcontidion;
	}

	/**
	 * The parameter starts lowercase and the field uppercase, so they are different identifiers
	 * and the plain assignment reaches the field without needing this.
	 */
	public void setShopcontidion(String shopcontidion) {
		Shopcontidion = shopcontidion;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	public String getTotalcomment() {
		return totalcomment;
	}

	public void setTotalcomment(String totalcomment) {
		this.totalcomment = totalcomment;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getShopDesc() {
		return shopDesc;
	}

	public void setShopDesc(String shopDesc) {
		this.shopDesc = shopDesc;
	}

	public String getShopScore() {
		return shopScore;
	}

	public void setShopScore(String shopScore) {
		this.shopScore = shopScore;
	}

	public String getShopCommentNum() {
		return shopCommentNum;
	}

	public void setShopCommentNum(String shopCommentNum) {
		this.shopCommentNum = shopCommentNum;
	}

	public String getShopKey() {
		return shopKey;
	}

	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopPic() {
		return shopPic;
	}

	public void setShopPic(String shopPic) {
		this.shopPic = shopPic;
	}

	public String getShopDistance() {
		return shopDistance;
	}

	public void setShopDistance(String shopDistance) {
		this.shopDistance = shopDistance;
	}

	public String getMerchantwebsite() {
		return merchantwebsite;
	}

	public void setMerchantwebsite(String merchantwebsite) {
		this.merchantwebsite = merchantwebsite;
	}

	public String getMerchantproperty() {
		return merchantproperty;
	}

	public void setMerchantproperty(String merchantproperty) {
		this.merchantproperty = merchantproperty;
	}

	public String getBusinesslicense() {
		return businesslicense;
	}

	public void setBusinesslicense(String businesslicense) {
		this.businesslicense = businesslicense;
	}

	public String getTwotypekey() {
		return twotypekey;
	}

	public void setTwotypekey(String twotypekey) {
		this.twotypekey = twotypekey;
	}

	public String getTwotypekeyname() {
		return twotypekeyname;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setTwotypekeyname(String twotypekeyname) {
		this.twotypekeyname = twotypekeyname;
	}

	public String getThreetypekey() {
		return threetypekey;
	}

	public void setThreetypekey(String threetypekey) {
		this.threetypekey = threetypekey;
	}

	public String getThreetypekeyname() {
		return threetypekeyname;
	}

	public void setThreetypekeyname(String threetypekeyname) {
		this.threetypekeyname = threetypekeyname;
	}

	public String getOnetypekey() {
		return onetypekey;
	}

	public void setOnetypekey(String onetypekey) {
		this.onetypekey = onetypekey;
	}

	public String getOnetypekeyname() {
		return onetypekeyname;
	}

	public void setOnetypekeyname(String onetypekeyname) {
		this.onetypekeyname = onetypekeyname;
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

	public String getShoptype() {
		return shoptype;
	}

	public void setShoptype(String shoptype) {
		this.shoptype = shoptype;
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

	public String getMerchantbank() {
		return merchantbank;
	}

	public void setMerchantbank(String merchantbank) {
		this.merchantbank = merchantbank;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getAccountnumber() {
		return accountnumber;
	}

	public void setAccountnumber(String accountnumber) {
		this.accountnumber = accountnumber;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLinkmantel() {
		return linkmantel;
	}

	public void setLinkmantel(String linkmantel) {
		this.linkmantel = linkmantel;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitudetrue() {
		return longitudetrue;
	}

	public void setLongitudetrue(String longitudetrue) {
		this.longitudetrue = longitudetrue;
	}

	public String getLatitudetrue() {
		return latitudetrue;
	}

	public void setLatitudetrue(String latitudetrue) {
		this.latitudetrue = latitudetrue;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAuditstatus() {
		return auditstatus;
	}

	public void setAuditstatus(String auditstatus) {
		this.auditstatus = auditstatus;
	}

	public String getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}

	public String getIschain() {
		return ischain;
	}

	public void setIschain(String ischain) {
		this.ischain = ischain;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getIsstop() {
		return isstop;
	}

	public void setIsstop(String isstop) {
		this.isstop = isstop;
	}

	public String getIspunch() {
		return ispunch;
	}

	public void setIspunch(String ispunch) {
		this.ispunch = ispunch;
	}

	public String getBusinesshours() {
		return businesshours;
	}

	public void setBusinesshours(String businesshours) {
		this.businesshours = businesshours;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	/**
	 * Static, so it can be read without an instance; it just exposes the constant used for
	 * serialization.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getIswifi() {
		return iswifi;
	}

	public void setIswifi(String iswifi) {
		this.iswifi = iswifi;
	}

	private String iswifi;//是否有wifi1有2 没有

	public String getSubservicetypekey() {
		return subservicetypekey;
	}

	public void setSubservicetypekey(String subservicetypekey) {
		this.subservicetypekey = subservicetypekey;
	}

	private String subservicetypekey;//免费停车 ：1:有 2：没有

	/**
	 * Returns the stored list itself, not a copy, so adding or removing through it changes this
	 * object; it is null until setPicUrls is called.
	 */
	public ArrayList<String> getPicUrls() {
		return picUrls;
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to that list show up
	 * here too.
	 */
	public void setPicUrls(ArrayList<String> picUrls) {
		this.picUrls = picUrls;
	}

	private ArrayList<String> picUrls;// 店铺图片数组
	private String commentNum;// 点评数量
	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getShopTypeName() {
		return shopTypeName;
	}

	public void setShopTypeName(String shopTypeName) {
		this.shopTypeName = shopTypeName;
	}
	/**
	 * 商家网址
	 */
	private String shopWebSite;

	/**
	 * shopnature sits beside merchantproperty, and shopWebSite beside merchantwebsite; the class
	 * keeps both pairs without linking them, so filling one leaves its partner null.
	 */
	public String getShopnature() {
		return shopnature;
	}

	public void setShopnature(String shopnature) {
		this.shopnature = shopnature;
	}

	/**
	 * 商家性质
	 */
	private String shopnature;

	public String getShopWebSite() {
		return shopWebSite;
	}

	public void setShopWebSite(String shopWebSite) {
		this.shopWebSite = shopWebSite;
	}

	/**
	 * 商家微信信息
	 */
	private String weixin;

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	/**
	 * Returns the stored list by reference and may be null when no activities were set.
	 */
	public ArrayList<ShopActivityModel> getActivityModels() {
		return activityModels;
	}
	/**
	 * Serializing this object also serializes this list, so every ShopActivityModel in it must
	 * itself be serializable or writing the shop fails.
	 */
	public void setActivityModels(ArrayList<ShopActivityModel> activityModels) {
		this.activityModels = activityModels;
	}

	/**
	 * 活动
	 */
	private ArrayList<ShopActivityModel> activityModels;
}
