/*
 * Bridges the channel abstraction to a JJGameSDK instance. Outgoing requests such as login, pay,
 * the goods list, real-name checks and the numbered commonInvoke methods are passed to the SDK.
 * Their results come back later through one event listener, which turns each SDK event type into a
 * router message ID and posts it with JJRouterManager.handleMessage. initInApplication must run
 * first because it creates the sdk field. initInSplashActivity registers the listener, which
 * connects SDK results to the router. commonInvoke first registers the caller's callback with the
 * router under the message ID that the listener later posts for that result, then calls the SDK.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.jjgamesdk.jjgamesdkui.IJJGameSDKEventListener;
import cn.jj.jjgamesdk.jjgamesdkui.JJGameSDK;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import org.json.JSONObject;

public class TKOnlineChannelRalleVia extends TKChannelAbstract{
	private String TAG = "TK_OnlineChannelRalleVia";
	private JJGameSDK sdk = null;
	/**
	 * Receives every asynchronous SDK result. type selects the router message ID. errCode is
	 * usually forwarded unchanged, but the login, logout and pay events translate or replace it.
	 */
	IJJGameSDKEventListener	callback = new IJJGameSDKEventListener() {
		@Override
		public void onMsgResp(int type, int errCode, String result) {
			LogUtils.logI(TAG,"JJGameSDK configureManager onMsgResp type:"+ type 
					+ ", errCode:" + errCode + ", result:" + result );
			// SDK event types not listed here fall to default and are dropped, so no router
			// message is posted for them.
			switch (type) {
			case 1:
				//登陆回调
				LogUtils.logI(TAG, "login result:" + errCode + " result:" + result);
				// Success posts 122 with code 0. Any other code goes to the inherited channel
				// login error handler and is not posted directly.
				if( errCode == 0 ){
					JJRouterManager.handleMessage(122, 0, result);
				}else{
					//渠道侧登陆失败错误
					handleChannelLoginErrorCode(errCode, result);
				}
				break;
			case 2:
				JJRouterManager.handleMessage(20, errCode, result);
				break;
			case 3:
				//返回token
				JJRouterManager.handleMessage(2003, errCode, result);
				break;
			// Reuses message 122, the one login results use, with a fixed code 102 and ignores
			// errCode.
			case 5:
				JJRouterManager.handleMessage(122, 102, result);
				break;
			case 200:
				//商户接入,通用接入实现
				JJRouterManager.handleMessage(2038, errCode, result);
				break;
			case 10:
				//返回other token
				JJRouterManager.handleMessage(2002, errCode, result);
				break;
			case 11:
				//根据是否有主动调用logout区别不同的返回值
				if( logoutFlag.get() ){
					logoutFlag.set(false);
					LogUtils.logI(TAG, "logout success");
					JJRouterManager.handleMessage(128, 0, "");
				}else{
					LogUtils.logI(TAG, "logout success,return 101");
					JJRouterManager.handleMessage(122, 101, "need relogin");
				}
				break;
			case 21:
				//商品列表结果回调
				JJRouterManager.handleMessage(124, errCode, result);
				break;
			case 22:
				//支付回调,渠道错误码转换为统一的错误码
				if( errCode == 0 ){
					JJRouterManager.handleMessage(125, errCode, result);
				}else if( errCode == 10103 ){
					JJRouterManager.handleMessage(125, 216, result);
				}else if( errCode == 10204 ){
					JJRouterManager.handleMessage(125, 207, result);
				}else if( errCode == 20000 || errCode == 10201 ){
					JJRouterManager.handleMessage(125, 202, result);
				}else if( errCode == 10202 ){
					JJRouterManager.handleMessage(125, 203, result);
				}else if( errCode == 2153 ){
					JJRouterManager.handleMessage(125, 211, result);
				}else if( errCode == 2154 ){
					JJRouterManager.handleMessage(125, 212, result);
				}else if( errCode == 2155 ){
					JJRouterManager.handleMessage(125, 213, result);
				}else{
					//渠道侧支付失败错误解析
					handleChannelDoPayErrorCode(errCode, result);
				}
				break;
			case 61:
				//获取用户账户信息结果回调
				JJRouterManager.handleMessage(2004, errCode, result);
				break;
			case 62:
				//打开子页面结果回调
				JJRouterManager.handleMessage(2005, errCode, result);
				break;
			case 30:
				//查询打开通用界面
				JJRouterManager.handleMessage(2035, errCode, result);
				break;
			case 31:
				JJRouterManager.handleMessage(2007, errCode, result);
				break;
			case 32:
				JJRouterManager.handleMessage(2008, errCode, result);
				break;
			case 33:
				JJRouterManager.handleMessage(2010, errCode, result);
				break;
			case 34:
				JJRouterManager.handleMessage(2011, errCode, result);
				break;
			case 35:
				//调用相册
				JJRouterManager.handleMessage(2027, errCode, result);
				break;
			case 36:
				LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
				JJRouterManager.handleMessage(134, errCode, result);
				break;
			case 37:
				//获取隐私协议列表结果回调
				JJRouterManager.handleMessage(2013, errCode, result);
				break;
			case 38:
				JJRouterManager.handleMessage(2009, errCode, result);
				break;
			case 71:
				JJRouterManager.handleMessage(2014, errCode, result);
				break;
			case 72:
				JJRouterManager.handleMessage(2015, errCode, result);
				break;
			case 73:
				//获取实名认证信息结果回调
				JJRouterManager.handleMessage(2016, errCode, result);
				break;
			case 74:
				//打开实名认证界面结果回调
				JJRouterManager.handleMessage(2018, errCode, result);
				break;
			case 76:
				JJRouterManager.handleMessage(2023, errCode, result);
				break;
			case 77:
				//校验实名认证信息结果回调
				JJRouterManager.handleMessage(2017, errCode, result);
				break;
			case 78:
				//上报游戏里的角色信息
				JJRouterManager.handleMessage(126, errCode, result);
				break;
			case 79:
				//查询用户信息
				JJRouterManager.handleMessage(2026, errCode, result);
				break;
			case 80:
				JJRouterManager.handleMessage(2022, errCode, result);
				break;
			case 81:
				//根据支付宝实名认证信息校验接口结果回调
				JJRouterManager.handleMessage(2019, errCode, result);
				break;
			case 82:
				//支付宝实名认证接口回调结果
				JJRouterManager.handleMessage(2020, errCode, result);
				break;
			case 91:
				// Like event 5, this posts 122 with a fixed code (106) and ignores errCode.
				JJRouterManager.handleMessage(122, 106, result);
				break;
			case 92:
				JJRouterManager.handleMessage(2036, errCode, result);
				break;
			case 93:
				JJRouterManager.handleMessage(2037, errCode, result);
				break;
			case 111:
				//获取用户汇率等信息
				JJRouterManager.handleMessage(2024, errCode, result);
				break;
			case 112:
				//查询玩家在线时长结果回调
				JJRouterManager.handleMessage(2006, errCode, result);
				break;
			case 113:
				//修改设置个人推荐结果
				JJRouterManager.handleMessage(2028, errCode, result);
				break;
			case 114:
				//查询个人推荐
				JJRouterManager.handleMessage(2029, errCode, result);
				break;
			case 115:
				//获取游戏上报信息成功
				JJRouterManager.handleMessage(2030, errCode, result);
				break;
			default:
				break;
			}
		}
	};
	
	public TKOnlineChannelRalleVia(){
		// Sets the flag inherited from the base class that marks this channel type.
		isRalleViaChannel = true;
	}

	@Override
	public void initInApplication(Application app, String channelFrom) {
		super.initInApplication(app,channelFrom);
		// Every other method dereferences sdk, so this must run before any of them.
		sdk = JJGameSDK.getInstance(app);
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity act,int JJAppID) {
		super.initInSplashActivity(act);
		LogUtils.logI(TAG,"initInActivity");
		// The SDK is initialised with the app ID before the listener is attached. After
		// setEventListener, asynchronous results flow to the router through callback.
		sdk.init(JJAppID);
		sdk.setEventListener(callback);
		JJRouterManager.handleMessage(121, 0, "");
	}
	
	@Override
	public void channelLogin(Activity act, int JJLoginMethod) {
		LogUtils.logI(TAG,"channel login is call");
		// A nonzero synchronous return is posted as 122 with the raw code, untranslated. Zero
		// means the outcome arrives later as event type 1.
		int ret = sdk.login(act);
		LogUtils.logI(TAG, "jj login sync return:"+ret);
		if( ret != 0 ){
			JJRouterManager.handleMessage(122, ret, "");
		}
	}
	
	@Override
	public void doPay(Activity act, String doPayParamJson) {
		LogUtils.logI(TAG,"doPay");
		LogUtils.logI(TAG,"doPayParamJson:"+doPayParamJson);
		int ret = sdk.doPay(doPayParamJson, act);
		if( ret != 0 ){
			//接口调用失败
			LogUtils.logI(TAG, "doPay接口同步错误,ret:"+ret);
			// Synchronous failures go through parseCommonErrorCode before 125 is posted. A
			// successful call reports later through event 22.
			JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(ret), "");
		}
	}
	
	@Override
	public void getGoodsList(int sceneType) {
		LogUtils.logI(TAG,"getGoodsList");
		// A successful call reports later through event 21, which posts 124. Only a synchronous
		// failure is posted here.
		int ret = sdk.getGoodsList();
		if( ret != 0 ){
			//接口未成功
			LogUtils.logI(TAG, "getGoodsList接口同步错误,ret:"+ret);
			JJRouterManager.handleMessage(124, ParseUtils.parseCommonErrorCode(ret), "");
		}
	}

	@Override
	public void uploadUserInfo(String userInfoJson) {
		try {
			JSONObject jsonObject = new JSONObject(userInfoJson);
			// optString yields an empty string for a missing key, so absent fields are sent as
			// empty IDs rather than failing.
			String roleId = jsonObject.optString("roleId");
			String areaId = jsonObject.optString("areaId");
			String gameInfo = JSONUtils.createJSONString(new StringPair("GameRoleID", roleId), new StringPair("GameAreaID", areaId));
			// Nothing is posted on success here. Only a parse or build exception posts 126 with
			// code 1, the same message event 78 uses.
			sdk.setGameInfo(gameInfo);
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}
	}
	
	/**
	 * Hands the launching intent to the SDK, so sdk must already exist when the activity is
	 * created.
	 */
	@Override
	public void onCreate(Activity act) {
		//launch by jjlobby
		sdk.setJJLobbyStartParam(act.getIntent());
	}

	@Override
	public void onNewIntent(Activity act, Intent intent) {
		//multi launch by jjlobby
		sdk.multiStartFromLobby(act, intent);
	}

	@Override
	public void logout(Activity act) {
		// No result is posted here. Setting logoutFlag makes the later event 11 report 128 instead
		// of 122 with 101.
		sdk.logout();
		logoutFlag.set(true);
		LogUtils.logI(TAG, "logout function do not return");
	}
	
	@Override
	public void exit(Activity act) {
		// Unlike uninit(), exit also posts 129 with code 2 after shutting the SDK down.
		sdk.uninit();
		JJRouterManager.handleMessage(129, 2, "");
	}
	
	@Override
	public void uninit(){
		sdk.uninit();
	}

	@Override
	public void getRealNameInfo(Activity act) {
		// Routes through commonInvoke method 1008 with idCardType 0, so this callback is
		// registered under 2016. It is also invoked directly with a translated code if the SDK
		// call fails synchronously.
		commonInvoke(act, 1008, JSONUtils.createJSONString(new StringPair("idCardType", "0")), new ITKChannelCallback() {
			@Override
			public void onMsgResp(int errCode, String result) {

				LogUtils.logI(TKOnlineChannelRalleVia.this.TAG, "getRealNameInfo errCode:" + errCode + ",result:" + result);
				boolean isAdult = true;
				int realCode = 0;
				if (errCode == 0) {
					//实名查询成功
					int Govv = JSONUtils.getInt(result, "Govv", 3);
					realCode = (Govv == 0 || Govv == 1 || Govv == 4) ? 1 : 0;
					isAdult = JSONUtils.getBoolean(result, "IsAdult", true);
					if (realCode == 0) {
						errCode = 301;
					}
				} else {
					// Any failure, including a translated synchronous one, collapses to code 1.
					errCode = 1;
				}
				// The payload carries only fixed fields plus isAdult, which defaults to true. The
				// verification outcome travels only in errCode.
				JSONObject jsonResult = new JSONObject();
				try {
					jsonResult.put("isIgnore", true);
					jsonResult.put("backOnlineTime", false);
					jsonResult.put("isAdult", isAdult);
					jsonResult.put("age", -1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				JJRouterManager.handleMessage(130, errCode, jsonResult.toString());
			}
		});
	}

	@Override
	public void setRealIDInfo(Activity act, int idCardType, String idCard, String realName, int bizSrc) {
		// The integers are packed as strings here, and case 1009 reads them back with getInt. The
		// callback forwards the SDK's code to 135 unchanged.
		commonInvoke(act, 1009,
				JSONUtils.createJSONString(new StringPair("idCardType", String.valueOf(idCardType)), new StringPair("idCard", idCard),
						new StringPair("realName", realName), new StringPair("bizSrc", String.valueOf(bizSrc))),
				new ITKChannelCallback() {
					@Override
					public void onMsgResp(int errCode, String result) {
						JJRouterManager.handleMessage(135, errCode, result);
					}
				});
	}

	@Override
	public void commonInvoke(Activity act, int JJChannelMethod, String paramJson, final ITKChannelCallback callback) {
		LogUtils.logI(TAG, "commonInvoke methodType：" + JJChannelMethod + " params:" + paramJson);
		// Most cases follow one pattern. They register the callback under the router ID that the
		// listener posts for the matching SDK event, call the SDK, and then let callBackMain
		// report a nonzero synchronous return straight to the callback. For example, 1002
		// registers 2003, which event 3 posts. Every call passes false for removal, so a callback
		// stays registered until the next registration for the same ID replaces it.
		switch (JJChannelMethod) {
			case 1002:
				//sso token获取
				callbackAdvance(2003, callback, false);
				String ssoAppKey = JSONUtils.getString(paramJson, "key", "");
				int tokenret = sdk.getSSORequestToken(ssoAppKey);
				callBackMain(tokenret, 2003, callback, false);
				break;
			case 1003:
				//JJ获取other App token接口
				callbackAdvance(2002, callback, false);
				String otherAppKey = JSONUtils.getString(paramJson, "otherAppKey", "");
				int otherTokenRet = sdk.getOtherAppOIDRequestToken(otherAppKey);
				callBackMain(otherTokenRet, 2002, callback, false);
				break;
			case 1057:
				//打开隐私,用户服务协议界面
				callbackAdvance(2013, callback, false);
				int retprivacylist = sdk.openPrivacyListPage();
				callBackMain(retprivacylist, 2013, callback, false);
				break;
			case 1063:
				//查询子渠道汇率
				callbackAdvance(2024, callback, false);
				String queryJsonParam = JSONUtils.getString(paramJson, "queryParam", "");
				int ret3zfb = sdk.queryFinaceInfo(queryJsonParam);
				callBackMain(ret3zfb, 2024, callback, false);
				break;
			case 1065:
				//查询凭证
				callbackAdvance(2026, callback, false);
				int retwebpage = sdk.getUserCookiesForWebPage();
				callBackMain(retwebpage, 2026, callback, false);
				break;
			case 1074:
				//上报游戏信息
				callbackAdvance(2030, callback, false);
				String collectInfo = JSONUtils.getString(paramJson, "info", "");
				int retcollect = sdk.collectUserInfo(collectInfo);
				callBackMain(retcollect, 2030, callback, false);
				break;
			case 1076:
				//打开通用界面
				LogUtils.logI(TAG,"open common webpage is call");
				String url = JSONUtils.getString(paramJson, "url", "");
				String title = JSONUtils.getString(paramJson, "title", "");
				int wehbpage = sdk.openCommonWebPage(url, title);
				// This case registers no callback. A synchronous failure is posted to 2035
				// directly, and a successful open later reports through event 30, which also posts
				// 2035.
				if( wehbpage != 0 ){
					JJRouterManager.handleMessage(2035, wehbpage, "");
				}
				break;
			case 1081:
				//接入通用接口协议
				callbackAdvance(2038, callback, false);
				String serviceType = JSONUtils.getString(paramJson, "serviceGeneralParam", "");
				LogUtils.logI(TAG, "serviceGeneralParam:"+serviceType);
				int retgeneral = sdk.serviceGeneralRequest(serviceType);
				callBackMain(retgeneral, 2038, callback, false);
				break;
			case 1005:
				//账户信息查询
				int flaginfo = JSONUtils.getInt(paramJson, "type", 7);
				callbackAdvance(2004, callback, false);
				LogUtils.logI(TAG, "queryAccountInfo type:" + flaginfo);
				int retflaginfo = sdk.queryAccountInfo(flaginfo);
				LogUtils.logI(TAG, "queryAccountInfo return:" + retflaginfo);
				callBackMain(retflaginfo, 2004, callback, false);
				break;
			case 1006:
				//打开子页面
				callbackAdvance(2005, callback, false);
				int pageType = JSONUtils.getInt(paramJson, "pageIndex", 0);
				int retpageType = sdk.openAccountSubPage(pageType);
				callBackMain(retpageType, 2005, callback, false);
				break;
			case 1007:
				//查询在线时长
				callbackAdvance(2006, callback, false);
				int retonline = sdk.getOnlineTimeConditionInfo();
				callBackMain(retonline, 2006, callback, false);
				break;
			case 1008:
				//获取实名认证信息
				callbackAdvance(2016, callback, false);
				int idCardType = JSONUtils.getInt(paramJson, "idCardType", 0);
				int retidCardType = sdk.getRealIDInfo(idCardType);
				callBackMain(retidCardType, 2016, callback, false);
				break;
			case 1009:
				//校验实名认证
				callbackAdvance(2017, callback, false);
				int idCardTypeInfo = JSONUtils.getInt(paramJson, "idCardType", 0);
				String idCard = JSONUtils.getString(paramJson, "idCard", "");
				String realName = JSONUtils.getString(paramJson, "realName", "");
				int bizSrc = JSONUtils.getInt(paramJson, "bizSrc", 0);
				int retsetinfo = sdk.setRealIDInfo(act, idCardTypeInfo, idCard, realName, bizSrc);
				callBackMain(retsetinfo, 2017, callback, false);
				break;
			case 1010:
				//认证页面打开
				callbackAdvance(2018, callback, false);
				int opensetret = sdk.openSetRealIDPage(act);
				callBackMain(opensetret, 2018, callback, false);
				break;
			case 1011:
				//支付宝认证
				callbackAdvance(2019, callback, false);
				String alisHiMiSignName = JSONUtils.getString(paramJson, "zfbAppid", "");
				int retalihimi = sdk.setRealIDByAliZFBAuth(alisHiMiSignName, act);
				callBackMain(retalihimi, 2019, callback, false);
				break;
			case 1012:
				//支付宝实名认证接口
				callbackAdvance(2020, callback, false);
				String alizfbAppId = JSONUtils.getString(paramJson, "zfbAppid", "");
				int ret2zfb = sdk.aliZFBCertify(alizfbAppId, act);
				callBackMain(ret2zfb, 2020, callback, false);
				break;
			case 1013:
				//JJ货币支付接口, 结果和支付一样由支付事件(22)经125返回
				callbackAdvance(125, callback, false);
				String doPayParam = JSONUtils.getString(paramJson, "orderParam", "");
				int doPayRet = sdk.doPayForJJCurrency(doPayParam, act);
				callBackMain(doPayRet, 125, callback, false);
				break;
			case 1070:
				//调用系统相册
				callbackAdvance(2027, callback, false);
				boolean isOriginal = JSONUtils.getBoolean(paramJson, "isOriginal", true);
				int retsystemalbum = sdk.openSystemAlbum(act, isOriginal);
				callBackMain(retsystemalbum, 2027, callback, false);
				break;
			case 1071:
				//修改个人信息推荐
				callbackAdvance(2028, callback, false);
				boolean isOpen = JSONUtils.getBoolean(paramJson, "isOpen", true);
				int retrecom = sdk.setPersonalRecomConfig(isOpen);
				callBackMain(retrecom, 2028, callback, false);
				break;
			case 1072:
				//查询个人信息推荐是否打开
				callbackAdvance(2029, callback, false);
				int retgetrecom = sdk.getPersonalRecomConfig();
				callBackMain(retgetrecom, 2029, callback, false);
				break;
			// Unknown method IDs do nothing, and the callback is never invoked.
			default:
				break;
		}
	}

	@Override
	public Object commonInvokeSync(Activity act, int JJChannelMethod,String paramJson) {
		LogUtils.logI(TAG,"commonInvokeSync methodType:"+JJChannelMethod+" params:"+paramJson);
		// ret starts as Integer 0, so cases that make no assignment (1500, 1501, 1502, 1068, 1069,
		// 1014) return 0. The others return whatever the SDK call yields, or a new Object.
		Object ret = 0;
		switch (JJChannelMethod) {
			case 1001:
				//判断是否登陆过,根据JJSDK判断的,不代表游戏是否处于登录态
				ret = sdk.isCurrentLogin();
				LogUtils.logI(TAG,"isCurrentLogin:"+ret);
				break;
			case 1004:
				//打开用户中心
				ret = sdk.openAccountInfo(act);
				break;
			case 1500:
				//媒体接入
				LogUtils.logI(TAG, "TK_UNION_METHOD_INITADASCRIPTIONSDK params:"+paramJson);
				int adPlatformType = 1;
				String attachJson = "";
				adPlatformType = JSONUtils.getInt(paramJson, "adPlatformType", 1);
				attachJson = JSONUtils.getString(paramJson, "param", "");
				// These media statistics calls are static, so this case does not use the sdk
				// instance.
				JJGameSDK.initMediaStatisticsSDK(adPlatformType, act, attachJson);
				break;
			case 1501:
				//媒体上报接口sdk
				int activateAdplatformType = 1;
				String actionType = "";
				String actionParam = "";
				activateAdplatformType = JSONUtils.getInt(paramJson, "adPlatformType", 1);
				LogUtils.logI(TAG, "TK_UNION_METHOD_INITADASCRIPTIONSDK params:"+activateAdplatformType);
				actionType = JSONUtils.getString(paramJson, "actionType", "");
				actionParam = JSONUtils.getString(paramJson, "actionParam", "");
				JJGameSDK.logActionMediaStatisticsSDK(activateAdplatformType, actionType, actionParam);
				break;
			case 1502:
				// 上报角色信息接口
				LogUtils.logI(TAG, "call setGameRoleInfo method start");
				sdk.setGameRoleInfo(paramJson);
				LogUtils.logI(TAG, "call setGameRoleInfo method end");
				break;
			case 1067:
				//显示浮动球
				int x = JSONUtils.getInt(paramJson, "originX", 0);
				int y = JSONUtils.getInt(paramJson, "originY", 0);
				ret = sdk.showFloatBall(act,x,y);
				break;
			case 1068:
				//隐藏浮动球
				sdk.hideFloatBall();
				break;
			case 1069:
				//更新浮动球
				String config = JSONUtils.getString(paramJson, "config", "");
				sdk.setGameConfig(config);
				break;
			case 1014:
				//主动设置Sas地址
				String sasAddrIP = JSONUtils.getString(paramJson, "sasAddrIP", "");
				int port = JSONUtils.getInt(paramJson, "port", 0);
				// The port is narrowed to short. A value above 32767 wraps, for example 40000
				// becomes -25536.
				sdk.setSasAddr(sasAddrIP, (short)port);
				break;
			case 1066:
				//获取ad包渠道
				ret = sdk.getADPackChannel();
				break;
			case 1082:
				//unity 接入
				LogUtils.logI(TAG,"setUnitySDKInfo is call");
				sdk.setUnitySDKInfo(paramJson);
				// Returns a fresh Object rather than the default 0, matching the unknown-method
				// branch.
				ret = new Object();
				break;
			case 1077:
				//启动其他程序类
				LogUtils.logI(TAG,"launch mini program is call:"+paramJson);
				int programType = JSONUtils.getInt(paramJson,"platformType",0);
				String miniParam = JSONUtils.getString(paramJson, "miniParam", "");
				ret = sdk.launchMiniProgram(programType, miniParam);
				break;
			case 1073:
				String setCollectUserInfoJson = JSONUtils.getString(paramJson, "info", "");
				ret = sdk.setCollectedUserInfos(setCollectUserInfoJson);
				break;
			default:
				//未知的方法类型返回一个空对象
				ret = new Object();
				break;
		}
		LogUtils.logI(TAG,"commonInvokeSync ret:"+ret);
		return ret;
	}

	/**
	 * Runs through commonInvoke method 1010, so the callback is registered under 2018. SDK code
	 * 10100 is rewritten to 312 before the result is posted to 132.
	 */
	@Override
	public void authRealName(Activity act) {
		//已有官服实现,直接调官服接口
		commonInvoke(act, 1010, "", new ITKChannelCallback() {
			@Override
			public void onMsgResp(int errCode, String result) {
				if(errCode == 10100){
					errCode = 312;
				}
				JJRouterManager.handleMessage(132, errCode, result);
			}
		});
	}

	/**
	 * The SDK return is only logged, and no router message is posted here. userId is only logged.
	 */
	@Override
	public void closeAccount(Activity act, String userId) {
		//已有官服实现,直接调官服接口
		int retjjclose = sdk.openJJCloseAccountPage();
		LogUtils.logI(TAG, "close account "+retjjclose+" params:"+userId);
	}

	/**
	 * Only logout, setting real-ID info by API and closing accounts report support. Every other
	 * type returns false.
	 */
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		boolean ret = false;
		switch(type){
		case SUPPORT_LOGOUT:
			ret = true;
			break;
		case SUPPORT_SET_REALIDINFO_BY_API:
			ret = true;
			break;
		case SUPPORT_CLOSE_ACCOUNT:
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public void pluginInvoke(TKPluginTypeEnum pluginType, String paramJson,
			Activity act, String userId, ITKChannelCallback callback) {

	}

	@Override
	public void getGoodsListForSave(int channelType) {
	}

	/**
	 * Acts only on a nonzero synchronous return, because zero means the result will arrive later
	 * through the listener. The code is translated by parseCommonErrorCode and sent with an empty
	 * result. With a null callback, a synchronous failure is reported nowhere.
	 */
	private void callBackMain(final int errCode, final int callBackMethodID, final ITKChannelCallback callback, final boolean removeAfterCallback){
		if( errCode != 0 ){
			LogUtils.logI(TAG, "接口同步错误,ret:" + errCode);
			if( callback != null ){
				if( removeAfterCallback ){
					JJRouterManager.removeCallback(callBackMethodID);
				}
				callback.onMsgResp(ParseUtils.parseCommonErrorCode(errCode), "");
			}
		}
	}

	/**
	 * A null callback registers nothing. Removing any existing registration first keeps one
	 * callback per message ID. So if a second request with the same ID starts before the first
	 * result arrives, it replaces the first caller's callback.
	 */
	private void addCallback(final int messageType, final ITKChannelCallback callback, final boolean removeAfterCallback){
		if( callback == null ){
			return;
		}
		LogUtils.logI(TAG,"add callback type:"+messageType);
		JJRouterManager.removeCallback(messageType);
		JJRouterManager.addCallback(messageType, callback, removeAfterCallback);
		LogUtils.logI(TAG,"add callback type success:"+messageType);
	}

	/**
	 * Registers the callback before the SDK call that will produce the result.
	 */
	private void callbackAdvance(final int messageType, final ITKChannelCallback callback, final boolean removeAfterCallback){
		addCallback(messageType, callback, removeAfterCallback);
	}
}
