/*
 * Holds one group-buy offer: keys, name and description, prices, picture, time window, person
 * limits, status fields, stock, per-person limit and its goods list. All values except limitcount
 * are Strings stored unchanged, and nothing derives one field from another, such as groupprice
 * from oldprice and discount. It implements Serializable with a fixed id, so it can be written
 * whole with Java serialization as long as every element in groupBuyGoodsModels is serializable
 * too; otherwise writing it throws NotSerializableException.
 */
package com.belreza.business.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: GroupBuyDetailInfoModel
 * @Description: 团购信息
 *
 */

public class GroupBuyDetailInfoModel implements Serializable {

    /**
     * A fixed id keeps instances serialized earlier readable after compatible changes such as
     * adding a field, while changing the number makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String groupkey;
    private String shopkey;
    private String groupname;
    private String groupdesc;
    /**
     * Prices are text, and nothing checks that groupprice is below oldprice.
     */
    private String groupprice;
    private String oldprice;
    private String preferentialprice;//优惠活动
    private String grouppic;//团购图片
    /**
     * Begin and end times are Strings with no ordering check, so comparing them with timestamp
     * needs parsing by the caller.
     */
    private String begintime;
    private String endtime;
    /**
     * Lowest and highest person counts are not compared here, so a lower bound above the upper
     * bound is accepted.
     */
    private String lowestperson;
    private String highestperson;
    private String status;
    private String under;
    private String overTime;
    private String indexNum;
    /**
     * Null until set, then stored and returned by reference without copying.
     */
    private ArrayList<GroupBuyGoodsModel> groupBuyGoodsModels;
    private String discount;
    private String groupcount;
    /**
     * Text like the other times, and no parsing happens here.
     */
    private String timestamp;//時間戳，當商品類型為“秒殺”時，將返回服務器時間。當前時間
    /**
     * stock is a String while limitcount is an int, so the two cannot be compared without parsing
     * stock.
     */
    private String stock;//组队商品库存
    /**
     * The only primitive field, so it reads 0 when never set, which cannot be told apart from an
     * explicit 0.
     */
    private int limitcount;//每人限买多少

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getGroupcount() {
        return groupcount;
    }

    public void setGroupcount(String groupcount) {
        this.groupcount = groupcount;
    }

    public String getIndexNum() {
        return indexNum;
    }

    public void setIndexNum(String indexNum) {
        this.indexNum = indexNum;
    }

    public ArrayList<GroupBuyGoodsModel> getGroupBuyGoodsModels() {
        return groupBuyGoodsModels;
    }

    public void setGroupBuyGoodsModels(ArrayList<GroupBuyGoodsModel> groupBuyGoodsModels) {
        this.groupBuyGoodsModels = groupBuyGoodsModels;
    }

    public String getGroupkey() {
        return groupkey;
    }

    public void setGroupkey(String groupkey) {
        this.groupkey = groupkey;
    }

    public String getShopkey() {
        return shopkey;
    }

    public void setShopkey(String shopkey) {
        this.shopkey = shopkey;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupdesc() {
        return groupdesc;
    }

    public void setGroupdesc(String groupdesc) {
        this.groupdesc = groupdesc;
    }

    public String getGroupprice() {
        return groupprice;
    }

    public void setGroupprice(String groupprice) {
        this.groupprice = groupprice;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getPreferentialprice() {
        return preferentialprice;
    }

    public void setPreferentialprice(String preferentialprice) {
        this.preferentialprice = preferentialprice;
    }

    public String getGrouppic() {
        return grouppic;
    }

    public void setGrouppic(String grouppic) {
        this.grouppic = grouppic;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getLowestperson() {
        return lowestperson;
    }

    public void setLowestperson(String lowestperson) {
        this.lowestperson = lowestperson;
    }

    public String getHighestperson() {
        return highestperson;
    }

    public void setHighestperson(String highestperson) {
        this.highestperson = highestperson;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnder() {
        return under;
    }

    public void setUnder(String under) {
        this.under = under;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public int getLimitcount() {
        return limitcount;
    }

    public void setLimitcount(int limitcount) {
        this.limitcount = limitcount;
    }
}
