/*
 * Connects a game client to the UC game SDK as one distribution channel. It reads the game id from
 * the init JSON, starts the SDK on the UI thread, and passes login, payment, role-data upload,
 * logout and exit calls on to it. Results from the SDK arrive through the anonymous event
 * receiver, whose handlers turn them into status codes via the inherited handle*Flag and
 * handleCommonCallBack helpers. Login runs in two steps: the SDK's session id goes to jjCoreMgr
 * for a partner login, and the PartnerUserID from that reply is stored and later added to payment
 * orders. Payment likewise places an order with jjCoreMgr first and then hands the returned
 * PayInfo to the SDK.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;
import cn.uc.gamesdk.UCGameSdk;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When initFlag is false, the login, pay, upload, logout and exit paths all call ucSdkInit again
 * and report a failure, so a failed or lost initialisation is retried on the next such call.
 */
public class TKOnlineChannelALi extends TKChannelAbstract {

    private static final String TAG = "TK_OnlineChannelALi";

    /**
     * partnerId and productId are filled from manifest meta-data in onCreate and sent in the
     * partner login JSON; they stay 0 if onCreate has not run or the keys are absent.
     */
    private int partnerId;
    private int productId;
    /**
     * Read from the promote-id meta-data key in onCreate, keeping 0 when the key is missing.
     */
    private int siteId = 0;

    /**
     * Static, so every instance shares it; set in initInApplication, checked for emptiness in
     * ucSdkInit, then parsed as an int.
     */
    private static String gameId = "";

    /**
     * Empty until a partner login reply with a non-empty body arrives in checkJJLogin; doPay
     * appends it as the partner user id, so a payment before login sends an empty string.
     */
    private String ucAccountID = "";

    /**
     * Holds the last Activity passed to initInSplashActivity, onCreate or channelLogin;
     * uploadUserInfo and the account-switch handler use it because they receive no Activity of
     * their own.
     */
    private Activity activity;
    private String initJsonStr = "";

    @Override
    public void initInApplication(final Application application, String param) {
        super.initInApplication(application, param);
        upLoadMsgTag = TAG;
        initJsonStr = param;

        // Malformed JSON, or a missing or empty gameId (optString defaults it to ""), reports 120
        // with status 5 and returns; only a non-empty gameId reaches the 120/0 report below.
        try {
            LogUtils.logI(TAG, "ali version:9.6.3.1_7.7.1.0");
            JSONObject paramJSON = new JSONObject(initJsonStr);
            gameId = paramJSON.optString("gameId", "");
            if (StringUtils.isEmptyString(gameId)) {
                LogUtils.logE(TAG, "init param is empty!");
                JJRouterManager.handleMessage(120, 5, "");
                return;
            }
        } catch (JSONException e) {
            LogUtils.logI(TAG, "get gameId error:" + e.getMessage());
            JJRouterManager.handleMessage(120, 5, "");
            return;
        }

        JJRouterManager.handleMessage(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        this.activity = activity;
        Intent mIntent = activity.getIntent();
        // Without a launch intent, initialisation is refused with 121/5 before the receiver is
        // registered.
        if (mIntent == null) {
            LogUtils.logE(TAG, "init sdk, the intent is null!");

            handleInitFlag(121, 5, "");
            return;
        }

        // The receiver is registered before initSdk so that the init success and failure events (1
        // and 2) are delivered to it.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        ucSdkInit(activity);
    }

    private void ucSdkInit(final Activity activity) {
        ParamInfo gameParamInfo = new ParamInfo();
        // gameId is still empty here when initInApplication failed or has not run, so
        // initialisation is reported as failed instead of calling the SDK.
        if (TextUtils.isEmpty(gameId)) {
            LogUtils.logI(TAG, "UCSDK init failed,gameId is null!");

            handleInitFlag(121, 5, "");
            return;
        }
        // gameId must be decimal text: for example "123" becomes 123.
        gameParamInfo.setGameId(Integer.parseInt(gameId));
        /**
         * 设置横竖屏参数, 默认为竖屏
         */
        if (ConfigUtils.getLandscape(activity)) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }

        final SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("game_had_request_permission", true);

        //在UI线程中调用SDK初始化
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    LogUtils.logI(TAG, "ali sdk start init...");
                    // A call made while an earlier init is still pending reports 121/1 and does
                    // nothing more; once initFlag is set, repeat calls report success without
                    // initialising again.
                    if (initProcessing.get()) {
                        handleCommonCallBack(121, 1, "init is processing");
                        return;
                    }
                    if (initFlag.get()) {
                        handleInitFlag(121, 0, "already init");
                        return;
                    }

                    // Set before initSdk so that later queued calls take the pending branch above;
                    // the actual outcome arrives later through events 1 and 2.
                    initProcessing.set(true);
                    UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
                } catch (Exception e) {
                    // Any exception thrown by initSdk is reported as an init failure with status 5
                    // and the exception message.
                    handleInitFlag(121, 5, "AliLackActivityException occur " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        this.activity = activity;
        // Each getInt uses the field's current value as its default, so a missing key keeps
        // whatever the field already held.
        Bundle metaBundle = PackageUtils.getApplicationMetaData(activity);
        siteId = metaBundle.getInt("cn.jj.sdk.promoteid", siteId);
        partnerId = metaBundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaBundle.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        this.activity = activity;
        uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The login result is not returned here: the SDK reports it later through
                    // events 4 (session id) or 5 (failure). When the SDK is not initialised, init
                    // is retried and status 2 is returned so the caller can try again.
                    if (initFlag.get()) {
                        UCGameSdk.defaultSdk().login(activity, null);
                    } else {
                        LogUtils.logE(TAG, "login failed, UCGameSdk is not init!");

                        ucSdkInit(activity);
                        handleLoginFlag(122, 2, "UCSDK is not init");
                    }
                } catch (AliLackActivityException e) {
                    handleLoginFlag(122, 5, "login activity is null!");
                } catch (AliNotInitException e) {
                    // The flag is cleared first so that ucSdkInit does not take its "already init"
                    // shortcut and actually restarts the SDK.
                    initFlag.set(false);
                    ucSdkInit(activity);
                    handleLoginFlag(122, 101, "UCSDK is not init");
                } catch (Exception e) {
                    handleLoginFlag(122, 1, "UCSDK login exception");
                }
            }
        });
    }

    @Override
    public void doPay(final Activity activity, String placeOrderParam) {
        // Order parameters are built in three steps: base fields, partner pay type 2, then the
        // partner user id stored by the login callback.
        placeOrderParam = fillPayParams(placeOrderParam);
        placeOrderParam = appendPartnerPayType(placeOrderParam, 2);
        placeOrderParam = appendPartnerUserIDParam(placeOrderParam, ucAccountID);

        LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);
        // A return of 0 means the order request was accepted; the order reply then arrives once on
        // callback 10152. Any other value is mapped through parseCommonErrorCode and reported
        // immediately.
        int paymentRet = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 6);
        if (paymentRet == 0) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String strBuffer) {
                    if (errCode == 0) {
                        // PayInfo is a query-style string; for example "amount=100&sign=ab" is
                        // split on "&" and "=" into {amount=100, sign=ab}.
                        String payInfo = JSONUtils.getString(strBuffer, "PayInfo", "");
                        LogUtils.logE(TAG, "payInfo:" + payInfo);

                        Map<String, String> paramsMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        // Calls the Map overload below, which passes those fields on to the SDK.
                        doPay(activity, paramsMap);
                    } else {
                        handleDoPayErrorCode(errCode, strBuffer);
                    }
                }
            }, true);
        } else {
            handleDoPayFlag(125, ParseUtils.parseCommonErrorCode(paymentRet), "");
        }
    }

    /**
     * 使用下单返回的支付参数调用UC SDK支付
     *
     * @param paramsMap 下单返回的支付参数
     */
    protected void doPay(final Activity activity, Map<String, String> paramsMap) {
        // A key missing from the map yields null, which is placed into the SDK params unchanged;
        // an IllegalArgumentException thrown by pay is reported below as a parameter error.
        final String callbackInfo = paramsMap.get("callbackInfo");
        final String amount = paramsMap.get("amount");
        final String notifyUrl = paramsMap.get("notifyUrl");
        final String cpOrderId = paramsMap.get("cpOrderId");
        final String accountId = paramsMap.get("accountId");
        final String signType = paramsMap.get("signType");
        final String sign = paramsMap.get("sign");

        final SDKParams payParam = new SDKParams();
        payParam.put("callbackInfo", callbackInfo);
        payParam.put("notifyUrl", notifyUrl);
        payParam.put("cpOrderId", cpOrderId);
        payParam.put("amount", amount);
        payParam.put("accountId", accountId);
        payParam.put("signType", signType);
        payParam.put("sign", sign);

        //在UI线程中调用SDK支付
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The outcome of the checkout is reported later through events 7 and 8; every
                    // failure path here reports 125 with status 1.
                    if (initFlag.get()) {
                        UCGameSdk.defaultSdk().pay(activity, payParam);
                    } else {
                        LogUtils.logE(TAG, "do pay failed, UCSDK is not init");

                        ucSdkInit(activity);
                        handleDoPayFlag(125, 1, "UCSDK is not init");
                    }
                } catch (IllegalArgumentException e) {
                    handleDoPayFlag(125, 1, "uc report payParam error");
                } catch (AliLackActivityException e) {
                    handleDoPayFlag(125, 1, "uc report activity  is null");
                } catch (AliNotInitException e) {
                    initFlag.set(false);

                    ucSdkInit(activity);
                    handleDoPayFlag(125, 1, "UCSDK is not init");
                } catch (Exception e) {
                    handleDoPayFlag(125, 1, "UCSDK pay exception:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        // An empty or null string is rejected before parsing.
        if (TextUtils.isEmpty(userInfo)) {
            handleCommonCallBack(126, 5, "userInfo isEmpty");
            return;
        }

        String roleId;
        String roleName;
        long roleLevel;
        long roleCTime;
        String roleZoneId;
        String roleZoneName;
        try {
            JSONObject object = new JSONObject(userInfo);
            // The opt* getters turn missing fields into "" or 0, so only text that is not a JSON
            // object fails. The areaId and areaName fields are sent as zoneId and zoneName.
            roleId = object.optString("roleId", "");
            roleName = object.optString("roleName", "");
            roleLevel = object.optLong("roleLevel", 0);
            roleCTime = object.optLong("roleCTime", 0);
            roleZoneId = object.optString("areaId", "");
            roleZoneName = object.optString("areaName", "");
        } catch (JSONException e) {
            handleCommonCallBack(126, 5, "userInfo is not standard JsonObject!");
            return;
        }

        SDKParams params = new SDKParams();
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("roleLevel", roleLevel);
        params.put("roleCTime", roleCTime);
        params.put("zoneId", roleZoneId);
        params.put("zoneName", roleZoneName);

        try {
            // Unlike login and pay, this runs on the calling thread and uses the stored activity.
            // Success is reported as soon as submitRoleData returns, without waiting for an SDK
            // event.
            if (initFlag.get()) {
                UCGameSdk.defaultSdk().submitRoleData(activity, params);
                handleCommonCallBack(126, 0, "上传角色信息成功");
            } else {
                handleCommonCallBack(126, 1, "uploadUserInfo uc report UCSDK is not init");
                ucSdkInit(activity);
            }
        } catch (IllegalArgumentException e) {
            handleCommonCallBack(126, 5, "uploadUserInfo uc report upload user info Param error");
        } catch (AliNotInitException e) {
            initFlag.set(false);
            handleCommonCallBack(126, 1, "uploadUserInfo uc report UCSDK is not init");
            ucSdkInit(activity);
        } catch (AliLackActivityException e) {
            handleCommonCallBack(126, 1, "uploadUserInfo uc report activity  is null");
        } catch (Exception e) {
            handleCommonCallBack(126, 1, "uploadUserInfo UCSDK uploadinfo exception");
        }
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        /**
         * SDK初始化成功
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            handleInitFlag(121, 0, "init success");
        }

        /**
         * SDK初始化失败
         *
         * @param data 错误提示文本
         */
        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            handleInitFlag(121, 1, "init fail");
        }

        /**
         * 渠道登录失败
         *
         * @param data 错误信息
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String data) {
            handleLoginFlag(122, 1, data);
        }

        /**
         * 渠道登录成功，携带的参数为登录帐号的sid，交由服务器校验
         *
         * @param data sid
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String data) {
            // The SDK session id is checked on the server before the login is reported as done.
            checkJJLogin(data);
        }

        /**
         * 支付下单成功
         *
         * @param orderInfo 订单信息
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // Order creation is only logged; of the outcomes here, only a null orderInfo is
            // reported as a payment failure.
            if (orderInfo != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format(Locale.US, "orderId: %s ", orderInfo.getOrderId()));
                sb.append(String.format(Locale.US, "orderAmount:%s", orderInfo.getOrderAmount()));
                sb.append(String.format(Locale.US, "payWay:%s", orderInfo.getPayWay()));
                sb.append(String.format(Locale.US, "payWayName:%s", orderInfo.getPayWayName()));
                LogUtils.logI(TAG, "pay create order success." + sb);
            } else {
                handleDoPayFlag(125, 1, "pay create order null");
            }
        }

        /**
         * 用户退出收银台
         *
         * @param orderInfo 订单信息
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format(Locale.US, "orderId: %s ", orderInfo.getOrderId()));
                sb.append(String.format(Locale.US, "orderAmount:%s", orderInfo.getOrderAmount()));
                sb.append(String.format(Locale.US, "payWay:%s", orderInfo.getPayWay()));
                sb.append(String.format(Locale.US, "payWayName:%s", orderInfo.getPayWayName()));

                // The user leaving the cashier is reported as 207, with the order summary in the
                // message.
                handleDoPayFlag(125, 207, "onPayUserExit." + sb);
            } else {
                handleDoPayFlag(125, 1, "onPayUserExit orderInfo is null");
            }
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String localAccountId) {
            LogUtils.logI(TAG, "onAccountSwitchRequest is call");

            // Set before logout so that onLogoutSucc reports a user switch (122/101) rather than a
            // plain logout; it is cleared again if logout throws.
            loginSwitching.set(true);
            try {
                UCGameSdk.defaultSdk().logout(activity, null);
            } catch (Exception e) {
                loginSwitching.set(false);
                LogUtils.logI(TAG, "loginSwitching occur exception");
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // A logout caused by an account switch is reported once as a login result, and the
            // flag is reset so the next ordinary logout reports 128/0.
            if (loginSwitching.get()) {
                handleLoginFlag(122, 101, "switch user success");
                loginSwitching.set(false);
                return;
            }

            handleCommonCallBack(128, 0, "success");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            // Clearing the flag on failure keeps a later successful logout from being reported as
            // a switch.
            loginSwitching.set(false);
            handleCommonCallBack(128, 1, "failed");

        }

        /**
         * 退出游戏成功，注销监听器
         */
        @Subscribe(event = 15)
        private void onExitSucc() {
            handleCommonCallBack(129, 0, "exit success");
            // After a successful exit the receiver is unregistered and the field is cleared, so no
            // further SDK events are handled.
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
            eventReceiver = null;
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            handleCommonCallBack(129, 1, "exit cancel");
        }
    };

    @Override
    public void logout(Activity activity) {
        if (activity == null) {
            handleCommonCallBack(128, 1, "logout activity is null!");
            return;
        }

        try {
            // The logout outcome arrives through events 13 and 14; this method reports only
            // failures that happen right away.
            if (initFlag.get()) {
                UCGameSdk.defaultSdk().logout(activity, null);
            } else {
                handleCommonCallBack(128, 1, "handleCommonCallBack");
                ucSdkInit(activity);
            }
        } catch (AliLackActivityException e) {
            handleCommonCallBack(128, 1, "handleCommonCallBack");
        } catch (AliNotInitException e) {
            initFlag.set(false);
            handleCommonCallBack(128, 1, "logout, ali sdk is not init");
            ucSdkInit(activity);
        } catch (Exception e) {
            handleCommonCallBack(128, 1, "UCSDK logout exception " + e.getMessage());
        }
    }

    @Override
    public void exit(final Activity activity) {
        if (activity == null) {
            handleCommonCallBack(129, 1, "exit activity is null !");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The exit dialog result arrives through events 15 (exit) and 16 (cancel).
                if (initFlag.get()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UCGameSdk.defaultSdk().exit(activity, null);
                            } catch (AliLackActivityException e) {
                                handleCommonCallBack(129, 1, "exit ali sdk, activity is null !");
                            } catch (AliNotInitException e) {
                                initFlag.set(false);
                                ucSdkInit(activity);
                                handleCommonCallBack(129, 1, "exit ali sdk,but not init !");
                            } catch (Exception e) {
                                handleCommonCallBack(129, 1, "ali sdk exit exception");
                            }
                        }
                    });
                } else {
                    ucSdkInit(activity);
                    handleCommonCallBack(129, 1, "exit failed, ali sdk is not init!");
                }
            }
        });
    }

    /**
     * 发送到服务器端验证是否合法
     *
     * @param sessionId
     */
    private void checkJJLogin(String sessionId) {
        // Any existing session is dropped with jjCoreMgr.logout(0) before the partner login is
        // sent with the SDK session id.
        uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(sessionId);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        int loginRet = jjCoreMgr.loginWithPartnerUser(loginParams);
        // A return of 0 means the request was sent; the verdict arrives once on callback 10104.
        // Any other value goes to handlerJJLoginSyncError.
        if (loginRet == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errCode, String strBuffer) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + strBuffer);
                    // Codes 1 and 1306 are both reported as 105; for example 1306 gives
                    // handleLoginFlag(122, 105, body). All other codes pass through unchanged.
                    if (errCode == 1 || errCode == 1306) {
                        errCode = 105;
                    }

                    if (!StringUtils.isEmptyString(strBuffer)) {
                        // Read whenever the body is non-empty, even for an error code; if the key
                        // is absent, ucAccountID becomes "".
                        ucAccountID = JSONUtils.getString(strBuffer, "PartnerUserID", "");
                    }

                    handleLoginFlag(122, errCode, strBuffer);
                }
            }, true);
        } else {
            handlerJJLoginSyncError(TAG, loginRet);
        }
    }

    /**
     * Builds the partner login JSON. Only PartnerID, ProductID and SessionID carry data; every
     * other field is a fixed blank or zero, and IsSPA is true. On a JSONException the fields added
     * up to that point are still returned.
     */
    private String getParamForPartnerLogin(String sessionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("PartnerUserID", "");
            json.put("PartnerID", partnerId);
            json.put("ProductID", productId);
            json.put("SessionID", sessionId);
            json.put("Timestamp", "");
            json.put("MD5", "");
            json.put("OpenID", "");
            json.put("Nickname", "");
            json.put("LoginName", "");
            json.put("Password", "");
            json.put("SMSCheckCode", "");
            json.put("SMSLongCode", "");
            json.put("SMSAccID", 0);
            json.put("dwParam1", 0);
            json.put("dwParam2", 0);
            json.put("strParam1", "");
            json.put("strParam2", "");
            json.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // No SDK call is made; the reply always reports 130/0 with isIgnore set to true.
        JSONObject object = new JSONObject();
        try {
            object.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JJRouterManager.handleMessage(130, 0, object.toString());
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Reports 132 with 311 after the base class call.
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Reports 133 with 321; the SDK is not contacted.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum channelSuppportType) {
        boolean isSupport;
        // Only SUPPORT_LOGOUT and SUPPORT_EXIT_UI return true; every other enum value falls to the
        // default and returns false.
        switch (channelSuppportType) {
            case SUPPORT_LOGOUT:
            case SUPPORT_EXIT_UI:
                isSupport = true;
                break;
            default:
                isSupport = false;
                break;
        }

        return isSupport;
    }
}
