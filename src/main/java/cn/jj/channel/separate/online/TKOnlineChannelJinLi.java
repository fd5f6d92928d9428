/*
 * Adapts a channel game SDK to the router-based channel interface: lifecycle, login, pay and exit
 * calls go to the SDK's GamePlatform or GamePayManager, and each outcome is reported through
 * JJRouterManager.handleMessage under a per-operation message code. Keys read in initInApplication
 * and partner and product ids read from manifest meta-data in onCreate feed SDK initialisation and
 * the login request, so those two methods must run first. Login has two stages: channelLogin gets
 * an account from the SDK, then checkJJLogin submits it to jjCoreMgr and waits on router callback
 * 10104. Pay places an order through jjCoreMgr, waits on callback 10152 for PayInfo, then hands it
 * to innerPay.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import com.gionee.gamesdk.floatwindow.AccountInfo;
import com.gionee.gamesdk.floatwindow.GamePayCallBack;
import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;
import com.gionee.gameservice.ui.QuitGameCallback;
import com.gionee.gsp.GnEFloatingBoxPositionModel;
import com.lcstudio.comm.support.SdkMng;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelJinLi extends TKChannelAbstract {
	
	private static final String TAG = "TK_OnlineChannelJinLi";

	/**
	 * Filled from the extras JSON in initInApplication and passed to GamePlatform.init when the
	 * SDK is initialised.
	 */
	private String API_KEY = "";
	
	private String PRIVATE_KEY = "";
	
	/**
	 * Read from application meta-data in onCreate, with the current value (0 until then) as the
	 * fallback when a key is absent; both go into the partner login JSON.
	 */
	private int partnerId = 0;
	private int productId = 0;
	
	/**
	 * Channel account id saved on SDK login success and appended to the pay params in doPay; it
	 * stays empty until a login succeeds.
	 */
	private String userId = "";

	@Override
	public void initInApplication(Application application, String extraStr) {
		super.initInApplication(application, extraStr);
		// getString throws if either key is missing or extraStr is not JSON; the catch then
		// reports code 1 on message 120 and returns before the success message, so listeners get
		// exactly one result.
		try {
			JSONObject jb = new JSONObject(extraStr);
			API_KEY = jb.getString("API_KEY");
			PRIVATE_KEY = jb.getString("PRIVATE_KEY");
		} catch (Exception e) {
			JJRouterManager.handleMessage(120, 1, "");
			return;
		}
		JJRouterManager.handleMessage(120, 0, "init success");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		JJRouterManager.handleMessage(121, 0,"");
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle data = PackageUtils.getApplicationMetaData(activity);
		partnerId = data.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = data.getInt("cn.jj.channel.sdk.product.id", productId);
		SdkMng sdkMng = new SdkMng();
		// The SDK is initialised here only when no permission request is needed; otherwise
		// initialisation waits for onRequestPermissionsResult with request code 1000005.
		if (!sdkMng.needRequestPermission(activity)) {
			// GamePlatform.init runs on a new background thread, so it may not have finished when
			// onCreate returns.
			new Thread(new Runnable() {
                public void run() {
					//初始化金立SDK
			        GamePlatform.init(activity, API_KEY, GnEFloatingBoxPositionModel.RIGHT_TOP);
                }
			}).start();
			
		}
	}

	@Override
	public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		// Both branches start the same background init, so the SDK is initialised whether or not
		// the first permission was granted; other request codes are ignored.
		if (requestCode == 1000005) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new Thread(new Runnable() {
	                public void run() {
						//初始化金立SDK
				        GamePlatform.init(activity, API_KEY, GnEFloatingBoxPositionModel.RIGHT_TOP);
	                }
				}).start();
				
			} else {
				new Thread(new Runnable() {
	                public void run() {
						//初始化金立SDK
				        GamePlatform.init(activity, API_KEY, GnEFloatingBoxPositionModel.RIGHT_TOP);
	                }
				}).start();
			}
		}
	}
	
	@Override
	public void doPay(final Activity activity,String userInput) {
		// Params are built in order: the user's input, partner pay type 2, then the channel userId
		// from the last login.
		String payParams = fillPayParams(userInput);
		payParams = appendPartnerPayType(payParams, 2);	
		payParams = appendPartnerUserIDParam(payParams, userId);
		//下单交易号
		LogUtils.logI(TAG, "placeOrderParam:" + payParams);
		// A zero return only means the order request was accepted; the result arrives later via
		// router callback 10152. Any other code is mapped by parseCommonErrorCode and reported on
		// message 125 at once.
		int errorCode = jjCoreMgr.payOrderForVirtualGoods(payParams,6);
		if (errorCode == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errorCode, String msg) {
					if (errorCode == 0) {
						// PayInfo defaults to an empty string if absent and is passed unchanged to
						// the channel pay UI.
						String payInfo = JSONUtils.getString(msg, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						innerPay(activity, payInfo);
					} else {
						handleDoPayErrorCode(errorCode,msg);
					}
				}
			},true);
		}else{
			JJRouterManager.handleMessage(125, 
					ParseUtils.parseCommonErrorCode(errorCode), "");
		}
	}

	@Override
	public void channelLogin(final Activity activity,int errorCode) {
		// The core session is logged out before the SDK login prompt, so a failed or cancelled
		// channel login leaves it logged out.
		jjCoreMgr.logout(0);
		GamePlatform.loginAccount(activity, true, new GamePlatform.LoginListener() {
			
			@Override
			public void onSuccess(AccountInfo accountInfo) {
				String playerId = accountInfo.mPlayerId;
				String sessionId = accountInfo.mToken;
				// userId is stored before checkJJLogin so later doPay calls can append it;
				// mPlayerId, not mUserId, becomes the PartnerUserID.
				userId = accountInfo.mUserId;
				checkJJLogin(activity, playerId, sessionId);
			}
			
			@Override
			public void onError(Object info) {
				JJRouterManager.handleMessage(122, 1, "渠道登录失败");
			}
			
			@Override
			public void onCancel() {
				// Cancel reports 102 and errors report 1, both on message 122, the same code the
				// core login result uses.
				JJRouterManager.handleMessage(122, 102, "渠道登录取消");
			}
		});
	}
	
	private void checkJJLogin(Activity activity, String playId, String sessionID) {//用于匹配平台登录
		String loginParams = getParamForPartnerLogin(playId,sessionID);
		LogUtils.logI(TAG, "loginParams:" + loginParams);
		int errorCode = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (errorCode == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errorCode, String msg) {
					LogUtils.logI(TAG, "errCode:" + errorCode + " result:" + msg);
					// Core errors 1 and 1306 are both reported as 105; for example a 1306 reply
					// reaches message 122 as 105 with the original msg, while every other code
					// passes through unchanged.
					if (errorCode == 1 || errorCode == 1306) {
						errorCode = 105;
					}
					JJRouterManager.handleMessage(122, errorCode, msg);
				}
			},true);
		}else {
			JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(errorCode), "");
		}
	}
	
	/**
	 * openID fills both PartnerUserID and OpenID; the remaining credential fields are blank or
	 * zero and IsSPA is true. A JSONException only prints a trace, and whatever fields were put so
	 * far are returned.
	 */
	private String getParamForPartnerLogin(String openID,String sessionId){
		JSONObject jb = new JSONObject();
		try {
			jb.put("PartnerUserID",
					openID);
			jb.put("PartnerID",
					partnerId);
			jb.put("ProductID",
					productId);
			jb.put("SessionID",
					sessionId);
			jb.put("Timestamp", "");
			jb.put("MD5", "");
			jb.put("OpenID", openID);
			jb.put("Nickname", "");
			jb.put("LoginName", "");
			jb.put("Password", "");
			jb.put("SMSCheckCode", "");
			jb.put("SMSLongCode", "");
			jb.put("SMSAccID", 0);
			jb.put("dwParam1", 0);
			jb.put("dwParam2", 0);
			jb.put("strParam1", "");
			jb.put("strParam2", "");
			jb.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jb.toString();
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		JJRouterManager.handleMessage(128, 231,"");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject jb = new JSONObject();
		try {
			// Reports success on message 130 with isIgnore true instead of querying the SDK.
			jb.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130,0, jb.toString());
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}
	
	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Only SUPPORT_EXIT_UI is reported as supported; every other type falls to the default and
		// returns false.
		boolean result = true;
		switch (type) {
			case SUPPORT_EXIT_UI:
				break;

			default:
				result = false;
				break;
		}
		return result;
	}
	
	private void innerPay(Activity activity, String payInfo) {//充值
		GamePayManager.getInstance().pay(activity, payInfo, new GamePayCallBack() {

			@Override
			public void onCreateOrderSuccess(String orderInfo) {
			}

			@Override
			public void onPayFail(Exception e) {
				LogUtils.logI("channel do pay original errorCode:" + e.getMessage().toString());
				// A failure message of exactly "6001" is reported as 202 and any other as 1, with
				// the raw message kept as the text; onCreateOrderSuccess reports nothing.
				JJRouterManager.handleMessage(125,
						e.getMessage().toString().equals("6001") ? 202 : 1,e.getMessage().toString() );
			}

			@Override
			public void onPaySuccess() {
				JJRouterManager.handleMessage(125, 0, "");
			}
			
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void exit(Activity activity) {
		// Quit is reported as 0 and cancel as 1 on message 129.
		GamePlatform.quitGame(activity, new QuitGameCallback() {

			@Override
			public void onQuit() {
				JJRouterManager.handleMessage(129, 0,"");
			}

			@Override
			public void onCancel() {
				JJRouterManager.handleMessage(129, 1, "");
			}
		});
	}
	
}
