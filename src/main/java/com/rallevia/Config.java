package com.rallevia;

import android.content.Context;

import com.rallevia.jjcrashlytics.api.CrashReport$UserConfig;

/**
 * Global switches and the one-time setup that CrashReport.initCrashReport runs.
 */
public final class Config {
    public static boolean enabled = true;
    /**
     * Whether JJCrashlyticsLog also writes to logcat; on in debug mode.
     */
    public static boolean printLog = false;
    public static boolean debugEnabled = false;
    /**
     * Base address of the crash upload server. Null keeps the address UploadClient picks by the
     * config's server location.
     */
    public static String serverUrl = null;
    private static boolean initialized = false;

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs once; later calls only log. AppInfo is created first, before anything opens the crash
     * database. The heartbeat starts here when the INTERNET switch is already on from an earlier
     * launch; otherwise setPermission("INTERNET", true) starts it.
     */
    public static synchronized void init(Context context, String appId, CrashReport$UserConfig userConfig) {
        if (initialized) {
            Logger.warn("[init] JJCrashlytics already initialized.");
            return;
        }
        if (userConfig == null) {
            userConfig = new CrashReport$UserConfig();
        }
        Context appContext = ContextUtils.getAppContext(context);
        debugEnabled = userConfig.isEnableDebugMode();
        printLog = debugEnabled;
        Logger.info("[init] appId: %s, config: %s", appId, userConfig.toString());

        AppInfo appInfo = AppInfo.getInstance(appContext);
        appInfo.setAppId(appId);
        if (!userConfig.getAppChannel().isEmpty()) {
            appInfo.appChannel = userConfig.getAppChannel();
        }
        if (!userConfig.getAppVersion().isEmpty()) {
            appInfo.appVersionName = userConfig.getAppVersion();
        }
        appInfo.setUserId(userConfig.getUserId());
        appInfo.uploadProcess = userConfig.isUploadProcess();
        appInfo.sdkDebugMode = userConfig.isEnableDebugMode();

        UploadClient uploadClient = UploadClient.getOrCreateInstance(appContext, userConfig.getServerLocation());
        if (serverUrl != null) {
            uploadClient.baseUrl = serverUrl;
        }
        CrashManager.createInstance(appContext, userConfig).initCrashModule();
        initialized = true;

        Heartbeat heartbeat = Heartbeat.getInstance(appContext);
        if (appInfo.hasInternetPermission()) {
            heartbeat.start();
        }
    }
}
