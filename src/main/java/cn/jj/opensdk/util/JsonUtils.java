/*
 * Static helpers over org.json that do not let a JSONException reach the caller. On failure the
 * writers print the stack trace and leave the target unchanged. The readers return the caller's
 * default when the key or index is missing or the value cannot be converted. The two parsers
 * return null on bad input.
 */
package cn.jj.opensdk.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public final static String TAG = "TK.JsonUtils";
	
	public static void put(JSONObject jsonObject, String key, long value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static String getString(JSONObject jsonObject, String key, String defaultValue) {
		String value = "";
		try {
			// The key is read once to test it and again to return it. A missing key, or a value
			// that reads as an empty string, yields defaultValue.
			if (!TextUtils.isEmpty(jsonObject.getString(key))) {
				value = jsonObject.getString(key);
			} else {
				value = defaultValue;
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONException: " + e.getMessage());
			value = defaultValue;
		}
		
		return value;
	}
		
	public static void put(JSONObject jsonObject, String key, String value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void put(JSONObject jsonObject, String key, boolean value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void put(JSONObject jsonObject, String key, JSONObject value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void put(JSONObject jsonObject, String key, JSONArray value) {
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void put(JSONArray jsonArray, JSONObject value) {
		try {
			jsonArray.put(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static void put(JSONObject jsonObject, String key, HashMap<String, Object> map) {
		try {
			// Stores the map's entries as a nested JSONObject under key.
			jsonObject.put(key, new JSONObject(map));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static Object get(JSONObject jsonObject, String key, Object defaultValue) {
		try {
			// Returns the stored value with no type conversion; a missing key gives defaultValue.
			return jsonObject.get(key);
		} catch (JSONException e) {
		}
		
		return defaultValue;
		
	}
	
	public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
		boolean ret = defaultValue;
		try {
			ret = jsonObject.getBoolean(key);
		} catch (JSONException e) {
		}
		
		return ret;
	}
	
	public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
		int ret = defaultValue;
		try {
			// A value that org.json cannot turn into an int falls back to defaultValue, as does a
			// missing key.
			ret = jsonObject.getInt(key);
		} catch (JSONException e) {
		}
		
		return ret;
		
	}
	
	public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
		JSONArray ret = defaultValue;
		
		// Unlike most readers here, this catches every Exception, so a null jsonObject also yields
		// defaultValue.
		try {
			JSONArray tempRet;
			tempRet = jsonObject.getJSONArray(key);
			
			if(null != tempRet) {
				ret = tempRet;
			}
		} catch (Exception e) {
		}
		
		return ret;
		
	}
	
	public static JSONObject getJSONObject(JSONArray jsonArray, int index, JSONObject defaultValue) {
		JSONObject result = defaultValue;
		try {
			// An index with no value, or a value that is not an object, gives defaultValue.
			result = jsonArray.getJSONObject(index);
		} catch (JSONException e) {
		}
		return result;
	}
	
	public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
		JSONObject result = defaultValue;
		try {
			result = jsonObject.getJSONObject(key);
		} catch (JSONException e) {
		}
		return result;
	}
	
	
	public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
		long ret = defaultValue;
		try {
			long tempRet;
			tempRet = jsonObject.getLong(key);
			
			// Only a positive value replaces the default. A stored 0 or -5 returns defaultValue,
			// and a stored 42 returns 42.
			if(tempRet>0) {
				ret = tempRet;
			}
		} catch (JSONException e) {
		}
		
		return ret;
		
	}
	
	public static JSONObject newJSONObject(String string){
		try {
			// Any failure while parsing returns null rather than an empty object, so callers must
			// null-check.
			return new JSONObject(string);
		} catch (Exception e) {
		}
		return null;
		
	}
	
	public static JSONArray newJsonArray(String string){
		try {
			return new JSONArray(string);
		} catch (Exception e) {
		}
		return null;
	}
}
