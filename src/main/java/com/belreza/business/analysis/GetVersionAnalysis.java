/*
 * Turns a version-check XML reply into a VersionListModel by walking pull-parser events over the
 * string given to the constructor. Start tags are matched by name at any depth. A resultcode other
 * than "0" ends with null, an info tag creates the model, and each later known field tag has its
 * text copied into it. Parse and read errors are logged rather than thrown, and the model built so
 * far is returned.
 */
package com.belreza.business.analysis;

import android.util.Log;

import com.belreza.business.model.VersionListModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取软件版本xml解析
 * @ClassName: GetVersionAnalysis 
 */
public class GetVersionAnalysis {
	private String mXml;
	public GetVersionAnalysis(String xml) {
	this.mXml = xml;
}
	
	/**
	 * Returns null when no info tag was seen. A second info tag replaces the model and drops the
	 * fields read before it.
	 */
	public VersionListModel getVersionDetailModel() {
		VersionListModel versionListModel = null;
		XmlPullParser mPullParser;
		try {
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
						
						String resultCode = String.valueOf(mPullParser.nextText());
						
						// The match is exact, so "1" or "0 " with a trailing space gives null,
						// even if the tag comes after info and its fields.
						if (!resultCode.equals("0") ) {
							return null;
						}

						// 判断是对应标签内容赋值
					} else if (parserName.equals("info")) {
						
						// Field branches below write into this object, so the reply has to open
						// info before any field tag.
						versionListModel = new VersionListModel();
					} else if (parserName.equals("versioncode")) {
						// 取得下一个事件类型
						mPullParser.next();
						// next() moves onto the element's text. For an empty element such as
						// <versioncode/> it lands on the end tag instead, where getText() gives
						// null and String.valueOf stores the string "null".
						versionListModel.setVersioncode(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("isdownload")) {
						mPullParser.next();
						versionListModel.setIsDownload(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("versionurl")) {
						mPullParser.next();
						versionListModel.setVersionurl(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("versiondesc")) {
						mPullParser.next();
						versionListModel.setVersiondesc(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("addtime")) {
						mPullParser.next();
						versionListModel.setAddtime(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("status")) {
						mPullParser.next();
						versionListModel.setStatus(String.valueOf(mPullParser.getText()));
					}
					break;
				default:
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e1) {
			Log.e("IOException", e1.getMessage());
		}
		return versionListModel;
	}
}
