/*
 * Builds one JoinActivityModel from an activity-detail XML response. getActivityDetail creates the
 * model at the info start tag and sets each known child element's text on it by tag name, all as
 * strings. A resultCode other than "0" returns null at once. Parse and IO errors are logged, and
 * the model built so far is returned, which is null if info never opened.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.JoinActivityModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetJoinActivityDetailAnalysis {

	private String mXml;

	public GetJoinActivityDetailAnalysis(String xml) {
		this.mXml = xml;
	}

	public JoinActivityModel getActivityDetail() {
		// Null until info opens; it is also the return value when the response has no info
		// element.
		JoinActivityModel joinActivityModel = null;

		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// Capital-C resultCode, as in the consult parser; a lower-case resultcode tag
					// would be ignored.
					if (parserName.equals("resultCode")) {
						String resultCode = String.valueOf(mPullParser.nextText());
						if (!resultCode.equals("0")) {
							return null;
						}
					} else if (parserName.equals("info")) {
						// If info appears twice, the second model replaces the first, and only the
						// last one is returned.
						joinActivityModel = new JoinActivityModel();
					} else if (parserName.equals("activityreleaseid")) {
						// A field tag read before info finds joinActivityModel null, and that
						// NullPointerException is not one of the caught types. For a name element
						// containing Spring sale, next moves onto the text and getText yields
						// "Spring sale".
						mPullParser.next();
						joinActivityModel.setActivityreleaseid(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("name")){
						mPullParser.next();
						joinActivityModel.setName(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("activitytypesign")){
						mPullParser.next();
						joinActivityModel.setActivitytypesign(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("entrybegintime")){
						mPullParser.next();
						joinActivityModel.setEntrybegintime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("entryendtime")){
						mPullParser.next();
						joinActivityModel.setEntryendtime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("begintime")){
						mPullParser.next();
						joinActivityModel.setBegintime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("endtime")){
						mPullParser.next();
						joinActivityModel.setEndtime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("subsidytypesign")){
						mPullParser.next();
						joinActivityModel.setSubsidytypesign(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("ruledesc")){
						mPullParser.next();
						joinActivityModel.setRuledesc(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("rulecreator")){
						mPullParser.next();
						joinActivityModel.setRulecreator(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("discountruledetail")){
						mPullParser.next();
						joinActivityModel.setDiscountruledetail(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("agreement")){
						mPullParser.next();
						joinActivityModel.setAgreement(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("subsidyamount")){
						mPullParser.next();
						joinActivityModel.setSubsidyamount(String.valueOf(mPullParser.getText()));
					}
					break;
				// End tags need no handling here, because there is a single model and nothing to
				// attach.
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException",e.getMessage());
		}
		return joinActivityModel;
	}
}
