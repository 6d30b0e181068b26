/*
 * Reads three counts from an XML response into one NoDealModel in a single pull-parser pass. The
 * model exists before parsing starts, so any tag missing from the response leaves its field unset
 * rather than making the result null.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.NoDealModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetNoDealNumAnalysis {
	private String mXml;

	public GetNoDealNumAnalysis(String xml) {

		mXml = xml;

	}

	/**
	 * @return the parsed counts, or null if resultcode is not "0"
	 */
	public NoDealModel getNoDealModel() {
		// Created up front, so an XmlPullParserException or IOException partway through still
		// returns this partly filled model.
		NoDealModel noDealModel = new NoDealModel();

		try {
			XmlPullParserFactory lXmlPullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = lXmlPullParserFactory.newPullParser();
			// A null mXml makes the StringReader constructor throw NullPointerException, which
			// neither catch clause handles, so it reaches the caller.
			xmlPullParser.setInput(new StringReader(mXml));
			int event = xmlPullParser.getEventType();
			while ((event != XmlPullParser.END_DOCUMENT)) {
				switch (event) {

				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equals("resultcode")) {
						String resultcode = String.valueOf(xmlPullParser.nextText());
						if (!resultcode.equals("0")) {
							return null;
						}
					}else if (name.equals("num")) {
						xmlPullParser.next();
						// Values stay as text. A repeated num tag overwrites the earlier value.
						noDealModel.setNum(String.valueOf(xmlPullParser.getText()));
					} else if (name.equals("refund_num")) {
						xmlPullParser.next();
						noDealModel.setRefund_num(String.valueOf(xmlPullParser.getText()));
					} else if (name.equals("send_num")) {
						xmlPullParser.next();
						noDealModel.setSend_num(String.valueOf(xmlPullParser.getText()));
					}
					break;
				}

				// Same effect as assigning the return of next(): advance, then read the new event
				// type.
				xmlPullParser.next();
				event = xmlPullParser.getEventType();
			}
		} catch (XmlPullParserException e1) {
			Log.e("XmlPullParserException", e1.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}

		return noDealModel;
	}

}
