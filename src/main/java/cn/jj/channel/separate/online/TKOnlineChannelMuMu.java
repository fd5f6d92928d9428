/*
 * Bridges the host channel framework to a game SDK reached through Api.getInstance(). The
 * Application hooks set the SDK up, onCreate builds and registers one HubAction listener, and
 * login, logout, pay, exit and role reporting call into the SDK on the UI thread. SDK results come
 * back on that listener, which turns SDK codes into framework codes through the inherited handle*
 * helpers. Login chains the channel login into a partner login on jjCoreMgr; payment places an
 * order with jjCoreMgr first and then feeds the server's PayInfo into the SDK. The inherited init,
 * login and logout flags, the current activity and the ids read in onCreate are shared across
 * these steps.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.channel.utils.JsonUtils;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 木木在线版
 */
public class TKOnlineChannelMuMu extends TKChannelAbstract {

    private static final String TAG = "TK_OnlineChannelMuMu";
    /**
     * Filled from manifest meta-data in onCreate and sent as PartnerID in the partner login JSON;
     * it stays 0 if the key is never found.
     */
    private int partnerId;
    private int productId;
    /**
     * Replaced with a new listener on every onCreate; the instance passed to Api.register is the
     * one that receives SDK results.
     */
    public static HubAction mAction;
    /**
     * Last activity seen by onCreate, channelLogin or logout; uploadUserInfo relies on it and
     * reports failure while it is still null.
     */
    private Activity activity;
    /**
     * Set only from the init JSON in initInApplication, then passed to the SDK as its debug mode.
     */
    private boolean channelLogEnable = false;

    @Override
    public void initInApplication(Application app, String jsonStr) {
        super.initInApplication(app, jsonStr);
        // The raw init JSON is kept in ConfigUtils before it is parsed below, so it is stored even
        // when parsing fails.
        ConfigUtils.initJsonStr = jsonStr;
        LogUtils.logI(TAG, "MuMu sdk version: 1.0.9");
        // 在Application初始化子SDK
        Api.getInstance().applicationCreate(app);
        JJRouterManager.handleMessage(120, 0, "");
        try {
            JSONObject object = new JSONObject(ConfigUtils.initJsonStr);
            // Only the value 1 turns channel logging on; a missing key reads as 0, and a parse
            // error leaves the flag false, so setDebugMode(false) still runs.
            int isEnable = JsonUtils.getInt(object, "channel_log_enable", 0);
            if (isEnable == 1) {
                this.channelLogEnable = true;
            }
        } catch (JSONException e) {
            LogUtils.logI(TAG, "resolve param error:" + e.getMessage());
        }
        LogUtils.logI(TAG, "channel log enable:" + channelLogEnable);
        Api.getInstance().setDebugMode(channelLogEnable);
    }

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);
        // 在Application的attachBaseContext方法中，调用子SDK的applicationAttach
        Api.getInstance().applicationAttach(application);
    }

    @Override
    public void initInSplashActivity(Activity activity){
        super.initInSplashActivity(activity);
        // channelLogin refuses to start while initFlag is unset, so this init report must happen
        // before any login attempt.
        handleInitFlag(121, 0, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        this.activity = activity;

        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the default, so a missing key keeps the previous id (0 on the
        // first call).
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id",partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id",productId);
        // Each callback below turns an SDK result into the code numbers expected by the framework
        // handlers.
        mAction = new HubAction() {
            @Override
            public void onLogin(int code, String msg, UserInfo userInfo) {
                 // Every login result, including failures, is reported to the server before it is
                 // handled.
                 uploadMsgToServer("channelLogin", "tk_channel_login", "channel login result:" + msg, code);
                switch (code){
                    case 0: // 登录成功
                        // 得到渠道用户信息，登录到JJ
                        try {
                            String channelUserId = userInfo.getUid();//渠道用户的id
                            String token = userInfo.getToken();
                            String nickName = userInfo.getNickName();//渠道用户的昵称
                            checkJJLogin(channelUserId, token, nickName);
                        } catch (Exception ex) {
                            handleLoginFlag(122, 5, "channel login exception");
                        }
                        break;
                    // SDK cancel code 9002 becomes 102, 9006 becomes 107 with the SDK message, and
                    // any other code goes to handleChannelLoginErrorCode.
                    case 9002: // 用户取消登录
                        handleLoginFlag(122, 102, "login cancled");
                        break;
                    case 9006:
                        handleLoginFlag(122, 107, msg);
                        break;
                    default: // 其他登录错误
                        LogUtils.logI(TAG, "channel login failed,code:" + code);
                        handleChannelLoginErrorCode(code, msg);
                        break;
                }
            }

            @Override
            public void onPay(int code, String msg, PayInfo payInfo) {
                // SDK pay codes map as 0→0, 9002→202, 9003→3, 9004→5, 9006→214; unlisted codes go
                // to handleChannelDoPayErrorCode.
                switch (code) {
                    case 0:
                        handleDoPayFlag(125, 0, msg);
                        break;
                    case 9002:
                        handleDoPayFlag(125, 202, msg);
                        break;
                    case 9003:
                        handleDoPayFlag(125, 3, msg);
                        break;
                    case 9004:
                        handleDoPayFlag(125, 5, msg);
                        break;
                    case 9006:
                        handleDoPayFlag(125, 214, msg);
                        break;
                    default:
                        handleChannelDoPayErrorCode(code, msg);
                        break;
                }
            }

            @Override
            public void onLogout() {
                LogUtils.logI(TAG, "onLogout is call");
                // The core session is ended first. logoutFlag tells a game-requested logout, which
                // completes callback 128 and clears the flag, from one started inside the SDK,
                // which is reported as login code 101.
                jjCoreMgr.logout(0);
                if(logoutFlag.get()){
                    handleCommonCallBack(128,0,"");
                    logoutFlag.set(false);
                }else {
                    handleLoginFlag(122, 101, "");
                }
            }

            @Override
            public void onQuit(boolean status) {
                // 子SDK通知游戏，游戏需要在onQuit回调中结束游戏进程
                if(status){
                    handleCommonCallBack(129,0,"");
                }else{
                    handleCommonCallBack(129,1,"");
                }
            }

            @Override
            public void onInit(int code, String msg) {
                LogUtils.logI(TAG, String.format(Locale.US, "code:%d,msg:%s", code, msg));
            }

            @Override
            public void onIsShowingSdkUi(boolean b) {
                LogUtils.logI(TAG, "onIsShowingSdkUi is call:" + b);
            }

            @Override
            public void onSplash() {
                LogUtils.logI(TAG, "onSplash...");
            }
        };

        LogUtils.logI(TAG, "register mumu Action");
        // Registration is posted to the UI thread, so it happens after onCreate returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Api.getInstance().register(mAction);
            }
        });
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        this.activity = activity;
        // Any existing core session is closed before checking init; without init the call ends
        // with login code 2 and the SDK login is never opened.
        jjCoreMgr.logout(0);
        if (!initFlag.get()) {
            uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
            handleLoginFlag(122, 2, "not init before channelLogin");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
                Api.getInstance().login(activity);
            }
        });
    }

    private void checkJJLogin(String uid, String token, String nickName) {
        uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);

        String loginParams = getParamForPartnerLogin(uid, token, nickName);

        LogUtils.logI(TAG, "loginParams ready, uid:" + uid);
        // A return of 0 only means the request was accepted; the real outcome arrives on callback
        // 10104, registered just after.
        int loginCode = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (loginCode == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int i, String msg) {
                    LogUtils.logI(TAG, "errCode:" + i + " result:" + msg);
                    // Codes 1 and 1306 are both reported as 105, so 1306 reaches
                    // handleLoginFlag(122, 105, msg); other codes pass through unchanged.
                    if (i == 1 || i == 1306) {
                        i = 105;
                    }
                    if (i == 0) {
                        handleLoginFlag(122, 0, msg);
                    }else{
                        handleLoginFlag(122, i, msg);
                    }

                }
            }, true);
        } else {
            // A non-zero synchronous code means no callback will be waited for and the error is
            // handled at once.
            handlerJJLoginSyncError(TAG, loginCode);
        }
    }

    /**
     * Only the user id, partner and product ids, the SDK token (as SessionID) and the nickname
     * carry data; the other fields are sent empty or zero, with IsSPA true. If a put throws, the
     * fields added so far are still returned.
     */
    private String getParamForPartnerLogin(String channelUserId, String channelToken, String nickName) {
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("PartnerUserID", channelUserId);
            userInfo.put("PartnerID", partnerId);
            userInfo.put("ProductID", productId);
            userInfo.put("SessionID", channelToken);
            userInfo.put("Timestamp", "");
            userInfo.put("MD5", "");
            userInfo.put("OpenID", "");
            userInfo.put("Nickname", nickName);
            userInfo.put("LoginName", "");
            userInfo.put("Password", "");
            userInfo.put("SMSCheckCode", "");
            userInfo.put("SMSLongCode", "");
            userInfo.put("SMSAccID", 0);
            userInfo.put("dwParam1", 0);
            userInfo.put("dwParam2", 0);
            userInfo.put("strParam1","");
            userInfo.put("strParam2","");
            userInfo.put("IsSPA",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo.toString();
    }

    @Override
    public void logout(final Activity activity) {
        // When logged in, logoutFlag is set so that the SDK's onLogout answers with callback 128;
        // when not logged in, 128 is sent at once without calling the SDK.
        super.logout(activity);
        this.activity = activity;
        LogUtils.logI(TAG, "logout is call. login status:" + loginFlag.get());
        jjCoreMgr.logout(0);
        if (loginFlag.get()) {
            logoutFlag.set(true);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Api.getInstance().logout(activity);
                }
            });
        }else{
            handleCommonCallBack(128,0,"");
        }
    }

    @Override
    public void doPay(final Activity activity, String channelParams) {
        // Payment needs a completed login; otherwise result 125 with code 201 is sent and no order
        // is placed.
        if (!loginFlag.get()) {
            LogUtils.logI(TAG, "doPay but not login");
            JJRouterManager.handleMessage(125, 201, "please login first!");
            return;
        }

        String placeOrderParam = combineDoPayJSON(fillPayParams(channelParams), 671, 1002);

        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // A result of 0 means the order request went out; callback 10152 then delivers JSON whose
        // PayInfo string is split with & and = into a map for the private doPay overload.
        int placeOrderResult = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
        if (placeOrderResult == 0) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String msg) {
                    if (errCode == 0) {
                        String payInfo = JSONUtils.getString(msg, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, payInfoMap);
                    } else {
                        handleDoPayErrorCode(errCode, msg);
                    }
                }
            }, true);
        } else {
            // A non-zero placing result is converted through parseCommonErrorCode before it is
            // reported as a synchronous pay error.
            final int errorCode = ParseUtils.parseCommonErrorCode(placeOrderResult);
            handleDoPaySyncErrorCode(errorCode, "");
        }
    }

    /**
     * Builds the SDK PayInfo from the order map. The four count and price fields must be present
     * and parse as int, or the call ends with code 5 and the SDK is never called: for example,
     * GoodsPrice "6.00" makes Integer.parseInt throw. Id, name, currency and notify URL are copied
     * even when null.
     */
    private void doPay(final Activity activity, Map<String, String> payInfoMap) {
        LogUtils.logI(TAG, "map:" + payInfoMap.toString());

        final String gameOrderId = payInfoMap.get("GameOrderId");
        String goodsId = payInfoMap.get("GoodsId");
        String goodsName = payInfoMap.get("GoodsName");
        String goodsCount = payInfoMap.get("GoodsCount");
        String goodsPrice = payInfoMap.get("GoodsPrice");
        String orderPrice = payInfoMap.get("OrderPrice");
        String actualPrice = payInfoMap.get("ActualPrice");
        String currency = payInfoMap.get("Currency");
        String notifyUrl = payInfoMap.get("NotifyUrl");
        PayInfo payInfo = new PayInfo();
        payInfo.setGameOrderId(gameOrderId);
        payInfo.setGoodsId(goodsId);
        payInfo.setGoodsName(goodsName);
        try {
            if (goodsCount == null || goodsPrice == null || orderPrice == null || actualPrice == null) {
                handleDoPayCommonErrorCode(5, "jj server return param error");
                return;
            }
            payInfo.setGoodsCount(Integer.parseInt(goodsCount));
            payInfo.setGoodsPrice(Integer.parseInt(goodsPrice));
            payInfo.setOrderPrice(Integer.parseInt(orderPrice));
            payInfo.setActualPrice(Integer.parseInt(actualPrice));
        } catch (Exception ex) {
            handleDoPayCommonErrorCode(5, "jj server return param error");
            return;
        }

        payInfo.setCurrency(currency);
        payInfo.setNotifyUrl(notifyUrl);
        payInfo.setReserved("");// 自定义参数

        // The SDK pay call runs on the UI thread; its result comes back through the listener's
        // onPay.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Api.getInstance().pay(activity, payInfo);
            }
        });
    }

    @Override
    public void exit(final Activity activity) {
        super.exit(activity);
        // Only asks the SDK to quit; the outcome arrives through onQuit as callback 129.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Api.getInstance().quit(activity);
            }
        });
    }

    /**
     * The type field chooses the SDK event, and the three builders differ only in eventType. An
     * unknown or missing type, malformed JSON or a null activity all end in callback 126 code 1.
     * Success is reported right after the upload call on the UI thread, without any SDK result.
     */
    @Override
    public void uploadUserInfo(String arg) {
        try {
            LogUtils.logI(TAG, "userInfo:" + arg);
            JSONObject jsonObject = new JSONObject(arg);
            String type = jsonObject.optString("type");
            String roleId = jsonObject.optString("roleId");
            String roleName = jsonObject.optString("roleName");
            String serverId = jsonObject.optString("areaId");
            String serverName = jsonObject.optString("areaName");
            GameEventInfo gameEventInfo = null;
            switch (type){
                case "enterServer": // 登陆进入游戏
                    gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                            .eventType(GameEventType.LOGIN_SUCCESS)
                            .roleId(roleId)
                            .roleName(roleName)
                            .serverId(serverId)
                            .serverName(serverName)
                            .build();
                    break;
                case "createRole": // 创建角色
                    gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                            .eventType(GameEventType.ROLE_CREATE_SUCCESS)
                            .roleId(roleId)
                            .roleName(roleName)
                            .serverId(serverId)
                            .serverName(serverName)
                            .build();
                    break;
                case "levelUp": // 等级提升
                    gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                            .eventType(GameEventType.ROLE_UPGRADE)
                            .roleId(roleId)
                            .roleName(roleName)
                            .serverId(serverId)
                            .serverName(serverName)
                            .build();
                    break;
            }
            // Reached with null when the type matched no case, including the empty string that
            // optString returns for a missing key.
            if(gameEventInfo == null){
                handleCommonCallBack(126, 1,"上传角色信息失败");
                return;
            }
            LogUtils.logI(TAG, "gameEventInfo:" + gameEventInfo.toString());
            // Uses the activity field, not a parameter, so it fails until onCreate, channelLogin
            // or logout has stored one.
            if (activity != null) {
                final GameEventInfo finalGameEventInfo = gameEventInfo;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Api.getInstance().uploadGameEventInfo(activity, finalGameEventInfo);
                        handleCommonCallBack(126, 0,"上传角色信息成功");
                    }
                });
            } else {
                handleCommonCallBack(126, 1,"上传角色信息失败");
            }

        } catch (Exception ex) {
            LogUtils.logI(TAG, "ex:" + ex.getMessage());
            handleCommonCallBack(126, 1,"上传角色信息失败");
        }
    }

    @Override /*点击实名注册按钮入口函数（渠道不支持实名认证）*/
    public void getRealNameInfo(Activity activity) {
        // Replies at once with isIgnore true on message 130, without calling the SDK.
        JSONObject obj = new JSONObject();
        try {
            obj.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, obj.toString());
    }

    /**
     * 实名认证，渠道不支持
     * @param activity  activity
     */
    @Override
    public void authRealName(Activity activity){
        super.authRealName(activity);
        // Real-name verification is always answered with code 311 on message 132 after the base
        // handling.
        JJRouterManager.handleMessage(132,311,"channel donot support auth real name!");
    }

    @Override
    public void gamePause(Activity activity) {
        super.gamePause(activity);
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Online time is always answered with code 321 on message 133.
        JJRouterManager
                .handleMessage(
                        133,
                        321,
                        "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Only SUPPORT_LOGOUT and SUPPORT_EXIT_UI return true; every other feature type returns
        // false.
        boolean flag = false;
        switch (type) {
            case SUPPORT_LOGOUT:
            case SUPPORT_EXIT_UI: {
                flag = true;
                break;
            }
            // 其余的不支持
            default:
                flag = false;
                break;
        }
        return flag;
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }
}
