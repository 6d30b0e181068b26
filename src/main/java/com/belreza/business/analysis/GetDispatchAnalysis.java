/*
 * Extracts the latest dispatch record from a delivery-status XML response into one
 * DispatchInfoModel. The getter makes a single XmlPull pass over the stored string. resultcode is
 * checked where it appears, lastinfo creates the model, and each last_-prefixed element copies its
 * text into the matching field. Only start tags are handled, so nothing marks the end of lastinfo,
 * and a matching tag after it still overwrites the model.
 */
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
    /**
     * Response text, parsed afresh on each getDispatchInfoModel call.
     */
    private String xml;

    public GetDispatchAnalysis(String xml) {
        this.xml = xml;
    }

    /**
     * Reads the lastinfo block of a dispatch status response into one DispatchInfoModel. Returns
     * null when resultcode is not "0", when no lastinfo element appears or when parsing fails.
     */
    public DispatchInfoModel getDispatchInfoModel() {
        // Stays null unless a lastinfo start tag is reached.
        DispatchInfoModel dispatchInfoModel = null;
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
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            String resultCode = String.valueOf(mPullParser
                                    .nextText());
                            // Any non-zero code returns null, even when lastinfo was already read
                            // earlier in the document.
                            if (!resultCode.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("lastinfo")) {
                            // A repeated lastinfo replaces the model, so the last one in the
                            // document wins.
                            dispatchInfoModel = new DispatchInfoModel();
                        } else if (parserName.equals("last_statusBefore")) {
                            // nextText() reads the element's text and leaves the parser on its end
                            // tag. An empty element gives "".
                            dispatchInfoModel.setStatusBefore(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_statusEnd")) {
                            // A field tag before lastinfo calls a setter on null. That
                            // NullPointerException is not one of the caught exceptions, so it
                            // leaves the method.
                            dispatchInfoModel.setStatusEnd(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_empAccountId")) {
                            dispatchInfoModel.setEmpAccountId(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_operateFlag")) {
                            dispatchInfoModel.setOperateFlag(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_logisticsId")) {
                            dispatchInfoModel.setLogisticsId(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_type")) {
                            dispatchInfoModel.setType(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_dispatchAccountId")) {
                            dispatchInfoModel.setDispatchAccountId(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_name")) {
                            dispatchInfoModel.setName(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_accountNum")) {
                            dispatchInfoModel.setAccountNum(String
                                    .valueOf(mPullParser.nextText()));
                        }  else if (parserName.equals("last_promiseTime")) {
                            dispatchInfoModel.setPromiseTime(String
                                    .valueOf(mPullParser.nextText()));
                        }  else if (parserName.equals("last_logisticsNum")) {
                            dispatchInfoModel.setLogisticsNum(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_addtime")) {
                            dispatchInfoModel.setAddtime(String
                                    .valueOf(mPullParser.nextText()));
                        }
                        // End tags and text events fall through the switch without effect.
                        break;
                }
                // After nextText() the parser sits on the field's end tag, so this step moves past
                // it.
                eventCode = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the method returns null, as for a failed request.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Fields whose tags were absent keep whatever value DispatchInfoModel starts with.
        return dispatchInfoModel;
    }
}
