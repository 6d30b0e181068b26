/*
 * Parses an activity-type list from an XML response into ActivityTypeModel objects through one
 * XmlPull pass over the stored string. Each info element becomes one model: the start tag creates
 * it, then id, activitytypesign, name, icon and description fill it. The end tag appends it. A
 * resultcode other than "0" returns null at once. Any exception is printed and the list built up
 * to that point is returned.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.ActivityTypeModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 活动类型列表数据解析
 */
public class GetActivityTypeAnalysis {
    /**
     * Response text; nothing is parsed until getActivityTypeList is called.
     */
    private String mXml;
    public GetActivityTypeAnalysis(String xml){
        this.mXml=xml;

    }
    /**
     * Returns an empty list for a successful response with no info element.
     */
    public ArrayList<ActivityTypeModel> getActivityTypeList(){
        ArrayList<ActivityTypeModel> activityTypeModels = new ArrayList<ActivityTypeModel>();
        ActivityTypeModel activityTypeModel = null;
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
                            // This is checked where resultcode appears in the document, so records
                            // parsed before a non-zero code are discarded with the null return.
                            if (!resultCode.equals("0")) {
                                return null;
                            }
                        } else if(parserName.equals("info")){
                            // Replaces the current model. Field tags reached before the first info
                            // call a setter on null, which the catch below absorbs.
                            activityTypeModel = new ActivityTypeModel();
                        } else if (parserName.equals("id")) {
                            // One next() moves onto the element's text event, and getText() reads
                            // it. String.valueOf turns a null text into the string "null".
                            mPullParser.next();
                            activityTypeModel.setId(String
                                    .valueOf(mPullParser.getText()));
                        }else if (parserName.equals("activitytypesign")) {
                            mPullParser.next();
                            activityTypeModel.setActivitytypesign(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("name")) {
                            mPullParser.next();
                            activityTypeModel.setName(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("icon")) {
                            mPullParser.next();
                            activityTypeModel.setIcon(String
                                    .valueOf(mPullParser.getText()));
                        }else if (parserName.equals("description")){
                            mPullParser.next();
                            activityTypeModel.setDescription(String
                                    .valueOf(mPullParser.getText()));

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The same object built since the matching info start tag is added here,
                        // one entry per info element.
                        if(mPullParser.getName().equals("info")){
                            activityTypeModels.add(activityTypeModel);
                        }
                        break;
                }
                eventCode = mPullParser.next();
            }
        } catch (Exception e) {
            // Any exception, including a NullPointerException from a field outside info, stops the
            // loop with only a printed trace.
            e.printStackTrace();
        }
        // May hold fewer records than the response when parsing stopped early.
        return activityTypeModels;
    }
}
