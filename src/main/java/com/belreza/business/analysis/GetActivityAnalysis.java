/*
 * Parses an activity-list XML response into ActivityModel objects, one per info element, using an
 * XmlPull parser over the stored string. An info start tag opens a new model, and name,
 * activitytypesign, activityreleaseid and auditstate fill it. The info end tag appends the model
 * to the list. A resultcode other than "0" yields null, while a parse failure yields the records
 * collected so far.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.ActivityModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取活动列表的数据解析
 */
public class GetActivityAnalysis {
    /**
     * Response text, parsed afresh on every getActivityList call.
     */
    private String mXml;
    public GetActivityAnalysis(String xml){
        this.mXml=xml;

    }
    /**
     * Returns an empty list when resultcode is "0" and no info element appears.
     */
    public ArrayList<ActivityModel> getActivityList(){
        ArrayList<ActivityModel> activityModels = new ArrayList<ActivityModel>();
        ActivityModel activityModel = null;
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));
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
                            // Returning null here, not an empty list, keeps a rejected request
                            // apart from an empty result.
                            if (!resultCode.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("info")) {
                            activityModel = new ActivityModel();
                        } else if (parserName.equals("name")) {
                            // Steps one event past the start tag and reads its text;
                            // String.valueOf turns a null text into the string "null".
                            mPullParser.next();
                            activityModel.setName(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("activitytypesign")) {
                            mPullParser.next();
                            activityModel.setActivitytypesign(String
                                    .valueOf(mPullParser.getText()));
                        }else if(parserName.equals("activityreleaseid")){
                            mPullParser.next();
                            activityModel.setActivityreleaseid(String
                                    .valueOf(mPullParser.getText()));
                        }else if(parserName.equals("auditstate")){
                            mPullParser.next();
                            activityModel.setAuditstate(String
                                    .valueOf(mPullParser.getText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the closing info tag commits the current model, so records keep
                        // document order.
                        if (mPullParser.getName().equals("info")) {
                            activityModels.add(activityModel);
                        }
                        break;
                }
                eventCode = mPullParser.next();
            }
        } catch (Exception e) {
            // The exception is only printed. The list gathered so far is still returned, so a
            // truncated response gives a shorter list rather than null.
            e.printStackTrace();
        }
        return activityModels;
    }
}
