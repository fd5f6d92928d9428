/*
 * Connects the Xiaomi game-center SDK to the shared channel base class and reports every outcome
 * as a JJRouterManager message. onCreate reads the partner and product ids from manifest
 * meta-data, and login later sends them to the JJ core. Login runs Xiaomi's login on the UI
 * thread, then forwards the uid and session to jjCoreMgr partner login, whose asynchronous answer
 * arrives on callback 10104. Payment first places an order through jjCoreMgr, then passes the
 * returned PayInfo to Xiaomi's unified pay. Features the channel lacks answer at once with fixed
 * codes.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelXiaoMi extends TKChannelAbstract {

    private static final String TAG = "TK_MergedChannelXiaoMi";

    private Activity loginActivity;

    /**
     * Both stay 0 until onCreate reads manifest meta-data, so a login before onCreate sends
     * PartnerID and ProductID as 0.
     */
    private int partnerId = 0; //sdk渠道信息
    private int productId = 0; //sdk渠道信息

    private String roleName = ""; //角色名
    private String roleId = ""; //角色ID
    private String roleLevel = ""; //角色等级
    private String serverName = ""; //角色所在区服名称
    private String serverId = ""; //角色所在区服ID

    /**
     * Stays -1 (unknown) until a successful JJ login sets it from the CMFlag field; a reply
     * without CMFlag also leaves -1.
     */
    private int realInfoStatus = -1;  //实名状态

    @Override
    public void initInApplication(Application context, String channelId) {
        super.initInApplication(context, channelId);
        LogUtils.logI(TAG, "xiaomi SDK version: 3.4.3");
        MiCommplatform.setCheckSDKElements(false);
        JJRouterManager.handleMessage(120, 0, "");
        upLoadMsgTag = TAG;
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Marks init as done; channelLogin includes this flag in its uploaded trace message.
        initFlag.set(true);
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public void channelLogin(final Activity activity, int loginParam) {
        loginActivity = activity;//保存activity
        jjCoreMgr.logout(0);//每次都清空数据
        uploadMsgToServer("channelLogin",
                "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
        // Both Xiaomi calls are posted to the UI thread, and onUserAgreed is called before every
        // miLogin, not just the first.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                MiCommplatform.getInstance().onUserAgreed(activity);
                MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                    public void finishLoginProcess(int code,
                                                   MiAccountInfo accInfo) {
                        uploadMsgToServer("channelLogin", "tk_channel_login",
                                "milogin result code:" + code, code);
                        if (accInfo != null) {
                            LogUtils.logI(TAG, "milogin result accInfo:" + accInfo.toString());
                        } else {
                            LogUtils.logE(TAG, "milogin result accInfo is null!");
                        }
                        // Only code 0 continues to the JJ login. The cancel-style codes -12 and
                        // -18006 become login results 102 and 103, and any other code goes through
                        // the shared channel error handler.
                        switch (code) {
                            case 0://登陆成功
                                String uid = accInfo.getUid();
                                String session = accInfo.getSessionId();
                                LogUtils.logI(TAG, "uid:" + uid + " session:" + session + " nikeName:" + accInfo.getNikename());
                                loginInJJ(activity, uid, session);
                                break;
                            case -12:
                                handleLoginFlag(122, 102, "");
                                break;
                            case -18006:
                                handleLoginFlag(122, 103, "");
                                break;
                            default:
                                handleChannelLoginErrorCode(code, "登录失败");//小米登录失败进行错误码处理
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        // Success is reported immediately without any Xiaomi SDK call.
        JJRouterManager.handleMessage(126, 0, "上传角色信息成功");//直接回调成功
    }

    /**
     * Starts the JJ partner login. A non-zero synchronous return is handled as a sync error and no
     * callback is registered. A return of 0 registers a callback on 10104 that turns the server
     * answer into message 122.
     */
    protected void loginInJJ(Context activity, String partnerUserId, String sessionId) {
        uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
        String loginParamsString = getParamForPartnerLogin(partnerUserId, sessionId);
        LogUtils.logI(TAG, "loginParams:" + loginParamsString);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParamsString);
        if (ret == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String errorMessage) {
                    LogUtils.logI(TAG, "errCode:" + errorCode + " result:" + errorMessage);
                    // Codes 1 and 1306 both become 105; for example, 1306 reaches handleLoginFlag
                    // as 105. Code 0 keeps 0 after reading CMFlag, and any other code passes
                    // through unchanged.
                    switch (errorCode) {
                        case 0:
                            realInfoStatus = JSONUtils.getInt(errorMessage, "CMFlag", -1);
                            break;
                        case 1:
                        case 1306:
                            errorCode = 105;
                            break;
                    }
                    LogUtils.logI(TAG, "convert login errorCode:" + errorCode);
                    handleLoginFlag(122, errorCode, errorMessage);
                }
            }, true);
        } else {//登陆同步错误
            handlerJJLoginSyncError(TAG, ret);
        }
    }

    /**
     * Only PartnerUserID, SessionID and the two ids carry data, and OpenID repeats the Xiaomi uid.
     * The other fields are empty strings, zeros or IsSPA true. If put ever threw, the catch only
     * prints the trace and the partly filled object is still returned.
     */
    private String getParamForPartnerLogin(String partnerUserId, String sessionId) {
        JSONObject loginParam = new JSONObject();
        try {
            loginParam.put("PartnerUserID", partnerUserId);
            loginParam.put("PartnerID", partnerId);
            loginParam.put("ProductID", productId);
            loginParam.put("SessionID", sessionId);
            loginParam.put("Timestamp", "");
            loginParam.put("MD5", "");
            loginParam.put("OpenID", partnerUserId);
            loginParam.put("Nickname", "");
            loginParam.put("LoginName", "");
            loginParam.put("Password", "");
            loginParam.put("SMSCheckCode", "");
            loginParam.put("SMSLongCode", "");
            loginParam.put("SMSAccID", 0);
            loginParam.put("dwParam1", 0);
            loginParam.put("dwParam2", 0);
            loginParam.put("strParam1", "");
            loginParam.put("strParam2", "");
            loginParam.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginParam.toString();
    }

    @Override
    public void doPay(final Activity activity, String payParam) {
        // Builds the order request from the caller's pay parameters and sends it to the JJ core.
        // The Xiaomi payment starts only after callback 10152 reports success.
        String placeOrderParam = combineDoPayJSON(fillPayParams(payParam), 551, 1002);

        LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);

        int ret = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
        if (ret == 0) {
            JJRouterManager.addCallback(
                    10152, new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errorCode, String errorMessage) {
                            if (errorCode == 0) {
                                // PayInfo is an ampersand-separated key=value string. For example,
                                // "cpOrderId=A1&amount=6&cpUserInfo=u" splits into three entries
                                // that the private doPay overload reads.
                                String payInfo = JSONUtils.getString(errorMessage, "PayInfo", "");
                                Map<String, String> dataMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                                doPay(activity, dataMap);
                            } else {
                                handleDoPayErrorCode(errorCode, errorMessage);
                            }
                        }
                    }, true);
        } else {
            //报错
            JJRouterManager.handleMessage(125,
                    ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    /**
     * Overload reached only from the order callback; it builds a MiBuyInfo from the three PayInfo
     * entries and starts Xiaomi's unified pay.
     */
    private void doPay(Activity activity, Map<String, String> payInfo) {
        String cpOrderId = payInfo.get("cpOrderId");
        String amount = payInfo.get("amount");
        String cpUserInfo = payInfo.get("cpUserInfo");

        // The amount must be an integer string. A missing or non-numeric value makes
        // Integer.valueOf throw before Xiaomi is called, so "6" becomes 6.
        int dAmount = Integer.valueOf(amount);
        LogUtils.logI(TAG, "doPay cpOrderId:" + cpOrderId + ", dAmount:" + dAmount + ",cpUserInfo:" + cpUserInfo);
        MiBuyInfo miBuy = new MiBuyInfo();
        miBuy.setCpOrderId(cpOrderId);
        miBuy.setCpUserInfo(cpUserInfo);
        miBuy.setAmount(dAmount);

        MiCommplatform.getInstance().miUniPay(activity, miBuy, new OnPayProcessListener() {
            public void finishPayProcess(int code) {
                LogUtils.logI(TAG, "doPay miUniPay finishPayProcess code:" + code);
                // Xiaomi codes map to pay result 125: 0 becomes 0, -102 becomes 201, -18004 and
                // -12 become 202, and -18006 becomes 203. Anything else goes to the shared pay
                // error handler.
                switch (code) {
                    case 0://购买成功
                        JJRouterManager.handleMessage(125,
                                0, "");
                        break;
                    case -102:
                        JJRouterManager.handleMessage(125,
                                201, "");
                        break;
                    case -18004:
                    case -12:
                        JJRouterManager.handleMessage(125,
                                202, "");
                        break;
                    case -18006:
                        JJRouterManager.handleMessage(125,
                                203, "");
                        break;
                    default://支付失败
                        handleChannelDoPayErrorCode(code, "支付失败");
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Each getInt falls back to the field's current value, so a missing key keeps the previous
        // id (initially 0).
        Bundle metaInfo = PackageUtils.getApplicationMetaData(activity);
        partnerId = metaInfo.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaInfo.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // No Xiaomi logout call is made; after the base logout, result 128 is always reported with
        // code 231.
        JJRouterManager.handleMessage(128,
                231, "");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Always answers 130 with code 0 and {"isIgnore":true}, without consulting realInfoStatus.
        JSONObject object = new JSONObject();
        try {
            object.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, object.toString());
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        JJRouterManager.handleMessage(132,
                311, "channel donot support auth real name!");
    }

    @Override
    public void exit(Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only Xiaomi exit code 10001 is reported as 0 on message 129; any other code is
                // reported as 1.
                if (code == 10001) {
                    JJRouterManager.handleMessage(129,
                            0, "");
                } else {
                    JJRouterManager.handleMessage(129,
                            1, "");
                }
            }
        });
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133,
                321, "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        boolean isSupport = false;
        // SUPPORT_EXIT_UI is the only type that returns true; every other type returns false.
        switch (type) {
            case SUPPORT_EXIT_UI:
                isSupport = true;
                break;
        }
        return isSupport;
    }

}
