package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.jj.analytics.JJAnalyticsSDK;
import cn.jj.sdkcomtools.utils.LogUtils;

import org.json.JSONObject;

/**
 * 平台内部埋点, 经统计模块(JJAnalyticsSDK)发送; 统计模块未初始化时只记日志.
 */
public class JJAnalysisHelper {
    private static final String TAG = "JJAnalysisHelper";
    private static boolean isInit = true;
    private static boolean enabled = true;
    private static String loginInfo = "";

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setIsInit(boolean init) {
        isInit = init;
    }

    public static void saveLoginInfo(String info) {
        loginInfo = info;
    }

    public static void event(Context context, String eventName, String extJson) {
        if (!enabled || context == null) {
            return;
        }
        JJAnalyticsSDK.event(context, eventName, extJson);
    }

    /**
     * 登录响应埋点: 结果码, 是否在初始化过程中, 响应中的UserID, 以及内核上报的登录信息.
     */
    public static void sendLoginRespEvent(Context context, int code, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("Code", code);
            json.put("IsInit", isInit);
            json.put("UserID", new JSONObject(data.isEmpty() ? "{}" : data).optInt("UserID", 0));
            json.put("LoginInfo", loginInfo);
            event(context, "jjgamesdk_login_resp", mergeWifiStrength(context, json.toString()));
        } catch (Exception e) {
            LogUtils.logE(TAG, "sendLoginRespEvent error:" + e.getMessage());
        }
    }

    /**
     * 在JSON中加入WifiStrength(0~4, 取不到时为-1).
     */
    public static String mergeWifiStrength(Context context, String json) {
        int level = -1;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            level = WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
        } catch (Exception e) {
            LogUtils.logI(TAG, "wifi strength unknown:" + e.getMessage());
        }
        try {
            JSONObject obj = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
            obj.put("WifiStrength", level);
            return obj.toString();
        } catch (Exception e) {
            return json;
        }
    }
}
