/*
 * Connects the ZiyunSdk and the YSDK anti-addiction callbacks to the JJ core, and reports every
 * result as numeric codes through JJRouterManager.handleMessage. initInApplication reads zy_appid
 * and zy_appkey, and initInSplashActivity uses them to initialise the SDK. onCreate loads the
 * partner and product IDs and registers the logout and anti-addiction listeners. A successful SDK
 * login passes to checkJJLogin, which logs into the core and waits for callback 10104. Payment
 * places a core order, waits for callback 10152, and then recharges with the role data that
 * uploadUserInfo stored earlier.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.ziyun.listener.InitListener;
import com.ziyun.listener.LoginListener;
import com.ziyun.listener.LogoutListener;
import com.ziyun.listener.PayListener;
import com.ziyun.model.YYBUserInfo;
import com.ziyun.sdk.PayCode;
import com.ziyun.sdk.UserCode;
import com.ziyun.sdk.ZiyunSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelZiYun extends TKChannelAbstract {

	private static final String TAG = "TK_MergedChannelZiYun";

	/**
	 * Set only in initInApplication. If either value is null or empty, initInSplashActivity
	 * reports 121/1 and does not call the SDK init.
	 */
	private String appid;
	private String appkey;

	/**
	 * serverId is never reassigned, so every call sends "1". The other three fields start empty
	 * and only uploadUserInfo fills them, so a recharge before any upload sends empty strings.
	 */
	private String serverId = "1";
	private String serverName = "";
	private String roleId = "";
	private String roleName = "";

	/**
	 * Loaded from meta-data in onCreate and written into the login JSON. They stay 0 if the keys
	 * are absent.
	 */
	private int partnerId;
	private int productId;

	/**
	 * Taken from the Application in initInApplication and passed to the SDK in onActivityResult.
	 */
	private Context mContext = null;

	@Override
	public void initInApplication(Application application, String appData) {
		super.initInApplication(application, appData);

		mContext = application.getApplicationContext();
		appid = JSONUtils.getString(appData, "zy_appid", null);
		appkey = JSONUtils.getString(appData, "zy_appkey", null);
		// Reports 120/5 when either credential is absent; initInSplashActivity then skips SDK init.
		if (StringUtils.isEmptyString(appid)
				|| StringUtils.isEmptyString(appkey)) {
			JJRouterManager.handleMessage(120, 5, "");
			return;
		}
		// Reached only when both credentials are non-empty.
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void uploadUserInfo(String info) {
		// 返回[0,成功;1,失败]

		try {
			// Malformed JSON throws here and is reported as 126/1. Keys that are missing become ""
			// through optString and are still submitted.
			JSONObject jsonInfo = new JSONObject(info);
			serverName = jsonInfo.optString("areaName");
			roleId = jsonInfo.optString("roleId");
			roleName = jsonInfo.optString("roleName");
			// The server ID comes from the field, not from info, so the upload cannot change it.
			ZiyunSdk.getInstance().submitGameData(serverId, serverName, roleId,
					roleName);
			JJRouterManager.handleMessage(
					126,
					0,
					"上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			JJRouterManager.handleMessage(
					126,
					1,
					"上传角色信息失败");
		}
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		ZiyunSdk.getInstance().createActivity(activity);
        // The listener is the field initialised below, so it already exists when onCreate runs.
        YSDKApi.setAntiAddictListener(antiAddictListener);
		// Success and the USER_NEED_LOGIN failure both post 122/101. Any other failure code is
		// silently ignored.
		ZiyunSdk.getInstance().setLogoutListener(new LogoutListener() {
			@Override
			public void onSuccess() {
				// 账号登出成功，通知重新登录
				JJRouterManager.handleMessage(122,
						101,
						"need relogin");
			}

			@Override
			public void onFail(UserCode resultCode, String resultMsg) {
				// 出现UserCode.USER_NEED_LOGIN时，让用户重新登陆
				if (resultCode == UserCode.USER_NEED_LOGIN) {
					JJRouterManager.handleMessage(122,
							101,
							"need relogin");
				}
			}
		});
	}

    /**
     * Both notification kinds go through the same executeInstruction path.
     */
    private AntiAddictListener antiAddictListener = new AntiAddictListener() {
        @Override
        public void onLoginLimitNotify(AntiAddictRet ret) {
            LogUtils.logI(TAG,"onLoginLimitNotify callback");
            executeInstruction(ret);
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet ret) {
            LogUtils.logI(TAG,"onTimeLimitNotify callback");
            executeInstruction(ret);
        }
    };

    /**
     * Acts only when ret.ret is 0. Types 1 and 2 post 122/111 with the title and content, type 3
     * posts 122/112 with the url, and any other type posts nothing and reports nothing.
     */
    private void executeInstruction(AntiAddictRet ret){
        if(ret.ret == 0)
        {
            LogUtils.logI(TAG,"executeInstruction return success:" + ret.ret);
            try {
                // Only modal 1 sets backLogin. For example, modal 0 posts the message without
                // logging out.
                boolean backLogin = ret.modal == 1 ? true : false;
                switch (ret.type){
                    // 2种健康提示
                    case 1:
                    case 2:
                    {
                        // 健康游戏忠告相关
                        String tittle = ret.title;
                        String msg = ret.content;
                        JSONObject json = new JSONObject();
                        json.put("backLogin", backLogin);
                        // The key is spelled "tittle" as written, so receivers of 122/111 must
                        // read that exact key.
                        json.put("tittle", tittle);
                        json.put("content", msg);
                        JJRouterManager.handleMessage(122,111,json.toString());
                        // The execution is reported only after the message has been posted.
                        YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                        // Logs out of both YSDK and the core session, so the user has to log in
                        // again.
                        if (backLogin) {
                            // 如果要求是退出重登
                            LogUtils.logI(TAG, "YSDK 退出登录");
                            YSDKApi.logout();
                            jjCoreMgr.logout(0);
                        }

                        break;
                    }
                    // 强制下线
                    case 3: {
                        String url = ret.url;
                        JSONObject json = new JSONObject();
                        json.put("backLogin", backLogin);
                        json.put("url", url);
                        JJRouterManager.handleMessage(122,112,json.toString());
                        YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                        if (backLogin) {
                            LogUtils.logI(TAG, "YSDK 退出登录");
                            YSDKApi.logout();
                            jjCoreMgr.logout(0);
                        }

                        break;
                    }
                }
            }catch (Exception e){
                // If a JSON put throws, nothing is posted and the execution is not reported; only
                // the exception message is logged.
                LogUtils.logI(TAG,e.getMessage());
            };
        }else{
            // 执行指令失败
            LogUtils.logI(TAG,"executeInstruction return failed:" + ret.ret);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZiyunSdk.getInstance().activityResult(mContext, requestCode,
				resultCode, data);
	}

	@Override
	public void channelLogin(final Activity activity, int curLoginType) {
		// The SDK login is posted to the UI thread, which is why activity is final.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ZiyunSdk.getInstance().login(activity, new LoginListener() {
					@Override
					public void onSuccess(YYBUserInfo result) {
						// accessToken 为用户登陆的凭证
						int loginType = result.getType().equals("qq") ? 1 : 2;
						String openid = result.getOpenId();
						String accesstoken = result.getAccessToken();
						LogUtils.logI(TAG, "到JJ登录");
						checkJJLogin(loginType, openid, accesstoken);
					}

					@Override
					public void onFail(int retCode, String resultMsg) {
						// retCode 为登陆失败的错误码， resultMsg为登陆失败的错误描述
						LogUtils.logI(TAG,
								"login failed.retCode:" + retCode
										+ " resultMsg:" + resultMsg);

						// 100500 becomes 122/102, and 100600 through 100900 are forwarded under
						// their own codes. 1011000 becomes 110, and any other code becomes 1.
						switch (retCode) {
						case 100500:
							JJRouterManager.handleMessage(122,
									102,
									"cancle login");
							break;
						case 100600:
							JJRouterManager.handleMessage(122,
									100600,
									"手机未安装微信，请安装后重试");
							break;
						case 100700:
							JJRouterManager.handleMessage(122,
									100700,
									"当前版本微信不支持该功能");
							break;
						case 100900:
							JJRouterManager.handleMessage(122,
									100900,
									"登陆信息无效");
							break;
						case 100800:
							JJRouterManager.handleMessage(122,
									100800,
									"其他登陆错误");
							break;
						case 1011000:
							JJRouterManager.handleMessage(122,
									110,
									"请完成实名认证后重试");
							break;

						default:
							JJRouterManager.handleMessage(122,
									1,
									"登陆失败");
							break;
						}
					}

					@Override
					public void onRegisterWindowClose() {
					}
				});
			}
		});
	}

	@Override
	public void exit(Activity activity) {
		// Exit only posts 129/2; the SDK is not called.
		JJRouterManager.handleMessage(129, 2, "");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// SUPPORT_LOGOUT is the only type that returns true.
		switch (type) {

		case SUPPORT_LOGOUT:
			return true;

		default:
			break;
		}
		return false;
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always reports that this is unsupported; nothing is queried.
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public void authRealName(Activity activity) {
		// The parent runs first, then this reports unsupported.
		super.authRealName(activity);
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}


	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject object = new JSONObject();
		try {
			// If the put fails, an empty object is still sent with code 0.
			object.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always reports success with isIgnore, without asking the SDK.
		JJRouterManager.handleMessage(130, 0, object.toString());
	}

	@Override
	public void doPay(final Activity activity, String params) {
		// The params are filled first and the partner pay type is appended afterwards, and this
		// combined string is what the core receives.
		params = fillPayParams(params);
		params = appendPartnerPayType(params,
				2);
		LogUtils.logI(TAG, "placeOrderParam:" + params);
		int placeResult = jjCoreMgr.payOrderForVirtualGoods(params,
				6);
		// The callback for 10152 is registered only when order placement returns 0. Otherwise the
		// core code is translated and reported as 125.
		if (placeResult == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int code, String msg) {
					// 下单成功后拿支付信息继续充值
					if (code == 0) {
						// PayInfo is a query-style string such as "OrderID=A1&Amount=6&ratio=10",
						// which is split on "&" and "=" into a key/value map.
						String result = JSONUtils.getString(msg, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + result);
						Map<String, String> payParamMap = SimpleCmdUtils
								.parseParams(result, "&", "=");
						// Calls the private Map overload, so no second order is placed.
						doPay(activity, payParamMap);
					} else {
						handleDoPayErrorCode(code, msg);
					}
				}

			}, true);
		} else {
			JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(placeResult), "");
		}
	}

	/**
	 * The map must contain "ratio" as a decimal integer string, or Integer.parseInt throws.
	 */
	private void doPay(final Activity activity, Map<String, String> payParams) {
		// 接值
		String orderId = payParams.get("OrderID");
		String goodsId = payParams.get("GoodsID");
		String goodsName = payParams.get("GoodsName");
		String amount = payParams.get("Amount");
		int ratio = Integer.parseInt(payParams
				.get("ratio"));
		String ext = payParams.get("ext");

		LogUtils.logI(TAG, "serverId:" + serverId);
		LogUtils.logI(TAG, "serverName:" + serverName);
		LogUtils.logI(TAG, "roleName:" + roleName);
		// The server and role values are whatever the last uploadUserInfo stored.
		ZiyunSdk.getInstance().recharge(activity, serverId, serverName,
				roleName, amount, ratio, ext, new PayListener() {

					@Override
					public void onSuccess() {
						// 支付成功
						JJRouterManager.handleMessage(125, 0, "pay success");
					}

					@Override
					public void onFaile(PayCode payCode, String errorMsg) {
						// payCode 为错误码， errorMsg 为错误信息
						LogUtils.logE(TAG, "支付失败,返回:" + errorMsg);
						JJRouterManager.handleMessage(125, 1, errorMsg);
					}

					@Override
					public void onInPayment(PayCode payCode, String message) {
						// A payment still in progress is reported as 125/203, separately from
						// success and failure.
						JJRouterManager.handleMessage(125,
								203, "pay is processing");
					}
				});
	}

	@Override
	public void logout(Activity activity) {
		// The parent logout runs, then the SDK logout, and 128/0 is posted unconditionally.
		super.logout(activity);
		ZiyunSdk.getInstance().logOut();
		JJRouterManager.handleMessage(128,
				0, "");
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		// This and the lifecycle callbacks below forward straight to ZiyunSdk without calling the
		// parent.
		ZiyunSdk.getInstance().newIntent(intent);
	}

	@Override
	public void onDestroy(Activity activity) {
		ZiyunSdk.getInstance().destroyActivity();
	}

	@Override
	public void onPause(Activity activity) {
		ZiyunSdk.getInstance().pauseActivity();
	}

	@Override
	public void onRestart(Activity activity) {

		ZiyunSdk.getInstance().restartActivity();
	}

	@Override
	public void onResume(Activity activity) {
		ZiyunSdk.getInstance().resumeActivity();
	}

	@Override
	public void onStart(Activity activity) {
		ZiyunSdk.getInstance().startActivity();
	}

	@Override
	public void onStop(Activity activity) {

		ZiyunSdk.getInstance().stopActivity();
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		// The credentials are checked again, so a failed initInApplication leads to 121/1 here
		// instead of an SDK init.
		super.initInSplashActivity(activity);
		if (StringUtils.isEmptyString(appid)
				|| StringUtils.isEmptyString(appkey)) {
			JJRouterManager.handleMessage(121, 1, "");
			return;
		}
		// appid must hold a decimal integer; Integer.parseInt throws otherwise.
		ZiyunSdk.getInstance().init(activity, Integer.parseInt(appid), appkey,
				ConfigUtils.getLandscape(activity) ? ZiyunSdk.LANDSCAPE
						: ZiyunSdk.PORTRAIT, new InitListener() {
					@Override
					public void onSuccess() {
						// Init success and failure are reported only as 121/0 and 121/1; retCode
						// and resultMsg are dropped.
						JJRouterManager.handleMessage(121, 0, "");
					}

					@Override
					public void onFail(int retCode, String resultMsg) {
						JJRouterManager.handleMessage(121, 1, "");
					}
				});
	}

	/**
	 * Clears any existing core session before logging in again with the SDK's openid and token. A
	 * zero return from loginWithPartnerUser only means the request was accepted; the real result
	 * arrives on callback 10104.
	 */
	private void checkJJLogin(int loginType, String openid, String accesstoken) {

		// 先调用注销接口
		jjCoreMgr.logout(0);

		String loginParams = getParamForPartnerLogin(loginType, openid,
				accesstoken);
		LogUtils.logI(TAG, "loginType:" + loginType);

		int code = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (code == 0) {
			JJRouterManager.addCallback(10104,
					new IGeneralCallback() {
						public void onMsgResp(int code, String result) {
							LogUtils.logI(TAG,
									"errCode:" + code + " result:" + result);
							// Codes 1 and 1306 are rewritten to 105 and other codes pass through.
							// For example, 1306 posts 122/105 and 0 posts 122/0.
							if (code == 1 || code == 1306) {
								code = 105;
							}
							JJRouterManager.handleMessage(122, code, result);
						}
					}, true);
		} else {
			// A nonzero synchronous result is translated and posted at once, and no callback is
			// registered.
			JJRouterManager.handleMessage(122,
					ParseUtils.parseCommonErrorCode(code), "");
		}
	}

	/**
	 * The SDK openid fills both PartnerUserID and OpenID. dwParam1 is the login type from
	 * channelLogin as is (1 or 2), and IsSPA is always true.
	 */
	private String getParamForPartnerLogin(int loginType, String openid,
			String accesstoken) {
		JSONObject result = new JSONObject();

		try {
			result.put("PartnerUserID", openid);
			result.put("PartnerID", partnerId);
			result.put("ProductID", productId);
			result.put("SessionID", accesstoken);
			result.put("Timestamp", "");
			result.put("MD5", "");
			result.put("OpenID", openid);
			result.put("Nickname", "");
			result.put("LoginName", "");
			result.put("Password", "");
			result.put("SMSCheckCode", "");
			result.put("SMSLongCode", "");
			result.put("SMSAccID", 0);
			result.put("dwParam1", loginType);
			result.put("dwParam2", 0);
			result.put("strParam1", "");
			result.put("strParam2", "");
			result.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}
}
