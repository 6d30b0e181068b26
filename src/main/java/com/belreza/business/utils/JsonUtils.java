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
	public String parserJson(String jsonstr, String debName) {

		try {
			JSONObject jObject = new JSONObject(jsonstr);
			if (!jObject.isNull(debName)) {
				String result = jObject.getString(debName);
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
