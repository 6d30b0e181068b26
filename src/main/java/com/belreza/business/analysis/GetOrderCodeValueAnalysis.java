/*
 * Extracts the text of the first codevalue element from an XML response. It returns null when the
 * response reports a non-zero resultcode, has no codevalue tag, or fails to parse.
 */
package com.belreza.business.analysis;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetOrderCodeValueAnalysis {

	String xml;

	public GetOrderCodeValueAnalysis(String xml) {
		this.xml = xml;

	}

	public String getOrderValue() {
		// Never assigned, so every return except the codevalue branch gives null.
		String codevalue = null;
		try {
			XmlPullParserFactory lXmlPullParserFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser xmlPullParser;

			xmlPullParser = lXmlPullParserFactory.newPullParser();
			xmlPullParser.setInput(new StringReader(xml));

			int type = xmlPullParser.getEventType();

			while ((type != XmlPullParser.END_DOCUMENT)) {
				switch (type) {
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equals("resultcode")) {
						String resultcode = String.valueOf(xmlPullParser.nextText());
						if (!resultcode.equals("0")) {
							return codevalue;
						}
					}else if (name.equals("codevalue")) {
						xmlPullParser.next();
						// Returns on the first match, so later codevalue elements are ignored, and
						// a resultcode placed after this tag is never checked.
						return String.valueOf(xmlPullParser.getText());
					}
					break;
				}
				type = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			// Parse and I/O failures are printed rather than rethrown, and the method falls
			// through to return null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return codevalue;

	}

}
