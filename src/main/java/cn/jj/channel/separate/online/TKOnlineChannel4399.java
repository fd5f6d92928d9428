/*
 * Connects the OperateCenter channel SDK to the TKChannelAbstract lifecycle. The application hook
 * stores the config JSON and appKey, onCreate reads the partner and product ids from manifest
 * metadata, and the splash activity starts SDK init, which reports through handleInitFlag. Login
 * runs through the channel SDK first and then jjCoreMgr.loginWithPartnerUser, with the core result
 * arriving on router callback 10104. Payment places an order with jjCoreMgr, waits for callback
 * 10152, parses its PayInfo string and passes the amount to OperateCenter.recharge. initFlag,
 * loginSwitching and mOpeCenter are shared across these flows.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.User;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannel4399 extends TKChannelAbstract {
	
	/**
	 * Also copied into upLoadMsgTag during application init, so uploaded messages carry the same
	 * tag.
	 */
	private String TAG = "TK_OnlineChannel4399";
	/**
	 * Read from the init JSON and passed to the SDK config as the game key; it stays empty if the
	 * key is absent.
	 */
	private String appKey = "";
	
	/**
	 * Both ids stay 0 unless onCreate finds them in the manifest metadata, and both are sent in
	 * the partner login request.
	 */
	private int partnerId = 0;
	private int productId = 0;
	/**
	 * Set by the splash activity and refreshed on every resume; uploadUserInfo refuses to work if
	 * it is null or finishing.
	 */
	private Activity activity = null;
	
	/**
	 * Null until init4399SDK runs, and set back to null once the player confirms quitting in exit.
	 */
	private OperateCenter mOpeCenter;

	@Override
	public void initInApplication(Application application, String json) {
		super.initInApplication(application, json);
		upLoadMsgTag = TAG;
		LogUtils.logI(TAG, "4399 SDK Version: v3.14.4.574");
		
		ConfigUtils.initJsonStr = json;
		appKey = JSONUtils.getString(json, "appKey", "");
		JJRouterManager.handleMessage(120, 0, "");
	}
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		// The current field value is the default, so a missing metadata key leaves the id at 0.
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
	}
	
	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		this.activity = activity;
		// Init is skipped when initFlag is already set, so a repeated splash does not configure
		// the SDK twice.
		if (!initFlag.get()) {
			init4399SDK(activity);
		}
	}

	/**
	 * Also called from channelLogin and logout whenever the SDK is not yet usable, so it must
	 * tolerate repeated calls.
	 */
	private void init4399SDK(final Activity activity) {
		LogUtils.logI(TAG,"getOrientation:" + ConfigUtils.getOrientation(activity));
		mOpeCenter = OperateCenter.getInstance();

		int orientation = ConfigUtils.getOrientation(activity);
		LogUtils.logI(TAG,"横竖屏 orientation:" + orientation);

		OperateConfig config =
				new OperateConfig.Builder(activity)
						.setGameKey(appKey)
						.setDebugEnabled(false)
						.setOrientation(ConfigUtils.getOrientation(activity))
						.setSupportExcess(false)
						.setPopLogoStyle(OperateConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
						.setPopWinPosition(OperateConfig.PopWinPosition.POS_LEFT)
						.compatNotch(true)
						.build();
		mOpeCenter.setConfig(config);

		LogUtils.logI(this.TAG,"initInActivity");
		mOpeCenter.init(
				activity,
				new OperateCenter.OnInitGlobalListener() {
					@Override
					public void onInitFinished(boolean isSuccess, User user) {
						// A successful init is reported as code 0 and a failed one as 1.
						handleInitFlag(121, isSuccess ? 0 : 1, "");
						LogUtils.logI(TAG,"4399 SDK version: " + OperateCenter.getVersion());
					}

					@Override
					public void onUserAccountLogout(final boolean success) {
						// logout sets loginSwitching before asking the SDK to log out, so the
						// callback caused by our own logout is swallowed once and the flag
						// cleared; a logout started inside the SDK is reported as 101.
						if (loginSwitching.get()) {
							loginSwitching.set(false);
						} else {
							handleLoginFlag(122, 101, "account logout");
						}
					}

					@Override
					public void onSwitchUserAccountFinished(boolean isSuccess,
							User user) {
						LogUtils.logI(TAG,"switch user,need reLogin");
						// Any account switch, successful or not, is reported as 101 so the game
						// logs in again.
						handleLoginFlag(122, 101, "need relogin");
					}
				});
	}

	@Override
	public void doPay(final Activity activity, String content) {
		String temp = fillPayParams(content);
		String placeOrderParam = appendPartnerPayType(temp, 2);

		LogUtils.logI(TAG,"placeOrderParam" + placeOrderParam );
		// A nonzero result means the order was not placed; it is mapped through
		// parseCommonErrorCode and sent as message 125 without waiting for a callback.
		int ret = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 6);
		if (ret == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {

				@Override
				public void onMsgResp(int retCode, String extraMsg) {
					if (retCode == 0) {
						// For example, a PayInfo of "je=6&mark=A1&productName=Gem" gives the map
						// {je=6, mark=A1, productName=Gem}, which the private doPay overload
						// reads.
						Map<String, String> params 
							= SimpleCmdUtils.parseParams(JSONUtils.getString(extraMsg, "PayInfo", ""), "&", "=");
						doPay(activity, params);
					} else {
						handleDoPayErrorCode(retCode, extraMsg);
					}
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(ret), "");
		}
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {
		// 每当切到前台的时候 都会调用
		this.activity = activity;
	}

	@Override
	public void uploadUserInfo(String userInfo) {
		try {
			JSONObject json = new JSONObject(userInfo);
			String type = json.optString("type");
			String areaId = json.optString("areaId");
			
			// Only enterServer touches the SDK; any other type skips these checks and is reported
			// as success.
			if (type.equals("enterServer")) {
				if (activity == null || activity.isFinishing()) {
					handleCommonCallBack(126, 1, "上传角色信息失败");
					return;
				}
				if(!initFlag.get()){
					handleCommonCallBack(126, 1, "上传角色信息失败");
					return;
				}
				
				if(mOpeCenter!=null){
					mOpeCenter.setServer(areaId);
					LogUtils.logI(TAG,"uploadUserInfo success");
				}else{
					handleCommonCallBack(126, 1, "上传角色信息失败");
					return;
				}
			}
			handleCommonCallBack(126, 0, "上传角色信息成功");
		}catch(Exception e){
			handleCommonCallBack(126, 1, "上传角色信息失败."+e.getMessage());
		}
	}

	/**
	 * A success forwards the order string with code 0. Errors 1 and 6001 become 202, errors 2 and
	 * 9001 become 203, and every other code goes through handleChannelDoPayErrorCode.
	 */
	OperateCenter.OnRechargeFinishedListener rechargeListener = new OperateCenter.OnRechargeFinishedListener() {
		@Override
		public void onRechargeFinished(boolean success, int errCode, String order) {
			if (success) {
				JJRouterManager.handleMessage(125, 0, order);
			} else {
				LogUtils.logI(TAG, "channel pay error." + "errCode:" + errCode + " msg:" + order);
				switch (errCode) {
				case 1:
				case 6001:
					JJRouterManager.handleMessage(125, 202, order);
					break;
				case 2:
				case 9001:
					JJRouterManager.handleMessage(125, 203, order);
					break;
				default:
					handleChannelDoPayErrorCode(errCode, order);
				}
			}
		}
	};
	
	@Override
	public void channelLogin(Activity activity, int loginType) {
		uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:" + initFlag.get(), 0);
		// When init has not finished, this starts it and reports code 2 at once, so the caller has
		// to retry login after init.
		if (!initFlag.get()) {
			init4399SDK(activity);
			handleLoginFlag(122, 2, "not init before channelLogin");
			return;
		}
		if (mOpeCenter != null) {
			// An existing SDK session is reused without showing login UI: its uid and state go
			// straight to checkJJLogin.
			if (mOpeCenter.isLogin()) {
				uploadMsgToServer("channelLogin", "tk_channel_login", "channel login status is valid", 0);
				User account = mOpeCenter.getCurrentAccount();
				checkJJLogin(account.getUid(), account.getState());
			}else{
				// The SDK login screen is opened on the UI thread because the caller's thread is
				// not known.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mOpeCenter.login(activity,
								new OperateCenter.OnLoginFinishedListener() {
									public void onLoginFinished(boolean success,int resultCode, User session) {
										LogUtils.logI(TAG,"4399 login success:" + success + " resultCode:" + resultCode);
										if (success) {
											checkJJLogin(session.getUid(), session.getState());
										} else {
											LogUtils.logI(TAG,"channel login failed. resultCode:" + resultCode);
											// Results 18, 24 and 1 count as a cancel (102), 17
											// becomes 107, 20 becomes 104 and 2 becomes 103; any
											// other code goes through handleChannelLoginErrorCode.
											if (resultCode == 18 || resultCode == 24 || resultCode == 1) {
												handleLoginFlag(122, 102, "login cancelled");
											} else if (resultCode == 17) {
												handleLoginFlag(122, 107, "");
											} else if (resultCode == 20) {
												handleLoginFlag(122, 104, "");
									        } else if (resultCode == 2) {
												handleLoginFlag(122, 103, "");
									        } else {
												handleChannelLoginErrorCode(resultCode, "登录失败");
											}
										}
									}
								});
					}
				});
			}
		} else {
			uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. but found mOpeCenter is null", 0);
			init4399SDK(activity);
			handleLoginFlag(122, 2, "");
		}
	}

	@Override
	public void logout(final Activity activity) {
		if (mOpeCenter != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Set before either logout runs, so onUserAccountLogout ignores the SDK
					// callback that follows.
					loginSwitching.set(true);
					jjCoreMgr.logout(0);
					if(initFlag.get()){
						mOpeCenter.logout();
						handleCommonCallBack(128, 0, "");
					}else{
						// Without init, this starts it and posts 128 with code 1 straight to the
						// router instead of through handleCommonCallBack.
						init4399SDK(activity);
						JJRouterManager.handleMessage(128, 1, "");
					}
				}
			});
		}else{
			handleCommonCallBack(128, 1, "");
		}
	}
	
	/**
	 * 从渠道SDK获取到用户信息以后，进行鲸鱼部分的登录操作
	 */
	private void checkJJLogin(String uid, String token) {
		uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success", 0);
		// Any current core session is logged out before the partner login is attempted.
		jjCoreMgr.logout(0);
		
		String paras = getParamForPartnerLogin(uid, token);
		int ret = jjCoreMgr.loginWithPartnerUser(paras);
		if (ret == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int retCode, String extraMsg) {
					// Core result 1 is remapped to 105; every other code is passed through
					// unchanged.
					if(retCode == 1){
						retCode = 105;
					}
					handleLoginFlag(122, retCode, extraMsg);
				}
			}, true);
		} else {
			// A nonzero synchronous result means the request was never sent, so no callback will
			// follow.
			handlerJJLoginSyncError(this.TAG, ret);
		}
	}
	
	/**
	 * The uid is sent as both PartnerUserID and OpenID, and the SDK state as SessionID. The
	 * remaining fields are fixed blanks or zeros, and a JSONException is only printed, so a
	 * partial object can be returned.
	 */
	private String getParamForPartnerLogin(String uid, String token){
		JSONObject params = new JSONObject();
		try {
			params.put("PartnerUserID", uid);
			params.put("PartnerID", partnerId);
			params.put("ProductID", productId);
			
			params.put("SessionID", token);
			params.put("Timestamp", "");
			params.put("MD5", "");
			params.put("OpenID", uid);
			
			params.put("Nickname", "");
			params.put("LoginName", "");
			params.put("Password", "");
			params.put("SMSCheckCode", "");
			params.put("SMSLongCode", "");
			params.put("SMSAccID", 0);
			params.put("dwParam1", 0);
			params.put("dwParam2", 0);
			params.put("strParam1", "");
			params.put("strParam2", "");
			params.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params.toString();
	}
	
	@Override
	public void exit(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Without init this posts 129 with code 2. Otherwise the SDK quit dialog decides:
				// confirming clears mOpeCenter and posts 0, while cancelling posts 1.
				if (!initFlag.get()) {
					JJRouterManager.handleMessage(129, 2, "");
				} else {
					mOpeCenter.shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {
						@Override
						public void onQuitGame(boolean isQuit) {
							if (isQuit) {
								mOpeCenter = null;
								JJRouterManager.handleMessage(129, 0, "");
							} else {
								JJRouterManager.handleMessage(129, 1, "");
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}
	
	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always answers 133 with code 321; no query is made.
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Only SUPPORT_LOGOUT and SUPPORT_EXIT_UI return true; every other type falls to the
		// default.
		boolean handled = true;
		switch (type) {
		case SUPPORT_LOGOUT:
		case SUPPORT_EXIT_UI:
			handled = true;
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
	
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// After the base call, this always reports 132 with code 311.
		JJRouterManager.handleMessage(132,
				311, "channel donot support auth real name!");
	}
	
	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject params = new JSONObject();
		try {
			// Always reports success with isIgnore set to true, so no real-name data is returned.
			params.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, params.toString());
	}
	
	private void doPay(final Activity activity, final Map<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The amount, order mark and product name come from the je, mark and productName
				// keys of the PayInfo map.
				String money = params.get("je");
				String aid = params.get("mark");
				String cp_goods = params.get("productName");
				
				// The init check runs before the amount check, so an uninitialised SDK reports 2
				// even when the amount is also missing.
				if (!initFlag.get()) {
					handleDoPayFlag(125, 2, "channel sdk unInit");
					return;
				}
				if (TextUtils.isEmpty(money)) {
					handleDoPayFlag(125, 5, "server params error");
					return;
				}
				// The amount string is parsed as an int before recharge, and the result arrives
				// through rechargeListener.
				mOpeCenter.recharge(activity, Integer.parseInt(money), aid, cp_goods, rechargeListener);
			}
		});
	}
}
