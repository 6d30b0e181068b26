/*
 * Builds one AlreadyJoinDetailModel from an activity-detail XML response, together with the
 * DiscountGoodsModel entries found in goodsInfo elements. Parsing is a single XmlPull pass over
 * the stored string. A boolean flag records whether the parser is inside a goodsInfo element, and
 * that flag decides where discountruledetail, the one tag used at both levels, is stored. Each
 * goodsInfo end tag appends its model to a local list. The list is attached to the detail only
 * after the document ends, and only when it is not empty.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.AlreadyJoinDetailModel;
import com.belreza.business.model.DiscountGoodsModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取已报名活动详情的数据解析
 */
public class GetAlreadyJoinActivityDetailAnalysis {
    /**
     * Response text, parsed on every getActivityDetail call.
     */
    private String mXml;
    public GetAlreadyJoinActivityDetailAnalysis(String xml){
        this.mXml=xml;

    }

    /**
     * Parses one activity detail together with its list of discount goods. Activity fields go to
     * the detail model and goods fields to the current goodsInfo model; the goods list is attached
     * at the end. Returns null when resultCode is not "0" or when parsing fails.
     */
    public AlreadyJoinDetailModel getActivityDetail(){
        // Stays null until an info start tag is reached, so a response whose resultCode is "0" but
        // has no info returns null.
        AlreadyJoinDetailModel alreadyJoinDetailModel=null;
        // Collects goods in document order. It stays local and is handed to the detail only after
        // the loop.
        ArrayList<DiscountGoodsModel> discountGoodsModels = new ArrayList<DiscountGoodsModel>();
        DiscountGoodsModel discountGoodsModel = null;
        // True between a goodsInfo start tag and its end tag; also reset at each info start tag.
        boolean isDecodeGoodsInfo = false;
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));
            int eventCode = mPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        // Matches resultCode with a capital C. A lowercase resultcode element
                        // matches no branch and is skipped, so no status check happens.
                        if (parserName.equals("resultCode")) {
                            String resultCode = String.valueOf(mPullParser
                                    .nextText());
                            if (!resultCode.equals("0")) {
                                return null;
                            }
                        } else if(parserName.equals("info")){
                            // A second info element replaces the model and loses the fields read
                            // for the first one, while the goods list keeps growing across both.
                            alreadyJoinDetailModel = new AlreadyJoinDetailModel();
                            isDecodeGoodsInfo = false ;
                        } else if (parserName.equals("name")) {
                            // Detail fields are read with nextText(), which leaves the parser on
                            // the element's end tag. They go to the detail even when they sit
                            // inside a goodsInfo element.
                            alreadyJoinDetailModel.setName(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("activitytypesign")) {
                            alreadyJoinDetailModel.setActivitytypesign(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("begintime")) {
                            alreadyJoinDetailModel.setBegintime(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("endtime")) {
                            alreadyJoinDetailModel.setEndtime(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("discountdescribe")) {
                            alreadyJoinDetailModel.setDiscountdescribe(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("auditstate")) {
                            alreadyJoinDetailModel.setAuditstate(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("ruledesc")) {
                            alreadyJoinDetailModel.setRuledesc(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("entrybegintime")) {
                            alreadyJoinDetailModel.setEntrybegintime(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("entryendtime")) {
                            alreadyJoinDetailModel.setEntryendtime(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("subsidytypesign")) {
                            alreadyJoinDetailModel.setSubsidytypesign(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("subsidyamount")) {
                            alreadyJoinDetailModel.setSubsidyamount(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("discountruledetail")) {
                            // Inside goodsInfo the value goes to the current goods model,
                            // otherwise to the detail. For example, goodsInfo containing
                            // discountruledetail x stores x on that goods entry, and the detail's
                            // own value is untouched.
                            if(isDecodeGoodsInfo){
                                discountGoodsModel.setDiscountruledetail(String.valueOf(mPullParser.nextText()));
                            }else {
                                alreadyJoinDetailModel.setDiscountruledetail(String
                                        .valueOf(mPullParser.nextText()));
                            }
                        } else if (parserName.equals("rulecreator")) {
                            alreadyJoinDetailModel.setRulecreator(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("agreement")) {
                            alreadyJoinDetailModel.setAgreement(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("limittimes")) {
                            alreadyJoinDetailModel.setLimittimes(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("remark")) {
                            alreadyJoinDetailModel.setRemark(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("activityshopid")) {
                            alreadyJoinDetailModel.setActivityshopid(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("goodsInfo")) {
                            // Each goodsInfo starts a fresh goods model and sets the flag, so
                            // discountruledetail is routed to it.
                            discountGoodsModel = new DiscountGoodsModel();
                            isDecodeGoodsInfo = true ;
                        } else if (parserName.equals("goodskey")) {
                            // Goods field tags write to the current goods model whatever the flag
                            // says. Before any goodsInfo that model is null, and only
                            // XmlPullParserException and IOException are caught, so the resulting
                            // NullPointerException leaves the method.
                            discountGoodsModel.setGoodskey(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("goodsname")) {
                            discountGoodsModel.setGoodsname(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("stocknumber")) {
                            discountGoodsModel.setStocknumber(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("onsale")) {
                            discountGoodsModel.setOnsale(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("goodsprice")) {
                            discountGoodsModel.setGoodsprice(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("priceold")) {
                            discountGoodsModel.setPriceold(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("goodspics")) {
                            discountGoodsModel.setGoodspics(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("salenumber")) {
                            discountGoodsModel.setSalenumber(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("discountprice")) {
                            discountGoodsModel.setDiscountprice(String
                                    .valueOf(mPullParser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Closing goodsInfo commits the goods entry and clears the flag, so a
                        // later discountruledetail goes back to the detail.
                        if (mPullParser.getName().equals("goodsInfo")) {
                            discountGoodsModels.add(discountGoodsModel);
                            isDecodeGoodsInfo = false;
                        }
                        break;
                }
                eventCode = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or read error returns null, as a failed request does, rather than the detail
            // and goods parsed before it.
            Log.e("XmlPullParserException", e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
            return null;
        }
        // The list itself is never null here. The check attaches it only when at least one
        // goodsInfo has closed, and otherwise leaves the detail's goods as the model had them.
        if (discountGoodsModels != null && discountGoodsModels.size() != 0) {
            alreadyJoinDetailModel.setDiscountGoodsModels(discountGoodsModels);
        }

        // Null when the response had no info element or a non-zero resultCode.
        return alreadyJoinDetailModel;
    }
}
