package cn.jj.sdkcomtools.utils;

import cn.jj.sdkcomtools.utils.Container.StringPair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 解析命令
 * 
 *
 */
public class SimpleCmdUtils {
	public static String getMapValue(Map<String, String> map, String key, String defaultValue) {
		if (map != null && map.containsKey(key)) {
			return map.get(key);
		}
		return defaultValue;
	}
	
	public static Map<String, String> parseParams(String params, String sepa1, String sepa2) {
		if (StringUtils.isEmptyString(params)) {
			return null;
		}
		if (StringUtils.isEmptyString(sepa1)) {
			return null;
		}
		if (StringUtils.isEmptyString(sepa2)) {
			return null;
		}
		
		Map<String, String> ret = new HashMap<String, String>();
		String[] items = params.split(sepa1);
		if (items != null) {
			for (String item : items) {
				int pos = item.indexOf(sepa2);
				if (pos > 0) {
					String key = item.substring(0, pos);
					String value = item.substring(pos + sepa2.length());
					ret.put(key, value);
				}
			}
		}
		return ret;
	}
	
	public static String createParams(Map<String, String> params, String sepa1, String sepa2) {
		if (params == null) {
			return null;
		}
		if (StringUtils.isEmptyString(sepa1)) {
			return null;
		}
		if (StringUtils.isEmptyString(sepa2)) {
			return null;
		}
		
		String ret = "";
		Iterator<String> iter = params.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = params.get(key);
			ret += key;
			ret += sepa2;
			ret += value;
			ret += sepa1;
		}
		return ret;
	}
	
	public static String createParams(String sepa1, String sepa2, StringPair... pairs) {
		if (StringUtils.isEmptyString(sepa1)) {
			return null;
		}
		if (StringUtils.isEmptyString(sepa2)) {
			return null;
		}
		
		String ret = "";
		if (pairs != null) {
			for (StringPair pair : pairs) {
				ret += pair.getKey();
				ret += sepa2;
				ret += pair.getValue();
				ret += sepa1;
			}
		}
		return ret;
	}
	
	public static String createCommand(StringPair pair) {
		return createCommand(new StringPair[] { pair });
	}
	
	public static String createCommand(Map<String, String> params) {
		return createParams(params, ";", "=");
	}

	public static String createCommand(StringPair... pairs) {
		return createParams(";", "=", pairs);
	}
	
	public static boolean isCommand(String s, String cmd) {
		if (s == null || cmd == null) {
			return false;
		}
		if (s.contains(cmd)) {
			return true;
		}
		return false;
	}
	
	public static Map<String, String> parseCommand(String cmd) {
		return parseParams(cmd, ";", "=");
	}
	
}
