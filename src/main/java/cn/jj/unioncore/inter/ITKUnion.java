package cn.jj.unioncore.inter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.callback.ITKGlobleCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;

import java.util.HashMap;

/**
 * 游戏看到的统一接口, 由渠道管理类和母包实现. 它必须是接口: TKProxyHandler用它生成动态代理.
 */
public interface ITKUnion {
    Object commonInvokeSync(Activity activity, int cmd, String content);
    void commonMiscWork(String params, ITKChannelCallback callback);
    void attachBaseContext(Application application);
    void authRealName(Activity activity, ITKChannelCallback callback);
    void channelLogin(Activity activity, int orientation, ITKChannelCallback callback);
    void closeAccount(Activity activity, String params, ITKChannelCallback callback);
    void collectInfoFromApp(String params, ITKChannelCallback callback);
    void commonInvoke(Activity activity, int cmd, String content, ITKChannelCallback callback);
    void doPay(Activity activity, String payParams, ITKChannelCallback callback);
    void dispatchTouchEvent(MotionEvent event);
    void exit(Activity activity, ITKChannelCallback callback);
    void gamePause(Activity activity, ITKChannelCallback callback);
    void getAppCommodityInfo(ITKChannelCallback callback);
    void getAreaInfo(boolean isAppUse, String host, String area, ITKChannelCallback callback);
    String getChannelName();
    HashMap<String, Object> getChannelType();
    int getChannelValue();
    void getCoordinate(boolean isAppUse, long accountId, ITKChannelCallback callback);
    String getGameExtraData();
    void getGameOnlineTime(Activity activity, ITKChannelCallback callback);
    void getGoodsList(ITKChannelCallback callback);
    void getGoodsListForSave();
    String getOAID();
    void getOIDRequestToken(ITKChannelCallback callback);
    void getProductDetails(String productIds, ITKChannelCallback callback);
    void getRealNameInfo(Activity activity, ITKChannelCallback callback);
    void getUserCommodityLimit(ITKChannelCallback callback);
    void initInActivity(Activity activity, int appId, ITKChannelCallback callback);
    void initInApplication(Application application, ITKChannelCallback callback);
    void initInSplashActivity(Activity activity);
    boolean isJJChannel(Context context);
    boolean isSupport(TKChannelSupportTypeEnum typeEnum);
    boolean isYYBChannel(Context context);
    int isTestMode(Context context);
    void logout(Activity activity, ITKChannelCallback callback);
    void modifyEvtInfoByTag(String tagEvtId, ITKChannelCallback callback);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onConfigurationChanged(Activity activity, Configuration newConfig);
    void onCreate(Activity activity);
    void onDestroy(Activity activity);
    void onNewIntent(Activity activity, Intent intent);
    void onPause(Activity activity);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void onRestart(Activity activity);
    void onResume(Activity activity);
    void onStart(Activity activity);
    void onStop(Activity activity);
    void onTerminate();
    void queryEvtInfoByTag(String tagEvtId, ITKChannelCallback callback);
    void queryHISIndex(String params, ITKChannelCallback callback);
    void queryOrderStatus(String appTransNo, String channelTransNo, int orderState, ITKChannelCallback callback);
    void sendSourceData(String data, ITKChannelCallback callback);
    void setGlobleCallback(ITKGlobleCallback globleCallback);
    int setOAID(String oaid);
    void setRealIDInfo(Activity activity, int orientation, String subject, String body, int age, ITKChannelCallback callback);
    void statAppAccountInfo(String accountInfo, ITKChannelCallback callback);
    void uninit();
    void uploadUserInfo(String userInfo, ITKChannelCallback callback);
    void openTestMode();
    void openBBSPage(String bbsUrl, ITKChannelCallback callback);
    void openRewardPage(String params, ITKChannelCallback callback);
    void openQuestionnairePage(String url, ITKChannelCallback callback);
    void openSubmissionPage(String rewardUrl, String targetPlatform, String launchPage, ITKChannelCallback callback);
    void pluginInvoke(TKPluginTypeEnum pluginType, String input, Activity activity, String jsonInput, ITKChannelCallback callback);
    void disableOAID();
}
