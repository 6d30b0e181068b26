/*
 * Reads a settlement-summary XML response into a HistoryOrderModel that holds up to three
 * AccountModel objects, one each for predatesettle, premonthsettle and preyearsettle.
 * getHistoryOrderList creates the parent at the info start tag and creates each AccountModel at
 * its section start tag. Each AccountModel is filled from suffixed child tags such as
 * ordercountdate or moneytotalmonth and handed to the parent when its section end tag closes. The
 * suffix on a child tag, not the section it sits in, picks the target model. A resultcode other
 * than "0" returns null, and any exception is printed before whatever was built so far is
 * returned.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.AccountModel;
import com.belreza.business.model.HistoryOrderModel;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetHistoryOrderAnalysis {
	
	private String mXml;
	
	
	public GetHistoryOrderAnalysis(String xml){
		this.mXml=xml;
	}
	
	public HistoryOrderModel getHistoryOrderList() {
		// Stays null if no info start tag appears, so the method can return null even when no
		// error occurs.
		HistoryOrderModel historyOrderModel = null;
		AccountModel predateModel = null;
		AccountModel premonthModel = null;
		AccountModel preyearModel  = null;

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
						// Lower-case resultcode, the same spelling as in the SKU list parser.
						if (parserName.equals("resultcode")) {
							String resultCode = String.valueOf(mPullParser.nextText());
							if (!resultCode.equals("0")) {
								return null;
							}
						} else if (parserName.equals("info")) {
							// A second info start tag would replace the parent and drop the
							// sections already attached to the first.
							historyOrderModel = new HistoryOrderModel();
						}else if (parserName.equals("predatesettle")) {
							predateModel = new AccountModel();
						}else if(parserName.equals("ordercountdate")){
							// For example, an ordercountdate element with text "5" stores "5" in
							// predateModel wherever it sits; if predatesettle has not opened yet,
							// predateModel is null, and the resulting exception ends parsing.
							mPullParser.next();
							predateModel.setOrdercount(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("moneytotaldate")){
							mPullParser.next();
							predateModel.setMoneytotal(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("moneysettledate")){
							mPullParser.next();
							predateModel.setMoneysettle(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("moneycomdate")){
							mPullParser.next();
							predateModel.setMoneycom(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("refundmoneydate")){
							mPullParser.next();
							predateModel.setRefundmoney(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("premonthsettle")){
							premonthModel = new AccountModel();
						}else if(parserName.equals("ordercountmonth")){
							mPullParser.next();
							premonthModel.setOrdercount(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("moneytotalmonth")){
							mPullParser.next();
							premonthModel.setMoneytotal(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("moneysettlemonth")){
							mPullParser.next();
							premonthModel.setMoneysettle(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("moneycommonth")){
							mPullParser.next();
							premonthModel.setMoneycom(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("refundmoneymonth")){
							mPullParser.next();
							premonthModel.setRefundmoney(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("preyearsettle")){
							preyearModel = new AccountModel();
						}if(parserName.equals("ordercountyear")){
							mPullParser.next();
							preyearModel.setOrdercount(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("moneytotalyear")){
							mPullParser.next();
							preyearModel.setMoneytotal(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("moneysettleyear")){
							mPullParser.next();
							preyearModel.setMoneysettle(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("moneycomyear")){
							mPullParser.next();
							preyearModel.setMoneycom(String.valueOf(mPullParser.getText()));
						}else if(parserName.equals("refundmoneyyear")){
							mPullParser.next();
							preyearModel.setRefundmoney(String.valueOf(mPullParser.getText()));
						}
						break;
					case XmlPullParser.END_TAG:
						String pName = mPullParser.getName();
						// Sections are attached only when they close; a section end tag seen
						// before info opens finds historyOrderModel null.
						if (pName.equals("predatesettle")) {
							historyOrderModel.setPredateModel(predateModel);
						}
						if(pName.equals("premonthsettle")){
							historyOrderModel.setPremonthModel(premonthModel);
						}
						if(pName.equals("preyearsettle")){
							historyOrderModel.setPreyearModel(preyearModel);
						}
						break;
					default:
						break;
					}
					eventType = mPullParser.next();
				}
		} catch (Exception e) {
			// Errors are not rethrown. The caller receives whatever was built before the failure,
			// possibly with sections missing, or null if info had not opened.
			e.printStackTrace();
		}
		return historyOrderModel;

	}

}
