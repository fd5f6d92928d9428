/*
 * Gives a game or app one shared object for reaching the channel layer. getInstance builds it once
 * around a TKOpenManager, and nearly every call (login, pay, lifecycle hooks, sharing, real-name
 * and account operations) passes straight through to that manager. The three typed sync wrappers
 * narrow the Object returned by commonInvokeSync to a boolean, int or String, and each handles a
 * mismatched type differently. The manager is created in the constructor from the first Context
 * supplied, so every later call works against that same manager, whatever Context it passes.
 */
package cn.jj.opensdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import cn.jj.opensdk.config.EmptyConfig;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.callback.ITKGlobleCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;

import java.util.HashMap;

/**
 * Facade over a single TKOpenManager: apart from setOriginPackageReturnParam, which writes to
 * EmptyConfig, every method forwards its arguments unchanged.
 */
public class TKOpenSDK {

	/**
	 * Volatile so that the double-checked lock in getInstance publishes a fully built object: a
	 * thread that sees a non-null reference without taking the lock also sees the openManager
	 * field set by the constructor.
	 */
	public static volatile TKOpenSDK instance = null;
	/**
	 * Tag handed to LogUtils by the three typed sync wrappers; being an instance field, each
	 * object carries its own copy.
	 */
	public String TAG = "TK_OpenSDK";
	
	/**
	 * Assigned once in the constructor and never replaced in this class; every forwarding method
	 * dereferences it without a null check.
	 */
	public TKOpenManager openManager = null;
	/**
	 * The constructor is public, so objects can also be built outside getInstance, each with its
	 * own TKOpenManager separate from the shared one.
	 */
	public TKOpenSDK(Context context){
		openManager = new TKOpenManager(context);
	}
	
	/**
	 * The first call's Context decides which manager is built; later calls return the cached
	 * object and ignore their argument. Testing for null once outside the lock and again inside
	 * keeps the common path lock-free while still letting only one thread construct the object.
	 */
	public static TKOpenSDK getInstance(Context context){
		if (null == instance) {
			synchronized (TKOpenSDK.class) {
				if (null == instance) {
					instance = new TKOpenSDK(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Any result other than a Boolean, null included, ends in a RuntimeException with no message,
	 * so this method only suits commands whose result is a Boolean.
	 */
	public boolean boolInvokeSync(Activity activity, int jinjingCMD, String strJsonContent){
		LogUtils.logI(TAG, "boolInvokeSync is call");
		Object object = commonInvokeSync(activity, jinjingCMD,strJsonContent);
		if (object instanceof Boolean) {
			boolean value = (Boolean) object;
			return value;
		} else {
			throw new RuntimeException();
		}
	}
	
	public int intInvokeSync(Activity activity, int jinjingCMD, String strJsonContent){
		LogUtils.logI(TAG, "intInvokeSync is call");
		// Fallback returned for any non-Integer result, such as null or a String, so a returned
		// -1000 can mean either a real result or a type mismatch.
		int value = -1000;
		Object object = commonInvokeSync(activity, jinjingCMD,strJsonContent);
		if (object instanceof Integer) {
			value = (Integer) object;
			return value;
		} else {
			return value;
		}
	}
	
	public String stringInvokeSync(Activity activity, int jinjingCMD, String strJsonContent){
		LogUtils.logI(TAG, "stringInvokeSync is call");
		// Starting from an empty String means a null or non-String result comes back as an empty
		// String, never as null.
		String strValue = "";
		Object object = commonInvokeSync(activity, jinjingCMD,strJsonContent);
		if (object instanceof String) {
			strValue = (String) object;
			return strValue;
		} else {
			return strValue;
		}
	}
	
	public void 	attachBaseContext(Application application){
		openManager.attachBaseContext(application);
	}
	
	public void 	authRealName(Activity activity, ITKChannelCallback callback){
		openManager.authRealName(activity,callback);
	}
	
	public void 	channelLogin	(	Activity 	activity, int orientation,ITKChannelCallback 	callback){
		openManager.channelLogin(activity,orientation, callback);
	}
	
	public void 	closeAccount(Activity activity, String strJsonEntity, ITKChannelCallback callback){
		openManager.closeAccount(activity,strJsonEntity, callback);
	}
	
	public void 	collectInfoFromApp(	String 	strJsonEntity,ITKChannelCallback callback){
		openManager.collectInfoFromApp(strJsonEntity, callback);
	}
	
	public void 	commonInvoke(Activity activity, int jinjingCMD, String strJsonContent, ITKChannelCallback callback){
		openManager.commonInvoke(activity, jinjingCMD,strJsonContent,callback);
	}

	/**
	 * Shared by the three typed wrappers above; it returns the manager's raw Object unchecked,
	 * leaving any type narrowing to the caller.
	 */
	public Object commonInvokeSync(Activity activity, int jinjingCMD, String strJsonContent){
		return openManager.commonInvokeSync(activity, jinjingCMD,strJsonContent);
	}

	public void dispatchTouchEvent(MotionEvent ev){
		openManager.dispatchTouchEvent(ev);
	}

	public void doPay(	Activity activity,String 	strJsonGoodsEntity,ITKChannelCallback callback){
		openManager.doPay(activity, strJsonGoodsEntity,callback);
	}
	
	public void exit(Activity activity, ITKChannelCallback callback){
		openManager.exit(activity, callback);
	}

	public void gamePause(Activity activity, ITKChannelCallback callback){
		openManager.gamePause(activity, callback);
	}
	
	public String getChannelName(){
		return openManager.getChannelName();
	}
	
	public HashMap<String, Object> getChannelType(){
		return openManager.getChannelType();
	}
	
	public int getChannelValue(){
		return openManager.getChannelValue();
	}
	
	public String getCustomParam(Context context, String name){
		return openManager.getCustomParam(context, name);
	}
	
	/**
	 * 获取当前的测试模式
	 */
	public int getEnvironmentMode(Context context){
		
		// Routes to the manager's isTestMode under a different name and hands back the int
		// unchanged, with no caching here.
		return openManager.isTestMode(context);
	}

	public String getGameExtraData(){
		return openManager.getGameExtraData();
	}

	public void getGameOnlineTime(	Activity 	activity,ITKChannelCallback callback){
		openManager.getGameOnlineTime(activity, callback);
	}

	public void getGoodsList(ITKChannelCallback callback){
		openManager.getGoodsList(callback);
	}

	public void getGoodsListForSave(){
		openManager.getGoodsListForSave();
	}
	
	public String getOAID(){
		return openManager.getOAID();
	}

	public void getOIDRequestToken(ITKChannelCallback callback){
		openManager.getOIDRequestToken(callback);
	}
	
	public void getProductDetails(	String 	productIds,ITKChannelCallback callback){
		openManager.getProductDetails(productIds, callback);
	}

	public void getRealNameInfo(	Activity 	activity,ITKChannelCallback callback){
		openManager.getRealNameInfo(activity, callback);
	}
	
	public void initInActivity(	Activity 	activity,int 	channelOrientation,ITKChannelCallback callback){
		openManager.initInActivity(activity, channelOrientation,callback);
	}

	public void initInApplication(Application initApp,ITKChannelCallback callback){
		openManager.initInApplication(initApp, callback);
	}
	
	public boolean isJJChannel(Context context){
		return openManager.isJJChannel(context);
	}
	
	public boolean isSupport(TKChannelSupportTypeEnum typeEnum){
		return openManager.isSupport(typeEnum);
	}
	
	public boolean isYYBChannel(Context context){
		return openManager.isYYBChannel(context);
	}
	
	public void logout(Activity activity, ITKChannelCallback callback){
		openManager.logout(activity, callback);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		openManager.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onConfigurationChanged(Activity activity, Configuration newConfig){
		openManager.onConfigurationChanged(activity, newConfig);
	}
	
	/**
	 * This class keeps no lifecycle state, so any ordering the manager expects among these hooks
	 * depends only on the host calling each one from its matching Activity callback.
	 */
	public void onCreate(Activity activity){
		openManager.onCreate(activity);
	}

	public void onDestroy(Activity activity){
		openManager.onDestroy(activity);
	}

	public void onNewIntent(Activity activity, Intent intent){
		openManager.onNewIntent(activity, intent);
	}

	public void onPause(Activity activity){
		openManager.onPause(activity);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
		openManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	public void onRestart(Activity activity){
		openManager.onRestart(activity);
	}

	public void onResume(Activity activity){
		openManager.onResume(activity);
	}

	public void onStart(Activity activity){
		openManager.onStart(activity);
	}

	public void onStop(Activity activity){
		openManager.onStop(activity);
	}

	public void onTerminate(){
		openManager.onTerminate();
	}

	public void pluginInvoke(	TKPluginTypeEnum 	pluginType,String 	strInput,Activity 	activity,String 	strJsonInput,	ITKChannelCallback callback){
		openManager.pluginInvoke(pluginType, strInput, activity, strJsonInput, callback);
	}

	/**
	 * Neither callback is stored in this class; whether it is kept or replaced is decided entirely
	 * by the manager.
	 */
	public void setGlobleCallback(ITKGlobleCallback callback){
		openManager.setGlobleCallback(callback);
	}

	public void setLoginCallback(ITKChannelCallback loginCallback){
		openManager.setLoginCallback(loginCallback);
	}

	/**
	 * The status int comes from the manager as is; the OAID is not stored in this class.
	 */
	public int setOAID(String strOAID){
		return openManager.setOAID(strOAID);
	}
	/**
	 * 设置原包参数返回内容
	 */
	public void setOriginPackageReturnParam(String configItemValue) {
		// Does not touch openManager; the values land in a static JSONObject held by EmptyConfig,
		// so they are shared by every TKOpenSDK object in the process.
		EmptyConfig.getInstance().setOriginPackageReturnParam(configItemValue);
	}

	public void setRealIDInfo(	Activity 	activity,int 	realNameOrientation,String 	realPlayerName,String 	playerId,int 	age,ITKChannelCallback callback){
		openManager.setRealIDInfo(activity,realNameOrientation ,realPlayerName,playerId,age,callback);
	}

	public void shareToPlatform(int platformType,TKShareMessageObject shareObj,ITKChannelCallback callback){
		openManager.shareToPlatform(platformType, shareObj, callback);
	}

	public void statAppAccountInfo(String 	accountInfo,ITKChannelCallback callback){
		openManager.statAppAccountInfo(accountInfo, callback);
	}

	public void uninit(){
		openManager.uninit();
	}

	public void 	queryOrderStatus(String 	appTransNo,String 	channelTransNo,int 	orderState,ITKChannelCallback callback){
		openManager.queryOrderStatus(appTransNo, channelTransNo, orderState, callback);
	}

	/*
		上传角色信息接口，对外
	 */
	public void uploadUserInfo(String jsonStr , ITKChannelCallback callback){
		// The string is passed through raw; no JSON parsing or validation happens in this class.
		openManager.uploadUserInfo(jsonStr,callback);
	}
}
