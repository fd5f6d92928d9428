/*
 * Connects the Kwai game SDK to the JJ channel framework. The SDK is initialized in
 * initInApplication, callbacks and the privacy check are set up in initInSplashActivity, and
 * onCreate reads partner and product ids from manifest metadata. A login runs the Kwai login
 * first, then hands the Kwai user id and game token to jjCoreMgr as a partner login, and the
 * result is reported back as message 122. Payment places a JJ order carrying role data from
 * uploadUserInfo, then parses the order's PayInfo and passes it to KwaiSdk.pay. Logouts asked for
 * by the game and logouts forced by the SDK both go through channelLogOut, which tells them apart
 * with the logoutNum and forceLogoutNum counters.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import com.rallevia.AppUtils;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.OnLogoffResultListener;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.callback.KwaiSdkCallback;
import com.kwai.sdk.combus.init.KwaiInitListener;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快手渠道
 */
public class TKOnlineChannelKuaiShou extends TKChannelAbstract {
    private final static String TAG = "TK_OnlineChannelKuaiShou";
    //实名认证状态值
    private int realInfoStatus = -1;
    /**
     * Both start at 0 and are filled from application metadata in onCreate. They go into the
     * partner login JSON, so a login before onCreate sends whatever values they hold at that
     * moment.
     */
    private int partnerId;
    private int productId;
    /**
     * Set only by the init listener. While it is false, channelLogin refuses at once with message
     * 122 code 2.
     */
    private boolean hasInit = false;
    private Activity activity;
    private String openId;
    private String accessToken;
    /**
     * Holds the role data from the last uploadUserInfo that parsed. doPay reads roleId, roleName,
     * roleLevel, areaId and areaName from it, and each missing field defaults to "0".
     */
    private JSONObject userObj = new JSONObject();
    private boolean privacyAgree = false;
    /**
     * Counts logout() calls still waiting for a logoff result. While it is above zero, a finished
     * logoff is reported to the game as message 128 instead of as a login result.
     */
    private int logoutNum = 0;
    /**
     * This counter is raised by forceLogout and taken down when a logout result not counted in
     * logoutNum is reported. In the logoff failure branch a pending forced logout still closes the
     * JJ session before reporting.
     */
    private int forceLogoutNum;
    /**
     * Filled from KwaiSdk.getChannel() when init succeeds and sent as channel_id with every order.
     */
    private String channel_id;

    /**
     * Registered in initInSplashActivity. Both forceLogout and switchAccount end in channelLogOut,
     * so with logoutNum at zero the game receives message 122 code 101 rather than a logout
     * message.
     */
    private final KwaiSdkCallback SDK_CALLBACK = new KwaiSdkCallback() {

        @Override
        public void onPrivacyAgree(boolean success) {
            // The SDK state is read again rather than taken from the success argument. Message 121
            // is sent whatever that state turns out to be.
            privacyAgree = KwaiSdk.isSdkPrivacyAgree();
            LogUtils.logI(TAG, "SDK_CALLBACK onPrivacyAgree:" + privacyAgree);
            JJRouterManager.handleMessage(121, 0, "");
        }

        @Override
        public void forceLogout() {
            forceLogoutNum = forceLogoutNum + 1;
            channelLogOut();
        }

        @Override
        public void switchAccount() {
            //切换新账号
            LogUtils.logI(TAG, "switchAccount is call");
            channelLogOut();
        }

    };

    @Override
    public void initInApplication(Application application, String initJsonStr) {
        super.initInApplication(application, initJsonStr);
        ConfigUtils.initJsonStr = initJsonStr; //保存初始化配置
        LogUtils.logI(TAG, "sdk version:v1.4.3.204-Base");
        //SDK游戏信息
        KwaiAppInfo appInfo = new KwaiAppInfo();
        //游戏ID
        appInfo.setAppId(JSONUtils.getString(initJsonStr, "appId", ""));
        //游戏名称
        LogUtils.logI(TAG, "appName:" + AppUtils.getAppName(application));
        appInfo.setAppName(AppUtils.getAppName(application));
        //是否允许游客登录
        appInfo.setAllowTourist(false);
        //是否接入用户升级弹窗
        appInfo.setUserPopup(false);
        //SDK初始化入参
        KwaiSdkInitConfig initConfig = new KwaiSdkInitConfig()
                //设置application
                .setApplication(application)
                //设置SDK游戏信息
                .setAppInfo(appInfo)
                //设置初始化回调监听
                .setInitListener(new KwaiInitListener() {
                    @Override
                    public void onSuccess(String message) {
                        // Message 120 carries 0 here and 1 in onError, and hasInit is set to
                        // match.
                        JJRouterManager.handleMessage(120, 0, "");
                        hasInit = true;
                        LogUtils.logI(TAG, "initInApplication init success!" + message);
                        //渠道ID
                        channel_id= KwaiSdk.getChannel();
                    }

                    @Override
                    public void onError(String error) {
                        hasInit = false;
                        LogUtils.logI(TAG, "initInApplication init failed!" + error);
                        JJRouterManager.handleMessage(120, 1, "");

                    }
                });
        //SDK 初始化
        LogUtils.logI(TAG, "KwaiSdk init......");
        // Init finishes asynchronously through the listener above, so hasInit stays false until
        // onSuccess runs.
        KwaiSdk.init(initConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the activity stored by initInSplashActivity or onCreate rather than one passed in,
        // so one of those must have run first.
        KwaiSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        KwaiSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
        KwaiSdk.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        KwaiSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        this.activity = activity;
        //设置回调
        KwaiSdk.setCallback(SDK_CALLBACK);
        //登陆状态变化监听
        KwaiSdk.addLoginStatusListener(new ILoginStatusChangeListener() {

            @Override
            public void onLoginStatusChange(int state) {

                // States are only logged; no case here changes a field or sends a message.
                switch (state) {

                    case 0: // 未登陆
                        LogUtils.logI(TAG, "登陆状态 : 未登陆");
                        break;

                    case 1: // 登陆中
                        LogUtils.logI(TAG, "登陆状态 : 登陆中");
                        break;

                    case 2: // 已登陆
                        LogUtils.logI(TAG, "登陆状态 : 已登陆 ");
                        break;

                    case 4: // 登出中
                        LogUtils.logI(TAG, "登陆状态 : 登出中");
                        break;

                    default: // 其它状态
                        LogUtils.logI(TAG, "登陆状态 : 异常状态");
                        break;
                }

            }
        });
        //隐私协议确认
        privacyAgree = KwaiSdk.isSdkPrivacyAgree();
        LogUtils.logI(TAG, "initInSplashActivity privacyAgree:" + privacyAgree);
        // If agreement is missing, the request goes to the SDK and message 121 is sent later from
        // SDK_CALLBACK.onPrivacyAgree. The callback is registered above first so that this reply
        // reaches it. If agreement already exists, 121 is sent at once.
        if (!privacyAgree) {
            //设置用户是否同意隐私协议
            KwaiSdk.setPrivacyAgree();
        } else {
            JJRouterManager.handleMessage(121, 0, "");
        }

    }

    @Override
    public void uploadUserInfo(String userInfo) {
        // On a parse error the previous userObj is kept, so doPay may send older role data or the
        // "0" defaults.
        try {
            userObj = new JSONObject(userInfo);
        } catch (JSONException e) {
            LogUtils.logI(TAG, "userInfo parse json error");
            e.printStackTrace();
        }

        // Sent on every call, whether or not the info parsed.
        JJRouterManager.handleMessage(126, 0, "channel donot support upload role info");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        this.activity = activity;
        //获取渠道的partnerId，productId
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the fallback, so a missing key keeps 0 or the value from an
        // earlier onCreate.
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void channelLogin(Activity activity, final int gameServerLoginType) {
        if (!hasInit) {//未初始化成功时，不允许登录
            handleLoginFlag(122, 2, "");
            return;
        }
        LogUtils.logI(TAG, "channelLogin...");
        KwaiSdk.login(new OnLoginResultListener() {
            @Override
            public void onSuccess(AccountModel data) {
                LogUtils.logI(TAG, "KwaiSdk.login success...");
                openId = data.getSdkUserId();
                accessToken = KwaiSdk.getGameToken();
                // The token is read from KwaiSdk rather than from the AccountModel. Both values
                // stay in fields so that a later -10008 failure can reuse them.
                checkJJLogin(openId, accessToken);
            }

            @Override
            public void onFail(int code) {
                LogUtils.logI(TAG, "KwaiSdk login failed! errCode: " + code);
                switch (code) {
                    // If an openId and token remain from an earlier success, the JJ login is
                    // retried with them. Without them the channel logs out, which with logoutNum
                    // at zero reports 122 code 101.
                    case -10008:
                        LogUtils.logI(TAG, "openId:" + openId + "\n" + "token:" + (TextUtils.isEmpty(accessToken) ? "" : "***"));
                        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                            checkJJLogin(openId, accessToken);
                        } else {
                            channelLogOut();
                        }
                        break;
                    case -10004:
                        handleLoginFlag(122, 102, "");
                        break;
                    case -10000:
                        handleLoginFlag(122, 103, "");
                        break;
                    case 6001:
                    case 6002:
                        handleLoginFlag(122, 101, "");
                        break;
                    default:
                        // Any code not matched above goes to the shared handler with a fixed
                        // message.
                        handleChannelLoginErrorCode(code, "登录失败");
                        break;
                }
            }
        });
    }

    /**
     * Logs out any existing JJ session before the partner login. A return of 0 only means the
     * request was sent; the outcome arrives later in callback 10104, where errCode 1 or 1306 is
     * replaced by 105 before being reported as message 122. Any other return is mapped through
     * ParseUtils and reported at once.
     */
    private void checkJJLogin(String openId, String accessToken) {
        LogUtils.logI(TAG, "jjCoreMgr.logout result:" + jjCoreMgr.logout(0));
        String loginParams = getParamForPartnerLogin(openId, accessToken);
        LogUtils.logI(TAG, "loginParams for openId:" + openId);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String detail) {
                    LogUtils.logI(TAG, "checkJJLogin errCode:" + errCode + " result:" + detail);
                    if (errCode == 1 || errCode == 1306) {
                        errCode = 105;
                    }
                    handleLoginFlag(122, errCode, detail);
                }
            }, true);
        } else {
            LogUtils.logI(TAG, "checkJJLogin ret:" + ret);
            handleLoginFlag(122, ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    /**
     * The Kwai user id fills both PartnerUserID and OpenID, and the game token fills both
     * SessionID and strParam1; the other credential fields are empty or fixed. A JSONException is
     * only printed, so a partly filled object can still be returned.
     */
    private String getParamForPartnerLogin(String openId, String accessToken) {
        JSONObject json = new JSONObject();
        try {
            json.put("PartnerUserID", openId);//openId当成partnerUserID传值
            json.put("PartnerID", partnerId);
            json.put("ProductID", productId);
            json.put("SessionID", accessToken);//accessToken当成sessionId传值
            json.put("Timestamp", "");
            json.put("MD5", "");
            json.put("OpenID", openId);
            json.put("Nickname", "");
            json.put("LoginName", "");
            json.put("Password", "");
            json.put("SMSCheckCode", "");
            json.put("SMSLongCode", "");
            json.put("SMSAccID", 0);
            json.put("dwParam1", 2);
            json.put("dwParam2", 0);
            json.put("strParam1", accessToken);
            json.put("strParam2", "");
            json.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // Marks this logout as asked for by the game, so channelLogOut reports message 128 for it.
        logoutNum = logoutNum + 1;
        channelLogOut();
    }

    /**
     * Kwai logoff runs only when the SDK reports a logged-in user; otherwise the same bookkeeping
     * runs synchronously. Example: one logout() call sets logoutNum to 1, the logoff succeeds,
     * logoutNum goes back to 0 and message 128 code 0 is sent. After forceLogout with logoutNum at
     * 0, forceLogoutNum goes from 1 to 0 and message 122 code 101 is sent.
     */
    public void channelLogOut() {
        if (KwaiSdk.isLoginSuccess()) {
            KwaiSdk.logoff(new OnLogoffResultListener() {
                // 登出成功
                @Override
                public void onSuccess() {
                    LogUtils.logI(TAG, "channelLogOut success    login status : " + KwaiSdk.isLoginSuccess());
                    //jj登出
                    jjCoreMgr.logout(0);
                    if (logoutNum > 0) {
                        logoutNum = logoutNum - 1;
                        JJRouterManager.handleMessage(128, 0, "");
                    } else {
                        if (forceLogoutNum > 0) {
                            forceLogoutNum = forceLogoutNum - 1;
                        }
                        handleLoginFlag(122, 101, "");
                    }

                }

                @Override
                public void onFail(int error) {
                    LogUtils.logI(TAG, "channelLogOut onFail    login status : " + KwaiSdk.isLoginSuccess());
                    // A failed logoff that the game asked for leaves the JJ session open and
                    // reports 128 code 1.
                    if (logoutNum > 0) {
                        logoutNum = logoutNum - 1;
                        JJRouterManager.handleMessage(128, 1, "");
                    } else if (forceLogoutNum > 0) {
                        jjCoreMgr.logout(0);
                        forceLogoutNum = forceLogoutNum - 1;
                        handleLoginFlag(122, 1, "");
                    } else {
                        handleLoginFlag(122, 1, "");
                    }
                }
            });
        } else {
            LogUtils.logI(TAG, "channelLogOut. login status : " + KwaiSdk.isLoginSuccess());
            jjCoreMgr.logout(0);
            if (logoutNum > 0) {
                logoutNum = logoutNum - 1;
                JJRouterManager.handleMessage(128, 0, "");
            } else {
                if (forceLogoutNum > 0) {
                    forceLogoutNum = forceLogoutNum - 1;
                }
                handleLoginFlag(122, 101, "");
            }
        }
    }

    @Override
    public void doPay(final Activity activity, String payInfoJson) {
        //调用公共方法填充公共数据给下单接口
        String unionData = fillPayParams(payInfoJson);
        String placeOrderParam = combineDoPayJSON(unionData, 820, 1002);
        //组装调用渠道给的下单参数
        JSONObject channelParam = new JSONObject();
        // Each role field defaults to "0" when uploadUserInfo never supplied it. game_id carries
        // the Kwai user id from the last login, and channel_id the value saved at init.
        try {
            channelParam.put("channel_id", channel_id);
            channelParam.put("game_id", openId);
            channelParam.put("rode_id",userObj.optString("roleId","0"));
            channelParam.put("role_name",userObj.optString("roleName","0"));
            channelParam.put("role_level",userObj.optString("roleLevel","0"));
            channelParam.put("area_id",userObj.optString("areaId","0"));
            channelParam.put("area_name",userObj.optString("areaName","0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //最终渠道下单参数
        placeOrderParam = appendPartnerUserInfoParam(placeOrderParam, channelParam.toString());
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // A return of 0 means the order request was sent and the result will come in callback
        // 10152. Any other return is mapped through ParseUtils and reported at once as message
        // 125.
        int ret = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
        LogUtils.logI(TAG, "jjCoreMgr.payOrderForVirtualGoods ret:" + ret);
        if (ret == 0) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String detail) {
                    if (errCode != 0) {
                        handleDoPayErrorCode(errCode, detail); //处理jj返回错误码
                        return;
                    }
                    // 填充渠道支付参数
                    String payInfo = JSONUtils.getString(detail, "PayInfo", "");
                    LogUtils.logI(TAG, "payInfo:" + payInfo);
                    // PayInfo is a query-style string, so "role_id=7&money=600" becomes a map with
                    // role_id "7" and money "600". The Map argument selects the private doPay
                    // overload below.
                    Map<String, String> paramsMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                    //支付
                    doPay(activity, paramsMap);
                }
            }, true);
        } else {
            //错误码处理分发
            JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(ret), "");
        }

    }

    /**
     * 调用渠道支付
     */
    private void doPay(Activity activity, Map<String, String> params) {
        // Every field is read through getValue, so a missing key becomes "0". For money that gives
        // a price of 0.
        KwaiPayInfo dataPay = new KwaiPayInfo();
        dataPay.roleId = getValue(params, "role_id");          //角色 ID
        dataPay.roleName = getValue(params, "role_name");       // 角色名称
        dataPay.roleLevel = getValue(params, "role_level");      // 角色等级
        dataPay.serverId = getValue(params, "server_id");       // 服务器ID
        dataPay.serverName = getValue(params, "server_name");     // 服务器名称
        dataPay.productId = getValue(params, "product_id");      // 商品ID
        dataPay.productName = getValue(params, "product_name");    // 商品名称
        dataPay.productDesc = getValue(params, "product_desc");    // 商品描述
        dataPay.price = Integer.parseInt(getValue(params, "money"));   // 支付价格
        dataPay.currencyType = getValue(params, "currency_type");  // 货币类型
        dataPay.notifyUrl = getValue(params, "notify_url");      // 支付回调地址
        dataPay.userIp = getValue(params, "user_ip");           // 用户 ip
        dataPay.extension = getValue(params, "extension");     // 透传参数
        dataPay.sign = getValue(params, "sign");           // 签名
        dataPay.orderId = getValue(params, "third_party_trade_no");

        LogUtils.logI(TAG, "info:" + dataPay.toString());
        KwaiSdk.pay(dataPay, new KwaiPayResultListener() {
            @Override
            public void onPaySucceed(DataSucceed ds) {
                LogUtils.logI(TAG, "dataSucceed...");
                JJRouterManager.handleMessage(125, 0, "");
            }

            @Override
            public void onPayFailed(DataFailed ds) {
                LogUtils.logE("渠道支付返回", "erroMsg:" + ds.errcode);
                // 3002 is sent as 125 code 1 and 3003 as 125 code 202. Other codes go to the
                // shared channel pay handler together with the SDK message.
                switch (ds.errcode) {
                    case 3002:
                        JJRouterManager.handleMessage(125, 1, ds.msg);
                        break;
                    case 3003:
                        JJRouterManager.handleMessage(125, 202, ds.msg);
                        break;
                    default:
                        handleChannelDoPayErrorCode(ds.errcode, ds.msg);
                        break;
                }
            }
        });
    }


    @Override
    public void getRealNameInfo(Activity activity) {
        //渠道sdk不直接支持
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("isIgnore", true);//该字段代表是否忽略真实认证
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // No SDK query is made; message 130 always carries code 0 and isIgnore true.
        JJRouterManager.handleMessage(130, 0, dataJson.toString());
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        //渠道sdk不直接支持
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void exit(Activity activity) {
        // Reports message 129 code 2 without any Kwai SDK call.
        JJRouterManager.handleMessage(129, 2, "");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    /**
     * A missing key and an empty value are treated alike: both give "0".
     */
    public String getValue(Map<String, String> params, String key) {
        return TextUtils.isEmpty(params.get(key)) ? "0" : params.get(key);
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        // Only SUPPORT_LOGOUT returns true; every other type falls through to the default false.
        boolean isSupport = false;
        switch (supportType) {
            case SUPPORT_LOGOUT:
                isSupport = true;
                break;
            default:
                break;
        }
        return isSupport;
    }


}
