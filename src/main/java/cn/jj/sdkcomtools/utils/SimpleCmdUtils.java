/*
 * Converts between flat strings of key/value items and maps. The command form uses ';' between
 * items and '=' between key and value, as in a=1;b=2;. parseParams splits a string and keeps only
 * items with a non-empty key, while createParams joins a map or pairs and ends every item with the
 * separator. parseCommand and createCommand call those with the fixed separators.
 */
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
		// A key mapped to null returns null, not the default.
		if (map != null && map.containsKey(key)) {
			return map.get(key);
		}
		return defaultValue;
	}
	
	public static Map<String, String> parseParams(String params, String itemSeparator, String keyValueSeparator) {
		if (StringUtils.isEmptyString(params)) {
			return null;
		}
		if (StringUtils.isEmptyString(itemSeparator)) {
			return null;
		}
		if (StringUtils.isEmptyString(keyValueSeparator)) {
			return null;
		}
		
		Map<String, String> ret = new HashMap<String, String>();
		// split reads itemSeparator as a regular expression, so separators such as "|" or "."
		// match differently from their literal text.
		String[] items = params.split(itemSeparator);
		if (items != null) {
			for (String item : items) {
				int pos = item.indexOf(keyValueSeparator);
				// Drops items with no separator or an empty key such as "=x". Only the first
				// separator splits, so "a=b=c" maps a to "b=c", and a repeated key keeps its last
				// value.
				if (pos > 0) {
					String key = item.substring(0, pos);
					String value = item.substring(pos + keyValueSeparator.length());
					ret.put(key, value);
				}
			}
		}
		return ret;
	}
	
	public static String createParams(Map<String, String> params, String itemSeparator, String keyValueSeparator) {
		if (params == null) {
			return null;
		}
		if (StringUtils.isEmptyString(itemSeparator)) {
			return null;
		}
		if (StringUtils.isEmptyString(keyValueSeparator)) {
			return null;
		}
		
		// Every item ends with itemSeparator, so {a=1} gives "a=1;" and an empty map gives "";
		// item order follows the map's iteration order.
		String ret = "";
		Iterator<String> iter = params.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = params.get(key);
			ret += key;
			ret += keyValueSeparator;
			ret += value;
			ret += itemSeparator;
		}
		return ret;
	}
	
	public static String createParams(String itemSeparator, String keyValueSeparator, StringPair... pairs) {
		if (StringUtils.isEmptyString(itemSeparator)) {
			return null;
		}
		if (StringUtils.isEmptyString(keyValueSeparator)) {
			return null;
		}
		
		String ret = "";
		if (pairs != null) {
			for (StringPair pair : pairs) {
				ret += pair.getKey();
				ret += keyValueSeparator;
				ret += pair.getValue();
				ret += itemSeparator;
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
	
	/**
	 * Plain substring test, so "cmd=reopen" matches "open" too.
	 */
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
