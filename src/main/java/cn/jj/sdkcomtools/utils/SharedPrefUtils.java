/*
 * Static helpers that read, write or remove single int, String and boolean values, clear a whole
 * file, or return every entry of a named SharedPreferences file opened with MODE_PRIVATE. Every
 * write goes through getEditor and commit, so it is written synchronously and returns whether
 * storing succeeded. Reads open the file by name on each call and return the caller's default when
 * the key is absent.
 */
package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;

/**
 * SharedPrefUtils
 * 
 */
public class SharedPrefUtils {
	/**
	 * Each call returns a new Editor; changes made on it are lost unless the caller commits or
	 * applies them.
	 */
	public static Editor getEditor(Context ctx, String sharedPrefFile) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(sharedPrefFile,
				Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		return editor;
	}

	public static boolean saveIntegerData(Context ctx, String sharedPrefFile,
			String key, int value) {
		Editor editor = getEditor(ctx, sharedPrefFile);
		// commit blocks until the write finishes and returns false if it fails.
		return editor.putInt(key, value).commit();
	}

	public static int getIntegerData(Context ctx, String sharedPrefFile,
			String key, int defValue) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(sharedPrefFile,
				Context.MODE_PRIVATE);
		// A key that holds a non-int value makes getInt throw ClassCastException instead of
		// returning defValue.
		return sharedPref.getInt(key, defValue);
	}

	public static boolean removeData(Context ctx, String sharedPrefFile,
			String key) {
		Editor editor = getEditor(ctx, sharedPrefFile);
		return editor.remove(key).commit();
	}

	public static boolean saveStringData(Context ctx, String sharedPrefFile,
			String key, String value) {
		Editor editor = getEditor(ctx, sharedPrefFile);
		return editor.putString(key, value).commit();
	}

	public static String getStringData(Context ctx, String sharedPrefFile,
			String key, String defValue) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(sharedPrefFile,
				Context.MODE_PRIVATE);
		return sharedPref.getString(key, defValue);
	}
	
	public static boolean saveBooleanData(Context ctx, String sharedPrefFile,
			String key, boolean value) {
		Editor editor = getEditor(ctx, sharedPrefFile);
		return editor.putBoolean(key, value).commit();
	}

	public static boolean getBooleanData(Context ctx, String sharedPrefFile,
			String key, boolean defValue) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(sharedPrefFile,
				Context.MODE_PRIVATE);
		return sharedPref.getBoolean(key, defValue);
	}

	public static void removeConf(Context ctx, String sharedPrefFile) {
		Editor editor = getEditor(ctx, sharedPrefFile);
		// Unlike the other writers, this does not return the commit result.
		editor.clear().commit();
	}
	
	public static Map<String, ?> getAllData(Context ctx, String sharedPrefFile) {
		SharedPreferences sharedPref = ctx.getSharedPreferences(sharedPrefFile,
				Context.MODE_PRIVATE);
		return sharedPref.getAll();
	}
}
