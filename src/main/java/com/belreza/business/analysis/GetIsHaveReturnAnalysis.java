/*
 * Reads a resultcode and a count from an XML response into a ReturnModel. Unlike the other parsers
 * here, it stores the result code instead of stopping on a non-zero value. It never returns null:
 * the model is created before parsing, and on a parser or IO error the error is logged and the
 * model is returned with whatever was set.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.ReturnModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetIsHaveReturnAnalysis {
	private String mXml;

	public GetIsHaveReturnAnalysis(String xml) {
		this.mXml = xml;
	}

	public ReturnModel getReturnModel() {
		ReturnModel returnModel = new ReturnModel();

		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String resultCode = String.valueOf(mPullParser.nextText());
						returnModel.setResultCode(resultCode);
					} else if (parserName.equals("count")) {
						// A later count or resultcode tag overwrites the value stored before it.
						mPullParser.next();
						returnModel.setCount(String.valueOf(mPullParser.getText()));
					}
					break;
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
			Log.e("IOException", e.getMessage());
		}
		return returnModel;

	}
}
