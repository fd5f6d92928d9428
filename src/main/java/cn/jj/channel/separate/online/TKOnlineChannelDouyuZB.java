/*
 * Connects a third-party channel SDK, reached through SdkManager, to the TKChannelAbstract
 * lifecycle, and reports each outcome to the router through JJRouterManager.handleMessage.
 * onCreate reads partner and product ids from manifest meta-data, registers the SDK listeners and
 * initializes the SDK. Later lifecycle calls are forwarded to the SDK only for the activity
 * recorded there. A channel login success goes through checkJJLogin, which logs into jjCoreMgr
 * with the partner credentials and relays its asynchronous answer. Payment first places an order
 * through jjCoreMgr, then passes the returned PayInfo to the SDK together with the role and server
 * saved by uploadUserInfo.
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
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelDouyuZB extends TKChannelAbstract {

    private final static String TAG = "TK_OnlineChannelDouyuZB";

    /**
     * Set by uploadUserInfo and read by the private doPay; it stays empty if no role upload
     * happened before a payment.
     */
    private String serverId = "";
    private String roleId = "";
    /**
     * Read from manifest meta-data in onCreate and sent with the partner login; it stays 0 when
     * the key is absent.
     */
    private int partnerId;
    private int productId;

    /**
     * Local class name of the activity given to onCreate. The empty initial value means no
     * lifecycle call is forwarded to the SDK before onCreate runs.
     */
    private String mActivityName="";

    @Override
    public void initInApplication(Application application, String initJsonStr) {//传递初始化数据
        super.initInApplication(application, initJsonStr);
        // The init JSON is kept in the static ConfigUtils field before the router is notified, so
        // later readers find it there.
        ConfigUtils.initJsonStr = initJsonStr;
        JJRouterManager.handleMessage(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity splashActivity) {//渠道在闪屏页初始化
        super.initInSplashActivity(splashActivity);
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public void onCreate(Activity mainActivity) {
        super.onCreate(mainActivity);

        Bundle metaData = PackageUtils.getApplicationMetaData(mainActivity);
        // The field itself is the default, so a missing key keeps 0 (for example, no partner entry
        // gives PartnerID 0 at login).
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
        //初始化
        SdkManager.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                //初始化成功
                LogUtils.logI(TAG, "init onSuccess");
            }

            @Override
            public void onError(String msg) {
                //初始化失败
                LogUtils.logI(TAG, "init onError msg:" + msg);
            }
        });

        // Channel login success fetches uid and session id from the SDK and starts the core login.
        // Errors report code 1 with the SDK message under 122, and a cancel reports 102.
        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                LogUtils.logI(TAG, "channel login success.");
                //渠道登录成功
                String uid = SdkManager.getInstance().getUid();
                String sessionId = SdkManager.getInstance().getSessionId();
                checkJJLogin(uid, sessionId);
            }

            @Override
            public void onError(String msg) {
                LogUtils.logI(TAG, "channel login error. msg:" + msg);
                JJRouterManager.handleMessage(122, 1, msg);
            }

            @Override
            public void onCancel() {
                //登录取消
                JJRouterManager.handleMessage(122, 102, "login cancle");

            }
        });
        // Success reports 0 whatever the status string is, and cpOrderId is only logged. An error
        // reports 1 and a cancel reports 202, all under 125.
        SdkManager.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess(String status, String cpOrderId) {
                LogUtils.logI(TAG, "status:" + status + " cpOrderId:" + cpOrderId);
                //支付成功
                JJRouterManager.handleMessage(125, 0, "");
            }

            @Override
            public void onError() {
                LogUtils.logI(TAG, "onError....");
                JJRouterManager.handleMessage(125, 1, "支付失败");

            }

            @Override
            public void onCancel() {
                JJRouterManager.handleMessage(125, 202, "");

            }
        });
        // A successful channel logout sends two messages: 128 with 0, then 122 with 101, so login
        // listeners see a relogin request.
        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                JJRouterManager.handleMessage(128, 0, "channel logout success");
                LogUtils.logI(TAG, "channel logout success.");
                JJRouterManager.handleMessage(122, 101,
                        "channel logout,need relogin");
            }

            @Override
            public void onCancel() {
                JJRouterManager.handleMessage(128, 1, "channel logout cancle");

            }

            @Override
            public void onError() {
                JJRouterManager.handleMessage(128, 1, "channel logout error");
            }
        });
        // Results of the exit dialog opened by exit(): 0 when the player confirms, 1 on cancel.
        SdkManager.getInstance().setExitGameListener(new ExitGameListener() {

            @Override
            public void onSuccess() {
                JJRouterManager.handleMessage(129, 0, "退出游戏");
            }

            @Override
            public void onCancel() {
                JJRouterManager.handleMessage(129, 1, "取消退出游戏");

            }
        });
        // A password change also forces a relogin through 122/101, and a failed change is ignored.
        SdkManager.getInstance().setChangePasswordListener(new ChangePasswordListener() {
            @Override
            public void onSuccess() {
                JJRouterManager.handleMessage(122, 101,
                        "password change,need relogin");
            }

            @Override
            public void onError() {

            }
        });

        //开启调试状态,打印调试信息
        SdkManager.getInstance().setDebug(true);
        //配置渠道网页地址
        SdkManager.getInstance().setHostUrl("https://www.r8yx.com/");
        //注册监听后调用初始化
        SdkManager.getInstance().init(mainActivity);
        // Runs after the listeners are registered and init is called, and the activity name is
        // stored for the lifecycle filter below.
        SdkManager.getInstance().onCreate(mainActivity);
        mActivityName=mainActivity.getLocalClassName();
        LogUtils.logI(TAG,"mActivityName:"+mActivityName);
    }

    @Override
    public void onResume(Activity mainActivity) {
        super.onResume(mainActivity);
        // Only the activity recorded in onCreate is forwarded, so other activities of the app do
        // not reach the SDK.
        if (mActivityName.equals(mainActivity.getLocalClassName())){
            LogUtils.logI(TAG, "onResume");
            SdkManager.getInstance().onResume(mainActivity);
        }
    }

    @Override
    public void onPause(Activity mainActivity) {
        super.onPause(mainActivity);
        if (mActivityName.equals(mainActivity.getLocalClassName())){
            LogUtils.logI(TAG, "onPause");
            SdkManager.getInstance().onPause(mainActivity);
        }
    }

    @Override
    public void onDestroy(Activity mainActivity) {
        super.onDestroy(mainActivity);
        if (mActivityName.equals(mainActivity.getLocalClassName())){
            LogUtils.logI(TAG, "onDestroy");
            SdkManager.getInstance().onDestroy(mainActivity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // Unlike resume, pause and destroy, permission results are forwarded for any activity.
        SdkManager.getInstance().requestPermission(requestCode,permissions,grantResults);
    }

    @Override
    public void uploadUserInfo(String userInfoJsonStr) {

        // optString gives "" for a missing key, and areaId becomes serverId. If the JSON fails to
        // parse, the old role and server are kept. If uploadRole throws, they are already
        // overwritten. Either failure reports 126 with code 1.
        try {
            JSONObject jsonObject = new JSONObject(userInfoJsonStr);
            roleId = jsonObject.optString("roleId");
            String roleName = jsonObject.optString("roleName");
            String roleLevel = jsonObject.optString("roleLevel");
            serverId = jsonObject.optString("areaId");
            SdkManager.getInstance().uploadRole(roleId, roleName, roleLevel, serverId);
            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    /**
     * Core login with the channel credentials. A synchronous error is reported at once, otherwise
     * the answer comes later through callback 10104.
     */
    private void checkJJLogin(String uid, String sessionId) {

        // Drops any current core session before the partner login starts.
        jjCoreMgr.logout(0);

        String loginParams = getParamForPartnerLogin(uid, sessionId);
        LogUtils.logI(TAG, "loginWithPartnerUser uid:" + uid);
        int errCode = jjCoreMgr.loginWithPartnerUser(loginParams);
        // 0 only means the request was accepted. The real login result arrives in the callback
        // registered below.
        if (errCode == 0) {

            IGeneralCallback callback = new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                    // 1 和 1306 统一为 105
                    errCode = (errCode == 1 || errCode == 1306) ? 105 : errCode;

                    // Codes 1 and 1306 are both reported as 105, so 1306 becomes 105, while 0 and
                    // any other code pass through unchanged under 122.
                    JJRouterManager.handleMessage(
                            122,
                            errCode, result);
                }
            };

            JJRouterManager.addCallback(10104, callback, true);
        } else {
            // A synchronous failure is mapped by ParseUtils before it is reported under the login
            // code 122.
            errCode = ParseUtils.parseCommonErrorCode(errCode);
            JJRouterManager.handleMessage(122, errCode, ""
            );
        }
    }

    /**
     * Only PartnerUserID, PartnerID, ProductID and SessionID carry real values. The other keys are
     * sent as "" or 0, and IsSPA is true. If put throws, the partly filled object is still
     * returned.
     */
    private String getParamForPartnerLogin(String uid, String sessionId) {
        JSONObject params = new JSONObject();
        try {
            params.put("PartnerUserID", uid);
            params.put("PartnerID", partnerId);
            params.put("ProductID", productId);
            params.put("SessionID", sessionId);
            params.put("Timestamp", "");
            params.put("MD5", "");
            params.put("OpenID", "");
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
            e.printStackTrace();
        }
        return params.toString();
    }


    @Override
    public void logout(Activity cocosActivity) {
        super.logout(cocosActivity);
        // Clears the core session first. The SDK's own logout outcome then arrives through the
        // LogoutListener.
        jjCoreMgr.logout(0);
        SdkManager.getInstance().logout();
    }

    @Override
    public void doPay(final Activity activity, String payParamsJsonStr) {
        // The order JSON comes from the base class helpers. The 2 and 6 are passed through
        // unchanged.
        final String placeOrderParams = fillPayParams(payParamsJsonStr);
        String realPlaceOrderParams = appendPartnerPayType(placeOrderParams, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + realPlaceOrderParams);
        int errCode = jjCoreMgr.payOrderForVirtualGoods(realPlaceOrderParams, 6);
        if (errCode == 0) {
            IGeneralCallback callback = new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        // PayInfo is a key=value string joined by "&". For example
                        // "cpOrderId=A1&money=6" becomes {cpOrderId=A1, money=6}.
                        String payInfo = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> payParams = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        // Resolves to the private Map overload, which hands the parsed order to
                        // the SDK.
                        doPay(activity, payParams);
                    } else {
                        // A non-zero order answer is handled by the base class helper.
                        handleDoPayErrorCode(errCode, result);
                    }
                }
            };
            JJRouterManager.addCallback(10152, callback, true);
        } else {
            // The order request was rejected synchronously, so the payment result 125 is sent at
            // once with the mapped code.
            JJRouterManager.handleMessage(125,
                    ParseUtils.parseCommonErrorCode(errCode),
                    "");
        }
    }


    /**
     * Missing keys yield null and are passed to the SDK as they are.
     */
    private void doPay(Activity activity, Map<String, String> payParams) {
        //开始支付
        String orderId = payParams.get("cpOrderId");
        // This local shadows the productId field: the SDK gets the order's goodsId, not the
        // manifest value.
        String productId = payParams.get("goodsId");
        String productName = payParams.get("goodsName");
        String extendInfo = payParams.get("ext");
        String money = payParams.get("money");

        SdkManager.getInstance().pay(serverId, roleId, productId, productName, money, orderId, extendInfo);

    }


    //渠道sdk的实名认证信息
    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject extendData = new JSONObject();
        try {

            // The name and ID card values are fetched but not used.
            SdkManager.getInstance().getRealName();
            SdkManager.getInstance().getIDCard();
            boolean isAuth = SdkManager.getInstance().isAuthentication();
            String ageStr = SdkManager.getInstance().getAge();

            // Both flags are always false in a successful reply.
            extendData.put("isIgnore", false);
            extendData.put("backOnlineTime", false);


            //is real name
            if (isAuth) {
                // A non-numeric age throws here and is reported under 130 with code 1 by the catch
                // below. An age of 17 gives isAdult false and 18 gives true.
                int age = Integer.parseInt(ageStr);
                if (age < 18) {
                    extendData.put("isAdult", false);
                } else {
                    extendData.put("isAdult", true);
                }
                extendData.put("age", age);
                //get real name success
                JJRouterManager.handleMessage(130, 0, extendData.toString());

            } else {
                //do not  real name yet
                JJRouterManager.handleMessage(130,
                        301, "need auth realname first!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(130,
                    1, "");
        }


    }

    //渠道sdk的实名认证接口
    @Override
    public void authRealName(Activity activity) {
        // Nothing is reported here: the outcome is only visible through a later getRealNameInfo
        // call.
        SdkManager.getInstance().realNameAuthentication();
    }

    //渠道登陆调用
    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // Posted to the UI thread so the SDK login runs there whatever thread calls channelLogin.
        // The result comes back through the LoginListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().login();
            }
        });
    }

    //调用渠道的退出弹窗
    @Override
    public void exit(Activity activity) {
        // The player's choice comes back through the ExitGameListener as message 129.
        SdkManager.getInstance().exitDialog();
    }


    //渠道在线剩余时间
    @Override
    public void getGameOnlineTime(Activity activity) {
        // The SDK offers no online-time query, so this always replies 321.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        // Only logout and the exit UI are declared supported, and every other type returns false.
        switch (supportType) {
            case SUPPORT_LOGOUT:
            case SUPPORT_EXIT_UI:
                return true;
            default:
                return false;
        }
    }


}
