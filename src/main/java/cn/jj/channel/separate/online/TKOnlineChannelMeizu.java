/*
 * Connects the MzGameCenterPlatform game SDK to the TKChannelAbstract lifecycle. appId and appKey
 * come from the init JSON, partner and product ids come from manifest meta-data, and the floating
 * bar follows the activity callbacks. Login runs the SDK login, then trades the returned uid, name
 * and session for a partner login through jjCoreMgr, whose result arrives on router callback
 * 10104. Payment runs the other way: jjCoreMgr places an order, callback 10152 delivers a PayInfo
 * query string, and that string becomes a MzBuyInfo bundle for payOnline. isOnline, uid and
 * mzAccountInfo are written by login and logout and read by payment and the real-name query.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.GameRoleInfo;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魅族渠道实例
 */
public class TKOnlineChannelMeizu extends TKChannelAbstract {

    /**
     * Also copied into upLoadMsgTag during initInApplication, so messages sent through
     * uploadMsgToServer carry this tag.
     */
    private static final String TAG = "TK_OnlineChannelMeizu";

    /**
     * Stays empty until initInApplication parses it; it is also handed to getMzAuthInfo in
     * getRealNameInfo.
     */
    private String appId = "";

    private String appKey = "";

    // partnerId和productId从AndroidManifest的meta-data中读取
    private int partnerId = 0;
    /**
     * Both ids stay 0 if the meta-data keys are absent, and both go as numbers into the partner
     * login JSON.
     */
    private int productId = 0;

    /**
     * Empty until the first SDK login succeeds; doPay appends it to the order as the partner user
     * id, and logout does not reset it.
     */
    private String uid = "";

    /**
     * Set true only when the SDK login reports code 0, and set false in every SDK logout callback;
     * channelLogin reads it to decide whether to log out before logging in.
     */
    private AtomicBoolean isOnline = new AtomicBoolean(false);

    /**
     * Overwritten on every SDK login result, whether or not it succeeded, and passed to
     * getMzAuthInfo.
     */
    private MzAccountInfo mzAccountInfo = null;

    /**
     * Assigned only in channelLogin; uploadUserInfo submits role info against whatever activity
     * was stored there.
     */
    private Activity activity;

    /**
     * Registered with the SDK from initInSplashActivity and only logs the result; authRealName
     * passes its own listener, which reports to the router.
     */
    MzAuthenticateListener mzAuthenticateListener = new MzAuthenticateListener() {
        @Override
        public void onAuthenticateIDResult(int code, String msg) {
            LogUtils.logI(TAG, "onAuthenticateIDResult result->ret:" + code
                    + " data:" + msg);
        }
    };

    /**
     * If initInit lacks appId or appKey, getString throws JSONException, MzGameCenterPlatform.init
     * is skipped, status 1 goes out on message 120 and the method returns early; otherwise status
     * 0 is sent after init.
     */
    @Override
    public void initInApplication(Application app, String initInit) {
        super.initInApplication(app, initInit);
        upLoadMsgTag = TAG;

        LogUtils.logI(TAG, "meizu SDK version: 7.14.17");
        
        try {
            JSONObject initJson = new JSONObject(initInit);
            appId = initJson.getString("appId");
            appKey = initJson.getString("appKey");
            MzGameCenterPlatform.init(app, appId, appKey);
        } catch (JSONException e) {
            // 初始化失败
            LogUtils.logI(TAG, "initInApplication json parse:" + e.getMessage());
            JJRouterManager.handleMessage(120, 1, "");
            return;
        }
        JJRouterManager.handleMessage(120, 0, "init success");
    }

    /**
     * Sends status 0 on message 121 right after registering the listener, without waiting on any
     * SDK result.
     */
    @Override
    public void initInSplashActivity(Activity act) {
        super.initInSplashActivity(act);

        MzGameCenterPlatform.setMzAuthenticateListener(act, mzAuthenticateListener);
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);

        // getInt falls back to the field's current value, so a missing key keeps 0 on first create
        // or the value read by an earlier onCreate.
        Bundle bundle = PackageUtils.getApplicationMetaData(act);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);

        // 显示浮动图标
        mzGameBarPlatform = new MzGameBarPlatform(act, 4);
        // Each onCreate builds a new bar instance and replaces the one in mzGameBarPlatform.
        mzGameBarPlatform.onActivityCreate();
    }

    @Override
    public void onResume(Activity act) {
        super.onResume(act);
        // The null check lets resume, pause and destroy run without effect when onCreate has not
        // yet assigned the bar.
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityResume();
        }
    }

    @Override
    public void onPause(Activity act) {
        super.onPause(act);
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityPause();
        }
    }

    @Override
    public void onDestroy(final Activity act) {
        super.onDestroy(act);
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityDestroy();
        }
    }

    /**
     * The order parameters are the filled pay params plus partner pay type 2 and the current uid.
     * A nonzero return from payOrderForVirtualGoods is a synchronous failure: it is mapped through
     * parseCommonErrorCode and reported on 125 at once. A zero return means the outcome arrives
     * later on router callback 10152.
     */
    @Override
    public void doPay(final Activity act, String params) {

        int payType = 2;
        String placeOrderParam = appendPartnerUserIDParam(
                appendPartnerPayType(fillPayParams(params), payType), uid);

        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        int ret = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 6);
        if (ret == 0) {
            JJRouterManager.addCallback(10152,
                    new IGeneralCallback() {

                        @Override
                        public void onMsgResp(int errorCode, String result) {
                            // PayInfo is an &-separated list of key=value pairs, for example
                            // "buy_amount=1&cp_order_id=A1" gives the map {buy_amount=1,
                            // cp_order_id=A1}. Nonzero codes go to handleDoPayErrorCode and no SDK
                            // payment starts.
                            if (errorCode == 0) {
                                String payInfo = JSONUtils.getString(result,
                                        "PayInfo", "");
                                LogUtils.logI(TAG, "payInfo:" + payInfo);
                                Map<String, String> payInfoMap = SimpleCmdUtils
                                        .parseParams(payInfo, "&", "=");

                                // With a Map argument this call resolves to the private overload,
                                // so it is not recursion into the public doPay.
                                doPay(act, payInfoMap);
                            }
                            else {
                                handleDoPayErrorCode(errorCode, result);
                            }

                        }
                    }, true);
        }
        else {
            handleDoPayFlag(
                    125,
                    ParseUtils.parseCommonErrorCode(ret),
                    "");
        }

    }

    /**
     * A null bundle means generatePayInfo could not build the buy info, and it is reported as 205
     * on 125. Otherwise payOnline is posted to the activity's UI thread. SDK code 0 is success, 2
     * is a user cancel reported as 202, and any other code goes to handleChannelDoPayErrorCode
     * with the SDK message.
     */
    private void doPay(final Activity act, Map<String, String> params) {

        final Bundle bundle = generatePayInfo(params);
        if (bundle == null) {
            handleDoPayFlag(125, 205, "JJ下单返回参数异常");
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 支付下单
                MzGameCenterPlatform.payOnline(act, bundle, new MzPayListener() {

                    @Override
                    public void onPayResult(int code, Bundle info, String msg) {
                        if (code == 0) {
                            // 成功购买
                            handleDoPayFlag(125, 0, "支付成功");
                        }
                        else if (code == 2) {
                            // 用户中途取消支付
                            handleDoPayFlag(125, 202, "用户取消");
                        }
                        else {
                            // 其他，支付失败
                            handleChannelDoPayErrorCode(code, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 生成支付参数
     */
    private Bundle generatePayInfo(Map<String, String> params) {
        // Returns null whenever a required numeric field cannot be parsed or the bundle build
        // throws; the string fields are copied as found, so a missing key passes null into
        // MzBuyInfo.
        Bundle bundle = null;
        try {
            String buyAmount = params.get("buy_amount");
            String cpOrderId = params.get("cp_order_id");
            String sign = params.get("sign");
            String signType = params.get("sign_type");
            // An empty buy_amount counts as 1, so "" gives 1 and "3" gives 3; a non-numeric value
            // such as "x" throws NumberFormatException, and the outer catch turns that into null.
            int iBuyAmount = Integer
                    .parseInt(StringUtils.isEmptyString(buyAmount) ? "1"
                            : buyAmount);
            String cpUserInfo = params.get("user_info");
            String orderAmount = params.get("total_price");
            String productId = params.get("product_id");
            String productSubject = params.get("product_subject");
            String productBody = params.get("product_body");
            String productUnit = params.get("product_unit");
            String appId = params.get("app_id");
            String uid = params.get("uid");
            String perPrice = params.get("product_per_price");
            long createTime = 0;
            int payType = 2;
            // create_time and pay_type are required: if either is missing or non-numeric, the
            // parse throws and null is returned at once. The default payType of 2 is therefore
            // always replaced whenever a bundle is built.
            try {
                String ctime = params.get("create_time");
                createTime = Long.parseLong(ctime);
                String type = params.get("pay_type");
                payType = Integer.parseInt(type);
            }
            catch (Exception e) {
                return null;
            }

            // 这些值都必须从接口获取，不可写死
            bundle = new MzBuyInfo().setBuyCount(iBuyAmount)
                    .setCpUserInfo(cpUserInfo).setOrderAmount(orderAmount)
                    .setOrderId(cpOrderId).setPerPrice(perPrice)
                    .setProductBody(productBody).setProductId(productId)
                    .setProductSubject(productSubject)
                    .setProductUnit(productUnit).setSign(sign)
                    .setSignType(signType).setCreateTime(createTime)
                    .setAppid(appId).setUserUid(uid).setPayType(payType)
                    .toBundle();
        }
        catch (Exception e) {
            // Any other exception, including one raised while building the MzBuyInfo, also ends in
            // a null result.
            e.printStackTrace();
            bundle = null;
        }
        return bundle;
    }

    /**
     * roleId and roleName must be non-empty, otherwise status 5 is sent on 126 and nothing reaches
     * the SDK. areaId becomes the role zone. roleLevel is optional: "12" sets level 12, but "abc"
     * throws, and the catch reports status 1.
     */
    @Override
    public void uploadUserInfo(final String userInfo) {
        try {
            JSONObject userJson = new JSONObject(userInfo);
            String roleId = userJson.optString("roleId", "");
            String roleLevel = userJson.optString("roleLevel", "");
            String roleName = userJson.optString("roleName", "");
            String serverId = userJson.optString("areaId", "");
            String serverName = userJson.optString("areaName", "");

            // roleInfo 上报角色信息，角色ID了、角色名不能为空
            if (StringUtils.isEmptyString(roleId)
                    || StringUtils.isEmptyString(roleName)) {
                LogUtils.logI(TAG, "uploadUserInfo userInfo is incomplete!");
                JJRouterManager.handleMessage(126, 5, "");
                return;
            }

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setRoleId(roleId)
                    .setRoleName(roleName).setRoleZone(serverId);
            if (!StringUtils.isEmptyString(roleLevel)) {
                gameRoleInfo.setRoleLevel(Integer.parseInt(roleLevel));
            }
            Bundle gameRoleInfoBundle = gameRoleInfo.toBundle();
            // Uses the activity stored by channelLogin, not an argument of this method.
            MzGameCenterPlatform.submitRoleInfo(activity, gameRoleInfoBundle);

            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        }
        catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    /**
     * Assigned in onCreate and used by the resume, pause and destroy callbacks.
     */
    MzGameBarPlatform mzGameBarPlatform;

    /**
     * While isOnline is true, the SDK logout runs first and its callback calls channelLogin again.
     * Otherwise the SDK login is posted to the UI thread. Each call stores the activity for later
     * use by uploadUserInfo.
     */
    @Override
    public void channelLogin(final Activity activity, int openType) {
    
        this.activity = activity;
        uploadMsgToServer("channelLogin", "tk_channel_login",
                "call channelLogin. initFlag:" + initFlag.get() + ", isOnline:"
                        + isOnline.get(), 0);

        logMsg("start login " + isOnline.get());

        if (isOnline.get()) {
            uploadMsgToServer("channelLogin", "tk_channel_login",
                    "already online. call logout", 0);
            MzGameCenterPlatform.logout(activity, new MzLoginListener() {

                @Override
                public void onLoginResult(int code, MzAccountInfo mzAccountInfo,
                        String msg) {
                    // Cleared before re-entering channelLogin, whatever the logout code, so the
                    // second pass takes the login branch and the re-entry happens only once.
                    isOnline.set(false);
                    uploadMsgToServer(
                            "channelLogin",
                            "tk_channel_login",
                            "already online. call logout and logout success. online status:"
                                    + isOnline.get(), 0);
                    channelLogin(activity, openType);
                }
            });
        }
        else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MzGameCenterPlatform.login(activity, new MzLoginListener() {

                        @Override
                        public void onLoginResult(int code,
                                MzAccountInfo accountInfo, String msg) {
                            // Stored before the code is checked, so a failed or cancelled login
                            // also replaces the saved account info.
                            mzAccountInfo = accountInfo;
                            if (code == 0) { // 登录成功
                                isOnline.set(true);
                                // uid, name and session from the SDK account are the three inputs
                                // to the partner login built in checkJJLogin.
                                uid = accountInfo.getUid();
                                String name = accountInfo.getName();
                                String session = accountInfo.getSession();

                                logMsg("channel login success");

                                checkJJLogin(activity, uid, name, session);
                            }
                            else if (code == 2) { // 取消登录
                                // A cancelled SDK login is reported as 102 on 122, separate from
                                // other failures, which go to handleChannelLoginErrorCode.
                                handleLoginFlag(122, 102, "meizu login cancle");
                            }
                            else { // 登录失败
                                handleChannelLoginErrorCode(code, msg);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The JJ side is logged out synchronously first. The SDK logout callback then clears isOnline
     * and sends status 0 on 128, whatever code the SDK returns.
     */
    @Override
    public void logout(final Activity activity) {
        jjCoreMgr.logout(0);

        MzGameCenterPlatform.logout(activity, new MzLoginListener() {

            @Override
            public void onLoginResult(int code, MzAccountInfo mzAccountInfo,
                    String msg) {
                isOnline.set(false);
                JJRouterManager.handleMessage(128, 0, "");
            }
        });
    }

    /**
     * Logs any previous JJ user out before the partner login, so the new session starts from a
     * logged-out core. A nonzero sync return is reported through handlerJJLoginSyncError and is
     * followed by an SDK logout that clears isOnline, so the channel does not stay online with no
     * JJ session.
     */
    private void checkJJLogin(Activity act, String userId, String uname,
            String sessionId) {
        uploadMsgToServer("channelLogin", "tk_channel_login",
                "channel login success", 0);
        // 先注销之前的用户
        jjCoreMgr.logout(0);

        final String loginParams = getParamForPartnerLogin(userId, uname,
                sessionId);
        LogUtils.logI(TAG, "checkJJLogin loginParams:" + loginParams);

        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret == 0) {
            LogUtils.logI(TAG, "checkJJLogin ret:" + ret);

            JJRouterManager.addCallback(10104,
                    new cn.jj.router.IGeneralCallback() {

                        @Override
                        public void onMsgResp(int errorCode, String result) {
                            // Codes 1 and 1306 are folded into 105 before reporting; for example
                            // 1306 is sent on 122 as 105, while 0 and every other code pass
                            // through unchanged.
                            if (errorCode == 1 || errorCode == 1306) {
                                errorCode = 105;
                            }
                            LogUtils.logI(TAG, "checkJJLogin onMsgResp:"
                                    + errorCode + " result:" + result);
                            handleLoginFlag(122, errorCode, result);
                        }
                    }, true);
        }
        else {
            LogUtils.logI(TAG, "jjCoreMgr loginWithPartnerUser:" + ret);
            handlerJJLoginSyncError(TAG, ret);

            MzGameCenterPlatform.logout(act, new MzLoginListener() {
                @Override
                public void onLoginResult(int code,
                        MzAccountInfo accountInfo, String msg) {
                    isOnline.set(false);
                }
            });
        }
    }

    /**
     * The channel uid is used as both PartnerUserID and OpenID, and the channel name goes in
     * strParam1. The ids come from the manifest fields, and every other field is a fixed empty
     * string, zero or true. The result is the JSON text.
     */
    private String getParamForPartnerLogin(String userId, String uname,
            String sessionId) {
        JSONObject params = new JSONObject();
        try {
            params.put("PartnerUserID", userId);
            params.put("PartnerID", partnerId);
            params.put("ProductID", productId);
            params.put("SessionID", sessionId);
            params.put("Timestamp", "");
            params.put("MD5", "");
            params.put("OpenID", userId);
            params.put("Nickname", "");
            params.put("LoginName", "");
            params.put("Password", "");
            params.put("SMSCheckCode", "");
            params.put("SMSLongCode", "");
            params.put("SMSAccID", 0);
            params.put("dwParam1", 0);
            params.put("dwParam2", 0);
            params.put("strParam1", uname);
            params.put("strParam2", "");
            params.put("IsSPA", true);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 获取用户实名信息
     */
    @Override
    public void getRealNameInfo(final Activity act) {
        // Uses the account info saved by the last SDK login. On success, ret 1 means verified: age
        // 17 gives isAdult false and age 18 gives true, and the JSON goes out with status 0 on
        // 130. ret 0 sends 301 so the caller can start authentication. Any other ret sends no
        // message.
        LogUtils.logI(TAG, "request getRealNameInfo start...");
        MzGameCenterPlatform.getMzAuthInfo(act, appId, mzAccountInfo,
                new MzAuthInfoListener() {
                    @Override
                    public void onSuccess(int ret, MzAuthInfo mzAuthInfo) {
                        int age = mzAuthInfo.getAge();
                        LogUtils.logI(TAG, "getMzAuthInfo ret:" + ret
                                + " age:" + age);
                        try {
                            JSONObject json = new JSONObject();
                            // isIgnore and backOnlineTime are always false in the reply.
                            json.put("isIgnore", false);
                            json.put("backOnlineTime", false);
                            if (ret == 1) {
                                json.put("isAdult", age >= 18);
                                json.put("age", age);
                                JJRouterManager.handleMessage(130, 0,
                                        json.toString());
                            }
                            else if (ret == 0) {
                                // 未实名认证：需要走实名认证流程
                                JJRouterManager.handleMessage(130, 301,
                                        "need auth realname first!");
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            JJRouterManager.handleMessage(130, 1,
                                    "get realInfo exception!");
                        }
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        // code-错误码，errorMsg-错误信息
                        LogUtils.logI(TAG,
                                "getMzAuthInfo result failed,code:" + code
                                        + " errorMsg:" + errorMsg);
                        // Every SDK failure is reported as status 1 on 130, and the SDK code
                        // appears only in the log.
                        JJRouterManager.handleMessage(130, 1,
                                "get realInfo failed!");
                    }
                });

    }

    /**
     * 实名认证
     */
    @Override
    public void authRealName(Activity act) {

        // A new listener is passed on each call, and it maps SDK code 0 to status 0, code 2 to 312
        // and any other code to 1, all on message 132.
        MzGameCenterPlatform.authenticateID(act,
                new MzAuthenticateListener() {

                    @Override
                    public void onAuthenticateIDResult(int code, String msg) {
                        // 0-实名认证成功
                        // 2-实名认证被取消
                        // 其他-实名认证失败
                        LogUtils.logI(TAG, "authenticateID result->ret:" + code
                                + " data:" + msg);
                        if (code == 0) {
                            JJRouterManager.handleMessage(132, 0,
                                    "auth realname success!");
                        }
                        else if (2 == code) {
                            JJRouterManager.handleMessage(132, 312,
                                    "cancel auth realInfo!");
                        }
                        else {
                            JJRouterManager.handleMessage(132, 1,
                                    "auth realInfo failed!");
                        }

                    }
                });
    }

    /**
     * SDK code 1 is reported as status 0 and code 2 as status 1 on message 129; any other code
     * sends nothing.
     */
    @Override
    public void exit(final Activity activity) {

        MzGameCenterPlatform.exitSDK(activity, new MzExitListener() {

            @Override
            public void callback(int code, String msg) {
                if (code == 1) {
                    JJRouterManager.handleMessage(129, 0, "");
                }
                else if (code == 2) {
                    JJRouterManager.handleMessage(129, 1, "");
                }
            }
        });
    }

    /**
     * Always answers 321 on 133 without calling the SDK.
     */
    @Override
    public void getGameOnlineTime(Activity act) {
        JJRouterManager.handleMessage(133, 321,
                "channel donot support get online time!");
    }

    /**
     * Only SUPPORT_LOGOUT and SUPPORT_EXIT_UI return true; every other type falls to default and
     * returns false.
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        boolean support = false;
        switch (type) {
            case SUPPORT_LOGOUT:
			case SUPPORT_EXIT_UI:
                support = true;
                break;
            default:
                break;
        }
        return support;
    }

}
