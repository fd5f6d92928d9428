package cn.jj.webpage.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import cn.jj.jjgamesdk.web.JJCloseAccountActivity;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomcore.utils.SDKsConfigMgr;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LocationUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionRequestCallback;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;
import cn.jj.unioncore.def.TKAPIConst;
import cn.jj.webpage.clientInterface.ISDKActionCallbackEx;
import cn.jj.webpage.common.JJWebPageActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页, 商品信息, 定位与注销账号. 每个接口立即返回0(已受理)或结果码, 结果稍后在各自的路由消息上送出:
 * 91 奖励页, 92 提交页, 93 问卷页, 94 论坛页(页面打开后为0), 151 应用商品信息, 152 用户商品限额, 163 地区信息,
 * 167 坐标, 100 注销页(打开后为0, 关闭时为10340/10341/10342), 101 撤销注销.
 * 网页先取登录cookie(JJCoreWebCookieManager), 所以需要已登录; 网页地址来自云控参数(SDKsConfigMgr).
 */
public class TKWebPageManagerImpl {
    private static final String TAG = "TKWebPageManagerImpl";

    private static final int MSG_REWARD_PAGE = 91;
    private static final int MSG_SUBMISSION_PAGE = 92;
    private static final int MSG_QUESTIONNAIRE_PAGE = 93;
    private static final int MSG_BBS_PAGE = 94;
    private static final int MSG_CLOSE_ACCOUNT_PAGE = 100;
    private static final int MSG_REVOKE_CLOSE_ACCOUNT = 101;
    private static final int MSG_APP_COMMODITY_INFO = 151;
    private static final int MSG_USER_COMMODITY_LIMIT = 152;
    private static final int MSG_AREA_INFO = 163;
    private static final int MSG_COORDINATE = 167;

    // 申请定位权限时的请求序号
    private static final int REQUEST_INDEX_LOCATION = 167;

    private static TKWebPageManagerImpl instance = null;

    private final Context context;
    private final Handler handler;

    private TKWebPageManagerImpl(Context ctx) {
        context = ctx.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized TKWebPageManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new TKWebPageManagerImpl(context);
        }
        return instance;
    }

    // ---------------------------- 网页 ----------------------------

    public int openSubmissionPage(String gameName, String serverName, String roleName) {
        String url = SDKsConfigMgr.getInstance().getConfigValue(SDKsConfigMgr.Key_Submission_Page, "");
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(TAG, "openSubmissionPage url is empty");
            return TKAPIConst.TK_RESULT_FAILED;
        }
        url = appendParam(url, "gameName", gameName);
        url = appendParam(url, "serverName", serverName);
        url = appendParam(url, "nickName", roleName);
        return openWebPage(MSG_SUBMISSION_PAGE, url);
    }

    public int openRewardPage(String rewardParam) {
        String url = SDKsConfigMgr.getInstance().getConfigValue(SDKsConfigMgr.Key_Reward_Page, "");
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(TAG, "openRewardPage url is empty");
            return TKAPIConst.TK_RESULT_FAILED;
        }
        return openWebPage(MSG_REWARD_PAGE, appendParam(url, "rewardParam", rewardParam));
    }

    public int openQuestionnairePage(String questionnaireUrl) {
        if (StringUtils.isEmptyString(questionnaireUrl)) {
            return TKAPIConst.TK_RESULT_PARAM_ERROR;
        }
        return openWebPage(MSG_QUESTIONNAIRE_PAGE, questionnaireUrl);
    }

    public int openBBSPage(String bbsUrl) {
        if (StringUtils.isEmptyString(bbsUrl)) {
            return TKAPIConst.TK_RESULT_PARAM_ERROR;
        }
        return openWebPage(MSG_BBS_PAGE, bbsUrl);
    }

    /**
     * 取得登录cookie后打开网页, 打开后在msgType上送出0; 取cookie失败时送出其错误码.
     */
    private int openWebPage(final int msgType, final String url) {
        return requestCookie(url, new ISDKActionCallbackEx() {
            @Override
            public void onActionFinish(int code, HashMap<String, Object> result) {
                LogUtils.logI(TAG, "openWebPage type:" + msgType + ", cookie code:" + code);
                if (0 == code) {
                    startPage(JJWebPageActivity.class, url);
                }
                JJRouterManager.handleMessage(msgType, code, "");
            }
        });
    }

    // ---------------------------- 注销账号 ----------------------------

    /**
     * 打开渠道的注销账号页面(JJCloseAccountActivity). 页面打开后100上送出0, 页面关闭时送出notifyJJCloseAccountPageResult的结果.
     */
    public int openChannelJJCloseAccountPage() {
        final String url = SDKsConfigMgr.getInstance().getConfigValue(SDKsConfigMgr.Key_Channel_Acc_Del, "");
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(TAG, "openChannelJJCloseAccountPage url is empty");
            return TKAPIConst.TK_RESULT_FAILED;
        }
        return requestCookie(url, new ISDKActionCallbackEx() {
            @Override
            public void onActionFinish(int code, HashMap<String, Object> result) {
                LogUtils.logI(TAG, "openChannelJJCloseAccountPage cookie code:" + code);
                if (0 == code) {
                    startPage(JJCloseAccountActivity.class, url);
                }
                notifyJJCloseAccountPageResult(code, "");
            }
        });
    }

    /**
     * 注销页面的结果: 10341 申请注销, 10340 撤回注销, 10342 其他.
     */
    public void notifyJJCloseAccountPageResult(int code, String data) {
        LogUtils.logI(TAG, "notifyJJCloseAccountPageResult code:" + code);
        JJRouterManager.handleMessage(MSG_CLOSE_ACCOUNT_PAGE, code, data);
    }

    /**
     * 撤销注销申请(冷静期内): 带登录cookie请求撤销地址, 回复{"rev":true}为成功, 结果在101上送出.
     */
    public int revokeCloseAccountRequest() {
        final String url = SDKsConfigMgr.getInstance().getConfigValue(SDKsConfigMgr.Key_Revoke_Acc_Del, "");
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(TAG, "revokeCloseAccountRequest url is empty");
            return TKAPIConst.TK_RESULT_FAILED;
        }
        return requestCookie(url, new ISDKActionCallbackEx() {
            @Override
            public void onActionFinish(int code, HashMap<String, Object> result) {
                if (0 != code) {
                    JJRouterManager.handleMessage(MSG_REVOKE_CLOSE_ACCOUNT, code, "");
                    return;
                }
                final String cookies = JJCoreWebCookieManager.getInstance(context).getHttpRequestCookies();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Ref<byte[]> resp = new Ref<>();
                        String body = "";
                        int ret = TKAPIConst.TK_RESULT_FAILED;
                        if (HttpURLConnUtils.doGet(url, cookies, resp)) {
                            body = new String(resp.get(), StandardCharsets.UTF_8);
                            if (JSONUtils.getBoolean(body, "rev", false)) {
                                ret = TKAPIConst.TK_RESULT_SUCCESS;
                            }
                        }
                        postMessage(MSG_REVOKE_CLOSE_ACCOUNT, ret, body);
                    }
                }).start();
            }
        });
    }

    // ---------------------------- 商品与地区 ----------------------------

    public int getAppCommodityInfo() {
        int ret = JJCoreManager.getInstance(context).getAppCommodityInfo();
        relayOnSuccess(ret, 10251, MSG_APP_COMMODITY_INFO);
        return ret;
    }

    public int getUserCommodityLimit() {
        int ret = JJCoreManager.getInstance(context).getUserCommodityLimit();
        relayOnSuccess(ret, 10252, MSG_USER_COMMODITY_LIMIT);
        return ret;
    }

    public int getAreaInfo(boolean isLawfulCoordinate, String longitude, String latitude) {
        JSONObject req = new JSONObject();
        try {
            req.put("isLawfulCoordinate", isLawfulCoordinate);
            req.put("longitude", longitude);
            req.put("latitude", latitude);
        } catch (JSONException e) {
            return TKAPIConst.TK_RESULT_PARAM_ERROR;
        }
        int ret = JJCoreManager.getInstance(context).getAreaInfo(req.toString());
        relayOnSuccess(ret, 10262, MSG_AREA_INFO);
        return ret;
    }

    /**
     * 请求已受理时, 把平台消息coreMsg的结果转到msgType上.
     */
    private void relayOnSuccess(int ret, int coreMsg, final int msgType) {
        if (0 != ret) {
            return;
        }
        JJRouterManager.addCallback(coreMsg, new IGeneralCallback() {
            @Override
            public void onMsgResp(int code, String data) {
                JJRouterManager.handleMessage(msgType, code, data);
            }
        }, true);
    }

    // ---------------------------- 定位 ----------------------------

    private final LocationUtils.LocationCallback locationCallback = new LocationUtils.LocationCallback() {
        @Override
        public void onResult(Location location) {
            if (null == location) {
                postMessage(MSG_COORDINATE, TKAPIConst.TK_RESULT_FAILED, "");
                return;
            }
            JSONObject coordinate = new JSONObject();
            try {
                coordinate.put("longitude", String.valueOf(location.getLongitude()));
                coordinate.put("latitude", String.valueOf(location.getLatitude()));
            } catch (JSONException e) {
                LogUtils.logE(TAG, "coordinate error:" + e.getMessage());
            }
            postMessage(MSG_COORDINATE, TKAPIConst.TK_RESULT_SUCCESS, coordinate.toString());
        }
    };

    /**
     * 获取坐标, 结果({"longitude","latitude"})在167上送出, 超时为1. 没有定位权限且isTipUser时先向用户申请权限.
     * @param timeout 等待定位结果的时间(ms)
     */
    public int getCoordinate(boolean isTipUser, final long timeout) {
        int ret = LocationUtils.getCoordinateInfo(context, locationCallback, timeout);
        LogUtils.logI(TAG, "getCoordinate ret:" + ret);
        if (2 == ret && isTipUser) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            boolean requested = PermissionUtils.requestPermissions(context, permissions, REQUEST_INDEX_LOCATION, new PermissionRequestCallback() {
                @Override
                public void onResult(int requestIndex, boolean allGranted, String resultJson) {
                    LogUtils.logI(TAG, "location permission result:" + resultJson);
                    int r = LocationUtils.getCoordinateInfo(context, locationCallback, timeout);
                    if (0 != r) {
                        postMessage(MSG_COORDINATE, TKAPIConst.TK_RESULT_FAILED, resultJson);
                    }
                }
            });
            if (requested) {
                return TKAPIConst.TK_RESULT_SUCCESS;
            }
        }
        return 0 == ret ? TKAPIConst.TK_RESULT_SUCCESS : TKAPIConst.TK_RESULT_FAILED;
    }

    // ---------------------------- 公共 ----------------------------

    /**
     * 以当前登录用户请求网页登录cookie(写入CookieManager), 未登录时返回6.
     */
    private int requestCookie(String url, ISDKActionCallbackEx callback) {
        String userInfo = JJCoreManager.getInstance(context).getCurrentUserInfo();
        JJCoreWebCookieManager cookieManager = JJCoreWebCookieManager.getInstance(context);
        cookieManager.setLoginUserInfo(JSONUtils.getInt(userInfo, "UserID", 0), JSONUtils.getInt(userInfo, "LoginType", 0));
        return cookieManager.requestCookie(url, callback);
    }

    private void startPage(Class<?> activity, String url) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("URL", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void postMessage(final int msgType, final int code, final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JJRouterManager.handleMessage(msgType, code, data);
            }
        });
    }

    private static String appendParam(String url, String key, String value) {
        try {
            return url + (url.contains("?") ? "&" : "?") + key + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }
}
