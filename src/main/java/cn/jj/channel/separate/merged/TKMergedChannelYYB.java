/*
 * Connects the host app's channel lifecycle to YSDK. initInApplication reads drawableId and
 * goodurl from the config JSON, initInSplashActivity starts YSDK once, and onCreate keeps the
 * activity and a product id from manifest metadata. channelLogin opens the YSDK login UI; on
 * success the callback stores a JSON summary in loginResultObj and runs checkJJLogin, which logs
 * into jjCoreMgr as a partner user and, after router callback 10104, adds profile data before
 * sending message 122. doPay needs that stored login: payMain places an order through jjCoreMgr,
 * waits for callback 10152, then doPayDirect hands the returned PayInfo to YSDKApi.buyGoods.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.channel.utils.ScreenUtils;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelYYB extends TKChannelAbstract {
    private static final String TAG = "TK_MergedChannelYYB";
    /**
     * Fallback for UserID when the JJ login result has no such key, so userID then becomes -1000.
     */
    private static final int DISABLE_VALUE_INT = -1000;
    private static final int ULT_TENCENT = 3;
    /**
     * Set only in the JJ login callback; stays 0 until a JJ login succeeds.
     */
    private int userID = 0;
    private Activity activity;
    private int productId = 0;
    /**
     * Holds the filled parameters of the latest doPay call; each new payment overwrites it.
     */
    private String payOrderParam;
    /**
     * Read from the cn.jj.sdk.promoteid metadata in initDevAuthInfo; stays 0 when that metadata is
     * missing.
     */
    int siteId = 0;
    /**
     * The Application from initInApplication; it must be set before initDevAuthInfo, which reads
     * metadata through it.
     */
    private Context context;
    /**
     * Null until a YSDK login returns flag 0; channelLogin resets it to null, and payMain refuses
     * to pay while it is null.
     */
    private JSONObject loginResultObj = null;

    /**
     * Copied into every login summary built by getLoginResultObj, so it reaches the order through
     * appendPartnerUserInfoParam.
     */
    private String goodurl;
    /**
     * A resource id for the payment icon; 0 makes doPayDirect send a zero-filled 1024-byte array
     * instead.
     */
    private int drawableId;

    /**
     * Both config keys are required: non-JSON text or a missing drawableId or goodurl throws,
     * sends message 120 with code 1 and returns before upLoadMsgTag is set.
     */
    @Override
    public void initInApplication(Application application, String config) {
        super.initInApplication(application, config);
        // Must come before initDevAuthInfo, which reads metadata from this context.
        context = application;
        LogUtils.logI(TAG, "yyb SDK version: 2.2.0");
        initDevAuthInfo();

        try {
            JSONObject object = new JSONObject(config);
            drawableId = object.getInt("drawableId");
            goodurl = object.getString("goodurl");
        } catch (JSONException e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(120, 1, "");
            return;
        }

        upLoadMsgTag = TAG;
        JJRouterManager.handleMessage(120, 0, "");
    }

    /**
     * initFlag makes YSDKApi.init run once even if the splash activity is created again, but
     * message 121 with code 0 is sent on every call, repeats included.
     */
    @Override
    public void initInSplashActivity(Activity splashActivity) {
        super.initInSplashActivity(splashActivity);
        LogUtils.logI(TAG, "ysdkVersion:" + YSDKApi.getVersion());
        LogUtils.logI(TAG, "initInSplashActivity....");

        if (!initFlag.get()) {
            initFlag.set(true);
            YSDKApi.init();
        }
        handleInitFlag(121, 0, "init success");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        this.activity = activity;
        // If the metadata lacks the key, productId keeps its current value, which is 0 on the
        // first call; getParamForPartnerLogin later sends this value as ProductID.
        productId = PackageUtils.getApplicationMetaData(activity)
                .getInt("cn.jj.channel.sdk.product.id", productId);

        LogUtils.logI(TAG, "onCreate....");
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // A failure while reading the component name is only logged, so the lifecycle call still
        // completes.
        try {
            String name = activity.getComponentName().getClassName();
            Log.i(TAG, name + " onResume");
        } catch (Exception e) {
            LogUtils.logI(TAG, "onResume exception:" + e.getMessage());
        }
        LogUtils.logI(TAG, "onResume is called");
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        try {
            String name = activity.getComponentName().getClassName();
            Log.i(TAG, name + " onPause");
        } catch (Exception e) {
            LogUtils.logI(TAG, "onPause exception:" + e.getMessage());
        }
        LogUtils.logI(TAG, "onPause is called");
    }

    /**
     * Ends the JJ session first and then the YSDK one; both the kick-out callback and logout use
     * this pair.
     */
    private void letUserLogout() {
        jjCoreMgr.logout(0);
        YSDKApi.logout();
    }

    /**
     * Returns null when flag is nonzero, which leaves loginResultObj null and blocks payments.
     * Platform picks openkey and source: with platform 1, source is "qq" and openkey equals the
     * pay token; with 2, openkey is the access token; any other value gives an empty source and
     * openkey. A JSONException is only printed, so a partly filled object may be returned.
     */
    private JSONObject getLoginResultObj(UserLoginRet userLoginRet) {
        //flag为0代表成功,其它的为失败
        int platform = userLoginRet.platform;
        String openId = userLoginRet.open_id;
        int flag = userLoginRet.flag;
        String source;
        String pf = userLoginRet.pf;
        String pf_key = userLoginRet.pf_key;
        String accessToken = userLoginRet.getAccessToken();
        String refreshToken = userLoginRet.getRefreshToken();
        String payToken = userLoginRet.getPayToken();
        String openKey = "";

        if (flag != 0) {
            return null;
        }

        // 2: 微信, 1: 手Q
        if (platform == 2) {
            source = "weixin";
            openKey = accessToken;
        } else if (platform == 1) {
            source = "qq";
            openKey = payToken;
        } else {
            source = "";
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("openid", openId);
            obj.put("access_token", accessToken);
            obj.put("openkey", openKey);
            obj.put("refresh_token", refreshToken);
            obj.put("paytoken", payToken);
            obj.put("pf", pf);
            obj.put("source", source);
            obj.put("flag", flag);
            obj.put("pfkey", pf_key);
            obj.put("goodurl", goodurl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 向服务器上传用户的游戏内角色信息
     *
     * @param userInfo 用户信息字符串
     */
    @Override
    public void uploadUserInfo(String userInfo) {
        // Any failure, including malformed userInfo JSON, ends in the catch and sends message 126
        // with code 1.
        try {
            JSONObject userInfoObject = new JSONObject(userInfo);

            // extMap is a JSON object whose values are passed on as strings. Without it the map is
            // empty, so roleCTime is then absent and createTime stays 0.
            Object roleCreateTime = userInfoObject.opt("extMap");

            HashMap map1 = new HashMap();
            HashMap map;
            // Only a JSON object under extMap is used; a string or other value falls back to the
            // empty map1.
            if (roleCreateTime instanceof JSONObject) {
                map = new HashMap(JSONUtils.parseKeyAndValueToMap(roleCreateTime.toString()));
            } else {
                map = map1;
            }

            String cTime;
            if (map.get("roleCTime") == null) {
                cTime = "";
            } else {
                // roleCTime must be decimal digits; "12345" gives createTime 12345. Non-numeric text
                // throws, and the catch below turns that into message 126 with code 1.
                cTime = ((String) map.get("roleCTime")).toString();
            }
            long createTime = 0;
            if (!StringUtils.isEmptyString(cTime)) {
                createTime = Long.parseLong(cTime);
            }

            // Missing areaId, areaName, roleId or roleName become empty strings and a missing
            // roleLevel becomes 0; the extMap copy is passed on as the extra fields.
            YSDKApi.reportGameRoleInfo(userInfoObject.optString("areaId"),
                    userInfoObject.optString("areaName"),
                    userInfoObject.optString("roleId"),
                    userInfoObject.optString("roleName"),
                    createTime,
                    userInfoObject.optInt("roleLevel"),
                    -1L,
                    map
            );
            JJRouterManager.handleMessage(126,
                    0,
                    "上传角色信息成功");
        } catch (Exception e) {
            LogUtils.logI(TAG, "uploadUserInfo failed: " + e.getMessage());
            JJRouterManager.handleMessage(126,
                    1,
                    "上传角色信息失败");
        }

    }

    @Override
    public void doPay(final Activity activity, String payParamsJson) {
        // fillPayParams is inherited; its result is stored before payMain uses it, so
        // payOrderParam always matches the latest request.
        payOrderParam = fillPayParams(payParamsJson);

        payMain(activity, payOrderParam);
    }

    /**
     * DOPAY_TYPE and DOPAY_SYSID are passed unchanged to payOrderForVirtualGoods, together with
     * the order JSON.
     */
    private void payMain(final Activity activity, final String payParams) {
        final int DOPAY_TYPE = 1;
        final int DOPAY_SYSID = 100202;

        LogUtils.logI(TAG, "autoLogin");
        // Without a successful YSDK login no order is placed; the caller gets message 125 with
        // code 201.
        if (null == loginResultObj) {
            handleDoPayFlag(125, 201, "please login first");
            return;
        }

        // The pay parameters are first combined with 517 and 1002, then the stored login summary
        // is appended as partner user data.
        String placeOrderParam = appendPartnerUserInfoParam(combineDoPayJSON(payParams, 517, 1002), loginResultObj.toString());
        LogUtils.logI(TAG, "placeOrderParam built");
        int ret = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, DOPAY_TYPE, DOPAY_SYSID);
        LogUtils.logI(TAG, "ret:" + ret);

        // A return value of 0 means the order request was accepted and the reply comes later
        // through router callback 10152; any other value is mapped with parseCommonErrorCode and
        // reported as message 125.
        if (ret == 0) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        LogUtils.logI(TAG, "result: " + result);
                        // An absent PayInfo gives an empty string, which is still passed to
                        // doPayDirect.
                        String payInfo = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo: " + payInfo);
                        doPayDirect(activity, payInfo);
                    } else {
                        handleDoPayErrorCode(errCode, result);
                    }
                }
            }, true);
        } else {
            int retCode = ParseUtils.parseCommonErrorCode(ret);
            handleDoPayFlag(125, retCode, "");
        }
    }

    /**
     * The listener turns YSDK pay results into message 125. With ret 0, payState 0 gives code 0, 1
     * gives 202 and -1 gives 1; with a nonzero ret, flag 3100 gives 201, 4001 gives 202 and 4002
     * gives 5. Other values go to handleChannelDoPayErrorCode. For example, payState 1 and flag
     * 4001 both report 202, so the caller sees a cancel the same way on either path.
     */
    private void doPayDirect(final Activity activity, String payInfo) {
        final PayListener payListener = new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                LogUtils.logI(TAG, "onPayNotify:" + ret.toString());
                if (ret.ret == 0) {
                    LogUtils.logI(TAG, "ret.payStatus:" + ret.payState);
                    int iPayState = ret.payState;
                    switch (iPayState) {
                        case 0:
                            LogUtils.logI(TAG, "ret.payState: success");
                            handleDoPayFlag(125, 0, "");
                            break;
                        case 1:
                            LogUtils.logI(TAG, "用户取消支付");
                            handleDoPayFlag(125, 202, "用户取消支付");
                            break;
                        case -1:
                            LogUtils.logI(TAG, "支付结果未知");
                            handleDoPayFlag(125, 1, "支付结果未知");
                            break;
                        default:
                            LogUtils.logI(TAG, "支付失败");
                            handleChannelDoPayErrorCode(iPayState, "支付失败");
                            break;
                    }
                } else {
                    LogUtils.logI(TAG, "ret.payStatus:" + ret.flag);
                    int iFlag = ret.flag;
                    switch (iFlag) {
                        case 3100://token is invalid
                            LogUtils.logI(TAG, "token is invalid");
                            handleDoPayFlag(125, 201, "登陆过期");
                            break;
                        case 4001://user pay cancel
                            LogUtils.logI(TAG, "user pay cancel");
                            handleDoPayFlag(125, 202, "用户取消支付");
                            break;
                        case 4002://pay param error
                            LogUtils.logI(TAG, "pay param error");
                            handleDoPayFlag(125, 5, "支付失败，参数错误");
                            break;
                        default:
                            handleChannelDoPayErrorCode(iFlag, "支付失败");
                            break;
                    }
                }
            }
        };
        // PayInfo is read as "&"-separated key=value pairs; only zone_id and url_params are used,
        // and url_params is the second argument of buyGoods.
        Map<String, String> payParams = SimpleCmdUtils.parseParams(payInfo, "&", "=");
        String zoneId = payParams.get("zone_id");
        String thirdAppKey = payParams.get("url_params");
        byte[] bufferIcon = new byte[1024];
        // With a nonzero drawableId the resource is decoded and compressed to PNG at quality 100,
        // and those bytes replace the default buffer.
        if (drawableId != 0) {
            Bitmap customExtImage = BitmapFactory.decodeResource(activity.getResources(), drawableId);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            customExtImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
            bufferIcon = stream.toByteArray();
        }

        String customExt = "ysdkExt";

        YSDKApi.buyGoods(zoneId, thirdAppKey, bufferIcon, customExt, payListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result goes to YSDK after the superclass has handled it.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
        LogUtils.logI(TAG, "onActivityResult....");
    }

    /**
     * Passed to YSDKApi.loginWithUi in channelLogin; every login outcome YSDK reports comes
     * through these methods.
     */
    IYsdkLoginCallback iYsdkLoginCallback = new IYsdkLoginCallback() {
        @Override
        public void onYsdkLoginSuccess(UserLoginRet userLoginRet, IYsdkLoginController controller) {
            // This may store null when flag is nonzero; checkJJLogin still runs with the open id
            // and access token.
            loginResultObj = getLoginResultObj(userLoginRet);
            String openId = userLoginRet.open_id;
            int platform = userLoginRet.platform;
            String accessToken = userLoginRet.getAccessToken();

            checkJJLogin(platform, openId, accessToken);
            //向腾讯游戏后台报告登录成功
            controller.onGameLoginSuccess();
        }

        @Override
        public boolean onYsdkLoginFail(UserLoginRet userLoginRet) {
            String msg = "";
            try {
                msg = String.format(Locale.US, "onYsdkLoginFail, userLoginRet.open_id %s,"
                                + "userLoginRet.errorCode %d, userLoginRet.msg %s,  userLoginRet.platform %d",
                        userLoginRet.open_id, userLoginRet.errorCode, userLoginRet.msg, userLoginRet.platform);

            } catch (Exception e) {
                msg = e.getMessage();
            }
            uploadMsgToServer("channelLogin", "tk_channel_login", "onYsdkLoginFail " + msg, 0);
            return false;
        }

        @Override
        public void onYsdkLoginKickOut(UserLoginRet userLoginRet) {
            //被踢下线的回调
            LogUtils.logI(TAG, "userLoginRet:" + userLoginRet.toString());
            // Both sessions are ended before the caller gets message 122 with code 101 and the
            // login details.
            letUserLogout();
            handleLoginFlag(122,
                    101,
                    "onYsdkLoginKickOut happen." + userLoginRet.toString());
        }

        @Override
        public void onYsdkLoginUiClose(UserLoginRet userLoginRet) {
            //ysdk登陆页面被关闭的回调
            handleLoginFlag(122,
                    102,
                    "onYsdkLoginUiClose");
        }

        @Override
        public void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet) {
            //未成年用户帐号登录受到限制
        }

        @Override
        public void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet) {
            //未成年用户游戏时间被限制
        }
    };

    @Override
    public void channelLogin(Activity activity, int loginType) {
        if (!initFlag.get()) {
            handleLoginFlag(122,
                    113,
                    "渠道SDK未初始化");
            return;
        }

        loginFlag.set(false);
        loginResultObj = null;

        // An orientation value of 2 selects the landscape login UI; any other value selects
        // portrait. Only QQ and WX are offered, and the coupon view is tied to the calling
        // activity's class.
        int orientation = ScreenUtils.getOrientation(TAG, activity);
        //配置登陆的参数
        YsdkLoginConfig ysdkLoginConfig = new YsdkLoginConfig.Builder()
                .configYsdkAutoLogin(true)
                .configCouponViewShownInActivityClassName(activity.getClass().getName())
                .configSkipYsdkAntiAddiction(false)
                .configYsdkAntiAddictionDialog(true)
                .configLoginPlatform(new ePlatform[]{ePlatform.QQ, ePlatform.WX})
                .configShowLoginFailToast(true)
                .configLoginUiOrientation(orientation == 2 ? YsdkLoginConfig.YsdkLoginUiOrientation.LANDSCAPE : YsdkLoginConfig.YsdkLoginUiOrientation.PORTRAIT)
                .create();

        //调用ysdkapi登录
        uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
        YSDKApi.loginWithUi(ysdkLoginConfig, iYsdkLoginCallback);
    }

    @Override
    public void logout(Activity activity) {
        //用户登出
        LogUtils.logI(TAG, "logout...");
        letUserLogout();
        JJRouterManager.handleMessage(128, 0, "");
    }

    /**
     * The current JJ session is ended before the partner login is sent. A nonzero synchronous ret
     * goes to handlerJJLoginSyncError. In callback 10104, errCode 0 reads UserID and lets
     * addtencentLoginInfo send the final message; a result that is not JSON, or errCode 1 or 1306,
     * gives code 105; any other errCode is passed through unchanged.
     */
    private void checkJJLogin(final int platformType, String openId, String accessToken) {
        //进行JJ登录
        uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(platformType, openId, accessToken);
        LogUtils.logI(TAG, "loginParams built, platformType:" + platformType);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        LogUtils.logI(TAG, "jj登录 同步返回ret：" + ret);
        if (ret == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "jj login errCode:" + errCode + " result:" + result);
                    if (errCode == 0) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            LogUtils.logI(TAG, obj.toString());
                            userID = JSONUtils.getInt(obj, "UserID", DISABLE_VALUE_INT);
                            addtencentLoginInfo(platformType, errCode, obj);
                            LogUtils.logI(TAG, "openId in loginResultObj:" +
                                    JSONUtils.getString(loginResultObj, "openid", ""));
                        } catch (Exception e) {
                            handleLoginFlag(122,
                                    105,
                                    result);
                        }

                    } else if (errCode == 1 || errCode == 1306) {
                        handleLoginFlag(122,
                                105,
                                result);
                    } else {
                        Log.i(TAG, "start return login");
                        handleLoginFlag(122, errCode, result);
                    }
                }
            }, true);
        } else {
            handlerJJLoginSyncError(TAG, ret);
        }
    }


    /**
     * Platform 9 maps to PartnerID 100 with dwParam1 3; 2 maps to 42; 1 and every other value map
     * to 45 with dwParam1 0. For example, platform 2 and open id "abc" give PartnerID 42, dwParam1
     * 0, and "abc" as both PartnerUserID and OpenID. sessionId goes into SessionID;
     * onYsdkLoginSuccess passes the access token.
     */
    public String getParamForPartnerLogin(int platformType, String openId, String sessionId) {
        int partnerId;
        int logInType = 0;
        JSONObject obj = new JSONObject();
        switch (platformType) {
            case 9:
                partnerId = 100;
                logInType = 3;
                break;
            case 2:   //微信登陆
                partnerId = 42;
                break;
            case 1:   //手Q登陆
                partnerId = 45;
                break;
            default:
                partnerId = 45;
                break;
        }
        try {
            obj.put("PartnerID", partnerId);
            obj.put("dwParam1", logInType);
            obj.put("PartnerUserID", openId);
            obj.put("SessionID", sessionId);
            obj.put("ProductID", productId);
            obj.put("Timestamp", "");
            obj.put("MD5", "");
            obj.put("OpenID", openId);
            obj.put("Nickname", "");
            obj.put("LoginName", "");
            obj.put("Password", "");
            obj.put("SMSCheckCode", "");
            obj.put("SMSLongCode", "");
            obj.put("SMSAccID", 0);
            obj.put("dwParam2", 0);
            obj.put("strParam1", "");
            obj.put("strParam2", "");
            obj.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * With no metadata bundle, siteId stays at its initial value.
     */
    private void initDevAuthInfo() {
        Bundle meta = PackageUtils.getApplicationMetaData(context);
        if (meta == null) {
            return;
        }

        siteId = meta.getInt("cn.jj.sdk.promoteid", siteId);
    }

    /**
     * Platform 1 queries QQ and any other value, 9 included, queries WX. The first person's
     * nickname, pictures and visitor state are added to the JJ login result, and both branches
     * send message 122 with retCode; the finally block sends it even if a put throws.
     */
    private void addtencentLoginInfo(int platformType, final int retCode, final JSONObject jsonObject) {
        LogUtils.logI(TAG, "addtencentLoginInfo : platformType :" + platformType);
        ePlatform platform = ePlatform.WX;
        if (platformType == 1) {
            platform = ePlatform.QQ;
        }
        YSDKApi.queryUserInfo(platform, new UserRelationListener() {
            @Override
            public void OnRelationNotify(UserRelationRet relationRet) {
                // With a null or empty person list, the JJ result is sent without profile fields.
                if (relationRet.persons != null && relationRet.persons.size() > 0) {
                    PersonInfo personInfo = relationRet.persons.firstElement();
                    try {
                        try {
                            jsonObject.put("tencentNickName", personInfo.nickName);
                            jsonObject.put("pictureLarge", personInfo.pictureLarge);
                            jsonObject.put("pictureMiddle", personInfo.pictureMiddle);
                            jsonObject.put("pictureSmall", personInfo.pictureSmall);
                            jsonObject.put("isVisitor", YSDKApi.isVisitorState());
                        } catch (JSONException e) {
                            LogUtils.logI(TAG, "OnRelationNotify JsonException" + e.getMessage());
                        }
                    } finally {
                        LogUtils.logI(TAG, "relationRet.persons is not null. login finished. retCode:" + retCode + "  result:" + jsonObject.toString());
                        handleLoginFlag(122, retCode, jsonObject.toString());
                    }

                } else {
                    LogUtils.logI(TAG, "login finished. retCode:" + retCode + "  result:" + jsonObject.toString());
                    handleLoginFlag(122, retCode, jsonObject.toString());
                }
            }
        });
    }

    /**
     * Always answers message 130 with code 0 and the JSON {"isIgnore":true}, without calling YSDK.
     */
    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            result.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, result.toString());
    }

    /**
     * Calls the superclass first, then always answers message 132 with code 311.
     */
    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        JJRouterManager.handleMessage(132,
                311,
                "channel donot support auth real name!");
    }

    /**
     * Only sends message 129 with code 2; nothing is done in YSDK or jjCoreMgr.
     */
    @Override
    public void exit(Activity activity) {
        JJRouterManager.handleMessage(129, 2, "");
    }

    /**
     * Always answers message 133 with code 321.
     */
    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133,
                321,
                "channel donot support get online time!");
    }

    /**
     * SUPPORT_LOGOUT is the only type that returns true; every other type falls to default and
     * returns false.
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        boolean result = true;
        switch (type) {
            case SUPPORT_LOGOUT:
                break;
            default:
                result = false;
        }
        return result;
    }
}
