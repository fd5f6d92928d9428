/*
 * Connects the Douyu game SDK to the shared channel layer and reports each outcome through
 * JJRouterManager.handleMessage, keyed by message id. Login goes through Douyu first. The returned
 * session id is then sent to jjCoreMgr as a partner login, and the result arrives on callback
 * 10104. Payment first places an order with jjCoreMgr. When callback 10152 returns, its PayInfo
 * string is split into fields and handed to Douyu's pay call. Call onCreate before login so
 * partnerId and productId are loaded, and call uploadUserInfo before doPay so the static areaId
 * and roleName are filled; realInfoStatus links a successful login to getRealNameInfo.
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
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.douyu.gamesdk.DouyuCallback;
import com.douyu.gamesdk.DouyuGameSdk;
import com.douyu.gamesdk.DouyuSdkParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelDouyu extends TKChannelAbstract {
	private static final String TAG = "TK_OnlineChannelDouyu";
	/**
	 * Replaced in onCreate from the debug_mode meta-data: 1 or any other non-zero value gives
	 * true, while 0 or a missing key gives false.
	 */
	private boolean mDebug = false;// 调试
	/**
	 * Stays 0 until onCreate reads it; that read passes the current value as its default, so a
	 * missing key leaves it unchanged.
	 */
	private int partnerId;
	private int productId;
	/**
	 * Filled by initInSplashActivity and sent as strParam1 in the partner login JSON; it stays
	 * empty if splash init never ran.
	 */
	private String chanelSdkVersion = "";
	/**
	 * Static, so every instance shares it; uploadUserInfo writes it and both doPay methods read
	 * it.
	 */
	private static String roleName = "";
	private static String areaId = "";
	@Override
	public void initInApplication(Application application, String initJsonStr) {
		super.initInApplication(application, initJsonStr);
		ConfigUtils.initJsonStr = initJsonStr;
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		chanelSdkVersion = DouyuGameSdk.getSDKVersion();
		JJRouterManager.handleMessage(121,
				0, "");
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// If the bundle is null, the NullPointerException from getInt is caught below and the ids
		// and mDebug keep their earlier values.
		Bundle mBundle = PackageUtils.getApplicationMetaData(activity);
		try {
			partnerId = mBundle.getInt("cn.jj.channel.sdk.partner.id",partnerId);
			productId = mBundle.getInt("cn.jj.channel.sdk.product.id",productId);
			mDebug = mBundle.getInt("debug_mode", 0) == 0 ? false : true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		DouyuGameSdk.debugMode(mDebug);
		if (mDebug) {
			LogUtils.logI(TAG, "渠道开启测试模式");
		}
		// Global SDK callback; only onError acts, reporting message 122, the same id that
		// channelLogin uses for login results.
		DouyuGameSdk.getInstance().setSdkCallback(new DouyuCallback() {

			@Override
			public void onSuccess(DouyuSdkParams data) {
			}

			@Override
			public void onError(String code, String msg) {
				LogUtils.logI(TAG, "渠道SDK设置回调 code:" + code + " msg:"
						+ msg);
				JJRouterManager.handleMessage(122,
						101,
						"need relogin");
			}
		});
		
	}
	
	/** 上传用户信息*/
	@Override
	public void uploadUserInfo(String userInfo) {
		try {
			JSONObject json = new JSONObject(userInfo);
			// optString returns an empty string for a missing key, so a JSON object without these
			// keys clears the old values; unparseable text keeps them and reports code 1.
			areaId = json.optString("areaId");
			roleName = json.optString("roleName");
			JJRouterManager.handleMessage(126,
					0,
					"");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(126,
					1,
					"");
		}
	}

	/***
	 * 检查渠道登录情况，渠道登录SDK，成功后，调用游戏服务器检查玩家的登录情况，进行游戏服务端的登录
	 */
	private void checkJJLogin(String token) {
		// Ends any current core session first, so every Douyu login starts a fresh partner login.
		jjCoreMgr.logout(0);

		int sn = -1;
		String jsonParams = getParamForPartnerLogin(token);
		LogUtils.logI(TAG, "loginParams:" + jsonParams);
		// A result of 0 only means the request was sent; the outcome arrives later through
		// callback 10104.
		sn = jjCoreMgr.loginWithPartnerUser(jsonParams);
		if (sn == 0) {
			IGeneralCallback callback = new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:"
							+ result);
					// Codes 1 and 1306 become 105, the code channelLogin reports for a failed
					// channel login; other non-zero codes pass through unchanged.
					if (errCode == 1
							|| errCode == 1306) {
						errCode = 105;
					} else if (errCode == 0) {
						// 解析认证信息，判断是否需要进行实名认证
						realInfoStatus = JSONUtils.getInt(result, "CMFlag", -1);
						LogUtils.logI(TAG, "realInfoStatus:" + realInfoStatus);
					}

					JJRouterManager.handleMessage(122,
							errCode, result);
				}
			};

			JJRouterManager.addCallback(10104,
					callback, true);
		} else {
			// A non-zero synchronous result is translated by ParseUtils before it is reported.
			sn = ParseUtils.parseCommonErrorCode(sn);
			JJRouterManager.handleMessage(122, sn, "");
		}
	}

	/**
	 * getRealNameInfo handles 1, 2 and 3; it stays -1 until a login succeeds.
	 */
	private int realInfoStatus = -1;

	private String getParamForPartnerLogin(String token) {
		JSONObject json = new JSONObject();
		try {
			// Only PartnerID, ProductID, SessionID (the Douyu sid) and strParam1 carry data; every
			// other field is an empty string, 0 or a flag.
			json.put("PartnerUserID", "");
			json.put("PartnerID", partnerId);
			json.put("ProductID", productId);
			json.put("SessionID", token);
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
			json.put("strParam1", chanelSdkVersion);
			json.put("strParam2", "");
			json.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put throws, the partly filled object is still returned.
		return json.toString();
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// Reports logout with code 231 without calling the Douyu SDK.
		JJRouterManager.handleMessage(128,
				231, "");
	}

	@Override
	public void doPay(final Activity activity, String param) {
		// 组装下单的json
		param = fillPayParams(param);
		String placeOrderParam = combineDoPayJSON(param, 771,
				1002);
		/** 填充MATEINFO字段 */
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("area_id", areaId);
			jsonObject.put("role_name", roleName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		placeOrderParam = appendPartnerUserInfoParam(placeOrderParam,
				jsonObject.toString());

		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		int sn = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam,
				1, 100202);
		// As with login, 0 means the order request was sent, and the order result arrives on
		// callback 10152.
		if (sn == 0) {
			// 下单成功的回调
			JJRouterManager.addCallback(10152,
					new IGeneralCallback() {
						@Override
						public void onMsgResp(int errCode, String result) {
							if (errCode == 0) {
								// 下单成功以后调用渠道支付

								// 解析json串获取参数
								String payInfo = JSONUtils.getString(result,
										"PayInfo", "");
								LogUtils.logI(TAG, "payInfo:" + payInfo);
								// Uses & to separate pairs and = to separate key from value, so a
								// PayInfo of order_id=A1&amount=6 yields the keys order_id and
								// amount.
								Map<String, String> params = SimpleCmdUtils
										.parseParams(payInfo, "&", "=");
								doPay(activity, params);
							} else {
								handleDoPayErrorCode(errCode, result);
							}
						}
					}, true);
		} else {
			sn = ParseUtils.parseCommonErrorCode(sn);
			JJRouterManager.handleMessage(125, sn, "");
		}
	}

	// 调用渠道支付
	private void doPay(Activity activity, Map<String, String> params) {
		// Map.get returns null for an absent key, and that null is passed on to Douyu unchanged.
		String orderID = params.get("order_id");
		String orderTitle = params.get("title");
		String sign = params.get("sign");
		String callBackUrlStr = params.get("callback"); 
		String orderAmount = params.get("amount"); 
		
		DouyuSdkParams paramss = new DouyuSdkParams()
				.put("method_version", "v2")
				.put("third_order_id", orderID) //订单号
				.put("area_id", areaId)
				.put("role_name", roleName)
				.put("title", orderTitle)
				.put("amount", orderAmount)
				.put("sign", sign)
				.put("callback", callBackUrlStr);
		DouyuGameSdk.getInstance().pay(paramss, new DouyuCallback() {
			@Override
			public void onSuccess(DouyuSdkParams data) {
				JJRouterManager.handleMessage(125,
						0, "");
			}

			@Override
			public void onError(String code, String msg) {
				LogUtils.logE(TAG, "渠道支付返回-> resultCode:" + code + " msg:" + msg);
				// Maps Douyu codes to message 125: -100 gives 202, -105 gives 201, 8000 gives 203,
				// and -102 gives 1 with a fixed text; any other code gives 1 with the SDK's
				// message.
				if ("-100".equals(code)) {
					JJRouterManager.handleMessage(125,
							202, msg);
				} else if ("-105".equals(code)) {
					JJRouterManager.handleMessage(125,
							201,
							msg);
				} else if ("8000".equals(code)) {
					JJRouterManager.handleMessage(125,
							203,
							msg);
				} else if("-102".equals(code)){
					JJRouterManager.handleMessage(125,
							1,
							"未获取到渠道包信息,需要在斗鱼后台打渠道包后才能使用支付功能");
					LogUtils.logE(TAG, "支付失败,返回:-102 msg:未获取到渠道包信息,需要在斗鱼后台打渠道包后才能使用支付功能");
				}else {
					LogUtils.logE(TAG, "支付失败,返回:" + code + " msg:" + msg);
					JJRouterManager.handleMessage(125,
							1, msg);

				}
			}
		});
	}

	@Override
	public void exit(Activity activity) {
		super.exit(activity);
		// Success reports code 0 with the exit text; the error path reports code 1 with the
		// continue-game text.
		DouyuGameSdk.getInstance().showExitDialog(activity, new DouyuCallback() {
			
			@Override
			public void onSuccess(DouyuSdkParams paramter) {
				JJRouterManager.handleMessage(129,
						0, "退出游戏");
					
			}
			
			@Override
			public void onError(String code, String msg) {
				JJRouterManager.handleMessage(129,
						1, "继续游戏");
			}
		});
		
	}
	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
		// Only SUPPORT_EXIT_UI returns true; every other type falls to default and stays false.
		boolean isSupport = false;
		switch (typeEnum) {
		case SUPPORT_EXIT_UI:
			isSupport = true;
			break;
		default:
			break;
		}
		return isSupport;
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject result = new JSONObject();
		try {
			// These two fields are fixed, and only the adult cases below add isAdult and age.
			result.put("isIgnore", true);
			result.put("backOnlineTime", false);
			// Example: a CMFlag of 3 sends code 0 with isAdult true and age -1; a flag of 1 sends
			// 301 with no result body; -1 or any other value sends 1.
			switch (realInfoStatus) {
			case 1:
				// 未实名认证，通知上层先认证
				JJRouterManager.handleMessage(130,
						301,
						"need auth realname first!");
				break;
			case 2:
				// 未成年
				result.put("isAdult", false);
				result.put("age", -1);
				JJRouterManager.handleMessage(130,
						0, result.toString());
				break;
			case 3:
				// 成年
				result.put("isAdult", true);
				result.put("age", -1);
				JJRouterManager.handleMessage(130,
						0, result.toString());
				break;
			default:
				JJRouterManager.handleMessage(130,
						1, "");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(130,
					1, "");
		}
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Always reports 311 for this request.
		JJRouterManager.handleMessage(132,
				311,
				"channel donot support auth real name!");
	}

	@Override
	public void channelLogin(Activity activity, int type) {
		DouyuGameSdk.getInstance().login(activity, new DouyuCallback() {
			@Override
			public void onSuccess(DouyuSdkParams data) {
				LogUtils.logI(TAG, "channel login success. data:" + data);
	            // A missing sid becomes an empty string, which checkJJLogin still sends as
	            // SessionID.
	            String sessionId = data.get("sid", "");
	            checkJJLogin(sessionId);
			}

			@Override
			public void onError(String code, String msg) {
				LogUtils.logI(TAG, "channel login error. code:" + code + " msg:" + msg);
				// -100 is treated as a cancel and reported as 102; any other code reports 105 and
				// includes the Douyu code in the text.
				if ("-100".equals(code)) {
					JJRouterManager.handleMessage(122,
							102,
							"login cancel");
				} else {
					JJRouterManager.handleMessage(122,
							105,
							"channel login failed. code:" + code);
				}
			}
		});
	}

	/**
	 * 获取游戏在线时长，当前渠道不支持该功能。
	 */
	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always reports 321.
		JJRouterManager.handleMessage(133,
				321,
				"channel donot support get online time!");
	}

}
