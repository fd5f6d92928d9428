/*
 * Connects the host game's channel layer to the GBCommonSDK union service for init, login, logout
 * and payment, and reports each result back to the host as a JJRouterManager message. A channel
 * login passes the union user id and token to jjCoreMgr for an account login, and the reply sets
 * sdkOpenId. A payment first places an order through jjCoreMgr, then hands the returned order
 * fields to the union service's pay call. Fields carry state between steps: partnerId and
 * productId from onCreate, user data from login, and sdkOpenId from the account login reply. Login
 * needs initFlag to be set by a successful init; if it is not, login starts init again and reports
 * failure.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.analytics.utils.ToastUtils;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionRequestHandler;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionInterceptor;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字节跳动渠道
 */

public class TKOnlineChannelDouyinZB extends TKChannelAbstract {
    /**
     * Used as the log tag and copied into upLoadMsgTag during initInApplication.
     */
    private static final String TAG = "TK_OnlineChannelDouyinZB";
    /**
     * Set only in initInApplication and not read anywhere else in this class.
     */
    private Context mContext;
    /**
     * Stays "0" until an account login reply with code 0 replaces it with PartnerUserID, or with
     * "" if that key is missing. doPay sends it as sdk_open_id, so a payment made before any login
     * sends "0".
     */
    private String sdkOpenId = "0";
    //渠道编号和产品id，从meta-data读取
    private int partnerId;
    /**
     * Both ids start at 0. getParamForPartnerLogin sends them as PartnerID and ProductID, so
     * onCreate must run before a login.
     */
    private int productId;

    //登录成功后通过getExtraData()获取
    private long userId;
    /**
     * Overwritten on each successful channel login. The nickname becomes the Nickname field of the
     * partner login JSON.
     */
    private String nickname;

    //从getOpenExtraInfo()解析
    private String uniq_id;
    /**
     * Both values are "" when the open extra info is empty or fails to parse, and optString also
     * gives "" for a missing key. They are sent to jjCoreMgr inside strSDKParam1.
     */
    private String video_id;

    /**
     * Calls super first, then GBCommonSDK.onCreate with the Application, which must happen before
     * GBCommonSDK.init runs in the splash activity.
     */
    @Override
    public void initInApplication(Application app, String pubKey) {
        super.initInApplication(app, pubKey);
        mContext = app;
        LogUtils.logI(TAG, "douyinzb SDK version: 2.1.6.3");
        // 初始化
        GBCommonSDK.onCreate(app);

        // Posted with code 0 right after onCreate, without waiting for any result from the SDK.
        JJRouterManager.handleMessage(120, 0, "");
        upLoadMsgTag = TAG;
    }

    /**
     * A null activity reports 121/5 and returns before super is called. Otherwise all work runs on
     * the UI thread, where initProcessing rejects a repeat call while an init is under way.
     */
    @Override
    public void initInSplashActivity(final Activity activity) {
        if(activity == null) {
            LogUtils.logI(TAG, "activity is null");
            handleInitFlag(121, 5, "activity is null");
            return;
        }
        super.initInSplashActivity(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //注入权限处理handler
                registerPermissionHandler(activity);

                // The permission handler is registered before this guard, so even a rejected
                // repeat call re-registers it with the newest activity.
                if (initProcessing.get()) {
                    // A rejected repeat call reports through handleCommonCallBack instead of
                    // handleInitFlag.
                    handleCommonCallBack(121, 1, "init is processing");
                    return;
                }
                initProcessing.set(true);

                // On success this reports 121/0, sets the game activity, and installs the pay
                // success listener. On failure it reports 121/1 with the SDK code and message in
                // the text.
                GBCommonSDK.init(activity, new InitCallback() {
                    @Override
                    public void onSuccess() {
                        handleInitFlag(121, 0, "init success.");
                        GBCommonSDK.setGameActivity(activity);
                        // 设置支付结果回调
                        IUnionService mUnionService = GBCommonSDK.getService(IUnionService.class);
                        // According to its log text, this listener handles orders paid outside the
                        // current pay flow. It reports 125/0 as a query string; for example,
                        // cpOrderId A1 and productId p6 give "cpOrderId=A1&productId=p6".
                        mUnionService.setPaySuccessListener(new PaySuccessListener() {
                            @Override
                            public void onPaySuccess(int errorCode, String cpOrderid, String productId) {
                                LogUtils.logI(TAG, "历史订单支付成功 cpOrderId:" + cpOrderid + " productId:" + productId);
                                String payResult = "cpOrderId=" + cpOrderid + "&productId=" + productId;
                                JJRouterManager.handleMessage(125, 0, payResult);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        handleInitFlag(121, 1, "code:" + code + " msg:" + msg);
                    }
                });
            }
        });
    }

    /**
     * Reports 126/0 only when the JSON parses and roleLevel is a numeric string. optString gives
     * "" for a missing roleLevel, and parseInt("") throws, which reports 126/1. Null or malformed
     * input also ends in 126/1, while roleLevel "12" gives 126/0.
     */
    @Override
    public void uploadUserInfo(String userInfo) {
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            String roleType = jsonObject.optString("type");
            String roleId = jsonObject.optString("roleId");
            int roleLevel = Integer.parseInt(jsonObject.optString("roleLevel"));
            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    /**
     * Reads both ids from the application meta-data. A missing key keeps the current value, which
     * is 0 the first time.
     */
    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    /**
     * channelLogin registers this callback on every login, and a failed logout() puts it back. It
     * turns a logout that logout() did not start into a 122/101 report.
     */
    ILogoutCallback logoutCallbackForFloat = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "float logout success");
            //登出成功后返回登录页面
            handleLoginFlag(122, 101, "user logout,need back login page");
        }
    };

    /**
     * Uploads a trace that includes the current initFlag, and reports 122/206 for a null activity.
     * On the UI thread, a missing init or a null union service starts init again and reports a
     * failure code, so the caller must retry the login after init succeeds.
     */
    @Override
    public void channelLogin(final Activity activity, int mode) {

        uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
        //检查参数
        if (activity == null) {
            handleLoginFlag(122, 206, "loginActivity is null");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!initFlag.get()) {
                    initInSplashActivity(activity);
                    handleLoginFlag(122, 113, "channel sdk is uninit");
                    return;
                }

                IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
                if (unionService == null) {
                    initInSplashActivity(activity);
                    handleLoginFlag(122, 2, "unionService is null");
                    return;
                }
                // 调用登录接口，登录完成后会返回userResult信息

                unionService.login(activity, new IAccountCallback<UserInfoResult>() {

                    // A null result reports 122/1. Otherwise the token, user id, nickname and user
                    // type come from the result's data and extra data, and the login continues
                    // into checkJJLogin.
                    @Override
                    public void onSuccess(UserInfoResult userResult) {
                        //保存用户信息
                        if (userResult == null) {
                            handleLoginFlag(122, 1, "userinfo is null");
                            return;
                        }
                        String loginToken = userResult.data.getToken();
                        userId = userResult.data.getExtraData().getUserId();
                        nickname = userResult.data.getExtraData().getNickname();
                        // Locale.US keeps the log format independent of the device locale; %s
                        // formats the long userId as its decimal text.
                        LogUtils.logI(TAG, String.format(Locale.US, "userId %s,nickName:%s", userId, nickname));
                        long userType=userResult.data.getExtraData().getUserType();
                        LogUtils.logI(TAG, "channel login success.userId:" + userId + " userType:" + userType);

                        // Each field is parsed from this string in its own try block, so each one
                        // falls back to "" on its own.
                        String jsonStr = GBCommonSDK.getOpenExtraInfo();
                        LogUtils.logI(TAG, "jsonStr:" + jsonStr);
                        //解析uniq_id 和 video_id
                        if (!TextUtils.isEmpty(jsonStr)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                uniq_id = jsonObject.optString("uniq_id");
                            } catch (JSONException e) {
                                uniq_id = "";
                                e.printStackTrace();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                video_id = jsonObject.optString("video_id");
                            } catch (JSONException e) {
                                video_id = "";
                                e.printStackTrace();
                            }
                        } else {
                            uniq_id = "";
                            video_id = "";
                        }

                        LogUtils.logI(TAG, "uniq_id:" + uniq_id + " --- video_id:" + video_id);
                        checkJJLogin(String.valueOf(userId), loginToken);
                    }

                    // Maps union login error codes to host codes: -100030 to 102, 101101 and
                    // 201102 both to 107, and 201101 to 110. Any other code goes to
                    // handleChannelLoginErrorCode. For example, 201102 reports 122/107 with the
                    // SDK's message, and a null result reports 122/1.
                    @Override
                    public void onFailed(UserInfoResult userResult) {
                        LogUtils.logI(TAG, "channelLogin failed");
                        if (userResult != null) {
                            int errorCode = userResult.code;
                            String errorMsg = userResult.message;

                            if (errorCode == -100030) {
                                handleLoginFlag(122,
                                        102, errorMsg);
                            }
                            else if (errorCode == 101101) {
                                handleLoginFlag(122,
                                        107, errorMsg);
                            }
                            else  if (errorCode == 201101 ) {
                                handleLoginFlag(122,
                                        110, errorMsg);
                            }
                            else if (errorCode == 201102) {
                                handleLoginFlag(122,
                                        107, errorMsg);
                            }
                            else {
                                handleChannelLoginErrorCode(errorCode, errorMsg);
                            }
                        } else {
                            handleLoginFlag(122, 1, "userinfo is null");
                        }
                    }
                });

                // Set right after the login request starts, not after the request completes.
                unionService.setLogoutCallback(logoutCallbackForFloat);
            }
        });
    }

    /**
     * Runs only after a successful channel login. The first upload records that success. The
     * synchronous return code from loginWithPartnerUser only tells whether the request was
     * accepted: 0 means the result arrives later through router callback 10104. Any other value is
     * mapped by ParseUtils.parseCommonErrorCode and reported as 122 immediately.
     */
    private void checkJJLogin(String userId, String loginToken) {

        uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
        //先退出，重置自动登录的用户数据
        jjCoreMgr.logout(0);

        //登入SDK账户管理
        String loginParams = getParamForPartnerLogin(userId, loginToken);
        LogUtils.logI(TAG, "loginParams built for userId:" + userId);
        int errorCode = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (errorCode == 0) {
            // A reply with code 0 stores PartnerUserID in sdkOpenId. Codes 1 and 1306 are both
            // reported as 105, and any other code is passed through unchanged with the raw result
            // string.
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errorCode + " result:" + result);
                    switch (errorCode) {
                        case 0:
                            sdkOpenId = JSONUtils.getString(result, "PartnerUserID", "");
                            break;
                        case 1:
                        case 1306:
                            errorCode = 105;
                            break;
                        default:
                            break;
                    }
                    handleLoginFlag(122, errorCode, result);
                }
            }, true);
        } else {
            handleLoginFlag(122, ParseUtils.parseCommonErrorCode(errorCode), "");
        }
    }

    /**
     * The user id, the ids from meta-data and the nickname fill the identity fields, and the token
     * travels in strParam1. Unused credential fields are sent as "" or 0. strSDKParam1 holds JSON
     * text that itself holds JSON text. For example, uniq_id u1 and video_id v1 produce an inner
     * string {"uniq_id":"u1","video_id":"v1","union_mode":1}, which is escaped once more inside
     * the outer object. A null nickname leaves the Nickname key out, because org.json put with
     * null removes the key.
     */
    private String getParamForPartnerLogin(String userId, String loginToken) {
        JSONObject partnerLoginObj = new JSONObject();
        try {
            //更新字段
            partnerLoginObj.put("PartnerUserID", userId); //渠道用户ID
            partnerLoginObj.put("PartnerID", partnerId); //渠道编号id
            partnerLoginObj.put("ProductID", productId); //产品id
            partnerLoginObj.put("SessionID", "");
            partnerLoginObj.put("Timestamp", "");
            partnerLoginObj.put("MD5", "");
            partnerLoginObj.put("OpenID", "");
            partnerLoginObj.put("Nickname", nickname);
            partnerLoginObj.put("LoginName", "");
            partnerLoginObj.put("Password", "");
            partnerLoginObj.put("SMSCheckCode", "");
            partnerLoginObj.put("SMSLongCode", "");
            partnerLoginObj.put("SMSAccID", 0);
            partnerLoginObj.put("dwParam1", 0);
            partnerLoginObj.put("dwParam2", 0);

            partnerLoginObj.put("strParam1", loginToken);
            partnerLoginObj.put("strParam2", "");
            //标记为sdk认证登录
            partnerLoginObj.put("IsSPA", true);
            JSONObject chargeInfo = new JSONObject();
            JSONObject channelInfo = new JSONObject();
            channelInfo.put("uniq_id", uniq_id);
            channelInfo.put("video_id", video_id);
            channelInfo.put("union_mode", 1);
            chargeInfo.put("bytedance", channelInfo.toString());
            partnerLoginObj.put("strSDKParam1", chargeInfo.toString());


        } catch (JSONException e) {
            // After a JSONException, the fields added so far are still returned.
            e.printStackTrace();
        }
        return partnerLoginObj.toString();
    }

    /**
     * A null union service, or a user who is not logged in, reports 128/0. Otherwise
     * logoutCallback replaces the floating callback for the length of the request, so a logout
     * notice only logs instead of reporting 122/101.
     */
    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
        if (unionService == null) {
            JJRouterManager.handleMessage(128, 0, "user is not login");
            return;
        }
        boolean isLogin = unionService.isLogin();
        LogUtils.logI(TAG, "is login status: " + isLogin);
        if (isLogin) {
            unionService.setLogoutCallback(logoutCallback);
            unionService.logout(activity, new IAccountCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult result) {
                    JJRouterManager.handleMessage(128, 0, "");
                }

                @Override
                public void onFailed(UserInfoResult result) {
                    LogUtils.logI(TAG, "logout failed");
                    // Fetches the service again inside the callback; this local hides the outer
                    // one. The floating callback is restored only when the logout fails.
                    IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
                    unionService.setLogoutCallback(logoutCallbackForFloat);
                    JJRouterManager.handleMessage(128, 1, "");
                }
            });
        }else{
        	JJRouterManager.handleMessage(128, 0, "user is not login");
        }
    }

    /**
     * Only logs the logout; it sends no router message.
     */
    ILogoutCallback logoutCallback = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "call logout,logout success");

        }
    };

    /**
     * Builds the order request with inherited helpers and reports 125/5 if the result is empty.
     * Any exception while reading the risk control info, including a null service, leaves that
     * value "". The risk info and sdkOpenId are appended to the order request. A nonzero
     * synchronous order result is mapped and reported as 125 at once; 0 waits for router callback
     * 10152.
     */
    @Override
    public void doPay(final Activity activity, String payParams) {
        //检查参数
        String payData = fillPayParams(payParams);
        String placeOrderParam = combineDoPayJSON(payData, 799, 1002);
        if (TextUtils.isEmpty(placeOrderParam)) {
            JJRouterManager.handleMessage(125, 5, "param error");
            return;
        }
        String szRiskControlInfo = "";
        try {
            IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
            szRiskControlInfo=unionService.getRiskControlInfo();
        } catch (Exception e) {
        }

        LogUtils.logI(TAG, "szRiskControlInfo:" + szRiskControlInfo);

        //补充payInfo中的信息
        JSONObject ext = new JSONObject();

        try {
            ext.put("szRiskControlInfo", szRiskControlInfo);
            ext.put("sdk_open_id", sdkOpenId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        placeOrderParam = appendPartnerUserInfoParam(placeOrderParam, ext.toString());
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        //调用SDK下单
        int errorCode = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
        LogUtils.logI(TAG, "jjCoreMgr payOrderForVirtualGoods ret:" + errorCode);
        if (errorCode == 0) {
            // Code 0 parses PayInfo as an &/= query string and passes it to doPay(Activity, Map).
            // Code 2156 reads "code" from the same query string and maps it to a host code. For
            // example, PayInfo "code=-2027&x=1" reports 125/2161. A missing or non-numeric code
            // stays 0 and reaches the default branch, 125/205.
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String result) {
                    if (errorCode == 0) {
                        LogUtils.logI(TAG, "result:" + result);
                        String payInfoStr = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfoStr);
                        Map<String, String> orderInfo = SimpleCmdUtils.parseParams(payInfoStr, "&", "=");
                        doPay(activity, orderInfo);
                    }  else if(errorCode == 2156){

                        LogUtils.logI(TAG, "pre pay error...");
                        LogUtils.logI(TAG, "result:" + result);
                        String payInfoStr = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfoStr);
                        Map<String, String> orderInfo = SimpleCmdUtils.parseParams(payInfoStr, "&", "=");
                        int resultCode = 0;
                        try {
                            resultCode = Integer.parseInt(orderInfo.get("code"));
                        } catch (Exception e) {
                            LogUtils.logI(TAG, "prePayError error:" + e.getMessage());
                        }
                        LogUtils.logI(TAG, "pay result:" + resultCode);

                        switch (resultCode){
                            case -1001://参数异常
                                JJRouterManager.handleMessage(125, 5, "参数异常");
                                break;
                            case -2027://国内未成年月充值已达上限
                                JJRouterManager.handleMessage(125, 2161, "国内未成年月充值已达上限");
                                break;
                            case -2026://国内未成年人月充值限制
                                JJRouterManager.handleMessage(125, 214, "国内未成年人月充值限制");
                                break;
                            case -2025://国内未成年单次充值限制
                                JJRouterManager.handleMessage(125, 213, "国内未成年单次充值限制");
                                break;
                            case -2023://国内未成年人充值限额(未满8岁)
                                JJRouterManager.handleMessage(125, 212, "国内未成年人充值限额(未满8岁)");
                                break;
                            case -2022://参数异常
                                JJRouterManager.handleMessage(125, 216, "参数异常");
                                break;
                            // The two codes -4001 and -4002 also show a toast before reporting 125
                            // with code 1.
                            case -4001:
                                ToastUtils.showToast(activity, "被风控拦截");
                                JJRouterManager.handleMessage(125, 1, "被风控拦截");
                                break;
                            case -4002:
                                ToastUtils.showToast(activity, "操作频繁");
                                JJRouterManager.handleMessage(125, 1, "操作频繁");
                                break;
                            default:
                                JJRouterManager.handleMessage(125, 205, "下单失败");
                                break;
                        }

                    }
                    else {
                        // Any callback code other than 0 or 2156 goes to handleDoPayErrorCode.
                        handleDoPayErrorCode(errorCode, result);
                    }
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(errorCode), "");
        }


    }

    /**
     * Copies the order fields into a PayInfo. A missing or non-numeric amountInCent becomes 0.
     * sdkParam is URL-decoded as UTF-8, so "a%3D1" becomes "a=1". A missing sdkParam makes decode
     * throw, which leaves the default "1".
     */
    public void doPay(final Activity activity, Map<String, String> orderInfo) {

        LogUtils.logI(TAG, orderInfo.toString());

        PayInfo dyzbPayInfo = new PayInfo();
        int amount = 0;
        try {
            amount = Integer.parseInt(orderInfo.get("amountInCent"));
        } catch (Throwable t) {
            amount = 0;
        }
        dyzbPayInfo.setAmountInCent(amount);
        dyzbPayInfo.setCpOrderId(orderInfo.get("cpOrderId"));
        dyzbPayInfo.setProductId(orderInfo.get("productId"));
        dyzbPayInfo.setProductName(orderInfo.get("productName"));
        String sdkParam = "1";
        try {
            sdkParam = URLDecoder.decode(orderInfo.get("sdkParam"), "utf-8");
            Log.i(TAG, "sdkParam:" + sdkParam);
        } catch (Exception e) {

        }
        dyzbPayInfo.setSdkParam(sdkParam);

        Log.i(TAG, "dyzb payInfo:" + dyzbPayInfo);
        IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
        unionService.pay(activity, dyzbPayInfo, new IPayCallback<com.bytedance.ttgame.tob.optional.union.api.pay.PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                // A null success result still reports 125/0, with an empty message.
                JJRouterManager.handleMessage(125, 0, result != null ? result.getSdkMessage() : "");
            }

            @Override
            public void onFailed(PayResult result) {
                // A null failure result is treated as code -1 with an empty message, so it reaches
                // handleChannelDoPayErrorCode. Code -104 reports 202 and code -101 reports 201.
                int resultCode = -1;
                String msg = "";
                if (result != null) {
                    resultCode = result.getSdkCode();
                    msg = result.getSdkMessage();
                }
                LogUtils.logE(TAG, "pay result-> resultCode:" + resultCode);
                if (-104 == resultCode) {
                    //支付取消
                    JJRouterManager.handleMessage(125, 202, msg);
                } else if (-101 == resultCode) {
                    //支付异常
                    JJRouterManager.handleMessage(125, 201, msg);
                } else {
                    handleChannelDoPayErrorCode(resultCode, msg);
                }
            }
        });
    }

    /**
     * Makes no SDK call; it always reports 130/0 with {"isIgnore":true}.
     */
    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject realNameInfo = new JSONObject();
        try {
            realNameInfo.put("isIgnore", true );
        } catch (Exception e) {
            e.printStackTrace();
        }

        JJRouterManager.handleMessage(130, 0, realNameInfo.toString());
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Reported after super has run; this channel never starts real-name authentication.
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void attachBaseContext(Application app) {
        super.attachBaseContext(app);

    }


    @Override
    public void exit(Activity activity) {
        // Reports 129/2 without calling the union service.
        JJRouterManager.handleMessage(129, 2, "");
        return;

    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    /**
     * SUPPORT_LOGOUT is the only feature that returns true; every other enum value returns false.
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
        boolean ret = false;
        switch (typeEnum) {
            case SUPPORT_LOGOUT:
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Neither onResume nor onPause calls super or the SDK.
     */
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }


    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Installs a global GBCommonSDK permission handler that never prompts the user. It reads each
     * permission's current state with checkSelfPermission and returns those states as results. The
     * combined flag is true only when no permission is denied. For example, one granted and one
     * denied permission give results [0, -1] and a flag of false. An empty array gives a flag of
     * true. The handler always returns true and uses the activity from the most recent
     * registration.
     */
    public void registerPermissionHandler(final Activity activity) {
        PermissionInterceptor.setPermissionRequestHandler(new IPermissionRequestHandler() {
            @Override
            public boolean requestPermission(String[] permissions, IPermissionReqListener listener) {
                boolean ret = false;
                int[] results = new int[permissions.length];
                boolean permissionsRequst = true;
                for (int i = 0; i < permissions.length; i++) {
                    LogUtils.logI(TAG, "Permission name:" + permissions[i]);
                    LogUtils.logI(TAG, "Permission staus:" + activity.checkSelfPermission(permissions[i]));
                    results[i] = activity.checkSelfPermission(permissions[i]);
                    if (activity.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_DENIED) {
                        permissionsRequst = false;
                    }
                }
                if (null != listener) {
                    listener.onPermissionRequest(permissionsRequst, permissions, results);
                }
                ret = true;
                return ret;
            }});
    }
}
