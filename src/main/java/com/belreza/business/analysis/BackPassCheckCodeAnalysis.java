/*
 * Reads a phone verification-code response from an XML string into a single UserPhoneCodeModel
 * through an XmlPull parser. The constructor stores the text and getPhoneCode parses it on each
 * call. It copies resultcode, resultdesc, code, telephone, status and sendtime wherever those
 * elements appear. Unlike the list parsers, a non-zero result code does not stop parsing; it is
 * stored in the model for the caller to check.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.UserPhoneCodeModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BackPassCheckCodeAnalysis {
    private String mXml;

    public BackPassCheckCodeAnalysis(String xml) {
        mXml = xml;
    }

    /**
     * The model is created on START_DOCUMENT, the parser's first event, so an error later in the
     * text returns a model holding only the fields read before it.
     */
    public UserPhoneCodeModel getPhoneCode() {
        UserPhoneCodeModel userPhoneCodeModel = null;
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));

            int eventCode = mPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        // Creating the model here rather than at a tag gives every field tag a
                        // target, whatever the nesting.
                        userPhoneCodeModel = new UserPhoneCodeModel();
                        break;
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            // nextText() reads the element's whole text and leaves the parser on
                            // its end tag. resultcode and resultdesc are kept as read, with no
                            // check of their value.
                            String resultCode = mPullParser.nextText();
                            userPhoneCodeModel.setResultcode(resultCode);

                        } else if (parserName.equals("resultdesc")) {
                            String resultDesc = mPullParser.nextText();
                            userPhoneCodeModel.setResultDesc(resultDesc);

                        } else if (parserName.equals("code")) {
                            // The remaining fields step one event and read its text;
                            // String.valueOf turns a null text into the string "null".
                            mPullParser.next();
                            userPhoneCodeModel.setCode(String
                                    .valueOf(mPullParser.getText()));
                        }else if (parserName.equals("telephone")) {
                            mPullParser.next();
                            userPhoneCodeModel.setTelephone(String
                                    .valueOf(mPullParser.getText()));
                        }else if (parserName.equals("status")) {
                            mPullParser.next();
                            userPhoneCodeModel.setStatus(String
                                    .valueOf(mPullParser.getText()));
                        }else if (parserName.equals("sendtime")) {
                            mPullParser.next();
                            userPhoneCodeModel.setSendtime(String
                                    .valueOf(mPullParser.getText()));
                        }
                        break;
                }
                eventCode = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Only XmlPullParserException and IOException are caught. Each is logged, and the
            // partly filled model is still returned.
            Log.e("XmlPullParserException", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
        }
        return userPhoneCodeModel;
    }
}
