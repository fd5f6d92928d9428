package cn.jj.sdkcomcore;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.jj.sdkcomcore.utils.JJAnalysisHelper;
import cn.jj.sdkcomcore.utils.SDKCostTimeCollectUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.def.TKAPIConst;
import cn.jj.unioncore.utils.ConfigUtils;

import com.lorvario.op.opk.KernelEventCallback;
import com.lorvario.op.opk.KernelInterface;
import com.lorvario.op.opk.KernelNotify;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JJ平台客户端: KernelInterface之上的单例. 每个请求立即返回0(已受理)或错误码(TKAPIConst的结果码),
 * 结果稍后由内核回调经KernelNotify, JJCoreEventListener以路由消息送出.
 */
public class JJCoreManager {
    private static final String TAG = "JJCoreManager";
    /**
     * 内核动态库的名字
     */
    private static final String KERNEL_LIB = "opkernel";

    /**
     * 通用请求(协议53)和计费通用请求(协议216)的功能号
     */
    private static final int FUNC_GET_APP_COMMODITY_INFO = 10001;
    private static final int FUNC_GET_USER_COMMODITY_LIMIT = 10002;
    private static final int FUNC_COMMON_MISC_WORK = 10003;
    private static final int FUNC_SEND_SOURCE_DATA = 10004;
    private static final int FUNC_QUERY_HIS_INDEX = 10005;
    private static final int FUNC_STAT_APP_ACCOUNT_INFO = 10007;
    private static final int FUNC_GET_PARTNER_LOGIN_PARAM = 10008;
    private static final int FUNC_COLLECT_INFO_FROM_APP = 10009;
    private static final int FUNC_UPLOAD_ONLINE_TIMEOUT = 10012;
    private static final int FUNC_GET_AREA_INFO = 10014;
    private static final int FUNC_PAY_SI_SYNC = 10001;

    private static JJCoreManager instance = null;

    private final Context context;
    private KernelInterface kernel = null;
    private KernelNotify kernelNotify = null;
    private boolean inited = false;
    private int appId = 0;
    /**
     * 0 正式服, 1 测试服, 2 预发布服
     */
    private int serverType = 0;
    private String oaid = "";
    private boolean oaidEnabled = true;

    private JJCoreManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JJCoreManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new JJCoreManager(context);
        }
        return instance;
    }

    /**
     * 加载内核, 连接内核回调, 设置本地存储路径, appKey, 设备信息和服务器.
     * @param initObj {init_appID, init_sdkVersion, init_paramCheck(可选)}
     */
    public synchronized int init(JSONObject initObj) {
        if (inited) {
            return 0;
        }
        appId = initObj.optInt("init_appID", 0);
        try {
            System.loadLibrary(KERNEL_LIB);
        } catch (Throwable e) {
            LogUtils.logE(TAG, "load kernel failed:" + e);
            return TKAPIConst.TK_RESULT_SDKUNINIT;
        }
        kernel = new KernelInterface();
        kernelNotify = new KernelNotify(context);
        kernelNotify.setEventListen(new JJCoreEventListener(context));
        KernelEventCallback callback = new KernelEventCallback();
        callback.setKernelNotify(kernelNotify);
        kernel.setSDKNotifyInterface(callback);
        int ret = kernel.init();
        if (ret != 0) {
            return convert(ret);
        }
        kernel.setLocalInfoSavePath(context.getFilesDir().getAbsolutePath());
        kernel.setAppKey(String.valueOf(appId));
        kernel.setDeviceInfo(bytes(deviceInfo(initObj)));
        kernel.setSvrInfo((byte) proxyType());
        inited = true;
        return 0;
    }

    private String deviceInfo(JSONObject initObj) {
        JSONObject dev = new JSONObject();
        try {
            dev.put("AppID", appId);
            dev.put("SDKVersion", initObj.optString("init_sdkVersion", ""));
            dev.put("ParamCheck", initObj.optBoolean("init_paramCheck", true));
            dev.put("PackageName", context.getPackageName());
            dev.put("Channel", getADPachageChannel());
            dev.put("Model", Build.MODEL);
            dev.put("OSVersion", Build.VERSION.RELEASE);
            dev.put("OAID", getOAID());
        } catch (JSONException e) {
            LogUtils.logE(TAG, "deviceInfo error:" + e.getMessage());
        }
        return dev.toString();
    }

    public void initAppLifeCycleListen(Application application) {
        LogUtils.logI(TAG, "initAppLifeCycleListen:" + application.getPackageName());
    }

    public int open() {
        return inited ? convert(kernel.open()) : TKAPIConst.TK_RESULT_SDKUNINIT;
    }

    public void close() {
        if (inited) {
            kernel.close();
        }
    }

    public boolean isOpen() {
        return inited && kernel.isOpen();
    }

    public synchronized void uninit() {
        if (inited) {
            kernel.uninit();
            inited = false;
        }
    }

    public int setSvrAddrinfo(String addr, short port) {
        return inited ? convert(kernel.setSvrAddrInfo(addr, port)) : TKAPIConst.TK_RESULT_SDKUNINIT;
    }

    public void setSasAddrForDeveloper(String addr, short port) {
        if (inited) {
            kernel.setSasAddrInfo(addr, port);
        }
    }

    /**
     * @param type 0 正式服, 1 测试服, 2 预发布服
     */
    public void openTestMode(int type) {
        serverType = type;
        if (inited) {
            kernel.setSvrInfo((byte) proxyType());
        }
    }

    private int proxyType() {
        switch (serverType) {
            case 1:
                return KernelInterface.PROXY_TYPE_OPS_TEST;
            case 2:
                return KernelInterface.PROXY_TYPE_OPS_PREPRODUCTION;
            default:
                return KernelInterface.PROXY_TYPE_OPS;
        }
    }

    public int getServerType() {
        return serverType;
    }

    public boolean isProductionServer() {
        return serverType == 0;
    }

    /**
     * {"OAID":"..."} 设置OAID; {"DisCvtRespCode":"true"} 不再把内核的错误码转换为1001.
     */
    public void setExtendConfig(String config) {
        String newOaid = JSONUtils.getString(config, "OAID", "");
        if (!StringUtils.isEmptyString(newOaid)) {
            oaid = newOaid;
        }
        if ("true".equals(JSONUtils.getString(config, "DisCvtRespCode", "")) && kernelNotify != null) {
            kernelNotify.disableConvertRespCode();
        }
    }

    public void disableOAID() {
        oaidEnabled = false;
    }

    public String getOAID() {
        return oaidEnabled ? oaid : "";
    }

    public void disableJJAnalyticsAction() {
        JJAnalysisHelper.setEnabled(false);
    }

    /**
     * 包的渠道号(init.properties中的channel)
     */
    public String getADPachageChannel() {
        return JSONUtils.getString(ConfigUtils.initJsonStr, "channel", "");
    }

    public int getCurrentAppId() {
        return appId;
    }

    public int getPromoteID() {
        return JSONUtils.getInt(getCurrentUserInfo(), "PromoteID", 0);
    }

    /**
     * 网页登录cookie中的应用信息, 每项为"k=v".
     */
    public List<String> getAppBizInfoForCookies() {
        List<String> cookies = new ArrayList<String>();
        cookies.add("appid=" + appId);
        cookies.add("promoteid=" + getPromoteID());
        return cookies;
    }

    /**
     * 当前登录用户的信息(JSON), 未登录时为"".
     */
    public String getCurrentUserInfo() {
        if (!inited) {
            return "";
        }
        byte[] info = kernel.getCurrentUserLoginInfo();
        return info == null ? "" : new String(info, StandardCharsets.UTF_8);
    }

    public int sendDeviceActivateInfo(String extend) {
        return request("ActivateDevice", () -> kernel.activateDevice(bytes(JSONUtils.createJSONString("Extend", extend))));
    }

    public int sendOAIDEmptyReason() {
        if (!StringUtils.isEmptyString(getOAID())) {
            return 0;
        }
        return uploadExcpInfo(JSONUtils.createJSONString("OAIDEmptyReason", oaidEnabled ? "no oaid" : "oaid disabled"));
    }

    /**
     * 连接成功后上报缓存的游戏信息. 本客户端不缓存游戏信息, 所以不发请求, 返回失败.
     */
    public int setGameInfoWithCache() {
        return TKAPIConst.TK_RESULT_FAILED;
    }

    public int uploadOnlineTimeOutEvt(int restType, int restTime) {
        JSONObject req = new JSONObject();
        try {
            req.put("RestType", restType);
            req.put("RestTime", restTime);
        } catch (JSONException e) {
            LogUtils.logE(TAG, "uploadOnlineTimeOutEvt error:" + e.getMessage());
        }
        return commonRequest("UploadTimeOutEvt", FUNC_UPLOAD_ONLINE_TIMEOUT, req.toString());
    }

    public int getSDKConfigUpdate(String curVer) {
        return request("GetSDKConfigUpdate", () -> kernel.getSDKConfigUpdate(bytes(JSONUtils.createJSONString("Version", curVer))));
    }

    public int queryAccountStatus() {
        return request("QueryAccountStatus", () -> kernel.getAccountState());
    }

    public int queryAccountCalmState() {
        return request("QueryAccountCalmState", () -> kernel.queryAccountCalmState(bytes("{}")));
    }

    public int getSSOTempTicket() {
        return request("GetSSOTicket", () -> kernel.getTicket());
    }

    public int uploadExcpInfo(String info) {
        return request("UploadExcpInfo", () -> kernel.uploadExcpInfo(bytes(info)));
    }

    public int getAOSToken() {
        return request("GetOIDToken", () -> kernel.getAOSToken(bytes("{}")));
    }

    public int queryPayConf(int marketID, int payVersion) {
        return queryPayConf(marketID, payVersion, 0);
    }

    public int queryPayConf(int marketID, int payVersion, int sdkCode) {
        JSONObject req = new JSONObject();
        try {
            req.put("MarketID", marketID);
            req.put("PayVersion", payVersion);
            req.put("SDKCode", sdkCode);
        } catch (JSONException e) {
            return TKAPIConst.TK_RESULT_PARAM_ERROR;
        }
        return request("QueryPayConf", () -> kernel.queryPayConfInfo(bytes(req.toString())));
    }

    public int queryPayOrderInfo(String orderId, String cardNum, int payMethodID) {
        JSONObject req = new JSONObject();
        try {
            req.put("OrderID", orderId);
            req.put("CardNum", cardNum);
            req.put("PayMethodID", payMethodID);
        } catch (JSONException e) {
            return TKAPIConst.TK_RESULT_PARAM_ERROR;
        }
        return request("QueryPayOrderInfo", () -> kernel.queryPayOrderInfo(bytes(req.toString())));
    }

    public int queryEvtInfoByTag(String params) {
        return request("QueryEvtInfoByTag", () -> kernel.queryEventByTag(bytes(params)));
    }

    public int modifyEvtInfoByTag(String params) {
        return request("ModifyEvtInfoByTag", () -> kernel.modifyEventByTag(bytes(params)));
    }

    public int sendSourceData(String params) {
        return commonRequest("PushOriginalEvent", FUNC_SEND_SOURCE_DATA, params);
    }

    public int queryHISIndex(String params) {
        return commonRequest("QueryIndex", FUNC_QUERY_HIS_INDEX, params);
    }

    public int commonMiscWork(String params) {
        return commonRequest("AAAMisc", FUNC_COMMON_MISC_WORK, params);
    }

    public int statAppAccountInfo(String params) {
        return commonRequest("StatAppAccInfo", FUNC_STAT_APP_ACCOUNT_INFO, params);
    }

    public int collectInfoFromApp(String params) {
        return commonRequest("CollectInfoFromApp", FUNC_COLLECT_INFO_FROM_APP, params);
    }

    public int getAppCommodityInfo() {
        return commonRequest("GetAppCommodityInfo", FUNC_GET_APP_COMMODITY_INFO, "{}");
    }

    public int getUserCommodityLimit() {
        return commonRequest("GetUserCommodityLimit", FUNC_GET_USER_COMMODITY_LIMIT, "{}");
    }

    public int getAreaInfo(String params) {
        return commonRequest("GetAreaInfo", FUNC_GET_AREA_INFO, params);
    }

    public int GetPartnerLoginParam(int partnerId, String version, String tag) {
        JSONObject req = new JSONObject();
        try {
            req.put("PartnerID", partnerId);
            req.put("Version", version);
            req.put("Tag", tag);
        } catch (JSONException e) {
            return TKAPIConst.TK_RESULT_PARAM_ERROR;
        }
        return commonRequest("GetSdkLoginParam", FUNC_GET_PARTNER_LOGIN_PARAM, req.toString());
    }

    public int logout(int reason) {
        LogUtils.logI(TAG, "logout reason:" + reason);
        return inited ? convert(kernel.logout()) : TKAPIConst.TK_RESULT_SDKUNINIT;
    }

    public int loginWithPartnerUser(String params) {
        return request("PartnerLogin", () -> kernel.allPartnerUserLogin(bytes(params)));
    }

    public int payOrderForVirtualGoods(String params, int payVersion) {
        return payOrderForVirtualGoods(params, payVersion, 0);
    }

    /**
     * 提交虚拟商品订单, 支付信息(PayInfo)在10152中返回.
     */
    public int payOrderForVirtualGoods(String params, int payVersion, int sdkCode) {
        final JSONObject req;
        try {
            req = new JSONObject(params);
            req.put("PayVersion", payVersion);
            req.put("SDKCode", sdkCode);
        } catch (Exception e) {
            return TKAPIConst.TK_RESULT_PARAM_ERROR;
        }
        return request("PayOrder", () -> kernel.excPayOrderForVirtualGoods(bytes(req.toString())));
    }

    public int paySISyncCommonInfo(String params) {
        return request("PaySISync", () -> kernel.payCommonRequest(bytes(funcRequest(FUNC_PAY_SI_SYNC, params))));
    }

    private int commonRequest(String tag, int funcID, String params) {
        return request(tag, () -> kernel.commonRequest(bytes(funcRequest(funcID, params))));
    }

    private String funcRequest(int funcID, String params) {
        JSONObject req = new JSONObject();
        try {
            req.put("FuncID", funcID);
            req.put("Req", params == null ? "" : params);
        } catch (JSONException e) {
            LogUtils.logE(TAG, "funcRequest error:" + e.getMessage());
        }
        return req.toString();
    }

    private interface KernelCall {
        int call();
    }

    /**
     * 记下接口开始时间(耗时统计用)后交给内核.
     */
    private int request(String methodTag, KernelCall call) {
        if (!inited) {
            LogUtils.logE(TAG, methodTag + " failed, sdk uninit");
            return TKAPIConst.TK_RESULT_SDKUNINIT;
        }
        SDKCostTimeCollectUtils.getInstance(context).setStartTime(methodTag);
        int ret = call.call();
        if (ret != 0) {
            LogUtils.logE(TAG, methodTag + " kernel ret:" + ret);
        }
        return convert(ret);
    }

    /**
     * 内核错误码 -> 对外结果码
     */
    private static int convert(int kernelRet) {
        switch (kernelRet) {
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_OK:
                return TKAPIConst.TK_RESULT_SUCCESS;
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_SDK_UNINIT:
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_MODULE_UNINIT:
                return TKAPIConst.TK_RESULT_SDKUNINIT;
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_MODULE_NO_CONNECT_SVR:
                return TKAPIConst.TK_RESULT_NOCONNECTSERVER;
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_PARAM_ERROR:
                return TKAPIConst.TK_RESULT_PARAM_ERROR;
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_NO_TOKEN:
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_TOKEN_EXPIRATION:
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_NO_LOGIN:
                return TKAPIConst.TK_RESULT_NO_LOGIN;
            case KernelInterface.ERROR_CODE_TK_OPEN_PLATFORM_REPEAT_LOGIN:
                return TKAPIConst.TK_RESULT_REPEAT_LOGIN;
            default:
                return TKAPIConst.TK_RESULT_FAILED;
        }
    }

    private static byte[] bytes(String str) {
        return (str == null ? "" : str).getBytes(StandardCharsets.UTF_8);
    }
}
