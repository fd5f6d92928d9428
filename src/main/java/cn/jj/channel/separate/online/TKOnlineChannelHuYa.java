/*
 * Adapts the HuyaBerry SDK to the TKChannelAbstract channel contract. JSON parsed in
 * initInApplication and meta-data read in onCreate feed the SDK builder in huyaInit and the
 * partner-login parameters. Login runs in two stages: HuyaBerry.login opens the SDK flow, and its
 * "login" event passes unionid and accessToken to checkJJLogin, which logs into jjCoreMgr as a
 * partner user and reports through a router callback. Payment runs the other way: doPay first
 * places an order through jjCoreMgr, then turns the returned PayInfo into a PayShopData for
 * HuyaBerry.pay, whose "pay" event reports the outcome. The inherited initFlag, initProcessing and
 * loginSwitching flags gate these calls, and berryEvent turns SDK events into result codes.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.channel.utils.JsonUtils;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import com.huya.berry.client.HuyaBerry;
import com.huya.berry.client.HuyaBerryConfig;
import com.huya.berry.pay.data.PayShopData;
import com.huya.berry.report.game_report.ReportInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelHuYa extends TKChannelAbstract {

    private static final String TAG = "TK_OnlineChannelHuYa";
    /**
     * Rebuilt by every huyaInit call; doPay and logout reuse it when they call HuyaBerry.init
     * directly.
     */
    private HuyaBerryConfig huyaBerryConfig;
    private JSONObject jsonObj;
    private String gameId;
    private String loginClientId;
    private String loginClientSecret;
    private String payAppId;
    /**
     * True unless the JSON "landscape" value is non-zero; it is applied again through
     * changeLandscapeMode after a successful "init" event.
     */
    private boolean landscape = true;
    private boolean isCanTourisLogin;
    /**
     * Set only by channelLogin, so it stays null until the first login; uploadUserInfo retries
     * init with it and the "switch_account" event logs out through it.
     */
    private Activity mActivity;
    /**
     * Maps an activity's hashCode to a WeakReference to it; its size tracks activities between
     * resume and stop and drives the foreground and background notifications.
     */
    private ConcurrentHashMap<Object, Object> activityHashMap = new ConcurrentHashMap<>();

    /**
     * Read from application meta-data in onCreate and sent in the partner-login parameters; they
     * stay 0 until onCreate finds the keys.
     */
    private int productId;
    private int partnerId;

    /**
     * 初始化游戏参数
     * {
     * "hy_gameId":"",
     * "loginclientId":"",
     * "loginClientSecret":"",
     * "payAppId":"",
     * "landscape": 0,
     * "isCanTourisLogin": true
     * }
     */
    @Override
    public void initInApplication(Application application, String json) {
        super.initInApplication(application, json);
        LogUtils.logI(TAG, "json:" + json);
        LogUtils.logI(TAG, "huya version: 1.3.1.417");
        try {
            // Only the constructor can throw here, since the opt calls return defaults; on a parse
            // failure the fields keep their earlier values.
            jsonObj = new JSONObject(json);
            gameId = jsonObj.optString("hy_gameId", "");
            loginClientId = jsonObj.optString("loginclientId", "");
            loginClientSecret = jsonObj.optString("loginClientSecret", "");
            payAppId = jsonObj.optString("payAppId", "");
            // Example: "landscape":1 gives false (portrait); a missing key or 0 gives true.
            landscape = jsonObj.optInt("landscape", 0) == 0;
            isCanTourisLogin = jsonObj.optBoolean("isCanTourisLogin", false);

        } catch (Exception e) {
            LogUtils.logI(TAG, "initInApplication JSONException" + e.getMessage());
            // The return keeps the success report below from also being sent after a failure.
            handleCommonCallBack(120, 1, "");
            return;
        }

        handleCommonCallBack(120, 0, "");
    }

    /**
     * 检测统包SDK登陆
     */
    private void checkJJLogin(String unionId, String sessionID) {
        // Clears any existing jjCoreMgr session so the partner login starts from none.
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(unionId, sessionID);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        // The synchronous return only says whether the request was accepted; with 0 the real
        // result arrives later as router message 10104.
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        LogUtils.logI(TAG, "jj登录 同步返回ret：" + ret);
        if (ret == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                    // Codes 1 and 1306 both become 105 before forwarding, and every other code
                    // passes unchanged, e.g. 1306 becomes 105 while 0 stays 0.
                    if (errCode == 1 || errCode == 1306) {
                        errCode = 105;
                    }
                    handleLoginFlag(122, errCode, result);
                }

            }, true);
        } else {
            // A non-zero synchronous return is converted by parseCommonErrorCode and reported with
            // an empty result.
            int resultCode = ParseUtils.parseCommonErrorCode(ret);
            handleLoginFlag(122, resultCode, "");
        }
    }

    /**
     * 构造合作方登录参数
     */
    public String getParamForPartnerLogin(String unionId, String sessionID) {
        // unionId fills both PartnerUserID and OpenID, and sessionID fills both SessionID and
        // strParam1; the other fields are sent as empty strings or 0.
        JSONObject params = new JSONObject();

        try {
            params.put("PartnerID", partnerId);
            params.put("PartnerUserID", unionId);
            params.put("SessionID", sessionID);
            params.put("ProductID", productId);
            params.put("Timestamp", "");
            params.put("MD5", "");
            params.put("OpenID", unionId);
            params.put("Nickname", "");
            params.put("LoginName", "");
            params.put("Password", "");
            params.put("SMSCheckCode", "");
            params.put("SMSLongCode", "");
            params.put("SMSAccID", 0);
            params.put("dwParam1", 0);
            params.put("dwParam2", 0);
            params.put("strParam1", sessionID);
            params.put("strParam2", "");
            params.put("IsSPA", true);
        } catch (JSONException e) {
            // A JSONException is only printed, so the returned string holds whatever keys were put
            // before it.
            e.printStackTrace();
        }

        return params.toString();
    }

    private void huyaInit(Activity curActivity) {
        // Without an activity, init is reported as status 5 and no config is built.
        if (curActivity == null) {
            handleInitFlag(121, 5, "activity is null");
            return;
        }
        // The config is rebuilt before the initFlag check, so it is refreshed even when the SDK is
        // already initialised.
        huyaBerryConfig = new HuyaBerryConfig.Builder()
                .gameId(gameId)
                .loginClientID(loginClientId)
                .loginClientSecret(loginClientSecret)
                .debugMode(false)
                .payAppId(payAppId)
                .payDebugMode(false)
                .landscapeMode(landscape)
                .isCanTourisLogin(isCanTourisLogin)
                .isShowSwitchCountInGameCenter(false)
                .build();

        // When already initialised, success is reported again without touching the SDK.
        if (initFlag.get()) {
            handleInitFlag(121, 0, "already init");
            return;
        }

        // initProcessing stops a second init while one is pending; the delegate is set before init
        // so that the "init" event reaches berryEvent.
        if (!initProcessing.get()) {
            initProcessing.set(true);
            HuyaBerry.instance().setBerryEventDelegate(berryEvent);
            HuyaBerry.instance().init(curActivity.getApplication(), huyaBerryConfig);
        }
    }


    /**
     * 在SplashActivity中初始化
     */
    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        huyaInit(activity);

        // The splash activity is registered before any lifecycle callback runs, because the
        // listener below only sees later events.
        activityHashMap.put(activity.hashCode(), new WeakReference<>(activity));
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each resumed activity is re-added, and the SDK is then told the app is in the
                // foreground.
                activityHashMap.put(activity.hashCode(), new WeakReference<>(activity));
                if (activityHashMap != null && activityHashMap.size() != 0) {
                    HuyaBerry.instance().onAppFrontGround();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: A and B resumed, then A stopped leaves size 1 and no background call; B
                // stopped leaves 0 and triggers onAppBackGround.
                activityHashMap.remove(activity.hashCode());
                if (activityHashMap == null || activityHashMap.size() == 0) {
                    HuyaBerry.instance().onAppBackGround();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 上传用户信息
     *
     * @param userInfo json: {
     *                 "chapter":"10",
     *                 "sdkchannelid": "9",
     *                 "roleId": "123",
     *                 "profession": "战士",
     *                 "roleName": "nick",
     *                 "roleLevel": 1,
     *                 "areaId": "100",
     *                 "areaName": "555区",
     *                 "extMap" : {}
     *                 }
     */
    @Override
    public void uploadUserInfo(String userInfo) {

        try {
            JSONObject json = new JSONObject(userInfo);

            Object obj = json.opt("extMap");
            HashMap<String, String> exts = new HashMap<>();
            if (obj != null && obj instanceof HashMap) {
                exts = (HashMap<String, String>) obj;
            }

            // areaId and areaName fill both the realm and the server fields; missing keys become
            // "" and a missing roleLevel becomes 0.
            ReportInfo.Builder builder = new ReportInfo.Builder();
            builder.setRoleId(json.optString("roleId", ""))
                    .setRoleName(json.optString("roleName", ""))
                    .setRealmId(json.optString("areaId", ""))
                    .setRealmName(json.optString("areaName", ""))
                    .setChapter(json.optString("chapter", ""))
                    .setRoleLevel(json.optInt("roleLevel", 0))
                    .setCareer(json.optString("profession", ""))
                    .setServerId(json.optString("areaId", ""))
                    .setServerName(json.optString("areaName", ""))
                    .setSdkchannelId(json.optString("sdkchannelid", ""));

            // Role info is reported only after init; otherwise init is retried with mActivity and
            // 126 is reported as failed, so the caller must upload again.
            if (initFlag.get()) {
                HuyaBerry.instance().reportRegisterInfo(builder.build());
                handleCommonCallBack(126, 0, "上传角色信息成功");
            } else {
                huyaInit(mActivity);
                handleCommonCallBack(126, 1, "上传角色信息失败");
            }
        } catch (Exception e) {
            // Bad userInfo JSON is reported as a 126 failure with the exception message appended.
            handleCommonCallBack(126, 1, "上传角色信息失败" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        Bundle meta = PackageUtils.getApplicationMetaData(activity);

        // When a key is missing, the current value is kept as the default.
        productId = meta.getInt("cn.jj.channel.sdk.product.id", productId);
        partnerId = meta.getInt("cn.jj.channel.sdk.partner.id", partnerId);
    }

    /**
     * 调用SDK的登陆功能
     */
    @Override
    public void channelLogin(Activity activity, int loginType) {
        // The stored activity is reused later by the "switch_account" event and by uploadUserInfo;
        // the SDK result arrives as a "login" event.
        if (initFlag.get()) {
            jjCoreMgr.logout(0);
            mActivity = activity;
            HuyaBerry.instance().login(activity);

        } else {
            // Login fails with status 2 while init is started, so the caller has to log in again
            // once init succeeds.
            handleLoginFlag(122, 2, "SDK未初始化");
            huyaInit(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the SDK only after init, but the base class receives them in every case.
        if (initFlag.get()) {
            HuyaBerry.instance().onLoginActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doPay(final Activity activity, String payParams) {
        if (initFlag.get()) {
            // The base helpers merge the pay parameters; an empty combined string is rejected as
            // status 5 before any order is placed.
            String mergerParam = fillPayParams(payParams);
            final String payParamsStr = combineDoPayJSON(mergerParam, 826, 1002);
            if (TextUtils.isEmpty(payParamsStr)) {
                handleDoPayFlag(125, 5, "param error");
                return;
            }

            // game_id is passed as the partner extension when the order is placed.
            JSONObject extend = new JSONObject();
            try {
                extend.put("game_id", gameId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String placeOrderParam = appendPartnerUserInfoParam(payParamsStr, extend.toString());
            LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
            // A return of 0 means the order request was accepted; the order data arrives as router
            // message 10152.
            int ret = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
            LogUtils.logI(TAG, "jjCoreMgr payOrderForVirtualGoods ret:" + ret);
            if (ret == 0) {
                JJRouterManager.addCallback(10152, new IGeneralCallback() {
                    @Override
                    public void onMsgResp(int errCode, String result) {
                        if (errCode == 0) {
                            LogUtils.logI(TAG, "result:" + result);
                            // PayInfo is a query-style string, e.g.
                            // "amountInCent=600&cpOrderId=A1&sign=s&productName=p" splits into
                            // four map entries for the private doPay.
                            String payInfo = JSONUtils.getString(result, "PayInfo", "");
                            LogUtils.logI(TAG, "payInfo:" + payInfo);

                            Map<String, String> maps = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                            doPay(activity, maps);

                        } else {
                            // Order-placement failures go to the base class's error handling and
                            // never reach the SDK.
                            handleDoPayErrorCode(errCode, result);
                        }
                    }
                }, true);
            } else {
                int resultCode = ParseUtils.parseCommonErrorCode(ret);
                handleDoPayFlag(125, resultCode, "");
            }

        } else {
            // Here HuyaBerry.init is called directly rather than through huyaInit, so
            // initProcessing is not set and the event delegate is not installed.
            handleDoPayFlag(125, 2, "SDK未初始化");
            HuyaBerry.instance().init(activity.getApplication(), huyaBerryConfig);
        }
    }

    /**
     * Turns the order map into a PayShopData and opens the SDK payment; the final result comes
     * back as a "pay" event.
     */
    private void doPay(Activity activity, Map<String, String> maps) {
        Log.i(TAG, maps.toString());
        PayShopData payShopData = new PayShopData();
        try {
            // A missing or non-numeric amountInCent makes parseInt throw, so the amount becomes 0;
            // "600" gives 600.
            payShopData.amount = Integer.parseInt(maps.get("amountInCent"));
        } catch (Throwable tr) {
            payShopData.amount = 0;
        }
        // Missing keys leave these fields null.
        payShopData.bizOrderId = maps.get("cpOrderId");
        payShopData.bizSign = maps.get("sign");
        payShopData.prodName = maps.get("productName");
        LogUtils.logI(TAG, "payShopData:" + payShopData.toString());
        HuyaBerry.instance().pay(activity, payShopData);
    }


    /**
     * 调用登出
     */
    @Override
    public void logout(Activity activity) {
        // The jjCoreMgr session is cleared in both branches; after init, the SDK's result is
        // reported through the "logout" event.
        jjCoreMgr.logout(0);
        if (initFlag.get()) {
            HuyaBerry.instance().logout(activity);
        } else {
            // Without init, logout is reported as 128 with status 0 right away while init is
            // started.
            HuyaBerry.instance().init(activity.getApplication(), huyaBerryConfig);
            JJRouterManager.handleMessage(128, 0, "");

        }
    }

    @Override
    public void authRealName(Activity activity) {
        // The base class runs first, then a fixed not-supported message 132 with 311 is sent.
        super.authRealName(activity);
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit(Activity activity) {
        // Sends 129 with status 2 and makes no SDK call.
        JJRouterManager.handleMessage(129, 2, "");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Answers with a fixed not-supported message 133 with 321.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    /**
     * 渠道是否支持某项功能
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Only SUPPORT_LOGOUT returns true; every other type falls to false.
        boolean isSupport = true;
        switch (type) {
            case SUPPORT_LOGOUT:
                isSupport = true;
                break;
            default:
                isSupport = false;
                break;
        }
        return isSupport;
    }

    /**
     * Installed by huyaInit before init. It routes each event map by its "eventType" value; a null
     * map or an empty eventType is logged and dropped.
     */
    HuyaBerry.BerryEvent berryEvent = new HuyaBerry.BerryEvent() {

        @Override
        public void onEventCallback(Map<String, String> map) {
            if (map == null) {
                LogUtils.logI(TAG, "onEventCallback params is empty");
                return;
            }
            String eventType = map.get("eventType");

            if (TextUtils.isEmpty(eventType)) {
                LogUtils.logI(TAG, "onEventCallback eventType is empty");
                return;
            }

            LogUtils.logI(TAG, "onEventCallback:" + map.toString());
            switch (eventType) {
                /*
                 * 初始化回调
                 */
                case "init":
                    // resultCode is compared as the string "0"; a missing key gives null and
                    // counts as failure.
                    if (Objects.equals(map.get("resultCode"), "0")) {
                        handleInitFlag(121, 0, "init success");

                        //设置横竖屏
                        HuyaBerry.instance().changeLandscapeMode(landscape);
                    } else {
                        handleInitFlag(121, 1, "init fail");
                    }
                    break;
                /*
                 * 登录回调
                 */
                case "login":
                    if (Objects.equals(map.get("resultCode"), "0")) {
                        try {
                            // A missing or non-JSON "msg" throws and is reported as a login
                            // failure with status 1.
                            JSONObject msg = new JSONObject(map.get("msg"));
                            String openId = JsonUtils.getString(msg, "unionid", "");
                            String sessionID = JsonUtils.getString(msg, "accessToken", "");
                            checkJJLogin(openId, sessionID);
                        } catch (Exception e) {
                            handleLoginFlag(122, 1, "登录失败");
                        }

                    } else {
                        handleLoginFlag(122, 1, "登录失败");
                    }
                    break;
                /*
                 * 切换账号回调需要在此处清理登录状态
                 */
                case "switch_account":
                    // Both the SDK and jjCoreMgr are logged out, and loginSwitching marks the next
                    // "logout" event as a switch; nothing happens before any login has stored
                    // mActivity.
                    if (mActivity != null) {
                        HuyaBerry.instance().logout(mActivity);
                        jjCoreMgr.logout(0);
                        loginSwitching.set(true);
                    }
                    break;
                /*
                 * 登出回调
                 */
                case "logout":
                    // The switch is consumed first (122 with status 101) and the logout itself is
                    // still reported; e.g. a switch yields 122/101 and then 128/0.
                    if (loginSwitching.get()) {
                        handleLoginFlag(122, 101, "切换账号，需要重新登录");
                        loginSwitching.set(false);
                    }

                    if (Objects.equals(map.get("resultCode"), "0")) {
                        handleCommonCallBack(128, 0, "");
                    } else {
                        handleCommonCallBack(128, 1, "");
                    }
                    break;
                /*
                 * 查询认证信息
                 */
                case "queryCertification":
                    // Only logged; no result is sent to the router.
                    LogUtils.logI(TAG, "query certification success:" + Objects.equals(map.get("resultCode"), "0"));
                    break;
                case "closeLogin":
                    // Closing the SDK login dialog is reported as 122 with status 102.
                    handleLoginFlag(122, 102, "用户取消弹窗");
                    break;
                /*
                 * 支付回调
                 */
                case "pay":
                    // "-2" (the user cancelled) maps to 202, as in the other channels. Every other
                    // non-zero code maps to 1.
                    if (Objects.equals(map.get("resultCode"), "0")) {
                        // Only the SDK payment step reports here; failures while placing the order
                        // were already reported in doPay.
                        handleDoPayFlag(125, 0, "");
                    } else if (Objects.equals(map.get("resultCode"), "-2")) {
                        handleDoPayFlag(125, 202, "");
                    } else {
                        handleDoPayFlag(125, 1, "");
                    }
                    break;
                /*
                 * 回调给应用，防沉迷时长达到限制，需要应用退出游戏
                 */
                case "quit":
                    // The quit is reported as 122 with status 107, and the channel itself does not
                    // end the game.
                    handleLoginFlag(122, 107, "防沉迷生效，需要退出游戏！");
                    break;
                // Event types not listed here are ignored.
                default:
                    break;
            }
        }
    };

}
