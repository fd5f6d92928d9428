package cn.jj.analytics.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jj.analytics.messages.AnalyticsMessages;
import cn.jj.analytics.messages.SdkLogger;
import cn.jj.analytics.messages.SessionContext;
import cn.jj.analytics.messages.UMengManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JJAnalyticsSDK背后的实现: 把各类埋点做成事件JSON交给AnalyticsMessages, 设置项转给
 * AnalyticsMessages/SessionContext. 同一个应用上下文共用一个AnalyticsMessages(工作线程和会话).
 */
public class JJAnalyticsSdkImpl {
    private static final String TAG = "JA.JJAnalyticsSdkImpl";

    private final Context context;
    private final AnalyticsMessages messages;
    private long resumeTime;

    /**
     * 创建实例并在工作线程中取远端配置; 已调用enableUMeng时同时初始化友盟.
     */
    public static JJAnalyticsSdkImpl getInstance(Context context, int appId, String channel) {
        return new JJAnalyticsSdkImpl(context, appId, channel);
    }

    private JJAnalyticsSdkImpl(Context context, int appId, String channel) {
        this.context = context.getApplicationContext();
        this.messages = AnalyticsMessages.getInstance(this.context, appId, channel);
        messages.enqueueGetConfig();
        if (UMengManager.umEnabled) {
            UMengManager.initUMeng(this.context);
        }
    }

    private SessionContext session() {
        return SessionContext.find(context);
    }

    private JSONObject buildEvent(String operation, Map<String, String> map) {
        JSONObject eventJson = session().buildEventJson(operation);
        if (map != null) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    eventJson.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return eventJson;
    }

    private JSONObject buildEvent(String operation, String key, Object value) {
        JSONObject eventJson = buildEvent(operation, null);
        try {
            eventJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson;
    }

    /**
     * 欧盟GDPR: 开启时不采集MAC地址, 关闭时采集.
     */
    public void setEUGDPR(boolean gdprEnabled) {
        messages.setMacEnabled(!gdprEnabled);
    }

    /**
     * makeSureDomestic: 当前是海外环境时报错.
     */
    public void checkOverseasMisuse() {
        if (!session().getDomestic()) {
            SdkLogger.error(TAG, "makeSureDomestic: current environment is overseas");
        }
    }

    /**
     * makeSureOverSeas: 当前是国内环境时报错.
     */
    public void checkDomesticMisuse() {
        if (session().getDomestic()) {
            SdkLogger.error(TAG, "makeSureOverSeas: current environment is domestic");
        }
    }

    public void trackEnterGamePage(int appArea) {
        messages.enqueueEventMessage(buildEvent("enter_game", "app_area", appArea), false);
    }

    public void trackEnterLoginPage() {
        messages.enqueueEventMessage(buildEvent("enter_login", null), false);
    }

    /**
     * @param realtime true 立即上传, false 写入本地文件等定时上传
     */
    public void trackEvent(Context context, String eventName, boolean realtime) {
        messages.enqueueEventMessage(buildEvent(eventName, null), realtime);
    }

    public void trackEvent(Context context, String eventName, String key) {
        messages.enqueueEventMessage(buildEvent(eventName, "key", key), false);
    }

    public void trackEvent(Context context, String eventName, Map<String, String> map) {
        messages.enqueueEventMessage(buildEvent(eventName, map), false);
    }

    /**
     * 实时上传的事件
     */
    public void trackEventRealtime(Context context, String eventName, Map<String, String> map) {
        messages.enqueueEventMessage(buildEvent(eventName, map), true);
    }

    /**
     * 网络延迟放在内存中, 与下一次定时上传一起发送.
     */
    public void trackNetLatency(String netName, String latency, Map<String, String> map) {
        JSONObject eventJson = buildEvent("net_latency", map);
        try {
            eventJson.put("net_name", netName);
            eventJson.put("latency", latency);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        messages.addEvent(eventJson);
    }

    public void trackUpgradeInit() {
        messages.enqueueEventMessage(buildEvent("upgrade_start", null), false);
    }

    public void trackUpgrade(int preVersion, int newVersion) {
        JSONObject eventJson = buildEvent("upgrade_end", "pre_version", preVersion);
        try {
            eventJson.put("new_version", newVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        messages.enqueueEventMessage(eventJson, false);
    }

    /**
     * 页面开始: 记录page_start事件, 友盟开启时同时上报给友盟.
     */
    public void trackOnResume(Context context) {
        resumeTime = System.currentTimeMillis();
        messages.enqueueEventMessage(buildEvent("page_start", "page", pageName(context)), false);
        UMengManager.reportPageStart(context);
    }

    /**
     * 页面结束: 记录page_end事件及本次停留时长(毫秒), 友盟开启时同时上报给友盟.
     */
    public void trackOnPause(Context context) {
        JSONObject eventJson = buildEvent("page_end", "page", pageName(context));
        try {
            eventJson.put("duration", resumeTime > 0 ? System.currentTimeMillis() - resumeTime : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resumeTime = 0;
        messages.enqueueEventMessage(eventJson, false);
        UMengManager.reportPageEnd(context);
    }

    private String pageName(Context context) {
        return context instanceof Activity ? ((Activity) context).getComponentName().getClassName() : "";
    }

    /**
     * JJAnalyticsSDK.getDeviceId
     */
    public String getDeviceId() {
        return messages.getDeviceId();
    }

    /**
     * JJAnalyticsSDK.getDeviceInfo: 设备信息JSON串
     */
    public String getDeviceInfo() {
        return messages.getDeviceInfo();
    }

    public void trackLogin(String uid) {
        session().setUid(uid);
        messages.enqueueEventMessage(buildEvent("login", null), false);
    }

    public void trackLogout() {
        messages.enqueueEventMessage(buildEvent("logout", null), false);
        session().setUid("");
    }

    public void enableTestMode() {
        messages.openTestMode();
    }

    /**
     * JJAnalyticsSDK.setLogEnabled
     */
    public void setLogEnabled(boolean logEnabled) {
        messages.setLogEnabled(logEnabled);
    }

    /**
     * JJAnalyticsSDK.setWriteLogCacheToFile: 缓存写文件的间隔(分钟)和缓存大小(MB)
     */
    public void setWriteLogCacheToFile(int intervalMinutes, int cacheSizeMB) {
        messages.setWriteLogCacheToFile(intervalMinutes, cacheSizeMB);
    }

    /**
     * JJAnalyticsSDK.setSendDataOnlyWifi
     */
    public void setSendDataOnlyWifi(boolean onlyWifi) {
        messages.setSendDataOnlyWifi(onlyWifi);
    }

    /**
     * JJAnalyticsSDK.setSendDataInterval给的是秒, AnalyticsMessages按分钟计.
     */
    public void setUploadInterval(int seconds) {
        messages.setUploadInterval(seconds / 60);
    }

    public void setChannel(String channel) {
        Log.i(TAG, "setChannel:" + channel);
        messages.setChannel(channel);
    }
}
