/*
 * Turns a refund-detail XML reply into a RefundDetailModel by walking pull-parser events over the
 * string given to the constructor. Start tags are matched by name at any nesting depth. A
 * resultcode other than "0" ends parsing with null, info creates the model, and each known field
 * tag copies its text into it through the matching setter. Every value, including amounts and
 * times, is kept as raw text. Parse and read errors are printed and swallowed, and the partly
 * filled model, or null, is returned.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.RefundDetailModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @描述:退款详情 xml解析
 */
public class RefundDetailAnalysis {
	
	/**
	 * Set once by the constructor and read on every call, so each call to getRefundDetailModel
	 * parses it again into a new model.
	 */
	private String xml;

	public RefundDetailAnalysis(String xml) {
		super();
		this.xml = xml;
	}


	/**
	 * Returns null when no info tag appears, when resultcode is not "0", or when parsing fails
	 * before info. Fields read before a second info tag are lost, because that tag replaces the
	 * model.
	 */
	public RefundDetailModel getRefundDetailModel(){
		RefundDetailModel refundDetailModel = null;
		XmlPullParser mPullParser;
		// Reassigned on each START_TAG event and only read inside the switch.
		String parserName = "";

		try {
			// 创建解析工厂
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			// 获取解析器
			mPullParser = mPullFactory.newPullParser();
			// 设置解析数据源
			mPullParser.setInput(new StringReader(xml));
			// 获取第一个事件类型
			int eventType = mPullParser.getEventType();
			// 如果不是文档结尾,就继续向下执行
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 获取当前标签的名字
					parserName = mPullParser.getName();

					if (parserName.equals("resultcode")) {
						// nextText() returns the text and leaves the parser on the end tag. The
						// check is exact, so "00" or "0 " returns null at once, even if fields
						// were already read.
						String resultCode = String.valueOf(mPullParser.nextText());
						
						if (!resultCode.equals("0") ) {
							return null;
						}
					} else if (parserName.equals("info")) {
						// Field branches below write into this object, so the reply has to open
						// info before any field tag.
						refundDetailModel = new RefundDetailModel();
					} else if (parserName.equals("refundid")) {
						mPullParser.next();
						refundDetailModel.setRefundid(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("ordercode")) {
						mPullParser.next();
						refundDetailModel.setOrdercode(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("userkey")) {
						mPullParser.next();
						refundDetailModel.setUserkey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("goodsordercode")) {
						mPullParser.next();
						refundDetailModel.setGoodsordercode(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("oredershopcode")) {
						mPullParser.next();
						refundDetailModel.setOredershopcode(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("refundmoney")) {
						mPullParser.next();
						// The amount is stored as sent, so "12.50" stays "12.50", and
						// <refundmoney></refundmoney> becomes the string "null".
						refundDetailModel.setRefundmoney(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("refundstatus")) {
						mPullParser.next();
						refundDetailModel.setRefundstatus(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("address")) {
						mPullParser.next();
						refundDetailModel.setAddress(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("refundreason")) {
						mPullParser.next();
						refundDetailModel.setRefundreason(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("refundkey")) {
						mPullParser.next();
						refundDetailModel.setRefundkey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("refundtype")) {
						mPullParser.next();
						refundDetailModel.setRefundtype(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("refundtypename")) {
						mPullParser.next();
						refundDetailModel.setRefundtypename(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("applycause")) {
						mPullParser.next();
						refundDetailModel.setApplycause(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("applycausename")) {
						mPullParser.next();
						refundDetailModel.setApplycausename(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("skukey")) {
						mPullParser.next();
						refundDetailModel.setSkukey(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("waybillcode")) {
						mPullParser.next();
						refundDetailModel.setWaybillcode(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("sendtime")) {
						mPullParser.next();
						refundDetailModel.setSendtime(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("sendtype")) {
						mPullParser.next();
						refundDetailModel.setSendtype(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("logisticscompany")) {
						mPullParser.next();
						refundDetailModel.setLogisticscompany(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("agreerefundtime")) {
						mPullParser.next();
						refundDetailModel.setAgreerefundtime(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("refundtime")) {
						mPullParser.next();
						refundDetailModel.setRefundtime(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("receivertime")) {
						mPullParser.next();
						refundDetailModel.setReceivertime(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("refuseexplain")) {
						mPullParser.next();
						refundDetailModel.setRefuseexplain(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("status")) {
						mPullParser.next();
						// Tags are matched by name alone, so a status element anywhere after info
						// is read into the model, whatever its parent.
						refundDetailModel.setStatus(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("affixurl")) {
						mPullParser.next();
						refundDetailModel.setAffixurl(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("refundmaxmoney")) {
						mPullParser.next();
						refundDetailModel.setRefundmaxmoney(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("goodsstatus")) {
						mPullParser.next();
						refundDetailModel.setGoodsstatus(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("orderstatus")) {
						mPullParser.next();
						refundDetailModel.setOrderstatus(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("moneyinfo")) {
						mPullParser.next();
						refundDetailModel.setMoneyinfo(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("pricemarkkey")) {
						mPullParser.next();
						refundDetailModel.setPricemarkkey(String.valueOf(mPullParser.getText()));
					}
					break;
				default:
					break;
				}
				// In the next()/getText() branches the parser sits on the text, so this step moves
				// to the element's end tag. After nextText() it moves past the end tag.
				eventType = mPullParser.next();
			}

		} catch (XmlPullParserException e) {
			// After an error the loop stops, and the method returns whatever model was built so
			// far.
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}

		return refundDetailModel;

	}
}
