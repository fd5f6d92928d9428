/*
 * Thin wrappers over one private SharedPreferences file, "cn.jj.termspopup.config". PopupState and
 * VersionCheckTask also open that file directly by the same name. Each setter opens the file,
 * writes one key and commits synchronously. Each getter returns the supplied default when the key
 * is absent.
 */
package cn.jj.terms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsUtil {
    public PrefsUtil() {
    }

    public static boolean setPrefInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putInt(key, value);
        // commit() writes on the calling thread and returns whether the change reached storage.
        // Callers can therefore check the boolean result.
        return editor.commit();
    }

    public static boolean setPrefBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, for
     * example one stored through setPrefLong.
     */
    public static int getPrefInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static boolean setPrefLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean setPrefString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * As with getPrefInt, a key stored under another type throws ClassCastException instead of
     * returning the default.
     */
    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }
}
