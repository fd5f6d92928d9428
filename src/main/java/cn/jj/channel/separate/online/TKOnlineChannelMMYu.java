/*
 * Connects the host game's channel layer to the GBCommonSDK union service and the JJ core. It
 * covers SDK setup, channel login followed by a JJ partner login, placing an order and then paying
 * through the channel, logout, real-name checks and role event reporting. Each outcome goes back
 * to the game through JJRouterManager.handleMessage, using a fixed message number per operation.
 * Asynchronous JJ core replies arrive through callbacks registered with
 * JJRouterManager.addCallback. partnerId and productId are filled from meta-data in onCreate, and
 * sdkOpenId after a successful JJ login; until then they keep their initial values, 0 and "0".
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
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
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字节跳动联运渠道实现类
 */
public class TKOnlineChannelMMYu extends TKChannelAbstract {

    private static final String TAG = "TK_OnlineChannelMMYu";

    /**
     * Sent as PartnerID in the partner login JSON; it stays 0 if onCreate has not run or the
     * meta-data key is absent.
     */
    private int partnerId;

    /**
     * Sent as ProductID in the partner login JSON. Inside the pay-success listener this name is
     * shadowed by the callback's own productId parameter.
     */
    private int productId;
    public static boolean isInit = false;

    /**
     * JJ 登录成功后返回的 PartnerUserID，支付时作为 sdkOpenId 传给渠道
     */
    private String sdkOpenId = "0";

    /**
     * Installed when channel login starts and again after a failed explicit logout. When the SDK
     * reports a logout, it sends message 122, the same message used for login results, with code
     * 101.
     */
    ILogoutCallback logoutCallbackForFloat = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "float logout success");
            JJRouterManager.handleMessage(122, 101, "user logout,need back login page");
        }
    };

    /**
     * Swapped in just before an explicit logout so that the SDK's logout notice only logs here and
     * does not also raise the 122/101 message.
     */
    ILogoutCallback logoutCallback = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "call logout,logout success");

        }
    };

    @Override
    public void initInApplication(Application application, String jsonData) {
        super.initInApplication(application, jsonData);
        // The SDK receives the Application here, before any activity-level init in onCreate;
        // message 120 with code 0 follows unconditionally.
        GBCommonSDK.onCreate(application);
        JJRouterManager.handleMessage(120, 0, "");

    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Message 121 with code 0 is always sent after the base splash handling.
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public void uploadUserInfo(String params) {
        try {
            JSONObject object = new JSONObject(params);
            String typeName = object.optString("type");
            String _roleId = object.optString("roleId");
            // roleLevel is parsed for every event type. A missing key gives "" from optString, so
            // parseInt throws even for createRole, and the catch reports 126 with code 1.
            int _roleLv = Integer.parseInt(object.optString("roleLevel"));
            // Only "createRole" and "levelUp" are reported to GameReportHelper; any other type
            // skips both and still answers 126 with code 0.
            if (typeName.equals("createRole")) {
                GameReportHelper.onEventCreateGameRole(_roleId);
            }
            if (typeName.equals("levelUp")) {
                GameReportHelper.onEventUpdateLevel(_roleLv);
            }
            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void onCreate(Activity app) {
        super.onCreate(app);
        Bundle bundle = PackageUtils.getApplicationMetaData(app);
        // The field's current value is the default, so a missing meta-data key leaves the id
        // unchanged.
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        // The game activity is handed to the SDK before init is posted to the UI thread.
        GBCommonSDK.setGameActivity(app);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBCommonSDK.init(app, new InitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.logI(TAG, "init success.");
                        IUnionService iUnionService = GBCommonSDK.getService(IUnionService.class);
                        // The listener is registered only after a successful init. It reports
                        // earlier orders on message 125 with code 0 and a payload like
                        // "cpOrderId=A1&productId=P1".
                        iUnionService.setPaySuccessListener(new PaySuccessListener() {
                            @Override
                            public void onPaySuccess(int code, String cpOrderId, String productId) {
                                // 历史订单支付成功通知
                                LogUtils.logI(TAG, "历史订单支付成功 cpOrderId:" + cpOrderId + " productId:" + productId);
                                JJRouterManager.handleMessage(125, 0, "cpOrderId=" + cpOrderId + "&productId=" + productId);

                            }
                        });
                    }

                    @Override
                    public void onFailed(int retCode, String retMsg) {
                        // An init failure is only logged; no router message is sent, so the game
                        // gets no failure notice from this path.
                        LogUtils.logI(TAG, "init failed,code:" + retCode + " msg:" + retMsg);
                    }
                });

            }
        });
    }

    /**
     * Logs out the JJ core session, then starts a partner login. A return value of 0 only means
     * the request was accepted; the real result arrives later on router callback 10104.
     */
    private void checkJJLogin(String userId, String token) {
        // 先登出
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(userId, token);
        LogUtils.logI(TAG, "loginParams userId:" + userId);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int error, String params) {
                    LogUtils.logI(TAG, "errCode:" + error + " result:" + params);
                    int errorN = error;
                    // Codes 1 and 1306 are both turned into 105, so a 1306 reply reaches the game
                    // as 122/105 with the raw params. Success stores PartnerUserID, or "" if it is
                    // absent, for use in later payments.
                    if (error == 1 || error == 1306) {
                        errorN = 105;
                    } else if (error == 0) {
                        sdkOpenId = JSONUtils.getString(params, "PartnerUserID", "");
                    }
                    JJRouterManager.handleMessage(122, errorN, params);
                }
            }, true);
        } else {
            // A synchronous failure is mapped through parseCommonErrorCode and sent as 122 with an
            // empty payload.
            int errorN = ParseUtils.parseCommonErrorCode(ret);
            JJRouterManager.handleMessage(122, errorN, "");
        }
    }

    /**
     * Only PartnerUserID, PartnerID, ProductID and strParam1, which holds the channel token, carry
     * data; every other field is blank, zero, or IsSPA=true.
     */
    private String getParamForPartnerLogin(String userId, String token) {
        // 合作伙伴用户信息
        JSONObject partnerInfo = new JSONObject();
        try {
            partnerInfo.put("PartnerUserID", userId);
            partnerInfo.put("PartnerID", partnerId);
            partnerInfo.put("ProductID", productId);
            partnerInfo.put("SessionID", "");
            partnerInfo.put("Timestamp", "");
            partnerInfo.put("MD5", "");
            partnerInfo.put("OpenID", "");
            partnerInfo.put("Nickname", "");
            partnerInfo.put("LoginName", "");
            partnerInfo.put("Password", "");
            partnerInfo.put("SMSCheckCode", "");
            partnerInfo.put("SMSLongCode", "");
            partnerInfo.put("SMSAccID", 0);
            partnerInfo.put("dwParam1", 0);
            partnerInfo.put("dwParam2", 0);
            partnerInfo.put("strParam1", token);
            partnerInfo.put("strParam2", "");
            partnerInfo.put("IsSPA", true);
        } catch (JSONException e) {
            // A JSONException is only printed, and the string returned still holds the keys put
            // before it.
            e.printStackTrace();
        }
        return partnerInfo.toString();
    }

    @Override
    public void logout(final Activity activity) {
        super.logout(activity);
        IUnionService iUnionService = GBCommonSDK.getService(IUnionService.class);
        // 置登出回调，处理登出的逻辑
        iUnionService.setLogoutCallback(logoutCallback);
        iUnionService.logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // Message 128 with code 0 reports a successful logout; the failure branch below
                // sends code 1.
                JJRouterManager.handleMessage(128, 0, "");
            }

            @Override
            public void onFailed(UserInfoResult result) {
                LogUtils.logI(TAG, "logout failed");
                // 恢复悬浮窗登出回调
                IUnionService iUnionService = GBCommonSDK.getService(IUnionService.class);
                iUnionService.setLogoutCallback(logoutCallbackForFloat);
                JJRouterManager.handleMessage(128, 1, "");
            }
        });
    }

    @Override
    public void doPay(Activity activity, String params) {
        // The caller's params are completed and tagged with partner pay type 2 before the JJ core
        // places a virtual-goods order with argument 6.
        String paramIntact = fillPayParams(params);
        paramIntact = appendPartnerPayType(paramIntact, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + paramIntact);
        // 创建订单
        int placeOrderRet = jjCoreMgr.payOrderForVirtualGoods(paramIntact, 6);
        if (placeOrderRet == 0) {
            // The order reply carries PayInfo as a query string. For example,
            // "amount=600&cpOrderId=X" splits on "&" and "=" into a map that goes to the private
            // doPay overload.
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int error, final String retParams) {
                    if (error == 0) {
                        String payInfo = JSONUtils.getString(retParams, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> paramMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, paramMap);
                    } else {
                        handleDoPayErrorCode(error, retParams);
                    }
                }
            }, true);
        } else {
            // When the order cannot be placed, the mapped error is sent as message 125 with no
            // payload.
            int errorN = ParseUtils.parseCommonErrorCode(placeOrderRet);
            JJRouterManager.handleMessage(125, errorN, "");
        }
    }

    /**
     * Copies the order fields from the map into the SDK's PayInfo; any key missing from the map is
     * passed to the setter as null.
     */
    private void doPay(final Activity activity, Map<String, String> params) {
        PayInfo payInfo = new PayInfo();
        int amount = 0;
        try {
            // A missing or non-numeric amount leaves 0; "600" sets 600 cents.
            amount = Integer.parseInt(params.get("amount"));
        } catch (Throwable e) {
        }
        payInfo.setAmountInCent(amount);
        payInfo.setCallbackUrl(params.get("callbackUrl"));
        payInfo.setCpOrderId(params.get("cpOrderId"));
        // An empty extraInfo is replaced with the literal string "extraInfo".
        String extraInfo = StringUtils.isEmptyString(params.get("extraInfo")) ? "extraInfo" : params.get("extraInfo");
        payInfo.setExtraInfo(extraInfo);
        payInfo.setProductDesc(params.get("productDesc"));
        payInfo.setProductId(params.get("productId"));
        payInfo.setProductName(params.get("productName"));
        // sdkOpenId comes from the last successful JJ login and is "0" before any login.
        payInfo.setSdkOpenId(sdkOpenId);
        IUnionService iUnionService = GBCommonSDK.getService(IUnionService.class);
        iUnionService.pay(activity, payInfo, new IPayCallback<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                JJRouterManager.handleMessage(125, 0, result != null ? result.getSdkMessage() : "");
            }

            @Override
            public void onFailed(PayResult result) {
                // A null result is treated as code -1 with an empty message. Code -104 becomes 202
                // and returns early, -101 becomes 206, and every other code is handed to
                // handleChannelDoPayErrorCode.
                int resultCode = -1;
                String msg = "";
                if (result != null) {
                    resultCode = result.getSdkCode();
                    msg = result.getSdkMessage();
                }
                LogUtils.logE(TAG, "pay result-> resultCode:" + resultCode);
                if (-104 == resultCode) {
                    JJRouterManager.handleMessage(125, 202, msg);
                    return;
                }

                if (-101 == resultCode) {
                    JJRouterManager.handleMessage(125, 206, msg);
                } else {
                    handleChannelDoPayErrorCode(resultCode, msg);
                }


            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject object = new JSONObject();
        try {
            object.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, object.toString());
    }

    @Override
    public void authRealName(final Activity activity) {
        super.authRealName(activity);
        IUnionService iUnionService = GBCommonSDK.getService(IUnionService.class);
        iUnionService.realNameVerify(activity, 0, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult userInfoResult) {
                JJRouterManager.handleMessage(132, 0, "auth real name success!");
            }

            @Override
            public void onFailed(UserInfoResult userInfoResult) {
                // -100 is the fallback when the SDK gives no result, and it ends in the generic
                // failure branch.
                int retCode = -100;
                if (userInfoResult != null) {
                    retCode = userInfoResult.code;
                }
                LogUtils.logI(TAG, "authRealName failed.retCode:" + retCode);
                // Code -1 is reported as 312. Code -1202 means the account is already verified; it
                // is reported as failure 1 and also shown in a toast. Any other code becomes 1.
                if (retCode == -1) {
                    JJRouterManager.handleMessage(132, 312, "cancle auth real name!");
                } else if (retCode == -1202) {
                    // 已经实名认证过无需再实名认证
                    JJRouterManager.handleMessage(132, 1, "auth real name has done");
                    Toast.makeText(activity, "该帐号已经实名认证过", Toast.LENGTH_SHORT).show();
                } else {
                    JJRouterManager.handleMessage(132, 1, "auth real name failed");
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);
    }

    @Override
    public void exit(Activity activity) {
        // No channel exit flow is started; message 129 with code 2 is sent at once.
        JJRouterManager.handleMessage(129, 2, "");
    }

    /**
     * Intentionally empty; the SDK needs no pause or resume forwarding here.
     */
    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void channelLogin(final Activity activity, int requestCode) {
        // Login and the callback swap run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IUnionService iUnionService = GBCommonSDK.getService(IUnionService.class);
                iUnionService.login(activity, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult userInfoResult) {
                        // The channel's numeric userId, for example 123456789, becomes the string
                        // "123456789" used as PartnerUserID, and the token becomes strParam1.
                        String token = userInfoResult.data.getToken();
                        long userId = userInfoResult.data.getExtraData().getUserId();
                        // 用渠道 userId 和 token 登录 JJ
                        checkJJLogin(String.valueOf(userId), token);
                    }

                    @Override
                    public void onFailed(UserInfoResult userInfoResult) {
                        LogUtils.logI(TAG, "channelLogin failed");
                        if (userInfoResult != null) {
                            int retCode = userInfoResult.code;
                            String retMsg = userInfoResult.message;
                            // Code -100030 is reported as 102, other codes are forwarded as they
                            // are, and a null result is sent as code 1.
                            if (retCode == -100030) {
                                JJRouterManager.handleMessage(122, 102, retMsg);
                            } else {
                                JJRouterManager.handleMessage(122, retCode, retMsg);
                            }
                        } else {
                            JJRouterManager.handleMessage(122, 1, "userinfo is null");
                        }

                    }
                });
                // The floating-window logout callback is installed as soon as login starts,
                // without waiting for it to succeed.
                IUnionService iUnionService2 = GBCommonSDK.getService(IUnionService.class);
                iUnionService2.setLogoutCallback(logoutCallbackForFloat);
            }
        });
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Logout is the only capability this channel reports as supported.
        switch (type) {
            case SUPPORT_LOGOUT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always answers message 133 with code 321, since online time is not available from this
        // channel.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
