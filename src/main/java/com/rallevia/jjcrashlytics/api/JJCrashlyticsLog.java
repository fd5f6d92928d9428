/*
 * Android logging wrapper that also keeps a copy of each message in LogCache. Every level method
 * replaces a null tag with "" and null content with "null". It prints through android.util.Log
 * only while Config.printLog is true, but always appends the one-letter level, the tag and the
 * content to LogCache. setCache changes the LogCache capacity.
 */
package com.rallevia.jjcrashlytics.api;

import android.util.Log;

import com.rallevia.Config;
import com.rallevia.LogCache;

public class JJCrashlyticsLog {
	public static void d(String tag, String content) {
		if (tag == null) {
			tag = "";
		}

		if (content == null) {
			content = "null";
		}

		if (Config.printLog) {
			Log.d(tag, content);
		}

		LogCache.append("D", tag, content);
	}

	public static void e(String tag, String content) {
		if (tag == null) {
			tag = "";
		}

		if (content == null) {
			content = "null";
		}

		if (Config.printLog) {
			Log.e(tag, content);
		}

		LogCache.append("E", tag, content);
	}

	/**
	 * The throwable goes only to Log.e. LogCache receives the tag and content alone, so the stack
	 * trace is missing from the cached entry.
	 */
	public static void e(String tag, String content, Throwable tr) {
		if (tag == null) {
			tag = "";
		}

		if (content == null) {
			content = "null";
		}

		if (Config.printLog) {
			Log.e(tag, content, tr);
		}

		LogCache.append("E", tag, content);
	}

	public static void i(String tag, String content) {
		if (tag == null) {
			tag = "";
		}

		if (content == null) {
			content = "null";
		}

		if (Config.printLog) {
			Log.i(tag, content);
		}

		LogCache.append("I", tag, content);
	}

	public static void setCache(int maxSize) {
		LogCache.setCapacity(maxSize);
	}

	public static void v(String tag, String content) {
		if (tag == null) {
			tag = "";
		}

		if (content == null) {
			content = "null";
		}

		if (Config.printLog) {
			Log.v(tag, content);
		}

		LogCache.append("V", tag, content);
	}

	public static void w(String tag, String content) {
		if (tag == null) {
			tag = "";
		}

		if (content == null) {
			content = "null";
		}

		if (Config.printLog) {
			Log.w(tag, content);
		}

		LogCache.append("W", tag, content);
	}
}
