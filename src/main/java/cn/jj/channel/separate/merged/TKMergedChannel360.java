/*
 * Bridges the shared channel abstraction to the Matrix game SDK. Each feature (login, account
 * switch, logout, pay, exit, real-name query and auth) launches the SDK's ContainerActivity with a
 * function code and reports the outcome through JJRouterManager.handleMessage as a message id plus
 * a result code. The access token from login goes to checkJJLogin and then to jjCoreMgr, whose
 * async reply sets jj_userId and partnerUid; the pay and real-name flows read these fields, so
 * they rely on a finished login. onCreate must register matrixCallback before the SDK can deliver
 * switch-account or login events, and the remaining lifecycle methods forward to Matrix.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannel360 extends TKChannelAbstract {
	private static final String TAG = "TK_MergedChannel360";
	
	/**
	 * Stays 0 unless the manifest meta-data supplies an int under the promote id key.
	 */
	private int siteId = 0;
	/**
	 * Read from meta-data in initInApplication and sent as PartnerID in the partner login request.
	 */
	private int partnerId;
	/**
	 * Read from meta-data; sent as ProductID at login and as product_id in every pay bundle.
	 */
	private int productId;
	/**
	 * Last role JSON given to uploadUserInfo; it starts empty, so optString("roleName") in
	 * getPayIntent gives "" until a role upload succeeds.
	 */
	private JSONObject userRoleObj = new JSONObject();
	/**
	 * Assigned only in channelLogin; role upload, the pay intent, account switching and
	 * onActivityResult use this stored value rather than their own argument.
	 */
	private Activity activity;
	
	// 登录成功之后，记录本地用户信息，支付的时候使用
	private String jj_userId = ""; 
	// 登录成功之后，记录本地360用户信息，用于后续查询实名信息的使用
	private String mAccessToken = ""; 
	/**
	 * PartnerUserID from the login reply, passed to the SDK as qihoo_user_id in pay and real-name
	 * calls.
	 */
	private String partnerUid = ""; 
	
	/**
	 * Registered with Matrix in onCreate. what 258 matches the switch-account function code and
	 * runs that flow; 257 matches the login function code, so fun is parsed as a login result.
	 * 2092 and any other value are ignored.
	 */
	private CPCallBackMgr.MatrixCallBack matrixCallback = new CPCallBackMgr.MatrixCallBack() {
		
		@Override
		public void execute(Context context, int what, String fun) {
			switch (what) {
			case 258:
				doSdkSwitchAccount();
				
				break;
				
			case 2092:
				break;
			
			case 257:
				dealChannelLoginBack(fun);
				break;

			}
		}
	};
	
	private IDispatcherCallback partenerLoginCallback = new IDispatcherCallback() {
		public void onFinished(String data) {
			// A cancelled login is reported on message 122 with code 102 and never parsed.
			if (isCancelLogin(data)) {
				JJRouterManager.handleMessage(122, 102, "cancle login");
				return;
			}
			
			dealChannelLoginBack(data);
		};
	};
	
	@Override
	public void initInApplication(Application app, String channelIdentity) {
		super.initInApplication(app, channelIdentity);
		
		Bundle bd = PackageUtils.getApplicationMetaData(app);
		
		// getInt returns the given default when the key is missing, so absent meta-data leaves
		// each field unchanged (0).
		siteId = bd.getInt("cn.jj.sdk.promoteid", siteId);
		partnerId = bd.getInt("cn.jj.channel.sdk.partner.id", partnerId); 
		productId =  bd.getInt("cn.jj.channel.sdk.product.id", productId);
		
		// The SDK is initialised before message 120 is sent, so listeners of that message see
		// Matrix ready.
		Matrix.initInApplication(app);
		
		JJRouterManager.handleMessage(120, 0, "");
	}
	
	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		
		JJRouterManager.handleMessage(121, 0, "");
	}
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		
		// Must run before any login or switch, because only this call hands matrixCallback to the
		// SDK.
		Matrix.setActivity(activity, matrixCallback, false);
	}
	
	@Override
	public void channelLogin(Activity activity, int loginType) {
		// Stored so later calls that have no Activity argument can still start SDK screens.
		this.activity = activity;
		
		Intent mi = new Intent(activity, ContainerActivity.class);
		mi.putExtra("function_code", 257);
		mi.putExtra("screen_orientation",
				cn.jj.unioncore.utils.ConfigUtils.getLandscape(activity));
		// false keeps the SDK login UI visible instead of a silent auto-login.
		mi.putExtra("autologin_noui", false);
		
		Matrix.execute(activity, mi, partenerLoginCallback);
	}

	
	@Override
	public void logout(Activity activity) {
		// The core session is dropped first. The SDK logout (function code 265) then reports
		// message 128 with code 0 whatever data it returns.
		jjCoreMgr.logout(0);
		
		Intent mi = new Intent();
		mi.putExtra("function_code", 265);
		Matrix.execute(activity, mi, new IDispatcherCallback() {
			
			@Override
			public void onFinished(String data) {
				JJRouterManager.handleMessage(
						128, 0, "");
			}
		});
	}

	@Override
	public void uploadUserInfo(String params) {
		try {
			// A params string that is not JSON throws here, which leaves the previous userRoleObj
			// unchanged and reports message 126 with code 1.
			userRoleObj = new JSONObject(params);

			// Camel-case role fields are copied under the lowercase keys the SDK expects; a
			// missing field becomes "" through optString.
			HashMap<String, String> userInfo = new HashMap<String, String>();

			userInfo.put("zoneid", userRoleObj.optString("areaId"));
			userInfo.put("zonename", userRoleObj.optString("areaName"));
			userInfo.put("roleid", userRoleObj.optString("roleId"));
			userInfo.put("rolename", userRoleObj.optString("roleName"));
			userInfo.put("rolelevel", userRoleObj.optString("roleLevel"));
			userInfo.put("professionid", userRoleObj.optString("professionId"));
			userInfo.put("profession", userRoleObj.optString("profession"));
			userInfo.put("gender", userRoleObj.optString("gender"));
			userInfo.put("type", userRoleObj.optString("type"));
			userInfo.put("power", userRoleObj.optString("power"));
			userInfo.put("vip", userRoleObj.optString("vip"));
			userInfo.put("balance", userRoleObj.optString("balance"));
			userInfo.put("partyid", userRoleObj.optString("partyId"));
			userInfo.put("partyname", userRoleObj.optString("partyName"));
			userInfo.put("partyroleid", userRoleObj.optString("partyroleId"));
			userInfo.put("partyrolename",
					userRoleObj.optString("partyroleName"));
			userInfo.put("friendlist", userRoleObj.optString("friendlist"));
			userInfo.put("ranking", userRoleObj.optString("ranking"));
			userInfo.put("professionroleid",
					userRoleObj.optString("professionroleid"));
			userInfo.put("professionrolename",
					userRoleObj.optString("professionrolename"));

			Matrix.statEventInfo(activity, userInfo);
			
			JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}
	}

	@Override
	public void doPay(Activity activity, String payParams) {
		
		
		// Base-class fill first, then pay type 2 is appended so the server knows which channel
		// placed the order.
		final String placeOrderParams = fillPayParams(payParams);
		
		//渠道都可以先这样把渠道相关参数添加进去
		int payType = 2;
		String placeOrderParam = appendPartnerPayType(placeOrderParams, payType);
			
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
	
		// A return of 0 means only that the order request was accepted. The real order reply
		// arrives later on callback 10152, and a non-zero return is mapped by ParseUtils and
		// reported on message 125.
		int placeOrderRet = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 6);
		
		if (placeOrderRet == 0) {
			//下單成功，等待回調結果
			JJRouterManager.addCallback(10152, 
					new IGeneralCallback() {
						@Override
						public void onMsgResp(int errCode, String data) {
							
							if(0 == errCode){
								// PayInfo is split on "&" between pairs and "=" inside each, e.g.
								// "amount=100&app_order_id=A1" gives amount→100 and
								// app_order_id→A1, which getPayIntent copies into the bundle.
								String payInfo = JSONUtils.getString(data, "PayInfo", "");
								
								LogUtils.logI(TAG, "payInfo:" + payInfo);
								Map<String, String> mapParams = SimpleCmdUtils.parseParams(payInfo, "&", "=");

								// Type 0 selects function code 1025 in the private overload.
								doPay(activity, mapParams,0);
							} else {
								//下单失败
								handleDoPayErrorCode(errCode, data);
							}
						}
					}, true);
		} else {
			//下单失败直接通知应用层
			JJRouterManager.handleMessage(
					125,
					ParseUtils.parseCommonErrorCode(placeOrderRet), "");
		}
	}
	
	/**
	 * Maps type 0→1025, 1→1036 and 2→1035; any other type is used as the function code itself.
	 */
	private void doPay(final Activity activity, Map<String, String> mapParams, int type) {
		
		int function_code = type;
		
		switch (type) {
		case 0:
			function_code = 1025;
			break;
			
		case 1:
			function_code = 1036;
			break;
		case 2:
			function_code = 1035;
			break;
		}
		
		Intent mi = getPayIntent(cn.jj.unioncore.utils.ConfigUtils.getLandscape(activity), mapParams, function_code);
		mi.putExtra("function_code", function_code);
		Matrix.invokeActivity(activity, mi, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// An empty reply returns without sending any message, so the app gets no pay
				// result in that case.
				if (TextUtils.isEmpty(data)) {
					return;
				}
				// Set only after the reply parses, so unparsable data falls through to message 125
				// with code 1. A parsed reply without error_code yields optInt's 0 and is reported
				// as success.
				boolean isRealBack = false;
				try {
					int which = (new JSONObject(data)).optInt("error_code");
					isRealBack = true;
					
					// SDK error_code to message-125 code: 0→0, -1→202 (cancel), 1→1, -2→203 (in
					// progress), the two login errors→201, and everything else goes to
					// handleChannelDoPayErrorCode.
					switch (which) {
					case 0:
						JJRouterManager.handleMessage(125, 0,"支付成功");
						break;
					case -1:
						JJRouterManager.handleMessage(
								125, 
								202,
								"支付取消");
						break;
					case 1:
						JJRouterManager.handleMessage(
								125, 
								1,
								"支付失败");
						break;
					case -2:
						JJRouterManager
								.handleMessage(
										125, 
										203,
										"支付进行中");
						break;
					// Falls through on purpose, so both codes report that login is needed.
					case 4009911:
						// 调用支付，360未登录
					case 4010201:
						JJRouterManager.handleMessage(125,201,"需要登录");
						break;
					default:
						handleChannelDoPayErrorCode(which, "支付失败");
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (!isRealBack) {
					JJRouterManager.handleMessage(125, 1,"数据解析失败");
				}
			}
		});
	}
	
	/**
	 * Order fields come from the parsed PayInfo map, while the identity fields come from the login
	 * reply and the last role upload. A key missing from the map is stored as null.
	 */
	protected Intent getPayIntent(boolean isLandscape, Map<String, String> mapParams, int functionCode) {
		Bundle _bundle = new Bundle();
		_bundle.putBoolean("screen_orientation", isLandscape);
		_bundle.putString("qihoo_user_id", partnerUid);
		_bundle.putString("amount", mapParams.get("amount"));
		_bundle.putString("product_name", mapParams.get("product_name"));
		_bundle.putString("product_id", String.valueOf(productId));
		_bundle.putString("notify_uri", mapParams.get("notify_uri"));
		_bundle.putString("app_name", mapParams.get("app_name"));
		_bundle.putString("app_user_name", userRoleObj.optString("roleName"));
		_bundle.putString("app_user_id", jj_userId);
		_bundle.putString("app_ext_1", mapParams.get("app_ext_1"));
		_bundle.putString("app_ext_2", mapParams.get("app_ext_2"));
		_bundle.putString("app_order_id", mapParams.get("app_order_id")); 
		_bundle.putInt("function_code", functionCode);
		
		// Built with the stored login Activity, not the caller's Activity.
		Intent mi = new Intent(activity, ContainerActivity.class);
		mi.putExtras(_bundle);
		return mi;
	}
	
	
	@Override
	public void exit(Activity activity) {
		LogUtils.logI(TAG, "exit...");
		
		Bundle _bundle = new Bundle();
		_bundle.putBoolean("screen_orientation", cn.jj.unioncore.utils.ConfigUtils.getLandscape(activity));
		_bundle.putInt("function_code", 2050);
		_bundle.putString("ui_background_pictrue", "");
		
		Intent mi = new Intent(activity, ContainerActivity.class);
		mi.putExtras(_bundle);
		Matrix.invokeActivity(activity, mi, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				try {
					LogUtils.logI(TAG, "退出:" + data);

					JSONObject json = new JSONObject(data);

					// A which value other than 0, including a missing one (-1), reports code 0
					// (exit game). Only 0 reports code 1 (exit page closed), and a parse failure
					// also counts as exit.
					if (json.optInt("which", -1) != 0) {
						JJRouterManager.handleMessage(
								129, 0, "退出游戏");
					} else {
						JJRouterManager.handleMessage(
								129, 1, "关闭退出页面");
					}
				} catch (Exception e) {
					e.printStackTrace();
					JJRouterManager.handleMessage(
							129, 0, "退出游戏");
				}
			}
		});
		
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwarded with the Activity saved at login, since this callback has no Activity
		// parameter.
		Matrix.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		
		Matrix.destroy(activity);
	}
	
	///异步获取到的登陆结果
	private boolean isCancelLogin(String data) {
		// Cancel means errno is -1 or missing. Data that fails to parse counts as not cancelled,
		// so it reaches dealChannelLoginBack, fails there too, and is reported on message 122 with
		// code 1.
		boolean result = false;
		
		try {
			int ret = (new JSONObject(data)).optInt("errno", -1);
			if (-1 == ret) {
				result = true;
			}
		} catch (Exception e) {
		}
		
		return result;
	}
	
	
	/**
	 * Opens the SDK's switch-account screen. On any result other than a cancel, it does not log in
	 * here but asks the app for a fresh login through message 122 with code 101.
	 */
	protected void doSdkSwitchAccount() {
		Intent mi = new Intent(activity, ContainerActivity.class);
		mi.putExtra("function_code", 258);
		mi.putExtra("screen_orientation", cn.jj.unioncore.utils.ConfigUtils.getLandscape(activity));
		mi.putExtra("autologin_noui", false);
		
		Matrix.invokeActivity(activity, mi, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (isCancelLogin(data)) {
					return;
				}
				
//				先退出，然后再重新登陆，确保回到登陆界面
				JJRouterManager.handleMessage(122, 101,"need relogin");
				return;
			}
		});
	}
	
	private void dealChannelLoginBack(String data) {
		try {
			// Expects {"data":{"access_token":...}}. getJSONObject and getString throw when either
			// key is missing, which lands in the catch and sends message 122 with code 1.
			JSONObject dataObj = new JSONObject(data);
			JSONObject innerDataObj = dataObj.getJSONObject("data");
			// Assigned before the empty check, so an empty token also clears the one kept for
			// getRealNameInfo.
			mAccessToken = innerDataObj.getString("access_token");
			if (!TextUtils.isEmpty(mAccessToken)) {
				checkJJLogin(mAccessToken);
			} else {
				JJRouterManager.handleMessage(
						122, 
						1, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(
					122, 
					1, "");
		}
	}
	
	private void checkJJLogin(String accessToken) {
		
		// The previous core session is dropped so the partner login below starts clean.
		jjCoreMgr.logout(0);
		
		String loginParams = getParamForPartnerLogin(accessToken);
		LogUtils.logI(TAG, "loginParams:" + loginParams);
		// 0 only means the request was queued; the login outcome arrives on callback 10104.
		int res = jjCoreMgr.loginWithPartnerUser(loginParams);
		
		if (res == 0) {
			JJRouterManager.addCallback(10104, 
					new IGeneralCallback() {
						
						@Override
						public void onMsgResp(int respCode, String result) {
							LogUtils.logI(TAG, "errCode:" + respCode + " result:" + result);
							int errCode = respCode;
							
							// 檢查結果
							if (errCode == 1
									|| errCode == 1306) {
								errCode = 105;
							}
							
							// A non-empty reply overwrites both ids, and a key missing from it
							// becomes "", clearing the earlier value.
							if (!StringUtils.isEmptyString(result)) {
								jj_userId = JSONUtils.getString(result, "UserID", "");
								partnerUid = JSONUtils.getString(result, "PartnerUserID", "");
							}
							
							JJRouterManager.handleMessage(122, errCode, result);
						}
					}, true);
		} else {
			JJRouterManager.handleMessage(
					122, 
					ParseUtils.parseCommonErrorCode(res), "");
		}
	}
	
	/**
	 * Only PartnerID, ProductID and SessionID carry data, and the access token is sent as
	 * SessionID. The other fields are fixed blanks or zeros, with IsSPA set to true.
	 */
	private String getParamForPartnerLogin(String sessionId) {
		JSONObject json = new JSONObject();
		
		try {
			json.put("PartnerUserID", "");
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", sessionId);
			json.put("Timestamp", "");
			json.put("MD5", "");
			json.put("OpenID", "");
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
		// Without a token from a prior login, the call fails at once with message 130 and code 1.
		if (TextUtils.isEmpty(mAccessToken)) {
			JJRouterManager.handleMessage(130, 1, "");
			return;
		}

		Bundle _bundle = new Bundle();
		_bundle.putString("access_token", mAccessToken);
		_bundle.putString("qihoo_user_id", partnerUid);
		_bundle.putInt("function_code", 2052);
		Intent mi = new Intent(activity, ContainerActivity.class);
		mi.putExtras(_bundle);
		Matrix.execute(activity, mi, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				LogUtils.logI(TAG, "getRealNameInfo result->data:" + data);
				if (StringUtils.isEmptyString(data)) {
					JJRouterManager.handleMessage(130, 
							1, "");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(data);
					int errCode = jsonObject.optInt("error_code");
					if (errCode != 0) {
						JJRouterManager.handleMessage(130, 
								1, "");
						return;
					}
					
					// org.json getJSONObject throws rather than returning null when the key is
					// missing, so a missing content reaches the catch and reports code 1.
					JSONObject cObj = jsonObject.getJSONObject("content");
					if (cObj == null) {
						JJRouterManager.handleMessage(130, 
								1, "");
						return;
					}
					
					JSONArray retArray = cObj.getJSONArray("ret");
					if (retArray == null || retArray.length()<=0) {
						JJRouterManager.handleMessage(130, 
								1, "");
						return;
					}
					
					JSONObject retObj = retArray.getJSONObject(0);
					// Status 0 asks for real-name auth with code 301. Statuses 1 and 2 report code
					// 0 with isAdult false or true and age -1. Any other status sends no message.
					int status = retObj.optInt("status");
					
					JSONObject rsAuthObj = new JSONObject();
					// Both flags are sent as false in every successful result.
					rsAuthObj.put("isIgnore", false);
					rsAuthObj.put("backOnlineTime", false);
					
					switch (status) {
					case 0:
						JJRouterManager.handleMessage(130, 
								301, "need auth realname first!");
						break;

					case 1:
						rsAuthObj.put("isAdult", false);
						rsAuthObj.put("age", -1);
						
						JJRouterManager.handleMessage(130, 
								0, rsAuthObj.toString());
						return;
					case 2:
						rsAuthObj.put("isAdult", true);
						rsAuthObj.put("age", -1);
						
						JJRouterManager.handleMessage(130, 
								0, rsAuthObj.toString());
						break;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					JJRouterManager.handleMessage(130, 
							1, "");
				}
			}
		});
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		
		Bundle _bundle = new Bundle();
		_bundle.putBoolean("screen_orientation", cn.jj.unioncore.utils.ConfigUtils.getLandscape(activity));
		_bundle.putString("qihoo_user_id", partnerUid);
		_bundle.putString("ui_background_pictrue", "");
		// Opens the SDK's real-name auth screen (function code 260). An empty reply sends nothing;
		// otherwise message 132 reports code 0 only when error_code is 0 or missing.
		_bundle.putInt("function_code", 260);
		
		Intent mi = new Intent(activity, ContainerActivity.class);
		mi.putExtras(_bundle);
		Matrix.invokeActivity(activity, mi, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				LogUtils.logI(TAG, "authRealName result->data:" + data);
				if (StringUtils.isEmptyString(data)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(data);
					int errCode = jsonObject.optInt("error_code");
					if (errCode != 0) {
						JJRouterManager.handleMessage(132, 
								1, "auth realname failed!");
						return;
					}
					
					JJRouterManager.handleMessage(132, 
							0, "auth realname success!");
				} catch (Exception e) {
					e.printStackTrace();
					JJRouterManager.handleMessage(132, 
							1, "");
				}
			}});
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always reports code 321, because this channel has no online-time query.
		JJRouterManager.handleMessage(133,
				321, "channel donot support get online time!");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		boolean result = false;
		
		// Only logout and the exit UI return true; every other support type returns false.
		switch (type) {
		case SUPPORT_LOGOUT:
		case SUPPORT_EXIT_UI:
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	public void onNewIntent(Activity activity, Intent data) {
		// These lifecycle hooks pass the caller's Activity straight to Matrix and skip the
		// superclass.
		Matrix.onNewIntent(activity, data);
	}
	
	@Override
	public void onPause(Activity activity) {
		Matrix.onPause(activity);
	}
	
	@Override
	public void onRestart(Activity activity) {
		Matrix.onRestart(activity);
	}
	
	@Override
	public void onResume(Activity activity) {
		Matrix.onResume(activity);
	}
	
	@Override
	public void onStart(Activity activity) {
		Matrix.onStart(activity);
	}
	
	@Override
	public void onStop(Activity activity) {
		Matrix.onStop(activity);
	}

}
