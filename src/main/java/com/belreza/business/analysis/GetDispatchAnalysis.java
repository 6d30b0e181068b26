package com.belreza.business.analysis;

import com.belreza.business.model.DispatchInfoModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 配送状态
 */
public class GetDispatchAnalysis {
    private String xml;

    public GetDispatchAnalysis(String xml) {
        this.xml = xml;
    }

    /**
     * Reads the lastinfo block of a dispatch status response into one DispatchInfoModel. Returns
     * null when resultcode is not "0" or when no lastinfo element appears.
     */
    public DispatchInfoModel getDispatchInfoModel() {
        // Created only by the lastinfo start tag, and every last_ field tag writes into it, so
        // those tags are expected inside lastinfo. A second lastinfo replaces the first, so the
        // values of the last one win.
        DispatchInfoModel skuModel = null;
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(xml));

            int eventCode = mPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // There is no END_TAG case: the model counts as complete when the document
                    // ends, not when lastinfo closes.
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            String resultCode = String.valueOf(mPullParser
                                    .nextText());
                            if (!resultCode.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("lastinfo")) {
                            skuModel = new DispatchInfoModel();
                        } else if (parserName.equals("last_statusBefore")) {
                            // Moves onto the element's text. An empty element leaves the parser on
                            // its end tag, where getText() is null and the stored value becomes
                            // "null".
                            mPullParser.next();
                            skuModel.setStatusBefore(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("last_statusEnd")) {
                            mPullParser.next();
                            skuModel.setStatusEnd(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("last_empAccountId")) {
                            mPullParser.next();
                            skuModel.setEmpAccountId(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("last_operateFlag")) {
                            mPullParser.next();
                            skuModel.setOperateFlag(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("last_logisticsId")) {
                            mPullParser.next();
                            skuModel.setLogisticsId(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("last_type")) {
                            mPullParser.next();
                            skuModel.setType(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("last_dispatchAccountId")) {
                            mPullParser.next();
                            skuModel.setDispatchAccountId(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("last_name")) {
                            mPullParser.next();
                            skuModel.setName(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("last_accountNum")) {
                            mPullParser.next();
                            skuModel.setAccountNum(String
                                    .valueOf(mPullParser.getText()));
                        }  else if (parserName.equals("last_promiseTime")) {
                            mPullParser.next();
                            skuModel.setPromiseTime(String
                                    .valueOf(mPullParser.getText()));
                        }  else if (parserName.equals("last_logisticsNum")) {
                            mPullParser.next();
                            skuModel.setLogisticsNum(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("last_addtime")) {
                            mPullParser.next();
                            skuModel.setAddtime(String
                                    .valueOf(mPullParser.getText()));
                        }
                        break;
                }
                eventCode = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error, the method returns the partly filled model, or null if
            // lastinfo was never reached.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return skuModel;
    }
}
