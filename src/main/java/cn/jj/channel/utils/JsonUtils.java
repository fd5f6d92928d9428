/*
 * Static wrappers over org.json that catch exceptions instead of throwing. The getters return a
 * caller-supplied default when a key is missing or has the wrong type. The put methods print the
 * failure and return nothing, so callers never see it.
 */
package cn.jj.channel.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private final static String TAG = "TK.JsonUtils";

    /**
     * Returns defValue when the key is missing or maps to an empty string. json itself must be
     * non-null, since only JSONException is caught.
     */
    public static String getString(JSONObject json, String key, String defValue) {
        try {
            if (TextUtils.isEmpty(json.getString(key))) {
                return defValue;
            }
            return json.getString(key);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException: " + e.getMessage());
        }
        return defValue;
    }

    public static void put(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void put(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void put(JSONObject json, String key, JSONObject value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void put(JSONObject json, String key, JSONArray value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other put overloads, this one catches every Exception rather than only
     * JSONException.
     */
    public static void put(JSONArray array, JSONObject object) {
        try {
            array.put(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when jsonStr cannot be parsed, so callers must check the
     * result before use.
     */
    public static JSONObject createNewJson(String jsonStr) {
        try {
            return new JSONObject(jsonStr);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns defValue when the key is missing or its value cannot be read as a boolean; getInt
     * below follows the same rule for ints.
     */
    public static boolean getBoolean(JSONObject json, String key, boolean defValue) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
        }
        return defValue;
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
        }
        return defValue;
    }

    /**
     * getJSONArray throws rather than returning null, so a missing or non-array value reaches the
     * default through the catch.
     */
    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defValue) {
        try {
            JSONArray jsonArray = json.getJSONArray(key);
            if (jsonArray != null) {
                return jsonArray;
            }
        } catch (Exception e) {
        }

        return defValue;
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int key, JSONObject defVale) {
        try {
            return jsonArray.getJSONObject(key);
        } catch (JSONException e) {
        }
        return defVale;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defVale) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
        }
        return defVale;
    }

    /**
     * Only a strictly positive value replaces defValue. With defValue 10, a stored 25 returns 25,
     * while a stored 0 or -3 returns 10, as does a missing key.
     */
    public static long getLong(JSONObject json, String key, long defValue) {
        long result = defValue;
        try {
            long temp = json.getLong(key);
            if (temp > 0) {
                result = temp;
            }
        } catch (JSONException e) {
        }
        return result;
    }

}
