/*
 * Provides the base implementation that concrete channel classes extend, with empty lifecycle
 * hooks and shared request, goods-list, payment-parameter and result-reporting logic. Most request
 * methods hand work to jjCoreMgr; a return code of 0 registers a one-shot JJRouterManager callback
 * that forwards the later result under a message type, and any other code is mapped with
 * ParseUtils.parseCommonErrorCode and reported at once. Goods data goes from queryPayConf through
 * parseGoodsResult and getInnerGoodsList into the cached goodsList string, which is also saved and
 * reloaded for fillPayParams and getProductDetails. The handle* helpers update the shared
 * AtomicBoolean state before reporting. initInApplication must run first, because mContext,
 * jjCoreMgr and reporter start as null.
 */
package cn.jj.channel.separate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import cn.jj.channel.ChannelMgrImpl;
import cn.jj.channel.manager.DialogManager;
import cn.jj.channel.reporter.Reporter;
import cn.jj.channel.utils.JsonUtils;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.JJCoreManager;
import cn.jj.sdkcomcore.utils.JJOPSerConfigDataUtils;
import cn.jj.sdkcomcore.utils.PayConfUtils;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.DeviceUtils;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;
import cn.jj.unioncore.inter.ITKChannel;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;
import cn.jj.webpage.TKWebPageManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses override only the hooks their channel needs; methods left as they are either do
 * nothing or report a fixed default through JJRouterManager.
 */
public abstract class TKChannelAbstract implements ITKChannel {
    private final String TAG = "TK_ChannelAbstract";
    /**
     * Used as the Message.what value that getRequestTokenFormWeb posts, so the caller's Handler
     * can tell the token reply apart from its other messages.
     */
    protected final int REQUEST_SSOTOKEN_FROM_WEB = 1000;
    /**
     * Application context, set only in initInApplication; the goods cache, the reflective uploads
     * and the web requests all read it.
     */
    private Context mContext;
    /**
     * Cached goods list as a JSON array string; while it is empty the getGoodsList* methods query
     * jjCoreMgr, and once it is filled they return or skip using the cached value.
     */
    protected String goodsList = null;
    /**
     * jj包管理类。
     */
    public JJCoreManager jjCoreMgr = null;
    /**
     * 统计类。
     */
    private Reporter reporter;
    /**
     * When true, the goods-list methods, setRealIDInfo and closeAccount return without doing
     * anything or sending any message.
     */
    protected boolean isRalleViaChannel = false;
    /**
     * Shared state flags. handleLoginFlag sets loginFlag from the result code and clears
     * loginProcessiong, and handleInitFlag does the same for initFlag and initProcessing; this
     * class never sets loginSwitching or logoutFlag itself.
     */
    public AtomicBoolean loginFlag = new AtomicBoolean(false);
    public AtomicBoolean loginProcessiong = new AtomicBoolean(false);
    public AtomicBoolean initFlag = new AtomicBoolean(false);
    public AtomicBoolean loginSwitching = new AtomicBoolean(false);
    /**
     * uploadExceptionCheck records that the server switch has been read, and uploadExceptionFlag
     * holds that switch; together they gate the int variant of uploadMsgToServer.
     */
    public AtomicBoolean uploadExceptionFlag = new AtomicBoolean(false);
    public AtomicBoolean uploadExceptionCheck = new AtomicBoolean(false);
    /**
     * Static, so one value is shared by every instance; it is sent as the "channel" field of each
     * uploaded event map.
     */
    public static String upLoadMsgTag = "TK_ChannelAbstract";
    public AtomicBoolean initProcessing = new AtomicBoolean(false);
    public AtomicBoolean logoutFlag = new AtomicBoolean(false);

    @Override
    public void channelLogin(Activity activity, int loginType) {

    }

    @Override
    public void initInApplication(Application application, String appInfo) {
        // The application context is kept rather than the Application, and the same context is
        // passed to both singletons so later calls such as logAndSendMsgToServer reach the same
        // JJCoreManager.
        mContext = application.getApplicationContext();
        jjCoreMgr = JJCoreManager.getInstance(mContext);
        reporter = Reporter.getInstance(mContext);
    }

    @Override
    public void initInSplashActivity(Activity activity) {

    }

    @Override
    public void initInSplashActivity(Activity activity, int marketID) {

    }

    @Override
    public void commonInvoke(Activity activity, int apiType, String param, ITKChannelCallback iTKChannelCallback) {
        LogUtils.logI(TAG, "commonInvoke");
        iTKChannelCallback.onMsgResp(1, "");
    }

    @Override
    public Object commonInvokeSync(Activity activity, int apiType, String param) {
        LogUtils.logI(TAG, "commonInvokeSync");
        if (apiType == 1001) {
            return true;
        }
        return 1;
    }

    @Override
    public void uninit() {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void authRealName(Activity activity) {

    }

    @Override
    public void disableOAID() {
        // Needs initInApplication first; otherwise jjCoreMgr is still null.
        jjCoreMgr.disableOAID();
    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void getOIDRequestToken() {
        // A return of 0 only means the request was accepted; the token itself arrives later
        // through router callback 10120 and is forwarded as message 20 with the same code and
        // content.
        int ret = jjCoreMgr.getAOSToken();
        if (ret == 0) {
            JJRouterManager.addCallback(10120, new IGeneralCallback() {

                @Override
                public void onMsgResp(int retCode, String resultContent) {
                    Log.i(TAG, "oid token:" + retCode);
                    JJRouterManager.handleMessage(20, retCode, resultContent);
                }
            }, true);
        } else {
            // A synchronous failure is both uploaded as an exception message and reported on
            // message 20 with the mapped code and an empty body.
            logAndSendMsgToServer("jj同步错误, getOIDRequestToken: code:"+ret);
            JJRouterManager.handleMessage(20, ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    @Override
    public void uploadUserInfo(String params) {
        // Default for channels with no role upload: message 126 with code 0 is sent at once
        // without contacting any server.
        JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void doPay(Activity activity, String param) {

    }

    @Override
    public void gamePause(Activity activity) {

    }

    @Override
    public void getGameOnlineTime(Activity activity) {

    }

    @Override
    public void getRealNameInfo(Activity activity) {

    }

    @Override
    public void getGoodsList(int marketID) {
        // Differs from getGoodsListJson in the queryPayConf arguments (two arguments, 6) and in
        // logging marketID only when the early return is not taken.
        if (!isRalleViaChannel) {// 九维道不需要获取商品列表
            LogUtils.logE(TAG, "getGoodsList marketID:" + marketID);
            // Cache check: with goodsList already set, message 124 with code 0 is sent at once and
            // no query is made; the cache is filled by parseGoodsResult or
            // fillPayParams/getProductDetails.
            if (StringUtils.isEmptyString(goodsList)) {
                int ret = jjCoreMgr.queryPayConf(marketID,
                        6);
                if (ret == 0) {
                    // Callback 10151 receives the asynchronous reply; parseGoodsResult turns it
                    // into the flattened list, caches it and sends message 124.
                    JJRouterManager.addCallback(
                            10151,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    parseGoodsResult(ret, result);
                                }
                            }, true);
                } else {
                    // A non-zero synchronous code is mapped and reported on message 124 so the
                    // caller still gets exactly one answer.
                    JJRouterManager
                            .handleMessage(
                                    124,
                                    ParseUtils
                                            .parseCommonErrorCode(ret), "");
                }
            } else {
                JJRouterManager.handleMessage(124,
                        0, goodsList);
            }
        }
    }

    @Override
    public void getGoodsListJson(int marketID) {
        LogUtils.logE(TAG, "getGoodsListJson marketID:" + marketID);
        if (!isRalleViaChannel) {// 九维道不需要获取商品列表
            if (StringUtils.isEmptyString(goodsList)) {
                LogUtils.logI(TAG, "getGoodsListJson marketID:" + marketID + " payVersion:1 聚合渠道SDK代号:100202");
                // Three-argument query with 1 and 100202; the log line above labels these values,
                // and the reply path is the same as in getGoodsList.
                int ret = jjCoreMgr.queryPayConf(marketID, 1, 100202);
                if (ret == 0) {
                    JJRouterManager.addCallback(10151, new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    parseGoodsResult(ret, result);
                                }
                            }, true);
                } else {
                    JJRouterManager.handleMessage(124, ParseUtils.parseCommonErrorCode(ret), "");
                }
            } else {
                JJRouterManager.handleMessage(124, 0, goodsList);
            }
        }

    }

    @Override
    public void getGoodsListForSave(int marketID) {
        if (!isRalleViaChannel) {// 九维道不需要获取商品列表
            LogUtils.logE(TAG, "getGoodsListForSave marketID:" + marketID);
            if (StringUtils.isEmptyString(goodsList)) {
                LogUtils.logI(TAG, "getGoodsListJson marketID:" + marketID + " payVersion:1 聚合渠道SDK代号:100202");
                int ret = jjCoreMgr.queryPayConf(marketID, 1, 100202);
                if (ret == 0) {
                    JJRouterManager.addCallback(
                            10151,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    parseGoodsResult(ret, result);
                                }
                            }, true);
                } else {
                    // Unlike getGoodsList, no message 124 is sent here, so a caller waiting on 124
                    // gets no answer for this failure.
                    LogUtils.logE(TAG, "getGoodsListForSave jjCoreMgr queryPayConf failed.ret:" + ParseUtils.parseCommonErrorCode(ret));
                }
            }
        }
    }

    @Override
    public void getGoodsListForSaveJson(int marketID) {
        if (!isRalleViaChannel) {// 九维道不需要获取商品列表
            LogUtils.logE(TAG, "getGoodsListForSave marketID:" + marketID);
            if (StringUtils.isEmptyString(goodsList)) {
                int ret = jjCoreMgr.queryPayConf(marketID,
                        6);
                if (ret == 0) {
                    JJRouterManager.addCallback(
                            10151,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    parseGoodsResult(ret, result);
                                }
                            }, true);
                } else {
                    LogUtils.logE(TAG, "getGoodsListForSave jjCoreMgr queryPayConf failed.ret:" + ParseUtils.parseCommonErrorCode(ret));
                }
            }

        }
    }

    /**
     * 用商品列表中对应商品的字段，补全支付参数中缺少的字段。
     *
     * @param configUser
     */
    public String fillPayParams(String configUser) {
        // Falls back to the input string whenever the goods entry is not found or any JSON step
        // throws, so the caller always gets usable pay parameters back.
        String bodyJson = configUser;

        // Fields copied from the matching goods entry; they match the keys getInnerGoodsList
        // writes, so a cached entry can supply each of them.
        String[] params = {"GoodsID", "GoodsName", "GoodsAmount", "MoneyAmount",
                "QuotationType", "PayMethodID", "PayChannelID", "ECASchemeID",
                "ECASchemeContent", "MoneyType", "MoneyName", "AppSchemeID",
                "AppSchemeContent", "CoinAmount", "ProductID", "MoneyRate",
                "ShownMoney"};
        String retParam = "";

        String goodsID = JSONUtils.getString(configUser, "GoodsID", "");
        // If the memory cache is empty, the copy saved by parseGoodsResult is loaded, so filling
        // works after a restart without a new query.
        if (StringUtils.isEmptyString(goodsList)) {
            goodsList = ConfigUtils.getPartnerGoodsList(mContext);
        }
        try {
            JSONArray jsonArray = new JSONArray(goodsList);
            for (int j = 0; j < jsonArray.length(); j++) {
                // 遍历jsonarray数组，把里面的JSON拿出来。
                JSONObject subJson = new JSONObject(jsonArray.getString(j));
                // GoodsID is compared as text: a cached entry holding the number 101 becomes "101"
                // and matches a request whose GoodsID reads as "101"; an entry without GoodsID
                // makes get throw and the input is returned unchanged.
                if (subJson.get("GoodsID").toString().equals(goodsID)) {
                    retParam = jsonArray.getString(j);
                    break;
                }
            }

            if (StringUtils.isEmptyString(retParam)){
                LogUtils.logE(TAG, "fillPayParams no find goods info for goodId " + goodsID);
                return bodyJson;
            }

            JSONObject srcJson = new JSONObject(retParam);
            JSONObject dstJson = new JSONObject(configUser);
            Map<String, String> jsonMap = JSONUtils
                    .parseKeyAndValueToMap(configUser);

            // Only missing keys are filled. Example: input {"GoodsID":"101","MoneyAmount":5} keeps
            // MoneyAmount 5, takes the other 16 keys from entry 101, and GoodsID stays "101"
            // because it is present.
            for (int index = 0; index < params.length; ++index) {
                String key = params[index];
                if (!jsonMap.containsKey(key)) {
                    // get throws if the goods entry lacks the key; the catch then drops every key
                    // added so far and the original input is returned.
                    dstJson.put(key, srcJson.get(key));
                }
            }
            bodyJson = dstJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyJson;
    }

    private String getParamsValue(String first, String second, String key) {
        String value;
        Map<String, String> jsonMap = JSONUtils.parseKeyAndValueToMap(first);
        if (!jsonMap.containsKey(key)) {
            value = JSONUtils.getString(second, key, "0");
        } else {
            value = JSONUtils.getString(first, key, "0");
        }
        return value;
    }

    /**
     * Handles the queryPayConf reply; on success the result must be a JSON object whose "PayConf"
     * field holds the pay configuration array.
     */
    protected void parseGoodsResult(int ret, String result) {
        LogUtils.logI(TAG, "retCode=" + ret, "result =" + result);
        if (ret == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The raw PayConf string is kept in appPayConfig; the converted list replaces
                // goodsList below.
                appPayConfig = jsonObject.optString("PayConf", "");
                // 防止空指针
                if (StringUtils.isEmptyString(appPayConfig)) {
                    LogUtils.logE(LogUtils.autoTag(TAG),
                            "queryPayConfResult---config is empty，result:"
                                    + result);
                    JJRouterManager.handleMessage(
                            124,
                            1, "");
                    return;
                }
                // Example: a PayConf with one pay item whose primary quotation lists two goods
                // gives a two-element array of flat goods objects.
                goodsList = new JSONArray(getInnerGoodsList(appPayConfig)).toString();
                // The list is reported before it is saved, so the listener gets the data even if
                // the save call fails.
                JJRouterManager.handleMessage(124, 0,
                        goodsList);
                ConfigUtils.savePartnerGoodsList(mContext, goodsList);
            } catch (Exception e) {
                // Any parse failure is reported as code 1 with an empty body, the same as an empty
                // PayConf.
                JJRouterManager.handleMessage(124,
                        1, "");
            }

        } else {
            // 失败情况下直接根据底层返回的错误码给出就ok了
            JJRouterManager.handleMessage(124, ret,
                    "");
        }

    }

    /**
     * Flattens the pay configuration into one JSON object per goods item; pay items without a
     * primary quotation add nothing.
     */
    private static List<JSONObject> getInnerGoodsList(String payConf) {
        final String defaultValue = "0";
        List<JSONObject> jsonElelmentList = new ArrayList<JSONObject>();
        if (StringUtils.isEmptyString(payConf)) {
            return jsonElelmentList;
        }

        // If PayConf is not a valid array, parsePayConf returns whatever items it read before the
        // error, possibly none.
        List<PayConfUtils.PayItem> payList = parsePayConf(payConf);

        for (PayConfUtils.PayItem payItem : payList) {
            PayConfUtils.QuoatationItem quoatationItem = payItem.getPrimaryQuoatation();
            if (quoatationItem == null) {
                continue;
            }
            for (PayConfUtils.GoodsItem goodsItem : quoatationItem.getGoodsTable()) {
                JSONObject goodsJsonObject = goodsItem.jsonObj;

                JSONObject jsonObj = new JSONObject();
                try {
                    // Numeric fields are read as strings with "0" as the default and stored as
                    // Integer, so a missing GoodsAmount becomes 0 and string fields default to "".
                    jsonObj.put("GoodsID", Integer.valueOf(JSONUtils.getString(goodsJsonObject, "GoodsID", defaultValue)));
                    jsonObj.put("GoodsName", JSONUtils.getString(goodsJsonObject, "GoodsName", ""));
                    jsonObj.put("GoodsAmount", Integer.valueOf(JSONUtils.getString(goodsJsonObject, "GoodsAmount", defaultValue)));
                    jsonObj.put("MoneyAmount", Integer.valueOf(JSONUtils.getString(goodsJsonObject, "MoneyAmount", defaultValue)));
                    // QuotationType and PayMethodID come from the pay item rather than the goods
                    // item, so every goods item under one pay item shares them.
                    jsonObj.put("QuotationType", Integer.valueOf(payItem.getPrimaryQuoatation().getQuotationType()));
                    jsonObj.put("ECASchemeID", Integer.valueOf(JSONUtils.getString(goodsJsonObject, "ECASchemeID", defaultValue)));
                    jsonObj.put("ECASchemeContent", JSONUtils.getString(goodsJsonObject, "ECASchemeContent", ""));
                    jsonObj.put("MoneyType", Integer.valueOf(JSONUtils.getString(goodsJsonObject, "MoneyType", defaultValue)));
                    jsonObj.put("MoneyName", JSONUtils.getString(goodsJsonObject, "MoneyName", ""));
                    jsonObj.put("PayMethodID", Integer.valueOf(payItem.getPayMethodID()));
                    jsonObj.put("AppSchemeID", Integer.valueOf(JSONUtils.getString(goodsJsonObject, "AppSchemeID", defaultValue)));
                    jsonObj.put("AppSchemeContent", JSONUtils.getString(goodsJsonObject, "AppSchemeContent", ""));
                    jsonObj.put("CoinAmount", Integer.valueOf(JSONUtils.getString(goodsJsonObject, "CoinAmount", defaultValue)));
                    jsonObj.put("ProductID", JSONUtils.getString(goodsJsonObject, "ProductID", ""));
                    jsonObj.put("MoneyRate", Integer.valueOf(JSONUtils.getString(goodsJsonObject, "MoneyRate", defaultValue)));
                    jsonObj.put("PayChannelID", Integer.valueOf(JSONUtils.getString(goodsJsonObject, "PayChannelID", defaultValue)));
                    jsonObj.put("ShownMoney",  Integer.valueOf(JSONUtils.getString(goodsJsonObject, "ShownMoney", defaultValue)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The object is added even if a put threw part-way, so the list can hold entries
                // with fewer than the 17 keys.
                jsonElelmentList.add(jsonObj);
            }
        }
        return jsonElelmentList;
    }

    /**
     * Builds one PayItem per array element in order; an empty or unparsable string gives an empty
     * list.
     */
    private static List<PayConfUtils.PayItem> parsePayConf(String payConf) {
        List<PayConfUtils.PayItem> payList = new ArrayList<PayConfUtils.PayItem>();
        if (StringUtils.isEmptyString(payConf)) {
            return payList;
        }

        try {
            JSONArray jsonArray = new JSONArray(payConf);
            for (int index = 0; index < jsonArray.length(); ++index) {
                JSONObject obj = jsonArray.getJSONObject(index);
                PayConfUtils.PayItem payItem = new PayConfUtils.PayItem(obj);
                payList.add(payItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payList;
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        // Default reports no optional feature as supported; channels with extra features override
        // this.
        return false;
    }

    @Override
    public void queryOrderStatus(String orderId, String cardNum,
                                 int payMethodID) {
        // Same accept-then-callback pattern: 0 registers callback 10154, whose reply is forwarded
        // unchanged on message 54.
        int ret = jjCoreMgr.queryPayOrderInfo(orderId, cardNum, payMethodID);
        if (ret == 0) {
            JJRouterManager.addCallback(
                    10154,
                    new IGeneralCallback() {
                        @Override
                        public void onMsgResp(int ret, String result) {
                            JJRouterManager.handleMessage(
                                    54, ret,
                                    result);
                        }
                    }, true);
        } else {
            JJRouterManager.handleMessage(
                    54, ParseUtils
                            .parseCommonErrorCode(ret), "");
        }

    }

    @Override
    public void getProductDetails(String strGoodsID) {
        // Uses the same cache fallback as fillPayParams, so details can be found from the saved
        // list.
        if (StringUtils.isEmptyString(goodsList)) {
            goodsList = ConfigUtils.getPartnerGoodsList(mContext);
        }
        String info = "";
        String retParam = "";

        // An empty goods ID is rejected before any parsing, with code 1 and a text reason on
        // message 131.
        if (StringUtils.isEmptyString(strGoodsID)) {
            info = "getProductDetails failed,input goodsId is empty！";
            LogUtils.logE(TAG, info);
            JJRouterManager.handleMessage(
                    131,
                    1, info);
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(goodsList);
            for (int j = 0; j < jsonArray.length(); j++) {
                // 遍历jsonarray数组，把里面的JSON拿出来。
                JSONObject subJson = new JSONObject(jsonArray.getString(j));
                // The matching entry is returned as its original JSON text; the first match wins
                // if IDs repeat.
                if (subJson.get("GoodsID").toString().equals(strGoodsID)) {
                    retParam = jsonArray.getString(j);
                    break;
                }
            }

            if (StringUtils.isEmptyString(retParam)) {
                info = "no find goods info for goodId " + strGoodsID;
                LogUtils.logE(TAG, info);
                JJRouterManager.handleMessage(
                        131,
                        1, info);
            } else {
                JJRouterManager.handleMessage(
                        131,
                        0, retParam);
            }
        } catch (Exception e) {
            info = "exception:" + e.getMessage();
            e.printStackTrace();
            JJRouterManager.handleMessage(
                    131, 1, info);
        }

    }

    @Override
    public void pluginInvoke(TKPluginTypeEnum PluginType, String strParam,
                             Activity activity, String rsv,
                             ITKChannelCallback Callback) {

    }

    @Override
    public void setRealIDInfo(Activity activity, int payMethodId,
                              String realIDName, String realID, int realIDType) {
        // Non-RalleVia channels reply with code 321. A RalleVia channel sends no reply at all.
        if (!isRalleViaChannel) {
            JJRouterManager.handleMessage(135,
                    321,
                    "channel donot support set real name!");
        }

    }

    @Override
    public void queryEvtInfoByTag(String params) {
        // Follows the accept-then-callback pattern, with request callback 10256 forwarded to
        // message 156.
        int ret = jjCoreMgr.queryEvtInfoByTag(params);
        if (ret == 0) {
            JJRouterManager
                    .addCallback(
                            10256,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    JJRouterManager.handleMessage(
                                            156, ret,
                                            result);
                                }
                            }, true);
        } else {
            JJRouterManager.handleMessage(
                    156,
                    ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    @Override
    public void modifyEvtInfoByTag(String params) {
        // Callback 10257 is forwarded to message 157; a synchronous failure goes to 157 with the
        // mapped code.
        int ret = jjCoreMgr.modifyEvtInfoByTag(params);
        if (ret == 0) {
            JJRouterManager
                    .addCallback(
                            10257,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    JJRouterManager.handleMessage(
                                            157, ret,
                                            result);
                                }
                            }, true);
        } else {
            JJRouterManager.handleMessage(
                    157,
                    ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    @Override
    public void sendSourceData(String param) {
        // Callback 10253 is forwarded to message 153; a synchronous failure goes to 153 with the
        // mapped code.
        int ret = jjCoreMgr.sendSourceData(param);
        if (ret == 0) {
            JJRouterManager
                    .addCallback(
                            10253,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    JJRouterManager
                                            .handleMessage(
                                                    153,
                                                    ret, result);
                                }
                            }, true);
        } else {
            JJRouterManager.handleMessage(
                    153,
                    ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    @Override
    public void queryHISIndex(String param) {
        // Callback 10254 is forwarded to message 154; a synchronous failure goes to 154 with the
        // mapped code.
        int ret = jjCoreMgr.queryHISIndex(param);
        if (ret == 0) {
            JJRouterManager
                    .addCallback(
                            10254,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    JJRouterManager.handleMessage(
                                            154,
                                            ret, result);
                                }
                            }, true);
        } else {
            JJRouterManager.handleMessage(
                    154,
                    ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    @Override
    public void commonMiscWork(String param) {
        // Callback 10135 is forwarded to message 35; a synchronous failure goes to 35 with the
        // mapped code.
        int ret = jjCoreMgr.commonMiscWork(param);
        if (ret == 0) {
            JJRouterManager
                    .addCallback(
                            10135,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    JJRouterManager.handleMessage(
                                            35,
                                            ret, result);
                                }
                            }, true);
        } else {
            JJRouterManager.handleMessage(
                    35,
                    ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    @Override
    public void statAppAccountInfo(String strParam) {
        // Callback 10255 is forwarded to message 155; a synchronous failure goes to 155 with the
        // mapped code.
        int ret = jjCoreMgr.statAppAccountInfo(strParam);
        if (ret == 0) {
            JJRouterManager
                    .addCallback(
                            10255,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    JJRouterManager
                                            .handleMessage(
                                                    155,
                                                    ret, result);
                                }
                            }, true);
        } else {
            JJRouterManager.handleMessage(
                    155,
                    ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    @Override
    public void collectInfoFromApp(String params) {
        // Callback 10258 is forwarded to message 158; a synchronous failure goes to 158 with the
        // mapped code.
        int ret = jjCoreMgr.collectInfoFromApp(params);
        if (ret == 0) {
            JJRouterManager
                    .addCallback(
                            10258,
                            new IGeneralCallback() {
                                @Override
                                public void onMsgResp(int ret, String result) {
                                    JJRouterManager
                                            .handleMessage(
                                                    158,
                                                    ret, result);
                                }
                            }, true);
        } else {
            JJRouterManager.handleMessage(
                    158,
                    ParseUtils.parseCommonErrorCode(ret), "");
        }
    }

    @Override
    public void closeAccount(final Activity activity, String params) {
        // 注销操作，不要求渠道sdk必须提供实现
        if (!isRalleViaChannel) {
            LogUtils.logI(TAG, "closeAccount...");
            // The page call's return code is passed to addCallback, which either registers the
            // listener under type 100 or, for a non-zero code, calls it at once with the mapped
            // code.
            int rc = TKWebPageManager.getInstance(mContext)
                    .openChannelJJCloseAccountPage();
            // Registered with autoRemove=false, and only when the page call returned 0.
            addCallback(rc, 100,
                    new ITKChannelCallback() {

                        @Override
                        public void onMsgResp(int errCode, String strResp) {
                            // Successful replies stay registered because autoRemove is false, so
                            // every later success is forwarded on message 134.
                            LogUtils.logI(TAG, "openChannelJJCloseAccountPage errCode:"
                                    + errCode + ", result:" + strResp);
                            if (errCode == 0) {
                                // 正常请求，保持回调一致
                                JJRouterManager.handleMessage(
                                        134, errCode,
                                        strResp);
                            } else {
                                // 如果不是正常请求，移除原有的回调
                                JJRouterManager.removeCallback(100);
                                // Code 10341 is reported to the caller as 10342 and also opens the
                                // calm-period dialog on the given activity; other errors pass
                                // through unchanged.
                                if( 10341 == errCode){
                                    JJRouterManager.handleMessage(
                                            134,
                                            10342,
                                            strResp);
                                    new DialogManager().openAccountCalmTipDialog(activity);
                                } else {
                                    JJRouterManager.handleMessage(
                                            134, errCode,
                                            strResp);
                                }
                            }
                        }
                    }, false);
        }
    }

    /**
     * 作用：Activity中特有的extract Pay部分抽取出来。
     *
     * @param goodsId
     *            商品ID
     * @param configFile
     *            配置文件
     * @return 支付内容
     */
    @SuppressWarnings("null")
    public String extractPayParam(String goodsId, String[] configFile) {
        // An empty goods ID or a null array gives an empty string.
        if (StringUtils.isEmptyString(goodsId) || configFile == null) {
            return "";
        }
        for (String tmp : configFile) {
            // Matching on the ID plus "=" keeps "12" from matching a line "123=x". Example:
            // goodsId "12" with {"11=a","12=xyz"} returns "xyz".
            if (tmp.startsWith(goodsId + "=")) {
                return tmp.substring((goodsId + "=").length());
            }
        }
        return "";
    }

    /**
     * 把宿主应用业务数据追加到jj支付内容中。
     *
     * @param payParams
     *            支付信息
     * @param outParam
     *            业务数据
     * @return 追加业务数据后的支付信息。
     */
    public String appendPartnerUserInfoParam(String payParams, String outParam) {
        // Returns "" if payParams is not a JSON object. Example: {"GoodsID":1} with "abc" gives
        // {"GoodsID":1,"OuterParam":"abc"}; an existing OuterParam is replaced.
        String partnerParam = "";
        try {
            JSONObject jsonObject = new JSONObject(payParams);
            jsonObject.put("OuterParam", outParam);
            partnerParam = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return partnerParam;
    }

    /**
     * 把宿主应用的user id追加到jj支付内容中。
     *
     * @param payParams
     *            支付内容
     * @param partnerUserId
     *            宿主应用user ID
     * @return 添加PartnerUserID参数后的，充值内容，如果返回为空，证明充值附加User ID失败。
     */
    public String appendPartnerUserIDParam(String payParams,
                                           String partnerUserId) {
        // Same contract as appendPartnerUserInfoParam but for key PartnerUserID: an empty result
        // means payParams could not be parsed.
        String partnerParam = "";
        try {
            JSONObject jsonObject = new JSONObject(payParams);
            jsonObject.put("PartnerUserID", partnerUserId);
            partnerParam = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return partnerParam;
    }

    /**
     * 作用：把渠道类型追加到付款内容中。
     *
     * @param payParams
     *            付款内容
     * @param sdkType
     *            渠道类型
     * @return 返回追加到付款内容
     */
    public String appendPartnerPayType(String payParams, int sdkType) {
        // Adds PartnerSdkType as a number; the result is "" when payParams is not a JSON object.
        String partnerParam = "";
        try {
            JSONObject jsonObject = new JSONObject(payParams);
            jsonObject.put("PartnerSdkType", sdkType);
            partnerParam = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return partnerParam;
    }

    public String combineDoPayJSON(String payParams, int sdkId, int flag) {
        String sdkPayParam;
        try {
            // Example: {"GoodsID":1} with sdkId 3 and flag 2 gives
            // {"GoodsID":1,"ExpandPayParam":{"pay_product_id":3,"pay_method_type":2,"sdk_type":100202}}.
            JSONObject originJson = new JSONObject(payParams);
            // ExpandPayParam is read with a new empty object as the default, and the three keys
            // are then added to or overwritten in it.
            JSONObject sdkJson = JsonUtils.getJSONObject(originJson, "ExpandPayParam", new JSONObject());
            sdkJson.put("pay_product_id", sdkId);
            sdkJson.put("pay_method_type", flag);
            // 聚合SDK类型
            sdkJson.put("sdk_type", 100202);
            originJson.put("ExpandPayParam", sdkJson);
            sdkPayParam = originJson.toString();
        } catch (JSONException e) {
            // An unparsable payParams yields "", which callers must treat as failure.
            sdkPayParam = "";
            LogUtils.logI(TAG, "Error:" + e.getMessage());
        }

        return sdkPayParam;
    }

    /**** handle result code methods ****/
    public void handleDoPayErrorCode(int ret, String resultContent) {
        LogUtils.logE(TAG, "jj do pay original errorCode:" + ret);

        // Known core codes are mapped to channel codes and the original content passes unchanged:
        // 2153→211, 2154→212, 2155→213, 2156→214.
        switch (ret) {
            case 2153:
                JJRouterManager.handleMessage(
                        125,
                        211,
                        resultContent);
                break;
            case 2154:
                JJRouterManager
                        .handleMessage(
                                125,
                                212,
                                resultContent);
                break;
            case 2155:
                JJRouterManager
                        .handleMessage(
                                125,
                                213,
                                resultContent);
                break;
            case 2156:
                JJRouterManager
                        .handleMessage(
                                125,
                                214,
                                resultContent);
                break;
            // Four core codes share one channel code, 215, so callers cannot tell them apart.
            case 2157:
            case 2158:
            case 2159:
            case 2160:
                JJRouterManager.handleMessage(125,
                        215, resultContent);
                break;
            // Unmapped codes keep their value, and the content is wrapped as "errorCode:<code>
            // message:<content>".
            default:
                JJRouterManager.handleMessage(125, ret,
                        "errorCode:" + ret + " message:" + resultContent);
                break;
        }
    }

    public void handleDoPaySyncErrorCode(int ret, String resultContent) {
        // No mapping: the code is sent on message 125 as given, with the same wrapped message
        // format.
        LogUtils.logI(TAG, String.format(Locale.US, "do pay sync error:%d,msg:%s", ret, resultContent));
        JJRouterManager.handleMessage(125, ret, "errorCode:" + ret + " message:" + resultContent);
    }

    public void handleChannelDoPayErrorCode(int ret, String strResp) {
        LogUtils.logE(TAG, "channel do pay original errorCode:" + ret);
        // Channel codes are made non-positive so they cannot collide with positive core codes: 5
        // becomes -5, while 0 and negative values stay as they are.
        if (ret > 0) {
            ret = 0 - ret;
        }
        LogUtils.logE(TAG, "channel do pay convert errorCode:" + ret);
        handleDoPayFlag(125, ret, "errorCode:" + ret + " message:" + strResp);
    }

    public void handleChannelDoPayErrorCodeAndLog(int ret, String strResp) {
        LogUtils.logE(TAG, "channel do pay original errorCode:" + ret);
        if (ret > 0) {
            ret = 0 - ret;
        }
        // Same negation as handleChannelDoPayErrorCode, but the formatted text is also uploaded
        // through logAndSendMsgToServer before being reported.
        String msg = String.format(Locale.US, "channel do pay: errorCode %d, msg: %s", ret, strResp);
        logAndSendMsgToServer(msg);
        handleDoPayFlag(125, ret, msg);
    }

    public void handleDoPayCommonErrorCode(int convertCode, String resultContent) {
        // Expects a code that has already been converted; it is only wrapped into the message text
        // and sent on 125.
        JJRouterManager.handleMessage(125, convertCode,
                "errorCode:" + convertCode + " message:" + resultContent);
    }

    public void handleChannelLoginErrorCode(int ret, String strResp) {
        // Same sign rule as the pay helpers: a positive channel login code such as 7 is reported
        // as -7 through handleLoginFlag on message 122.
        LogUtils.logE(TAG, "channel Login failed. original errorCode:" + ret + " message:" + strResp);
        if (ret > 0) {
            ret = 0 - ret;
        }
        LogUtils.logE(TAG, "channel Login failed. convert errorCode:" + ret);
        handleLoginFlag(122, ret, "errorCode:" + ret + " message:" + strResp);
    }

    public String genErrorNotify(String errorCode) {
        // Builds a JSON string from the key "RC" and the given code.
        return JSONUtils.createJSONString("RC", errorCode);
    }

    public void logMsg(String errMsg) {
        LogUtils.logI(TAG, errMsg);
    }

    public void handleInitFlag(int msgId, int ret, String msg) {
        logMsg(String.format(Locale.US, "handleInitFlag type:%d code:%d msg:%s", msgId, ret, msg));
        // The flags are updated before the message is sent, so a listener that reads initFlag on
        // message msgId sees the new state; any non-zero code counts as failure.
        if (ret != 0) {
            initFlag.set(false);
        } else {
            initFlag.set(true);
        }
        // initProcessing is cleared on both outcomes so a new init attempt can start.
        initProcessing.set(false);
        JJRouterManager.handleMessage(msgId, ret, msg);
    }

    public void handleDoPayFlag(int msgId, int ret, String msg) {
        // Only logs and forwards; unlike the login and init helpers, no state flag changes.
        logMsg(String.format(Locale.US, "handleDoPayFlag type:%d code:%d msg:%s", msgId, ret, msg));
        JJRouterManager.handleMessage(msgId, ret, msg);
    }

    public void handleCommonCallBack(int msgId, int ret, String msg) {
        // Only logs and forwards msgId, ret and msg unchanged.
        logMsg(String.format(Locale.US, "handleUploadUserInfo type:%d code:%d msg:%s", msgId, ret, msg));
        JJRouterManager.handleMessage(msgId, ret, msg);
    }

    public void handleLoginFlag(int msgId, int ret, String msg) {
        // The caller always receives the full msg, while the upload carries msg on failure and
        // only "code:0" on success.
        String uploadString = msg;
        if (ret != 0) {
            loginFlag.set(false);
            uploadString = msg;
        } else {
            loginFlag.set(true);
            uploadString = "code:" + ret;
        }
        // loginProcessiong is cleared after loginFlag is set and before the message is sent, so
        // listeners see the finished state.
        loginProcessiong.set(false);
        JJRouterManager.handleMessage(msgId, ret, msg);
        uploadMsgToServer("channelLogin", "tk_channel_login", uploadString, ret);
    }

    /*
        JJ支付同步异常处理
     */
    public void handlerJJPaySyncError(String tag, int code) {
        // The core code is both uploaded as text and mapped with parseCommonErrorCode for message
        // 125 with an empty body.
        String msg = "jj支付同步错误, TAG:"+tag+", code:"+code;
        Log.i(TAG,"msg"+msg);
        logAndSendMsgToServer(msg);
        JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(code),"");
    }

    public void handlerJJLoginSyncError(String tag, int code) {
        // The message text is used only for the gated upload; the caller gets message 122 with the
        // mapped code and an empty body.
        String msg = "jj sync error, tag:"+tag+", code:"+code;
        JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(code),"");
        uploadMsgToServer("handlerJJLoginSyncError", "tk_channel_login", msg, code);
    }

    public void logAndSendMsgToServer(String msg) {
        LogUtils.logI(TAG, "logAndSendMsgToServer msg:" + msg);
        // The JJCoreManager is fetched again instead of using jjCoreMgr, and the null check skips
        // the upload instead of throwing.
        JJCoreManager mgr = JJCoreManager.getInstance(mContext);
        if (mgr != null) {
            mgr.uploadExcpInfo(msg);
        }
    }

    /**
     * Ungated variant: it builds the event map and uploads it through reflection without reading
     * the server switch.
     */
    public void uploadMsgToServer(String name, String eventName, String msg, String error_code) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("channel", upLoadMsgTag);
            map.put("method", name);
            map.put("error_code", String.valueOf(error_code));
            map.put("msg", msg);
            LogUtils.logI(upLoadMsgTag, map.toString());

            if (mContext == null) {
                LogUtils.logI(TAG, "mContext is null");
                return;
            }

            // JJAnalyticsSDK is loaded by name, so the upload is skipped, with only a log line,
            // when that class or its three-argument method is absent.
            Class<?> TKDouyinzbStatus = mContext.getClassLoader().loadClass("cn.jj.analytics.JJAnalyticsSDK");
            Method method = TKDouyinzbStatus.getMethod("eventRealtimeUpload",
                    Context.class, String.class, Map.class);

            // The null receiver means eventRealtimeUpload is called as a static method.
            method.invoke(null, mContext, eventName, map);
        } catch (Exception e) {
            LogUtils.logI(TAG, "cn.jj.channel.ad.config.TKDouyinzbStatus not found");
        }
    }

    public void uploadMsgToServer(String name, String eventName, String msg, int error_code) {
        try {
            if (mContext == null) {
                return;
            }

            // The server switch is read once per instance; after uploadExceptionCheck is set,
            // later calls use the stored uploadExceptionFlag.
            if(!uploadExceptionCheck.get()) {
                String serverConfigInfo = JJOPSerConfigDataUtils.getServerConfigInfo();
                // An empty config returns before uploadExceptionCheck is set, so the next call
                // tries the read again and nothing is uploaded meanwhile.
                if (TextUtils.isEmpty(serverConfigInfo)) {
                    LogUtils.logI(TAG, "serverConfigInfo:" + serverConfigInfo);
                    return;
                }

                JSONObject serverJsonObj = JsonUtils.createNewJson(serverConfigInfo);
                if (serverJsonObj == null) {
                    return;
                }
                uploadExceptionCheck.set(true);
                LogUtils.logI(TAG, "uploadExceptionCheck:" + uploadExceptionCheck.get());

                // A config without "channel_exception_upload" enables uploading, because the
                // default passed is true.
                boolean switchFlag = JsonUtils.getBoolean(serverJsonObj, "channel_exception_upload", true);
                uploadExceptionFlag.set(switchFlag);
                LogUtils.logI(TAG, "uploadExceptionFlag:" + uploadExceptionFlag.get());
            }

            // Uploads only after a successful config read with the switch on.
            if(!uploadExceptionCheck.get() || !uploadExceptionFlag.get()) {
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("channel", upLoadMsgTag);
            map.put("method", name);
            map.put("error_code", String.valueOf(error_code));
            map.put("msg", msg);
            LogUtils.logI(upLoadMsgTag, map.toString());

            if (mContext == null) {
                LogUtils.logI(TAG, "mContext is null");
                return;
            }

            // Same reflective static call as the String-code variant; any failure ends in the
            // catch with only a log line.
            Class<?> TKDouyinzbStatus = mContext.getClassLoader().loadClass("cn.jj.analytics.JJAnalyticsSDK");
            Method method = TKDouyinzbStatus.getMethod("eventRealtimeUpload",
                    Context.class, String.class, Map.class);

            method.invoke(null, mContext, eventName, map);
        } catch (Exception e) {
            LogUtils.logI(TAG, "cn.jj.analytics.JJAnalyticsSDK not found");
        }
    }

    @Override
    public void attachBaseContext(Application application) {

    }

    public void openTestMode() {

    }

    /**
     * 作用：JJRouterManager回调需要保持，在提交的接口返回的时候，需要添加回调。
     *
     * @param rc
     *            接口返回码。
     * @param msgType
     *            消息类型。
     * @param iTKChannelCallback
     *            回调的传入函数。
     * @param autoRemove
     *            是否在回调一次后自动移除；false 时持续回调。
     */
    private void addCallback(int rc, int msgType,
                             ITKChannelCallback iTKChannelCallback, boolean autoRemove) {
        // On 0 the listener waits for the asynchronous reply; on any other code it is called at
        // once with the mapped code, so it gets an answer in both cases.
        if (rc == 0) {
            if (iTKChannelCallback == null) {
                return;
            }
            // Removing first keeps an earlier listener for this message type from also receiving
            // the reply.
            JJRouterManager.removeCallback(msgType);
            JJRouterManager.addCallback(msgType, iTKChannelCallback, autoRemove);
        } else {
            LogUtils.logI(TAG, "接口同步错误,ret:" + rc);
            if (iTKChannelCallback != null) {
                iTKChannelCallback.onMsgResp(ParseUtils.parseCommonErrorCode(rc), "");
            }
        }
    }

    /**
     * Raw PayConf text from the last successful parseGoodsResult call.
     */
    private String appPayConfig;

    /***** get token from web server -start *****/
    protected void getRequestTokenFormWeb(final int pnID,
                                          final String accessToken, final String dwAgent, final String partnerID,
                                          final Handler handler) {
        // The body is built on the calling thread; only the HTTP post runs on the new thread.
        final String params = genRequestTokenParam(pnID, accessToken, dwAgent,
                partnerID);
        LogUtils.logE(TAG, "genRequestTokenParam pnid:" + pnID + ", dwAgent:" + dwAgent);
        // The post runs on a background thread; the caller's Handler gets the result and decides
        // which thread handles it.
        Thread getTokenThread = new Thread() {
            @Override
            public void run() {
                super.run();
                final Ref<byte[]> tmpRef = new Ref<byte[]>();
                LogUtils.logE(TAG, "genRequestTokenParam  doPost url:" + ChannelMgrImpl.getInstance(mContext).getGeneralRequestSSOTokenUrl());
                boolean ret = HttpURLConnUtils.doPost(ChannelMgrImpl.getInstance(mContext).getGeneralRequestSSOTokenUrl(), params, tmpRef);
                LogUtils.logE(TAG, "genRequestTokenParam  doPost ret:" + ret);
                // The message's what is REQUEST_SSOTOKEN_FROM_WEB (1000); arg1 tells the outcome.
                Message message = handler.obtainMessage(REQUEST_SSOTOKEN_FROM_WEB);

                if (ret) {
                    // The response bytes are decoded with the platform default charset.
                    String strResult = new String(tmpRef.get());
                    LogUtils.logE(
                            TAG,
                            "getRequestTokenFormWeb post result status:"
                                    + JSONUtils.getString(strResult, "status",
                                    "-1")
                                    + ", msg:"
                                    + JSONUtils.getString(strResult, "msg", ""));

                    // arg1 1 means the post succeeded and obj holds the response text.
                    message.arg1 = 1;
                    message.obj = strResult;
                } else {
                    // arg1 2 means the post failed and obj is left unset.
                    message.arg1 = 2;
                }

                handler.sendMessage(message);
            }
        };

        getTokenThread.start();

    }

    /**
     * Builds a form body, for example
     * "pnid=5&accessToken=abc&dwAgent=7&ullMac=...&szDeviceID=0&dwCustomID=0&szAppKey=p1&cltSrc=9&extendId=0".
     * The access token is URL-encoded; other values are concatenated as given.
     */
    private String genRequestTokenParam(int pnID, String accessToken,
                                        String dwAgent, String partnerID) {
        return "pnid=" + pnID + "&accessToken=" + encodeFormValue(accessToken) + "&dwAgent="
                + dwAgent + "&ullMac=" + DeviceUtils.getMacAddressToLong(mContext)
                + "&szDeviceID=" + 0 + "&dwCustomID=" + 0 + "&szAppKey="
                + partnerID + "&cltSrc=" + 9 + "&extendId=" + 0;
    }

    private static String encodeFormValue(String value) {
        // String.valueOf turns null into "null", so a null token is sent as the text "null".
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding is unavailable, the raw text is sent unencoded.
            return text;
        }
    }

    /***** get token from web server -end *****/

    protected void getRequestFromWeb(final String strAddr, final String strMsg,
                                     final String requestType, final Handler handler) {
        final String params = getRequestparamFromWeb(strMsg);
        LogUtils.logI(TAG, "url:" +
                strAddr);
        LogUtils.logI(TAG, "params:" +
                params);
        Thread getThread = new Thread() {
            @Override
            public void run() {
                super.run();
                final Ref<byte[]> tmpRef = new Ref<byte[]>();
                boolean ret = false;
                // Only "GET" and "POST" send a request; any other type leaves ret false and the
                // handler gets the failure message.
                if ("GET".equals(requestType)) {
                    // GET appends the parameters to the address after "?" and passes 5000 as the
                    // timeout argument; POST sends them as the body.
                    ret = HttpURLConnUtils.doGet(strAddr + "?" + params, 5000, tmpRef);
                    LogUtils.logI(TAG, "genRequestTokenParam  doGet ret:" + ret);
                } else if ("POST".equals(requestType)) {
                    ret = HttpURLConnUtils.doPost(strAddr, params, tmpRef);
                    LogUtils.logI(TAG, "genRequestTokenParam  doPost ret:" + ret);
                }

                // Unlike getRequestTokenFormWeb, the result is signalled through what: 0 with the
                // response text in obj, or 1 on failure.
                Message message = handler.obtainMessage();
                if (ret) {
                    String strResult = new String(tmpRef.get());
                    LogUtils.logE(TAG, "getRequestFormWeb result:" + strResult);
                    message.what = 0;
                    message.obj = strResult;
                } else {
                    message.what = 1;
                }
                handler.sendMessage(message);
            }
        };

        getThread.start();

    }

    private String getRequestparamFromWeb(String strMsg) {
        StringBuilder strParams = new StringBuilder();
        // Builds an unencoded query string. Example: {"a":"1","b":"2"} gives "a=1&b=2" in the
        // map's iteration order; an empty or unparsable input gives "".
        Map<String, String> jsonMap = JSONUtils.parseKeyAndValueToMap(strMsg);
        if (jsonMap != null && !jsonMap.isEmpty()) {
            try {
                Iterator<String> iter = jsonMap.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = jsonMap.get(key);
                    // Each pair ends with "&", and the last one is removed after the loop; the
                    // empty-map check above keeps that removal from running on an empty builder.
                    strParams.append(key).append("=").append(value).append("&");
                }
                // 删除最后一个&
                strParams.deleteCharAt(strParams.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strParams.toString();
    }
}
