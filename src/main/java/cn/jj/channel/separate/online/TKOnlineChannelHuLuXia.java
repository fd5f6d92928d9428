/*
 * Connects the HuLuXia SDK to the channel layer. initInApplication reads the config JSON, fills
 * SdkConfig, starts HLXManager and reports message 120. Login opens the SDK login screen; its
 * result comes back to mLoginCallbak as event 1025, and a success is turned into a partner login
 * through jjCoreMgr whose outcome is sent as message 122. Payment first places an order with
 * jjCoreMgr, then opens the SDK pay screen from the PayInfo returned on callback 10152; the SDK
 * reports back as event 1033, sent on as message 125. onCreate must run before login or pay, since
 * it stores the activity, reads partnerId and productId, and registers the event handler.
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
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.huluxia.sdk.HLXManager;
import com.huluxia.sdk.SdkConfig;
import com.huluxia.sdk.SdkEvent;
import com.huluxia.sdk.framework.base.notification.CallbackHandler;
import com.huluxia.sdk.framework.base.notification.EventNotifyCenter;
import com.huluxia.sdk.framework.base.utils.UtilsFunction;
import com.huluxia.sdk.framework.base.utils.UtilsNetwork;
import com.huluxia.sdk.login.AccountMgr;
import com.huluxia.sdk.login.HttpMgr;
import com.huluxia.sdk.login.LoginCode;
import com.huluxia.sdk.login.ui.floatview.HlxFloatManager;
import com.huluxia.sdk.pay.OrderInfo;
import com.huluxia.sdk.pay.PayCode;
import com.huluxia.sdk.pay.PayMgr;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelHuLuXia extends TKChannelAbstract {
    private static final String TAG = "TK_OnlineChannelHuLuXia";
    
    private Activity activity;
    /**
     * Must hold a decimal integer string, because initInApplication passes it to Integer.parseInt;
     * an empty or unparsable config falls back to "1000".
     */
    private String gameId = "";// 游戏渠道id
    private String mainActivityName = "";// 主Activity名
    
    /**
     * Both stay 0 until onCreate reads them from application metadata; they go into the PartnerID
     * and ProductID fields of the partner login JSON.
     */
    private int partnerId;
    private int productId;
    /**
     * Non-null while a float ball exists: the first successful login creates it, and the logout
     * event destroys it and clears the reference so the next login builds a fresh one.
     */
    private HlxFloatManager mHlxFloatManager;
    
    private String payNotifyUrl = "";// 支付回调地址
    
    @Override
    public void initInApplication(Application application, String channelConfigJson) {
        super.initInApplication(application, channelConfigJson);
        // Only a non-empty gameId from the config counts as configured; this decides whether
        // message 120 carries 0 or 1.
        boolean isConfiged = false;
        try {
            JSONObject jObj = new JSONObject(channelConfigJson);
            gameId = jObj.optString("gameId", "");
            mainActivityName = jObj.optString("mainActivityName", "");
            payNotifyUrl = jObj.optString("payNotifyUrl", "");
            if(!StringUtils.isEmptyString(gameId)){
                isConfiged = true;
            }else{
                gameId = "1000";
            }
        } catch (Exception e) {
            // 配置无法解析时使用默认id
            gameId = "1000";
        }
        // Orientation 0 selects landscape for the SDK, and any other value selects portrait.
        int mainActivityOrientation = ConfigUtils.getOrientation(application);

        //初始化sdk
        SdkConfig.getInstance()
            .setApkId(Integer.parseInt(gameId))
            .setActivityName(StringUtils.isEmptyString(mainActivityName) ? "UnityPlayerActivity" : mainActivityName)
            .setNotifyUrl(payNotifyUrl)
            .setOriention((0 == mainActivityOrientation?SdkConfig.Oriention.ORIENTATION_LANDSCAPE:SdkConfig.Oriention.ORIENTATION_PORTRAIT));
            
        HLXManager.getInstance().init(application);
        
        // Reports 0 when a real gameId was configured and 1 when the default "1000" was used, even
        // though the SDK was initialized either way.
        if(isConfiged){
            JJRouterManager.handleMessage(120, 0, "");
        }else{
            JJRouterManager.handleMessage(120, 1, "");
        }
    }
    
    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Nothing is set up for the splash screen, so success is reported at once.
        JJRouterManager.handleMessage(121, 0, "");
    }
    
    @Override
    public void onTerminate() {
        HLXManager.getInstance().onTerminate();
    }
    
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        this.activity = activity;
        //get partnerid and productid
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        // The current field value is the default, so a missing metadata key leaves partnerId (and
        // below, productId) unchanged, 0 on first run.
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
        
        // Login, pay and logout events reach mLoginCallbak only while it is registered, that is,
        // between onCreate and onDestroy.
        EventNotifyCenter.add(SdkEvent.class, mLoginCallbak);
    }
    
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        EventNotifyCenter.remove(mLoginCallbak);
    }
    
    @Override
    public void channelLogin(Activity activity, int channelUserId) {
        this.activity = activity;
        // Ends any existing JJ session before the channel login screen opens, so the partner login
        // that follows starts from a logged-out core.
        jjCoreMgr.logout(0);
        // 跳到登录界面
        AccountMgr.getInstance().goToLoginActivity(activity, false);
    }

    /**
     * 检查JJ账号是否存在
     * 
     * @param activieId  apkId
     * @param jjUserId  渠道token的key
     * @param imei  设备码
     * @param userId  渠道玩家id
     */
    private void checkJJLogin(String activieId, String jjUserId, String imei, String userId) {
        String params = getParamForPartnerLogin(activieId, jjUserId, imei, userId);
        LogUtils.logI(TAG, "loginParams:" + params);
        // A return of 0 means the request was accepted; the real result arrives later on callback
        // 10104, while any other value is mapped straight to a message 122 code.
        int ret = jjCoreMgr.loginWithPartnerUser(params);
        if (ret == 0) {
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String errorMsg) {
                    LogUtils.logI(TAG, "errCode:" + errorCode + " result:" +errorMsg);
                    // 错误码1和1306统一返回105
                    JJRouterManager.handleMessage(122, errorCode == 1 || errorCode == 1306 ? 105 : errorCode, errorMsg);
                }
            }, true);
        } else {
            JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(ret), "");
        }
    }
    
    /**
     * 回调监听
     */
    private CallbackHandler mLoginCallbak = new CallbackHandler() {
        // 登录结果回调
        @EventNotifyCenter.MessageHandler(message = 1025)
        public void onLogin(final LoginCode loginCode, final boolean fromResetPasswd) {
            LogUtils.logI(TAG, "channel login result " + loginCode.getCode().Value());
            // On success the token from AccountMgr supplies the session key, device code and uid
            // for the JJ partner login.
            if (loginCode.isSucc()) {// 登录成功
                // The first success creates the float ball; later logins only refresh the notice
                // list and message count on the existing one.
                if (mHlxFloatManager == null) {
                    mHlxFloatManager = new HlxFloatManager(activity);
                    mHlxFloatManager.create();// 创建悬浮球
                } else {
                    HttpMgr.getInstance().getNoticeList(0, 20);// 重新拉取公告
                    HttpMgr.getInstance().getMsgCount();// 重新拉取消息数
                }
                // 处理登录成功逻辑
                AccountMgr.HlxToken token = AccountMgr.getInstance().getToken();
                AccountMgr.getInstance().getLoginUserInfo();
                
                // The apk id set during init is sent as strParam2 in the partner login JSON.
                String activityId = SdkConfig.getInstance().getApkId();
                String jjUserId = token.key;
                String imei = token.device_code;
                long userId = token.uid;
                
                checkJJLogin(activityId, jjUserId, imei, String.valueOf(userId));
            } else if (loginCode.isCancle()) { // 处理取消登录逻辑
                JJRouterManager.handleMessage(122, 102, "channle login cancle");
            } else {
                // A failure outside password reset either reports a network error (code 3) or
                // reopens the login screen through channelLogin, which again logs out the JJ core
                // first.
                if (!fromResetPasswd) {
                    if(!UtilsNetwork.isNetworkConnected(activity)){ // 网络错误
                        JJRouterManager.handleMessage(122, 3, "网络不可用");
                        return;
                    }
                    // 重新登录
                    channelLogin(activity, 0);
                } else {
                    // A failed login after a password reset is not retried; it is reported as code
                    // 1 with the SDK code in the text.
                    JJRouterManager.handleMessage(122, 1, "channle login failed, code:" + loginCode.getCode().Value());
                }
            }
        }
        
        // 支付回调
        @EventNotifyCenter.MessageHandler(message = 1033)
        public void onPay(final PayCode payCode, final String orderNo) {
            LogUtils.logE("渠道返回", "resultCode:"+payCode.getCode().Value());
            if (payCode.isSucc()) {// 支付成功
                JJRouterManager.handleMessage(125, 0, "支付成功");
            } else if (payCode.isCancle()) {// 支付取消
                JJRouterManager.handleMessage(125, 202, "用户取消");
            } else {// 支付失败
                // Any result that is neither success nor cancel is passed on with the SDK's own
                // code value.
                handleChannelDoPayErrorCode(payCode.getCode().Value(), "支付失败");
            }
        }
        
        // 登出回调
        @EventNotifyCenter.MessageHandler(message = 1027)
        public void onLogOut() {
            if (mHlxFloatManager != null) {
                mHlxFloatManager.destory();// 清除浮点球
                mHlxFloatManager = null;
            }
        }
    };
    
    /**
     * Builds the partner login JSON: the channel uid fills both PartnerUserID and OpenID, the
     * token key becomes SessionID, the device code goes into strParam1 and the apk id into
     * strParam2, and unused fields are empty strings or 0.
     */
    private String getParamForPartnerLogin(String activityId, String jjUserId, String imei, String userId) {
        JSONObject loginParams = new JSONObject();
        try {
            loginParams.put("PartnerUserID", userId);
            loginParams.put("PartnerID", partnerId);
            loginParams.put("ProductID", productId);
            loginParams.put("SessionID", jjUserId);
            loginParams.put("Timestamp", "");
            loginParams.put("MD5", "");
            loginParams.put("OpenID", userId);
            loginParams.put("Nickname", "");
            loginParams.put("LoginName", "");
            loginParams.put("Password", "");
            loginParams.put("SMSCheckCode", "");
            loginParams.put("SMSLongCode", "");
            loginParams.put("SMSAccID", 0);
            loginParams.put("dwParam1", 0);
            loginParams.put("dwParam2", 0);
            loginParams.put("strParam1", imei);
            loginParams.put("strParam2", activityId);
            loginParams.put("IsSPA", true);
        } catch (JSONException e) {
            // If a put throws, the fields added before it are still returned.
            e.printStackTrace();
        }
        
        return loginParams.toString();
    }
    
    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // Logs out of the JJ core first, then the SDK account, then reports message 128 with code
        // 0.
        jjCoreMgr.logout(0);
        AccountMgr.getInstance().logout();
        JJRouterManager.handleMessage(128, 0, "");
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        try {
            JSONObject userJsonObj = new JSONObject(userInfo);
            String roleId = userJsonObj.optString("roleId");
            String roleName = userJsonObj.optString("roleName");
            String serverId = userJsonObj.optString("areaId");
            String serverName = userJsonObj.optString("areaName");
            // A missing roleLevel gives 0 and is sent as the string "0".
            int level = userJsonObj.optInt("roleLevel");

            HttpMgr.getInstance().submitRoleData(roleId, roleName, String.valueOf(level), serverId, serverName);
            
            // Code 0 is sent as soon as submitRoleData returns; only an exception from JSON
            // parsing or the submit call gives code 1.
            JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }
    
    @Override
    public void doPay(final Activity activity, String payParams) {
        // Without an SDK login no order is placed; message 125 carries 201.
        if(!AccountMgr.getInstance().isLogin()){
            JJRouterManager.handleMessage(125, 201, "please login first!");
            return;
        }
        
        payParams = super.fillPayParams(payParams);
        
        // Adds partner pay type 2 to the filled order parameters before they go to jjCoreMgr.
        payParams = appendPartnerPayType(payParams, 2);
            
        LogUtils.logI(TAG, "placeOrderParam:" + payParams);
        // A non-zero return means the order request failed at once; 0 means the order result will
        // come back on callback 10152.
        int ret = jjCoreMgr.payOrderForVirtualGoods(payParams, 6);
        if(ret == 0){
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String result) {
                    if(errorCode == 0){
                        // PayInfo is a query string; for example "amount=6&orderNo=A1" splits on &
                        // and = into {amount=6, orderNo=A1}, which the private doPay turns into an
                        // OrderInfo.
                        String channelPayResult = JSONUtils.getString(result, "PayInfo", "");
                        Map<String, String> params = SimpleCmdUtils.parseParams(channelPayResult, "&", "=");
                        doPay(activity, params);
                    }else{
                        handleDoPayErrorCode(errorCode, result);
                    }
                }
            }, true);
        }else{
            // 调用支付接口失败
            JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(ret), "");
        }
    }
    
    /**
     * Keys absent from the map give null fields; note the notify URL key is read as "NotifyUrl",
     * while the others are lowercase.
     */
    private void doPay(Activity activity, Map<String, String> params){
        String subject = params.get("subject"); // 订单商品主题
        String body = params.get("body");   // 商品描述
        String amount = params.get("amount"); //支付金额 元
        String apkid = params.get("apkid");
        String orderNo = params.get("orderNo"); // 订单号
        String notifyUrl = params.get("NotifyUrl");  //支付回调地址
  
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.subject = subject;
        orderInfo.body = body;
        // When UtilsFunction.empty reports the amount as empty, "0" is sent instead.
        orderInfo.amount = UtilsFunction.empty(amount) ? "0" : amount;
        orderInfo.notifyUrl = notifyUrl;
        orderInfo.orderNo = orderNo;
        orderInfo.apkid = apkid;
        orderInfo.extraParam = "";
        PayMgr.getInstance().goToPayActivity(activity, orderInfo); // 跳转支付页面
    }
    
    @Override
    public void getRealNameInfo(Activity activity) {
        super.getRealNameInfo(activity);
        
        JSONObject json = new JSONObject();
        try {
            // Tells the caller to skip the real-name check; message 130 carries code 0 with
            // {"isIgnore":true}.
            json.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, json.toString());
    }    
    
    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);

        // Real-name auth is not offered, so the request is always answered with code 311.
        JJRouterManager.handleMessage(132, 311,  "channel donot support auth real name!");
    }
    
    @Override
    public void exit(Activity activity) {
        // No SDK exit dialog is shown; code 2 is reported right away.
        JJRouterManager.handleMessage(129, 2, "");
    }
    
    @Override
    public void getGameOnlineTime(Activity activity) {
        JJRouterManager.handleMessage(133, 321,  "channel donot support get online time!");
    }    

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum channelSupportType) {
        boolean isSupport = false;
        // Logout is the only feature reported as supported; every other type returns false.
        switch(channelSupportType){
            case SUPPORT_LOGOUT:
                isSupport = true;
                break;
            default:
                break;
        }
        
        return isSupport;
    }
}
