/*
 * Connects the BDGameSDK library to the JJ core and router: it handles login, ordering and paying,
 * exit, lifecycle forwarding and real-name and online-time checks, and reports each result through
 * JJRouterManager.handleMessage. Login runs SDK login first, then partner login on the core with
 * the SDK uid and token. Payment places an order with the core, waits for callback 10152, parses
 * its PayInfo into a map and hands that to the SDK pay screen. The online-time check first queries
 * authentication state, then polls queryAntiAddiction through static timers and a static flag. The
 * activity stored by channelLogin is used later by the account-switch listener and by the polling
 * callback.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.GeneralTimer;
import cn.jj.sdkcomtools.utils.Interface.TimerCallback;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度 Hudie 渠道sdk
 */
public class TKOnlineChannelBaiduHudie extends TKChannelAbstract {
	
	private String TAG = "TK_OnlineChannelBaiduHudie";
	/**
	 * Stay 0 until onCreate reads the manifest metadata, and are sent as PartnerID and ProductID
	 * in the partner login JSON.
	 */
	private int partnerId = 0;
	private int productId = 0;
	private String mProId = "";
	/**
	 * Set only on a successful SDK login; until then doPay appends an empty partner user id.
	 */
	private String uid = "";
	private Activity activity;
	private String initJsonStr = "";
	/**
	 * Static, so one overtime timer is shared by all instances; it is created on the first query
	 * that reaches the polling branch.
	 */
	private static GeneralTimer overtimeTimer;

	@Override
	public void initInApplication(Application app, String initJsonStr) {
		super.initInApplication(app, initJsonStr);
		this.initJsonStr = initJsonStr;
		// Also published to ConfigUtils as a static field, where other code can read it.
		ConfigUtils.initJsonStr = initJsonStr;
		BDGameSDK.initApplication(app);
		// Reports status 0 right after the SDK call, without waiting for any SDK callback.
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// Success is reported at once, with no SDK call in between.
		JJRouterManager.handleMessage(121, 0, "init success");
	}

	@Override
	public void onCreate(final Activity activity) {	
		super.onCreate(activity);
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		// getInt falls back to the current value, so a missing key leaves the id at 0.
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id",partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id",productId);
		BDGameSDK.queryGameUpdateInfo(activity);
	}

	@Override
	public void doPay( final Activity activity, String paramStr) {
		String proId;
		try {
			// optString yields an empty id when ProductID is absent; only malformed JSON reaches
			// the catch, which reports status 5 and stops.
			proId = new JSONObject(paramStr).optString("ProductID");
			mProId = proId;
		} catch (JSONException e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(125, 5, "param error");
			return;
		}
		
		String params = fillPayParams(paramStr);
		
		params = appendPartnerPayType(params, 2);
		params = appendPartnerUserIDParam(params, uid);
		LogUtils.logI(TAG, "placeOrderParam:"+params);
		// A return of 0 only means the request was sent; the order result arrives later on
		// callback 10152. Any other code is mapped through parseCommonErrorCode.
		int ret = jjCoreMgr.payOrderForVirtualGoods(params, 6);

		if (ret == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int respCode, String respData) {
					if (respCode == 0) {
						String payInfo = JSONUtils.getString(respData, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:"+payInfo);
						// PayInfo is a query-style string, for example
						// "ratio=10&totalPriceCent=600", which gives ratio "10" and totalPriceCent
						// "600" in the map.
						Map<String, String> map = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, map);
					} else {
						handleDoPayErrorCode(respCode, respData);
					}
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(ret), "");
		}
		
	}
	
	/**
	 * Builds a PayOrderInfo from the parsed map and opens SDK payment. Missing values become null,
	 * except ratio and price, which default to "0".
	 */
	private void doPay(final Activity activity, Map<String, String> paramMap) {
		// 获取订单号
		String cooperatorOrderSerial = paramMap.get("cooperatorOrderSerial");
		// 商品名
		String productName = paramMap.get("productName");
		// 商品金额,注意单位：分
		String totalPriceCent = paramMap.get("totalPriceCent");
		// 兑换比例
		String ratioStr = paramMap.get("ratio");
		// An empty ratio becomes 0. A value that is present but not numeric still makes parseInt
		// throw.
		if (StringUtils.isEmptyString(ratioStr)) {
			ratioStr = "0";
		}
		int ratio = Integer.parseInt(ratioStr);
		// 透传参数
		String extInfo = paramMap.get("extInfo");
		
		// totalPriceCent 需转为long型，参数为空时会导致转换异常，需本地判断以防止crash
		String cpUid = paramMap.get("uid");
		
		if (StringUtils.isEmptyString(totalPriceCent)) {
			totalPriceCent = "0";
		}
		
		PayOrderInfo oinfo = new PayOrderInfo();
		oinfo.setCooperatorOrderSerial(cooperatorOrderSerial);
		oinfo.setProductName(productName);
		// The price is in cents as a long, so "600" becomes 600.
		oinfo.setTotalPriceCent(Long.parseLong(totalPriceCent));
		oinfo.setRatio(ratio);
		oinfo.setExtInfo(extInfo);
		oinfo.setCpUid(cpUid);
		BDGameSDK.pay(activity, oinfo, null, new IResponse<PayOrderInfo>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					PayOrderInfo extraData) {
				// SDK codes map to router statuses: 0 to 0, -31 to 1, -30 to 202 and -32 to 203.
				// Any other code goes to handleChannelDoPayErrorCode.
				switch (resultCode) {
				case 0:
					JJRouterManager.handleMessage(125, 0, "支付成功");
					break;
				case -31:
					JJRouterManager.handleMessage(125, 1, "支付失败");
					break;
				case -30:
					JJRouterManager.handleMessage(125, 202, "玩家取消支付");
					break;
				case -32:
					JJRouterManager.handleMessage(125, 203, "订单已经提交，支付结果未知");
					break;
				default:
					handleChannelDoPayErrorCode(resultCode, "支付失败");
					break;
				}
			}
		
		});
	}

	@Override
	public void channelLogin( final Activity activity, int loginType) {	
		// Saved so that listeners and the online-time polling callback, which run later, have an
		// activity to use.
		this.activity = activity;
		BDGameSDK.login(new IResponse<Void>(){

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				case 0:
					// Resets authentication state to unknown for the newly logged-in account.
					realInfoStatus = -1;
					// The listeners and the float view are set up again after every successful
					// login.
					setSuspendWindowChangeAccountListener();
					setSessionInvalidListener();
					BDGameSDK.showFloatView(activity);
					uid = BDGameSDK.getLoginUid();
					LogUtils.logI(TAG, "baudu login success.loginUid:" + uid);
					String sessionId = BDGameSDK.getLoginAccessToken();
					// The SDK uid and access token become the partner credentials for the core
					// login.
					checkJJLogin(uid, sessionId);
					break;
				case -20:
					JJRouterManager.handleMessage(122, 102, "取消登录");
					break;
				default:
					JJRouterManager.handleMessage(122, 1, "登录失败");
					break;
				}
			}
			
		});
	}
	
	private void checkJJLogin(String uid, String sessionId) {
		// Logs out any current core session before the partner login.
		jjCoreMgr.logout(0);
		String param = getParamForPartnerLogin(uid, sessionId);
		int ret = jjCoreMgr.loginWithPartnerUser(param);
		if (ret == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int respCode, String respData) {
					// Codes 1 and 1306 both become 105; every other response code is passed on
					// unchanged.
					JJRouterManager.handleMessage(122, (respCode == 1 || respCode == 1306) ? 105 : respCode, respData);
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(ret), "");
		}
	}
	

	@Override
	public void logout(Activity activity) {
		// Calls no SDK logout and reports completion with status 231 right away.
		super.logout(activity);
		// 直接回调注销完成
		JJRouterManager.handleMessage(128, 231, "");
	}
	
	/**
	 * The uid fills both PartnerUserID and OpenID; the other credential fields are sent empty or
	 * zero.
	 */
	private String getParamForPartnerLogin(String uid, String sessionId) {
		JSONObject json = new JSONObject();
		try {
			json.put("PartnerUserID", uid);
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", sessionId);
			json.put("Timestamp", "");
			json.put("MD5", "");
			json.put("OpenID", uid);
			json.put("Nickname", "");
			json.put("LoginName", "");
			json.put("Password", "");
			json.put("SMSCheckCode", "");
			json.put("SMSLongCode", "");
			json.put("SMSAccID", 0);
			json.put("dwParam1", 0);
			json.put("dwParam2", 0);
			json.put("strParam1", "");
			json.put("strParam2", "");
			json.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// Returns fixed flags with status 0, without asking the SDK.
		JSONObject obj = new JSONObject();
		try {
			obj.put("isIgnore", false);
			obj.put("backOnlineTime", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, obj.toString());
	}
	
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Always reports status 311 after the base call.
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	private void setSessionInvalidListener() {
		// sesssion过期监听
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Only result code 0 asks for a relogin; other codes are ignored.
				switch (resultCode) {
				case 0:
					LogUtils.logI(TAG, "session invalid");
					JJRouterManager.handleMessage(122, 101, "need relogin");
					break;
				default:
					break;
				}

			}

		});
	}

	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// A successful switch and a failed one (-21) both ask for a relogin with the same
				// 122/101 message.
				switch (resultCode) {
				case 0:
					String loginUid = BDGameSDK.getLoginUid();
					LogUtils.logI(TAG, "switch user success.loginUid:" + loginUid);
					JJRouterManager.handleMessage(122, 101, "need relogin");
					break;
				case -21:
					LogUtils.logI(TAG, "switch user failed");
					JJRouterManager.handleMessage(122, 101, "need relogin");
					break;
				default:
					break;
				}
			}

		});
		
	}

	@Override
	public void exit(Activity activity) {
		//退出游戏
		BDGameSDK.gameExit(activity, new OnGameExitListener(){

			@Override
			public void onGameExit() {
				// Code 129 is sent only when the SDK calls onGameExit.
				JJRouterManager.handleMessage(129, 0, "");
			}});	
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportType) {
		// Only SUPPORT_EXIT_UI returns true.
		boolean ret = false;
		switch (supportType) {
		case SUPPORT_EXIT_UI:
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public void onPause(Activity activity) {
		BDGameSDK.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		BDGameSDK.onResume(activity);
	}
	
	/**
	 * Set by any queryAntiAddiction response and read by the overtime timer to tell whether a
	 * reply arrived.
	 */
	private static boolean queryAntiAddictionBack = false;
	private static GeneralTimer timer;
	@Override
	public void getGameOnlineTime(final Activity activity) {
		BDGameSDK.queryLoginUserAuthenticateState(activity, new IResponse<Integer>(){

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Integer extraData) {
				LogUtils.logI(TAG,"queryLoginUserAuthenticateState onResponse resultCode:"+resultCode+" resultDesc:"+resultDesc+" extraData:"+extraData);
				if (resultCode != 0 || extraData == null) {
					// A failed or empty authentication query is reported with "111", which sets it
					// apart from poll failures ("222") and timeouts ("333").
					JJRouterManager.handleMessage(133, 1, "111");
					return;
				}
				realInfoStatus = extraData;	
				// SDK state 0 is reported as 1 and state 2 as 3, each with onlineTime -1, and any
				// running poll is stopped. Every other state goes on to polling.
				if(realInfoStatus == 0 || realInfoStatus == 2){
					if (timer != null) {
						timer.stop();
					}
					try {
						JSONObject obj = new JSONObject();
						if(realInfoStatus == 0){
							//未认证
							obj.put("realInfoStatus", 1);
						}else if(realInfoStatus == 2){
							//未成年
							obj.put("realInfoStatus", 3);
						}
						obj.put("onlineTime", -1);
						JJRouterManager.handleMessage(133, 0, obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
						JJRouterManager.handleMessage(133, 1, "111");
						
					}
				}else{
					// The same timer is reused, and is stopped before it is started again so only
					// one countdown runs.
					if (overtimeTimer != null) {
						overtimeTimer.stop();
					} else {
						overtimeTimer = new GeneralTimer();
					}
					// 超时未收到在线时长返回则回调失败
					queryAntiAddictionBack = false;
					overtimeTimer.start(10 * 1000, 10 * 1000, new TimerCallback() {
						
						@Override
						public void doRepeat() {
							// Stops itself on its first run, so it fires once; it reports "333"
							// only if no queryAntiAddiction reply has come in by then.
							overtimeTimer.stop();
							if(!queryAntiAddictionBack){
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										JJRouterManager.handleMessage(133, 1, "333");
									}
								});
							}
						}
					});
					if (timer != null) {
						timer.stop();
					} else {
						timer = new GeneralTimer();
					}
					LogUtils.logI(TAG,"开始查询在线时长");
					// Schedules getGameOnlineCallback with a 10-minute first argument and 0 as the
					// second.
					timer.start(10 * 60 * 1000, 0,
							getGameOnlineCallback);
				}
						
			}});
	}

	/**
	 * -1 means unknown. It is reset on login and overwritten by each authentication query.
	 */
	private int realInfoStatus = -1;
	
	// queryAntiAddiction轮询计时器
	TimerCallback getGameOnlineCallback = new TimerCallback() {
				
		@Override
		public void doRepeat() {
			// Uses the activity field set in channelLogin, not a parameter, so login must have run
			// first.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					LogUtils.logI(TAG,"请求queryAntiAddiction接口...");
					BDGameSDK.queryAntiAddiction(activity,new IResponse<Long>(){
						@Override
						public void onResponse(int resultCode, String resultDesc,
								Long extraData) {
							// Set before the result check, so even a failed reply counts as an
							// answer for the overtime timer.
							queryAntiAddictionBack = true;
							if (resultCode != 0 || extraData == null) {
								JJRouterManager.handleMessage(133, 1, "222");
								return;
							}
							LogUtils.logI(TAG, "在线时长返回 resultCode:" + resultCode
									+ "\n resultDesc:" + resultDesc
									+ "\n onlineTime:" + extraData/60);		
							JSONObject obj = new JSONObject();
							try {
								obj.put("realInfoStatus", 2);
								// Integer division drops the remainder; for example 185 gives 3.
								obj.put("onlineTime", extraData/60);
								JJRouterManager.handleMessage(133, 0, obj.toString());
							} catch (Exception e) {
								e.printStackTrace();
								JJRouterManager.handleMessage(133, 1, "222");								
							}
						}					
					});					
				}
			});
		} 
	};

}
