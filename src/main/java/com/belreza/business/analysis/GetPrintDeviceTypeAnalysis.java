/*
 * Reads an XML reply about the print device type into a PrintDeviceTypeModel. The constructor
 * stores the XML text, and getPrintResult walks it once with an XmlPullParser. It copies the text
 * of seven known elements into the matching setters and passes over every other tag. A parse or
 * read error is printed, and the model is still returned with whatever fields were filled before
 * the error, so the result is never null.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.PrintDeviceTypeModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetPrintDeviceTypeAnalysis {
    /**
     * Raw XML reply, kept as given and only read when getPrintResult runs; each call parses it
     * afresh with a new parser.
     */
    private String mXml ;
    public GetPrintDeviceTypeAnalysis (String mXml){
        this.mXml = mXml ;
    }

    public PrintDeviceTypeModel getPrintResult () {
        // Created before parsing starts so that a model is returned even when parsing stops early;
        // fields whose tags never appear keep the model's own defaults.
        PrintDeviceTypeModel mPrintDeviceTypeModel = new PrintDeviceTypeModel() ;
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

                        // Tag names are matched case-sensitively, so a tag such as "ResultCode" is
                        // ignored. nextText reads the element's text and leaves the parser on that
                        // element's end tag, which the next() at the bottom of the loop then steps
                        // past.
                        if (mNodeName.equals ("resultcode")) {
                            String mResultCode = String.valueOf (mPullParser.nextText());
                            mPrintDeviceTypeModel.setResultcode (mResultCode);
                        } else if (mNodeName.equals ("resultdesc")) {
                            String mResultDesc = String.valueOf (mPullParser.nextText());
                            mPrintDeviceTypeModel.setResultdesc (mResultDesc);
                        } else if (mNodeName.equals ("pctype")) {
                            String mPCType = String.valueOf (mPullParser.nextText());
                            mPrintDeviceTypeModel.setPctype (mPCType);
                        } else if (mNodeName.equals ("apptype")) {
                            String mAPPType = String.valueOf (mPullParser.nextText());
                            mPrintDeviceTypeModel.setApptype (mAPPType);
                        } else if (mNodeName.equals ("macdetail")) {
                            String mMACDetail = String.valueOf (mPullParser.nextText());
                            mPrintDeviceTypeModel.setMacdetail (mMACDetail);
                        } else if (mNodeName.equals ("printtimes")) {
                            String mPrintTimes = String.valueOf (mPullParser.nextText());
                            mPrintDeviceTypeModel.setPrinttimes (mPrintTimes);
                        } else if (mNodeName.equals ("mactype")) {
                            String mPrintType = String.valueOf (mPullParser.nextText());
                            mPrintDeviceTypeModel.setMactype (mPrintType);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // The loop ends only on END_DOCUMENT or when the parser throws.
                mEventType = mPullParser.next();
            }
        } catch (XmlPullParserException mException) {
            mException.printStackTrace();
        } catch (IOException mIOException) {
            mIOException.printStackTrace();
        }
        return mPrintDeviceTypeModel ;
    }
}
