/*
 * Reads a shop key XML response into a ShopkeyModel, or returns null when the response's
 * resultcode is anything but "0". One XmlPullParser pass copies the text of each known tag into
 * its setter and passes over unknown tags. Parse and IO errors are logged and the partly filled
 * model is returned. A null result therefore comes only from a failing result code.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.ShopkeyModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShopkeyAnalysis {
	/**
	 * XML kept from construction and parsed anew on each call.
	 */
	private String mXml;

	public ShopkeyAnalysis(String xml) {
		this.mXml = xml;
	}
	
	public ShopkeyModel getShopModel(){
		ShopkeyModel shopkeyModel = new ShopkeyModel(); 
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

					if (parserName.equals("resultcode")) {
						// nextText gives "" for an empty element, and "" is not "0", so
						// <resultcode/> also makes the method return null.
						String resultCode = String.valueOf(mPullParser.nextText());
						// any result code other than "0" means failure
						if (!resultCode.equals("0")) {
							// Returns at once and drops every field read so far, so a non-zero
							// code placed after the shop fields still yields null. A response with
							// no resultcode tag never takes this path.
							return null;
						}
					} else if(parserName.equals("shopkey")){
						// next moves onto the element's text. An empty element leaves the parser
						// on its end tag, where getText gives null, and String.valueOf stores the
						// text "null".
						mPullParser.next();
						String shopKey = String.valueOf(mPullParser.getText());
						shopkeyModel.setShopkey(shopKey);
						           
					} else if ( parserName.equals("businesslic")) {
						mPullParser.next();
						String businesslic = String.valueOf(mPullParser.getText());
						shopkeyModel.setBusinesslic(businesslic);

					} else if (parserName.equals("businesslicpic")) {
						mPullParser.next();
						String businesslicpic = String.valueOf(mPullParser.getText());
						shopkeyModel.setBusinesslicpic(businesslicpic);

					} else if (parserName.equals("taxid")) {
						mPullParser.next();
						String taxid = String.valueOf(mPullParser.getText());
						shopkeyModel.setTaxid(taxid);

					} else if (parserName.equals("organid")) {
						mPullParser.next();
						String organid = String.valueOf(mPullParser.getText());
						shopkeyModel.setOrganid(organid);

					} else if (parserName.equals("legalperson")) {
						mPullParser.next();
						String legalperson = String
								.valueOf(mPullParser.getText());
						shopkeyModel.setLegalperson(legalperson);

					} else if (parserName.equals("idtype")) {
						mPullParser.next();
						String idtype = String.valueOf(mPullParser.getText());
						shopkeyModel.setIdtype(idtype);

					} else if (parserName.equals("idnum")) {
						mPullParser.next();
						String idnum = String.valueOf(mPullParser.getText());
						shopkeyModel.setIdnum(idnum);

					} else if (parserName.equals("idcard")) {
						mPullParser.next();
						String idcard = String.valueOf(mPullParser.getText());
						shopkeyModel.setIdcard(idcard);

					} else if (parserName.equals("idcard2")) {
						mPullParser.next();
						String idcard2 = String.valueOf(mPullParser.getText());
						shopkeyModel.setIdcard2(idcard2);

					} else if (parserName.equals("openingbank")) {
						mPullParser.next();
						String openingbank = String.valueOf(mPullParser.getText());
						shopkeyModel.setOpeningbank(openingbank);

					} else if (parserName.equals("openingname")) {
						mPullParser.next();
						String openingname = String.valueOf(mPullParser.getText());
						shopkeyModel.setOpeningname(openingname);

					} else if (parserName.equals("billaccount")) {
						mPullParser.next();
						String billaccount = String.valueOf(mPullParser.getText());
						shopkeyModel.setBillaccount(billaccount);
					}else if (parserName.equals("foodsafetypic")) {
						mPullParser.next();
						String foodsafetypic = String.valueOf(mPullParser.getText());
						shopkeyModel.setFoodsafetypic(foodsafetypic);
					}
					break;
				case XmlPullParser.END_TAG:
					mPullParser.getName();
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		// Also reached after a logged error, with only the fields read before it set.
		return shopkeyModel;
	}

}
