/*
 * Bridges a channel SDK's setup, login, payment and real-name status to the core, reporting each
 * outcome through JJRouterManager message codes. Login starts in channelLogin. The channel's login
 * listener then calls zhuoYiInit, whose success handler records realInfoStatus and passes the
 * channel open id and access token to checkJJLogin for the partner login. Payment first places an
 * order through jjCoreMgr, then hands the returned PayInfo pairs to the channel's pay call.
 * partnerId and productId come from manifest meta-data in onCreate, so onCreate must run before
 * login builds its parameters.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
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

import com.zhuoyou.pay.sdk.ZYGameManager;
import com.zhuoyou.pay.sdk.account.UserInfo;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYLoginListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelZhuoYi extends TKChannelAbstract {

    private static final String TAG = "TK_OnlineChannelZhuoYi";
    /**
     * Real-name state written by zhuoYiInit and read by getRealNameInfo. It is -1 until channel
     * init succeeds, 1 for an unauthenticated channel user, 2 for a minor and 3 for an adult.
     */
    private int realInfoStatus = -1;
    /**
     * Both ids stay 0 until onCreate reads them from meta-data, and every partner login request
     * sends them.
     */
    private int partnerId;
    private int productId;

    @Override
    public void initInApplication(Application application, String jsonStr) {
        super.initInApplication(application, jsonStr);
        // The raw config string is stored in ConfigUtils before the channel SDK is initialised;
        // only then is message 120 sent to the router.
        ConfigUtils.initJsonStr = jsonStr;
        ZYGameManager.initSDK(application);
        JJRouterManager.handleMessage(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // Each key falls back to the field's current value, so a missing entry keeps 0 or the
        // value an earlier onCreate read.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    /**
     * Decides adulthood by comparing a yyyyMMdd birthday, as an integer, with today's yyyyMMdd
     * value shifted back 18 years. An empty birthday, or any parse failure in the try block,
     * returns true, so an unknown birthday counts as adult.
     */
    private boolean convertIsAdult(String birthday) {

        if (StringUtils.isEmptyString(birthday)) {
            return true;
        }

        int uBirthday = 0;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date curDate = new Date(System.currentTimeMillis());
            int iTodayDate = Integer.parseInt(formatter.format(curDate));

            uBirthday = Integer.parseInt(birthday);
            // 生日为yyyyMMdd格式，减去18年得到成年分界日期
            int iAdultDate = iTodayDate - 180000;

            LogUtils.logI(TAG, "birthDate:" + uBirthday + " adultDate:" + iAdultDate);

            // A birthday equal to the cutoff gives a difference of 0 and counts as adult. A
            // birthday one day later gives a positive difference and returns false.
            return uBirthday - iAdultDate > 0 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Logs in to the core with the channel account. A non-zero start code is reported on message
     * 122 at once. Otherwise the result arrives later through callback 10104 and is forwarded on
     * the same message 122.
     */
    private void checkJJLogin(String pUserName, String pPasssWord) {
        String loginParams = getParamForPartnerLogin(pUserName, pPasssWord);
        LogUtils.logI(TAG, "login with partner user:" + pUserName);
        int iRet = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (iRet == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                    // Core codes 1 and 1306 are both reported as 105; every other code passes
                    // through unchanged.
                    errCode = (errCode == 1 ||
                        errCode == 1306 ? 105 : errCode);
                    JJRouterManager.handleMessage(122,
                            errCode, result);
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(122,
                    ParseUtils.parseCommonErrorCode(iRet), "");
        }
    }
    
    /**
     * 组织合作方账户登录的参数。
     */
    private String getParamForPartnerLogin(String pUserName, String pPassWord) {
        // Only PartnerUserID and OpenID (both the channel open id), SessionID (the access token),
        // PartnerID and ProductID carry data; every other field is an empty string, 0, or true for
        // IsSPA. A JSONException is only printed, and the partly filled object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PartnerUserID", pUserName);
            jsonObject.put("PartnerID", partnerId);
            jsonObject.put("ProductID", productId);
            jsonObject.put("SessionID", pPassWord);
            jsonObject.put("Timestamp", "");
            jsonObject.put("MD5", "");
            jsonObject.put("OpenID", pUserName);
            jsonObject.put("Nickname", "");
            jsonObject.put("LoginName", "");
            jsonObject.put("Password", "");
            jsonObject.put("SMSCheckCode", "");
            jsonObject.put("SMSLongCode", "");
            jsonObject.put("SMSAccID", 0);
            jsonObject.put("dwParam1", 0);
            jsonObject.put("dwParam2", 0);
            jsonObject.put("strParam1", "");
            jsonObject.put("strParam2", "");
            jsonObject.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        JJRouterManager.handleMessage(128,
                231, "");
    }

    @Override
    public void doPay(Activity activity, String jsonPayParams) {
        // The caller's JSON goes through two inherited helpers before the order is placed. A
        // non-zero return skips the callback and reports message 125 with the parsed error code.
        String tParams = fillPayParams(jsonPayParams);
        String placeOrderParam = appendPartnerPayType(tParams, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        int iRet = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 6);
        if (iRet == 0) {
            JJRouterManager.addCallback(10152,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            // On success, the order result's PayInfo field is a query-style
                            // string, for example orderId=A1&propsName=Gold&amount=600. It is
                            // split on & and = into the map that the private doPay overload reads,
                            // giving an amount of 600.
                            if (errCode == 0) {
                                String payInfo = JSONUtils.getString(result, "PayInfo", "");
                                LogUtils.logI(TAG, "payInfo:" + payInfo);
                                Map<String, String> payMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                                doPay(activity, payMap);
                            } else {
                                handleDoPayErrorCode(errCode, result);
                            }
                        }
                    }, true);
        } else {
            JJRouterManager.handleMessage(125,
                    ParseUtils.parseCommonErrorCode(iRet), "");
        }
    }

    /**
     * Starts the channel payment from the order map. The amount value must parse as an int, or
     * Integer.parseInt throws before the channel is called; a missing orderId or propsName passes
     * null into PayParams. The listener reports message 125 with code 1 on failure and 0 on
     * success, with the channel's text as the result.
     */
    private void doPay(Activity activity, Map<String, String> payResult) {
        String orderId = payResult.get("orderId");
        String pPropsName = payResult.get("propsName");
        int price = Integer.parseInt(payResult.get("amount"));
        String listener = payResult.get("listener");
        PayParams payParams = new PayParams();
        //金额
        payParams.setAmount(price);
        //道具名称
        payParams.setPropsName(pPropsName);
        //交易流水号
        payParams.setOrderId(orderId);
        //第三方扩展参数
        payParams.setExtraParam("extra");

        ZYRechargeListener rechargeListener = new ZYRechargeListener() {
            @Override
            public void fail(PayParams payParams, String s) {
                LogUtils.logE(TAG, "支付失败,返回:" + s);
                JJRouterManager.handleMessage(125,
                        1, s);
            }
            @Override
            public void success(PayParams payParams, String s) {
                JJRouterManager.handleMessage(125,
                        0, s);
            }
        };

        //发起充值
        ZYGameManager.pay(payParams, activity, rechargeListener);
    }

    /**
     * Answers message 130 from realInfoStatus without calling the channel. Status 1 gives code
     * 301. Statuses 2 and 3 give code 0 with isAdult false or true and age -1. Any other value,
     * including the initial -1 before channel init succeeds, gives code 1. isIgnore and
     * backOnlineTime are always false.
     */
    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            json.put("isIgnore", false);
            json.put("backOnlineTime", false);
            switch (realInfoStatus) {
                case 1:
                    JJRouterManager.handleMessage(130,
                            301, "need auth realname first!");
                    break;
                case 2:
                    json.put("isAdult", false);
                    json.put("age", -1);
                    JJRouterManager.handleMessage(130,
                            0, json.toString());
                    break;
                case 3:
                    json.put("isAdult", true);
                    json.put("age", -1);
                    JJRouterManager.handleMessage(130,
                            0, json.toString());
                    break;
                default:
                    JJRouterManager.handleMessage(130,
                            1, "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(130,
                    1, "");
        }
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        JJRouterManager.handleMessage(132,
                311, "channel donot support auth real name!");
    }

    /**
     * Runs once the channel login listener reports a login. On success, realInfoStatus is set
     * before checkJJLogin runs, so real-name queries made after login see the channel's status. On
     * failure, message 122 carries code 1 and the channel message, the same message the partner
     * login result uses.
     */
    private void zhuoYiInit(Activity activity) {
        ZYGameManager.init(activity, new ZYInitListener() {
            @Override
            public void iniSuccess(UserInfo userInfo) {
                if (userInfo.isAuthenticated()) {

                    String birthday = userInfo.getBirthday();
                    boolean isAdult = convertIsAdult(birthday);
                    realInfoStatus = isAdult ? 3 : 2;
                } else {
                    realInfoStatus = 1;
                }
                //用渠道账户信息进行联合登录
                String openId = String.valueOf(userInfo.getOpenId());
                String accessToken = userInfo.getAccessToken();
                // The open id is converted with String.valueOf, and the access token becomes the
                // partner SessionID.
                checkJJLogin(openId, accessToken);
            }

            @Override
            public void iniFail(String msg) {
                LogUtils.logI(TAG, "channel login faied. msg:" + msg);
                JJRouterManager.handleMessage(122,
                        1, msg);
            }
        });
    }

    @Override
    public void channelLogin(final Activity activity, int isSwitchAccount) {
        // Runs on the UI thread. The core session is logged out first, so the partner login that
        // follows starts from a logged-out core. Orientation is 1 when the config says landscape
        // and 0 otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jjCoreMgr.logout(0);

                int orientation = ConfigUtils.getLandscape(activity) ? 1 : 0;
                ZYGameManager.login(activity, new ZYLoginListener() {
                    @Override
                    public void logout() {
                        LogUtils.logI(TAG, "swich user,need relogin");
                        // A channel-side account switch is reported as code 101 on message 122, so
                        // the game must log in again.
                        JJRouterManager.handleMessage(122,
                        101, "need relogin");
                    }

                    @Override
                    public void login() {
                        zhuoYiInit(activity);
                    }
                }, orientation);
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        JJRouterManager.handleMessage(129,
                2, "");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133,
                321, "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        // No capability is reported: every support type falls to the default branch and returns
        // false.
        switch (supportType) {
            default:
                return false;
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Forwarded straight to the channel SDK, with no base-class call, as onDestroy is.
        ZYGameManager.onConfigurationChanged(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        ZYGameManager.onDestroy(activity);
    }
}
