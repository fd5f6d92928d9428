/*
 * Keeps one lazily created manager that registers a WeChat API handle and sends login, share and
 * mini-program launch requests through it, storing one callback per kind of request. The results
 * arrive later through WXEntryBaseActivity, which calls dealAuthWXResult, dealShareResult or
 * dealLaunchMiniProgramResult to pass them on to the stored callback. A successful init must come
 * before login, share or launch; the QR-code login instead starts WXEntryBaseActivity directly,
 * using the ctx and appID that init saved. A shared int flag is set by markYLWXAppPayRequest and
 * reset to 0 whenever a login, QR login or launch starts, and it tells the activity whether an
 * incoming result belongs to the pay flow.
 */
package cn.jj.weixinext;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录、分享管理类
 */
public class JJWXExtManager {
    
    /**
     * Used as the state of every SendAuth request built by wxAuth.
     */
    public static final String WX_LOGIN_STATE = "TKWXManger_WXLogin";
    private static final String WX_LOGIN_SCOPE = "snsapi_userinfo";
    private static final String TAG = "JJWXExtManager";
    /**
     * Created on the first getInstance call; uninit sets it back to null, so the next call yields
     * a new manager with isInit false.
     */
    private static JJWXExtManager instance = null;
    
    private Context ctx = null;
    private IWXAPI wxapi = null;
    
    /**
     * Each callback field holds only the latest request's callback: a new request of the same kind
     * replaces it, and delivering a result does not clear it.
     */
    private IWXExtCallback loginCB = null;
    private IWXExtCallback shareCB = null;
    private IWXExtCallback launchMiniProgramCB = null;
    
    private boolean isInit = false;
    private String appID = "";
    
    // 若是从微信支付返回的ret，用这个变量标志类型, 0 为未知, 1为微信支付
    private int wxMiniProResultType = 0;
    
    
    private JJWXExtManager(){}
    
    /**
     * @return JJWXExtManager实例
     */
    public static JJWXExtManager getInstance(){
        if(instance == null){
            instance = new JJWXExtManager();
        }
        return instance;
    }
    
    /**
     * 初始化微信信息，调用此函数
     * @param newAppID 微信appid
     * @return true--成功， false--失败
     */
    public boolean init(Context context, String newAppID){
        
        // Once init has succeeded, a repeat call returns true without touching ctx, appID or the
        // API, even if a different appID is passed.
        if(isInit){
            return true;
        }
        if(context == null || newAppID == null || newAppID.length() == 0){
            return false;
        }
        
        ctx = context;
        appID = newAppID;
        
        wxapi = WXAPIFactory.createWXAPI(context, newAppID, false);
        // On a failed registration isInit stays false, so a later init call retries, while ctx,
        // appID and wxapi keep the values just set.
        if(!wxapi.registerApp(newAppID)){
            Log.e(TAG, "init---wxapi.registerApp failed!");
            return false;
        }
        
        isInit = true;
        return true;
    }
    
    /**
     * 微信授权登录
     * @param loginCB 回调
     * @return 0 发起请求成功， 1 发起请求失败
     */
    public int loginWithWX(IWXExtCallback loginCB){
        
        if(!isInit){
            Log.e(TAG, "loginWithWX---isInit is false!");
            return 1;
        }
        if(loginCB == null){
            Log.e(TAG, "loginWithWX---loginCallback is null!");
            return 1;
        }
        
        // The callback is stored only after sendReq succeeds, so a failed send keeps the previous
        // one; 0 means the request was handed over, not that login succeeded.
        if(wxAuth()){
            this.loginCB = loginCB;
            wxMiniProResultType = 0;
            return 0;
        }
        
        return 1;
    }
    
    /**
     * 微信扫码授权登录
     * @param  sign 微信登录后台返回的sign
     * @param  timeStamp 微信登录后台返回的timeStamp
     * @param  nonceStr 微信登录后台返回的nonceStr
     * @param  loginCB 回调
     */
    public void loginWithWXQRCode(String sign, String timeStamp, String nonceStr, IWXExtCallback loginCB) {

        // This relies on the ctx and appID from a successful init, and it stores the callback
        // before the activity starts so that dealAuthWXResult can reach it.
        this.loginCB = loginCB;
        Log.i(TAG, "loginWithWXQRCode sign:" + sign + ", timeStamp:" + timeStamp + ", nonceStr:" + nonceStr);
        wxMiniProResultType = 0;
        Intent qrauthIntent = new Intent(ctx, WXEntryBaseActivity.class);
        // onCreate checks this extra to choose the QR-code flow, and wxQRCodeauth reads the other
        // extras back by these same keys.
        qrauthIntent.putExtra("jjwxext_qrcodeauth", "true");
        qrauthIntent.putExtra("appid", appID);
        qrauthIntent.putExtra("scope", WX_LOGIN_SCOPE);
        qrauthIntent.putExtra("nonce", nonceStr);
        qrauthIntent.putExtra("time", timeStamp);
        qrauthIntent.putExtra("signature", sign);
        // Android requires NEW_TASK when ctx is not an Activity context.
        qrauthIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(qrauthIntent);

    }
    
    /**
     * 处理WXEntry回调授权结果
     * @param retCode 10 授权成功，11 授权失败，12 微信扫码用户取消
     * @param code 微信回调的code
     * @param extMsg 扩展错误消息
     */
    public void dealAuthWXResult(int retCode, String code, String extMsg){
        
        if(loginCB == null){
            Log.e(TAG, "dealAuthWXResult loginCB is null!");
            return;
        }
        // Maps activity codes to callback codes, for example 12 gives 2 with extMsg, and 11 or an
        // empty code gives 1 with extMsg; 10 with code "abc" gives 0 with "abc".
        if (WXEntryBaseActivity.WX_QRAuth_UserCancle == retCode) {
            Log.e(TAG, "dealAuthWXResult user cancle:" + extMsg);
            loginCB.onWeiXinResult(2, extMsg);
            return;
        }
        if(WXEntryBaseActivity.WX_AUTH_RESULTCODE_FAILED == retCode
            || null == code || 0 == code.length()){
            Log.e(TAG, "dealAuthWXResult Failed:" + extMsg);
            loginCB.onWeiXinResult(1, extMsg);
        }else{
            loginCB.onWeiXinResult(0, code);
        }
    }
    
    /**
     * 调用微信开始分享
     * @param req 微信分享的SendMessageToWX.Req对象
     * @param shareCB 分享的回调
     * @return 0 发起请求成功， 1 发起请求失败
     */
    public int shareToWX(SendMessageToWX.Req req, IWXExtCallback shareCB){
        
        if(!isInit){
            Log.e(TAG, "shareToWX---isInit is false!");
            return 1;
        }
        if(req == null || shareCB == null){
            Log.e(TAG, "shareToWX---req or callback is null!");
            return 1;
        }
        
        // As in loginWithWX, the callback is replaced only after the SDK accepts the request.
        if(wxapi.sendReq(req)){
            this.shareCB = shareCB;
            return 0;
        }else{
            return 1;
        }
        
    }
    
    /**
     * 处理分享结果
     * @param retCode 返回码
     * @param errStr err描述信息
     */
    public void dealShareResult(int retCode, String errStr){
        
        if(shareCB == null){
            Log.e(TAG, "dealAuthWXResult shareCB is null!");
            return;
        }
        // retCode is the SDK's BaseResp.errCode, passed through unchanged.
        shareCB.onWeiXinResult(retCode, errStr);
    }

    /**
     * 拉起小程序
     * @param userName 原始ID
     * @param path 页面路径
     * @param miniProgramType 跳转类型 0：正式版； 1：开发版； 2：体验版
     * @param launchMiniProgramCB 回调函数
     * @return 错误码 0：拉起成功； 1：未初始化；2：拉起失败；5：参数错误
     */
    public int launchMiniProgram(String userName, String path, int miniProgramType, IWXExtCallback launchMiniProgramCB) {
        Log.d(TAG,"launchMiniProgram---:" + userName + ", " + path + ", " + miniProgramType);
        if(!isInit) {
            Log.e(TAG, "launchMiniProgram---isInit is false!");
            return 1;
        }
        // A null or empty userName returns 5 before any request is built; a null or empty path
        // leaves req.path at its default.
        if(TextUtils.isEmpty(userName) || launchMiniProgramCB == null) {
            Log.e(TAG, "launchMiniProgram---req or launchCB is null!");
            return 5;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }

        // Any other miniProgramType, including 0, leaves req.miniprogramType at the SDK default.
        if (1 == miniProgramType) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        } else if (2 == miniProgramType) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }

        boolean sendReq = wxapi.sendReq(req);
        Log.i(TAG, "launchMiniProgram---sendReq ret:" + sendReq);
        if(sendReq) {
            // Resetting the flag here means a pay flow must call markYLWXAppPayRequest after this
            // call; a mark made before it is lost.
            wxMiniProResultType = 0;
            this.launchMiniProgramCB = launchMiniProgramCB;
            return 0;
        }

        return 2;
    }

    /**
     * The activity calls this only for launch results that are not marked as pay results.
     */
    public void dealLaunchMiniProgramResult(int retCode, String errStr) {
        if(launchMiniProgramCB == null) {
            Log.e(TAG, "dealLaunchMiniProgramResult launchMiniProgramCB is null!");
            return;
        }
        launchMiniProgramCB.onWeiXinResult(retCode, errStr);
    }
    
    /**
     * 微信授权登录
     */
    private boolean wxAuth() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = WX_LOGIN_SCOPE;
        req.state = WX_LOGIN_STATE;

        // The result only says whether the SDK accepted the request; the authorization code comes
        // later through onResp.
        boolean ret_login = wxapi.sendReq(req);
        Log.i(TAG, "wxAuth--ret_login:" + ret_login);
        return ret_login;
    }
    
    //----------------------------- 内部函数  -----------------------------//
    /**
     * @return IWXAPI
     */
    public IWXAPI getWXApi(){
        return wxapi;
    }
    
    /**
     * 是否是从微信支付回调回来的
     * @return true 是微信支付
     */
    public boolean isFromYLWXAppPay(){
        // The flag stays 1 until the next login, QR login or launch resets it.
        return 1 == wxMiniProResultType;
    }
    
    /**
     * 标记为微信支付的请求
     */
    public void markYLWXAppPayRequest(){
        wxMiniProResultType = 1;
    }
    
    /**
     * 注销
     */
    public void uninit(){
        // Only the static reference is cleared; callers holding the old manager keep using it, and
        // getInstance then needs a new init.
        instance = null;
    }
 
}
