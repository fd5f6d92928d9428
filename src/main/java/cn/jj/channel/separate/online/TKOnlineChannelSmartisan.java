/*
 * Connects the Smartisan game SDK to the channel base class, handling startup, login, role
 * reporting and payment. The init steps report success straight away, and onCreate reads the
 * partner and product ids from manifest meta-data before initialising the SDK. Login runs in two
 * stages: the SDK login yields an auth code, and checkJJLogin passes it to the core partner login.
 * When that reply (callback 10104) succeeds, openId and accessToken are saved. Both fields feed
 * uploadUserInfo and the SDK pay call, so those need a prior successful login. Payment first
 * places an order with the core, then sends the returned PayInfo to the SDK pay call.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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

import com.smartisan.gamesdk.SmartisanApi;
import com.smartisan.gamesdk.bean.SmartisanPlayerData;
import com.smartisan.gamesdk.login.listener.SmartisanLoginListener;
import com.smartisan.gamesdk.pay.listener.SmartisanPayListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 锤子手机登录
 */

public class TKOnlineChannelSmartisan extends TKChannelAbstract {
	private static final String TAG = "TK_OnlineChannelSmartisan";

	/**
	 * The application context, set in initInApplication and later passed to setPlayerData.
	 */
	private Context context;

	/**
	 * Both ids stay 0 until onCreate reads them from meta-data, and they are sent as PartnerID and
	 * ProductID at login.
	 */
	private int partnerId;
	private int productId;
	/**
	 * openId and accessToken are filled only when the partner login reply has code 0. Until then
	 * they are empty strings, yet setPlayerData and pay still use them.
	 */
	private String openId = "";
	private String accessToken = "";

	@Override
	public void initInApplication(Application context, String initJsonStr) {
		super.initInApplication(context, initJsonStr);
		this.context = context.getApplicationContext();

		// 直接回调初始化结果
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity context) {
		super.initInSplashActivity(context);
		JJRouterManager.handleMessage(121, 0, "");
	}

	@Override
	public void uploadUserInfo(String gameLoadRoleInfoJsonStr) {
		// Stays empty when "type" is none of the four known values, and setPlayerData is then
		// still called with an empty event name.
		String eventName = "";
		try {
			// Invalid JSON throws here, and the catch below reports 126 with code 1.
			JSONObject gameLoadRoleInfoJson = new JSONObject(gameLoadRoleInfoJsonStr);

			SmartisanPlayerData data = new SmartisanPlayerData();
			data.setRoleId(gameLoadRoleInfoJson.optString("roleId"));
			data.setRoleName(gameLoadRoleInfoJson.optString("roleName"));
			data.setRoleLevel(gameLoadRoleInfoJson.optInt("roleLevel"));
			data.setZoneId(gameLoadRoleInfoJson.optString("areaId"));
			data.setZoneName(gameLoadRoleInfoJson.optString("areaName"));
			// Fields the game does not supply get fixed placeholder values.
			data.setCoinNumber(0);
			data.setTaskId(0);
			data.setTaskName("无");
			data.setVipLevel(0);
			data.setPartyName("");
			
			// optString returns "" for a missing key, so the equals checks below cannot hit null.
			String eventId = gameLoadRoleInfoJson.optString("type");
			if (eventId.equals("enterServer")) {// 登录游戏服务器
				eventName = "smplayer_login_game";
			} else if (eventId.equals("createRole")) {// 创建新角色的时候调这个
				eventName = "smplayer_create_role";
			} else if (eventId.equals("levelUp")) {// 角色升级的时候调这个
				eventName = "smplayer_level_up";
			} else if (eventId.equals("exitServer")) { // 游戏退出
				eventName = "smplayer_exit_game";
			}

			SmartisanApi.getInstance().setPlayerData(context, eventName, openId, data);
			// Success is reported as soon as setPlayerData returns without throwing; no SDK
			// confirmation is awaited.
			JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}
	}

	@Override
	public void onCreate(Activity context) {
		super.onCreate(context);
		Bundle bundle = PackageUtils.getApplicationMetaData(context);
		// getInt falls back to the field's current value, so a missing key leaves the id unchanged
		// (0 on first run).
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		// The SDK is initialised here, so this must run before channelLogin.
		SmartisanApi.getInstance().init(context);
	}

	@Override
	public void onResume(Activity context) {
	}

	@Override
	public void onPause(Activity context) {
	}

	@Override
	public void channelLogin(final Activity activity, int loginEntryType) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Ends any existing core session before the new channel login starts.
				jjCoreMgr.logout(0);
				SmartisanApi.getInstance().login(activity, new SmartisanLoginListener() {

					@Override
					public void onSuccess(String authCode) {
						// An empty auth code counts as a login failure with code 1 and never
						// reaches the partner login.
						if (!StringUtils.isEmptyString(authCode)) {
							checkJJLogin(authCode);
						} else {
							JJRouterManager.handleMessage(122, 1, "channel login authCode is null");
						}
					}

					@Override
					public void onFail(String reason, int code) {
						LogUtils.logI(TAG, "channel login failed.errCode:" + code + " reason:" + reason);
						// SDK failure codes are shifted by 100, so an SDK code 3 is reported as
						// 103.
						JJRouterManager.handleMessage(122, code + 100, "channel login failed");
					}

					@Override
					public void onCancel() {
						JJRouterManager.handleMessage(122, 102, "channel login cancel");
					}
				});
			}
		});
	}

	private void checkJJLogin(String authCode) {
		String loginParams = getParamForPartnerLogin(authCode);
		LogUtils.logI(TAG, "login with partner user, partnerId:" + partnerId + " productId:" + productId);
		// A nonzero return means the request was not accepted. The reply callback is then not
		// registered, and the code is mapped through parseCommonErrorCode.
		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (ret == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String msg) {
					LogUtils.logI(TAG, "errCode:" + errCode);
					int flag = errCode;
					String result = msg;
					// Codes 1 and 1306 are both reported as 105, and all other codes pass through
					// unchanged. The raw msg is forwarded in every case.
					switch (errCode) {
					case 1:
					case 1306:
						flag = 105;
						break;
					case 0:

						// StrExtend1 is itself a JSON string that holds access_token. Any missing
						// key leaves the matching field "".
						openId = JSONUtils.getString(msg, "PartnerUserID", "");
						String strExtend1 = JSONUtils.getString(msg, "StrExtend1", "");
						accessToken = JSONUtils.getString(strExtend1, "access_token", "");
						break;

					default:
						break;
					}
					JJRouterManager.handleMessage(122, flag, result);
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(ret), "");
		}
	}
	
	/**
	 * Only PartnerID, ProductID and SessionID (the auth code) carry data; the other keys are fixed
	 * placeholders. A JSONException is only logged, and whatever was filled in is still returned.
	 */
	private String getParamForPartnerLogin(String authCode) {
		JSONObject loginParams = new JSONObject();
		try {
			loginParams.put("PartnerUserID", "");
			loginParams.put("PartnerID", partnerId);
			loginParams.put("ProductID", productId);
			loginParams.put("SessionID", authCode);
			loginParams.put("Timestamp", "");
			loginParams.put("MD5", "");
			loginParams.put("OpenID", "");
			loginParams.put("Nickname", "");
			loginParams.put("LoginName", "");
			loginParams.put("Password", "");
			loginParams.put("SMSCheckCode", "");
			loginParams.put("SMSLongCode", "");
			loginParams.put("SMSAccID", 0);
			loginParams.put("dwParam1", 0);
			loginParams.put("dwParam2", 0);
			loginParams.put("strParam1", "");
			loginParams.put("strParam2", "");
			loginParams.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginParams.toString();
	}

	@Override
	public void logout(final Activity activity) {
		super.logout(activity);
		// Reports 128 with code 231 without calling the SDK.
		JJRouterManager.handleMessage(128, 231, "");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Returns false for every feature type.
		boolean ret = false;
		switch (type) {
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public void getGameOnlineTime(Activity context) {
		// 不使用改功能
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public void authRealName(Activity context) {
		super.authRealName(context);

		// 不使用该功能
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void getRealNameInfo(Activity context) {
		JSONObject result = new JSONObject();
		try {
			// Marks real-name info as ignored for this channel.
			result.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JJRouterManager.handleMessage(130, 0, result.toString());
	}

	@Override
	public void exit(Activity activity) {
		// 不走渠道SDK退出
		JJRouterManager.handleMessage(129, 2, "");
	}

	@Override
	public void doPay(Activity activity, String orderParam) {
		// The order string is built from the filled pay params with partner pay type 2, then
		// placed as type 6.
		String realParam = fillPayParams(orderParam);
		realParam = appendPartnerPayType(realParam, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + realParam);
		int ret = jjCoreMgr.payOrderForVirtualGoods(realParam, 6);
		if (ret == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String msg) {
					if (errCode == 0) {
						String sPayinfo = "";
						sPayinfo = JSONUtils.getString(msg, "PayInfo", sPayinfo);
						LogUtils.logI(TAG, "payInfo:" + sPayinfo);
						// PayInfo is an &-separated key=value string. For example,
						// "OrderID=9&OrderPrice=600" becomes {OrderID=9, OrderPrice=600}.
						Map<String, String> payInfoParams = SimpleCmdUtils.parseParams(sPayinfo, "&", "=");
						// Calls the private Map overload below, not this method again.
						doPay(activity, payInfoParams);
					} else {
						handleDoPayErrorCode(errCode, msg);
					}
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(ret), "");
		}
	}

	private void doPay(Activity activity, Map<String, String> payInfoParams) {

		String orderID = payInfoParams.get("OrderID");
		String productID = payInfoParams.get("GoodsId");
		String productName = payInfoParams.get("GoodsName");
		// OrderPrice must be an integer string; a missing or non-numeric value makes parseInt
		// throw NumberFormatException, which is not caught here.
		int price = Integer.parseInt(payInfoParams.get("OrderPrice"));
		String sulfData = payInfoParams.get("extraInfo");
		// Uses the openId and accessToken saved by the last successful partner login.
		SmartisanApi.getInstance().pay(activity, openId, accessToken, orderID, productName, price, sulfData, new SmartisanPayListener() {

			@Override
			public void onSuccess(String resultCode) {
				JJRouterManager.handleMessage(125, 0, resultCode);
			}

			@Override
			public void onPending(String msg) {
				// A pending payment is reported with code 203, separate from success (0) and
				// failure (1).
				JJRouterManager.handleMessage(125, 203, msg);
			}

			@Override
			public void onFail(String resultCode) {
				LogUtils.logE("渠道支付失败", "reason:" + resultCode);
				JJRouterManager.handleMessage(125, 1, resultCode);
			}
		});
	}
}
