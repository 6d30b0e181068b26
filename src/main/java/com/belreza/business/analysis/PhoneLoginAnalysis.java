/*
 * Reads a verification-code login XML reply into a LoginInfoModel, using the same pull-parser walk
 * over the constructor's string and recognising six tags. No result code is checked and exceptions
 * propagate, so callers decide success from resultcode.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.LoginInfoModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @描述: 验证码登陆 xml解析
 * @类名: PhoneLoginAnalysis
 */
public class PhoneLoginAnalysis {
	private String mXml;

	public PhoneLoginAnalysis(String mXml) {
		this.mXml = mXml;
	}

	public LoginInfoModel getLoginInfo() throws IOException,
			XmlPullParserException {
		// Created before parsing, so the result is never null, even for a reply with no known tag.
		LoginInfoModel loginInfoModel = new LoginInfoModel();
		XmlPullParser mPullParser;

		// 创建解析工厂
		XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
		// 获取解析器
		mPullParser = mPullFactory.newPullParser();
		// 设置解析数据源
		mPullParser.setInput(new StringReader(mXml));
		// 获取第一个事件类型
		int eventType = mPullParser.getEventType();
		// 如果不是文档结尾,就继续向下执行
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// 获取当前标签的名字
				String parserName = mPullParser.getName();
				if (parserName.equals("resultcode")) {
					String resultCode = mPullParser.nextText();
					loginInfoModel.setResultcode(resultCode);
				} else if (parserName.equals("resultdesc")) {
					String resultDesc = mPullParser.nextText();
					loginInfoModel.setResultdesc(resultDesc);
				} else if (parserName.equals("token")) {
					mPullParser.next();
					loginInfoModel.setToken(String.valueOf(mPullParser.getText()));
				}else if (parserName.equals("userkey")) {
					mPullParser.next();
					loginInfoModel.setToken(String.valueOf(mPullParser.getText()));
				}else if (parserName.equals("shopkey")) {
					mPullParser.next();
					loginInfoModel.setShopkey(String.valueOf(mPullParser.getText()));
				}else if (parserName.equals("desc")) {
					mPullParser.next();
					// desc is read with the same next()/getText() pair, so an empty element stores
					// the string "null".
					loginInfoModel.setDesc(String.valueOf(mPullParser.getText()));
				}
				break;
			default:
				break;
			}
			eventType = mPullParser.next();
		}

		return loginInfoModel;
	}
}
