/*
 * Parses a consultation-message XML response into one MessageFartherModel that holds a noreply
 * value and a list of MessageModel entries. getMessageModels walks the events once. Each info
 * start tag begins a new MessageModel, child tags fill it by name, and each info end tag appends
 * it to a local list. The body end tag attaches that list to the parent model, while noreply is
 * written straight onto the parent. A resultCode other than "0" ends the walk with null.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.MessageFartherModel;
import com.belreza.business.model.MessageModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetGoodsConsultAnalysis {

	private String mXml;

	public GetGoodsConsultAnalysis(String xml) {
		this.mXml = xml;
	}

	/**
	 * Returns null when resultCode is not "0", and on a parse or IO error, which it logs. Other
	 * runtime exceptions are not caught.
	 */
	public MessageFartherModel getMessageModels() {
		// Created up front, so noreply can be stored whenever it appears, before or after the info
		// entries.
		MessageFartherModel  messageFartherModel  = new MessageFartherModel();
		
		ArrayList<MessageModel> messageModels = null;
		MessageModel messageModel = null;

		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// This local list reaches the result only at the body end tag; without a body
					// element, setMessageModels is never called on the returned model.
					messageModels = new ArrayList<MessageModel>();
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// The tag here is resultCode with a capital C; matching is case-sensitive, so
					// a resultcode tag would be ignored and parsing would go on.
					if (parserName.equals("resultCode")) {
						String resultCode = String.valueOf(mPullParser.nextText());
						if (!resultCode.equals("0")) {
							return null;
						}
					} else if (parserName.equals("info")) {
						messageModel = new MessageModel();
					} else if (parserName.equals("noreply")) {
						// Unlike the other fields, this value goes to the parent model, so it does
						// not need an open info element.
						mPullParser.next();
						messageFartherModel.setNoreply(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("msgkey")){
						mPullParser.next();
						// Needs an earlier info start tag, because until then messageModel is
						// null.
						messageModel.setMsgkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodskey")){
						mPullParser.next();
						messageModel.setGoodskey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shopkey")){
						mPullParser.next();
						messageModel.setShopkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodsname")){
						mPullParser.next();
						messageModel.setGoodsname(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("userkey")){
						mPullParser.next();
						messageModel.setUserkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("username")){
						mPullParser.next();
						messageModel.setUsername(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("msginfo")){
						mPullParser.next();
						messageModel.setMsginfo(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("time")){
						mPullParser.next();
						messageModel.setTime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("replystatus")){
						mPullParser.next();
						messageModel.setReplystatus(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("headportrait")){
						mPullParser.next();
						messageModel.setHeadportrait(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("replyinfo")){
						mPullParser.next();
						messageModel.setReplyinfo(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodspics")){
						mPullParser.next();
						messageModel.setGoodspics(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("status")){
						mPullParser.next();
						messageModel.setStatus(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("islookup")){
						mPullParser.next();
						messageModel.setIslookup(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("shoplookup")){
						mPullParser.next();
						messageModel.setShoplookup(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					String pName = mPullParser.getName();
					if (pName.equals("info")) {
						messageModels.add(messageModel);
					}
					// Checked separately from info. When body closes, every info closed inside it
					// is already in the list; if body appears again, the same list object is set
					// again.
					if(pName.equals("body")){
						messageFartherModel.setMessageModels(messageModels);
					}
					break;
				default:
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e("IOException",e.getMessage());
			return null;
		}
		// Reached when the document ends without a failing resultCode, including a response that
		// has no resultCode element at all.
		return messageFartherModel;
	}
}
