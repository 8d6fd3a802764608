package com.example.employee.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values out of JSON text. A missing key, or text that is not JSON, gives "" (or an empty
 * array), never null, since callers call equals on the result.
 */
public class JsonUtil {

	/**
	 * 取json中key对应的值
	 */
	public static String getJsontoString(String json, String key) {
		try {
			return new JSONObject(json).optString(key, "");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 取json中key对应的json里key_two对应的值
	 */
	public static String getJsontoJsontoString(String json, String key, String key_two) {
		return getJsontoString(getJsontoString(json, key), key_two);
	}

	/**
	 * 把json数组文本转成JSONArray
	 */
	public static JSONArray getJsonArray(String json) {
		try {
			return new JSONArray(json);
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/**
	 * 取数组第i项中key对应的值
	 */
	public static String getJsonArraytoString(JSONArray array, int i, String key) {
		JSONObject object = array.optJSONObject(i);
		if (object == null) {
			return "";
		}
		return object.optString(key, "");
	}

	/**
	 * 取数组第i项中key对应的数组
	 */
	public static JSONArray getArraytoArray(JSONArray array, int i, String key) {
		JSONObject object = array.optJSONObject(i);
		if (object == null || object.optJSONArray(key) == null) {
			return new JSONArray();
		}
		return object.optJSONArray(key);
	}
}
