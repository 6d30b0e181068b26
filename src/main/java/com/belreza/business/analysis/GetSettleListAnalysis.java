/*
 * Parses a settlement XML reply into a SettleFaModel that carries a money total and a list of
 * SettleModel entries. Each dateInfo element becomes one entry, holding its datetime and
 * moneysettle. getSettleList returns null as soon as resultcode holds anything other than "0".
 * Otherwise it returns the model with the entries finished so far, even after a caught exception.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.SettleFaModel;
import com.belreza.business.model.SettleModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetSettleListAnalysis {

    private String mXml;

    public GetSettleListAnalysis(String mXml) {
        this.mXml = mXml;
    }

    public SettleFaModel getSettleList() {
        SettleModel settleModel = null;
        ArrayList<SettleModel> settleModels = new ArrayList<SettleModel>();
        SettleFaModel settleFaModel = new SettleFaModel();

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

                        if (mNodeName.equals("resultcode")) {
                            String mResult = String.valueOf(mPullParser.nextText());
                            // This break leaves only the switch, so a "0" lets the loop continue.
                            // Any other text, for example "1" or " 0" with a leading space, makes
                            // the method return null at once and drops what was already parsed.
                            if (mResult.equals("0")) {
                                break;
                            } else {
                                return null;
                            }
                        } else if (mNodeName.equals("money")) {
                            // Steps onto the element's text event and reads it there; the loop's
                            // own next() then lands on the money end tag, which the END_TAG case
                            // ignores.
                            mPullParser.next();
                            settleFaModel.setMoney(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("dateInfo")) {
                            // One entry is built per dateInfo element; datetime and moneysettle
                            // fill the entry started by the most recent dateInfo tag.
                            settleModel = new SettleModel();
                        } else if (mNodeName.equals("datetime")) {
                            mPullParser.next();
                            settleModel.setDatetime(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("moneysettle")) {
                            mPullParser.next();
                            settleModel.setMoneysettle(mPullParser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Appending on the end tag means an entry is added only once its dateInfo
                        // element is closed.
                        if (mPullParser.getName().equals("dateInfo")) {
                            settleModels.add(settleModel);
                        }
                        break;
                    default:
                        break;
                }
                mEventType = mPullParser.next();
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }

        if (settleModels != null) {
            settleFaModel.setSettleModels(settleModels);
        }

        return settleFaModel;
    }

}
