/*
 * Connects the Nubia game SDK to the channel layer and reports each step's outcome through
 * JJRouterManager.handleMessage as a message id plus a status code. Application init stores the
 * config JSON, and splash init reads appId and appKey from it to start the SDK once. Login opens
 * the Nubia login screen if needed, then logs in to jjCoreMgr with a partner JSON. Payment places
 * a JJ order and passes its PayInfo reply to GameSdk.doPay. The fields initJsonStr, isInit,
 * partnerId and productId carry state between calls, and partnerId and productId stay 0 unless
 * onCreate has run before login.
 */
package cn.jj.channel.separate.online;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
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
import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelNubia extends TKChannelAbstract
{
    private static final String TAG = "TK_OnlineChannelNubia";

    /**
     * Starts at 0 and is replaced in onCreate from application metadata; both values are sent as
     * PartnerID and ProductID in the login JSON.
     */
    private int partnerId = 0;
    private int productId = 0;
    /**
     * Stays empty until initInApplication runs, and an empty string makes splash init take the
     * code 5 branch.
     */
    private String initJsonStr = "";
    /**
     * Set only by a successful SDK init callback; after that, a repeated splash init reports 121
     * with code 0 without calling initSdk again.
     */
    private boolean isInit = false;

    @Override
    public void initInApplication(Application app, String jsonStrFromFile)
    {
        super.initInApplication(app, jsonStrFromFile);
        this.initJsonStr = jsonStrFromFile;
        // Message 120 is reported with code 0 whatever the config holds.
        JJRouterManager.handleMessage(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        String appId = JSONUtils.getString(initJsonStr, "appId", "");
        String appKey = JSONUtils.getString(initJsonStr, "appKey", "");
        if (!StringUtils.isEmptyString(appId) &&
                !StringUtils.isEmptyString(appKey)) {
            AppInfo appInfo= new AppInfo();
            // Integer.valueOf throws NumberFormatException if appId is not a plain decimal
            // integer.
            appInfo.setAppId(Integer.valueOf(appId));
            appInfo.setAppKey(appKey);
            boolean isLandScape = ConfigUtils.getLandscape(activity);
            // Landscape maps to orientation 0 and portrait to 1.
            appInfo.setOrientation(isLandScape ? 0 : 1);   //设置横竖屏
            appInfo.setCanUseAdjunct(true);
            if (isInit) {
                JJRouterManager.handleMessage(121, 0, "");
            } else {
                GameSdk.initSdk(activity, appInfo,
                        new CallbackListener<Bundle>() {
                            @Override
                            public void callback(int responseCode, Bundle bundle) {
                                // Only response code 0 counts as success; any other code is logged
                                // and reported as 121 with code 1, so the caller never sees the
                                // SDK's own code.
                                if (responseCode == 0) {
                                    isInit = true;
                                    LogUtils.logI(TAG, "Nubia init success!");
                                    JJRouterManager.handleMessage(121, 0, "");
                                } else {
                                    LogUtils.logE(TAG, "Nubia init failed (" + responseCode + ")");
                                    JJRouterManager.handleMessage(121, 1, "");
                                }
                            }
                        });
            }
        } else {
            // Empty appId or appKey skips the SDK and reports message 121 with code 5.
            JJRouterManager.handleMessage(121, 5, "");
        }
    }

    @Override
    public void channelLogin(final Activity activity, int loginType)
    {
        // An existing Nubia session skips the login screen and goes straight to the JJ partner
        // login.
        if (GameSdk.isLogined()) {
            loginInJJ(activity);
        } else {
            // The login screen is opened from a Runnable posted to the activity's UI thread, not
            // from the thread that called channelLogin.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameSdk.openLoginActivity(activity, new CallbackListener<Bundle>() {

                        @Override
                        public void callback(int responseCode, Bundle values) {
                            switch (responseCode) {
                                case 0:
                                    loginInJJ(activity);
                                    break;
                                default:
                                    // Code 22 is neither logged nor reported, so no 122 message
                                    // follows it; every other non-zero code is passed on unchanged
                                    // as the 122 status.
                                    if (responseCode == 22) {
                                        // 该返回码不上报
                                    } else {
                                        LogUtils.logE(TAG, "channelLogin responseCode: " + responseCode);
                                        JJRouterManager.handleMessage(122, responseCode, "");
                                    }
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }

    private void loginInJJ(final Activity acitivity){
        // The JJ core session is logged out before the partner login starts.
        jjCoreMgr.logout(0);
        String loginGameId = GameSdk.getLoginGameId();
        String sessionId = GameSdk.getSessionId();
        final String loginParams = getParamForPartnerLogin(loginGameId, sessionId);
        LogUtils.logI(TAG,"loginParams:" + loginParams);
        // A non-zero result is converted by parseCommonErrorCode and reported as 122 at once. A
        // zero result instead waits for the reply to message 10104.
        int respCode = jjCoreMgr.loginWithPartnerUser(loginParams);
        if(respCode == 0){
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int i, String s) {
                    // Real-name checking starts on every 10104 reply, whatever its error code.
                    authRealName(acitivity);
                    LogUtils.logI(TAG, "errCode:"+i + " result:"+ s);
                    // Codes 1 and 1306 are both reported as 105; for example, i = 1306 gives
                    // handleMessage(122, 105, s). Any other code passes through unchanged.
                    JJRouterManager.handleMessage(122, (i == 1 || i == 1306) ? 105 : i, s);
                }
            }, true);
        }else{
            JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(respCode), "");
        }
    }

    /**
     * Builds the partner login JSON. userID fills both PartnerUserID and strParam1, and the
     * remaining credential fields are empty strings or 0. On JSONException the trace is printed
     * and the fields put so far are still returned.
     */
    private String getParamForPartnerLogin(String userID, String sessionID){
        JSONObject partnerParam = new JSONObject();
        try {
            partnerParam.put("PartnerUserID", userID);
            partnerParam.put("PartnerID", partnerId);
            partnerParam.put("ProductID", productId);
            partnerParam.put("SessionID", sessionID);

            partnerParam.put("Timestamp", "");
            partnerParam.put("MD5", "");

            partnerParam.put("OpenID", "");
            partnerParam.put("Nickname", "");
            partnerParam.put("LoginName", "");
            partnerParam.put("Password", "");
            partnerParam.put("SMSCheckCode", "");
            partnerParam.put("SMSLongCode", "");
            partnerParam.put("SMSAccID", 0);
            partnerParam.put("dwParam1", 0);
            partnerParam.put("dwParam2", 0);
            partnerParam.put("strParam1", userID);
            partnerParam.put("strParam2", "");

            partnerParam.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return partnerParam.toString();
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // Message 128 is reported with code 231 after the base logout.
        JJRouterManager.handleMessage(128, 231, "");
    }

    @Override
    public void doPay(final Activity activity, final String params) {
        // The order string is built in three steps: the base fields, then partner pay type 2, then
        // the Nubia login uid as the partner user id. It is then sent with payOrderForVirtualGoods
        // using type 6.
        String placeOrderParam = fillPayParams(params);
        placeOrderParam = appendPartnerPayType(placeOrderParam, 2);
        placeOrderParam = appendPartnerUserIDParam(placeOrderParam, GameSdk.getLoginUid());
        LogUtils.logI(TAG, "placeOrderParam"+ placeOrderParam);
        int respCode = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 6);
        if(respCode == 0){
            // 注册协议回调
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        // PayInfo is read as a query-style string; for example, "a=1&b=2" parses
                        // to the map {a=1, b=2}.
                        String channelParams = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + channelParams);

                        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(channelParams, "&", "=");
                        // Calls the Map overload below, which starts the Nubia payment.
                        doPay(activity, payInfoMap);
                    } else {
                        // A non-zero order reply is handed to handleDoPayErrorCode, and
                        // GameSdk.doPay is not called.
                        handleDoPayErrorCode(errCode, result);
                    }
                }
            }, true);

        }else{
            JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(respCode), "");
        }
    }

    /**
     * 渠道支付
     * @param activity  游戏Activity
     * @param payInfo   支付参数，由支付信息转换成的Map
     */
    protected void doPay(final Activity activity, Map<String, String> payInfo) {
        // Copies the incoming map so that adding token_id and game_id does not change the caller's
        // map.
        final Map<String, String> payInfoMap = new HashMap<String, String>(payInfo);
            // 通过Adjunct SDK进行支付
            payInfoMap.put("token_id", GameSdk.getSessionId());
            payInfoMap.put("game_id", GameSdk.getLoginGameId());
            LogUtils.logI(TAG, "payInfoMap toString:" + JSONUtils.createJSON(payInfoMap).toString());
            LogUtils.logI(TAG, "channel pay start...");
            GameSdk.doPay(activity, payInfoMap,
                    new CallbackListener<String>() {
                        @Override
                        public void callback(int responseCode, String responseMsg)
                        {
                            LogUtils.logI(TAG, "doPay callback responseCode:" + responseCode + ",msg:" + responseMsg);
                            // Nubia codes are mapped to 125 statuses: 0 to 0, 10002 to 3, 10001 to
                            // 202, and 10003 to 203. Any other code goes to
                            // handleChannelDoPayErrorCode.
                            if (responseCode == 0) {
                                JJRouterManager.handleMessage(125, 0, "");
                            } else if (responseCode == 10002) {
                                JJRouterManager.handleMessage(125, 3, "");
                            } else if (responseCode == 10001) {
                                JJRouterManager.handleMessage(125, 202, "");
                            } else if(responseCode == 10003) {
                                JJRouterManager.handleMessage(125, 203, "");
                            }
                            else {
                                handleChannelDoPayErrorCode(responseCode, "支付失败");
                            }
                        }
                    });
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportTypeEnum)
    {
        // The switch has only a default branch, so every support type returns false.
        switch (supportTypeEnum) {

            default:
                return false;
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the default, so a missing metadata key leaves partnerId or
        // productId at 0.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        // Android M 动态请求权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Missing permissions are asked for together in one request with request code 0.
            List<String> missingPermissions = new ArrayList<String>();
            // checkSelfPermission exists only from API 23, which the enclosing version check
            // ensures.
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!missingPermissions.isEmpty()) {
                // Only denied permissions are requested, so nothing is requested when both are
                // already granted.
                activity.requestPermissions(missingPermissions.toArray(new String[0]), 0);
            }
        }
    }

    @Override
    public void getRealNameInfo(Activity acitivity) {
        // Always reports 130 with code 0 and the JSON {"isIgnore":true}, without calling the SDK.
        JSONObject resultJSON = new JSONObject();
        try {
            resultJSON.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, resultJSON.toString());
    }

    @Override
    public void authRealName(Activity acitivity) {
        // SDK codes are mapped to 132 statuses: 0 to 0, 2302 to 312, 11 to 6, and any other code
        // to 1.
        GameSdk.checkRealIdentity(acitivity, new CallbackListener() {
            @Override
            public void callback(int code, Object msg) {
                LogUtils.logI(TAG, "authenticateID result->ret:" + code);

                switch (code) {
                    case 0:          // 认证成功
                        JJRouterManager.handleMessage(132, 0, "auth realname success!");
                        break;
                    case 2302: // 取消认证
                        JJRouterManager.handleMessage(132, 312, "cancel auth realInfo!");
                        break;
                    case 11://用户还没登陆
                        JJRouterManager.handleMessage(132, 6, "user not login!");
                        break;
                    default:                                     // 其他未定义情况
                        JJRouterManager.handleMessage(132, 1, "auth realInfo failed!");
                        break;
                }
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        // Reports 129 with code 2 straight away, without showing any SDK exit dialog.
        JJRouterManager.handleMessage(129, 2, "");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Online time is not available from this channel, so 133 is reported with code 321.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }
}
