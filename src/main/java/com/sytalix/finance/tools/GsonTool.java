package com.sytalix.finance.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 取值（org.json）。A missing key, a JSON null or text that is not JSON gives "" (never
 * null); a missing array gives an empty one. Objects and arrays come back as their JSON text.
 */
public class GsonTool {

	public static String getValue(String json, String key) {
		try {
			return toValue(new JSONObject(json).opt(key));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 数组第 index 个对象中 key 的值
	 */
	public static String getValue(JSONArray array, int index, String key) {
		JSONObject object = array.optJSONObject(index);
		if (object == null) {
			return "";
		}
		return toValue(object.opt(key));
	}

	public static JSONArray getArray(String json, String key) {
		try {
			JSONArray array = new JSONObject(json).optJSONArray(key);
			if (array != null) {
				return array;
			}
		} catch (Exception e) {
		}
		return new JSONArray();
	}

	private static String toValue(Object value) {
		if (value == null || value == JSONObject.NULL) {
			return "";
		}
		return value.toString();
	}
}
