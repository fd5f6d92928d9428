/*
 * Static entry point that gates every crash-reporting call on the global Config.enabled flag and,
 * for most calls, on Config.isInitialized(). Calls that pass the gates go to CrashManager,
 * ExtraCrashManager, CpuMonitor or the AppInfo instance. The error messages ask callers to run
 * initCrashReport first, which stores the shared static context that later setters hand to
 * AppInfo.getInstance. setContext, setEnableCrashlytics and getSdkVersion skip both checks, so
 * they can be called at any time.
 */
package com.rallevia.jjcrashlytics.api;

import android.content.Context;
import android.util.Log;

import com.rallevia.AppInfo;
import com.rallevia.ContextUtils;
import com.rallevia.Logger;
import com.rallevia.Config;
import com.rallevia.CrashManager;
import com.rallevia.CpuMonitor;
import com.rallevia.ExtraCrashManager;

import java.util.Map;

public class CrashReport {
	/**
	 * Set by initCrashReport or setContext and passed to AppInfo.getInstance by the user-data and
	 * app-info setters.
	 */
	private static Context context;

	/**
	 * Reads the id only through AppInfo.peekInstance() and never through getInstance. It returns
	 * an empty string both when reporting is disabled and when peekInstance yields null, so an
	 * empty result does not tell the two cases apart.
	 */
	public static String getCrashlyticsDeviceId() {
		if (Config.enabled) {
			if (AppInfo.peekInstance() != null) {
				return AppInfo.peekInstance().getDeviceId();
			}
			Log.e(Logger.tag, "getCrashlyticsDeviceId fail! pls to call method 'initCrashReport' first!");
			return "";
		} else {
			Log.w(Logger.tag, "Can not get user ID because Crashlytics is disable.");
			return "";
		}
	}

	public static String getSdkVersion() {
		return AppInfo.getVersion();
	}

	/**
	 * A null appId also takes the branch that logs "context is null". The context is stored before
	 * Config.init runs, so the setters find it once initialization is done.
	 */
	public static void initCrashReport(Context context, String appId, CrashReport$UserConfig userConfig) {
		if (Config.enabled) {
			if (context != null && appId != null) {
				CrashReport.context = context;
				Config.init(context, appId, userConfig);
			} else {
				Log.e(Logger.initTag, "[initCrashReport] context is null, check it!");
			}
		} else {
			Log.w(Logger.tag, "Can not start crash report because Crashlytics is disable.");
		}
	}

	public static void postCaughtException(Throwable throwable) {
		postCaughtException(throwable, Thread.currentThread());
	}

	/**
	 * The checks run in this order: enabled, then initialized, then a null throwable. A null
	 * thread is replaced with the calling thread before the crash is handed to CrashManager.
	 */
	public static void postCaughtException(Throwable throwable, Thread thread) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not post crash caught because Crashlytics is disable.");
			return;
		}

		if (!Config.isInitialized()) {
			Log.e(Logger.tag, "postCaughtException fail! pls to call method 'initCrashReport' first!");
			return;
		}

		if (throwable == null) {
			Logger.warn("throwable is null, just return");
			return;
		}
		if (thread == null) {
			thread = Thread.currentThread();
		}

		CrashManager.getInstance().handleJavaCrash(thread, throwable);
	}

	/**
	 * Unlike postCaughtException, this method checks for null arguments before checking
	 * initialization. The thread is forwarded exactly as given.
	 */
	public static void postException(Thread thread, int errorType, String errorName, String errorMessage, String stack, Map extraInfo) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not post crash caught because Crashlytics is disable.");
			return;
		}

		if (errorName == null || errorMessage == null || stack == null) {
			Logger.error("post cocos2d-x fail args null");
			return;
		}

		if (!Config.isInitialized()) {
			Log.e(Logger.tag, "postException fail! pls to call method 'initCrashReport' first!");
			return;
		}

		ExtraCrashManager.postExtraCrash(thread, errorType, errorName, errorMessage, stack);
	}

	/**
	 * Keys are cut to 50 characters and values to 1000. An existing key is always overwritten. A
	 * new key is stored only while fewer than 30 entries exist.
	 */
	public static void putUserData(String key, String value) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not put user data because Crashlytics is disable.");
			return;
		}

		if (!Config.isInitialized()) {
			Log.w(Logger.tag, "putUserData fail! pls to call method 'initCrashReport' first!");
			return;
		}

		// Only null is rejected here, so an empty key or an empty value continues on.
		if (key == null || value == null) {
			Logger.warn("putUserData args key and value should not be null or empty");
			return;
		}

		// For example, a 60-character key keeps its first 50 characters, and that shortened key is
		// what gets matched against existing keys below.
		if (key.length() > 50) {
			Logger.warn("user data key length over limit %d, it will be cut!", 50);
			key = key.substring(0, 50);
		}

		if (value.length() > 1000) {
			Logger.warn("user data value length over limit %d, it will be cut!", 1000);
			value = value.substring(0, 1000);
		}

		AppInfo appInfo = AppInfo.getInstance(context);
		// Replacement is checked before the size limit, so an existing key can still be updated
		// when 30 entries are already stored.
		if (appInfo.getCustomKeys().contains(key)) {
			AppInfo.getInstance(context).putCustomData(key, value);
			Logger.debug("replace KV %s %s", key, value);
			return;
		}

		// Once 30 entries exist, a new pair is dropped after the warning and nothing is stored.
		// For example, with 30 stored keys, putting a 31st new key leaves the data unchanged.
		if (appInfo.getCustomDataSize() >= 30) {
			Logger.warn("user data size is over limit %d, it will be cut!", 30);
		} else {
			AppInfo.getInstance(context).putCustomData(key, value);
			Logger.notice("[param] set user data: %s - %s", key, value);
		}
	}

	public static void removeUserData(String key) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not remove user data because Crashlytics is disable.");
			return;
		}

		if (!Config.isInitialized()) {
			Log.w(Logger.tag, "removeUserData fail! pls to call method 'initCrashReport' first!");
			return;
		}

		// An input that ContextUtils.isEmpty accepts makes the method return silently, without
		// logging.
		if (ContextUtils.isEmpty(key)) {
			return;
		}

		Logger.notice("[param] remove user data: %s", key);
		AppInfo.getInstance(context).removeCustomData(key);
	}

	public static void sendOneHeartbeat() {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not start heartbeat because Crashlytics is disable.");
			return;
		}
		if (Config.isInitialized()) {
			CrashManager.getInstance().sendHeartbeat();
		} else {
			Log.w(Logger.tag, "sendOneHeartbeat fail! pls to call method 'initCrashReport' first!");
		}
	}

	/**
	 * Writes the public appChannel field directly. Only null is refused, so an empty channel is
	 * stored.
	 */
	public static void setAppChannel(String appChannel) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not get SDK extra data because Crashlytics is disable.");
			return;
		}

		if (!Config.isInitialized()) {
			Log.w(Logger.tag, "setAppChannel fail! pls to call method 'initCrashReport' first!");

			return;
		}

		if (appChannel == null) {
			Log.w(Logger.tag, "App channel is null, will not set");
			return;
		}

		AppInfo.getInstance(context).appChannel = appChannel;
	}

	public static void setAppVersion(String appVersion) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not get SDK extra data because Crashlytics is disable.");
			return;
		}

		if (!Config.isInitialized()) {
			Log.w(Logger.tag, "setAppVersion fail! pls to call method 'initCrashReport' first!");
			return;
		}

		// Unlike setAppChannel, this check refuses an empty string as well as null.
		if (appVersion == null || appVersion.isEmpty()) {
			Log.w(Logger.tag, "App version is null, will not set");
			return;
		}

		AppInfo.getInstance(context).appVersionName = appVersion;
	}

	/**
	 * No enabled or initialized check is made. The method replaces the context that every later
	 * AppInfo.getInstance call in this class receives.
	 */
	public static void setContext(Context context) {
		CrashReport.context = context;
	}

	/**
	 * This flips the gate that almost every other method here checks first. Setting it to false
	 * makes later calls log a warning and return, even after initialization.
	 */
	public static void setEnableCrashlytics(boolean enableCrashlytics) {
		Config.enabled = enableCrashlytics;
	}

	/**
	 * The threshold is forwarded without any range check.
	 */
	public static void setLagThreshold(int threshold) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not setLagThreshold because bugly is disable.");
			return;
		}

		if (Config.isInitialized()) {
			CrashManager.getInstance().setLagThreshold(threshold);
		} else {
			Log.e(Logger.tag, "setLagThreshold fail! pls to call method 'initCrashReport' first!");
		}
	}

	public static void setPermission(String permission, boolean granted) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not get SDK extra data because Crashlytics is disable.");
			return;
		}

		if (!Config.isInitialized()) {
			Log.w(Logger.tag, "setPermission fail! pls to call method 'initCrashReport' first!");
			return;
		}

		CrashManager.getInstance().setPermission(permission, granted);
	}

	/**
	 * Ids longer than 64 characters are cut, so a 70-character id keeps its first 64. AppInfo is
	 * written only when the result differs from the stored id, which means repeating the same id
	 * neither writes nor logs.
	 */
	public static void setUserId(String userId) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not set user ID because Crashlytics is disable.");
			return;
		}

		if (!Config.isInitialized()) {
			Log.w(Logger.tag, "setUserId fail! pls to call method 'initCrashReport' first!");
			return;
		}

		if (userId == null) {
			Logger.warn("userId should not be null");
			return;
		}

		if (userId.length() > 64) {
			Logger.warn("userId %s length is over limit %d substring to %s",
				userId, 64, userId.substring(0, 64));
			userId = userId.substring(0, 64);
		}

		if (!userId.equals(AppInfo.getInstance(context).getUserId())) {
			AppInfo.getInstance(context).setUserId(userId);
			Logger.notice("[user] set userId : %s", userId);
		}
	}

	public static void setUserSceneTag(int tagId) {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not set tag caught because Crashlytics is disable.");
			return;
		}

		if (!Config.isInitialized()) {
			Log.w(Logger.tag, "setUserSceneTag fail! pls to call method 'initCrashReport' first!");
			return;
		}

		// A tag of zero or less only triggers a warning. It is still stored, through peekInstance
		// rather than getInstance.
		if (tagId <= 0) {
			Logger.warn("setTag args tagId should > 0");
		}
		AppInfo.peekInstance().setUserSceneTag(tagId);
		Logger.notice("[param] set user scene tag: %d", tagId);
	}

	public static void testCpuCrash() {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not test CPU crash because Crashlytics is disable.");
			return;
		}

		if (Config.isInitialized()) {
			Logger.info("start to create cpu crash for test!");
			// The threads are started only after both the enabled and initialized gates have
			// passed. The same pattern holds for the Java and native crash tests below.
			CpuMonitor.startCpuCrashThreads();
		} else {
			Log.e(Logger.tag, "testCpuCrash fail! pls to call method 'initCrashReport' first!");
		}
	}

	public static void testJavaCrash() {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not test Java crash because Crashlytics is disable.");
			return;
		}

		if (Config.isInitialized()) {
			Logger.info("start to create isEmpty java crash for test!");
			CrashManager.getInstance().testJavaCrash();
		} else {
			Log.e(Logger.tag, "testJavaCrash fail! pls to call method 'initCrashReport' first!");
		}
	}

	public static void testNativeCrash() {
		if (!Config.enabled) {
			Log.w(Logger.tag, "Can not test native crash because Crashlytics is disable.");
			return;
		}
		if (Config.isInitialized()) {
			Logger.info("start to create isEmpty native crash for test!");
			CrashManager.getInstance().testNativeCrash();
		} else {
			Log.e(Logger.tag, "testNativeCrash fail! pls to call method 'initCrashReport' first!");
		}
	}
}
