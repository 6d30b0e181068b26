/*
 * Parses JSON object text and reads one key as a string through a lazily created shared instance;
 * a missing key, an explicit JSON null and malformed text all yield null.
 */
package com.belreza.business.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static JsonUtils jsonUtils;

	public static JsonUtils getInstance() {
		if (jsonUtils == null)
			jsonUtils = new JsonUtils();

		return jsonUtils;
	}

	// 解析json
	public String parserJson(String jsonstr, String key) {

		try {
			JSONObject jObject = new JSONObject(jsonstr);
			if (!jObject.isNull(key)) {
				String result = jObject.getString(key);
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
