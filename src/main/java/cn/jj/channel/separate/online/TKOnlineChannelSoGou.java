/*
 * Connects the Sogou game platform SDK to the channel base class, handling init, login, payment,
 * logout, exit and a floating menu. initInApplication stores the init JSON, and
 * initInSplashActivity later parses appName, appKey and gid from it to build the SDK.
 * mSogouGamePlatform is set only on that success, and login, pay, logout and exit all call it. On
 * SDK login success the floating menu is created once, the user id is stored as uid, and the
 * session key goes to the core partner login. uid is later appended to payment orders. The static
 * floating menu is shown, hidden and released with activity resume, pause and destroy.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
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
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.sogou.game.common.callback.LoginListener;
import com.sogou.game.common.callback.OnExitCallback;
import com.sogou.game.common.callback.PayCallback;
import com.sogou.game.common.callback.SwitchUserListener;
import com.sogou.game.sdk.SogouGamePlatform;
import com.sogou.game.sdk.core.FloatMenu;
import com.sogou.game.user.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜狗登录
 */

public class TKOnlineChannelSoGou extends TKChannelAbstract {
	private static final String TAG = "TK_OnlineChannelSoGou";

	/**
	 * Holds the Application from initInApplication; the SDK builder uses it instead of the splash
	 * activity.
	 */
	private Context context = null;
	/**
	 * Game id read from the init JSON; it defaults to 0 and is not checked.
	 */
	private int gid = 0;
	/**
	 * Null until initInSplashActivity succeeds, so login, pay, logout and exit depend on that
	 * step.
	 */
	private SogouGamePlatform mSogouGamePlatform = null;
	/**
	 * The Sogou user id saved on SDK login success. It is empty before login, yet doPay still
	 * appends it.
	 */
	private String uid = "";

	/**
	 * appName is passed both to SDK init and to each pay call.
	 */
	String appName = "";// App名字(渠道提供)
	String sogouAppKey = "";// 搜狗平台申请的AppKey

	private int partnerId;
	private int productId;
	
	/*
	 * 悬浮菜单
	 */
	private static FloatMenu sogouMenu;
	/**
	 * Kept from initInApplication so initInSplashActivity can parse it later, which makes that
	 * call order required.
	 */
	private String initJsonStr = "";

	@Override
	public void initInApplication(Application context, String initJsonStr) {
		super.initInApplication(context, initJsonStr);
		this.context = context;
		this.initJsonStr = initJsonStr;
		// Also copied into the static ConfigUtils field.
		ConfigUtils.initJsonStr = initJsonStr;
		// 直接回调初始化结果
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(final Activity context) {
		super.initInSplashActivity(context);

		try {
			// optString and optInt fall back to "" and 0 when a key is absent.
			JSONObject objectParam = new JSONObject(initJsonStr);
			appName = objectParam.optString("appName", "");
			sogouAppKey = objectParam.optString("appKey", "");
			gid = objectParam.optInt("gid", 0);
		} catch (JSONException e) {
			e.printStackTrace();
			// Reports init failure and returns before the SDK is built.
			JJRouterManager.handleMessage(121, 1, "");
			return;
		}

		// appName and appKey must both be non-empty; gid may be 0.
		if (StringUtils.isEmptyString(appName) || StringUtils.isEmptyString(sogouAppKey)) {
			// 缺少参数，初始化失败
			JJRouterManager.handleMessage(121, 1, "");
		} else {
			// 初始化SDK
			mSogouGamePlatform = SogouGamePlatform.getInstance();
			mSogouGamePlatform.init(new SogouGamePlatform.Builder().context(this.context)
			// 初始化时传入AppKey
					.appKey(sogouAppKey)
					// 初始化时传入AppName
					.appName(appName)
					// 初始化时传入Gid
					.gid(gid)
					// 关闭开发模式
					.developMode(false)
					// 设置SDK横竖屏显示方式：横屏0，竖屏1
					.sdkOrientation(ConfigUtils.getLandscape(context) ? 0 : 1)
					// 是否显示渠道的日志信息
					.showLog(false)
					// 完成初始化
					.build());

			// Success is reported right after init returns; no SDK callback is awaited.
			JJRouterManager.handleMessage(121, 0, "init success");
		}
	}

	@Override
	public void doPay(final Activity activity, String orderParam) {

		String realParam = fillPayParams(orderParam);
		realParam = appendPartnerPayType(realParam, 2);
		// Adds the saved Sogou user id as PartnerUserID.
		realParam = appendPartnerUserIDParam(realParam, uid);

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
						Map<String, String> payInfoParams = SimpleCmdUtils.parseParams(sPayinfo, "&", "=");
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

	protected void doPay(final Activity activity, Map<String, String> payInfoParams) {
		String productName = payInfoParams.get("ProductName");// 道具名称
		String sPrice = payInfoParams.get("Amount");// 金额
		String sAppData = payInfoParams.get("AppData");
		String sAppModes = payInfoParams.get("AppModes");
		// Boolean.valueOf gives true only for "true" in any letter case, so a missing AppModes
		// yields false.
		boolean appModes = Boolean.valueOf(sAppModes);
		// Amount must be an integer string; otherwise Integer.valueOf throws
		// NumberFormatException, which is not caught here.
		int dAmount = Integer.valueOf(sPrice);
		LogUtils.logI(TAG, "appName:" + appName + ", dAmount:" + dAmount + ",AppData:" + sAppData + ",appModes:" + appModes);

		mSogouGamePlatform.pay(activity, appName, dAmount, sAppData, appModes, new PayCallback() {

			// 支付成功
			@Override
			public void paySuccess(String orderId, String appData) {
				JJRouterManager.handleMessage(125, 0, "支付成功:" + orderId);
			}

			// 支付失败
			@Override
			public void payFail(int errCode, String errMsg, String appData) {
				// The SDK errCode is forwarded with a fixed message; errMsg is not passed on.
				handleChannelDoPayErrorCode(errCode, "支付失败");
			}
		});
	}

	@Override
	public void onCreate(Activity context) {
		super.onCreate(context);
		Bundle bundle = PackageUtils.getApplicationMetaData(context);
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		// The runtime check is needed only from API 23. A result of 0 means granted, and the
		// request uses request code 0.
		if (Build.VERSION.SDK_INT >= 23) {
			// 申请发送短信权限
			int checkSelfPermission = context.checkSelfPermission("android.permission.SEND_SMS");
			if(checkSelfPermission != 0){
				context.requestPermissions(new String[]{"android.permission.SEND_SMS"}, 0);
			}
		}
	}

	@Override
	public void onResume(Activity activity) {
		// 返回游戏时显示悬浮菜单
		if (sogouMenu != null) {
			sogouMenu.show();
		}
	}

	@Override
	public void onPause(Activity activity) {
		// 切换到后台时或从游戏返回首页时隐藏悬浮菜单
		if (sogouMenu != null) {
			sogouMenu.hide();
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		// 释放悬浮菜单
		if (sogouMenu != null) {
			sogouMenu.release();
			// Reset to null so the next successful login creates a new menu.
			sogouMenu = null;
		}
	}

	@Override
	public void channelLogin(final Activity activity, int loginEntryType) {

		// Ends the core session before login; checkJJLogin logs out again before it sends the
		// partner login.
		jjCoreMgr.logout(0);

		mSogouGamePlatform.isLogin();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mSogouGamePlatform.login(activity, new LoginListener() {

					// 登录成功
					@Override
					public void loginSuccess(int code, UserInfo userInfo) {

						// 初始化悬浮菜单
						if (sogouMenu == null) {
							// The menu is static, so it is created once, with the activity of the
							// first successful login, and reused on later logins.
							sogouMenu = mSogouGamePlatform.createFloatMenu(activity, switchUserListener, true);
						}

						sogouMenu.show();

						// 保存登录成功后的返回信息，用于提交登录验证
						uid = String.valueOf(userInfo.getUserId());
						String sUserSign = userInfo.getSessionKey();

						checkJJLogin(activity, uid, sUserSign);

					}

					// 登录失败
					@Override
					public void loginFail(int errCode, String errMsg) {
						// SDK failure codes are shifted by 100, so code 5 becomes 105.
						JJRouterManager.handleMessage(122, errCode + 100, "渠道登录失败");
					}
				});
			}
		});
	}

	private void checkJJLogin(final Activity activity, String uid, String sUserSign) {

		jjCoreMgr.logout(0);

		String loginParams = getParamForPartnerLogin(uid, sUserSign);
		LogUtils.logI(TAG, "login with partner user, uid:" + uid);
		// A nonzero return skips registering the reply callback and is reported through
		// parseCommonErrorCode.
		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (ret == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String msg) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + msg);
					int channelErrCode = errCode;
					String channelMsg = msg;
					// Codes 1 and 1306 become 105, and the rest pass unchanged. Unlike the login
					// reply in the Smartisan class, nothing from msg is stored.
					switch (errCode) {
					case 1:
					case 1306:
						channelErrCode = 105;
						break;
					default:
						break;
					}
					JJRouterManager.handleMessage(122, channelErrCode, channelMsg);
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(ret), "");
		}
	}

	/**
	 * The same user id fills both PartnerUserID and OpenID. A JSONException is only logged and the
	 * partial object is returned.
	 */
	private String getParamForPartnerLogin(String parnerUserID, String sessionID) {
		JSONObject loginParams = new JSONObject();
		try {
			loginParams.put("PartnerUserID", parnerUserID);
			loginParams.put("PartnerID", partnerId);
			loginParams.put("ProductID", productId);
			loginParams.put("SessionID", sessionID);
			loginParams.put("Timestamp", "");
			loginParams.put("MD5", "");
			loginParams.put("OpenID", parnerUserID);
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
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Only SUPPORT_LOGOUT and SUPPORT_EXIT_UI return true.
		boolean ret = false;
		switch (type) {
		case SUPPORT_LOGOUT:
			ret = true;
			break;
		case SUPPORT_EXIT_UI:
			ret = true;
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public void logout(final Activity activity) {
		super.logout(activity);

		// 账号注销
		jjCoreMgr.logout(0);

		// 通知SDK注销
		mSogouGamePlatform.logout(activity);

		// Reported with code 0 after both the core and the SDK logout calls.
		JJRouterManager.handleMessage(128, 0, "");
	}

	/**
	 * Passed to the floating menu. switchFail does nothing, and switchSuccess reports 122 with
	 * code 101 so the caller runs login again. uid is left as it was until that new login.
	 */
	private SwitchUserListener switchUserListener = new SwitchUserListener() {

		@Override
		public void switchFail(int code, String msg) {
		}

		@Override
		// 切换账号成功
		public void switchSuccess(int code, UserInfo userInfo) {
			LogUtils.logI(TAG, "swich user,need relogin");
			// 切换账号成功后，需重新调用登录流程
			JJRouterManager.handleMessage(122, 101, "need relogin");
		}
	};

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
	public void authRealName(Activity context) {
		super.authRealName(context);

		// 不使用该功能
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	@Override
	public void exit(final Activity activity) {
		// 129 with code 0 is sent only when the SDK's exit flow calls onCompleted; nothing else is
		// reported from here.
		mSogouGamePlatform.exit(activity, new OnExitCallback() {
			@Override
			public void onCompleted() {
				JJRouterManager.handleMessage(129, 0, "");
			}
		});
	}

	/**
	 * Online time is not supported and is reported with code 321.
	 */
	@Override
	public void getGameOnlineTime(Activity context) {
		// 不使用改功能
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}
}
