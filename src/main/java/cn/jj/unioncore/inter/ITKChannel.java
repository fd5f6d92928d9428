package cn.jj.unioncore.inter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;

/**
 * 单个渠道的接口, 由TKChannelAbstract实现, TKChannelFactory按渠道号生成.
 */
public interface ITKChannel {
    void channelLogin(Activity activity, int loginType);
    void initInApplication(Application application, String appInfo);
    void initInSplashActivity(Activity activity);
    void initInSplashActivity(Activity activity, int marketID);
    void commonInvoke(Activity activity, int apiType, String param, ITKChannelCallback iTKChannelCallback);
    Object commonInvokeSync(Activity activity, int apiType, String param);
    void uninit();
    void onNewIntent(Activity activity, Intent intent);
    void onStart(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onRestart(Activity activity);
    void onConfigurationChanged(Activity activity, Configuration newConfig);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void logout(Activity activity);
    void authRealName(Activity activity);
    void disableOAID();
    void exit(Activity activity);
    void onCreate(Activity activity);
    void getOIDRequestToken();
    void uploadUserInfo(String params);
    void onResume(Activity activity);
    void dispatchTouchEvent(MotionEvent ev);
    void onTerminate();
    void doPay(Activity activity, String param);
    void gamePause(Activity activity);
    void getGameOnlineTime(Activity activity);
    void getRealNameInfo(Activity activity);
    void getGoodsList(int marketID);
    void getGoodsListJson(int marketID);
    void getGoodsListForSave(int marketID);
    void getGoodsListForSaveJson(int marketID);
    boolean isSupport(TKChannelSupportTypeEnum supportType);
    void queryOrderStatus(String orderId, String cardNum, int payMethodID);
    void getProductDetails(String strGoodsID);
    void pluginInvoke(TKPluginTypeEnum PluginType, String strParam, Activity activity, String rsv, ITKChannelCallback Callback);
    void setRealIDInfo(Activity activity, int payMethodId, String realIDName, String realID, int realIDType);
    void queryEvtInfoByTag(String params);
    void modifyEvtInfoByTag(String params);
    void sendSourceData(String param);
    void queryHISIndex(String param);
    void commonMiscWork(String param);
    void statAppAccountInfo(String strParam);
    void collectInfoFromApp(String params);
    void closeAccount(Activity activity, String params);
    void attachBaseContext(Application application);
}
