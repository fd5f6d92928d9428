/*
 * Keeps the first server config string that parses as JSON. When present, its enable_onekey_login
 * and privacy_list_url values replace the defaults (true and empty), and the getters return them.
 */
package cn.jj.sdkcomcore.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JJOPSerConfigDataUtils {

    // 隐私协议 JSON key
    final static String KEY_PRIVACYLISTURL = "privacy_list_url";

    final static String KEY_ENALBE_ONEKEYLOGIN = "enable_onekey_login";

    static boolean oneKeyLoginConfig = true;
    static String privacyListUrl = "";

    static String serConfigInfo = "";

    public static void setServerConfig(String info){
        // Once a config has been stored, later calls are ignored, so these values cannot change
        // after the first success.
        if (!TextUtils.isEmpty(serConfigInfo)) return;
        if (TextUtils.isEmpty(info)) return;

        // 解析 服务器配置
        try {
            JSONObject jbData = new JSONObject(info);
            // Stored only after the parse succeeds, so a malformed string leaves serConfigInfo
            // empty and a later call can still retry.
            serConfigInfo = info;

            if (jbData.has(KEY_ENALBE_ONEKEYLOGIN)) {
                oneKeyLoginConfig = jbData.optBoolean(KEY_ENALBE_ONEKEYLOGIN, true) ;
            }
            // 隐私协议列表地址
            if (jbData.has(KEY_PRIVACYLISTURL)) {
                privacyListUrl = jbData.optString(KEY_PRIVACYLISTURL,"") ;
            }
        } catch (JSONException e) {
             e.printStackTrace();
        }
    }

    public static String getPrivacyListUrl() {
        return privacyListUrl;
    }

    public static String getServerConfigInfo(){
        return serConfigInfo;
    }

    /* 当前平台是否接入一键登录
     * 由服务器下发配置，默认返回true
     */
    public static boolean isEnableOneKeyLogin(){
        return oneKeyLoginConfig;
    }
}
