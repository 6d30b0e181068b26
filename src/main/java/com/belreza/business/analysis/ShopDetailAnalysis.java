/*
 * Turns one XML response string into a ShopModel in a single forward pass of an XmlPullParser over
 * the text held since construction. Each recognised start tag has its following text copied into
 * one setter. Each activitylist element opens a ShopActivityModel, which collects the activity
 * tags and is appended to a lazily made list when the element closes. Tags are matched by name
 * alone at any depth, so a shop tag such as shopname inside an activitylist still lands on the
 * shop model. The activity list is attached to the model only after the loop, so it is attached
 * even when a parse error is logged.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.ShopActivityModel;
import com.belreza.business.model.ShopModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShopDetailAnalysis {
	/**
	 * Raw XML kept until getShopModel runs; each call parses it again from the start with a new
	 * parser and builds a new model.
	 */
	private String mXml;

	public ShopDetailAnalysis(String xml) {
		this.mXml = xml;
	}

	/**
	 * Each resultcode tag starts a fresh shopModel and drops what was read before it, so it has to
	 * come before every other shop field. Without one, the model keeps a null resultcode, which the
	 * callers report as a failure. Parse and IO errors are only logged, and the fields read before
	 * the error stay on the model.
	 */
	public ShopModel getShopModel() {
		// Lets the method return a model even when the XML fails or ends before any resultcode
		// tag; the resultcode branch replaces it.
		ShopModel shopModel = new ShopModel();
		// Points at the activity opened by the latest activitylist tag until the next one starts,
		// so activity tags always write into whichever element opened last.
		ShopActivityModel activityModel = null;
		// Stays null when no activitylist tag appears, and the shop model then gets a null list
		// rather than an empty one.
		ArrayList<ShopActivityModel> activityModels = null;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			// mXml must not be null, because the StringReader constructor reads its length and
			// would throw a NullPointerException, which neither catch clause below handles.
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			// Each pass handles the current event and then advances once at the bottom. TEXT
			// events, including those of unrecognised tags, fall outside the switch and are passed
			// over this way.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// nextText reads the element's text and leaves the parser on its end tag. It
					// returns an empty string for an empty element and throws
					// XmlPullParserException if the element contains a child tag.
					if (parserName.equals("resultcode")) {
						shopModel = new ShopModel();
						String resultCode = String
								.valueOf(mPullParser.nextText());
						shopModel.setResultcode(resultCode);
					}

					else if (parserName.equals("resultdesc")) {
						// For every other field, next moves onto the text event and getText reads
						// it, and the bottom next then reaches the end tag. An empty element
						// leaves the parser on its end tag instead, where getText gives null and
						// String.valueOf stores the four-character text "null". For example,
						// <resultdesc/> sets resultdesc to "null", while <resultcode/> sets
						// resultcode to "".
						mPullParser.next();
						String resultDesc = String.valueOf(mPullParser
								.getText());
						shopModel.setResultdesc(resultDesc);

					} else if (parserName.equals("shopkey")) {
						mPullParser.next();
						String shopKey = String.valueOf(mPullParser.getText());
						shopModel.setShopKey(shopKey);

					} else if (parserName.equals("shopname")) {
						mPullParser.next();
						String shopName = String.valueOf(mPullParser.getText());
						shopModel.setShopName(shopName);

					} else if (parserName.equals("shoplogo")) {
						mPullParser.next();
						String shopLogo = String.valueOf(mPullParser.getText());
						shopModel.setShopLogo(shopLogo);

					} else if (parserName.equals("shopdesc")) {
						mPullParser.next();
						String shopDesc = String.valueOf(mPullParser.getText());
						shopModel.setShopDesc(shopDesc);

					} else if (parserName.equals("shopnature")) {
						mPullParser.next();
						String shopnature = String.valueOf(mPullParser
								.getText());
						shopModel.setShopnature(shopnature);

					} else if (parserName.equals("shoptype")) {
						mPullParser.next();
						String shopType = String.valueOf(mPullParser.getText());
						shopModel.setShoptype(shopType);

					} else if (parserName.equals("shopaddress")) {
						mPullParser.next();
						String address = String.valueOf(mPullParser.getText());
						shopModel.setShopAddress(address);

					} else if (parserName.equals("shopwebsite")) {
						mPullParser.next();
						String shopWebSite = String.valueOf(mPullParser
								.getText());
						shopModel.setShopWebSite(shopWebSite);

					} else if (parserName.equals("postalcode")) {
						mPullParser.next();
						String zipcode = String.valueOf(mPullParser.getText());
						shopModel.setZipcode(zipcode);

					} else if (parserName.equals("isjoin")) {
						mPullParser.next();
						String isjoin = String.valueOf(mPullParser.getText());
						shopModel.setIsjoin(isjoin);

					} else if (parserName.equals("ischain")) {
						mPullParser.next();
						String ischain = String.valueOf(mPullParser.getText());
						shopModel.setIschain(ischain);

					} else if (parserName.equals("isswiping")) {
						mPullParser.next();
						String ispunch = String.valueOf(mPullParser.getText());
						// The tags isswiping, ispark, provice and postalcode feed setters with
						// other names (setIspunch, setIsstop, setProvince, setZipcode), so trace
						// these fields by tag name rather than setter name.
						shopModel.setIspunch(ispunch);

					} else if (parserName.equals("ispark")) {
						mPullParser.next();
						String isstop = String.valueOf(mPullParser.getText());
						shopModel.setIsstop(isstop);

					} else if (parserName.equals("iswifi")) {
						mPullParser.next();
						String iswifi = String.valueOf(mPullParser.getText());
						shopModel.setIswifi(iswifi);

					} else if (parserName.equals("businesshours")) {
						mPullParser.next();
						String businesshours = String.valueOf(mPullParser
								.getText());
						shopModel.setBusinesshours(businesshours);

					} else if (parserName.equals("weixin")) {
						mPullParser.next();
						String weixin = String.valueOf(mPullParser.getText());
						shopModel.setWeixin(weixin);

					} else if (parserName.equals("linkman")) {
						mPullParser.next();
						String linkman = String.valueOf(mPullParser.getText());
						shopModel.setLinkman(linkman);

					} else if (parserName.equals("linkmantel")) {
						mPullParser.next();
						String linkmantel = String.valueOf(mPullParser
								.getText());
						shopModel.setLinkmantel(linkmantel);

					} else if (parserName.equals("provice")) {
						mPullParser.next();
						String provice = String.valueOf(mPullParser.getText());
						shopModel.setProvince(provice);

					} else if (parserName.equals("city")) {
						mPullParser.next();
						String city = String.valueOf(mPullParser.getText());
						shopModel.setCity(city);

					} else if (parserName.equals("area")) {
						mPullParser.next();
						String area = String.valueOf(mPullParser.getText());
						shopModel.setArea(area);

					} else if (parserName.equals("street")) {
						mPullParser.next();
						String street = String.valueOf(mPullParser.getText());
						shopModel.setStreet(street);

					} else if (parserName.equals("longitude")) {
						mPullParser.next();
						String longitude = String.valueOf(mPullParser
								.getText());
						shopModel.setLongitude(longitude);

					} else if (parserName.equals("latitude")) {
						mPullParser.next();
						String latitude = String.valueOf(mPullParser.getText());
						shopModel.setLatitude(latitude);

					} else if (parserName.equals("userkey")) {
						mPullParser.next();
						String userKey = String.valueOf(mPullParser.getText());
						shopModel.setUserKey(userKey);

					} else if (parserName.equals("shoppic")) {
						mPullParser.next();
						String shopPic = String.valueOf(mPullParser.getText());
						shopModel.setShopPic(shopPic);

					} else if (parserName.equals("headpic")) {
						mPullParser.next();
						String headpic = String.valueOf(mPullParser.getText());
						shopModel.setHeadPic(headpic);

					} else if (parserName.equals("servicetel")) {
						mPullParser.next();
						String servicetel = String.valueOf(mPullParser
								.getText());
						shopModel.setServicetel(servicetel);

					} else if (parserName.equals("status")) {
						mPullParser.next();
						String status = String.valueOf(mPullParser.getText());
						shopModel.setStatus(status);

					} else if (parserName.equals("distance")) {
						mPullParser.next();
						String distance = String.valueOf(mPullParser.getText());
						shopModel.setDistance(distance);

					} else if (parserName.equals("shopnotice")) {
						mPullParser.next();
						String shopnotice = String.valueOf(mPullParser
								.getText());
						shopModel.setShopnotice(shopnotice);

					} else if (parserName.equals("isinbusiness")) {
						mPullParser.next();
						String isinbusiness = String.valueOf(mPullParser
								.getText());
						shopModel.setIsinbusiness(isinbusiness);

					} else if (parserName.equals("businessstatus")) {
						mPullParser.next();
						String businessstatus = String.valueOf(mPullParser
								.getText());
						shopModel.setBusinessstatus(businessstatus);

					} else if (parserName.equals("shoptel")) {
						mPullParser.next();
						String shoptel = String.valueOf(mPullParser.getText());
						shopModel.setShoptel(shoptel);
					} else if (parserName.equals("activitylist")) {
						// Created on the first activitylist only, so every later element appends
						// to the same list in document order.
						if (null == activityModels) {
							activityModels = new ArrayList<ShopActivityModel>();
						}
						// Activity tags write into this object, so they are expected inside an
						// activitylist element; a second activitylist replaces it with a fresh
						// one.
						activityModel = new ShopActivityModel();
					} else if (parserName.equals("activityreleaseid")) {
						mPullParser.next();
						String activityreleaseid = String.valueOf(mPullParser
								.getText());
						activityModel.setActivityreleaseid(activityreleaseid);
					} else if (parserName.equals("discountdescribe")) {
						mPullParser.next();
						String discountdescribe = String.valueOf(mPullParser
								.getText());
						activityModel.setDiscountdescribe(discountdescribe);
					} else if (parserName.equals("activityname")) {
						mPullParser.next();
						String activityName = String.valueOf(mPullParser
								.getText());
						activityModel.setActivityname(activityName);
					} else if (parserName.equals("typename")) {
						mPullParser.next();
						String typeName = String.valueOf(mPullParser.getText());
						activityModel.setTypename(typeName);
					} else if (parserName.equals("icon")) {
						mPullParser.next();
						String icon = String.valueOf(mPullParser.getText());
						activityModel.setIcon(icon);
					}

					break;
				// Other end tags need no handling, because each field was already stored at its
				// start tag.
				case XmlPullParser.END_TAG:
					String parserName2 = mPullParser.getName();
					if (parserName2.equals("activitylist")) {
						// Appends the activity this element opened, so two activitylist elements
						// give a two-item list in document order.
						activityModels.add(activityModel);
					}
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// On either error control jumps past the loop. The activities closed before the error
			// are still attached below, and a model is returned rather than null.
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		// Attached once here rather than at each end tag, which also covers the error paths above.
		shopModel.setActivityModels(activityModels);
		return shopModel;
	}

}
