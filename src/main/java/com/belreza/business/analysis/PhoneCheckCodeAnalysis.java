/*
 * Reads a verification-code XML reply into a CheckCodeModel by walking pull-parser events over the
 * constructor's string and copying the text of six known tags. The model exists from the start, so
 * a reply with none of these tags returns an empty model rather than null. Parse and read
 * exceptions go to the caller.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.CheckCodeModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取验证码 xml解析
 * @ClassName: PhoneCheckCodeAnalysis 
 */
public class PhoneCheckCodeAnalysis {
	private String mXml;

	public PhoneCheckCodeAnalysis(String mXml) {
		this.mXml = mXml;
	}

	public CheckCodeModel getPhoneCode() throws IOException,
			XmlPullParserException {
		CheckCodeModel checkCodeModel = new CheckCodeModel();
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
					// nextText() reads the element's text and leaves the parser on its end tag, so
					// the loop's next() resumes after the element. A repeated tag overwrites the
					// earlier value.
					String resultCode = mPullParser.nextText();
					checkCodeModel.setResultcode(resultCode);
				} else if (parserName.equals("resultdesc")) {
					String resultDesc = mPullParser.nextText();
					checkCodeModel.setResultdesc(resultDesc);
				} else if (parserName.equals("code")) {
					mPullParser.next();
					// The code is kept as text. <code></code> stores the string "null" because
					// getText() returns null on an end tag.
					checkCodeModel.setCode(String.valueOf(mPullParser.getText()));
				}else if (parserName.equals("telephone")) {
					mPullParser.next();
					checkCodeModel.setTelephone(String.valueOf(mPullParser.getText()));
				}else if (parserName.equals("status")) {
					mPullParser.next();
					checkCodeModel.setStatus(String.valueOf(mPullParser.getText()));
				}else if (parserName.equals("sendtime")) {
					mPullParser.next();
					checkCodeModel.setSendTime(String.valueOf(mPullParser.getText()));
				}
				break;
			default:
				break;
			}
			eventType = mPullParser.next();
		}

		return checkCodeModel;
	}
}
