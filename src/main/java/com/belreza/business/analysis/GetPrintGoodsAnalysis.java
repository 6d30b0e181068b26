/*
 * Turns an XML reply for printing a receipt into a PrintDetailModel that holds order header fields
 * and a list of PrintGoodsModel items. getPrintDetail streams the stored XML once. Header tags
 * such as buyerName or totalPrice go straight to the detail model. A goods start tag opens a new
 * item, goods field tags fill that current item, and the goods end tag appends it to the list. The
 * list is attached to the detail model after the loop, and parse or I/O errors are printed while
 * the partly built result is still returned.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.PrintDetailModel;
import com.belreza.business.model.PrintGoodsModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description: 解析出小票打印信息
 */
public class GetPrintGoodsAnalysis {
    private String mXml ;
    public GetPrintGoodsAnalysis (String mXml){
        this.mXml = mXml ;
    }

    public PrintDetailModel getPrintDetail () {
        // Item currently being filled; it stays null until the first goods start tag and is
        // replaced by a new object at each later one.
        PrintGoodsModel mPrintGoodsModel = null ;
        PrintDetailModel mPrintDetailModel = new PrintDetailModel();
        // Items in document order: a reply with two goods elements ends with two entries, and a
        // reply with none ends with an empty list, never null.
        ArrayList<PrintGoodsModel> mPrintGoodsModels = new ArrayList<PrintGoodsModel>() ;
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));
            int mEventType = mPullParser.getEventType();
            while (mEventType != XmlPullParser.END_DOCUMENT) {
                String mNodeName = "";
                switch (mEventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        mNodeName = mPullParser.getName();
                        // Header tags may appear anywhere in the document; a tag seen twice keeps
                        // the later text because each setter overwrites.
                        if (mNodeName.equals ("buyerAddress")) {
                            String mBuyerAddress = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setBuyerAddress (mBuyerAddress);
                        } else if (mNodeName.equals ("buyerName")) {
                            String mNameReal = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setBuyerName (mNameReal);
                        } else if (mNodeName.equals ("buyerTelephone")) {
                            String mMobile = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setBuyerTelephone (mMobile);
                        } else if (mNodeName.equals ("orderCode")) {
                            String mOrderCode = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setOrderCode (mOrderCode);
                        } else if (mNodeName.equals ("happyCode")) {
                            String mHappyCode = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setHappyCode (mHappyCode);
                        } else if (mNodeName.equals ("printDate")) {
                            String mPrintDate = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setPrintDate (mPrintDate);
                        } else if (mNodeName.equals ("printNum")) {
                            String mPrintNum = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setPrintNum (mPrintNum);
                        } else if (mNodeName.equals ("printTime")) {
                            String mPrintTime = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setPrintTime (mPrintTime);
                        } else if (mNodeName.equals ("printTitle")) {
                            String mPrintTitle = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setPrintTitle (mPrintTitle);
                        } else if (mNodeName.equals ("remark")) {
                            String mRemark = String.valueOf (mPullParser.nextText());
                            mPrintDetailModel.setRemark (mRemark);
                        } else if (mNodeName.equals ("serviceTelephone")) {
                            String mServiceTelephone = String.valueOf(mPullParser.nextText());
                            mPrintDetailModel.setServiceTelephone (mServiceTelephone);
                        } else if (mNodeName.equals ("totalPrice")) {
                            String mTotalPrice = String.valueOf(mPullParser.nextText());
                            mPrintDetailModel.setTotalPrice (mTotalPrice);
                        } else if (mNodeName.equals ("goods")) {
                            mPrintGoodsModel = new PrintGoodsModel() ;
                        } else if (mNodeName.equals ("goodsSku")) {
                            String mGoodsSku = String.valueOf(mPullParser.nextText());
                            mPrintGoodsModel.setGoodsSku (mGoodsSku);
                        } else if (mNodeName.equals ("goodsNum")) {
                            String mGoodsNum = String.valueOf(mPullParser.nextText());
                            mPrintGoodsModel.setGoodsNum (mGoodsNum);
                        } else if (mNodeName.equals ("goodsPrice")) {
                            String mGoodsPrice = String.valueOf(mPullParser.nextText());
                            mPrintGoodsModel.setGoodsPrice (mGoodsPrice);
                        } else if (mNodeName.equals ("goodsTotal")) {
                            String mGoodsTotal = String.valueOf(mPullParser.nextText());
                            mPrintGoodsModel.setGoodsTotal (mGoodsTotal);
                        } else if (mNodeName.equals ("goodsName")) {
                            String mGoodsName = String.valueOf(mPullParser.nextText());
                            mPrintGoodsModel.setGoodsName (mGoodsName);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the goods end tag is acted on. The end tags of fields read with
                        // nextText are already consumed before the loop's next(), so they never
                        // reach this case.
                        if(mPullParser.getName ().equals ("goods")) {
                            mPrintGoodsModels.add (mPrintGoodsModel) ;
                        }
                        break;
                    default:
                        break;
                }
                mEventType = mPullParser.next();
            }
        } catch (XmlPullParserException mException) {
            mException.printStackTrace();
        } catch (IOException mIOException) {
            mIOException.printStackTrace();
        }
        // Runs after the catch blocks, so even after an XML or I/O error the items completed so
        // far are attached.
        mPrintDetailModel.setGoodsDetails (mPrintGoodsModels);
        return mPrintDetailModel ;
    }

}
