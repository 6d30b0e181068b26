/*
 * Reads the reply to a password change into a UserPasswordModel, copying resultcode and
 * updatestatus. The text of a secretkey tag goes straight into the static
 * CommonApplication.SECRET_KEY, which other code shares.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.common.CommonApplication;
import com.belreza.business.model.UserPasswordModel;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserChangePassAnalysis {
	private String mXml;

	public UserChangePassAnalysis(String xml) {
		this.mXml = xml;
	}

	// 获取设置新密码的返回信息
	public UserPasswordModel getNewPassword() {
		UserPasswordModel userPasswordModel = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml)); 
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so the model exists before any
					// tag is read. If the factory or setInput throws first, the method returns
					// null.
					userPasswordModel = new UserPasswordModel();
					break;

				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();

					if (parserName.equals("resultcode")) {
						// Read with next and getText rather than nextText, so an empty resultcode
						// element gives the text "null" rather than "".
						mPullParser.next();
						String resultCode = String.valueOf(mPullParser.getText());
						userPasswordModel.setResultCode(resultCode);
					} else if (parserName.equals("updatestatus")) {
						mPullParser.next();
						String updateStatus = String.valueOf(mPullParser.getText());
						userPasswordModel.setUpdatestatus(updateStatus);
					} else if(parserName.equals("secretkey")) {
						mPullParser.next();
						// Written as soon as the tag is seen, whatever resultcode says, and it
						// stays set even if parsing fails later.
						CommonApplication.SECRET_KEY = String.valueOf(mPullParser.getText());
					}

					break;
				}
				eventType = mPullParser.next();
			}
		} catch (Exception e) {
			// Any exception ends the pass, and the model filled so far is returned.
			Log.e("Exception", e.getMessage());
		}
		return userPasswordModel;
	}
}
