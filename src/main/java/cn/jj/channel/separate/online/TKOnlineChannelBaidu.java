/*
 * Bridges a JJ channel framework to the Baidu game SDK, and reports every outcome through
 * JJRouterManager.handleMessage with a message id and a result code. The JSON passed to
 * initInApplication is kept in a field and parsed later by initInSplashActivity, so the
 * application-level call must come first. onCreate loads the partner and product ids from the
 * manifest, and the partner login sends them. channelLogin signs in with Baidu, then logs in to JJ
 * as a partner user. doPay places a JJ order, then launches Baidu payment with the parameters that
 * come back, using the uid saved at login.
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
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * baidu 渠道的实现
 */
public class TKOnlineChannelBaidu extends TKChannelAbstract {
    /**
     * log tag
     */
    private String TAG = "TK_OnlineChannelBaidu";
    /**
     * Defaults to 0 and is replaced from manifest meta-data in onCreate. It is sent as PartnerID
     * in the partner login JSON.
     */
    private int partnerId = 0;
    /**
     * Defaults to 0 and is replaced from manifest meta-data in onCreate. It is sent as ProductID
     * in the partner login JSON.
     */
    private int productId = 0;
    private String mProId = "";
    /**
     * Baidu login uid, assigned only when Baidu login succeeds. doPay appends it to the order
     * parameters, so it is still "" if payment runs before any successful login.
     */
    private String uid = "";
    /**
     * Saved by channelLogin before login starts, because setSuspendWindowChangeAccountListener
     * registers with this activity after login succeeds.
     */
    private Activity activity;

    /**
     * Holds the application-level init JSON until initInSplashActivity parses it. If that parse
     * runs before initInApplication, the "" here makes new JSONObject throw, and init is reported
     * as failed.
     */
    private String initJsonStr = "";

    /**
     * {@inheritDoc}
     */
    @Override
    public void initInApplication(Application application, String initJsonStr) {
        super.initInApplication(application, initJsonStr);
        this.initJsonStr = initJsonStr;

        BDGameSDK.initApplication(application);
        // Message 120 is always sent with code 0 here; this step has no failure path.
        JJRouterManager.handleMessage(120, 0, "");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initInSplashActivity(final Activity activity) {
        super.initInSplashActivity(activity);

        int appid = 0;
        String appkey = "";
        boolean isDebug = false;
        try {
            JSONObject baiduInfo = new JSONObject(initJsonStr);
            // A missing or non-numeric appID becomes 0, which the check below rejects.
            appid = baiduInfo.optInt("appID", 0);
            appkey = baiduInfo.optString("appKey", "");

            String baiduModel = baiduInfo.optString("debug", "0");
            // Only the value "1" turns on the DEBUG domain. "0", a missing key or any other value
            // selects RELEASE.
            if (baiduModel.equals("1")) {
                isDebug = true;
            } else {
                isDebug = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON reports message 121 with code 1 and returns before any Baidu SDK
            // call.
            JJRouterManager.handleMessage(121, 1, "");
            return;
        }

        // Both appID and appKey are required. For example, appID 0 or an empty appKey fails init
        // the same way a parse error does.
        if (appid == 0 || StringUtils.isEmptyString(appkey)) {
            JJRouterManager.handleMessage(121, 1, "");
            return;
        }

        BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
        bdGameSDKSetting.setAppID(appid);
        bdGameSDKSetting.setAppKey(appkey);

        BDGameSDKSetting.Domain dm = isDebug ? BDGameSDKSetting.Domain.DEBUG : BDGameSDKSetting.Domain.RELEASE;
        bdGameSDKSetting.setDomain(dm);

        // ConfigUtils 返回值：0 横屏，1 竖屏
        final int sddkOrientation = ConfigUtils.getOrientation(activity);
        // Values other than 0 and 1 leave the orientation unset on the setting.
        if (sddkOrientation == 0) {
            bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        } else if (sddkOrientation == 1) {
            bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        }

        // Init completes asynchronously, and both success and failure are reported as message 121
        // from this callback.
        BDGameSDK.init(activity, bdGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraDesc) {
                /* resultCode取值说明：
                * 0     初始化成功
                * 其他    初始化失败
                * */
                if (resultCode != 0) {
                    JJRouterManager.handleMessage(121, 1, "init failed");

                } else {
                    JJRouterManager.handleMessage(121, 0, "init success");
                    // The announcement is requested only after a successful init.
                    BDGameSDK.getAnnouncementInfo(activity);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // PartnerID, ProductID从manifest中读取
        Bundle metaOfApplication = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the default, so a missing meta-data key keeps 0.
        partnerId = metaOfApplication.getInt("cn.jj.channel.sdk.partner.id",
                partnerId);
        productId = metaOfApplication.getInt("cn.jj.channel.sdk.product.id",
                productId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doPay(final Activity activity, String jsonObjectStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            mProId = jsonObject.optString("ProductID");
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid pay JSON is reported as message 125 with code 5, and no order is placed.
            JJRouterManager.handleMessage(125, 5, "param error");
            return;
        }

        // 获取购买参数
        String placeOrderParam = null;

        // 填充购买参数
        placeOrderParam = fillPayParams(jsonObjectStr);

        // 添加渠道信息
        placeOrderParam = appendPartnerPayType(placeOrderParam, 2);

        // 百度购买必须添加uid, 调用JJ提供的接口添加
        placeOrderParam = appendPartnerUserIDParam(placeOrderParam, uid);

        // The logged string has been through the fill, the partner pay type 2 append and the uid
        // append, in that order.
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        // 第三方渠道购买，目前使用场景拉起第三方进行购买
        int result = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 6);
        // A result of 0 only means the order request was accepted. The order response arrives
        // later through callback 10152, which is registered only in this case. A nonzero result is
        // mapped by parseCommonErrorCode and reported at once as message 125.
        if (result == 0) {
            JJRouterManager.addCallback(10152,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int respCode, String respDesc) {
                            if (respCode == 0) {
                                // PayInfo falls back to "" when it is absent from the response.
                                String payInfo = JSONUtils.getString(respDesc,
                                        "PayInfo", "");
                                LogUtils.logE(TAG, "payInfo:" + payInfo);
                                // 解析payInfo

                                Map<String, String> values;
                                // Splits a query-style string into a map. For example,
                                // "cooperatorOrderSerial=A1&totalPriceCent=600" gives two entries:
                                // cooperatorOrderSerial→A1 and totalPriceCent→600.
                                values = SimpleCmdUtils.parseParams(payInfo,
                                        "&", "=");
                                // Calls the private Map overload below, which launches Baidu
                                // payment; it does not call this method again.
                                doPay(activity, values);
                            } else {
                                // 错误处理
                                handleDoPayErrorCode(respCode, respDesc);
                            }
                        }
                    }, true);
        } else {
            // 错误处理
            int errorCode = ParseUtils.parseCommonErrorCode(result);
            JJRouterManager.handleMessage(125, errorCode, "");
        }
    }

    /**
     * 使用下单返回的参数拉起百度支付
     *
     * @param activity
     * @param payInfo
     */
    private void doPay(Activity activity, Map<String, String> payInfo) {
        // Any key missing from the order response yields null here.
        String orderSN = payInfo.get("cooperatorOrderSerial");
        String productName = payInfo.get("productName");
        String priceCent = payInfo.get("totalPriceCent");

        // 汇率未设置时使用0
        String ratio = payInfo.get("ratio");
        // A missing or empty ratio becomes "0". For example, no ratio key gives nRatio 0.
        ratio = StringUtils.isEmptyString(ratio) ? "0" : ratio;
        int nRatio = Integer.parseInt(ratio);

        String extInfo = payInfo.get("extInfo");
        // This local uid comes from the order response and hides the login uid field. It is the
        // value passed as CpUid.
        String uid = payInfo.get("uid");

        // 购买物品的价格. 以分为单位. 未设置时传0
        priceCent = StringUtils.isEmptyString(priceCent) ? "0" : priceCent;

        PayOrderInfo mPayOrderInfo = new PayOrderInfo();
        mPayOrderInfo.setCooperatorOrderSerial(orderSN);// 订单号
        mPayOrderInfo.setProductName(productName);// 商品名称
        // The price is given in cents. For example, "600" becomes 600L, and a missing price
        // becomes 0.
        mPayOrderInfo.setTotalPriceCent(Long.parseLong(priceCent));// 充值金额，以分为单位
        mPayOrderInfo.setRatio(nRatio);// 倍率
        mPayOrderInfo.setExtInfo(extInfo);// 透传参数
        mPayOrderInfo.setCpUid(uid);// 预设登录UID
        IResponse<PayOrderInfo> payResponse = new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraDesc) {
                /*
                回调函数：
                参数resultCode 返回值说明：
                0                      支付完成
                -32                  订单已经提交，SDK未知支付结果
                -31                  支付失败
                -30                  玩家取消支付
                其他                   支付错误*/
                if (resultCode == 0) {
                    JJRouterManager.handleMessage(125, 0, "支付成功");
                } else {
                    // Baidu codes are mapped to router codes: -30→202, -31→1 and -32→203. Any
                    // other nonzero code goes to handleChannelDoPayErrorCode.
                    switch (resultCode) {
                        case -30:
                            JJRouterManager.handleMessage(125, 202, "玩家取消支付");
                            break;
                        case -31:
                            JJRouterManager.handleMessage(125, 1, "支付失败");
                            break;
                        case -32:
                            JJRouterManager.handleMessage(125, 203, "订单已经提交，支付结果未知");
                            break;
                        default:
                            handleChannelDoPayErrorCode(resultCode, "支付失败");
                            break;
                    }
                }
            }

        };
        BDGameSDK.pay(activity, mPayOrderInfo, null, payResponse);
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // Stored before login because the change-account listener is registered with this field
        // after success.
        this.activity = activity;
        // Baidu login is started on the UI thread, and its result arrives in the IResponse
        // callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.login(activity, new IResponse<Void>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc, Void extraDesc) {
                        switch (resultCode) {
                            case -20:
                                JJRouterManager.handleMessage(122, 102, "取消登录");
                                break;
                            case 0:
                                // Both listeners and the float view are set up only after a
                                // successful login, and again on each later successful login.
                                setSuspendWindowChangeAccountListener();
                                setSessionInvalidListener();
                                BDGameSDK.showFloatView(activity);
                                // Saved in the field so doPay can append it to orders. The access
                                // token is used only for the JJ login that follows.
                                uid = BDGameSDK.getLoginUid();
                                String session = BDGameSDK
                                        .getLoginAccessToken();
                                checkJJLogin(uid, session);
                                break;
                            default:
                                JJRouterManager.handleMessage(122, 1, "登录失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * 使用第三方用户信息登录jj
     * 
     * @param uid
     * @param session
     */
    private void checkJJLogin(String uid, String session) {

        jjCoreMgr.logout(0);
        String payInfoString = getParamForPartnerLogin(uid, session);

        // A result of 0 means the outcome arrives through callback 10104. Any other result is
        // mapped and reported at once as message 122.
        int result = jjCoreMgr.loginWithPartnerUser(payInfoString);

        if (result == 0) {
            JJRouterManager.addCallback(10104,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int respCode, String respDesc) {
                            int errorCode = respCode;
                            // 错误码1和1306统一转换为105
                            if (errorCode == 1
                                    || errorCode == 1306) {
                                // For example, respCode 1306 is reported as 105. Other codes,
                                // including 0, are passed through unchanged.
                                errorCode = 105;
                            }
                            JJRouterManager.handleMessage(122, errorCode,
                                    respDesc);
                        }
                    }, true);
        } else {
            // 错误处理
            int errorCode = ParseUtils.parseCommonErrorCode(result);
            JJRouterManager.handleMessage(122, errorCode,
                    "");
        }
    }

    /**
     * 注销
     * 
     * @param activity
     */
    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // Message 128 is always reported with code 231 after the base logout; the Baidu SDK is not
        // called here.
        JJRouterManager.handleMessage(128, 231, "");
    }

    /**
     * 获取第三方登录参数
     * 
     * @return
     */
    private String getParamForPartnerLogin(String userid, String session) {
        // Builds the partner login JSON. The Baidu uid fills both PartnerUserID and OpenID, and
        // partnerId and productId come from onCreate. The remaining keys carry empty or zero
        // values.
        JSONObject params = new JSONObject();
        try {
            // 第三方渠道用户
            params.put("PartnerUserID", userid);
            // 第三方渠道ID
            params.put("PartnerID", partnerId);
            // JJ提供的第三方应用标识ID
            params.put("ProductID", productId);
            // 第三方渠道SDK返回的session
            params.put("SessionID", session);
            params.put("Timestamp", "");
            params.put("MD5", "");

            params.put("OpenID", userid);
            params.put("Nickname", "");
            params.put("LoginName", "");
            params.put("Password", "");
            params.put("SMSCheckCode", "");
            params.put("SMSLongCode", "");
            params.put("SMSAccID", 0);
            params.put("dwParam1", 0);
            params.put("dwParam2", 0);
            params.put("strParam1", "");
            params.put("strParam2", "");
            params.put("IsSPA", true);

        } catch (JSONException e) {
            // On a put failure the exception is only printed, and the partly filled object is
            // still returned as a string.
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * 获取实名信息
     * 
     * @param activity
     */
    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject resultObject = new JSONObject();
        try {
            // 说明渠道平台忽略传入实名认证
            resultObject.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reports message 130 with code 0 and {"isIgnore":true}, without querying the Baidu
        // SDK.
        JJRouterManager.handleMessage(130, 0,
                resultObject.toString());
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Always reports message 132 with code 311 after the base call.
        JJRouterManager.handleMessage(132,
                311, "channel donot support auth real name!");
    }

    /**
     * 设置会话失效监听器
     */
    private void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraDesc) {
                // Only resultCode 0 triggers the relogin notice. It uses the same message 122 and
                // code 101 as an account switch.
                if (resultCode == 0) {
                    LogUtils.logI(TAG, "session invalid");
                    JJRouterManager.handleMessage(122,
                            101, "need relogin");
                }
            }
        });
    }

    /**
     * 注册悬浮窗切换帐号监听器保持和渠道平台同步，在切换帐号时告知用户
     */
    private void setSuspendWindowChangeAccountListener() {
        BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraDesc) {
                // Both -21 and 0 ask the app to log in again through message 122 with code 101.
                if (resultCode == -21 || resultCode == 0) {
                    JJRouterManager.handleMessage(122,
                            101, "need relogin");
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exit(final Activity activity) {
        BDGameSDK.gameExit(activity, new OnGameExitListener() {

            @Override
            public void onGameExit() {
                // Message 129 is sent only from onGameExit, so nothing is reported unless Baidu
                // invokes this listener.
                JJRouterManager.handleMessage(129,
                        0, "");
            }
        });
    }

    /**
     * 获取在线时间
     * 
     * @param activity
     */
    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always reports message 133 with code 321.
        JJRouterManager.handleMessage(133,
                321, "channel donot support get online time!");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Only SUPPORT_EXIT_UI returns true; every other type returns false.
        switch (type) {
        case SUPPORT_EXIT_UI:
            return true;
        default:
            return false;
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Forwards the pause event to the Baidu SDK.
        BDGameSDK.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Forwards the resume event to the Baidu SDK.
        BDGameSDK.onResume(activity);
    }
}
