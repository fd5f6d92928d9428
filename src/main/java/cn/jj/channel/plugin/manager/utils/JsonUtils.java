/*
 * Static, stateless helpers that wrap org.json reads and writes so callers never handle
 * JSONException. Each put overload catches the exception and prints its stack trace, leaving that
 * key unset. Each get helper returns the caller's default when the key or index is missing or the
 * value cannot be read as the wanted type. getString also uses the default for an empty value, and
 * getLong for a value that is zero or negative.
 */
package cn.jj.channel.plugin.manager.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *************************************************
 * <p>
 * ****  JSON 工具类  ****
 */
@SuppressWarnings("unused")
public class JsonUtils {

	private static final String TAG = "TK.JsonUtils";

	/**
	 * Any JSONException is printed and the put is skipped, so the caller cannot tell it failed.
	 */
	public static void put(JSONObject json,String key,long value){
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void put(JSONObject json,String key,String value){
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void put(JSONObject json,String key,boolean value){
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void put(JSONObject json,String key,JSONObject value){
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void put(JSONObject json,String key,JSONArray value){
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This catches Exception rather than JSONException because JSONArray.put(Object) declares no
	 * checked exception.
	 */
	public static void put(JSONArray json,JSONObject param){
		try {
			json.put(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getString(JSONObject json, String key, String defaulteValue)
	{
		try {
			// The key is read twice. A missing key throws and falls to the default, and an empty
			// string also returns the default, e.g. "" with default "guest" gives "guest".
			if (TextUtils.isEmpty(json.getString(key))) {
				return defaulteValue;
			} else {
				return json.getString(key);
			}
		} catch (JSONException localJSONException) {
			Log.e(TAG, "JSONException: " + localJSONException.getMessage());
		}
		return defaulteValue;
	}

	/**
	 *************************************************
	 * Description: 获取JSON中的Boolean类型的值
	 *
	 * @param data : 原始JSON数据对象
	 * @param key : 关键字
	 * @param defaulteValue : 默认值
	 *************************************************
	 */
	public static boolean getBoolean(JSONObject data, String key, boolean defaulteValue)
	{
		try {
			// A missing key or a value that cannot be read as a boolean throws, and the default is
			// returned.
			return data.getBoolean(key);
		} catch (JSONException ignore) {
		}
		return defaulteValue;
	}

	/**
	 *************************************************
	 * Description: 获取JSON中的int类型的值
	 *
	 * @param data : 原始JSON数据对象
	 * @param key : 关键字
	 * @param defaulteValue : 默认值
	 *************************************************
	 */
	public static int getInt(JSONObject data, String key, int defaulteValue)
	{
		try {
			// A missing key or a value that org.json cannot turn into a number returns the
			// default.
			return data.getInt(key);
		} catch (JSONException ignore) {
		}
		return defaulteValue;
	}

	/**
	 *************************************************
	 * Description: 获取JSON中的array类型的值
	 *
	 * @param data : 原始JSON数据对象
	 * @param key : 关键字
	 * @param defaulteValue : 默认值
	 *************************************************
	 */
	public static JSONArray getJSONArray(JSONObject data, String key, JSONArray defaulteValue)
	{
		try {
			JSONArray lJSONArray = data.getJSONArray(key);
			// getJSONArray throws rather than returning null for a missing key, so the default
			// mostly comes from the catch. Catching Exception also covers a null data object.
			return lJSONArray == null ? defaulteValue : lJSONArray;
		}
		catch (Exception ignore) {
		}

		return defaulteValue;
	}

	/**
	 *************************************************
	 * Description: 获取JSONArray中的JSONObject值
	 *
	 * @param data : 原始JSONArray数据对象
	 * @param idx : 索引id
	 * @param defaulteValue : 默认值
	 *************************************************
	 */
	public static JSONObject getJSONObject(JSONArray data, int idx, JSONObject defaulteValue)
	{
		try {
			// An index out of range or an element that is not an object returns the default.
			return data.getJSONObject(idx);
		} catch (JSONException ignore) {

		}
		return defaulteValue;
	}

	/**
	 *************************************************
	 * Description: 获取JSONObject中的JSONObject值
	 *
	 * @param data : 原始JSONObject数据对象
	 * @param key : 关键字
	 * @param defaulteValue : 默认值
	 *************************************************
	 */
	public static JSONObject getJSONObject(JSONObject data, String key, JSONObject defaulteValue)
	{
		try {
			return data.getJSONObject(key);
		} catch (JSONException ignore) {

		}
		return defaulteValue;
	}

	/**
	 *************************************************
	 * Description: 获取JSONObject中的Long值
	 *
	 * @param data : 原始JSONObject数据对象
	 * @param key : 关键字
	 * @param defaulteValue : 默认值
	 *************************************************
	 */
	public static long getLong(JSONObject data, String key, long defaulteValue)
	{
		try {
			long l = data.getLong(key);
			// Only positive values are kept. A stored 0 or -5 with default 60 returns 60.
			if (l > 0) {
				return l;
			}
			return defaulteValue;
		} catch (JSONException ignore) {
		}
		return defaulteValue;
	}
}
