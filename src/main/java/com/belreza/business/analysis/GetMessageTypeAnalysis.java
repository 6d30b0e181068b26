/*
 * Turns an XML response into a list of message-type models, one per info element, using
 * single-pass pull parsing. START_DOCUMENT creates the list, an info start tag begins a model,
 * child tags fill its text fields, and an info end tag appends it. A resultcode other than "0"
 * yields null. Any exception is logged, and whatever was collected up to that point is returned.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.MessageTypeModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetMessageTypeAnalysis {

	/**
	 * Raw response text, reparsed from the start on each call to getMessageTypeModels.
	 */
	private String xml;
	
	public GetMessageTypeAnalysis(String xml){
		this.xml = xml;
	}
	
	public ArrayList<MessageTypeModel> getMessageTypeModels(){
		ArrayList<MessageTypeModel> arrayList = null;
		MessageTypeModel messageTypeModel = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(xml));
			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					arrayList = new ArrayList<MessageTypeModel>();
					break;
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equals("resultcode")) {
						String resultcode = String.valueOf(xmlPullParser.nextText());
						if (!resultcode.equals("0")) {
							// Returning here drops every model already collected, including ones
							// completed before the resultcode tag.
							return null;
						}
					}else if (name.equals("info")) {
						// A field tag before the first info start would call a setter on null. The
						// general catch below logs that failure and returns the list built so far.
						messageTypeModel = new MessageTypeModel();
					}else if (name.equals("typeid")) {
						xmlPullParser.next();
						messageTypeModel.setTypeid(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("name")) {
						xmlPullParser.next();
						messageTypeModel.setName(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("picurl")) {
						xmlPullParser.next();
						messageTypeModel.setPicurl(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("title")) {
						xmlPullParser.next();
						messageTypeModel.setTitle(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("sendtime")) {
						xmlPullParser.next();
						messageTypeModel.setSendtime(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("count")) {
						xmlPullParser.next();
						// count is stored as raw text with no numeric parsing, so a non-numeric
						// value passes through unchanged.
						messageTypeModel.setCount(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("sort")) {
						xmlPullParser.next();
						messageTypeModel.setSort(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("sendway")) {
						xmlPullParser.next();
						messageTypeModel.setSendway(String.valueOf(xmlPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equals("info")) {
						// Only info end tags matter here. The end tags of field elements, reached
						// by the loop's next() after each field's text, fall through.
						arrayList.add(messageTypeModel);
					}
					break;
				}
				event = xmlPullParser.next();
			}
		} catch (Exception e) {
			Log.e("XmlPullParserException", e.getMessage());
		}

		return arrayList;
	}
	
}
