/*
 * Keeps the SDK's cloud-controlled settings in SharedPreferences and refreshes them from the
 * server. The single shared instance gets its Context from init, and every read and write uses it.
 * doGetSDKConfigUpdate reads a check result and, when an update is flagged, schedules a request on
 * a Handler; the router callback for message 10181 then passes the returned JSON to saveConfigs,
 * which applies each type-3 entry and records the new version. getConfigValue and
 * getConfigValueGray read string settings, choosing the key suffix by environment.
 */
package cn.jj.sdkcomcore.utils;

import android.content.Context;
import android.os.Handler;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDKs配置统一处理
 */
public class SDKsConfigMgr {
    private static final String TAG = "SDKsConfigMgr";
    /**
     * Preference file used by getStringData and saveStringData, so it holds the stored version and
     * every value that getConfigValue and getConfigValueGray can return.
     */
    private static final String SPConfigFileName = "cn.jj.jjopsdks.cfg";

    // 存储在本地的云控参数 Version
    private static final String Key_Version = "sdk_config_ver";
    /**
     * Version reported to the server until a response has been saved; it is returned whenever
     * Key_Version is absent from the file.
     */
    private static final String Version_Original = "1000";

    // Key_xx 云控参数名定义, 最好是由英文字母、数字组成，方便第三方集成变量与SDK变量不冲突
    // 1. 提交界面URL(JJGameSDK)
    public static final String Key_Submission_Page = "jjgamesdk_submission_url";

    // 2. 在线客服页面URL(JJGameSDK)
    public static final String Key_OnlineKeFu_Page = "jjgamesdk_online_cs_url";

    // 3. 奖励领取页面URL(JJGameSDK)
    public static final String Key_Reward_Page = "jjgamesdk_reward_url";

    // 4. 图片/拖图验证码的HTTP链接配置(JJGameSDK)
    public static final String Key_Safe_Captcha = "jjgamesdk_captcha_url";

    // 5. 账号删除链接(JJGameSDK)
    public static final String Key_Acc_Del = "jjgamesdk_account_delete_url";
    public static final String Key_Revoke_Acc_Del = "jjgamesdk_revoke_account_delete_url";
    public static final String Key_Channel_Acc_Del = "jjgamesdk_channel_account_delete_url";

    // 6. 获取Cookies 链接(JJGameSDK)
    public static final String Key_Get_Cookies = "jjgamesdk_webpage_cookies";

    // 7. 查询用户被超限的商品限制及短期信息(JJGameSDK)
    public static final String Key_User_Commodity_Limit = "jjgamesdk_get_app_com_limit_url";

    // 8. 查询应用商品信息(JJGameSDK)
    public static final String Key_App_Commodity_Info = "jjgamesdk_get_app_com_info_url";

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static SDKsConfigMgr mInstance = null;

    // 防止云控数据还没更新的时候，不停的执行更新配置
    boolean isUpdatedConfig = false;

    /**
     * Null until init runs; every SharedPreferences read and write in this class passes it on, so
     * init must come before any of them.
     */
    Context mCtx;
    /**
     * Created on the first scheduled request, with no Looper given, so it posts to the Looper of
     * the thread that made that first request.
     */
    Handler mHandler;

    private SDKsConfigMgr(){

    }

    public static SDKsConfigMgr getInstance()
    {
        if (mInstance == null) {
            mInstance = new SDKsConfigMgr();
        }

        return mInstance;
    }

    public void init(Context ctx) {
        mCtx = ctx;
    }

    public String getConfigVersion() {
        String curVer = getStringData(mCtx, Key_Version, Version_Original);
        LogUtils.logI(TAG, "getConfigVersion:" + curVer);
        return curVer;
    }

    /**
     * Applies a server response: each valid type-3 entry is removed or written, then the response
     * version is stored, so the next request sends it. A blank input or a blank "version" returns
     * before anything is written.
     */
    public void saveConfigs(String jsonStr) {
        if (StringUtils.isEmptyString(jsonStr)) {
            return;
        }

        String newVer = JSONUtils.getString(jsonStr, "version", "");
        if (StringUtils.isEmptyString(newVer)) {
            return;
        }

        // A missing or empty correct_config skips straight to the version write, so the version
        // still advances with no settings changed.
        String corrCfgStr = JSONUtils.getString(jsonStr, "correct_config", "");
        if (!StringUtils.isEmptyString(corrCfgStr)) {
            JSONArray jsonArr = null;
            try {
                jsonArr = new JSONArray(corrCfgStr);
                int jsonArrSize = jsonArr.length();
                LogUtils.logI(TAG, "correct_config size:" + jsonArrSize);

                for (int i = 0; i < jsonArrSize; i++) {
                    // Entries that are not JSON objects come back null here and are skipped, while
                    // the rest of the array is still processed.
                    JSONObject cfgElem = jsonArr.optJSONObject(i);
                    if (cfgElem == null) {
                        LogUtils.logE(TAG, "config is null, i:" + i);
                        continue;
                    }

                    // 只处理type为3的参数
                    int cfgType = cfgElem.optInt("type", 0);
                    if (3 != cfgType) {
                        continue;
                    }

                    // "name" is the preference file to write into and "key" the entry inside it.
                    // Only entries whose name is SPConfigFileName become readable through
                    // getConfigValue.
                    String dbName = cfgElem.optString("name", "");
                    if (StringUtils.isEmptyString(dbName)) {
                        LogUtils.logE(TAG, "config name is empty, i:" + i);
                        continue;
                    }

                    String cfgKey = cfgElem.optString("key", "");
                    if (StringUtils.isEmptyString(cfgKey)) {
                        LogUtils.logE(TAG, "config key is empty, i:" + i);
                        continue;
                    }

                    // operate 1 deletes the key; any other value, including a missing one read as
                    // 0, writes "value".
                    int cfgOpt = cfgElem.optInt("operate", 0);
                    if (1 == cfgOpt) {
                        // 删除
                        SharedPrefUtils.removeData(mCtx, dbName, cfgKey);
                    } else {
                        Object cfgVal = cfgElem.opt("value");
                        if (null == cfgVal) {
                            LogUtils.logE(TAG, "config value is null, i:" + i);
                            continue;
                        }

                        // The stored type follows the parsed JSON type. For example, 5 is saved as
                        // an integer and true as a boolean, while 3000000000 (too large for int),
                        // 1.5 or a nested object is saved as its string form.
                        if (cfgVal instanceof Integer) {
                            SharedPrefUtils.saveIntegerData(mCtx, dbName, cfgKey, (Integer) cfgVal);
                        } else if (cfgVal instanceof Boolean) {
                            SharedPrefUtils.saveBooleanData(mCtx, dbName, cfgKey, (Boolean)cfgVal);
                        } else {
                            // 其余都按照字符串处理
                            SharedPrefUtils.saveStringData(mCtx, dbName, cfgKey, String.valueOf(cfgVal));

                        }
                    }
                }
            } catch (JSONException e) {
                // Only the JSONArray construction can throw here, so malformed correct_config
                // writes no entries, yet the version below is still saved.
                LogUtils.logE(TAG, "correct_config is not json, e:" + e.toString());
            }
        }

        // Written last, after all entries are applied.
        saveStringData(mCtx, Key_Version, newVer);
    }

    /**
     * 检测是否需要更新SDK配置
     */
    public void doGetSDKConfigUpdate(String checkResultStr) {
        // Stops repeated checks after one successful update in this process.
        if (isUpdatedConfig) {
            return;
        }

        // Missing or 0 means no update; any other number is passed through as the type that sets
        // the delay.
        int cacheUpdate = JSONUtils.getInt(checkResultStr, "cache_update", 0);
        if (cacheUpdate == 0) {
            // 不需要进行更新
            return;
        }
        LogUtils.logI(TAG, "need update SDKConfig updateType:" + cacheUpdate);

        // 有更新需求，延时执行
        requestConfigFromServerDelay(cacheUpdate);
    }

    private void requestConfigFromServerDelay(int type) {
        if (null == mHandler) {
            mHandler = new Handler();
        }

        // 内容延迟更新，按照30s进行处理
        long delayMS = 0;
        // Type 1 waits 30000 ms. Any other non-zero type, e.g. 2, posts with delay 0 and runs on
        // the Handler's next pass.
        if (1 == type) {
            delayMS = 30 * 1000; // 30s
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String curVer = getConfigVersion();
                // Sends the current version, which is "1000" before the first save. A return of 0
                // means the request went out, and only then is a response callback registered.
                int ret = JJCoreManager.getInstance(mCtx).getSDKConfigUpdate(curVer);
                LogUtils.logI(TAG, "getSDKConfigUpdate ret:" + ret);

                if (ret == 0) {
                    // 注册消息回调
                    JJRouterManager.addCallback(10181, new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errorCode, String data) {
                            LogUtils.logI(TAG, "getSDKConfigUpdate errCode:" + errorCode + ", result:" + data);

                            // Non-zero errors are only logged: the flag stays false and nothing is
                            // stored, so a later check can schedule another request.
                            if (errorCode == 0) {
                                // 更新成功
                                isUpdatedConfig = true;
                                saveConfigs(data);
                            }
                        }
                    }, true);
                }

                // 如果失败则无回调进行更新，然后等下次再启动
            }
        }, delayMS);
    }


    // 根据key获取配置内容，请注意：生产环境与测试环境下定义会不同
    public String getConfigValue(String key, String defaultVal) {
        // A blank key returns the default without touching storage.
        if (StringUtils.isEmptyString(key)) {
            return defaultVal;
        }

        // Server type 0 reads the key as given and 1 reads key + "_test". For example, Key_Acc_Del
        // in type 1 reads "jjgamesdk_account_delete_url_test". Any other type returns defaultVal
        // without a read.
        int serverType = JJCoreManager.getInstance(mCtx).getServerType();
        if (serverType == 0) {
            // 生产环境
            return getStringData(mCtx, key, defaultVal);
        } else if (1 == serverType) {
            // 测试环境配置，比如传入的是 Key_Acc_Del, 那生产环境就是 Key_Acc_Del, 测试环境取值应为 Key_Acc_Del_test
            key += "_test";
            return getStringData(mCtx, key, defaultVal);

        }

        return defaultVal;
    }

    /**
     * Always reads key + "_gray", whatever the server type, e.g. "jjgamesdk_reward_url_gray" for
     * Key_Reward_Page; a blank key returns the default.
     */
    public String getConfigValueGray(String key, String defaultVal) {
        if (StringUtils.isEmptyString(key)) {
            return defaultVal;
        }

        // 灰度环境配置
        key += "_gray";
        return getStringData(mCtx, key, defaultVal);

    }

    //----------------------------------- 数据存储部分 ---------------------------------------
    public String getStringData(Context ctx, String key, String defaultVal)
    {
        // The ctx argument is used rather than mCtx, so callers choose the Context, though the
        // class's own calls pass mCtx.
        return SharedPrefUtils.getStringData(ctx, SPConfigFileName, key, defaultVal);
    }

    public boolean saveStringData(Context ctx, String key, String values)
    {
        return SharedPrefUtils.saveStringData(ctx, SPConfigFileName, key, values);
    }
}
