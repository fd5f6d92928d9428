/*
 * Connects the game to Huawei Mobile Services for channel init, account sign-in, game player
 * lookup, role upload, the float window, update checks, anti-addiction exit and in-app purchase.
 * Each outcome goes back to the host as a JJRouterManager message or through the inherited handle*
 * helpers. Login runs init, then channelLogin (silent sign-in, else the sign-in activity), then
 * getCurrentPlayer, then checkJJLogin against jjCoreMgr; a successful login is followed by
 * getHuaweiPurchases to replay unfinished purchases. Payment runs doPay (core order), then
 * isEnvReady, getBuyIntentWithPrice and the purchase activity, then handlePayResult,
 * notifyBoughtInfo and, when the server asks, consumePurchase. Results of the activities launched
 * here arrive only through onActivityResult, and several callbacks read the activity,
 * authorizationCode, gUnionId, playerClient and payInfoTemp fields that earlier steps fill in.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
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
import cn.jj.unioncore.utils.ParseUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message ids used with JJRouterManager here follow one pattern per flow: 120 and 121 for init,
 * 122 for login, 125 for pay, 126 for role upload, and 128 to 133 for the simple host requests at
 * the end. The second argument is the result code.
 */
public class TKMergedChannelHuaWei extends TKChannelAbstract {

    private static final String TAG = "TK_MergedChannelHuaWei";
    /**
     * Request codes for startActivityForResult and startResolutionForResult; onActivityResult
     * dispatches on them, so the three must stay distinct, and any other value is only logged.
     */
    private static final int SIGN_IN_INTENT = 3000;
    private static final int PAY_INTENT = 3001;
    private static final int PAY_INTENT_RETRY = 3002;
    /**
     * Fallback for a missing "returnCode" extra in the pay-retry result; since it is not 0, a
     * missing extra is handled as a failed retry.
     */
    private static final int DEFAULT_VALUE = -1;

    /**
     * Static, so it counts init calls across all instances for the life of the process; it is only
     * written to the log.
     */
    private static int initTimes = 0;//统计调用init的次数
    /**
     * Both default to 0 and are replaced in onCreate from manifest meta-data; they are sent as
     * PartnerID and ProductID in the partner login JSON.
     */
    private int partnerId = 0;
    private int productId = 0;
    /**
     * Replaced on every init call; only the listeners attached in init read its outcome.
     */
    private Task<Void> initTask;
    /**
     * Filled by a successful getGamePlayer in getCurrentPlayer and used as the union id in
     * uploadUserInfo; it is null until the first player lookup succeeds.
     */
    private String gUnionId;
    /**
     * Set in getCurrentPlayer; while it is null, uploadUserInfo reports failure, so role upload
     * works only after login has reached the player lookup.
     */
    private PlayersClient playerClient;
    /**
     * Taken from either silent sign-in or the sign-in activity result, and sent as "code" inside
     * CltCondition by getParamForPartnerLogin.
     */
    private String authorizationCode;
    /**
     * Last Activity given to channelLogin or doPay; getCurrentPlayer, handlePayResult, the
     * pay-retry path and the post-login purchase replay all use it, because they have no activity
     * of their own.
     */
    private Activity activity;
    /**
     * PayInfo from the core order callback, kept so a PAY_INTENT_RETRY result can rebuild the
     * purchase request; terminal pay failures reset it to "".
     */
    private String payInfoTemp = "";
    private JosAppsClient appsClient = null;
    private AppParams appParams = new AppParams();
    /**
     * Passed into AppParams by init; when the SDK calls onExit, the core is logged out and login
     * message 122 is sent with code 106, the same code the update check uses when a forced update
     * is cancelled.
     */
    AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
        @Override
        public void onExit() {
            jjCoreMgr.logout(0);
            handleLoginFlag(122, 106, "防沉迷生效，需要退出游戏！");
        }
    };

    /**
     * Overlays the AGConnect configuration with agconnect-services.json read from the app assets,
     * in the earliest Application hook, before initInApplication runs; if the asset cannot be
     * opened, the stream getter returns null instead of throwing.
     */
    @Override
    public void attachBaseContext(Application context) {
        super.attachBaseContext(context);
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
        config.overlayWith(new LazyInputStream(context){
            @Override
            public InputStream get(Context context){
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException ex) {
                    return null;
                }
            }
        });
    }

    /**
     * 在Application中初始化渠道
     */
    @Override
    public void initInApplication(Application context, String cpInfo) {
        // Registers the Application with HuaweiMobileServicesUtil, sends message 120 with code 0,
        // and sets the inherited upLoadMsgTag to this channel's tag.
        super.initInApplication(context, cpInfo);
        LogUtils.logI(TAG,"version: hwid:6.12.0.300  iap:6.13.0.300  game:6.12.0.300");
        HuaweiMobileServicesUtil.setApplication(context);
        JJRouterManager.handleMessage(120,0,"");
        upLoadMsgTag = "TK_MergedChannelHuaWei";
    }

    @Override
    public void initInSplashActivity(Activity context) {
        super.initInSplashActivity(context);
        // Channel init starts from the splash screen; login is gated on the initFlag that init
        // sets asynchronously.
        init(context);
    }

    /**
     * Can run many times: from the splash screen, from channelLogin before init has succeeded,
     * from getCurrentPlayer on status 7018 or 7400, and from handleSignInResult on 7018, 7400 or
     * 7401. Each call builds a new apps client, AppParams and init task; the result arrives only
     * through the listeners below, never as a return value.
     */
    public void init(final Activity context) {
        initTimes ++;
        LogUtils.logI(TAG,"init times:"+initTimes);
        // Same game default parameters that getHuaweiIdParams builds on, here combined with the
        // anti-addiction callback.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        appsClient = JosApps.getJosAppsClient(context);
        ResourceLoaderUtil.setmContext(context.getApplicationContext());
        appParams = new AppParams(authParams, antiAddictionCallback);
        initTask = appsClient.init(appParams);
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtils.logI(TAG, "huawei init success");
                JJRouterManager.handleMessage(121, 0, "");
                try {
                    // A float window failure is caught and only logged, so a successful init still
                    // sets initFlag and runs the update check.
                    Games.getBuoyClient(context).showFloatWindow();
                    LogUtils.logI(TAG,"showFloatWindow after init");
                }catch (Exception e){
                    LogUtils.logI(TAG,"showFloatWindow error after init:"+e.getMessage());
                }
                // From here channelLogin goes straight to silent sign-in instead of
                // re-initializing.
                initFlag.set(true);
                //初始化成功后检查更新
                checkUpdate(context);
            }
        });
        initTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Clearing the flag makes the next channelLogin call start init again and report
                // 122 with code 2.
                initFlag.set(false);
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException)e;
                    int rtnCode = apiException.getStatusCode();
                    LogUtils.logI(TAG, "huawei init failed.statusCode:" + rtnCode);
                    // Status mapping: 13, 7018, 907135003 and 7400 go to handleInitFlag(121, 2)
                    // with the code in the text; 7401 gives the same code with an empty text; 7002
                    // sends 121 with 3; any other status, or a non-ApiException failure, sends 121
                    // with 1. For example, status 7400 yields handleInitFlag(121, 2, "channel init
                    // error code:7400").
                    if (rtnCode == 13 ||
                            rtnCode == 7018 ||
                            rtnCode == 907135003 ||
                            rtnCode == 7400) {
                        handleInitFlag(121, 2, "channel init error code:"+rtnCode);
                    }  else if (rtnCode == 7401){
                        LogUtils.logI(TAG,"player has reject the protocol");
                        handleInitFlag(121, 2,"");
                    } else if(rtnCode == 7002){
                        JJRouterManager.handleMessage(121,3,"");
                    }else {
                        JJRouterManager.handleMessage(121,1,"");
                    }
                } else {
                    JJRouterManager.handleMessage(121,1,"");
                }
            }
        });
    }

    /**
     * 渠道上传角色信息
     */
    @Override
    public void uploadUserInfo(String param) {
        // The param is a JSON object; any of roleId, roleName, areaId or areaName that is missing
        // becomes "". The area fields map to the server id and name of the Huawei role. Text that
        // is not JSON ends in the catch, which sends 126 with 1.
        try {
            JSONObject json = new JSONObject(param);
            String roleId = json.optString("roleId","");
            String roleName = json.optString("roleName", "");
            String areaId = json.optString("areaId", "");
            String areaName = json.optString("areaName","");
            LogUtils.logI(TAG,"roleId:"+roleId +" roleName:"+roleName+" areaId:"+areaId+" areaName:"+areaName);
            PlayerRoleInfo roleInfo = new PlayerRoleInfo();
            roleInfo.setServerId(areaId);
            roleInfo.setServerName(areaName);
            roleInfo.setRoleId(roleId);
            roleInfo.setRoleName(roleName);
            // gUnionId stays null if no player lookup has succeeded yet.
            roleInfo.setUnionId(gUnionId);
            if (playerClient != null){
                Task<Void> task = playerClient.savePlayerRole(roleInfo);
                task.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LogUtils.logI(TAG, "uploadUserInfo success");
                        JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        String errMsg = "";
                        // Both branches send the same failure message; the ApiException case only
                        // adds the status code to the log text.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException)e;
                            errMsg = "rtnCode:"+apiException.getStatusCode();
                            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
                        }else {
                            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
                        }
                        LogUtils.logI(TAG, "uploadUserInfo failed."+errMsg);
                    }
                });
            }else {
                LogUtils.logI(TAG, "uploadUserInfo failed.playerClient is null");
                JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void onCreate(Activity context) {
        super.onCreate(context);
        // The current field values serve as defaults, so a missing meta-data key leaves partnerId
        // or productId at 0.
        Bundle data = PackageUtils.getApplicationMetaData(context);
        partnerId = data.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = data.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        LogUtils.logI(TAG,"onResume");
        //显示浮标
        try {
            //浮标功能是JOSSDK提供的游戏中心入口
            Games.getBuoyClient(activity).showFloatWindow();
            LogUtils.logI(TAG,"showFloatWindow onResume");
        }catch (Exception e){
            LogUtils.logI(TAG,"showFloatWindow Exception "+e.getMessage());
        }

    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        LogUtils.logI(TAG,"onPause");
        try {
            // Mirrors onResume: the float window is hidden while the activity is paused, and
            // errors are only logged.
            Games.getBuoyClient(activity).hideFloatWindow();
            LogUtils.logI(TAG,"hideFloatWindow onPause");
        }catch (Exception e){
            LogUtils.logI(TAG,"hideFloatWindow Exception "+e.getMessage());
        }
    }

    /**
     * 用于渠道回调activity.onActivityResult，触发该函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Dispatch by request code: sign-in results go to handleSignInResult, purchase results to
        // handlePayResult, and resolution results from the IAP environment check or purchase
        // failure to the retry branch.
        if ( SIGN_IN_INTENT == requestCode) {
            uploadMsgToServer("channelLogin", "tk_channel_login", "onActivityResult requestCode：SIGN_IN_INTENT", 0);
            handleSignInResult(intent);
        } else if( PAY_INTENT == requestCode){
            LogUtils.logI(TAG,"onActivityResult requestCode：PAY_INTENT");
            handlePayResult(intent);
        } else if( PAY_INTENT_RETRY == requestCode){
            LogUtils.logI(TAG,"onActivityResult requestCode：pay intent retry");
            if (intent != null) {
                // A returnCode of 0 means the resolution finished, so the purchase intent is
                // rebuilt from payInfoTemp with the stored activity; any other value, a missing
                // extra (DEFAULT_VALUE), or a null intent sends 125 with 1.
                int rtnCode = intent.getIntExtra("returnCode", DEFAULT_VALUE);
                LogUtils.logI(TAG,"pay intent retry returnCode:"+rtnCode);
                if (rtnCode == 0){
                    getBuyIntentWithPrice(activity,payInfoTemp);
                }else {
                    JJRouterManager.handleMessage(125,1,"huawei pay failed");
                }
            }else{
                JJRouterManager.handleMessage(125,1,"huawei pay failed");
            }
        } else{
            LogUtils.logI(TAG,"unknown requestCode in onActivityResult");
        }

    }

    /**
     * 用于渠道登陆并获取登陆数据，本接口用于游戏进行渠道登陆时调用
     */
    @Override
    public void channelLogin(final Activity context, int loginWay) {
        // Stored before any async work because getCurrentPlayer and the later purchase replay read
        // this field, not the parameter.
        activity = context;
        uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:"+initFlag.get(), 0);
        // Before init has succeeded, this starts init and reports 122 with code 2 right away;
        // login is not resumed when init finishes, so the caller has to call channelLogin again.
        if (initFlag.get()){
            // Silent sign-in is tried first; on success the authorization code is saved and the
            // flow continues to the player lookup with no UI.
            Task<AuthAccount> task = AccountAuthManager.getService(context, getHuaweiIdParams()).silentSignIn();
            task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                @Override
                public void onSuccess(AuthAccount authAccount) {
                    LogUtils.logI(TAG, "display:" + authAccount.getDisplayName());
                    uploadMsgToServer("channelLogin", "tk_channel_login", "signIn success authAccount.getAccountFlag:"+authAccount.getAccountFlag(), 0);
                    authorizationCode = authAccount.getAuthorizationCode();
                    getCurrentPlayer();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException)e;
                        uploadMsgToServer("channelLogin", "tk_channel_login", "signIn failed. start getSignInIntent", apiException.getStatusCode());
                        try {
                            // Status 7021 is reported as 122 with code 110 and shows no UI; any
                            // other status, an error while reading the status, or a
                            // non-ApiException failure falls back to the interactive sign-in.
                            if(apiException.getStatusCode() == 7021){
                                handleLoginFlag(122, 110, "no real name");
                            }else {
                                signInNewWay(context);
                            }
                        } catch (Exception ex) {
                            LogUtils.logI(TAG,"apiException.getStatusCode error:"+ex.getMessage());
                            signInNewWay(context);
                        }
                    } else {
                        uploadMsgToServer("channelLogin", "tk_channel_login", "signIn failed e is not instanceof ApiException", 0);
                        signInNewWay(context);
                    }
                }
            });
        }else {
            init(context);
            handleLoginFlag(122, 2, "not init before channelLogin");
        }
    }

    /**
     * Launches the sign-in activity with SIGN_IN_INTENT; its result reaches handleSignInResult
     * only if the host activity forwards its onActivityResult to this channel.
     */
    public void signInNewWay(final Activity context){
        context.startActivityForResult(AccountAuthManager.getService(context, getHuaweiIdParams()).getSignInIntent(), SIGN_IN_INTENT);
    }

    /**
     * 用于渠道支付，本接口用于游戏进行渠道支付时调用
     */
    @Override
    public void doPay(final Activity context, String payInfo) {
        activity = context;
        // The order parameters are built by the inherited fillPayParams and combineDoPayJSON;
        // payOrderForVirtualGoods returns a synchronous code, and only 0 means the order reply
        // will come later through callback 10152.
        String placeOrderParam = combineDoPayJSON(fillPayParams(payInfo), 523, 1002);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        int errCode = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
        if (0 == errCode) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String errInfo) {
                    if (0 == errCode) {
                        try {
                            // PayInfo is read from the callback's JSON text, and a missing key
                            // gives "". It is saved in payInfoTemp before the environment check so
                            // the retry branch in onActivityResult can reuse it.
                            final String payInfo =  JSONUtils.getString(errInfo, "PayInfo","");
                            payInfoTemp = payInfo;
                            LogUtils.logI(TAG,"payInfo:"+payInfo);
                            // The IAP environment is checked first, and only a ready environment
                            // leads to getBuyIntentWithPrice with the same PayInfo.
                            Task<IsEnvReadyResult> task = Iap.getIapClient(context).isEnvReady();
                            task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                                @Override
                                public void onSuccess(IsEnvReadyResult result) {
                                    LogUtils.logI(TAG,"doPay carrierId:"+result.getCarrierId());
                                    getBuyIntentWithPrice(context,payInfo);
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    if (e instanceof IapApiException){
                                        IapApiException iapApiException = (IapApiException)e;
                                        Status status  =  iapApiException.getStatus();
                                        // Status 60050 with a resolution starts the resolution
                                        // activity under PAY_INTENT_RETRY, whose result comes back
                                        // through onActivityResult; 60054 and every other IAP
                                        // status clear payInfoTemp and go to
                                        // handleChannelDoPayErrorCode; a non-IAP exception sends
                                        // 125 with 1.
                                        if (status.getStatusCode() == 60050) {
                                            if (status.hasResolution()){
                                                try {
                                                    status.startResolutionForResult(context, PAY_INTENT_RETRY);
                                                } catch (IntentSender.SendIntentException ex) {
                                                    payInfoTemp = "";
                                                    handleChannelDoPayErrorCode(status.getStatusCode(),"huawei pay exception,user need login");
                                                }
                                            }
                                        }else if(status.getStatusCode() == 60054){//不支持
                                            payInfoTemp = "";
                                            handleChannelDoPayErrorCode(status.getStatusCode(), "huawei pay(IAP) unsupported");
                                        }else {
                                            payInfoTemp = "";
                                            handleChannelDoPayErrorCode(status.getStatusCode(), "支付失败");
                                        }
                                    }else {
                                        payInfoTemp = "";
                                        JJRouterManager.handleMessage(125, 1, "other external errors, huawei pay failed.");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // An exception while reading PayInfo or starting the check is reported
                            // as 125 with code 205.
                            payInfoTemp = "";
                            e.printStackTrace();
                            JJRouterManager.handleMessage(125, 205, "jj place order exception");
                        }
                    } else {
                        // A non-zero order reply is passed, with its info text, to the inherited
                        // handleDoPayErrorCode.
                        handleDoPayErrorCode(errCode, errInfo);
                    }
                }
            }, true);
        } else {
            // A non-zero synchronous order code is turned into the pay result code by
            // ParseUtils.parseCommonErrorCode.
            JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(errCode), "");
        }
    }

    /**
     * Needs the activity field set by channelLogin; without it, login fails with 122 and 1. The
     * client is kept in playerClient, and a successful getGamePlayer hands the player's openId,
     * playerId, access token and union id to checkJJLogin.
     */
    private void getCurrentPlayer(){
        if (activity == null){
            handleLoginFlag(122, 1, "activity is null when getCurrentPlayer!");
            return;
        }
        playerClient = Games.getPlayersClient(activity);
        Task<Player> task = playerClient.getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // Always 0 on this path; it ends up as rn_status in CltCondition.
                int rnStatus = 0;
                String accessToken = player.getAccessToken();
                String displayName = player.getDisplayName();
                // Stored for uploadUserInfo, which builds the Huawei role record with it.
                gUnionId = player.getUnionId();
                String openId = player.getOpenId();
                String openIdSign = player.getOpenIdSign();
                String playerId = player.getPlayerId();
                String unionId = gUnionId;
                checkJJLogin(openId, playerId, accessToken, gUnionId, rnStatus);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String errMsg = "";
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException)e;
                    int rtnCode = apiException.getStatusCode();
                    errMsg = "rtnCode:"+rtnCode;
                    // Status 7018 or 7400 starts init again and reports 122 with code 2, so the
                    // caller must log in again after init; other statuses go to
                    // handleChannelLoginErrorCode, and a non-ApiException failure sends 122 with
                    // 1.
                    if (rtnCode == 7018 ||
                            rtnCode == 7400){
                        init(activity);
                        handleLoginFlag(122, 2, "getCurrentPlayer failed: "+errMsg);
                    }else {
                        handleChannelLoginErrorCode(rtnCode, "huawei getCurrentPlayer failed");
                    }
                }else {
                    handleLoginFlag(122, 1, "playerClient.getGamePlayer failed. e is not instanceof ApiException");
                }
            }
        });
    }

    private void handleSignInResult(Intent intent){
        // A null intent (for example, an activity that returned no data) and an empty or missing
        // "HUAWEIID_SIGNIN_RESULT" extra both end login with 122 and code 1.
        if (intent == null) {
            handleLoginFlag(122, 1, "handle sign in result intent is null");
            return;
        }
        String jsonSignInResult = intent.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (StringUtils.isEmptyString(jsonSignInResult)) {
            handleLoginFlag(122, 1, "SignIn result is empty");
            return;
        }
        try {
            // The sign-in result arrives as a JSON string in the intent extra; a parse error or a
            // null status or account ends in the catch below, which reports 122 with code 1.
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            uploadMsgToServer("channelLogin", "tk_channel_login", "handle signIn result", signInResult.getStatus().getStatusCode());
            // Status 0 continues exactly like a successful silent sign-in: the authorization code
            // is kept and the player lookup starts.
            if (signInResult.getStatus().getStatusCode() == 0) {
                LogUtils.logI(TAG, "handleSignInResult success");
                authorizationCode = signInResult.getAccount().getAuthorizationCode();
                getCurrentPlayer();
            } else {
                int errCode = signInResult.getStatus().getStatusCode();
                LogUtils.logI(TAG, "handleSignInResult failed.errCode:" + errCode);
                // Status to login-code mapping: 2001, 2002 and 2004 give 101; 2026 gives 107;
                // 7018, 7400 and 7401 restart init and give 2; 7021 gives 110; 2012 gives 102;
                // 2013 gives 103; any other status goes to handleChannelLoginErrorCode. For
                // example, status 2012 reports handleLoginFlag(122, 102, "cancle login").
                switch (errCode) {
                    //需要重新登录
                    case 2001:
                    case 2002:
                    case 2004:
                        handleLoginFlag(122, 101, "need relogin");
                        break;
                    case 2026:
                        handleLoginFlag(122, 107, "huawei login failed: "+errCode);
                        break;
                    //重新初始化
                    case 7018:
                    case 7400:
                    case 7401:
                        init(activity);
                        handleLoginFlag(122, 2, "huawei init failed: "+errCode);
                        break;
                    // 未实名认证
                    case 7021:
                        handleLoginFlag(122, 110, "no real name");
                        break;
                    // 取消登录
                    case 2012:
                        handleLoginFlag(122, 102, "cancle login");
                        break;
                    // 登录正在进行中
                    case 2013:
                        handleLoginFlag(122, 103, "login is processing");
                        break;
                    default:
                        handleChannelLoginErrorCode(errCode,"huawei login failed");
                        break;
                }
            }
        } catch (Exception e) {
            //其他异常
            handleLoginFlag(122, 1, "huawei login failed to convert json from signInResult.");
        }
    }

    /**
     * 通知核心sdk进行华为帐号登录校验
     */
    private void checkJJLogin(String openId, String playerId, String token,String unionId,int rnStatus) {
        // Records the channel login success, logs the core out, then starts a partner login with
        // the Huawei identity; the synchronous code only says whether the request was accepted.
        uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(openId, playerId, token, unionId, rnStatus);
        LogUtils.logI(TAG, "loginParams created");
        int rtnCode = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (rtnCode == 0){
            // Callback 10104 delivers the final partner login result.
            JJRouterManager.addCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int code, String result) {
                    LogUtils.logI(TAG,"jj login errCode:"+code+" result:"+result);
                    int errCode = code;
                    // Async codes 1 and 1306 are both reported as 105, and every other code passes
                    // through unchanged; for example, 1306 becomes handleLoginFlag(122, 105,
                    // result). Only code 0 goes on to replay unfinished Huawei purchases.
                    if(1 == code || 1306 == code){
                        errCode = 105;
                    }
                    handleLoginFlag(122, errCode, result);
                    if (0  == code) {
                        //登录成功之后，查询渠道侧已购商品进行补单
                        getHuaweiPurchases(activity,"");
                    }
                }
            }, true);
        }else {
            LogUtils.logI(TAG,"jjCoreMgr.loginWithPartnerUser:"+rtnCode);
            // A non-zero synchronous code is handled by the inherited handlerJJLoginSyncError and
            // registers no callback.
            handlerJJLoginSyncError(TAG, rtnCode);
        }
    }

    /**
     * 组装合作方登录的参数
     */
    private String getParamForPartnerLogin(String openId, String playerId, String token,String unionId,int rnStatus) {
        // The union id, not the openId, is the PartnerUserID; the access token goes in strParam1;
        // and CltCondition holds a nested JSON object serialized to a string with code, player_id
        // and rn_status. Android's JSONObject.put drops a key whose value is null, so a null
        // authorizationCode or token leaves that key out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PartnerUserID", unionId);
            jsonObject.put("PartnerID", partnerId);
            jsonObject.put("ProductID", productId);
            jsonObject.put("SessionID", "");
            jsonObject.put("Timestamp", "");
            jsonObject.put("MD5", "");
            jsonObject.put("OpenID", openId);
            jsonObject.put("Nickname", "");
            jsonObject.put("LoginName", "");
            jsonObject.put("Password", "");
            jsonObject.put("SMSCheckCode", "");
            jsonObject.put("SMSLongCode", "");
            jsonObject.put("SMSAccID", 0);
            jsonObject.put("dwParam1", 1);
            jsonObject.put("dwParam2", "");
            jsonObject.put("strParam1", token);
            jsonObject.put("strParam2", "");
            jsonObject.put("IsSPA", true);
            jsonObject.put("dwSDKParam1", 1);

            JSONObject json = new JSONObject();
            json.put("code", authorizationCode);
            json.put("player_id",playerId);
            json.put("rn_status",rnStatus);
            jsonObject.put("CltCondition", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 游戏初始化后检查版本更新情况，有新版本，则弹出对话框提示用户
     */
    private void checkUpdate(final Activity context){
        // When the callback carries an ApkUpgradeInfo under "updatesdk_update_info", the update
        // dialog is shown with false as its third argument. If "compulsoryUpdateCancel" is true,
        // login message 122 is sent with code 106, the same code as the anti-addiction exit.
        JosApps.getAppUpdateClient(context).checkAppUpdate(context, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // The status, failcause and failreason extras default to -1, -1 and null and
                    // are only logged.
                    LogUtils.logI(TAG,"onUpdateInfo status: " + intent.getIntExtra("status", -1) + ", rtnCode: "
                            + intent.getIntExtra("failcause", -1) + ", rtnMessage: " + intent.getStringExtra("failreason"));
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if(info instanceof ApkUpgradeInfo){
                        LogUtils.logI(TAG,"There is a new update");
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context,(ApkUpgradeInfo) info,false);
                    }
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    LogUtils.logI(TAG,"onUpdateInfo isExit: " + isExit);
                    if (isExit) {
                        handleLoginFlag(122, 106, "");
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }
        });
    }

    /**
     * 渠道侧查询用户已购买的商品,用于补单
     */
    private void getHuaweiPurchases(final Activity context,String continuationToken){
        // Requests owned purchases of price type 0 and sends each entry whose purchaseState is 0
        // to the server through notifyBoughtInfo. The data and signature lists are read by the
        // same index, so they must be parallel and equal in length. An entry whose data is not
        // valid JSON is skipped, and a failed query is only logged, with no router message.
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(context).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                if(ownedPurchasesResult != null && ownedPurchasesResult.getInAppPurchaseDataList() != null){
                    for (int i = 0; i < ownedPurchasesResult.getInAppPurchaseDataList().size(); i++) {
                        // Both the raw purchase JSON and its signature are forwarded unchanged, so
                        // the server receives the exact text that the signature covers.
                        final String singlePurchaseData = ownedPurchasesResult.getInAppPurchaseDataList().get(i);
                        final String signature = ownedPurchasesResult.getInAppSignature().get(i);
                        try {
                            InAppPurchaseData receipt = new InAppPurchaseData(singlePurchaseData);
                            if(receipt.getPurchaseState() == 0){
                                notifyBoughtInfo(context,singlePurchaseData,signature);
                            }
                        }catch (JSONException e){

                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int errCode = apiException.getStatusCode();
                    LogUtils.logI(TAG, "getPurchases failed.returnCode:" + errCode);
                } else {
                    LogUtils.logI(TAG, "getPurchases failed.");
                }
            }
        });

    }

    private void getBuyIntentWithPrice(final Activity context,String payInfo) {
        try {
            // The PayInfo is an "&"-separated list of key=value pairs; for example,
            // "productId=p1&priceType=0&developerPayload=d" gives product p1, price type 0 and
            // payload d. A missing or non-numeric priceType makes parseInt throw, and the outer
            // catch sends 125 with 1. The local productId here shadows the partner-login productId
            // field.
            Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
            if (null == payInfoMap){
                JJRouterManager.handleMessage(125,1,"please pay again");
                return;
            }
            String productId =  payInfoMap.get("productId");
            int priceType = Integer.parseInt(payInfoMap.get("priceType"));
            String developerPayload = payInfoMap.get("developerPayload");
            PurchaseIntentReq req = new PurchaseIntentReq();
            req.setProductId(productId);
            req.setPriceType(priceType);
            req.setDeveloperPayload(developerPayload);
            LogUtils.logI(TAG,"createPurchaseIntent..");
            Task<PurchaseIntentResult> task =  Iap.getIapClient(context).createPurchaseIntent(req);
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    LogUtils.logI(TAG,"getBuyIntentWithPrice onSuccess and result.getStatus:"+result.getStatus().getStatusCode());
                    Status status = result.getStatus();
                    // Only a status with a resolution can open the purchase screen; its result
                    // goes through onActivityResult with PAY_INTENT to handlePayResult, and a
                    // status without one sends 125 with 1.
                    if (status.hasResolution()) {
                        try {
                            LogUtils.logI(TAG,"getBuyIntentWithPrice start do pay...");
                            status.startResolutionForResult(context,PAY_INTENT);
                        }catch (IntentSender.SendIntentException exp){
                            JJRouterManager.handleMessage(125,1, "huawei pay exception");
                        }
                    }else {
                        JJRouterManager.handleMessage(125,1, "huawei pay failed,no resolution");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.logI(TAG, "onFailure");
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException)e;
                        Status status = apiException.getStatus();
                        int errCode = apiException.getStatusCode();
                        LogUtils.logI(TAG, "huawei pay failed.returnCode:" + errCode);
                        // Failure mapping: 60050 or 60055 with a resolution opens the resolution
                        // activity and retries through PAY_INTENT_RETRY; 60000 sends 125 with 202;
                        // 60051, -1 and 1 replay owned purchases and send 125 with 207; any other
                        // IAP code goes to handleChannelDoPayErrorCode; a non-IAP exception sends
                        // 125 with 1.
                        if (60050  == errCode
                                || 60055 == errCode){
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(context, PAY_INTENT_RETRY);
                                } catch (IntentSender.SendIntentException exp) {
                                    payInfoTemp = "";
                                    JJRouterManager.handleMessage(125,1,"huawei pay exception,user need login or not agree agreement");
                                }
                            }
                        }else if(60000 == errCode){
                            JJRouterManager.handleMessage(125,202, "支付取消");
                        } else if(60051 == errCode
                                || -1 == errCode
                                || 1 == errCode){
                            payInfoTemp = "";
                            // Owned purchases are queried right away, so a purchase that was
                            // already paid gets delivered through notifyBoughtInfo even though
                            // this attempt reported a failure.
                            getHuaweiPurchases(context,"");
                            JJRouterManager.handleMessage(125,207, "请稍后查看购买情况");
                        }else {
                            payInfoTemp = "";
                            handleChannelDoPayErrorCode(errCode, "支付失败");
                        }
                    } else {
                        payInfoTemp = "";
                        LogUtils.logI(TAG, "getBuyIntentWithPrice but find other external error");
                        JJRouterManager.handleMessage(125, 1, "huawei pay failed");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            payInfoTemp = "";
            JJRouterManager.handleMessage(125,1, "huawei pay exception");
        }
    }

    /**
     * 处理支付回调的结果
     */
    private void handlePayResult(Intent data) {
        if (data != null) {
            // Uses the activity field stored by doPay, so doPay must have run in this instance
            // before the purchase result arrives.
            PurchaseResultInfo buyResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            if(buyResultInfo != null){
                int buyResultCode = buyResultInfo.getReturnCode();
                LogUtils.logI(TAG, "buyResultCode: " + buyResultCode);
                // Result mapping: 0 reports success (125 with 0) before the server sync and then
                // sends the signed purchase data to notifyBoughtInfo; -1, 1 and 60051 replay owned
                // purchases and send 207; 60000 sends 202; any other code goes to
                // handleChannelDoPayErrorCode.
                switch (buyResultCode) {
                    case 0:
                        LogUtils.logI(TAG, "onResult: pay success");
                        JJRouterManager.handleMessage(125, 0, "支付成功");
                        String inAppPurchaseData = buyResultInfo.getInAppPurchaseData();
                        String receiptSign = buyResultInfo.getInAppDataSignature();
                        LogUtils.logI(TAG, "inAppPurchaseData: " + inAppPurchaseData);
                        notifyBoughtInfo(activity,inAppPurchaseData,receiptSign);
                        break;
                    case -1:
                    case 1:
                    case 60051://结果不确定或重复购买，查询已购商品补单
                        payInfoTemp = "";
                        getHuaweiPurchases(activity,"");
                        JJRouterManager.handleMessage(125,207, "请稍后查看购买情况");
                        break;
                    case 60000:
                        JJRouterManager.handleMessage(125,202, "pay cancle");
                        break;
                    default:
                        handleChannelDoPayErrorCode(buyResultCode,"huawei pay failed!");
                }
            }else {
                LogUtils.logI(TAG, "handlePayResult buyResultInfo is null");
                JJRouterManager.handleMessage(125, 1,"buyResultInfo is null");
            }
        }else {
            LogUtils.logI(TAG, "handlePayResult intentData is null");
            JJRouterManager.handleMessage(125,1, "handlePayResult data is null");
        }
    }

    /**
     * 将渠道订单同步到服务端发货
     */
    private void notifyBoughtInfo(Activity context,
                                  String originData,
                                  String signData) {
        // Sends the raw purchase JSON and its signature, wrapped as page "huawei_sync", to the
        // core; a non-zero synchronous code is only logged. A purchase can reach this method from
        // handlePayResult and again from the owned-purchase replay in getHuaweiPurchases.
        JSONObject orderInfo = new JSONObject();
        try {
            JSONObject originInfo = new JSONObject();
            originInfo.put("originData", originData);
            originInfo.put("sign", signData);
            orderInfo.put("page", "huawei_sync");
            orderInfo.put("data", originInfo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        LogUtils.logI(TAG, ".paySISyncCommonInfo params："+orderInfo.toString());
        int errCode = jjCoreMgr.paySISyncCommonInfo(orderInfo.toString());
        if (errCode == 0){
            JJRouterManager.addCallback(10301, new IGeneralCallback() {
                @Override
                public void onMsgResp(int code, String info) {
                    LogUtils.logI(TAG, "paySISyncCommonInfo result："+code+"  resultInfo:" + info);
                    //服务端发货成功后，按需消耗商品
                    if (code == 0){
                        LogUtils.logI(TAG, "服务端发货成功");
                        // The reply's "info" field is itself an "&"-separated key=value string;
                        // needConsume must be present and numeric because parseInt throws
                        // otherwise, and only the value 1 consumes the purchase, using the
                        // purchaseToken from the same string.
                        Map<String,String> dataMap = SimpleCmdUtils.parseParams(JSONUtils.getString(info,"info",""),"&", "=");
                        LogUtils.logI(TAG,"paySISyncInfo:"+ JSONUtils.createJSONString(dataMap));
                        String purchaseToken = dataMap.get("purchaseToken");
                        String developerChallenge = dataMap.get("developerChallenge");
                        int needConsume = Integer.parseInt(dataMap.get("needConsume"));
                        if (needConsume == 1){
                            consumePurchase(context,purchaseToken);
                        }
                    }else {
                        LogUtils.logI(TAG, "服务端发货失败");
                    }
                }
            }, true);
        }else {
            LogUtils.logI(TAG, "paySISyncCommonInfo 同步返回错误！");
        }
    }

    /**
     * 在渠道侧消耗已购买的商品
     */
    private void consumePurchase(Activity context, String purchaseToken) {
        // Consumes the purchase identified by the token the server returned; success and failure
        // are both only logged and send no router message.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(context).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                LogUtils.logI(TAG,"consumePurchase success,consumePurchaseData:"+result.getConsumePurchaseData());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int errCode = apiException.getStatusCode();
                    LogUtils.logI(TAG, "consumePurchase failed,returnCode:" + errCode);
                }else {
                    LogUtils.logI(TAG, "consumePurchase failed");
                }
            }
        });
    }

    @Override
    public void logout(Activity context) {
        // Only sends 128 with code 231; no Huawei sign-out call is made.
        JJRouterManager.handleMessage(128, 231,"");
    }

    @Override
    public void exit(Activity context) {
        // Only sends 129 with code 2 to the host.
        JJRouterManager.handleMessage(129, 2, "");
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum channelSupport) {
        // The switch has only a default branch, so this returns false for every support type.
        boolean ret = false;
        switch (channelSupport){
            default:
                break;
        }
        return ret;
    }

    @Override
    public void getRealNameInfo(Activity context){
        // Reports 130 with code 0 and the JSON {"isIgnore":true} instead of querying real-name
        // data.
        JSONObject json = new JSONObject();
        try {
            json.put("isIgnore", true);
        }catch (Exception e){
            e.printStackTrace();
        }
        JJRouterManager.handleMessage(130, 0, json.toString());
    }

    @Override
    public void authRealName(Activity context) {
        super.authRealName(context);
        // Runs the base implementation first, then reports 132 with code 311.
        JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Reports 133 with code 321; no online-time data is requested.
        JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
    }

    /**
     * Builds new parameters on each call from the game defaults, with the authorization code
     * requested; both silent sign-in and the sign-in activity use them, and that code is what
     * authorizationCode later carries into CltCondition.
     */
    public AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                // 请求返回授权码
                .setAuthorizationCode()
                .createParams();
    }
}
