/*
 * Extracts the resultcode and resultdesc pair from an XML reply into a ResultModel and ignores
 * every other element. getResultCode walks the document once. On an XML or I/O error the stack
 * trace is printed, and the model is returned with whichever of the two fields had already been
 * read.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.ResultModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetResultCodeAnalysis {

    private String mXml;

    public GetResultCodeAnalysis(String xml) {
        this.mXml = xml;
    }

    /**
     * 解析返回操作状态信息
     */
    public ResultModel getResultCode() {
        ResultModel mModel = new ResultModel();
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));
            int mEventType = mPullParser.getEventType();
            // These mirror the values passed to the model and are not read afterwards; only the
            // model carries the result.
            String mState = null;
            String mInfo = null;

            while (mEventType != XmlPullParser.END_DOCUMENT) {
                String mNodeName = "";
                switch (mEventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        mNodeName = mPullParser.getName();
                        // If either tag occurs more than once, the last one read wins because each
                        // setter overwrites the earlier value.
                        if (mNodeName.equals("resultcode")) {
                            mState = String.valueOf(mPullParser.nextText());
                            mModel.setResultcode(mState);
                        } else if (mNodeName.equals("resultdesc")) {
                            mInfo = String.valueOf(mPullParser.nextText());
                            mModel.setResultdesc(mInfo);
                        }
                        break;
                    case XmlPullParser.END_TAG:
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
        return mModel;
    }

}
