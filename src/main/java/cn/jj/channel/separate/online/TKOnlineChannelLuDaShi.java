/*
 * Bridges a LuDaShi channel SDK to the JJ router. Setup reads cp credentials and partner/product
 * ids, and the SDK is initialized from the splash activity with one listener that dispatches the
 * SDK results by response type. A successful channel login hands fid and token to checkJJLogin,
 * which logs in to the JJ core as a partner user and stores the real-name flag that
 * getRealNameInfo later reports. Payment first places an order with the JJ core, then turns its
 * PayInfo into a channel recharge. The fields token, fid, initialized and realInfoStatus are
 * shared between these callbacks and the public methods, so real-name queries give a definite
 * answer only after a JJ login has completed.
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

import com.ludashi.sdk.PayInfo;
import com.ludashi.sdk.Response;
import com.ludashi.sdk.SDKApi;
import com.ludashi.sdk.SDKResponseListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对接 LuDaShi 渠道 SDK
 */
public class TKOnlineChannelLuDaShi extends TKChannelAbstract {

	private static final String TAG = "TK_OnlineChannelLuDaShi";

	// cp相关信息
	private String cpId = "";
	private String cpKey = "";
	/**
	 * Filled from application meta-data in onCreate and sent in the partner-login JSON; each
	 * starts at 0.
	 */
	private int partnerId;
	private int productId;

	// 初始化标志
	private boolean initialized = false;

	// 实名认证信息
	private int realInfoStatus = -1;

	/**
	 * Set from the last successful login response and cleared on each new login response and on
	 * logout; checkJJLogin returns early while either is empty.
	 */
	String token = "";
	String fid = "";

	@Override
	public void initInApplication(Application application, String extsString) {
		super.initInApplication(application, extsString);

		cpId = JSONUtils.getString(extsString, "cpId", null);
		cpKey = JSONUtils.getString(extsString, "cpKey", null);

		// Both outcomes are reported at once as message 120, with status 5 for a missing
		// credential and 0 otherwise.
		if(StringUtils.isEmptyString(cpId) || StringUtils.isEmptyString(cpKey)) {
			// CPID和CPKEY不能为空
			JJRouterManager.handleMessage(120, 5, "");
		} else {
			JJRouterManager.handleMessage(120, 0, "");
		}
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// After a successful initialize, success is reported immediately instead of initializing
		// again; otherwise the result arrives later through sdkResponseListener.
		if (initialized) {
			JJRouterManager.handleMessage(121, 0, "");
		} else {
			SDKApi.initialize(activity, cpId, cpKey, sdkResponseListener);
		}
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		// Passing the current field as the default keeps an earlier value when the meta-data lacks
		// the key.
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	/**
	 * Error code 1 means success for initialize, login and recharge; each branch reports through a
	 * fixed router message id.
	 */
	SDKResponseListener sdkResponseListener = new SDKResponseListener() {
		public void onResponse(Response response) {
			// 初始化请求回调
			if (response instanceof Response.InitializeResponse) {
				int errorCode = response.getErrorCode();
				if (errorCode == 1) {
					initialized = true;
					JJRouterManager.handleMessage(121, 0, "");
				} else {
					initialized = false;
					JJRouterManager.handleMessage(121, 1, "");
				}
			}
			// 登录请求回调
			else if (response instanceof Response.LoginResponse) {

				// Cleared first so a failed or cancelled login leaves no stale credentials for
				// checkJJLogin or a later real-name callback.
				token = "";
				fid = "";

				int errorCode = response.getErrorCode();
				if (errorCode == 1) {
					Response.LoginResponse loginResponse = (Response.LoginResponse) response;
					token = loginResponse.getToken();
					fid = loginResponse.getFid();
					loginResponse.getAdult();
					loginResponse.getGuest();

					checkJJLogin(false, fid, token);
				} else if (errorCode == 0) {
					JJRouterManager.handleMessage(122, 102, "channel login cancled");
				} else if (errorCode == -1) {
					JJRouterManager.handleMessage(122, 1, "channel login failed");
				}
			}
			// 退出账号请求回调
			else if (response instanceof Response.LogOutResponse) {
			    LogUtils.logI(TAG, "logout callback");
				token = "";
				fid = "";
				// 游戏调用logout的回复128, 渠道界面的退出账号要求重新登录
				if (logoutFlag.getAndSet(false)) {
					JJRouterManager.handleMessage(128, 0, "");
				} else {
					JJRouterManager.handleMessage(122, 101, "need relogin");
				}
			}
			// 实名认证回调
			else if (response instanceof Response.RealNameResponse) {
				// Repeats the JJ partner login with backRealInfo true, so the refreshed CMFlag is
				// stored and reported through getRealNameInfo rather than as a login result.
				checkJJLogin(true, fid, token);
			}
			// 充值请求回调
			else if (response instanceof Response.RechargeResponse) {
				int errorCode = response.getErrorCode();
				// Any code other than 0 and 1 is treated as failure; -2 and -1 get the same
				// message as the final else branch.
				if (errorCode == -2 || errorCode == -1) {
					JJRouterManager.handleMessage(125, 1, "channel pay failed");
				} else if (errorCode == 0) {
					// 取消充值
					JJRouterManager.handleMessage(125, 202, "pay cancle");
				} else if (errorCode == 1) {
					// 充值结果成功
					Response.RechargeResponse rechargeResponse = (Response.RechargeResponse) response;
					JJRouterManager.handleMessage(125, 0, "支付完成！ 订单号:" + rechargeResponse.getOrderId());
				} else {
					JJRouterManager.handleMessage(125, 1, "channel pay failed");
                }
			}
		}
	};

	/**
	 * With backRealInfo false the outcome is reported as message 122; with true, login results
	 * stay silent and only a successful reply triggers getRealNameInfo. The core session is logged
	 * out before the partner login is sent.
	 */
	private void checkJJLogin(final boolean backRealInfo, String fid, String token) {
		if(StringUtils.isEmptyString(this.token) || StringUtils.isEmptyString(this.fid)) {
			if (!backRealInfo) {
				JJRouterManager.handleMessage(122, 101, "need relogin");
			}
			return;
		}
		jjCoreMgr.logout(0);

		String loginParams = getParamForPartnerLogin(fid, token);
		LogUtils.logI(TAG, "loginParams:" + loginParams);
		int resultCode = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (resultCode == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int resultCode, String resultInfo) {
					LogUtils.logI(TAG, "errCode:" + resultCode + " result:" + resultInfo);
					String msg = resultInfo;
					int code = resultCode;
					switch (resultCode) {
						case 0:
							// CMFlag from the reply JSON becomes realInfoStatus, or -1 if absent;
							// codes 1 and 1306 are both passed on as 105.
							realInfoStatus = JSONUtils.getInt(msg, "CMFlag", -1);
							LogUtils.logI(TAG, "realInfoStatus:" + realInfoStatus);
							if (backRealInfo) {
								getRealNameInfo(null);
							}
							break;
						case 1306:
						case 1:
							code = 105;
							break;
						default:
							break;
					}
					if (!backRealInfo) {
						JJRouterManager.handleMessage(122, code, msg);
					}
				}
			}, true);
		} else {
			if (!backRealInfo) {
				// A synchronous failure from loginWithPartnerUser is translated by
				// ParseUtils.parseCommonErrorCode before being reported.
				JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(resultCode), "");
			}
		}
	}

	/**
	 * The channel fid becomes PartnerUserID and the token SessionID; every other credential field
	 * is sent empty or zero, with IsSPA true. A JSONException is only printed and the object built
	 * so far is returned.
	 */
	private String getParamForPartnerLogin(String strPartnerUserID, String strSessionID) {
		JSONObject uniJson = new JSONObject();
		try {
			uniJson.put("PartnerUserID", strPartnerUserID);
			uniJson.put("PartnerID", partnerId);
			uniJson.put("ProductID", productId);
			uniJson.put("SessionID", strSessionID);
			uniJson.put("Timestamp", "");
			uniJson.put("MD5", "");
			uniJson.put("OpenID", "");
			uniJson.put("Nickname", "");
			uniJson.put("LoginName", "");
			uniJson.put("Password", "");
			uniJson.put("SMSCheckCode", "");
			uniJson.put("SMSLongCode", "");
			uniJson.put("SMSAccID", 0);
			uniJson.put("dwParam1", 0);
			uniJson.put("dwParam2", 0);
			uniJson.put("strParam1", "");
			uniJson.put("strParam2", "");
			uniJson.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uniJson.toString();
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// The flag is set before asking the SDK to log out, so the LogOutResponse that follows
		// finds it and replies with 128.
		jjCoreMgr.logout(0);
		logoutFlag.set(true);
		SDKApi sdkApi = SDKApi.getInstance();
		sdkApi.logout();
	}

	@Override
	public void doPay(final Activity activity, String payParams) {
		// The order is enriched by fillPayParams and appendPartnerPayType, then placed with the JJ
		// core; the channel recharge starts only when reply 10152 reports success.
		payParams = fillPayParams(payParams);
		payParams = appendPartnerPayType(payParams, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + payParams);
		int resultCode = jjCoreMgr.payOrderForVirtualGoods(payParams, 6);
		if(resultCode == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int resultCode, String resultInfo) {
					if (resultCode == 0) {
						String payInfo = JSONUtils.getString(resultInfo, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						// PayInfo is a query-style string split on & and =, so OrderID=A&Amount=1
						// gives a map with keys OrderID and Amount.
						Map<String,String> paramMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, paramMap);
					} else {
						handleDoPayErrorCode(resultCode, resultInfo);
					}
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(resultCode), "");
		}
	}

	private void doPay(final Activity activity, Map<String, String> map) {
		String orderId = map.get("OrderID");// 商品订单号
		String wareId = map.get("GoodsID");// 商品id
		String wareName = map.get("GoodsName");// 商品名称
		// Amount becomes the SDK's integer amount and OrderPrice its float price; a missing or
		// non-numeric entry makes the parse call throw.
		int price = Integer.parseInt(map.get("Amount"));
		float total = Float.parseFloat(map.get("OrderPrice"));// 订单总额

		PayInfo payInfo = new PayInfo();

		payInfo.setAmount(price);
		payInfo.setCpOrderId(orderId);
		payInfo.setPrice(total);
		payInfo.setProductId(wareId);
		payInfo.setProductName(wareName);
		payInfo.setExtData("extData");
		SDKApi sdkApi = SDKApi.getInstance();
		boolean result = sdkApi.recharge(payInfo);// 开始充值
		// Only a false return from recharge is reported here; a started recharge reports later as
		// a RechargeResponse.
		if (!result) {
			JJRouterManager.handleMessage(125, 1, "支付失败");
		}
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject json = new JSONObject();
		try {
			json.put("isIgnore", false);
			json.put("backOnlineTime", false);
			// Maps the CMFlag saved at JJ login: 1 asks for real-name authentication first, 2
			// reports a minor and 3 an adult, both with age -1; any other value, including the
			// initial -1 before login, yields status 1.
			switch (realInfoStatus) {
				case 1: {
					JJRouterManager.handleMessage(130, 301, "need auth realname first!");
					break;
				}
				case 2: {
					json.put("isAdult", false);
					json.put("age", -1);

					JJRouterManager.handleMessage(130, 0, json.toString());
					break;
				}
				case 3: {
					json.put("isAdult", true);
					json.put("age", -1);

					JJRouterManager.handleMessage(130, 0, json.toString());
					break;
				}
				default: {
					JJRouterManager.handleMessage(130, 1, "");
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(130, 1, "");
		}
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);

		// Real-name authentication is refused with status 311 after the base class has run.
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void channelLogin(Activity activity, int type) {

		// If the SDK is not yet initialized the request is dropped and no login message is sent.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initialized) {
					SDKApi sdkApi = SDKApi.getInstance();
					// 调起登录框
					sdkApi.login(true);
				}
			}
		});
	}

	@Override
	public void exit(Activity activity) {
		// Exit is reported with status 2 without calling into the SDK.
		JJRouterManager.handleMessage(129, 2, "");
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		boolean supported = false;

		// Only SUPPORT_LOGOUT is reported as supported; every other type falls through to false.
		switch (type) {
		case SUPPORT_LOGOUT:
			supported = true;
			break;
		default:
			break;
		}

		return supported;
	}

	@Override
	public void onDestroy(Activity activity) {
		// onDestroy, onPause and onResume forward to the SDK singleton without calling the base
		// class.
		SDKApi sdkApi = SDKApi.getInstance();
		sdkApi.onDestroy();
	}

	@Override
	public void onPause(Activity activity) {
		SDKApi sdkApi = SDKApi.getInstance();
		sdkApi.onPause();
	}

	@Override
	public void onResume(Activity activity) {
		SDKApi sdkApi = SDKApi.getInstance();
		sdkApi.onResume();
	}
}
