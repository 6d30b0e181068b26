/*
 * Parses a shop goods XML reply into a list of GoodsModel items. getShopGoodsList walks the stored
 * XML once. An info start tag opens a new item, each of twenty known field tags copies its text
 * into that item, and the info end tag appends the item to the list. A resultcode other than "0"
 * makes the method return null. Otherwise it returns the list, which is empty when no info
 * elements exist, and after any caught exception it returns the items closed before it.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.GoodsModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetShopGoodsAnalysis {
    private String mXml;

    public GetShopGoodsAnalysis(String mXml) {
        this.mXml = mXml;
    }

    public ArrayList<GoodsModel> getShopGoodsList() {
        // Item under construction; it stays null until the first info tag and is replaced at each
        // new info tag.
        GoodsModel goodsModel = null;
        // Returned even when parsing fails part way; only a resultcode other than "0" turns the
        // result into null.
        ArrayList<GoodsModel> goodsModels = new ArrayList<GoodsModel>();
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));
            // 得到当前解析器的事件
            int mEventType = mPullParser.getEventType();

            while (mEventType != XmlPullParser.END_DOCUMENT) {
                String mNodeName = "";

                switch (mEventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        mNodeName = mPullParser.getName();

                        // The break ends only the switch, so "0" lets parsing continue. Any other
                        // text, including "00" or a padded " 0", returns null at once and discards
                        // the items already collected.
                        if (mNodeName.equals("resultcode")) {
                            String mResult = String.valueOf(mPullParser.nextText());
                            if (mResult.equals("0")) {
                                break;
                            } else {
                                return null;
                            }
                        } else if (mNodeName.equals("info")) {
                            // Each info element becomes one GoodsModel; a later info start
                            // replaces the reference, which leaves items already appended
                            // unaffected.
                            goodsModel = new GoodsModel();
                        } else if (mNodeName.equals("shopkey")) {
                            // next() moves onto the field's text event and getText reads it.
                            // Unlike nextText, this leaves the field's end tag for the loop's
                            // next() to report. Values are stored as strings with no conversion,
                            // so prices and counts stay text.
                            mPullParser.next();
                            goodsModel.setShopkey(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("goodskey")) {
                            mPullParser.next();
                            goodsModel.setGoodskey(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("goodsname")) {
                            mPullParser.next();
                            goodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("goodstype")) {
                            mPullParser.next();
                            goodsModel.setGoodstype(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("goodstitle")) {
                            mPullParser.next();
                            goodsModel.setGoodstitle(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("goodsprice")) {
                            mPullParser.next();
                            goodsModel.setGoodsprice(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("oldprice")) {
                            mPullParser.next();
                            goodsModel.setOldprice(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("score")) {
                            mPullParser.next();
                            goodsModel.setScore(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("picurl")) {
                            mPullParser.next();
                            goodsModel.setPicurl(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("isshow")) {
                            mPullParser.next();
                            goodsModel.setIsshow(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("onsaletime")) {
                            mPullParser.next();
                            goodsModel.setOnsaletime(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("offsaletime")) {
                            mPullParser.next();
                            goodsModel.setOffsaletime(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("salenum")) {
                            mPullParser.next();
                            goodsModel.setSalenum(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("goodscount")) {
                            mPullParser.next();
                            goodsModel.setGoodscount(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("goodsremain")) {
                            mPullParser.next();
                            goodsModel.setGoodsremain(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("commentnum")) {
                            mPullParser.next();
                            goodsModel.setCommentnum(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("activityicon")) {
                            mPullParser.next();
                            goodsModel.setActivityicon(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("activityprice")) {
                            mPullParser.next();
                            goodsModel.setActivityprice(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("recommend")) {
                            mPullParser.next();
                            goodsModel.setRecommend(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("onsale")) {
                            mPullParser.next();
                            goodsModel.setOnsale(String.valueOf(mPullParser.getText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Field end tags also reach this case but are ignored; only closing an
                        // info element adds an item.
                        if (mPullParser.getName().equals("info")) {
                            goodsModels.add(goodsModel);
                        }
                        break;
                    default:
                        break;
                }
                // The loop ends on END_DOCUMENT, on a resultcode other than "0", or on an
                // exception, whichever comes first.
                mEventType = mPullParser.next();
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }
        // Items are in document order; an info element still open when an exception hits is not
        // included.
        return goodsModels;
    }
}
