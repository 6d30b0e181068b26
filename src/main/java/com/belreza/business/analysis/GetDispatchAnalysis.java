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
     * null when resultcode is not "0", when no lastinfo element appears or when parsing fails.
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
                            // nextText() reads the element's text and leaves the parser on its end
                            // tag. An empty element gives "".
                            skuModel.setStatusBefore(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_statusEnd")) {
                            skuModel.setStatusEnd(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_empAccountId")) {
                            skuModel.setEmpAccountId(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_operateFlag")) {
                            skuModel.setOperateFlag(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_logisticsId")) {
                            skuModel.setLogisticsId(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_type")) {
                            skuModel.setType(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_dispatchAccountId")) {
                            skuModel.setDispatchAccountId(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_name")) {
                            skuModel.setName(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_accountNum")) {
                            skuModel.setAccountNum(String
                                    .valueOf(mPullParser.nextText()));
                        }  else if (parserName.equals("last_promiseTime")) {
                            skuModel.setPromiseTime(String
                                    .valueOf(mPullParser.nextText()));
                        }  else if (parserName.equals("last_logisticsNum")) {
                            skuModel.setLogisticsNum(String
                                    .valueOf(mPullParser.nextText()));
                        } else if (parserName.equals("last_addtime")) {
                            skuModel.setAddtime(String
                                    .valueOf(mPullParser.nextText()));
                        }
                        break;
                }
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
        return skuModel;
    }
}
