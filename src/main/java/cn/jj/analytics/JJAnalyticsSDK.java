/*
 * Static facade over a single shared JJAnalyticsSdkImpl: init creates it once, after reading the
 * channel name from the JSON held in params, and every tracking, query or setting call afterwards
 * forwards to it. Until init succeeds, each forwarding call only logs an error and does nothing,
 * and the two getters return null. onResume and onPause fall back to UMengManager page reporting
 * when there is no shared instance but UMeng was enabled. setParams must therefore run before
 * init, while enableUMeng can run before either because it touches only UMengManager state.
 */
package cn.jj.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.analytics.config.AnalyticsConfig;
import cn.jj.analytics.core.JJAnalyticsSdkImpl;
import cn.jj.analytics.messages.SdkLogger;
import cn.jj.analytics.messages.UMengManager;
import cn.jj.analytics.utils.JJDataUtils;
import cn.jj.analytics.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public class JJAnalyticsSDK {
    private static final String LOG_TAG = "JA.JJAnalyticsSDK";

    /**
     * Null until the first init call that gets past the config check; each wrapper below tests it
     * before forwarding.
     */
    public static JJAnalyticsSdkImpl sharedInstance;

    /**
     * 配置参数中的渠道名
     */
    public static String channel = "";

    /**
     * 配置参数
     */
    public static String params = "";

    /**
     * Fixed SDK version string; SessionContext reports the same value as sdk_version in its device
     * info.
     */
    public static String version() {
        return "2.1.0";
    }

    /**
     * Kept only as a call that logs an error; it changes no state.
     */
    public static synchronized void setOverSeasType() {
        SdkLogger.error(LOG_TAG, "setOverSeasType is Deprecated");
    }

    /**
     * Stores the UMeng key and channel through UMengManager.preInitUMeng and does not need init to
     * have run.
     */
    public static synchronized void enableUMeng(Context context, String appkey, String channel) {
        UMengManager.preInitUMeng(context, appkey, channel);
    }

    /**
     * Without a shared instance the flag is dropped and only an error is logged.
     */
    public static void setEUGDPR(boolean gdprEnabled) {
        if (sharedInstance != null) {
            sharedInstance.setEUGDPR(gdprEnabled);
        } else {
            Log.e(LOG_TAG, "openTestMode failed, init function is not called before!!!");
        }

    }

    /**
     * Returns false without creating anything when params does not parse into a JSON object, so
     * setParams has to be called first. Otherwise it stores the config's channelName (or "" if
     * absent) in channel and returns true. The first successful call creates the shared instance
     * with strChannelName; later calls keep that instance and only switch its channel when
     * strChannelName is non-empty and differs from the config's channelName.
     */
    public static synchronized boolean init(Context application, int nGame, String strChannelName) {
        boolean bRet = false;
        JSONObject jsonObject = JJDataUtils.initConfig(params);
        if (jsonObject != null){
            JJAnalyticsSDK.channel = JsonUtils.optStringValue(JJDataUtils.initConfig(params), "channelName", "");
        } else {
            return bRet;
        }
        bRet = true;
        if (sharedInstance == null) {
            Log.i(LOG_TAG,"init first, sharedInstance channel:" + (strChannelName == null ? " is null" : strChannelName));
            sharedInstance = JJAnalyticsSdkImpl.getInstance(application, nGame, strChannelName);
        } else {
            Log.i(LOG_TAG,"init again");
            // Example: with config channelName "a", a later init with "b" calls setChannel("b"),
            // while init with "a", null or "" only logs an error.
            if (!TextUtils.isEmpty(strChannelName) && !strChannelName.equals(JJAnalyticsSDK.channel)) {
                Log.i(LOG_TAG, "init again, set channel:" + strChannelName);
                setChannel(strChannelName);
            } else {
                Log.e(LOG_TAG, "init again, invalid channel" + (strChannelName == null ? " is null" : (strChannelName.isEmpty() ? " is empty" : ":" + strChannelName)));
            }
        }
        return bRet;
    }

    /**
     * Forwards to the implementation's overseas-misuse check; makeSureOverSeas below runs the
     * domestic-misuse check instead.
     */
    public static void makeSureDomestic() {
        if (sharedInstance != null) {
            sharedInstance.checkOverseasMisuse();
        } else {
            Log.e(LOG_TAG, "judge failed, init function is not called before!!!");
        }
    }

    public static void makeSureOverSeas() {
        if (sharedInstance != null) {
            sharedInstance.checkDomesticMisuse();
        } else {
            Log.e(LOG_TAG, "judge failed, init function is not called before!!!");
        }
    }

    /**
     * 进游戏逻辑
     */
    public static void enterGamePage(int appArea) {
        if (sharedInstance != null) {
            sharedInstance.trackEnterGamePage(appArea);
        } else {
            Log.e(LOG_TAG, "enterGamePage failed, init function is not called before!!!");
        }
    }

    /**
     * 登陆页面埋点
     */
    public static void enterLoginPage() {
        if (sharedInstance != null) {
            sharedInstance.trackEnterLoginPage();
        } else {
            Log.e(LOG_TAG, "enterLoginPage failed, init function is not called before!!!");
        }
    }

    /**
     * This single-name form passes false as the third argument to trackEvent; the other overloads
     * pass a key string or a parameter map.
     */
    public static void event(Context context, String eventName){
        if (sharedInstance != null) {
            sharedInstance.trackEvent(context, eventName, false);
        } else {
            Log.e(LOG_TAG, "event failed, init function is not called before!!!");
        }
    }

    public static void event(Context context, String eventName, String key) {
        if (sharedInstance != null) {
            sharedInstance.trackEvent(context, eventName, key);
        } else {
            Log.e(LOG_TAG, "event failed, init function is not called before!!!");
        }
    }

    public static void event(Context context, String eventName, Map<String, String> map) {
        if (sharedInstance != null) {
            sharedInstance.trackEvent(context, eventName, map);
        } else {
            Log.e(LOG_TAG, "event failed, init function is not called before!!!");
        }
    }

    /**
     * Same as the map form of event, but routed to trackEventRealtime.
     */
    public static void eventRealtimeUpload(Context context, String eventName, Map<String, String> map) {
        if (sharedInstance != null) {
            sharedInstance.trackEventRealtime(context, eventName, map);
        } else {
            Log.e(LOG_TAG, "event failed, init function is not called before!!!");
        }
    }

    public static void uploadNetLatency(String strNetName, String strLatency, Map<String, String> map) {
        if (sharedInstance != null) {
            sharedInstance.trackNetLatency(strNetName, strLatency, map);
        } else {
            Log.e(LOG_TAG, "event failed, init function is not called before!!!");
        }
    }

    public static void onUpgradeStart() {
        if (sharedInstance != null) {
            sharedInstance.trackUpgradeInit();
        } else {
            Log.e(LOG_TAG, "onUpgradeStart failed, init function is not called before!!!");
        }
    }

    public static void onUpgradeEnd(int preVersion, int newVersion) {
        if (sharedInstance != null) {
            sharedInstance.trackUpgrade(preVersion, newVersion);
        } else {
            Log.e(LOG_TAG, "onUpgradeEnd failed, init function is not called before!!!");
        }
    }

    /**
     * Without init, the page start still reaches UMeng if enableUMeng succeeded; otherwise only an
     * error is logged.
     */
    public static void onResume(Context context) {
        if (sharedInstance != null) {
            sharedInstance.trackOnResume(context);
        } else {
            if (UMengManager.umEnabled){
                UMengManager.reportPageStart(context);
            } else {
                Log.e(LOG_TAG, "onResume failed, init function is not called before!!!");
            }
        }
    }

    /**
     * 获取设备ID
     * @return 设备ID
     */
    public static String getDeviceId() {
        // Returns null, not an empty string, when init has not run, so callers must null-check the
        // result.
        if (sharedInstance != null) {
            return sharedInstance.getDeviceId();
        } else {
            Log.e(LOG_TAG, "getDeviceId failed, init function is not called before!!!");
            return null;
        }
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo() {
        if (sharedInstance != null) {
            return sharedInstance.getDeviceInfo();
        } else {
            Log.e("JA.JJAnalyticsSDK", "getDeviceInfo failed, init function is not called before!!!");
            return null;
        }
    }

    /**
     * Mirrors onResume: falls back to UMengManager.reportPageEnd when there is no shared instance.
     */
    public static void onPause(Context context) {
        if (sharedInstance != null) {
            sharedInstance.trackOnPause(context);
        } else {
            if (UMengManager.umEnabled){
                UMengManager.reportPageEnd(context);
            } else {
                Log.e(LOG_TAG, "onPause failed, init function is not called before!!!");
            }
        }
    }

    public static void userLogin(String uid) {
        if (sharedInstance != null) {
            sharedInstance.trackLogin(uid);
        } else {
            Log.e(LOG_TAG, "userLogin failed, init function is not called before!!!");
        }
    }

    public static void openTestMode() {
        if (sharedInstance != null) {
            sharedInstance.enableTestMode();
        } else {
            Log.e(LOG_TAG, "openTestMode failed, init function is not called before!!!");
        }
    }

    /**
     * After switching logging on the instance, the params string and both configuration server
     * URLs are written through SdkLogger, which prints them only if logging is now enabled.
     */
    public static void setLogEnabled(boolean bLogEnabled) {
        if (sharedInstance != null) {
            sharedInstance.setLogEnabled(bLogEnabled);
            SdkLogger.logIfEnabled(LOG_TAG, "params:" + params);
            SdkLogger.logIfEnabled(LOG_TAG, "GET_CONFIGURE_SERVER_URL_UNION:" + AnalyticsConfig.GET_CONFIGURE_SERVER_URL_UNION);
            SdkLogger.logIfEnabled(LOG_TAG, "GET_CONFIGURE_SERVER_URL_UNION_TEST:" + AnalyticsConfig.GET_CONFIGURE_SERVER_URL_UNION_TEST);
        } else {
            Log.e(LOG_TAG, "setLogEnabled failed, init function is not called before!!!");
        }
    }

    public static void setWriteLogCacheToFile(int nIntervalMinutes, int nCacheSizeMB) {
        if (sharedInstance != null) {
            sharedInstance.setWriteLogCacheToFile(nIntervalMinutes, nCacheSizeMB);
        } else {
            Log.e(LOG_TAG, "setWriteLogCacheToFile failed, init function is not called before!!!");
        }
    }

    public static void setSendDataOnlyWifi(boolean bOnlyWifi) {
        if (sharedInstance != null) {
            sharedInstance.setSendDataOnlyWifi(bOnlyWifi);
        } else {
            Log.e(LOG_TAG, "setSendDataOnlyWifi failed, init function is not called before!!!");
        }
    }

    /**
     * 发送间隔(秒)
     * @param nSeconds
     */
    public static void setSendDataInterval(int nSeconds) {
        // nSeconds is handed to setUploadInterval unchanged; no range check happens here.
        if (sharedInstance != null) {
            sharedInstance.setUploadInterval(nSeconds);
        } else {
            Log.e(LOG_TAG, "setSendDataInterval failed, init function is not called before!!!");
        }
    }

    /**
     * Only stores the string; it is parsed when init runs, so calling it after init does not
     * change channel.
     */
    public static void setParams(String params) {
        JJAnalyticsSDK.params = params;
    }

    /**
     * Changes the channel on the existing instance only; the static channel field keeps the config
     * value.
     */
    public static void setChannel(String channel){
        if (sharedInstance != null) {
            sharedInstance.setChannel(channel);
        } else {
            Log.e(LOG_TAG, "setChannel failed, init function is not called before!!!");
        }
    }

    public static void userLogout() {
        if (sharedInstance != null) {
            sharedInstance.trackLogout();
        } else {
            Log.e(LOG_TAG, "userLogout failed, init function is not called before!!!");
        }
    }

    public static String getParams() {
        return params;
    }

}
