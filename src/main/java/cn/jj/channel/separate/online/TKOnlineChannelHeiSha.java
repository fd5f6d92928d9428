/*
 * Connects the SharkOpenPlatform game-center SDK to the channel interface of TKChannelAbstract,
 * and reports every outcome through JJRouterManager.handleMessage as a message id plus an error
 * code. initInApplication reads appId and appKey from the init JSON and starts the SDK. onCreate
 * loads the partner and product ids and then signals user agreement. channelLogin runs the SDK
 * login and passes the channel uid and session to loginInJJ, which logs in through jjCoreMgr.
 * doPay places an order, parses the returned PayInfo and hands it to the SDK's uniPay. The uid and
 * loginActivity captured at login are later read by payment and by uploadUserInfo, so login must
 * come first.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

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

import com.blackshark.floatview.listener.OnExitListener;
import com.blackshark.gamecenter.sdk.OnInitProcessListener;
import com.blackshark.gamecenter.sdk.OnLoginProcessListener;
import com.blackshark.gamecenter.sdk.OnPayProcessListener;
import com.blackshark.gamecenter.sdk.SharkOpenPlatform;
import com.blackshark.gamecenter.sdk.entry.GameRoleInfo;
import com.blackshark.gamecenter.sdk.entry.SharkAccountInfo;
import com.blackshark.gamecenter.sdk.entry.SharkBuyInfo;
import com.blackshark.gamecenter.sdk.entry.SharkGameInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelHeiSha extends TKChannelAbstract {
    private String TAG = "TK_OnlineChannelHeiSha";
    /**
     * Role fields are overwritten by each uploadUserInfo call and keep their new strings even when
     * that upload later fails.
     */
    private String roleName = "";
    private String roleId = "";
    private String roleLevel = "";
    private String serverName = "";
    private String serverId = "";

    private String rolePower = "";

    /**
     * partnerId and productId stay 0 until onCreate loads them, and they are sent in every
     * partner-login request.
     */
    private int partnerId;
    private int productId;
    /**
     * Channel uid from a successful SDK login; it stays null until then, yet doPay and
     * appendChannelUid send it as chl_uid.
     */
    private String uid;
    /**
     * Set from the CMFlag field of a successful partner-login response, or -1 when that field is
     * absent.
     */
    private int realInfoStatus;
    private String heiShaAppID;

    /**
     * Stays null until channelLogin runs; uploadUserInfo passes it to submitRoleInfo.
     */
    private Activity loginActivity;

    @Override
    public void initInApplication(Application app, String initJsonStr) {
        super.initInApplication(app, initJsonStr);

        // Reset first, so a failed parse leaves no appId from an earlier call.
        heiShaAppID = "";
        String heiShaAppKey = "";
        LogUtils.logI(TAG, "heisha initInApplication...");
        try {
            JSONObject data = new JSONObject(initJsonStr);
            heiShaAppID = data.optString("appId", "");
            heiShaAppKey = data.optString("appKey", "");
        } catch (JSONException e) {
            LogUtils.logI(TAG, "heisha initInApplication error...");
            LogUtils.logI(TAG, e.getMessage());
            e.printStackTrace();
            // Message 120 with code 5 reports an init failure; the SDK is not initialised in that
            // case.
            JJRouterManager.handleMessage(120, 5, "");
            return;
        }

        // Both values are required; if either is empty, init fails the same way as a parse error.
        if (StringUtils.isEmptyString(heiShaAppID) || StringUtils.isEmptyString(heiShaAppKey)) {
            JJRouterManager.handleMessage(120, 5, "");
            return;
        }

        LogUtils.logI(TAG, "heiShaAppID:" + heiShaAppID);

        SharkGameInfo info = new SharkGameInfo();
        info.setAppId(heiShaAppID);
        info.setAppKey(heiShaAppKey);

        LogUtils.logE(TAG, "package name:" + app.getPackageName());
        // Success (120, 0) is reported only from finishInitProcess, whatever list and code that
        // callback receives.
        SharkOpenPlatform.init(app, info, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int i) {
                Log.i(TAG, "heiSha channel init success");
                JJRouterManager.handleMessage(120, 0, "");
            }

            @Override
            public void onSharkSplashEnd() {
            }
        });
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // No SDK work is done here; the splash step reports success (121, 0) at once.
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // init partner id and product id
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the getInt default, so a missing key keeps the earlier value
        // (0 at first).
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);

        // The agreement call is posted to the UI thread, like every other SDK call in this class.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().onUserAgreed(activity);
            }
        });
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // Remembered for uploadUserInfo, which has no Activity parameter of its own.
        loginActivity = activity;
        // Any existing core session is dropped through jjCoreMgr.logout(0) before the SDK login
        // starts.
        jjCoreMgr.logout(0);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().login(activity, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int i, SharkAccountInfo sharkAccountInfo) {
                        LogUtils.logI(TAG, "channel login code. resultCode:" + i);
                        // map the channel result code to the router login error code
                        int loginErrCode = 0;
                        // On SDK code 0 there is no 122 message here, because loginInJJ reports
                        // the final result. Code 2 becomes 103, 6 becomes 102 and any other code
                        // becomes 1.
                        switch (i) {
                            case 0:
                                uid = sharkAccountInfo.getUid();
                                String session = sharkAccountInfo.getSession();

                                LogUtils.logI(TAG, "uid:" + uid);
                                loginInJJ(activity, uid, session);
                                loginErrCode = 0;
                                break;
                            case 2:
                                loginErrCode = 103;
                                break;
                            case 6:
                                loginErrCode = 102;
                                break;
                            default:
                                loginErrCode = 1;
                                break;
                        }

                        if (loginErrCode != 0) {
                            JJRouterManager.handleMessage(122, loginErrCode, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes a synchronous partner login. If it returns 0, the result arrives later on callback
     * 10104; a non-zero value is converted by ParseUtils and reported as 122 right away.
     */
    protected void loginInJJ(Context context, String uid, String sessionId) {
        String loginParams = getParamForPartnerLogin(uid, sessionId);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        int errCode = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (errCode == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                    int channelLoginErrCode = errCode;
                    // Response codes 1306 and 1 both become 105, code 0 passes through after
                    // CMFlag is read, and any other code is forwarded unchanged, always together
                    // with the raw result.
                    switch (errCode) {
                        case 0:
                            realInfoStatus = JSONUtils.getInt(result, "CMFlag", -1);
                            break;
                        case 1306:
                            channelLoginErrCode = 105;
                            break;
                        case 1:
                            channelLoginErrCode = 105;
                            break;
                    }
                    JJRouterManager.handleMessage(122, channelLoginErrCode, result);
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(errCode), "");
        }
    }

    /**
     * The channel uid fills both PartnerUserID and OpenID, and the session goes in SessionID. The
     * other credential fields are sent empty or 0, and IsSPA is true. A JSONException is only
     * printed, so a partly filled object is returned.
     */
    private String getParamForPartnerLogin(String uid, String sessionId) {
        JSONObject param = new JSONObject();
        try {
            param.put("PartnerUserID", uid);
            param.put("PartnerID", partnerId);
            param.put("ProductID", productId);
            param.put("SessionID", sessionId);
            param.put("Timestamp", "");
            param.put("MD5", "");
            param.put("OpenID", uid);
            param.put("Nickname", "");
            param.put("LoginName", "");
            param.put("Password", "");
            param.put("SMSCheckCode", "");
            param.put("SMSLongCode", "");
            param.put("SMSAccID", 0);
            param.put("dwParam1", 0);
            param.put("dwParam2", 0);
            param.put("strParam1", "");
            param.put("strParam2", "");
            param.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    @Override
    public void doPay(final Activity activity, String data) {
        // The fillPayParams output gets partner pay type 2 and then a user-info object holding
        // chl_uid, before the order is placed with type 6.
        String param = appendPartnerPayType(fillPayParams(data), 2);
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("chl_uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param = appendPartnerUserInfoParam(param, userInfo.toString());
        LogUtils.logI(TAG, "placeOrderParam: " + param);

        int errCode = jjCoreMgr.payOrderForVirtualGoods(param, 6);
        if (errCode == 0) {
            // On success the PayInfo string is split on "&" and "="; for example
            // "total_amount=600&buynum=1" becomes {total_amount=600, buynum=1}. That map goes to
            // the private doPay overload, which is picked by its Map argument type.
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        String payInfo = JSONUtils.getString(result, "PayInfo", "");
                        Map<String, String> params = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        LogUtils.logI(TAG, "return map:" + params);
                        doPay(activity, params);
                    } else {
                        // A failed order response is handled by handleDoPayErrorCode, and the SDK
                        // is never called.
                        handleDoPayErrorCode(errCode, result);
                    }
                }
            }, true);
        } else {
            // If the order call fails at once, message 125 carries the converted error code.
            JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(errCode), "");
        }
    }

    /**
     * Adds the channel uid to a JSON pay string. Invalid JSON yields an empty string rather than
     * the input.
     */
    public String appendChannelUid(String payData, int gameIndex) {
        String payParams = "";
        try {
            JSONObject paramJobj = new JSONObject(payData);
            paramJobj.put("chl_uid", uid);
            payParams = paramJobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payParams;
    }

    /**
     * Copies the order fields into SharkBuyInfo. total_amount and buynum go through
     * Integer.parseInt, so a missing or non-numeric value throws. That exception ends with (125,
     * 5) and no payment UI.
     */
    private void doPay(final Activity activity, final Map<String, String> params) {
        final SharkBuyInfo payParams = new SharkBuyInfo();
        try {
            payParams.setAppId(params.get("app_id"));
            payParams.setProductId(params.get("product_code"));
            payParams.setProductName(params.get("product_body"));
            payParams.setProductDesc(params.get("product_detail"));
            payParams.setPrice(Integer.parseInt(params.get("total_amount")));
            payParams.setOrderId(params.get("out_trade_no"));
            payParams.setPayNotifyUrl(params.get("notify_url"));
            payParams.setUid(uid);
            payParams.setTimeStart(params.get("time_start"));
            payParams.setTimeExpire(params.get("time_expire"));
            payParams.setSign(params.get("sign"));
            payParams.setBuyNum(Integer.parseInt(params.get("buynum")));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logI(TAG, payParams.toString());
            LogUtils.logE(TAG, "exception:" + e.getMessage());
            JJRouterManager.handleMessage(125, 5, "");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().uniPay(activity, payParams, new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        LogUtils.logI(TAG, "code:" + code);

                        // SDK code 0 becomes 0, 1 becomes 202, 3 becomes 201 and 9 becomes 203.
                        // Any other code goes to handleChannelDoPayErrorCode with the message
                        // "支付失败" (payment failed).
                        switch (code) {
                            case 0:
                                JJRouterManager.handleMessage(125, 0, "");
                                break;
                            case 1:
                                JJRouterManager.handleMessage(125, 202, "");
                                break;
                            case 3:
                                JJRouterManager.handleMessage(125, 201, "");
                                break;
                            case 9:
                                JJRouterManager.handleMessage(125, 203, "");
                                break;
                            default:
                                handleChannelDoPayErrorCode(code, "支付失败");
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        // The base exit runs first; the SDK exit dialog is then shown on the UI thread.
        super.exit(activity);
        final Activity exitActivity = activity;
        exitActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharkOpenPlatform.getInstance().appExit(exitActivity, new OnExitListener() {
                    @Override
                    public void onExit(int statusCode) {
                        // Only status 2 reports a confirmed exit (129, 0); every other status
                        // reports 129 with code 1.
                        if (statusCode == 2) {
                            JJRouterManager.handleMessage(129, 0, "");
                        } else {
                            JJRouterManager.handleMessage(129, 1, "");
                        }
                    }
                });

            }
        });
    }

    @Override
    public void uploadUserInfo(String gameInfo) {
        try {
            // Any exception, a JSON parse error included, ends in (126, 1). The JSON keys areaId
            // and areaName supply the server id and name.
            JSONObject jo = new JSONObject(gameInfo);
            roleId = jo.optString("roleId", "");
            roleLevel = jo.optString("roleLevel", "");
            roleName = jo.optString("roleName", "");
            serverId = jo.optString("areaId", "");
            serverName = jo.optString("areaName", "");
            rolePower = jo.optString("power", "");

            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setRoleId(roleId);
            roleInfo.setRoleName(roleName);
            // roleLevel has no empty fallback, so a missing level (default "") makes
            // Long.parseLong throw and fails the upload.
            roleInfo.setRoleLevel(Long.parseLong(roleLevel));
            // An empty power becomes 0. Otherwise it is parsed as a long, so a value outside long
            // range fails the whole upload.
            roleInfo.setRolePower(TextUtils.isEmpty(rolePower) ? 0L : Long.parseLong(rolePower));
            roleInfo.setRoleServerId(serverId);
            roleInfo.setRoleServerName(serverName);
            // Zone id and zone name are always the fixed string "0".
            roleInfo.setRoleZoneId("0");
            roleInfo.setRoleZoneName("0");
            SharkOpenPlatform.getInstance().submitRoleInfo(loginActivity, roleInfo);
            // Success is reported as soon as submitRoleInfo returns; no SDK callback confirms it.
            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            LogUtils.logI(TAG, e.getMessage());
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // After the base logout, message 128 is always sent with code 231.
        JJRouterManager.handleMessage(128, 231, "");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        super.getRealNameInfo(activity);
        JSONObject jsonObject = new JSONObject();
        try {
            // Always reports {"isIgnore":true} with code 0 and never asks the SDK.
            jsonObject.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, jsonObject.toString());
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Real-name auth is always answered with code 311 and a not-supported message.
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Unlike the other overrides, this one does not call super and always reports code 321.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
        boolean isSupport = false;
        // SUPPORT_EXIT_UI is the only type that returns true; every other enum value returns
        // false.
        switch (typeEnum) {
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
