/*
 * Bridges the abstract channel base class to the GSCPubCommon game SDK, turning SDK callbacks into
 * numeric results sent through JJRouterManager.handleMessage. Keys read in initInApplication
 * (appId, appKey, merchantId, serverId) feed SDK init in onCreate, which also reads partner and
 * product ids from manifest meta-data and registers the account listener once init calls back.
 * Login runs SDK login, then jjCoreMgr.loginWithPartnerUser with the SDK uid and token, then a
 * router callback on 10104 that starts the heartbeat. Payment places an order through jjCoreMgr
 * and waits on callback 10152, whose PayInfo query string drives SDK pay. The static userId,
 * userName and roleName written by login and uploadUserInfo are read by pay, so login must come
 * first.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.gsc.pub.GSCPubCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelBiLiBiLi extends TKChannelAbstract {
	private static final String TAG = "TK_OnlineChannelBiLiBiLi";
	private String appId = "";
	private String appKey = "";
	private String merchantId = "";
	private String serverId = "";
	/**
	 * Static, so the value is shared by every instance; written in channelLogin's success callback
	 * and parsed as a long by the private doPay.
	 */
	private static String userId = "";
	private static String userName = "";
	/**
	 * Set by uploadUserInfo, falling back to userName when no role name is given; passed to SDK
	 * pay.
	 */
	private static String roleName = "";
	/**
	 * Changed only inside the SDK init callbacks; a failed init leaves it false, so the next
	 * onCreate calls init again.
	 */
	private boolean isInit = false;
	private Activity mActivity;
	/**
	 * Both ids stay 0 until onCreate reads them from meta-data; they go into the partner-login
	 * JSON.
	 */
	private int productId;
	private int partnerId;
	/**
	 * Holds the array parsed by the most recent closeAccount call.
	 */
	private JSONArray jsonArray;

	@Override
	public void initInApplication(Application application, String initJsonStr) {
		super.initInApplication(application, initJsonStr);
		ConfigUtils.initJsonStr = initJsonStr;
		LogUtils.logI(TAG, "bilibili version:5.9.0");

		// Each key is null when absent; only appId and appKey decide the reported status below.
		appId = JSONUtils.getString(initJsonStr, "appId", null);
		appKey = JSONUtils.getString(initJsonStr, "appKey", null);
		merchantId = JSONUtils.getString(initJsonStr, "merchantId", null);
		serverId = JSONUtils.getString(initJsonStr, "serverId", null);
		// Status 5 when either key is empty; otherwise the SDK is attached to the application
		// before status 0 is reported.
		if (StringUtils.isEmptyString(appId)
				|| StringUtils.isEmptyString(appKey)) {
			JJRouterManager.handleMessage(120, 5, "");
		} else {
			GSCPubCommon.applicationAttach(application);
			JJRouterManager.handleMessage(120, 0, "");
		}
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		JJRouterManager.handleMessage(121, 0, "");
	}

	@Override
	public void uploadUserInfo(String userInfo) {
		try {
			LogUtils.logI(TAG, "userInfo:" + userInfo);
			JSONObject jsonObject = new JSONObject(userInfo);
			// optString yields "" for a missing key, so an absent type matches neither branch yet
			// still reports success.
			String type = jsonObject.optString("type");
			// Example: {"roleName":""} with userName "abc" stores roleName "abc".
			roleName = StringUtils.isEmptyString(jsonObject
					.optString("roleName")) ? userName : jsonObject
					.optString("roleName");

			String roleId = jsonObject.optString("roleId");

			// 登录角色数据上传
			if (type.equals("enterServer")) {
				// The zone is reported with the serverId from init config and a fixed zone label,
				// not a value from userInfo.
				GSCPubCommon.getInstance()
						.notifyZone(serverId, "bilibili区", roleId, roleName);
			}
			if (type.equals("createRole")) {
				GSCPubCommon.getInstance().createRole(roleName, roleId);
			}

			JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
		} catch (Exception e) {
			// Any failure, such as userInfo not being valid JSON, reports status 1 on message 126.
			e.printStackTrace();
			JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}
	}

	@Override
	public void onCreate(final Activity activity) {
		super.onCreate(activity);
		mActivity = activity;
		// 从manifest文件中读取Product ID，Partner ID
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		// The current field value is the default, so a missing meta-data key keeps the earlier
		// value (0 on first run).
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);

		if (!isInit) {
			GSCPubCommon.getInstance().init(activity, merchantId, appId,
					serverId, appKey, new InitCallbackListener() {
						@Override
						public void onSuccess() {
							// The account listener is registered on both success and failure, so
							// account invalidation is handled either way.
							accountCallBack();
							isInit = true;
						}

						@Override
						public void onFailed() {
							accountCallBack();
							isInit = false;
						}
					}, new ExitCallbackListener() {
						@Override
						public void onExit() {
							// Stops the heartbeat and reports 106 before the activity is finished
							// and the process ends; nothing after this listener runs.
							GSCPubCommon.getInstance().stopHeart(activity);
							handleLoginFlag(122, 106, "");
							activity.finish();
							System.gc();
							System.exit(0);
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
		}
	}

	private void checkJJLogin(final Activity activity, String userId,
			String accessToken) {
		String paramForPartnerLogin = getParamForPartnerLogin(userId,
				accessToken);
		LogUtils.logI(TAG, "loginWithPartnerUser, PartnerUserID:" + userId);
		// A return of 0 means the request was accepted and the result comes later through callback
		// 10104; any other value is mapped with ParseUtils.parseCommonErrorCode and reported at
		// once.
		int loginWithPartnerUser = jjCoreMgr
				.loginWithPartnerUser(paramForPartnerLogin);

		if (loginWithPartnerUser == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

						@Override
						public void onMsgResp(int errCode, String result) {
							LogUtils.logI(TAG, "errCode:" + errCode
									+ " result:" + result);

							// The SDK heartbeat starts only on a successful core login.
							if (errCode == 0) {
								GSCPubCommon.getInstance().startHeart(activity);
							}

							// Codes 1 and 1306 are both reported as 105; for example 1306 becomes
							// 105, while 0 passes through unchanged.
							if (errCode == 1 || errCode == 1306) {
								errCode = 105;
							}
							handleLoginFlag(122, errCode, result);
						}
					}, true);
		} else {
			handleLoginFlag(122,
					ParseUtils.parseCommonErrorCode(loginWithPartnerUser), "");
		}
	}

	/**
	 * The SDK uid is sent as both PartnerUserID and OpenID, and the access token goes in
	 * strParam1; unused fields are empty strings or 0. A JSONException is only printed, and
	 * whatever fields were already put are returned.
	 */
	private String getParamForPartnerLogin(String userId, String accessToken) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PartnerUserID", userId);
			jsonObject.put("PartnerID", partnerId);
			jsonObject.put("ProductID", productId);
			jsonObject.put("SessionID", "");
			jsonObject.put("Timestamp", "");
			jsonObject.put("MD5", "");
			jsonObject.put("OpenID", userId);
			jsonObject.put("Nickname", "");
			jsonObject.put("LoginName", "");
			jsonObject.put("Password", "");
			jsonObject.put("SMSCheckCode", "");
			jsonObject.put("SMSLongCode", "");
			jsonObject.put("SMSAccID", 0);
			jsonObject.put("dwParam1", 0);
			jsonObject.put("dwParam2", 0);
			jsonObject.put("strParam1", accessToken);
			jsonObject.put("strParam2", "");
			jsonObject.put("IsSPA", true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void logout(final Activity activity) {
		super.logout(activity);
		// The core session is cleared first; the result reported on 128 depends only on the SDK
		// logout callback.
		jjCoreMgr.logout(0);

		GSCPubCommon.getInstance().logout(new CallbackListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				GSCPubCommon.getInstance().stopHeart(activity);
				JJRouterManager.handleMessage(128, 0, "");
			}

			@Override
			public void onError(BSGameSdkError error) {
				JJRouterManager.handleMessage(128, 1, "");
			}

			@Override
			public void onFailed(BSGameSdkError error) {
				JJRouterManager.handleMessage(128, 1, "");
			}
		});
	}

	@Override
	public void doPay(final Activity activity, String payJsonStr) {
		String placeOrderJson = fillPayParams(payJsonStr);
		String placeOrderParam = combineDoPayJSON(placeOrderJson, 751, 1002);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

		// A return of 0 means the order request was accepted; the PayInfo arrives asynchronously
		// through callback 10152.
		int res = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 1, 100202);
		if (res == 0) {
			JJRouterManager.addCallback(10152,
					new IGeneralCallback() {

						@Override
						public void onMsgResp(int errCode, String result) {
							if (errCode == 0) {
								// PayInfo is split on "&" and "="; for example
								// "out_trade_no=A1&total_fee=600" yields out_trade_no→A1 and
								// total_fee→600.
								String payInfo = JSONUtils.getString(result,
										"PayInfo", "");
								LogUtils.logI(TAG, "payInfo:" + payInfo);
								Map<String, String> resultMap = SimpleCmdUtils
										.parseParams(payInfo, "&", "=");
								// Calls the private overload below, which launches SDK pay with
								// the parsed order fields.
								doPay(activity, resultMap);
							} else {
								handleDoPayErrorCode(errCode, result);
							}
						}

					}, true);
		} else {
			JJRouterManager.handleMessage(125,
					ParseUtils.parseCommonErrorCode(res), "");
		}
	}

	/**
	 * Precondition: total_fee and game_money must be integer strings and userId must parse as a
	 * long, otherwise a NumberFormatException is thrown before the SDK is called.
	 */
	private void doPay(final Activity activity, Map<String, String> payInfoMap) {
		String dealSeq = payInfoMap.get("out_trade_no");
		String productName = payInfoMap.get("subject");
		int payAmount = Integer.parseInt(payInfoMap.get("total_fee"));
		int gameCurrencyAmount = Integer.parseInt(payInfoMap.get("game_money"));
		String desc = payInfoMap.get("body");
		String dealGoodsInfo = payInfoMap.get("extension_info");
		String notifyUrl = payInfoMap.get("notify_url");
		String orderSign = payInfoMap.get("order_sign");

		GSCPubCommon.getInstance().pay(Long.parseLong(userId), userName,
				roleName, serverId, payAmount, gameCurrencyAmount, dealSeq,
				productName, desc, dealGoodsInfo, notifyUrl, orderSign,
				new OrderCallbackListener() {

					@Override
					public void onSuccess(String id, String result) {
						JJRouterManager.handleMessage(125, 0, "");
					}

					@Override
					public void onFailed(String id, BSGameSdkError error) {
						LogUtils.logI(TAG, "channel pay failed.errCode:"
								+ error.getErrorCode() + " errMsg:"
								+ error.getErrorMessage());
						// SDK code 7005 is reported as 206, 7004 as 203 and -5 as 1 with an
						// order-sign message; any other code goes through the shared channel pay
						// error handler.
						if (error.getErrorCode() == 7005) {
							JJRouterManager.handleMessage(125, 206, "");
						} else if (error.getErrorCode() == 7004) {
							JJRouterManager.handleMessage(125, 203, "");
						} else if (error.getErrorCode() == -5) {
							JJRouterManager.handleMessage(125, 1, "order sign error");
						} else {
							handleChannelDoPayErrorCode(error.getErrorCode(),
									error.getErrorMessage());
						}
					}

					@Override
					public void onError(String id, BSGameSdkError error) {
						handleChannelDoPayErrorCode(error.getErrorCode(),
								error.getErrorMessage());
					}
				});

	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// The SDK is not consulted; the result is always status 0 with {"isIgnore":true}.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, jsonObject.toString());
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Always reports 311, after the base-class call.
		JJRouterManager.handleMessage(132, 311,
				"channel donot support auth real name!");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum isSupportType) {
		boolean isSupport = false;
		// Only logout, account closing and the exit UI report true; every other type falls through
		// to false.
		switch (isSupportType) {
		case SUPPORT_LOGOUT:
		case SUPPORT_CLOSE_ACCOUNT:
		case SUPPORT_EXIT_UI:
			isSupport = true;
			break;
		default:
			break;
		}
		return isSupport;
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321,
				"channel donot support get online time!");
	}

	@Override
	public void closeAccount(final Activity activity, String closeAccountParam) {
		LogUtils.logI(TAG, "param:" + closeAccountParam);
		// A null or empty parameter reports status 1 on 134 without calling the SDK.
		if (TextUtils.isEmpty(closeAccountParam)) {
			LogUtils.logI(TAG, "param is empty...");
			JJRouterManager.handleMessage(134, 1, "参数错误");
			return;
		}
		try{
			// Expects a JSON array of objects; any element lacking role_name, server_name, level
			// or time makes get throw and aborts with status 1.
			jsonArray = new JSONArray(closeAccountParam);
		}catch (Exception e) {
			LogUtils.logI(TAG, "JSONArray params error..." + e.getMessage());
			JJRouterManager.handleMessage(134, 1, "参数错误");
			return;
		}

		List<JSONObject> resultJson = new ArrayList<JSONObject>();

		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					// Only the four listed fields are copied; for example
					// {"role_name":"r","server_name":"s","level":10,"time":"t","x":1} loses x.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					JSONObject object = new JSONObject();
					object.put("role_name", jsonObject.get("role_name"));
					object.put("server_name", jsonObject.get("server_name"));
					object.put("level", jsonObject.get("level"));
					object.put("time", jsonObject.get("time"));
					resultJson.add(object);
				} catch (Exception e) {
					LogUtils.logE(TAG,
							"jsonObject get param error..." + e.getMessage());
					JJRouterManager.handleMessage(134, 1, "参数错误");
					return;
				}
			}
		} else {
			LogUtils.logI(TAG, "jsonObject get param error...");
			JJRouterManager.handleMessage(134, 1, "参数错误");
		}

		// List.toString joins the objects' JSON text inside brackets with ", ", which forms a JSON
		// array string for the SDK.
		Log.e(TAG, "resultJson:" + resultJson);

		GSCPubCommon.getInstance().closeAccountWithUserInfo(
				resultJson.toString(), new CallbackListener() {

					@Override
					public void onSuccess(Bundle bundle) {
						// The data string must be JSON holding enabled and voucher_no; enabled is
						// compared as the string "true".
						String data = bundle.getString("data");
						try {
							JSONObject jsonObject = new JSONObject(data);
							String enabled = jsonObject.getString("enabled");
							String voucherNo = jsonObject
									.getString("voucher_no");
							LogUtils.logI(TAG, "enabled:" + enabled
									+ " voucherNo:" + voucherNo);
							if ("true".equals(enabled)) {
								LogUtils.logI(TAG,
										"bilibili closeAccountWithUserInfo success!");
								// After the SDK closes the account it is logged out; all three
								// logout outcomes clear the core session, stop the heartbeat and
								// report 134 success, differing only in the message passed to
								// handleLoginFlag.
								GSCPubCommon.getInstance().logout(
										new CallbackListener() {
											@Override
											public void onSuccess(
													Bundle logoutBundle) {
												LogUtils.logI(TAG,
														"closeAccount success and logout success!");
												jjCoreMgr.logout(0);
												GSCPubCommon.getInstance().stopHeart(activity);
												JJRouterManager.handleMessage(134, 0, "注销成功");
												handleLoginFlag(122, 101, "注销成功");
											}

											@Override
											public void onFailed(BSGameSdkError logoutError) {
												LogUtils.logI(
														TAG,
														"closeAccount success but logoutFailed bsGameSdkError:"
																+ logoutError.getErrorMessage());
												jjCoreMgr.logout(0);
												GSCPubCommon.getInstance().stopHeart(activity);
												JJRouterManager.handleMessage(134, 0, "注销成功");
												handleLoginFlag(122, 101, "登出错误");
											}

											@Override
											public void onError(BSGameSdkError logoutError) {
												LogUtils.logI(
														TAG,
														"closeAccount success but logoutFailed bsGameSdkError:"
																+ logoutError.getErrorMessage());
												jjCoreMgr.logout(0);
												GSCPubCommon.getInstance().stopHeart(activity);
												JJRouterManager.handleMessage(134, 0, "注销成功");
												handleLoginFlag(122, 101, "登出错误");
											}

										});
							} else {
								// Any other enabled value reports status 1 without logging out.
								LogUtils.logI(TAG,
										"bilibili closeAccountWithUserInfo no support!");
								JJRouterManager.handleMessage(134, 1, "不支持登出");
							}
						} catch (Exception e) {
							// Missing bundle data or missing keys land here and report status 1
							// with an empty message.
							JJRouterManager.handleMessage(134, 1, "");
						}
					}

					@Override
					public void onFailed(BSGameSdkError error) {
						LogUtils.logI(TAG,
								"closeAccountWithUserInfo onFailed:"
										+ error.getErrorMessage() + " "
										+ error.getErrorCode());
						JJRouterManager.handleMessage(134, 1, "");
					}

					@Override
					public void onError(BSGameSdkError error) {
						LogUtils.logI(TAG, "closeAccountWithUserInfo onError:"
								+ error.getErrorMessage() + " "
								+ error.getErrorCode());
						JJRouterManager.handleMessage(134, 1, "");
					}

				});

	}

	/**
	 * Called from both init callbacks; when the SDK reports the account invalid, the heartbeat is
	 * stopped using the activity saved in onCreate and 101 is reported so the user logs in again.
	 */
	public void accountCallBack() {
		GSCPubCommon.getInstance().setAccountListener(
				new AccountCallBackListener() {

					@Override
					public void onAccountInvalid() {
						LogUtils.logI(TAG, "swich user,need relogin");
						GSCPubCommon.getInstance().stopHeart(mActivity);
						handleLoginFlag(122, 101, "need relogin");
					}
				});
	}

	@Override
	public void channelLogin(final Activity activity, int loginReq) {
		// Runs on the UI thread; the core session is cleared before SDK login so an earlier login
		// does not stay active.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				jjCoreMgr.logout(0);

				GSCPubCommon.getInstance().login(new CallbackListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						// Stored in the static fields that later pay and role upload read.
						userId = bundle.getString("uid");
						userName = bundle.getString("username");
						String accessToken = bundle.getString("access_token");
						checkJJLogin(activity, userId, accessToken);
					}

					@Override
					public void onFailed(BSGameSdkError e) {
						LogUtils.logI(TAG,
								"channel login faied.errCode:" + e.getErrorCode()
										+ " errMsg:" + e.getErrorMessage());
						// SDK code 6002 is reported as 102; other codes go to the shared login
						// error handler.
						if (e.getErrorCode() == 6002) {
							handleLoginFlag(122, 102, e.getErrorMessage());
						} else {
							handleChannelLoginErrorCode(e.getErrorCode(),
									e.getErrorMessage());
						}
					}

					@Override
					public void onError(BSGameSdkError e) {
						LogUtils.logI(TAG,
								"channel login error.errCode:" + e.getErrorCode()
										+ " errMsg:" + e.getErrorMessage());
						handleChannelLoginErrorCode(e.getErrorCode(),
								e.getErrorMessage());
					}
				});
			}
		});
	}

	@Override
	public void exit(final Activity activity) {
		// Unlike the exit listener given at init, this one only stops the heartbeat and reports
		// 129; it does not end the process.
		GSCPubCommon.getInstance().exit(new ExitCallbackListener() {

			@Override
			public void onExit() {
				GSCPubCommon.getInstance().stopHeart(activity);
				JJRouterManager.handleMessage(129, 0, "");
			}

		});
	}

	@Override
	public void onStop(Activity activity) {
		// The lifecycle callbacks forward to the SDK: onStop to appOffline, onResume to appOnline,
		// onDestroy to appDestroy.
		GSCPubCommon.getInstance().appOffline(activity);
	}

	@Override
	public void onResume(Activity activity) {
		GSCPubCommon.getInstance().appOnline(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		GSCPubCommon.getInstance().appDestroy(activity);
	}
}
