/*
 * Parses an XML reply with the details of a system message into a single UserSysMessageModel. The
 * model holds a title, id, content, picture URL, send time, connect id and two page URLs.
 * getMessageModel walks the stored XML once: the model is created only at an info tag, and the
 * field tags after it fill that model. The method returns null when no info element is seen or
 * when resultCode is not "0". On an XML or I/O error it logs the message and returns whatever
 * model had been built.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.UserSysMessageModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetSystemMessageDetailAnalysis {
    private String mXml;

    public GetSystemMessageDetailAnalysis(String mXml) {
        this.mXml = mXml;
    }

    /**
     * 解析用户系统消息详细信息
     */
    public UserSysMessageModel getMessageModel() {
        // Stays null until an info tag appears, so a reply with no info element yields null rather
        // than an empty model.
        UserSysMessageModel sysMessageModel = null;
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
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


                        // The tag here is resultCode with a capital C, and matching is
                        // case-sensitive, so a lowercase resultcode is not checked. The break
                        // leaves only the switch: "0" lets parsing continue, and anything else
                        // returns null immediately.
                        if (mNodeName.equals("resultCode")) {
                            String mCode = String.valueOf(mPullParser.nextText());
                            if (mCode.equals("0")) {
                                break;
                            } else {
                                return null;
                            }
                        } else if (mNodeName.equals("info")) {
                            // Each info start replaces the model, so with several info elements
                            // only the last one's fields are returned.
                            sysMessageModel = new UserSysMessageModel();
                        } else if (mNodeName.equals("title")) {
                            // next() steps onto the field's text and getText reads it; the loop's
                            // next() then reports the field's end tag, which is ignored below.
                            mPullParser.next();
                            sysMessageModel.setTitle(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("id")) {
                            mPullParser.next();
                            sysMessageModel.setId(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("content")) {
                            mPullParser.next();
                            sysMessageModel.setContent(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("picurl")) {
                            mPullParser.next();
                            sysMessageModel.setPicurl(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("sendtime")) {
                            mPullParser.next();
                            sysMessageModel.setSendtime(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("connectid")) {
                            mPullParser.next();
                            sysMessageModel.setConnectid(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("pcurl")) {
                            mPullParser.next();
                            sysMessageModel.setPcurl(String.valueOf(mPullParser.getText()));
                        } else if (mNodeName.equals("wapurl")) {
                            mPullParser.next();
                            sysMessageModel.setWapurl(String.valueOf(mPullParser.getText()));
                        }
                        break;
                    // No end tag is acted on, because the single model is kept in the local
                    // variable rather than collected at an info end tag.
                    case XmlPullParser.END_TAG:

                        break;
                    default:
                        break;
                }
                mEventType = mPullParser.next();
            }
        } catch (XmlPullParserException mException) {
            Log.e("XmlPullParserException", mException.getMessage());
        } catch (IOException mIOException) {
            Log.e("IOException", mIOException.getMessage());
        }
        return sysMessageModel;
    }
}
