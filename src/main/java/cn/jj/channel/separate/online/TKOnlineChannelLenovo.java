/*
 * Adapts a game channel SDK (LenovoGameApi) to the common channel interface, reporting every
 * result back through JJRouterManager.handleMessage. Setup runs in two steps: initInApplication
 * reads appId and the real-name flag from the init arguments, and onCreate starts the SDK with
 * that appId and reads the partner and product ids from manifest metadata. Login runs the SDK
 * auto-login and trades the returned token for a partner login with the core manager. Payment
 * first places an order with the core manager, then opens the SDK pay screen using the returned
 * pay info. The real-name and age queries only run after a successful login, because they need the
 * token and channel user id that login stores.
 */
package cn.jj.channel.separate.online;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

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

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelLenovo extends TKChannelAbstract {
    private static final String TAG = "TK_OnlineChannelLenovo";
    /**
     * Read in initInApplication and passed to doInit in onCreate, so initInApplication must run
     * first or doInit receives null.
     */
    private String appId;
    /**
     * Starts at 0 and is replaced in onCreate only when the metadata key is present.
     */
    private int siteId = 0;
    /**
     * SDK auth token, stored only when the partner login callback returns 0 and cleared at the
     * start of each channelLogin; an empty value makes getRealNameInfo refuse the query.
     */
    private String mToken = "";
    /**
     * Partner user id taken from the login response; requestAge sends it as the userId.
     */
    private String channelUid = "";

    /**
     * Stays 0 unless onCreate finds the metadata key, so onCreate should run before login builds
     * its parameters.
     */
    private int partnerId;
    private int productId;

    /**
     * The initial true is always overwritten in initInApplication; the flag is later passed to
     * doRegistRealAuth.
     */
    boolean forceRealName = true;

    @Override
    public void initInApplication(Application application, String channeArgs) {
        super.initInApplication(application, channeArgs);


        appId = JSONUtils.getString(channeArgs, "appId", "");
        // Only the exact string "1" gives true, and a missing key falls back to "0", which gives
        // false.
        forceRealName = JSONUtils.getString(channeArgs, "forceRealName", "0").equals("1");
        LogUtils.logI(TAG, "forceRealName:" + forceRealName);

        // 渠道默认初始化成功
        JJRouterManager.handleMessage(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // 渠道默认初始化成功
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // android6.0要动态申请读写文件权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from API 23. The request is not awaited, so doInit
            // runs whether or not the user grants it.
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
        LenovoGameApi.doInit(activity, appId);

        // Each getInt passes the current field value as its default, so a missing key keeps the
        // earlier value.
        Bundle channelInfo = PackageUtils.getApplicationMetaData(activity);
        siteId = channelInfo.getInt("cn.jj.sdk.promoteid", siteId);
        partnerId = channelInfo.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = channelInfo.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void channelLogin(final Activity activity, final int tipType) {
        // 先清空
        mToken = "";
        channelUid = "";
        // Ends any earlier core session so a stale login cannot survive a new channel login.
        jjCoreMgr.logout(0);

        LogUtils.logI(TAG, "start lenovo login...");
        // The SDK login is started on the UI thread because the caller may be on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LenovoGameApi.doAutoLogin(activity, new IAuthResult() {
                    @Override
                    public void onFinished(boolean isSuccess, String data) {
                        boolean ret = isSuccess;
                        String authtoken = data;
                        // Both an SDK failure and a success with an empty token are reported as
                        // 122 with result 1; only a non-empty token goes on to the partner login.
                        if (ret) {
                            if (TextUtils.isEmpty(authtoken)) {
                                JJRouterManager.handleMessage(122, 1, "");
                            } else {
                                checkJJLogin(activity, authtoken);
                            }
                        } else {
                            JJRouterManager.handleMessage(122, 1, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * A nonzero return from loginWithPartnerUser means no response will follow, so the code is
     * mapped with parseCommonErrorCode and reported at once. Otherwise the outcome arrives later
     * through the callback registered for 10104.
     */
    private void checkJJLogin(final Activity activity, final String authtoken) {
        final String loginParams = getParamForPartnerLogin(authtoken);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        int callRet = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (callRet == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int action, String msg) {
                    LogUtils.logI(TAG, "errCode:" + action + " result:" + msg);
                    // Actions 1 and 1306 are both reported as 105. For example, a response with
                    // action 1306 reaches the router as 122 with 105, while the original msg
                    // passes through unchanged.
                    if (action == 1 || action == 1306) {
                        action = 105;
                    } else if (action == 0) {
                        // Token and uid are stored only on action 0, which is what getRealNameInfo
                        // checks later.
                        mToken = authtoken;
                        channelUid = JSONUtils.getString(msg, "PartnerUserID", "");
                    }

                    JJRouterManager.handleMessage(122, action, msg);
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(122,
                    ParseUtils.parseCommonErrorCode(callRet), "");
        }
    }

    /**
     * Bound to the main looper, so age results are reported on the UI thread whatever thread
     * getRequestFromWeb answers on. A what of 0 carries the response body in msg.obj, and any
     * other value is reported as failure.
     */
    private Handler requestAgeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String data = msg.obj.toString();
                    LogUtils.logI(TAG, "requestAge result->ret:" + msg.what + " data:" + data);
                    // A missing "code" counts as 1, so a body without it is treated as a failed
                    // request.
                    int code = JSONUtils.getInt(data, "code", 1);
                    String errMsg = JSONUtils.getString(data, "msg", "");
                    if (code == 0) {
                        int age = JSONUtils.getInt(data, "age", -1);
                        JSONObject extendsParams = new JSONObject();
                        try {
                            extendsParams.put("isIgnore", false);
                            extendsParams.put("backOnlineTime", false);
                            // A missing age becomes -1 and therefore not adult. For example, age
                            // 17 gives isAdult false and age 18 gives true.
                            extendsParams.put("isAdult", age < 18 ? false : true);
                            extendsParams.put("age", age);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JJRouterManager.handleMessage(130, 0, extendsParams.toString());
                    } else {
                        JJRouterManager.handleMessage(130,
                                1, "request age failed!");
                    }
                    break;
                case 1:
                    LogUtils.logI(TAG, "requestAge result->ret:" + msg.what);
                    JJRouterManager.handleMessage(130,
                            1, "request age failed!");
                    break;

                default:
                    JJRouterManager.handleMessage(130,
                            1, "request age failed!");
                    break;
            }
        }
    };

    /**
     * Sends the JSON with c and userId through the inherited getRequestFromWeb. Its answer reaches
     * requestAgeHandler, which reports under 130.
     */
    private void requestAge(final Activity activity, String userId) {
        String url = "https://vb.lenovo.com/mobile_check_balance.xhtml";
        JSONObject params = new JSONObject();
        try {
            params.put("c", "checkBalance");
            params.put("userId", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getRequestFromWeb(url, params.toString(), "GET", requestAgeHandler);
    }

    /**
     * Only PartnerID, ProductID, SessionID (the SDK auth token) and IsSPA carry real values; every
     * other field is sent as an empty string or 0.
     */
    private String getParamForPartnerLogin(String sessionId) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("PartnerUserID", "");
            paramsObj.put("PartnerID", partnerId);
            paramsObj.put("ProductID", productId);
            paramsObj.put("SessionID", sessionId);
            paramsObj.put("Timestamp", "");
            paramsObj.put("MD5", "");
            paramsObj.put("OpenID", "");
            paramsObj.put("Nickname", "");
            paramsObj.put("LoginName", "");
            paramsObj.put("Password", "");
            paramsObj.put("SMSCheckCode", "");
            paramsObj.put("SMSLongCode", "");
            paramsObj.put("SMSAccID", 0);
            paramsObj.put("dwParam1", 0);
            paramsObj.put("dwParam2", 0);
            paramsObj.put("strParam1", "");
            paramsObj.put("strParam2", "");
            paramsObj.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsObj.toString();
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // No SDK call is made here, and mToken and channelUid keep their values until the next
        // channelLogin clears them.
        JJRouterManager.handleMessage(128, 231, "");
    }

    @Override
    public void doPay(final Activity activity, String payParams) {
        // The filled parameters are tagged with partner pay type 2 before the order is placed.
        payParams = fillPayParams(payParams);
        // 增加字段分身渠道号
        payParams = appendPartnerPayType(payParams, 2);
        final String placeOrderParam = payParams;
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // A nonzero return means no order callback will follow, so the error is mapped and
        // reported as 125 right away.
        int callRet = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam,
                6);
        if (callRet == 0) {
            JJRouterManager.addCallback(10152,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int action, String msg) {
                            // On success, PayInfo is a query-style string that is split into a
                            // map. For example, "waresid=3&price=100" becomes {waresid=3,
                            // price=100} and is handed to the private doPay overload.
                            if (action == 0) {
                                String payInfo = JSONUtils.getString(msg, "PayInfo", "");
                                LogUtils.logI(TAG, "payInfo:" + payInfo);
                                Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                                doPay(activity, payInfoMap);
                            } else {
                                handleDoPayErrorCode(action, msg);
                            }
                        }
                    }, true);

        } else {
            JJRouterManager.handleMessage(125,
                    ParseUtils.parseCommonErrorCode(callRet), "");
        }
    }

    /**
     * The map must hold waresid and price as decimal integers. A missing or non-numeric value
     * makes parseInt throw; the catch only prints the error, so nothing is reported and the pay
     * screen is not opened.
     */
    private void doPay(Activity activity, Map<String, String> payInfoMap) {
        String waresid = payInfoMap.get("waresid");
        String Exorderno = payInfoMap.get("Exorderno");
        String price = payInfoMap.get("price");
        String cpprivateinfo = payInfoMap.get("cpprivateinfo");
        String appid = payInfoMap.get("appid");
        String appkey = payInfoMap.get("appkey");

        GamePayRequest gPay = new GamePayRequest();

        int intWaresId;
        int intPrice;
        try {

            // An empty notify URL is sent.
            gPay.addParam("notifyurl", "");
            gPay.addParam("appid", appid);
            intWaresId = Integer.parseInt(waresid);
            gPay.addParam("waresid", intWaresId);
            gPay.addParam("exorderno", Exorderno);
            intPrice = Integer.parseInt(price);
            gPay.addParam("price", intPrice);
            gPay.addParam("cpprivateinfo", cpprivateinfo);
///////////////////////////////////拉起支付界面///////////////////////////  

            LenovoGameApi.doPay(activity, appkey, gPay, new IPayResult() {
                @Override
                public void onPayResult(int resultCode, String signValue, String resultInfo) {
                    // SDK code 1001 is reported as success with resultInfo and 1003 as 202. Every
                    // other code goes through handleChannelDoPayErrorCode with a fixed failure
                    // message.
                    if (1001 == resultCode) {
                        JJRouterManager.handleMessage(125, 0, resultInfo);
                    } else if (1003 == resultCode) {
                        JJRouterManager.handleMessage(125,
                                202, "");
                    } else {
                        handleChannelDoPayErrorCode(resultCode, "支付失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRealNameInfo(final Activity activity) {

        // Both values are set together only by a successful partner login. Without them the query
        // fails with 130 and 1 and the SDK is never called.
        if (StringUtils.isEmptyString(mToken) || StringUtils.isEmptyString(channelUid)) {
            JJRouterManager.handleMessage(130,
                    1, "please login first!");
        } else {
            checkRealInfo(activity);
        }
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // mToken is passed without checking for a login first. Any data other than the string "1",
        // including null (which String.valueOf turns into "null"), is reported as failure.
        LenovoGameApi.doRegistRealAuth(activity, mToken, forceRealName, new IAuthResult() {
            @Override
            public void onFinished(boolean isSuccess, String data) {
                boolean ret = isSuccess;
                LogUtils.logI(TAG, "doRegistRealAuth result->ret:" + ret + " data:" + data);
                if (ret) {
                    boolean isReal = String.valueOf(data).equals("1");
                    LogUtils.logI(TAG, "doRegistRealAuth isReal->" + isReal);
                    if (!isReal) {
                        JJRouterManager.handleMessage(132,
                                1, "Channel registRealAuth failed!");
                    } else {
                        JJRouterManager.handleMessage(132, 0,
                                "auth realname success!");
                    }
                } else {
                    JJRouterManager.handleMessage(132,
                            1, "Channel registRealAuth failed!");
                }
            }
        });
    }

    private void checkRealInfo(final Activity activity) {
        // Every outcome is reported under 130. Data other than "1" gives 301, an SDK failure gives
        // 1, and a verified user goes on to requestAge, whose handler sends the final 130 result.
        LenovoGameApi.doCheckRealAuth(activity, mToken, new IAuthResult() {
            @Override
            public void onFinished(boolean isSuccess, String data) {
                boolean ret = isSuccess;
                LogUtils.logI(TAG, "doCheckRealAuth result->ret:" + ret + " data:" + data);
                if (ret) {
                    boolean isReal = String.valueOf(data).equals("1");
                    LogUtils.logI(TAG, "doCheckRealAuth isReal->" + isReal);
                    if (!isReal) {
                        JJRouterManager.handleMessage(130, 301, "need auth realname first!");
                    } else {
                        requestAge(activity, channelUid);
                    }
                } else {
                    JJRouterManager.handleMessage(130,
                            1, "Channel CheckRealAuth failed!");
                }
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        // Reports 129 with 0 whatever isSuccess the SDK returns.
        LenovoGameApi.doQuit(activity, new IAuthResult() {
            @Override
            public void onFinished(boolean isSuccess, String data) {
                JJRouterManager.handleMessage(129, 0, "");
            }
        });
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always declines with 133 and 321 without calling the SDK.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum channelInfo) {
        // 判断渠道是否支持某功能
        boolean bRet = false;
        switch (channelInfo) {
            case SUPPORT_EXIT_UI:
                bRet = true;
                break;
            default:
                break;
        }

        return bRet;
    }
}
