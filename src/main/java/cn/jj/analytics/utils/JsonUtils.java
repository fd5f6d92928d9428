/*
 * Helpers for org.json that tolerate bad input. The opt* readers return the caller's default on a
 * null object, an empty key, a missing key or a wrong type. The put and copy helpers print any
 * JSONException and carry on. mapToJsonString chains mapToJson and jsonToString, so a null or
 * empty map yields an empty string.
 */
package cn.jj.analytics.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json相关的静态方法封装
 */
public class JsonUtils {

	/**
	 * When true, the opt* readers and mapToJson print the exceptions they swallow; putInt,
	 * putString and copyAll print them whatever this is set to.
	 */
	public static boolean debug;

	public static int optIntValue(JSONObject jsonObject, String key,
			int defaultValue) {

		// Unboxing the result cannot fail, because the default handed on is always non-null.
		Integer value = optIntegerValue(jsonObject, key,
				Integer.valueOf(defaultValue));

		return value;
	}

	public static Integer optIntegerValue(JSONObject jsonObject, String key,
			Integer defaultValue) {

		if (jsonObject == null || isNullOrEmpty(key)) {
			return defaultValue;
		}

		try {

			// getInt throws when the key is absent or its value cannot be read as a number, and
			// that ends on the default.
			return jsonObject.getInt(key);

		} catch (JSONException e) {

			if (debug)
				e.printStackTrace();
			return defaultValue;
		}

	}

	public static String optStringFromJsonText(String jsonText, String key,
			String defaultValue) {

		if (isNullOrEmpty(jsonText))
			return defaultValue;

		JSONObject jsonObj = null;

		try {
			jsonObj = new JSONObject(jsonText);
			// A parse failure and a missing key both end with defaultValue.
			return optStringValue(jsonObj, key, defaultValue);

		} catch (JSONException e) {

			if (debug)
				e.printStackTrace();

			return defaultValue;

		}

	}

	public static String jsonToString(JSONObject jsonObj) {

		return jsonObj == null ? "" : jsonObj.toString();

	}

	public static String optStringValue(JSONObject jsonObject, String key,
			String defaultValue) {

		if (jsonObject == null || isNullOrEmpty(key))
			return defaultValue;

		try {

			return jsonObject.getString(key);

		} catch (JSONException e) {

			if (debug)
				e.printStackTrace();

			return defaultValue;
		}

	}

	public static JSONObject mapToJson(Map<String, String> map) {

		// Returns null rather than an empty object, so callers must check for it; jsonToString
		// turns that null into an empty string.
		if (map == null || map.isEmpty())
			return null;

		JSONObject jsonObj = new JSONObject();

		Set<String> keys = map.keySet();
		try {

			for (String key : keys) {
				jsonObj.put(key, map.get(key));
			}

		} catch (JSONException e) {
			// A failing put ends the loop, and the keys already copied stay in the returned
			// object.
			if (debug)
				e.printStackTrace();

		}

		return jsonObj;

	}

	public static void putInt(String key, int value, JSONObject jsonObj) {
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void putString(String key, String value, JSONObject jsonObj) {
		try {
			value = TextUtils.isEmpty(value) ? "" : value;
			jsonObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void copyAll(JSONObject src, JSONObject dest) {
		try {
			Iterator<String> iterator = src.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				dest.put(key, src.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean isNullOrEmpty(String string) {
		return (string == null) || string.equals("");
	}

	public static String mapToJsonString(Map<String, String> logParams) {

		return jsonToString(mapToJson(logParams));

	}

}
