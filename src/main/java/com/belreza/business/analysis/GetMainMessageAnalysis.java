/*
 * Parses an XML response string into a list of message models, one per info element, in a single
 * pull-parser pass. The constructor only stores the string, and getMainMessageModels does all the
 * work, reparsing from the start on every call. Each start tag either opens a new model or fills
 * one text field of the current model, and each info end tag appends that model to the list. Field
 * tags are therefore expected inside an info element.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.main.MainMessageModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetMainMessageAnalysis {

	/**
	 * Raw response text, read only by getMainMessageModels.
	 */
	private String xml;
	
	public GetMainMessageAnalysis(String xml){
		this.xml = xml;
	}
	
	public ArrayList<MainMessageModel> getMainMessageModels(){
		// Stays null until the parser reports START_DOCUMENT, its first event for new input, so a
		// failure before that point (for example while creating the parser) makes the method
		// return null.
		ArrayList<MainMessageModel> arrayList = null;
		MainMessageModel mainMessageModel = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(xml));
			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					arrayList = new ArrayList<MainMessageModel>();
					break;
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equals("resultcode")) {
						String resultcode = String.valueOf(xmlPullParser.nextText());
						// Any resultcode other than "0" discards everything parsed so far and
						// returns null. A response with no resultcode tag is still accepted.
						if (!resultcode.equals("0")) {
							return null;
						}
					}else if (name.equals("info")) {
						// Each info start replaces the current model. A field tag seen before the
						// first info would call a setter on null, and the catch below would log
						// the resulting NullPointerException.
						mainMessageModel = new MainMessageModel();
					}else if (name.equals("typeid")) {
						// next() steps onto the element's text. For an empty element it lands on
						// the end tag instead, and String.valueOf then turns a null text into
						// "null". The loop's own next() continues from wherever this leaves the
						// parser.
						xmlPullParser.next();
						mainMessageModel.setTypeid(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("name")) {
						xmlPullParser.next();
						mainMessageModel.setName(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("content")) {
						xmlPullParser.next();
						mainMessageModel.setContent(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("picurl")) {
						xmlPullParser.next();
						mainMessageModel.setPicurl(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("title")) {
						xmlPullParser.next();
						mainMessageModel.setTitle(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("sendtime")) {
						xmlPullParser.next();
						mainMessageModel.setSendtime(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("sendway")) {
						xmlPullParser.next();
						mainMessageModel.setSendway(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("islookup")) {
						xmlPullParser.next();
						mainMessageModel.setIslookup(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("pcurl")) {
						xmlPullParser.next();
						mainMessageModel.setPcurl(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("wapurl")) {
						xmlPullParser.next();
						mainMessageModel.setWapurl(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("connectid")) {
						xmlPullParser.next();
						mainMessageModel.setConnectid(String.valueOf(xmlPullParser.getText()));
					}else if (name.equals("messageid")) {
						xmlPullParser.next();
						mainMessageModel.setMessageid(String.valueOf(xmlPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equals("info")) {
						// Appends the model being built. The reference is kept, so a field tag
						// after this end tag and before the next info start would still change the
						// model already in the list.
						arrayList.add(mainMessageModel);
					}
					break;
				}
				event = xmlPullParser.next();
			}
		} catch (Exception e) {
			// On any exception the list gathered so far is returned, not null, so a partial list
			// reaches the caller the same way a complete one does.
			Log.e("XmlPullParserException", e.getMessage());
		}

		return arrayList;
	}
	
}
