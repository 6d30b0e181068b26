/*
 * Turns an XML response string into a list of GoodSkuModel objects using a pull parser. The
 * constructor only stores the string, and getGoodSkuModels reads it in one forward pass. Each info
 * start tag creates a model, child elements fill it by tag name, and the info end tag appends it
 * to the list. A resultcode other than "0" stops the pass at once. Every field is kept as a
 * string, with no conversion.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.GoodSkuModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetGoodSkuListAnalysis {
	
	/**
	 * Raw response text; every call to getGoodSkuModels builds a fresh parser over it, so the
	 * method can be called more than once.
	 */
	private String xml;
	
	public GetGoodSkuListAnalysis(String xml){
		this.xml=xml;
	}

	/**
	 * Returns null when resultcode is anything but "0", even if some items were already parsed, and
	 * on a parse error, which it logs.
	 */
	public ArrayList<GoodSkuModel> getGoodSkuModels() {
		ArrayList<GoodSkuModel> goodSkuModels = null;
		GoodSkuModel goodSkuModel = null;

		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at the start event, so a document with no info elements
					// yields an empty list rather than null.
					goodSkuModels = new ArrayList<GoodSkuModel>();
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String resultCode = String.valueOf(mPullParser.nextText());
						// nextText leaves the parser on the resultcode end tag, which the loop's
						// next call then steps past; a value of "1", for example, returns null
						// before any later info is read.
						if (!resultCode.equals("0")) {
							return null;
						}
					} else if (parserName.equals("info")) {
						// Each info start replaces the current model. A field tag that comes
						// before the first info finds goodSkuModel null, and the catch below then
						// makes the whole call return null.
						goodSkuModel = new GoodSkuModel();
					} else if (parserName.equals("id")) {
						// next moves onto the element's text so getText can read it;
						// String.valueOf turns a null text into the string "null".
						mPullParser.next();
						goodSkuModel.setId(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skukey")){
						mPullParser.next();
						goodSkuModel.setSkukey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodskey")){
						mPullParser.next();
						goodSkuModel.setGoodskey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("vkey")){
						mPullParser.next();
						goodSkuModel.setVkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("price")){
						mPullParser.next();
						goodSkuModel.setPrice(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skuname")){
						mPullParser.next();
						goodSkuModel.setSkuname(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("status")){
						mPullParser.next();
						goodSkuModel.setStatus(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("addtime")){
						mPullParser.next();
						goodSkuModel.setAddtime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("upptime")){
						mPullParser.next();
						goodSkuModel.setUpptime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("stocknumber")){
						mPullParser.next();
						goodSkuModel.setStocknumber(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("stockunti")){
						mPullParser.next();
						goodSkuModel.setStockunti(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("postage")){
						mPullParser.next();
						goodSkuModel.setPostage(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("styleKey")){
						mPullParser.next();
						goodSkuModel.setStyleKey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skupic")){
						mPullParser.next();
						goodSkuModel.setSkupic(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skusalenum")){
						mPullParser.next();
						goodSkuModel.setSkusalenum(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skustock")){
						mPullParser.next();
						goodSkuModel.setSkustock(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("column1")){
						mPullParser.next();
						goodSkuModel.setColumn1(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("column2")){
						mPullParser.next();
						goodSkuModel.setColumn2(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("column3")){
						mPullParser.next();
						goodSkuModel.setColumn3(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skudesc")){
						mPullParser.next();
						goodSkuModel.setSkudesc(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						// A model is added only when its info element closes.
						goodSkuModels.add(goodSkuModel);
					}
					break;
				default:
					break;
				}
				// Advances to the next event. When a field branch has already moved onto an empty
				// element's end tag, this call steps past that tag, and only info end tags are
				// acted on.
				eventType = mPullParser.next();
			}
		} catch (Exception e) {
			// Every exception type, not only parser errors, is logged here under the same tag.
			Log.e("XmlPullParserException", e.getMessage());
			return null;
		}
		return goodSkuModels;

	}
}
