/*
 * Connects the OPPO GameCenterSDK to the shared channel layer of TKChannelAbstract. Configuration
 * is read at the Application stage, the SDK is initialized in the splash activity, and login,
 * payment, role reporting and exit are passed on to it, with outcomes reported through
 * JJRouterManager message codes or base-class handlers. Login chains three SDK calls (login, token
 * and ssoid, user info) and then hands the ssoid and token to the core manager's partner login,
 * whose reply arrives through a registered router callback. Payment first places an order with the
 * core manager, then parses the returned PayInfo query string into the SDK's PayInfo. initFlag,
 * set once the SDK is initialized, controls whether exit shows the SDK dialog.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;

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

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OPPO联网渠道
 */
public class TKOnlineChannelOppo extends TKChannelAbstract {

	private static final String TAG = "TK_OnlineChannelOppo";
	private String appSecret;

	/**
	 * Static, so it is shared by every instance and keeps the last value read from any config.
	 * doPay compares it with 150 to choose the order arguments.
	 */
	private static int channelType;

	/**
	 * Read from manifest meta-data in onCreate and sent as PartnerID and ProductID in the partner
	 * login request; both stay 0 if the keys are absent.
	 */
	private int partnerId;
	private int productId;
	/**
	 * Becomes true only after GameCenterSDK.init has run in initInSplashActivity. exit reads it to
	 * decide whether the SDK exit dialog can be shown.
	 */
	private AtomicBoolean initFlag = new AtomicBoolean(false);

	@Override
	public void initInApplication(Application app, String config) {
		super.initInApplication(app, config);
		LogUtils.logI(TAG,"oppo sdk version: 4110201");
		// A config without "channel" leaves -1 here, which sends doPay down the 532 branch.
		channelType = JSONUtils.getInt(config, "channel", -1);
		this.appSecret = JSONUtils.getString(config, "appSecret", null);
		// Without an appSecret the method reports code 5 and returns early, so upLoadMsgTag stays
		// unset and the later SDK init receives a null or empty secret.
		if(StringUtils.isEmptyString(appSecret)){
			JJRouterManager.handleMessage(120, 5, "");
			return;
		}
		upLoadMsgTag = TAG;
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		LogUtils.logI(TAG,"GameCenterSDK.init....");
		// initFlag is set right after this call, before the version check, so a version-check
		// failure does not leave it false.
		GameCenterSDK.init(appSecret, activity.getApplicationContext());
		initFlag.set(true);
		LogUtils.logI(TAG,"GameCenterSDK.init end....");
		try {
			GameCenterSDK.getInstance().getNewestVersionCode( new ApiCallback(){
		        public void onFailure(String message, int statusCode) {
					LogUtils.logI(TAG,"无更新");
		        }

		        public void onSuccess(String message) {
		           LogUtils.logI(TAG,"有更新且跳转到商店自动更新");
		        }
		        });
		} catch ( Exception e ) {
			// If the version check throws, the SDK is initialized a second time with the Activity
			// itself rather than its application context. The flag is cleared during the retry and
			// set again afterwards.
			initFlag.set(false);
			LogUtils.logI(TAG,"GameCenterSDK.init again....");
			GameCenterSDK.init(appSecret, activity);
			LogUtils.logI(TAG,"GameCenterSDK.init again end....");
			initFlag.set(true);
		}
		// Reported on both paths, since the version-check callbacks only log.
		handleCommonCallBack(121, 0, "");

	}

	/**
	 * The OPPO channel takes no action on resume, pause or touch events.
	 */
	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void dispatchTouchEvent(MotionEvent ev) {
	}

	/**
	 * args must be JSON; a parse failure reports 126 with status 1. Only extMap given as a JSON
	 * object fills ext; any other type leaves it empty.
	 */
	@Override
	public void uploadUserInfo(String args){
		try {
			JSONObject root = new JSONObject(args);
			Object extObj = root.opt("extMap");
			HashMap<String,String> ext= new HashMap<String, String>();
			if(extObj instanceof JSONObject){
				try {
					ext = new HashMap<String, String>(JSONUtils.parseKeyAndValueToMap(extObj.toString()));
				} catch ( Exception e ) {
					LogUtils.logI(TAG,"ext get error.");
				}
			}
			// optInt falls back to 0 when roleLevel is missing or cannot be converted, so the
			// catch rarely applies.
			int roleLevel = 0;
			try {
				roleLevel = root.optInt("roleLevel",0);
			} catch ( Exception e ) {
				LogUtils.logI(TAG,"roleLevel get error.");
			}
			String roleId = root.optString("roleId","");
			String roleName = root.optString("roleName","");
			String areaId = root.optString("areaId","");
			String areaName = root.optString("areaName","");
			// chapter defaults to "0" when missing; the report reads it from root again instead of
			// using this local.
			String chapter = root.optString("chapter","0");
			LogUtils.logI(TAG,"roleId:"+roleId
					+" roleName:"+roleName
					+" areaId:"+areaId
					+" areaName:"+areaName
					+" chapter:"+chapter
					+" roleLevel:"+roleLevel
					+" extMap"+(ext!=null ? ext.toString() : new HashMap<String,String>()));
			// The SDK callback reports the outcome later as code 126, with status 0 on success and
			// 1 on failure.
			GameCenterSDK.getInstance().doReportUserGameInfoData(new ReportUserGameInfoParam(roleId,roleName,roleLevel,areaId,areaName,root.optString("chapter","0"),ext),
					new ApiCallback() {
				@Override
				public void onFailure(String arg0, int arg1) {
					LogUtils.logI(TAG,"uploadUserInfo failed");
					LogUtils.logI(TAG,"arg0:"+arg0+" arg1:"+arg1);
					handleCommonCallBack(126, 1, "上传角色信息失败");
				}

				@Override
				public void onSuccess(String arg0) {
					LogUtils.logI(TAG,"uploadUserInfo success");
					handleCommonCallBack(126, 0, "上传角色信息成功");
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			handleCommonCallBack(126, 1, "上传角色信息失败");
		}

	}
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		// The current field values serve as defaults, so a missing meta-data key keeps the earlier
		// value, which is 0 on the first call.
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	/**
	 * Called from both user-info callbacks; strParam carries the channel and adId JSON, which may
	 * hold empty strings.
	 */
	private void checkJJLogin(String openId, String token, String strParam) {
		String param = getParamForPartnerLogin(openId, token, strParam);
		// the login params carry the channel token, so only the user id is logged
		LogUtils.logI(TAG, "loginParams: openId:" + openId);
		int reqResult = jjCoreMgr.loginWithPartnerUser(param);
		// A nonzero synchronous result means the request was never sent, so no router callback is
		// registered and the error goes to handlerJJLoginSyncError instead.
		if (reqResult == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
						@Override
						public void onMsgResp(int errCode, String result) {
							LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
							// Core errors 1 and 1306 are both reported as 105 through message 122;
							// every other code passes through unchanged.
							if (errCode == 1 || errCode == 1306) {
								errCode = 105;
							}
							handleLoginFlag(122, errCode, result);
						}
					}, true);
		} else {
			handlerJJLoginSyncError(TAG, reqResult);
		}
	}

	/**
	 * Parameters are matched by position: checkJJLogin passes the token as strParam, so it lands
	 * in strParam1, and the extra JSON lands in SessionID.
	 */
	private String getParamForPartnerLogin(String openId, String strParam,
			String sessionId) {
		JSONObject args = new JSONObject();
		try {
			args.put("PartnerUserID", openId);
			args.put("PartnerID", partnerId);
			args.put("ProductID", productId);
			args.put("SessionID", sessionId);
			// The fields the core request expects but this channel does not use are sent as empty
			// strings or 0.
			args.put("Timestamp", "");
			args.put("MD5", "");
			args.put("OpenID", openId);
			args.put("Nickname", "");
			args.put("LoginName", "");
			args.put("Password", "");
			args.put("SMSCheckCode", "");
			args.put("SMSLongCode", "");
			args.put("SMSAccID", 0);
			args.put("dwParam1", 0);
			args.put("dwParam2", 0);
			args.put("strParam1", strParam);
			args.put("strParam2", "");
			args.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If put throws, the fields added so far are still serialized.
		return args.toString();
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Sends a fixed message without contacting the OPPO SDK.
		JJRouterManager.handleMessage(128, 231, "");
	}

	@Override
	public void doPay(Activity activity, String payInfo) {
		payInfo = fillPayParams(payInfo);
		String placeOrderParam;
		// Example: channel 150 builds the order with 534, while any other value, including the
		// default -1, uses 532; both use 1002.
		if (channelType != 150) {
			placeOrderParam = combineDoPayJSON(payInfo, 532, 1002);
		} else {
			placeOrderParam = combineDoPayJSON(payInfo, 534, 1002);
		}
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		// When the order is placed, the core reply on 10152 carries a PayInfo string such as
		// "order=..&amount=..", split on & and = before the SDK payment starts. A nonzero
		// synchronous result is mapped and reported on 125.
		int reqResult = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
		if (reqResult == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
						@Override
						public void onMsgResp(int errCode, String result) {
							if (errCode == 0) {
								String strPayInfo = JSONUtils.getString(result,
										"PayInfo", "");
								LogUtils.logI(TAG, "payInfo:" + strPayInfo);
								Map<String,String> params = SimpleCmdUtils.parseParams(strPayInfo, "&", "=");
								doPay(activity, params);
							} else {
								handleDoPayErrorCode(errCode, result);
							}
						}
					}, true);
		} else {
			JJRouterManager.handleMessage(125,
					ParseUtils.parseCommonErrorCode(reqResult), "");
		}
	}
	/**
	 * Fields come from the parsed order string: "order" serves as both the order id and the first
	 * PayInfo argument, and "attch" is the attach value.
	 */
	private void doPay(Activity activity, Map<String,String> params){
		String realPrice = params.get("order");
		String merch = params.get("attch");
		String productName = params.get("productName");
		String productDesc = params.get("productDesc");
		String callBackUrl = params.get("callbackUrl");
		String price = params.get("amount");
		// amount must be an integer string; a missing or non-numeric value makes parseInt throw,
		// and nothing in this method catches it.
		PayInfo info = new PayInfo(realPrice,merch,Integer.parseInt(price) );
	    info.setOrder(realPrice);
	    info.setProductName(productName);
	    info.setProductDesc(productDesc);
	    info.setCallbackUrl(callBackUrl);
	    GameCenterSDK.getInstance().doPay(activity, info,
	      new ApiCallback() {
	        public void onFailure(String msg, int resultCode) {
	        	LogUtils.logE(TAG, "OPPO返回-> resultCode:" + resultCode);

	            // SDK result 1004 becomes pay status 202 and 1010 becomes 206; any other code goes
	            // to handleChannelDoPayErrorCode.
	            if(1004 == resultCode ){
	            	JJRouterManager.handleMessage(125, 202, msg);
	            }else if ( 1010 == resultCode ) {
	            	JJRouterManager.handleMessage(125, 206, msg);
				}else {
					handleChannelDoPayErrorCode(resultCode, "支付失败");
				}

	        }

			@Override
			public void onSuccess(String msg) {
				JJRouterManager.handleMessage(125, 0, msg);
			}
	});
	}

	@Override
	public void exit(Activity activity) {
		LogUtils.logI(TAG,"GameCenterSDK.getInstance.onExit is call");
		// Before init, exit reports status 1 right away. After init, 129 with status 0 is sent
		// only when the user confirms in the SDK dialog, so cancelling sends nothing.
		if(initFlag.get()){
			GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {

			    @Override
			    public void exitGame() {

			    	JJRouterManager.handleMessage(129, 0, "");

			    }
			});
		}else{
			JJRouterManager.handleMessage(129, 1, "");
		}
	}
	/**
	 * Always reports success with isIgnore set to true, so callers skip real-name handling on this
	 * channel.
	 */
	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject resObj = new JSONObject();
        try {
            resObj.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
		JJRouterManager.handleMessage(130, 0, resObj.toString());
	}
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// After the base-class call, always reports 311 on 132, because this channel has no
		// real-name authentication.
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}
	/**
	 * Runs on the UI thread. It first logs out of the core manager, then nests doLogin,
	 * doGetTokenAndSsoid and doGetUserInfo, so each step starts only when the previous one
	 * succeeds. A failure in either of the first two steps ends the flow in
	 * handleChannelLoginErrorCode.
	 */
	@Override
	public void channelLogin(final Activity activity, int loginType) {
			activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				jjCoreMgr.logout(0);
				uploadMsgToServer("channelLogin", "tk_channel_login", "call channelLogin. initFlag:"+initFlag.get(), 0);
				GameCenterSDK.getInstance().doLogin(activity, new ApiCallback(){

					@Override
					public void onFailure(String msg, int resultCode) {
						handleChannelLoginErrorCode(resultCode, "doLogin onFailure."+msg);
					}
					@Override
					public void onSuccess(String msg) {
						uploadMsgToServer("channelLogin", "tk_channel_login", "channel login success, start doGetTokenAndSsoid ", 0);
						GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback(){

							@Override
							public void onFailure(String msg, int arg1) {
								handleChannelLoginErrorCode(arg1, "doGetTokenAndSsoid onFailure."+msg);
							}

							@Override
							public void onSuccess(String msg) {
								try {
									String token = JSONUtils.getString(msg, "token", null);
									String openId = JSONUtils.getString(msg, "ssoid", null);
									uploadMsgToServer("channelLogin", "tk_channel_login", "doGetTokenAndSsoid success, start doGetUserInfo ", 0);
									// token and ssoid are read as null when absent and still
									// passed on. A parse exception here ends login with code 5 on
									// message 122.
									GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, openId), new ApiCallback() {

										@Override
										public void onFailure(String msg,
												int resultCode) {
											LogUtils.logI(TAG, "get userinfo failed!" );
											// A user-info failure does not stop login: the core
											// login still runs, with empty channel and adId
											// values.
											Map<String, String> exParams = new HashMap<String, String>();
											exParams.put("channel", "");
											exParams.put("adId", "");
											String extraParams = JSONUtils.createJSONString(exParams);
											uploadMsgToServer("channelLogin", "tk_channel_login", "doGetUserInfo fail", 0);
											checkJJLogin(openId, token, extraParams);
										}

										@Override
										public void onSuccess(String userinfo) {
											LogUtils.logI(TAG, "get userinfo success!" );
											String channelName = JSONUtils.getString(userinfo, "channel", null);
											String userAdid = JSONUtils.getString(userinfo, "adId", null);
											Map<String, String> exParams = new HashMap<String, String>();
											exParams.put("channel", channelName);
											exParams.put("adId", userAdid);
											String extraParams = JSONUtils.createJSONString(exParams);
											uploadMsgToServer("channelLogin", "tk_channel_login", "doGetUserInfo success", 0);
											checkJJLogin(openId, token, extraParams);
										}

									});
								}
								catch(Exception e) {
									handleLoginFlag(122, 5, 
											"doGetTokenAndSsoid on success. parse json error"+e.getMessage());
								}
									
							}

					});
					}
				});
				}
			});
	}
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		boolean ret = false;
		switch (type) {
		case SUPPORT_EXIT_UI:
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always answers 321 on message 133 without querying the SDK.
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}
}
