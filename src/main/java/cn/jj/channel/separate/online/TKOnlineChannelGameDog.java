/*
 * Connects the channel abstraction to the GDsdk for start-up, login, real-name status, payment,
 * logout and exit, and reports each outcome through JJRouterManager.handleMessage as a message id
 * plus a status code. Start-up takes three steps: initInApplication reads appId and appKey,
 * initInSplashActivity starts the SDK with them, and onCreate reads the partner and product ids
 * from manifest meta-data. Login runs the SDK login, caches an age-based real-name status, and
 * then trades the channel openId and token for a core partner login through jjCoreMgr. Payment
 * needs uploadUserInfo to have run first, because the cached role JSON supplies the role fields
 * that GDsdk.pay receives.
 */
package cn.jj.channel.separate.online;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.ToastUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import gamedog.sdk.activity.GDActivityManager;
import gamedog.sdk.bean.GDRole;
import gamedog.sdk.bean.GdRealNameVerificationInfo;
import gamedog.sdk.bean.InfoBean;
import gamedog.sdk.listen.OnChangeUserListener;
import gamedog.sdk.listen.OnExiteListener;
import gamedog.sdk.listen.OnLoggingListener;
import gamedog.sdk.listen.OnLoggingOutListener;
import gamedog.sdk.listen.OnPayListener;
import gamedog.sdk.listen.OnRealNameVerificationListener;
import gamedog.sdk.manager.GDsdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelGameDog extends TKChannelAbstract {
    private final static String TAG = "TK_OnlineChannelGameDog";
    /**
     * Only this code is matched in onRequestPermissionsResult, and the match only logs.
     */
    private final static int PERMISSIONS_REQUEST_CODE = 1002;
    /**
     * appId and appKey are both read in initInApplication and must be set before channelInit
     * passes them to GDsdk.initSdk; null is passed as the lookup default.
     */
    private String appId = "";
    private String appKey = "";
    /**
     * partnerId and productId come from manifest meta-data in onCreate, stay 0 if never found, and
     * are sent in the partner login JSON.
     */
    private int partnerId;
    private int productId;
    /**-1:实名信息未获取 1:实名信息待认证 2:实名信息未成年 3:实名信息已成年*/
    private int realInfoStatus = -1;
    /**
     * Holds the last role JSON that parsed. It is null until uploadUserInfo succeeds, and the
     * second payment stage refuses to pay while it is null.
     */
    private JSONObject userRoleObj;

    @Override
    public void initInApplication(Application app, String initParams) {
        super.initInApplication(app, initParams);
        ConfigUtils.initJsonStr = initParams;
        appId = JSONUtils.getString(initParams, "appId", null);
        appKey = JSONUtils.getString(initParams, "appKey", null);
        if (StringUtils.isEmptyString(appId) || StringUtils.isEmptyString(appKey)) {
            JJRouterManager.handleMessage(120, 5, "");
        } else {
            JJRouterManager.handleMessage(120, 0, "");
        }
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        channelInit(activity);
        requestPermission(activity);
    }

    /**
     * Runtime checks exist only from API 23 (M) on; if any one of the three permissions is
     * missing, all three are requested together.
     */
    private void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断phone和读写文件权限
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * Message 121 is reported with status 0 right after initSdk returns, without any result from
     * the SDK.
     */
    private void channelInit(Context appContext) {
        GDsdk.initSdk(appContext, appId, appKey);
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                LogUtils.logI(TAG, "申请权限返回");
                break;
        }
    }

    @Override
    public void uploadUserInfo(String userInfoDataJsonStr) {
        try {
            JSONObject userRoleJson = new JSONObject(userInfoDataJsonStr);
            // The role is cached as soon as parsing succeeds, before GDsdk.setRole runs.
            userRoleObj = userRoleJson;
            LogUtils.logI(TAG, "userRoleObj:" + userRoleObj.toString());
            int roleCreateTime = (int) (System.currentTimeMillis() / 1000);
            GDRole gdRole = new GDRole(userRoleJson.optString("roleId"), userRoleJson.optString("roleName"),
                    String.valueOf(userRoleJson.optInt("roleLevel")), userRoleJson.optString("areaId"),
                    userRoleJson.optString("areaName"), String.valueOf(userRoleJson.optInt("vip")), roleCreateTime, -1L);
            GDsdk.setRole(gdRole);
            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the fallback, so a missing key keeps 0 or the value from an
        // earlier onCreate.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        // When the account is switched inside the SDK, this reports message 122 with code 101,
        // which asks the caller to log in again.
        GDsdk.setChangeUserListen(new OnChangeUserListener() {
            public void OnChangeUser() {
                LogUtils.logI(TAG, "swich user,need relogin");
                JJRouterManager.handleMessage(122, 101, "need relogin");
            }
        });
    }

    /**
     * Non-zero ret is converted by ParseUtils.parseCommonErrorCode. On zero, the login result
     * arrives later through callback 10104 and is forwarded as message 122.
     */
    private void checkJJLogin(String openId, String sessionId) {
        String loginParams = getParamForPartnerLogin(openId, sessionId);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String json) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + json);
                    int myCode = errCode;
                    // Codes 1 and 1306 are reported as 105, and every other code passes through
                    // unchanged; for example, 1306 becomes message 122 with code 105.
                    if (errCode == 1 || errCode == 1306) {
                        myCode = 105;
                    }
                    JJRouterManager.handleMessage(122, myCode, json);
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    /**
     * The channel openId fills both PartnerUserID and OpenID, and the channel token becomes
     * SessionID; the other credential fields are sent empty or zero.
     */
    private String getParamForPartnerLogin(String openId, String sessionId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("PartnerUserID", openId);
            obj.put("PartnerID", partnerId);
            obj.put("ProductID", productId);

            obj.put("SessionID", sessionId);
            obj.put("Timestamp", "");
            obj.put("MD5", "");
            obj.put("OpenID", openId);
            obj.put("Nickname", "");
            obj.put("LoginName", "");
            obj.put("Password", "");
            obj.put("SMSCheckCode", "");
            obj.put("SMSLongCode", "");
            obj.put("SMSAccID", 0);
            obj.put("dwParam1", 0);
            obj.put("dwParam2", 0);
            obj.put("strParam1", "");
            obj.put("strParam2", "");
            obj.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        jjCoreMgr.logout(0);
        GDsdk.LoggingOut(new OnLoggingOutListener() {
            public void onLoggingOut() {
                JJRouterManager.handleMessage(128, 0, "");
            }
        });
    }

    @Override
    public void doPay(final Activity activity, String orderInfoJsonStr) {
        String placeOrderParams = fillPayParams(orderInfoJsonStr);
        placeOrderParams = appendPartnerPayType(placeOrderParams, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParams);
        int ret = jjCoreMgr.payOrderForVirtualGoods(placeOrderParams, 6);
        if (ret == 0) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String json) {
                    if (errCode == 0) {
                        String payInfo = JSONUtils.getString(json, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        // PayInfo is split on "&" and then "=", so "param=A1&moneny=600" becomes
                        // {param: A1, moneny: 600}.
                        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, payInfoMap);
                    } else {
                        handleDoPayErrorCode(errCode, json);
                    }
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    /**
     * Needs the keys param, goodname, gooddesc and moneny from the order server. moneny must be a
     * decimal integer string, or parseInt throws.
     */
    private void doPay(final Activity activity, Map<String, String> payInfo) {
        String orderNo = payInfo.get("param");
        String productName = payInfo.get("goodname");
        String payDesc = payInfo.get("gooddesc");
        int money = Integer.parseInt(payInfo.get("moneny"));
        String payUrl = payInfo.get("listener");
        if (userRoleObj != null) {
            LogUtils.logI(TAG, "userRoleObj:" + userRoleObj.toString());
            // The role id, name, level, area id and area name come from the cached role JSON, so
            // they reflect the last uploadUserInfo call.
            GDsdk.pay(orderNo, money, userRoleObj.optString("roleId"), productName, payDesc, userRoleObj.optString("roleName"),
                    String.valueOf(userRoleObj.optInt("roleLevel")), userRoleObj.optString("areaId"),
                    userRoleObj.optString("areaName"), new OnPayListener() {
                        public void onPaySuccess() {
                            JJRouterManager.handleMessage(125, 0, "");
                        }

                        public void onPayFail(String s, String s1) {
                            LogUtils.logE(TAG, "支付失败,返回: s:" + s + " s1:" + s1);
                            // The SDK's second failure string is shown to the user as a short
                            // toast before message 125 reports status 1.
                            ToastUtils.show(activity, s1, Toast.LENGTH_SHORT);
                            JJRouterManager.handleMessage(125, 1, " s:" + s + " s1:" + s1);
                        }
                    });
        } else {
            LogUtils.logE(TAG, "角色信息未上传");
            JJRouterManager.handleMessage(125, 1, "need upload role info!");
        }
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isIgnore", false);
            jsonObject.put("backOnlineTime", false);
            switch (realInfoStatus) {
                case 1: //待认证
                    JJRouterManager.handleMessage(130, 301, "need auth realname first!");
                    break;
                case 2: //未成年
                    jsonObject.put("isAdult", false);
                    jsonObject.put("age", -1);
                    JJRouterManager.handleMessage(130, 0, jsonObject.toString());
                    break;
                case 3: //已成年
                    jsonObject.put("isAdult", true);
                    jsonObject.put("age", -1);
                    JJRouterManager.handleMessage(130, 0, jsonObject.toString());
                    break;
                default:
                    JJRouterManager.handleMessage(130, 1, "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(130, 1, "");
        }
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        LogUtils.logI(TAG, "start auth realName...");
        GDActivityManager.JumperIdCertificationActivity(activity);
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // The SDK login runs on the UI thread, and any earlier core session is ended first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jjCoreMgr.logout(0);
                GDsdk.login(new OnLoggingListener() {
                    public void loggingError(int msg, String msg1) {
                        // Code 2 is the user cancelling and is reported as 102; any other error is
                        // reported as 1.
                        if (msg == 2) { //用户点击取消
                            JJRouterManager.handleMessage(122, 102, "login cancle");
                        } else {
                            LogUtils.logI(TAG, "channel login faied.");
                            JJRouterManager.handleMessage(122, 1, "");
                        }
                    }

                    public void loggingSuccess(InfoBean infoBean) {
                        //获取实名认证信息
                        GdRealNameVerificationInfo verificationInfo = infoBean.getRealnameInfo();
                        // Age 17 gives status 2 and age 18 gives 3. Age 0 or below gives 1 and
                        // registers a verification listener, which recomputes the status with the
                        // same limits and reports 132.
                        if (verificationInfo.getAge() > 0) {
                            if (verificationInfo.getAge() < 18) {//未成年
                                realInfoStatus = 2;
                            } else { //以成年
                                realInfoStatus = 3;
                            }
                        } else { //未认证
                            realInfoStatus = 1;

                            GDsdk.verification(new OnRealNameVerificationListener() {
                                @Override
                                public void realAge(int age) {
                                    LogUtils.logI(TAG, "realinfo callback age:" + age);
                                    if (age <= 0) {
                                        //未认证
                                        realInfoStatus = 1;
                                    } else if (age < 18) {
                                        //未成年
                                        realInfoStatus = 2;
                                    } else {
                                        //以成年
                                        realInfoStatus = 3;
                                    }
                                    JJRouterManager.handleMessage(132, 0, "auth realname success!");
                                }
                            });
                        }

                        //使用渠道账号登录
                        String openId = String.valueOf(infoBean.getOpenId());
                        final String sessionId = infoBean.getToken();
                        checkJJLogin(openId, sessionId);
                    }
                });
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        GDsdk.ExiteGame(new OnExiteListener() {
            public void onExite() {
                JJRouterManager.handleMessage(129, 0, "");
            }
        });
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Reports code 321, unsupported, every time, with no SDK call.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportTypeEnum) {
        boolean ret;
        switch (supportTypeEnum) {
            case SUPPORT_LOGOUT:
                ret = true;
                break;
            case SUPPORT_EXIT_UI:
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onDestroy(Activity activity) {
        // The SDK floating view follows the activity lifecycle: it is hidden on pause, shown on
        // resume and destroyed with the activity.
        GDsdk.destroyFloatingView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GDsdk.hideFloatingView();
    }

    @Override
    public void onResume(Activity activity) {
        GDsdk.showFloatingView(activity);
    }
}
