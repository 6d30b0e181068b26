package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.GoodSkuModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a goods SKU list response into one GoodSkuModel per info element.
 */
public class GetGoodSkuListAnalysis {
	
	private String xml;
	
	public GetGoodSkuListAnalysis(String xml){
		this.xml=xml;
	}

	/**
	 * Returns null when resultcode is anything but "0", even if some items were already parsed, and
	 * on a parse error, which it logs.
	 */
	public ArrayList<GoodSkuModel> getMessageTypeModels() {
		ArrayList<GoodSkuModel> mainClassifyModels = null;
		GoodSkuModel mainClassifyModel = null;

		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			// A fresh parser reports START_DOCUMENT first, so the list below is always created
			// before any tag is handled.
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created here rather than at declaration, so a document with no
					// info elements still yields an empty list, not null.
					mainClassifyModels = new ArrayList<GoodSkuModel>();
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					// The match is exact: surrounding whitespace or another code makes the whole
					// call return null.
					if (parserName.equals("resultcode")) {
						// nextText() consumes the text and leaves the parser on the closing tag,
						// so the loop's next() moves past it.
						String resultCode = String.valueOf(mPullParser.nextText());
						if (!resultCode.equals("0")) {
							return null;
						}
					} else if (parserName.equals("info")) {
						// Field tags below write into this model, so they are expected only inside
						// an info element.
						mainClassifyModel = new GoodSkuModel();
					} else if (parserName.equals("id")) {
						// Steps onto the element's text. The loop's next() then lands on this
						// field's end tag, which the END_TAG branch ignores.
						mPullParser.next();
						// getText() returns a String, so this calls valueOf(Object): a null text
						// becomes the literal string "null".
						mainClassifyModel.setId(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skukey")){
						mPullParser.next();
						mainClassifyModel.setSkukey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("goodskey")){
						mPullParser.next();
						mainClassifyModel.setGoodskey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("vkey")){
						mPullParser.next();
						mainClassifyModel.setVkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("price")){
						mPullParser.next();
						mainClassifyModel.setPrice(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skuname")){
						mPullParser.next();
						mainClassifyModel.setSkuname(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("status")){
						mPullParser.next();
						mainClassifyModel.setStatus(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("addtime")){
						mPullParser.next();
						mainClassifyModel.setAddtime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("upptime")){
						mPullParser.next();
						mainClassifyModel.setUpptime(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("stocknumber")){
						mPullParser.next();
						mainClassifyModel.setStocknumber(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("stockunti")){
						mPullParser.next();
						mainClassifyModel.setStockunti(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("postage")){
						mPullParser.next();
						mainClassifyModel.setPostage(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("styleKey")){
						mPullParser.next();
						mainClassifyModel.setStyleKey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skupic")){
						mPullParser.next();
						mainClassifyModel.setSkupic(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skusalenum")){
						mPullParser.next();
						mainClassifyModel.setSkusalenum(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skustock")){
						mPullParser.next();
						mainClassifyModel.setSkustock(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("column1")){
						mPullParser.next();
						mainClassifyModel.setColumn1(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("column2")){
						mPullParser.next();
						mainClassifyModel.setColumn2(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("column3")){
						mPullParser.next();
						mainClassifyModel.setColumn3(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("skudesc")){
						mPullParser.next();
						mainClassifyModel.setSkudesc(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						// Items are added only when info closes, in document order. The same
						// instance keeps receiving fields until the next info opens.
						mainClassifyModels.add(mainClassifyModel);
					}
					break;
				default:
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (Exception e) {
			Log.e("XmlPullParserException", e.getMessage());
			return null;
		}
		return mainClassifyModels;

	}
}
