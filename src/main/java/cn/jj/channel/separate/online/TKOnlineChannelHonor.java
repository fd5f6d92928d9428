/*
 * Connects the app's login, payment, role reporting and exit flows to the GCJointSdk game SDK and
 * its in-app purchase client, and reports each outcome to the router as a numbered message.
 * initInApplication reads the app id and CP id from the config JSON, and onCreate reads the
 * partner id from manifest meta-data. channelLogin calls honorInit, and the init success callback
 * passes the token, openid and unionId to checkJJLogin, which logs in through jjCoreMgr. doPay
 * places an order through jjCoreMgr and then orderWithPMS opens the SDK pay page; an
 * unconsumed-order error leads to obtainOwnedPurchases, notifyBoughtInfo and consume. Static
 * fields keep the activity, ids, paging token and last login time across instances.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.AntiAddictionCallback;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.OnFailureListener;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initFlag, loginProcessiong, jjCoreMgr, upLoadMsgTag and the handle* and upload helpers are not
 * declared in this class; this class only sets and reads them.
 */
public class TKOnlineChannelHonor extends TKChannelAbstract {
    private static final String TAG = "TK_OnlineChannelHonor";
    /**
     * Set only by channelLogin and read by uploadUserInfo to reach the UI thread, so role
     * reporting needs an earlier channelLogin call.
     */
    private static Activity mActivity;

    /**
     * Filled from the honorappid and honorcpid keys of the init JSON, with null passed as the
     * fallback; honorInit hands both to AppParams.
     */
    private static String honorAppId = "";
    private static String cpId = "";
    /**
     * Read from manifest meta-data in onCreate, with the current value (0 at first) as the
     * fallback, and sent as PartnerID in the partner login JSON.
     */
    private int partnerId;

    /**
     * Paging token from the last owned-purchases query, passed into the next query; it starts
     * null, and because it is static, paging carries over between calls and instances.
     */
    private static String honorContinueToken;

    /**
     * Time in milliseconds of the last accepted channelLogin call, used to turn away calls that
     * come within 2000 ms of it.
     */
    private static long lastLoginTime = 0;


    @Override
    public void initInApplication(Application application, String json) {
        super.initInApplication(application, json);
        LogUtils.logI(TAG, "honorSDK V2.0.7.301");
        LogUtils.logI(TAG, "json:" + json);
        honorAppId = JSONUtils.getString(json, "honorappid", null);
        cpId = JSONUtils.getString(json, "honorcpid", null);
        // Registers the Application with the SDK here; GCJointSdk.init itself runs only later,
        // from honorInit.
        GCJointSdk.setApplication(application);
        // Reports message 120 with code 0 on every call, before the SDK has been initialized.
        handleCommonCallBack(120, 0, "");
        // Assigns this class's TAG to the inherited upLoadMsgTag field.
        upLoadMsgTag = TAG;
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Posts message 121 with code 0 to the router once the splash activity starts.
        JJRouterManager.handleMessage(121, 0, "");
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        partnerId = PackageUtils.getApplicationMetaData(activity).getInt(
                "cn.jj.channel.sdk.partner.id", partnerId);
    }

    /**
     * Builds the SDK parameters, then on the UI thread logs the core out, marks a login as running
     * and starts GCJointSdk.init; login continues only from the init callback, whose success
     * result carries the user's token, openid and unionId.
     */
    private void honorInit(Activity activity) {
        LogUtils.logI(TAG, "honorAppId:" + honorAppId);
        // setShowReconfirmLoginDialog(true) and the anti-addiction callback are the same for every
        // init; only the two ids come from config.
        final AppParams appParams =
                new AppParams.Builder().setAppId(honorAppId)
                        .setCpId(cpId)
                        .setShowReconfirmLoginDialog(true)
                        .setAntiAddictionCallback(new AntiAddictionCallback() {
                            // 防沉迷要求退出时结束进程
                            @Override
                            public void onExit() {
                                System.exit(0);
                            }
                        })
                        .build();

        // All SDK init work runs on the UI thread of the activity passed in.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends any existing core session with logout(0) before the new channel login
                // begins.
                jjCoreMgr.logout(0);
                // loginProcessiong is set here and never cleared in this class; channelLogin
                // refuses new attempts while it is true.
                loginProcessiong.set(true);
                GCJointSdk.init(appParams, new APICallback() {
                    @Override
                    public void onSuccess(String s) {
                        String token = "";// 联运sdk返回
                        String openid = "";// 用户openid
                        String unionId = "";
                        LogUtils.logI(TAG, "init success");

                        // getString throws on the first missing key, and the catch only prints the
                        // trace, so earlier values are kept and the rest stay empty; for example,
                        // a result with token and openid but no unionId logs in with unionId "".
                        try {
                            JSONObject jsonResult = new JSONObject(s);
                            token = jsonResult.getString("token");
                            openid = jsonResult.getString("openid");
                            unionId = jsonResult.getString("unionId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // initFlag becomes true even when parsing failed, and that lets
                        // uploadUserInfo and exit call the SDK.
                        initFlag.set(true);
                        LogUtils.logI(TAG, "到JJ登录");
                        checkJJLogin(openid, token, unionId);
                    }

                    @Override
                    public void onFailure(int code, String s) {
                        LogUtils.logE(TAG, "code:" + code + " errorMessage:" + s);
                        // Codes 10009, 10021 and 107021, and the 207xxx and 307001–307003 group,
                        // clear initFlag and report flag 101; 10008 and 10011 report 3; the next
                        // group reports 102; 307004 reports 107; any other code goes to
                        // handleChannelLoginErrorCode with the SDK message.
                        switch (code) {
                            case 10009:
                            case 10021:
                            case 107021: {
                                initFlag.set(false);
                                handleLoginFlag(122, 101, "");
                                break;
                            }
                            case 207013:
                            case 207014:
                            case 207015:
                            case 207016:
                            case 307001:
                            case 307002:
                            case 307003: {
                                initFlag.set(false);
                                handleLoginFlag(122, 101, "");
                                break;
                            }
                            // These codes and the ones below leave initFlag as it is, unlike the
                            // two groups above.
                            case 10008:
                            case 10011: {
                                handleLoginFlag(122, 3, "");
                                break;
                            }
                            case 200070:
                            case 202002:
                            case 202012:
                            case 203002: {
                                handleLoginFlag(122, 102, "");
                                break;
                            }
                            case 307004: {
                                handleLoginFlag(122, 107, "");
                                break;
                            }
                            default: {
                                handleChannelLoginErrorCode(code, s);
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports the channel login to the server, then asks jjCoreMgr to log in with the partner
     * JSON; a return of 0 only means the request was accepted, and the result arrives later
     * through the callback registered for message 10104.
     */
    private void checkJJLogin(String openid, String token, final String unionId) {
        uploadMsgToServer("channelLogin", "tk_channel_login",
                String.format(Locale.US, "channel login success, openId:%s,unionId:%s", openid, unionId), 0);
        String loginParams = getParamForPartnerLogin(openid, token, unionId);
        LogUtils.logI(TAG, "loginWithPartnerUser, openId:" + openid);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (0 == ret) {
            JJRouterManager.addCallback(10104,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int errCode, String result) {
                            LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                            // Core errors 1306 and 1 both map to flag 105; any other errCode,
                            // including 0, is passed on unchanged as the flag, together with the
                            // core's result text.
                            int flag = errCode;
                            if (errCode == 1306) {
                                flag = 105;
                            } else if (errCode == 1) {
                                flag = 105;
                            }
                            handleLoginFlag(122, flag, result);
                        }
                    }, true);
        } else {
            // A non-zero synchronous return is translated by ParseUtils.parseCommonErrorCode and
            // reported at once, and no 10104 callback is registered.
            int flag = ParseUtils.parseCommonErrorCode(ret);
            handleLoginFlag(122, flag, "内核登录同步错误");
        }
    }

    /**
     * Builds the loginWithPartnerUser JSON: unionId is PartnerUserID, openid is OpenID, the SDK
     * token goes in strParam1, IsSPA is true, and every other field is an empty string or 0. If
     * put throws, the fields added so far are still returned.
     */
    private String getParamForPartnerLogin(String openid, String token, String unionId) {
        JSONObject params = new JSONObject();
        try {
            params.put("PartnerUserID", unionId);
            params.put("PartnerID", partnerId);// 合作商ID
            params.put("ProductID", "");
            params.put("SessionID", "");
            params.put("Timestamp", "");
            params.put("MD5", "");
            params.put("OpenID", openid);
            params.put("Nickname", "");
            params.put("LoginName", "");
            params.put("Password", "");
            params.put("SMSCheckCode", "");
            params.put("SMSLongCode", "");
            params.put("SMSAccID", 0);
            params.put("dwParam1", 0);
            params.put("dwParam2", 0);
            params.put("strParam1", token);
            params.put("strParam2", "");
            params.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            final String roleId = jsonObject.optString("roleId", "");
            final String roleName = jsonObject.optString("roleName", "");
            final int roleLevel = jsonObject.optInt("roleLevel", 0);
            final String areaId = jsonObject.optString("areaId", "");
            final String areaName = jsonObject.optString("areaName", "");
            final String chapter = jsonObject.optString("chapter", "");

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // initFlag is set true only by the init success callback in this class; before
                    // that, no report is made and failure is sent.
                    if (initFlag.get()) {
                        UserGameInfoParam param = new UserGameInfoParam(
                                roleId, roleName, roleLevel, areaId, areaName,
                                chapter, new HashMap<String, String>());
                        GCJointSdk.reportUserGameInfoData(param, new APICallback() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtils.logI(TAG, "uploadUserInfo success");
                                JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
                            }

                            @Override
                            public void onFailure(int code, String s) {
                                LogUtils.logI(TAG, "uploadUserInfo failed");
                                JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
                            }
                        });
                    } else {
                        LogUtils.logI(TAG, "sdk is not init, uploadUserInfo failed");
                        JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logI(TAG, "uploadUserInfo failed." + e.getMessage());
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void channelLogin(Activity activity, int loginType) {
        mActivity = activity;
        uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
        if (System.currentTimeMillis() - lastLoginTime > 2000 && !loginProcessiong.get()) {
            // The time is updated only for accepted calls, so rejected taps do not push the window
            // forward.
            lastLoginTime = System.currentTimeMillis();
            honorInit(activity);
        } else {
            handleLoginFlag(122, 103, "");
        }
    }

    @Override
    public void exit(final Activity activity) {
        LogUtils.logI(TAG, "GCJointSdk.onExit is call");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initFlag.get()) {
                    GCJointSdk.exit(activity, new ExitCallback() {
                        @Override
                        public void onExit(int flag) {
                            // SDK flags 0 and 2 map to code 1, flag 1 and any unknown flag map to
                            // 0, and flag 3 maps to 2.
                            switch (flag) {
                                case 0:
                                case 2: {
                                    handleCommonCallBack(129, 1, "");
                                    break;
                                }
                                case 1: {
                                    handleCommonCallBack(129, 0, "");
                                    break;
                                }
                                case 3: {
                                    handleCommonCallBack(129, 2, "");
                                    break;
                                }
                                default: {
                                    handleCommonCallBack(129, 0, "");
                                    break;
                                }
                            }
                        }
                    });
                } else {
                    LogUtils.logI(TAG, "sdk is not init, exit");
                    JJRouterManager.handleMessage(129, 2, "");
                }
            }
        });
    }

    @Override
    public void doPay(final Activity activity, String payParam) {
        String placeOrderParam = combineDoPayJSON(fillPayParams(payParam), 828, 1002);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        if (TextUtils.isEmpty(placeOrderParam)) {
            JJRouterManager.handleMessage(125, 5, "param error");
        } else {
            // A return of 0 only means the request was accepted; the order result comes through
            // the 10152 callback registered next.
            int ret = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
            LogUtils.logI(TAG, "jjCoreMgr payOrderForVirtualGoods ret:" + ret);
            if (0 == ret) {
                JJRouterManager.addCallback(10152,
                        new IGeneralCallback() {
                            @Override
                            public void onMsgResp(int errCode, String rspJSON) {
                                if (errCode == 0) {
                                    try {
                                        // PayInfo is a string of key=value pairs joined by &,
                                        // which orderWithPMS splits.
                                        String prepayId = JSONUtils.getString(rspJSON, "PayInfo", "");
                                        LogUtils.logI(TAG, "payInfo:" + prepayId);
                                        orderWithPMS(activity, prepayId);
                                    } catch (Exception e) {
                                        handleDoPayFlag(125, 205, "jj place order exception");
                                    }
                                } else {
                                    handleDoPayErrorCode(errCode, rspJSON);
                                }
                            }
                        }, true);
            } else {
                int flag = ParseUtils.parseCommonErrorCode(ret);
                handleDoPayFlag(125, flag, "");
            }
        }

    }

    /**
     * Splits PayInfo, for example
     * productId=p1&productType=0&developerPayload=o9&needSandboxTest=0, into an SDK order request;
     * developerPayload is set as both the business order number and the payload.
     */
    private void orderWithPMS(final Activity activity, String prepayId) {
        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(prepayId, "&", "=");
        if (null == payInfoMap) {
            handleDoPayFlag(125, 1, "please pay again");
            return;
        }
        String productId = payInfoMap.get("productId");
        // Integer.parseInt throws on a missing or non-numeric value, and doPay's catch reports
        // that as flag 205.
        final int productType = Integer.parseInt(payInfoMap.get("productType"));
        String developerPayload = payInfoMap.get("developerPayload");
        int needSandboxTest = Integer.parseInt(payInfoMap.get("needSandboxTest"));
        // 1.下单接口
        ProductOrderIntentReq productOrderIntentReq = new ProductOrderIntentReq();
        productOrderIntentReq.setProductId(productId);
        productOrderIntentReq.setProductType(productType);
        productOrderIntentReq.setBizOrderNo(developerPayload);
        productOrderIntentReq.setDeveloperPayload(developerPayload);
        productOrderIntentReq.setNeedSandboxTest(needSandboxTest);
        LogUtils.logI(TAG, "productOrderIntentReq:" + productOrderIntentReq.toString());
        // 2.拉起支付页
        GCJointSdk.launchPayFlow(activity, productOrderIntentReq, new IapClient.QuickPayCallback() {
            @Override
            public void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo purchaseProductInfo) {
                LogUtils.logI(TAG, "充值成功");
                handleDoPayFlag(125, 0, "支付成功");
            }

            @Override
            public void onFail(ApiException e) {
                // Error 10406 starts the re-delivery path with the same product type; any
                // exception while starting it is reported with code 10406 and the exception text.
                switch (e.errorCode) {
                    case 10406: {
                        // 说明产品存在待消耗订单；
                        try {
                            obtainOwnedPurchases(activity, productType);
                        } catch (Exception e1) {
                            handleChannelDoPayErrorCodeAndLog(e.errorCode, "补单发生异常：" + e1.getMessage());
                        }
                        break;
                    }
                    case 80001:
                    case 800010: {
                        // 用户取消
                        handleDoPayFlag(125, 202, "user cancel");
                        break;
                    }
                    // Any other SDK error is passed on with its own code and message.
                    default: {
                        handleChannelDoPayErrorCodeAndLog(e.errorCode, e.message);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 补单：查询已购买的商品并逐个通知服务端发货
     *
     * @param context
     * @param productType 商品类型
     */
    private void obtainOwnedPurchases(final Activity context, final int productType) {
        // Fetches one page of owned purchases for the product type, starting from the stored
        // paging token, and saves the returned token for the next call.
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setProductType(productType);
        ownedPurchasesReq.setContinuationToken(honorContinueToken);
        GCJointSdk.obtainOwnedPurchases(ownedPurchasesReq).addOnSuccessListener(
                new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                        honorContinueToken = ownedPurchasesResult.getContinueToken();
                        List<String> signList = ownedPurchasesResult.getSigList();
                        List<String> purchaseList = ownedPurchasesResult.getPurchaseList();
                        Log.d(TAG, ownedPurchasesResult.toString());
                        // The payment callback gets code 10406 with an in-progress message before
                        // any item is synced; later sync results are only logged and sent to the
                        // server, not reported to the payment caller.
                        handleChannelDoPayErrorCodeAndLog(10406, "补单正在进行中");
                        // Purchase data and signatures are paired by index, with one server sync
                        // for each owned purchase.
                        for (int i = 0; i < signList.size(); i++) {
                            notifyBoughtInfo(context, purchaseList.get(i), signList.get(i));
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(ApiException e) {
                String message = String.format(
                        Locale.US,
                        "obtainOwnedPurchases code: %d,msg %s",
                        e.errorCode, e.message);
                handleChannelDoPayErrorCodeAndLog(10406, message);
            }
        });
    }

    /**
     * Sends one purchase and its signature to the server under page honor_sync; if the server
     * returns 0, the info string decides consumption. For example, purchaseToken=t1&needConsume=1
     * leads to consume("t1"), while needConsume=0 skips consume.
     */
    private void notifyBoughtInfo(Activity activity, String originData, String sign) {
        JSONObject params = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("originData", originData);
            data.put("sign", sign);
            params.put("page", "honor_sync");
            params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logAndSendMsgToServer("paySISyncCommonInfo params:" + params.toString());
        // A return of 0 only means the sync request was accepted; the server's answer arrives
        // through message 10301.
        int ret = jjCoreMgr.paySISyncCommonInfo(params.toString());
        if (ret == 0) {
            JJRouterManager.addCallback(10301, new IGeneralCallback() {
                @Override
                public void onMsgResp(int resultCode, String resultInfo) {
                    LogUtils.logI(TAG, "paySISyncCommonInfo result：" + resultCode
                            + "  resultInfo:" + resultInfo);
                    if (resultCode == 0) {
                        LogUtils.logI(TAG, "服务端发货成功");
                        String info = JSONUtils.getString(resultInfo, "info", "");
                        logAndSendMsgToServer("paySISyncCommonInfo return :" + info);
                        Map<String, String> paySISyncInfo = SimpleCmdUtils.parseParams(info, "&", "=");
                        LogUtils.logI(TAG, "paySISyncInfo:" + JSONUtils.createJSONString(paySISyncInfo));
                        String purchaseToken = paySISyncInfo.get("purchaseToken");
                        int needConsume = Integer.parseInt(paySISyncInfo.get("needConsume"));
                        if (needConsume == 1) {
                            consume(purchaseToken);
                        }
                    } else {
                        String log = String.format(Locale.US, "服务端补单发货失败，code:%d,msg:%s", resultCode, resultInfo);
                        logAndSendMsgToServer(log);
                    }

                }
            }, true);
        } else {
            // A non-zero synchronous return is only logged; nothing is retried or reported to the
            // payment caller.
            LogUtils.logI(TAG, "paySISyncCommonInfo 同步返回错误！");
        }
    }


    /**
     * Asks the SDK to consume the purchase named by the server-supplied token; success and failure
     * are only logged and sent to the server, with no router message.
     */
    private void consume(String purchaseToken) {
        ConsumeReq consumeRequest = new ConsumeReq();
        consumeRequest.setPurchaseToken(purchaseToken);
        GCJointSdk.consumeProduct(consumeRequest).addOnSuccessListener(
                new OnSuccessListener<ConsumeResult>() {
                    @Override
                    public void onSuccess(ConsumeResult consumeResult) {
                        String consumeData = consumeResult.getConsumeData();
                        String consumeDataSig = consumeResult.getConsumeDataSig();
                        logAndSendMsgToServer(String.format(Locale.US,
                                "consume result: consumeData %s,consumeDataSig %s",
                                consumeData, consumeDataSig));
                    }

                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(ApiException e) {
                int code = e.getErrorCode();
                String message = e.getMessage();
                logAndSendMsgToServer(String.format(Locale.US,
                        "addOnFailureListener result: errorCode %d,message %s",
                        code, message));
            }
        });
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Answers message 130 with code 0 and isIgnore set to true, without asking the SDK.
        JSONObject params = new JSONObject();
        try {
            params.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, params.toString());
    }

    @Override
    public void authRealName(Activity activity) {
        // Runs the base behavior, then always answers message 132 with code 311.
        super.authRealName(activity);
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void logout(Activity activity) {
        // After the base logout, message 128 is sent with code 231; the SDK is not called.
        super.logout(activity);
        LogUtils.logI(TAG, "logout is call");
        JJRouterManager.handleMessage(128, 231, "");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always answers message 133 with code 321, without calling the SDK.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        // Only SUPPORT_EXIT_UI is reported as supported, which matches exit's use of the SDK
        // dialog.
        switch (supportType) {
            case SUPPORT_EXIT_UI:
                return true;
            default:
                return false;
        }
    }
}
