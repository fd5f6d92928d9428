/*
 * Implements the ITKUnion facade by forwarding each call either to the ChannelMgrImpl singleton
 * obtained for the constructor's context or, for page and lookup requests, to the TKWebPageManager
 * singleton. Results come back asynchronously: before forwarding, many methods register the
 * caller's callback with JJRouterManager under a numeric data type, so the response for that type
 * can reach it. Registering a type first removes the registration already held for it, so a new
 * caller replaces the previous one, and a once flag is passed to the router along with the
 * callback. When there is no manager, most forwarding methods only log. initInApplication,
 * channelLogin, getOIDRequestToken and getGoodsList instead pass a code-1 message for their type
 * to JJRouterManager.handleMessage.
 */
package cn.jj.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import cn.jj.channel.config.TKConfig;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.callback.ITKGlobleCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;
import cn.jj.unioncore.inter.ITKUnion;
import cn.jj.unioncore.utils.ParseUtils;
import cn.jj.webpage.TKWebPageManager;

import java.util.HashMap;

public class TKChannelManager implements ITKUnion{
	private final String TAG = "TK_ChannelManager";
	
	/**
	 * Context handed to TKWebPageManager.getInstance and to the TKConfig channel check after
	 * login.
	 */
	private Context mContext;

	/**
	 * Obtained once in the constructor and used by every channel call that follows.
	 */
	private ChannelMgrImpl channelMgr = null;

	public TKChannelManager(Context context)
	{
		LogUtils.logE(TAG, "open sdk mod version: V1.5.3");
		LogUtils.logI(TAG,"******加载聚合渠道模块******");
		
		mContext = context;
		channelMgr = ChannelMgrImpl.getInstance(context);
	}

	/**
	 * Registers wrappers for data types 400, 2035, 2036 and 2037, each with once = false. Every
	 * wrapper forwards the response to the global callback as codes 3001, 3002, 3003 and 3004
	 * respectively, keeping the original code and message as the second and third arguments.
	 */
	@Override
	public void setGlobleCallback(final ITKGlobleCallback callback) {
		addCallback(400, new ITKChannelCallback(){
			@Override
			public void onMsgResp(int code, String msg) {
				LogUtils.logI(TAG,"action from web return, code:" + code);
				callback.onMsgResp(3001,code, msg);
			}
			
		}, false);
		
		addCallback(2035, new ITKChannelCallback(){
			@Override
			public void onMsgResp(int code, String msg) {
				LogUtils.logI(TAG,"open common webPage return, code:" + code);
				callback.onMsgResp(3002,code, msg);
			}
			
		}, false);
		
		addCallback(2036, new ITKChannelCallback(){
			@Override
			public void onMsgResp(int code, String msg) {
				LogUtils.logI(TAG,"antiAddiction done return, code:" + code);
				callback.onMsgResp(3003,code, msg);
			}
			
		}, false);
		
		addCallback(2037, new ITKChannelCallback(){
			@Override
			public void onMsgResp(int code, String msg) {
				LogUtils.logI(TAG,"antiAddiction done return, code:" + code);
				callback.onMsgResp(3004,code, msg);
			}
			
		}, false);
	}

	@Override
	public void attachBaseContext(Application app)
	{
		if (channelMgr != null) {
			channelMgr.attachBaseContext(app);
		} else {
			LogUtils.logE(TAG,"attachBaseContext but found channelMgr is null");
		}
	}

	@Override
	public void uninit()
	{
	}
	
	@Override
	public void onTerminate()
	{
		if (channelMgr != null) {
			channelMgr.onTerminate();
		} else {
			LogUtils.logE(TAG,"onTerminate but found channelMgr is null");
		}
	}
	/**
	 * The callback for type 120 is registered before initialization starts, so it is already in
	 * place whenever the manager answers. Without a manager, a code-1 message for type 120 is sent
	 * through the router so that registration still receives a result.
	 */
	@Override
	public void initInApplication(Application app, ITKChannelCallback callback) {
		
		addCallback(120, callback,true);
		if (channelMgr != null) {
			channelMgr.initInApplication(app);
		} else {
			LogUtils.logE(TAG,"initInApplication but found channelMgr is null");
			
			JJRouterManager.handleMessage(120, 1,"");
		}
	}

	/**
	 * Unlike most calls, the callback goes straight to the manager and is not registered with the
	 * router. Without a manager, it is invoked directly with code 1 and an empty message.
	 */
	@Override
	public void initInActivity(final Activity act, int cpFlag, final ITKChannelCallback callback) {
		if(channelMgr!=null){
			channelMgr.initInActivity(act, cpFlag, callback);
		}else{
			LogUtils.logE(TAG,"initInActivity but found channelMgr is null");

			callback.onMsgResp(1,"");
		}
	}

	/**
	 * These getters return the manager's answer, or a neutral value when there is none: 0 for
	 * setOAID and isTestMode, false for isYYBChannel and isJJChannel, null for getGameExtraData
	 * and getChannelType, and an empty string for getOAID.
	 */
	@Override
	public int setOAID(String oaid) {
		if(channelMgr!=null){
			return channelMgr.setOAID(oaid);
		} else {
			LogUtils.logE(TAG,"setOAID but found channelMgr is null");
			return 0;
		}
	}


	@Override
	public int isTestMode(Context ctx) {
		if(channelMgr!=null){
			return channelMgr.isTestMode(ctx);
		} else {
			LogUtils.logE(TAG,"setOAID but found channelMgr is null");
			return 0;
		}
	}

	@Override
	public boolean isYYBChannel(Context ctx) {
		if(channelMgr!=null){
			return channelMgr.isYYBChannel(ctx);
		} else {
			LogUtils.logE(TAG,"isYYBChannel but found channelMgr is null");
			return false;
		}
	}
	@Override
	public String getGameExtraData() {
		if(channelMgr!=null){
			return channelMgr.getGameExtraData();
		}else{
			LogUtils.logE(TAG,"getGameExtraData but found channelMgr is null");
			return null;
		}
	}
	
	@Override
	public HashMap<String, Object> getChannelType() {
		if(channelMgr!=null){
			return channelMgr.getChannelType();
		}else{
			LogUtils.logE(TAG,"getChannelType but found channelMgr is null");
			return null;
		}
	}

	/**
	 * Returns -100 unless the channel map holds a channelId that unboxes to an int. For example,
	 * {channelId=5} yields 5, while {channelId="5"} throws a ClassCastException, which is caught,
	 * logged, and leaves -100.
	 */
	@Override
	public int getChannelValue() {
		int tempType = -100;
		HashMap<String, Object> temp = getChannelType();
		try{
			if(temp != null && temp.get("channelId") != null){
				tempType = (int) temp.get("channelId");
			}
		}catch (Exception e){
			LogUtils.logE(TAG,"get channel value failed." + e.getMessage());
		}

		return tempType;
	}

	/**
	 * A null map yields an empty string, but a map without a channelName entry yields null.
	 */
	@Override
	public String getChannelName() {
		HashMap<String, Object> temp = getChannelType();

		return temp != null ? (String) temp.get("channelName") : "";
	}

	@Override
	public String getOAID() {

		if(channelMgr != null){
			return channelMgr.getOAID();
		}

		return "";
	}

	/**
	 * A wrapper is always registered for type 122 with once = false, before the -10 check. Because
	 * the wrapper itself is never null, addCallback registers it even when the caller's callback
	 * is null, so the follow-up query after a successful login still runs.
	 */
	@Override
	public void channelLogin(final Activity act, int cpFlag, final ITKChannelCallback callback) {

		addCallback(122, new ITKChannelCallback(){
			@Override
			public void onMsgResp(int errCode, String arg1) {
				LogUtils.logI(TAG,"channelLogin callback return! errCode:" + errCode);
				if(callback!=null){
					callback.onMsgResp(errCode, arg1);
				}
				// The state query runs only after the caller has been notified, and only for error
				// code 0 when TKConfig reports that mContext is not a JJ channel.
				if (errCode == 0
						&& null != channelMgr && !TKConfig.getInstance().isJJChannel(mContext)) {
					channelMgr.queryAccountCalmState(act);
				}
			}
			
		},false);
		// -10: only register the login callback, do not start a login
		if(cpFlag == -10){
			return;
		}
		
		if(channelMgr!=null){
			LogUtils.logI(TAG,"channelLogin is call");
			channelMgr.login(act, cpFlag);
		}else{
			LogUtils.logE(TAG,"channelLogin but found channelMgr is null");
			// Without a manager, type 122 receives code 1 with an explanatory message, which
			// reaches the wrapper registered above.
			JJRouterManager.handleMessage(122, 1,"sdk init failed!");
		}
	}

	@Override
	public boolean isJJChannel(Context context) {
		if(channelMgr != null){
			return channelMgr.isJJChannel(context);
		}

		return false;
	}

	@Override
	public void getOIDRequestToken(ITKChannelCallback callback) {
		// Same pattern as initInApplication: register type 20 first, then either start the request
		// or post a code-1 message for type 20.
		addCallback(20, callback,true);
		if(channelMgr!=null){
			channelMgr.getOIDRequestToken();
		}else{
			LogUtils.logE(TAG,"getOIDRequestToken but found channelMgr is null");
			JJRouterManager.handleMessage(20, 1,"");
		}
	}
	
	@Override
	public void getGoodsList(ITKChannelCallback callback) {
		addCallback(124, callback, true);
		if (channelMgr != null) {
			channelMgr.getGoodsList();
		} else {
			LogUtils.logE(TAG,"getGoodsList but found channelMgr is null");
			JJRouterManager.handleMessage(124, 1,"");
		}
		
	}

	/**
	 * From here to getGameOnlineTime, each method registers its type and then calls the manager
	 * directly.
	 */
	@Override
	public void getProductDetails(String goodslist, ITKChannelCallback callback) {
		addCallback(131, callback, true);
		channelMgr.getProductDetails(goodslist);
	}
	
	@Override
	public void queryOrderStatus(String productIDList, String developerPayload, int unSaved, ITKChannelCallback callback) {
		addCallback(54, callback, true);
		channelMgr.queryOrderStatus(productIDList, developerPayload, unSaved);
	}

	/**
	 * Registered with once = false, as are getRealNameInfo, setRealIDInfo, getGameOnlineTime and
	 * closeAccount. The order, payment, logout, pause, exit and authRealName calls pass true.
	 */
	@Override
	public void uploadUserInfo(String usrType, ITKChannelCallback callback) {
		addCallback(126, callback, false);
		channelMgr.uploadUserInfo(usrType);
	}

	@Override
	public void doPay(final Activity act, String payinfo, ITKChannelCallback callback) {
		addCallback(125,callback,true);
		channelMgr.doPay(act, payinfo);
	}

	@Override
	public void logout(final Activity act, ITKChannelCallback callback) {
		addCallback(128, callback,true);
		
		channelMgr.logout(act);
	}

	@Override
	public void gamePause(final Activity act, ITKChannelCallback callback) {
		
		addCallback(127, callback,true);
		channelMgr.gamePause(act);
	}

	@Override
	public void exit(final Activity act, ITKChannelCallback callback) {
		addCallback(129, callback,true);
		channelMgr.exit(act);
	}
	
	@Override
	public void getRealNameInfo(final Activity act, ITKChannelCallback callback) {
		addCallback(130, callback, false);
		channelMgr.getRealNameInfo(act);
	}
	
	@Override
	public void setRealIDInfo(final Activity act, int isVerify,String realName, String idCard, int age, ITKChannelCallback callback) {
		addCallback(135, callback, false);
		channelMgr.setRealIDInfo(act, isVerify, realName, idCard, age);
	}
	
	@Override
	public void authRealName(final Activity act, ITKChannelCallback callback) {
		addCallback(132, callback, true);
		channelMgr.authRealName(act);	
	}
	
	@Override
	public void getGameOnlineTime(final Activity act, ITKChannelCallback callback) {
		addCallback(133, callback, false);
		channelMgr.getGameOnlineTime(act);
	}

	/**
	 * Each lifecycle, intent, result, touch and permission hook from here to
	 * onRequestPermissionsResult is forwarded unchanged to the manager, and is only logged when
	 * there is none.
	 */
	@Override
	public void onCreate(Activity activity) {
		if (channelMgr != null) {
			channelMgr.onCreate(activity);
		} else {
			LogUtils.logE(TAG,"onCreate but found channelMgr is null");
		}
	}
	
	@Override
	public void onResume(Activity act) {
		if (channelMgr != null) {
			channelMgr.onResume(act);
		} else {
			LogUtils.logE(TAG,"onResume but found channelMgr is null");
		}
	}
	
	@Override
	public void onRestart(Activity act) {
		if (channelMgr != null) {
			channelMgr.onRestart(act);
		} else {
			LogUtils.logE(TAG,"onRestart but found channelMgr is null");
		}
	}
	
	@Override
	public void onStart(Activity act) {
		if (channelMgr != null) {
			channelMgr.onStart(act);
		} else {
			LogUtils.logE(TAG,"onStart but found channelMgr is null");
		}
	}
	
	@Override
	public void onPause(Activity act) {
		if (channelMgr != null) {
			channelMgr.onPause(act);
		} else {
			LogUtils.logE(TAG,"onPause but found channelMgr is null");
		}
	}

	@Override
	public void onStop(Activity act) {
		if (channelMgr != null) {
			channelMgr.onStop(act);
		} else {
			LogUtils.logE(TAG,"onStop but found channelMgr is null");
		}
	}
	
	@Override
	public void onDestroy(Activity act) {
		if (channelMgr != null) {
			channelMgr.onDestroy(act);
		} else {
			LogUtils.logE(TAG,"onDestroy but found channelMgr is null");
		}
	}
	
	@Override
	public void onNewIntent(Activity act, Intent intent) {
		if (channelMgr != null) {
			channelMgr.onNewIntent(act, intent);
		} else {
			LogUtils.logE(TAG,"onNewIntent but found channelMgr is null");
		}
	}

	@Override
	public void onConfigurationChanged(Activity act, Configuration newConfig) {
		if (channelMgr != null) {
			channelMgr.onConfigurationChanged(act, newConfig);
		} else {
			LogUtils.logE(TAG,"onConfigurationChanged but found channelMgr is null");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (channelMgr != null) {
			channelMgr.onActivityResult(requestCode, resultCode, data);
		} else {
			LogUtils.logE(TAG,"onActivityResult but found channelMgr is null");
		}
	}

	@Override
	public void dispatchTouchEvent(MotionEvent ev) {
		if (channelMgr != null) {
			channelMgr.dispatchTouchEvent(ev);
		} else {
			LogUtils.logE(TAG,"dispatchTouchEvent but found channelMgr is null");
		}
	}

	@Override
	public void onRequestPermissionsResult(Activity act, int request_code, String[] permissions, int[] grant_results) {
		if (channelMgr != null) {
			channelMgr.onRequestPermissionsResult(act, request_code, permissions, grant_results);
		} else {
			LogUtils.logE(TAG,"onRequestPermissionsResult but found channelMgr is null");
		}
	}

	/**
	 * Without a manager, only a log is written: the callback stays registered for type 156 and no
	 * failure message is posted for it, unlike getGoodsList. The methods down to
	 * collectInfoFromApp follow the same pattern.
	 */
	@Override
	public void queryEvtInfoByTag(String tag, ITKChannelCallback callback) {
		addCallback(156, callback, true);
		if (channelMgr != null) {
			channelMgr.queryEvtInfoByTag(tag);
		} else {
			LogUtils.logE(TAG,"queryEvtInfoByTag but found channelMgr is null");
		}	
	}

	@Override
	public void modifyEvtInfoByTag(String paramsJson, ITKChannelCallback callback) {
		addCallback(157, callback, true);
		if (channelMgr != null) {
			channelMgr.modifyEvtInfoByTag(paramsJson);
		} else {
			LogUtils.logE(TAG,"modifyEvtInfoByTag but found channelMgr is null");
		}	
	}

	@Override
	public void sendSourceData(String data, ITKChannelCallback callback) {
		addCallback(153, callback, true);
		if (channelMgr != null) {
			channelMgr.sendSourceData(data);
		} else {
			LogUtils.logE(TAG,"modifyEvtInfoByTag but found channelMgr is null");
		}
	}

	@Override
	public void queryHISIndex(String param, ITKChannelCallback callback) {
		addCallback(154, callback, true);
		if (channelMgr != null) {
			channelMgr.queryHISIndex(param);
		} else {
			LogUtils.logE(TAG,"queryHISIndex but found channelMgr is null");
		}
	}

	@Override
	public void commonMiscWork(String paramstr,ITKChannelCallback callback) {
		addCallback(35, callback, true);
		if (channelMgr != null) {
			channelMgr.commonMiscWork(paramstr);
		} else {
			LogUtils.logE(TAG,"commonMiscWork but found channelMgr is null");
		}
	}
	
	@Override
	public void statAppAccountInfo(String data,ITKChannelCallback callback) {
		addCallback(155, callback, true);
		if (channelMgr != null) {
			channelMgr.statAppAccountInfo(data);
		} else {
			LogUtils.logE(TAG,"statAppAccountInfo but found channelMgr is null");
		}
	}
	
	@Override
	public void collectInfoFromApp(String data, ITKChannelCallback callback) {
		addCallback(158, callback, true);
		if (channelMgr != null) {
			channelMgr.collectInfoFromApp(data);
		} else {
			LogUtils.logE(TAG,"collectInfoFromApp but found channelMgr is null");
		}
	}
	

	/**
	 * The callback is passed to the manager instead of being registered with the router. Without a
	 * manager it is never called.
	 */
	@Override
	public void commonInvoke(Activity activity, int pluginID, String jsonParams, ITKChannelCallback callback) {
		if (channelMgr != null) {
			channelMgr.commonInvoke(activity, pluginID, jsonParams, callback);
		} else {
			LogUtils.logE(TAG,"commonInvoke but found channelMgr is null");
		}
	}

	/**
	 * Returns the manager's synchronous result, or null when there is no manager.
	 */
	@Override
	public Object commonInvokeSync(Activity activity, int pluginID, String jsonParams) {
		if (channelMgr != null) {
			return channelMgr.commonInvokeSync(activity, pluginID, jsonParams);
		} else {
			LogUtils.logE(TAG,"commonInvokeSync but found channelMgr is null");
		}
		return null;
	}
	
	@Override
	public void pluginInvoke(TKPluginTypeEnum invokePluginType, String invokeMethod, Activity activity, String jsonParams, ITKChannelCallback callback)
	{
		if (channelMgr != null) {
			channelMgr.pluginInvoke(invokePluginType, invokeMethod, activity, jsonParams, callback);
		} else {
			LogUtils.logE(TAG,"pluginInvoke but found channelMgr is null");
		}
	}

	@Override
	public void disableOAID() {
	}

	@Override
	public void initInSplashActivity(Activity act) {
	}

	/**
	 * Registers type 134 with once = false and then calls the manager. Without a manager, only a
	 * log is written.
	 */
	@Override
	public void closeAccount(Activity activity, String identifier, ITKChannelCallback callback) {
		addCallback(134, callback, false);
		if (channelMgr != null) {
			channelMgr.closeAccount(activity, identifier);
		} else {
			LogUtils.logE(TAG,"closeAccount but found channelMgr is null");
		}
	}

	@Override
	public void getGoodsListForSave() {
		channelMgr.getGoodsListForSave();
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		return channelMgr.isSupport(supportType);
	}

	@Override
	public void openTestMode() {
	}
	
	/**
	 * Registers type 92 before asking TKWebPageManager to open the page. A nonzero return from
	 * that call is reported to the callback right away through callBackMain, while a return of 0
	 * leaves the result to arrive through the router.
	 */
	@Override
	public void openSubmissionPage(String gameName, String serverName, String roleName, ITKChannelCallback callback) {
		LogUtils.logI(TAG,"openSubmissionPage is call, gameName:" + gameName + " -- serverName:" + serverName +" -- nickName:" + roleName);
		callbackAdvance(92, callback, true);
		callBackMain(TKWebPageManager.getInstance(mContext).openSubmissionPage(gameName,serverName,roleName),
				92, callback, true);
	}
	
	/**
	 * Same register-then-request pattern as openSubmissionPage, for types 91, 93 and 94 in the
	 * next three methods.
	 */
	@Override
	public void openRewardPage(String rewardJson, ITKChannelCallback callback) {
		callbackAdvance(91, callback, true);
		callBackMain(TKWebPageManager.getInstance(mContext).openRewardPage(rewardJson),
				91, callback, true);
	}
	
	@Override
	public void openQuestionnairePage(String questionnaireJson, ITKChannelCallback callback) {
		callbackAdvance(93, callback, true);
		callBackMain(TKWebPageManager.getInstance(mContext).openQuestionnairePage(questionnaireJson),
				93, callback, true);
	}
	
	@Override
	public void openBBSPage(String pageJson, ITKChannelCallback callback) {
		callbackAdvance(94, callback, true);
		callBackMain(TKWebPageManager.getInstance(mContext).openBBSPage(pageJson),
				94, callback, true);
	}
	
	/**
	 * callbackAdvance registers type 151 with once = true, but callBackMain receives once = false
	 * here. A synchronous failure therefore reports the error without removing the type-151
	 * registration.
	 */
	@Override
	public void getAppCommodityInfo(ITKChannelCallback callback) {
		LogUtils.logI(TAG,"getAppCommodityInfo is call");
		callbackAdvance(151, callback, true);
		callBackMain(TKWebPageManager.getInstance(mContext).getAppCommodityInfo(),
				151, callback, false);
	}
	
	/**
	 * Same as getAppCommodityInfo, for type 152.
	 */
	@Override
	public void getUserCommodityLimit(ITKChannelCallback callback) {
		LogUtils.logI(TAG,"getUserCommodityLimit is call");
		callbackAdvance(152, callback, true);
		callBackMain(TKWebPageManager.getInstance(mContext).getUserCommodityLimit(),
				152, callback, false);
	}
	
	/**
	 * Follows the openSubmissionPage pattern for type 167, passing both location arguments through
	 * to TKWebPageManager unchanged.
	 */
	@Override
	public void getCoordinate(boolean ifSupportLocation, long refreshTimeInterval, ITKChannelCallback callback) {
		LogUtils.logI(TAG,"getCoordinate....");
		callbackAdvance(167, callback, true);
		callBackMain(TKWebPageManager.getInstance(mContext).getCoordinate(
				ifSupportLocation, refreshTimeInterval),
				167,
				callback, true);
	}
	
	/**
	 * Follows the openSubmissionPage pattern for type 163, forwarding all three area arguments.
	 */
	@Override
	public void getAreaInfo(boolean countryFlag,String adcode, String frameWork, ITKChannelCallback callback) {
		callbackAdvance(163, callback, true);
		callBackMain(TKWebPageManager.getInstance(mContext).getAreaInfo(countryFlag,adcode,frameWork),
				163, callback, true);
	}
	
	/**
	 * Handles the synchronous return code of a page request. A ret of 0 does nothing here, and any
	 * other value is mapped with ParseUtils.parseCommonErrorCode and delivered straight to the
	 * callback. When once is set, the router entry for dataType is removed first. For example, ret
	 * 5 on type 92 removes type 92 and then calls onMsgResp(parseCommonErrorCode(5), ""). A null
	 * callback skips both the removal and the report.
	 */
	private void callBackMain(int ret,int dataType,ITKChannelCallback callback,boolean once) {
		if(ret!=0) {
			LogUtils.logI(TAG,"接口同步错误,ret:" + ret);
			if(callback!=null) {
				if(once) {
					JJRouterManager.removeCallback(dataType);
				}
				callback.onMsgResp(ParseUtils.parseCommonErrorCode(ret), "");
			}
		}
	}
	/**
	 * A null callback returns early and leaves any existing registration for the type untouched.
	 * Otherwise, the type's current registration is removed before the new one is added, so the
	 * new callback replaces it.
	 */
	private void addCallback(int dataType, ITKChannelCallback callback, boolean once) {
		
		if (callback == null) {
			return;
		}

		LogUtils.logI(TAG,"add callback type:" + dataType);
		
		JJRouterManager.removeCallback(dataType);
		
		JJRouterManager.addCallback(dataType, callback, once);
		
		LogUtils.logI(TAG,"add callback type success:" + dataType);
	}
	
	/**
	 * Delegates to addCallback unchanged. The page methods call it before issuing their request so
	 * that the callback is in place first.
	 */
	private void callbackAdvance(int dataType, ITKChannelCallback callback, boolean flag) {
		addCallback(dataType,callback,flag);
	}
}
