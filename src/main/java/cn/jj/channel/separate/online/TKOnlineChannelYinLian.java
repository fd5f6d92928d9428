/*
 * Connects a PaySDK-based channel to the JJ core. initInApplication reads accountId and appId, and
 * initInSplashActivity hands them to PaySDK.init, so the application init must run first.
 * channelLogin opens the PaySDK login on the UI thread, and its uid, time, sign and token become a
 * JJ partner login. doPay places a JJ order carrying partner pay type 2 and PaySDK user info. On
 * callback 10152 it passes the "tn" value from PayInfo to PaySDK.Pay. Logout, exit and activity
 * lifecycle events are forwarded to PaySDK.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pay.winner.cn.paylibrary.utils.LoginCallBack;
import pay.winner.cn.paylibrary.utils.PayCallBack;
import pay.winner.cn.paylibrary.utils.PaySDK;

/**
 * 银联P渠道对接器
 */
public class TKOnlineChannelYinLian extends TKChannelAbstract {

	private static final String TAG = "TK_OnlineChannelYinLian";

	/**
	 * Both are null when the init params lack them. Both must be non-empty for init to report code
	 * 0.
	 */
	private String accountId = "";
	private String appId = "";

	// PartnerID 和 ProductID
	private int partnerId;
	private int productId;

	/**
	 * 读取渠道配置参数 accountId 和 appId
	 */
	@Override
	public void initInApplication(Application gameApplication, String params) {
		super.initInApplication(gameApplication, params);
		this.accountId = JSONUtils.getString(params, "accountId", null);
		this.appId = JSONUtils.getString(params, "appId", null);
		// For example, {"accountId":"a","appId":"b"} reports 120 with code 0, while a params
		// object without appId reports code 5.
		if (!StringUtils.isEmptyString(accountId)
				&& !StringUtils.isEmptyString(appId)) {
			JJRouterManager.handleMessage(
					120,
					0, "");
		} else {
			JJRouterManager.handleMessage(
					120,
					5, "");
		}
	}

	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// PaySDK.init still runs when accountId or appId is null, because the init check above
		// only reports and does not stop the flow.
		PaySDK.init(activity, activity, accountId, appId);
		JJRouterManager.handleMessage(121,
				0, "");
	}

	/**
	 * onCreate 拿到 partnerId productId
	 */
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		// As in onCreate elsewhere, the field's current value (0 at first) is the fallback when
		// the key is absent.
		this.partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		this.productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	/**
	 * jj渠道登陆
	 * 
	 * @param openID
	 * @param timestamp
	 * @param sign
	 * @param sessionID
	 */
	private void checkJJLogin(String openID, String timestamp,
			String sign, String sessionID) {
		// Logs the core out on every login attempt, so the partner login below starts without a
		// prior core session.
		jjCoreMgr.logout(0);
		String loginParams = getParamForPartnerLogin(openID, timestamp, sign, sessionID);
		LogUtils.logI(TAG, "loginParams:" + loginParams);
		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (ret == 0) {
			JJRouterManager.addCallback(10104,
					new IGeneralCallback() {
						@Override
						public void onMsgResp(int arg0, String arg1) {
							int errCode = 0;	
							LogUtils.logI(TAG, "errCode:" + arg0 + " result:"
									+ arg1);
							// Codes 1 and 1306 are both turned into 105, and any other code passes
							// through unchanged. For example, 0 stays 0 and 1306 becomes 105.
							if (arg0 == 1 || arg0 == 1306) {
								errCode = 105;
							} else {
								errCode = arg0;
							}
							JJRouterManager.handleMessage(
									122, errCode, arg1);
						}
					}, true);
		} else {
			// A synchronous failure is translated by parseCommonErrorCode, and no callback is
			// registered.
			JJRouterManager.handleMessage(122,
					ParseUtils.parseCommonErrorCode(ret), "");
		}

	}

	/**
	 * 组包
	 * 
	 * @param openID
	 * @param timestamp
	 * @param sign
	 * @param sessionID
	 * @return
	 */
	private String getParamForPartnerLogin(String openID, String timestamp,
			String sign, String sessionID) {
		JSONObject data = new JSONObject();
		try {
			// PartnerUserID stays blank. The channel uid goes in OpenID and the channel signature
			// in strParam1, alongside the channel timestamp.
			data.put("PartnerUserID", "");
			data.put("PartnerID", partnerId);
			data.put("ProductID", productId);
			data.put("SessionID", sessionID);
			data.put("Timestamp", timestamp);
			data.put("MD5", "");
			data.put("OpenID", openID);
			data.put("Nickname", "");
			data.put("LoginName", "");
			data.put("Password", "");
			data.put("SMSCheckCode", "");
			data.put("SMSLongCode", "");
			data.put("SMSAccID", 0);
			data.put("dwParam1", 0);
			data.put("dwParam2", 0);
			data.put("strParam1", sign);
			data.put("strParam2", "");
			data.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	/**
	 * 注销，同时通知渠道SDK退出登录
	 */
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Clears the core session and also logs out of PaySDK, then reports 128 with code 0.
		jjCoreMgr.logout(0);
		PaySDK.exitLogin();// 这个一定要调用
		JJRouterManager.handleMessage(128,
				0, "");
	}

	/**
	 * 支付
	 */
	@Override
	public void doPay(final Activity activity, String payParams) {
		// jj订单组包
		String placeOrderParam = fillPayParams(payParams);
		// Partner pay type 2 is appended first, then PaySDK's user parameters, and the order is
		// placed with the value 6.
		placeOrderParam = appendPartnerPayType(placeOrderParam, 2);
		placeOrderParam = appendPartnerUserInfoParam(placeOrderParam,
				PaySDK.getParam());
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		int ret = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam,
				6);
		if (ret == 0) {
			JJRouterManager.addCallback(10152,
					new IGeneralCallback() {
						@Override
						public void onMsgResp(int errCode, String result) {
							if (errCode == 0) {
								String payInfo = JSONUtils.getString(result,
										"PayInfo", "");
								LogUtils.logI(TAG, "payInfo:" + payInfo);
								Map<String, String> paramsMap = SimpleCmdUtils
										.parseParams(payInfo, "&", "=");
								// PayInfo is split on "&" and "=", and only its "tn" entry is
								// passed on to PaySDK.Pay.
								doPay(activity, paramsMap);
							} else {
								handleDoPayErrorCode(errCode, result);
							}
						}
					}, true);
		} else {
			JJRouterManager.handleMessage(125,
					ParseUtils.parseCommonErrorCode(ret), "");
		}
	}

	/**
	 * 支付
	 * 
	 * @param activity
	 * @param paramsMap
	 */
	private void doPay(final Activity activity, Map<String, String> paramsMap) {
		final String orderID = paramsMap.get("OrderID");
		// Any PaySDK failure is reported as 125 with code 202 and "cancel pay". No other failure
		// code is produced.
		PaySDK.Pay(paramsMap.get("tn"), new PayCallBack() {
			@Override
			public void PaySucceed() {
				JJRouterManager.handleMessage(125,
						0, "");
			}

			@Override
			public void PayFailure() {
				LogUtils.logE(TAG, "支付失败");
				JJRouterManager.handleMessage(125,
						202, "cancel pay");

			}
		});
	}

	/**
	 * 销毁时通知渠道SDK
	 */
	@Override
	public void onDestroy(Activity activity) {
		// Lifecycle events are forwarded to PaySDK only.
		PaySDK.onDestroy();
	}

	@Override
	public void onStart(Activity activity) {
		PaySDK.onStart();
	}

	@Override
	public void onStop(Activity activity) {
		PaySDK.onStop();
	}

	@Override
	public void exit(Activity activity) {
		// No exit dialog is shown, consistent with isSupport not listing SUPPORT_EXIT_UI. PaySDK
		// is logged out and 129 is reported with code 2.
		PaySDK.exitLogin();
		JJRouterManager.handleMessage(129,
				2, "");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// The channel is not queried. The reply is always code 0 with {"isIgnore":true}.
		JSONObject data = new JSONObject();
		try {
			data.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(
				130,
				0, data.toString());
	}

	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouterManager
				.handleMessage(
						132,
						311,
						"channel donot support auth real name!");
	}

	@Override
	public void channelLogin(final Activity activity, int loginType) {
		// 接入渠道登陆
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PaySDK.Login(new LoginCallBack() {
					@Override
					public void LoginSucceed(String data) {
						// Empty login data reports 122 with code 1. Otherwise uid, time, sign and
						// token are each read with an empty-string default.
						if (!StringUtils.isEmptyString(data)) {
							LogUtils.logI(TAG, "channel login result data:"
									+ data);
							String openID = JSONUtils.getString(data, "uid", "");
							String timestamp = JSONUtils.getString(data, "time", "");
							String sign = JSONUtils.getString(data, "sign", "");
							String sessionID = JSONUtils.getString(data, "token", "");
							checkJJLogin(openID, timestamp, sign, sessionID);
						} else {
							JJRouterManager.handleMessage(
									122,
									1,
									"channel login data is null");
						}
					}

					@Override
					public void LoginFailure() {
						JJRouterManager.handleMessage(
								122,
								1,
								"channel login failed");
					}

					@Override
					public void LoginSwitch() {
						// A PaySDK account switch is reported as 122 with code 101 and "need
						// relogin".
						JJRouterManager.handleMessage(
								122,
								101,
								"need relogin");
					}
				});

			}
		});
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
	    JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Only SUPPORT_LOGOUT is reported as supported, and every other type returns false.
		switch (type) {
			case SUPPORT_LOGOUT:
				return true;
		}
		return false;
	}
}
