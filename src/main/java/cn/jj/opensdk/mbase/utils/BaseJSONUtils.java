package cn.jj.opensdk.mbase.utils;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 母包的JSON工具, 值保持原类型(数字仍是数字). 读取交给JSONUtils.
 */
public class BaseJSONUtils {
	private static final String TAG = "TK_BaseJSONUtils";

	public static String getString(String json, String key, String defaultValue) {
		return JSONUtils.getString(json, key, defaultValue);
	}

	public static Map<String, Object> parseKeyAndValueToMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, obj.get(key));
			}
		} catch (Exception e) {
			LogUtils.logE(TAG, "parseKeyAndValueToMap error:" + e.getMessage());
		}
		return map;
	}

	public static JSONObject createJSON(Map<String, Object> values) {
		return JSONUtils.createJSON(values);
	}

	public static String createJSONString(Map<String, Object> values) {
		return JSONUtils.createJSONString(values);
	}

	/**
	 * GET请求的参数串, 如"?a=1&b=2"; 没有参数时为"".
	 */
	public static String creatGetRequestParams(JSONObject params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					sb.append(sb.length() == 0 ? "?" : "&").append(key).append("=")
							.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
				} catch (Exception e) {
					LogUtils.logE(TAG, "creatGetRequestParams error:" + e.getMessage());
				}
			}
		}
		return sb.toString();
	}
}
