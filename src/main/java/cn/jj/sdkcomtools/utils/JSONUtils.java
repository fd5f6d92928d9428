package cn.jj.sdkcomtools.utils;

import cn.jj.sdkcomtools.utils.Container.StringPair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON文本的读写. 读取时key不存在, 文本不是JSON或类型不符都返回默认值.
 */
public class JSONUtils {
	private static final String TAG = "JSONUtils";

	private static JSONObject parse(String json) {
		if (StringUtils.isEmptyString(json)) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			LogUtils.logE(TAG, "not json:" + json);
			return null;
		}
	}

	public static String getString(String json, String key, String defaultValue) {
		return getString(parse(json), key, defaultValue);
	}

	/**
	 * 数字等非字符串的值返回其文本形式.
	 */
	public static String getString(JSONObject json, String key, String defaultValue) {
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return defaultValue;
		}
		return String.valueOf(json.opt(key));
	}

	public static int getInt(String json, String key, int defaultValue) {
		return getInt(parse(json), key, defaultValue);
	}

	/**
	 * 数字文本(如"12")也按数字读取.
	 */
	public static int getInt(JSONObject json, String key, int defaultValue) {
		if (json == null || key == null || !json.has(key)) {
			return defaultValue;
		}
		try {
			return json.getInt(key);
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	/**
	 * 布尔值或"true"/"false"文本.
	 */
	public static boolean getBoolean(String json, String key, boolean defaultValue) {
		JSONObject obj = parse(json);
		if (obj == null || key == null || !obj.has(key)) {
			return defaultValue;
		}
		try {
			return obj.getBoolean(key);
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	/**
	 * 第一层的每个key及其值的文本.
	 */
	public static Map<String, String> parseKeyAndValueToMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject obj = parse(json);
		if (obj != null) {
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, getString(obj, key, null));
			}
		}
		return map;
	}

	public static JSONObject createJSON(Map<String, ?> values) {
		JSONObject obj = new JSONObject();
		if (values != null) {
			for (Map.Entry<String, ?> entry : values.entrySet()) {
				try {
					obj.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
					LogUtils.logE(TAG, "createJSON error:" + e.getMessage());
				}
			}
		}
		return obj;
	}

	public static String createJSONString(Map<String, ?> values) {
		return createJSON(values).toString();
	}

	public static String createJSONString(String key, String value) {
		return createJSONString(new StringPair(key, value));
	}

	public static String createJSONString(StringPair... pairs) {
		Map<String, String> values = new HashMap<String, String>();
		for (StringPair pair : pairs) {
			values.put(pair.getKey(), pair.getValue());
		}
		return createJSONString(values);
	}
}
