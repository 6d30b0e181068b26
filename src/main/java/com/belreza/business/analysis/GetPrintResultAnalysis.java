/*
 * Reads an XML reply about a print result into a PrintDataModel. The model holds a result code and
 * description, the printable content, the order code, device fields, a print count and a status.
 * getPrintResult makes one pass with an XmlPullParser over the XML given to the constructor,
 * copies the text of each of ten known elements into the matching setter and skips any other tag.
 * On a parse or read error the stack trace is printed, and the model is returned with only the
 * fields read up to that point.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.PrintDataModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetPrintResultAnalysis {
    /**
     * Never changed after construction; it is parsed anew on each getPrintResult call.
     */
    private String mXml ;
    public GetPrintResultAnalysis (String mXml){
        this.mXml = mXml ;
    }

    public PrintDataModel getPrintResult () {
        // A missing element leaves that field at the model's default, while an empty element such
        // as <status/> sets it to an empty string, because nextText returns "" for it.
        PrintDataModel mPrintModel = new PrintDataModel() ;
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

                        // The resultcode value is stored as text and parsing goes on whatever it
                        // holds, so callers have to inspect the code themselves.
                        if (mNodeName.equals ("resultcode")) {
                            String mResultCode = String.valueOf (mPullParser.nextText());
                            mPrintModel.setResultcode (mResultCode);
                        } else if (mNodeName.equals ("resultdesc")) {
                            String mResultDesc = String.valueOf (mPullParser.nextText());
                            mPrintModel.setResultdesc (mResultDesc);
                        } else if (mNodeName.equals ("printcontent")) {
                            String mPrintContent = String.valueOf (mPullParser.nextText());
                            mPrintModel.setPrintcontent (mPrintContent);
                        } else if (mNodeName.equals ("ordercode")) {
                            String mOrdercode = String.valueOf (mPullParser.nextText());
                            mPrintModel.setOrdercode (mOrdercode);
                        } else if (mNodeName.equals ("pctype")) {
                            String mPCType = String.valueOf (mPullParser.nextText());
                            mPrintModel.setPctype (mPCType);
                        } else if (mNodeName.equals ("apptype")) {
                            String mAPPType = String.valueOf (mPullParser.nextText());
                            mPrintModel.setApptype (mAPPType);
                        } else if (mNodeName.equals ("macdetail")) {
                            String mMACDetail = String.valueOf (mPullParser.nextText());
                            mPrintModel.setMacdetail (mMACDetail);
                        } else if (mNodeName.equals ("printtimes")) {
                            String mPrintTimes = String.valueOf (mPullParser.nextText());
                            mPrintModel.setPrinttimes (mPrintTimes);
                        } else if (mNodeName.equals ("mactype")) {
                            String mPrintType = String.valueOf (mPullParser.nextText());
                            mPrintModel.setMactype (mPrintType);
                        } else if (mNodeName.equals ("status")) {
                            String mStatus = String.valueOf (mPullParser.nextText());
                            mPrintModel.setStatus (mStatus);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // Also steps past the end tag that nextText left as the current event.
                mEventType = mPullParser.next();
            }
        } catch (XmlPullParserException mException) {
            mException.printStackTrace();
        } catch (IOException mIOException) {
            mIOException.printStackTrace();
        }
        return mPrintModel ;
    }



}
