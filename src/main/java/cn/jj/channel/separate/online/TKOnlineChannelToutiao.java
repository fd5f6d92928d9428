/*
 * Connects the JJ channel layer to the ByteDance game union SDK (GBCommonSDK) and reports each
 * outcome through JJRouterManager.handleMessage as a message code, an error code and a text. The
 * plugin SDK is started in initInApplication and initialized on the UI thread in
 * initInSplashActivity. onCreate reads partnerId and productId for the JJ login parameters.
 * channelLogin signs in to the channel, records uniq_id and video_id, and then logs in to the JJ
 * platform, where a successful result sets sdkOpenId. doPay first places a JJ order and then hands
 * the returned pay info, together with sdkOpenId, to the channel payment, so a login should come
 * before paying.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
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
import cn.jj.unioncore.utils.ParseUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener;
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionRequestHandler;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionInterceptor;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelToutiao extends TKChannelAbstract {
	private static final String TAG = "TK_OnlineChannelToutiao";
	public static boolean isInit = false;

	/**
	 * Starts as "0" and is replaced by PartnerUserID only after a JJ login callback with errCode
	 * 0; the channel pay uses it, so a payment made before that still sends "0".
	 */
	private String sdkOpenId = "0";
	private int partnerId;//渠道id
	private int productId;//游戏id
	/**
	 * uniq_id and video_id are set at each channel login from GBCommonSDK.getOpenExtraInfo, or to
	 * "" when that text is empty or not JSON, and are then sent in the bytedance block of the JJ
	 * login parameters.
	 */
	private String uniq_id;
	private String video_id;

	/**
	 * Installed as the global logout callback each time channelLogin runs, and again after a
	 * manual logout fails; it reports message 122 with code 101.
	 */
	ILogoutCallback logoutCallbackForFloat = new ILogoutCallback() {//用于悬浮窗点击事件时调用
		@Override
		public void onLogout() {
			LogUtils.logI(TAG, "float logout success");
			JJRouterManager.handleMessage(122, 101, "user logout,need back login page");
		}
	};

	/**
	 * Installed just before a manual logout; it only logs, so a logout started by logout() sends
	 * no 122 message. It stays installed after a successful logout until channelLogin sets the
	 * float callback again.
	 */
	ILogoutCallback logoutCallback = new ILogoutCallback() {//用于手动触发logout时使用
		@Override
		public void onLogout() {
			LogUtils.logI(TAG, "call logout,logout success");
		}
	};

	@Override
	public void initInApplication(Application app, String channelName) {
		super.initInApplication(app, channelName);
		LogUtils.logI(TAG, "toutiao SDK version: 2.1.5.0");
		// 插件 SDK 启动函数，请尽可能早的初始化插件 SDK
		GBCommonSDK.onCreate(app);
		// Reported right after GBCommonSDK.onCreate, once the base class has run.
		JJRouterManager.handleMessage(120, 0, "");
	}

	@Override
	public void initInSplashActivity(final Activity activity) {
		super.initInSplashActivity(activity);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				registerPermissionHandler(activity);
				/**
				 * 初始化 SDK
				 * 在初始化完成后需要使用 {@link GBCommonSDK#setGameActivity} 设置游戏当前的 Activity
				 */
				GBCommonSDK.init(activity, new InitCallback() {
					@Override
					public void onSuccess() {
						JJRouterManager.handleMessage(121, 0, "");
						LogUtils.logI(TAG, "init success.");
						GBCommonSDK.setGameActivity(activity);
						//通过如下代码监听补单消息
						GBCommonSDK.getService(IUnionService.class).setPaySuccessListener(new PaySuccessListener() {
							@Override
							public void onPaySuccess(int sdkCode, String cpOrderId, String message) {
								LogUtils.logI(TAG,"历史订单支付成功" + " cpOrderId:" + cpOrderId + " productId:" + message);
								JJRouterManager.handleMessage(125, 0, "cpOrderId=" + cpOrderId + "&" + "productId=" + message);
							}
						});
					}

					@Override
					public void onFailed(int code, String msg) {
						JJRouterManager.handleMessage(121, 1, "");
						LogUtils.logI(TAG, "init failed,code:" + code + " msg:" + msg);
					}
				});
			}
		});

	}

	@Override
	public void uploadUserInfo(String jsonStr) {
		try {
			JSONObject object = new JSONObject(jsonStr);
			String type = object.optString("type");
			String roleId = object.optString("roleId");
			int roleLevel = Integer.parseInt(object.optString("roleLevel"));
			JJRouterManager.handleMessage(126, 0, "上传角色信息成功");
		}catch (Exception e){
			e.printStackTrace();
			JJRouterManager.handleMessage(126, 1, "上传角色信息失败");
		}

	}


	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		// getInt keeps the current field value, 0 at first, when a key is absent; the IDs must be
		// read before checkJJLogin builds the login parameters.
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	/**
	 * Any current JJ session is logged out first. A return of 0 from loginWithPartnerUser means
	 * the request was accepted, and the result then arrives through callback 10104; any other
	 * return is converted with parseCommonErrorCode and reported at once as 122.
	 */
	private void checkJJLogin(String userId, String token) {
		// 当前没登录,或者切换了渠道账户,重新尝试登录JJ
		// 如果当前JJ处于登录状态，先注销
		jjCoreMgr.logout(0);

		String loginParams = getParamForPartnerLogin(userId, token);
		// 登录到JJ平台
		LogUtils.logI(TAG, "loginParams PartnerUserID:" + userId);

		int loginWithPartnerUser = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (loginWithPartnerUser == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
					// Errors 1 and 1306 are both reported as 105; any other code is forwarded
					// unchanged in message 122.
					if ((errCode == 1) || (errCode == 1306)) {
						errCode = 105;
					} else if (errCode == 0) {
						sdkOpenId = JSONUtils.getString(result, "PartnerUserID", "");
					}
					JJRouterManager.handleMessage(122, errCode, result);
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(loginWithPartnerUser), "");
		}
	}

	/**
	 * The channel user id goes into PartnerUserID and the channel token into strParam1; the other
	 * fields are blank or zero. strSDKParam1 is a string holding an object whose "bytedance" value
	 * is itself a JSON string, so the channel data is encoded twice. On JSONException the partly
	 * filled object is still returned.
	 */
	private String getParamForPartnerLogin(String userId, String token) {
		JSONObject object = new JSONObject();
		try {
			object.put("PartnerUserID", userId);
			object.put("PartnerID", partnerId);
			object.put("ProductID", productId);
			object.put("SessionID", "");
			object.put("Timestamp", "");
			object.put("MD5", "");
			object.put("OpenID", "");
			object.put("Nickname", "");
			object.put("LoginName", "");
			object.put("Password", "");
			object.put("SMSCheckCode", "");
			object.put("SMSLongCode", "");
			object.put("SMSAccID", 0);
			object.put("dwParam1", 0);
			object.put("dwParam2", 0);
			object.put("strParam1", token);
			object.put("strParam2", "");
			object.put("IsSPA", true);

			JSONObject sdkParam = new JSONObject();
			JSONObject bytedanceParam = new JSONObject();
			bytedanceParam.put("uniq_id", uniq_id);
			bytedanceParam.put("video_id", video_id);
			bytedanceParam.put("union_mode", 0);
			sdkParam.put("bytedance", bytedanceParam.toString());
			object.put("strSDKParam1", sdkParam.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();
	}


	@Override
	public void logout(final Activity activity) {
		super.logout(activity);
		boolean islogin = GBCommonSDK.getService(IUnionService.class).isLogin();
		LogUtils.logI(TAG, "is login status: " + islogin);
		if (islogin) {
			GBCommonSDK.getService(IUnionService.class).setLogoutCallback(logoutCallback);
			GBCommonSDK.getService(IUnionService.class).logout(activity, new IAccountCallback<UserInfoResult>() {
				@Override
				public void onSuccess(UserInfoResult result) {
					LogUtils.logI(TAG, "GBCommonSDK getService logout, logout success");
					JJRouterManager.handleMessage(128, 0, "");
				}

				@Override
				public void onFailed(UserInfoResult result) {
					LogUtils.logI(TAG, "logout failed");
					GBCommonSDK.getService(IUnionService.class).setLogoutCallback(logoutCallbackForFloat);
					JJRouterManager.handleMessage(128, 1, "");
				}
			});
		} else {
			JJRouterManager.handleMessage(128, 0, "user is not login");
		}
	}

	@Override
	public void doPay(final Activity activity, String payParams) {
		String placeOrderParam = fillPayParams(payParams);
		placeOrderParam = appendPartnerPayType(placeOrderParam, 2);

		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		int payOrderForVirtualGoods = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 6);
		if (payOrderForVirtualGoods == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String jsonMsg) {
					if (errCode == 0) {
						// 订单下订成功
						String payInfo = JSONUtils.getString(jsonMsg, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						Map<String, String> pramMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, pramMap);
					} else {
						handleDoPayErrorCode(errCode, jsonMsg);
					}
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(payOrderForVirtualGoods), "");
		}
	}

	/**
	 * Builds the channel PayInfo from the JJ order fields. The amount is in cents, and a missing
	 * or non-numeric amount leaves it at 0. An empty extraInfo is replaced with the fixed text
	 * "extraInfo".
	 */
	private void doPay(final Activity activity, Map<String,String> pramMap) {

		PayInfo payInfo = new PayInfo();

		int amount = 0;
		try {
			amount = Integer.parseInt(pramMap.get("amount"));
		} catch (Throwable tr) {
		}
        payInfo.setAmountInCent(amount);
		payInfo.setCallbackUrl(pramMap.get("callbackUrl"));
		payInfo.setCpOrderId(pramMap.get("cpOrderId"));
		String extraInfo = pramMap.get("extraInfo");
		if (StringUtils.isEmptyString(extraInfo)) {
			extraInfo = "extraInfo";
		}
		payInfo.setExtraInfo(extraInfo);
        payInfo.setProductDesc(pramMap.get("productDesc"));
        payInfo.setProductId(pramMap.get("productId"));		
	    payInfo.setProductName(pramMap.get("productName"));
		payInfo.setSdkOpenId(sdkOpenId);

		/**
		 * 提交游戏购买行为
		 * @param payInfo 购买信息
		 * @param callback 支付结果回调
		 */
		GBCommonSDK.getService(IUnionService.class).pay(activity, payInfo, new IPayCallback<PayResult>() {
			@Override
			public void onSuccess(PayResult data) {
				JJRouterManager.handleMessage(125, 0, data != null ? data.getSdkMessage() : "");
			}

			@Override
			public void onFailed(PayResult data) {
				int sdkCode = -1;
				String sdkMessage = "";
				if (data != null) {
					sdkCode = data.getSdkCode();
					sdkMessage = data.getSdkMessage();
				}
				LogUtils.logE(TAG,"pay result-> resultCode:" + sdkCode);

				if (sdkCode == -104) {
					JJRouterManager.handleMessage(125, 202, sdkMessage);
				} else if (sdkCode == -101) {
					JJRouterManager.handleMessage(125, 201, sdkMessage);
				} else {
					handleChannelDoPayErrorCode(sdkCode, sdkMessage);
				}
			}
		});
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject object = new JSONObject();
		try {
			object.put("isIgnore", true); // 是否忽略
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, object.toString());
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}

	private void registerPermissionHandler(final Activity activity){
		// Shows no system prompt; it only reports the current grant state of each requested
		// permission, e.g. one granted and one denied gives grantResults [0, -1] and
		// hasAllPermission false. Returning true tells the plugin the request was handled here.
		PermissionInterceptor.setPermissionRequestHandler(new IPermissionRequestHandler() {
			@Override
			public boolean requestPermission(String[] permissions, IPermissionReqListener listener) {
				boolean hasAllPermission = true;
				int[] grantResults = new int[permissions.length];
				for(int i=0;i<grantResults.length;i++){
					LogUtils.logI(TAG,"Permission name:"+permissions[i]);
					LogUtils.logI(TAG,"Permission staus:"+activity.checkSelfPermission(permissions[i]));
					grantResults[i] = activity.checkSelfPermission(permissions[i]);
					if(activity.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_DENIED){
						hasAllPermission = false;
					}
				}
				//下面的回调方法用于通知插件权限已经申请结束
				if (listener != null) {
					listener.onPermissionRequest(hasAllPermission, permissions, grantResults);
				}
				return true;
			}
		});
	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void attachBaseContext(Application app) {
		super.attachBaseContext(app);
	}

	@Override
	public void channelLogin(final Activity activity, int toutiao) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GBCommonSDK.getService(IUnionService.class).login(activity, new IAccountCallback<UserInfoResult>() {
					@Override
					public void onSuccess(UserInfoResult userInfoResult) {
						String token = userInfoResult.data.getToken();
						long userId = userInfoResult.data.getExtraData().getUserId();
						long userType = userInfoResult.data.getExtraData().getUserType();
						LogUtils.logI(TAG, "channel login success.userId:" + userId + " userType:" + userType);
						String jsonStr = GBCommonSDK.getOpenExtraInfo();
						LogUtils.logI(TAG, "jsonStr:" + jsonStr);
						if (!TextUtils.isEmpty(jsonStr)) {
							try {
								JSONObject obj = new JSONObject(jsonStr);
								uniq_id = obj.optString("uniq_id");
							} catch (JSONException e) {
								uniq_id = "";
								e.printStackTrace();
							}
							try {
								JSONObject obj = new JSONObject(jsonStr);
								video_id = obj.optString("video_id");
							} catch (JSONException e) {
								video_id = "";
								e.printStackTrace();
							}
						} else {
							uniq_id = "";
							video_id = "";
						}
						LogUtils.logI(TAG, "uniq_id:" + uniq_id + " --- " + "video_id:" + video_id);
						checkJJLogin(String.valueOf(userId), token);
					}

					@Override
					public void onFailed(UserInfoResult userInfoResult) {
						LogUtils.logI(TAG, "channelLogin failed");
						if (userInfoResult != null) {
							// Channel codes are mapped as follows: -100030 becomes 102, 101101 and
							// 201102 become 107, 201101 becomes 110, and any other code is
							// forwarded unchanged. A null result is reported as 1.
							int code = userInfoResult.code;
							String msg = userInfoResult.message;

							// 渠道错误码转换为平台错误码
							if (code == -100030) {
								JJRouterManager.handleMessage(122, 102, msg);
							} else if (code == 101101) {
								JJRouterManager.handleMessage(122, 107, msg);
							} else if (code == 201101) {
								JJRouterManager.handleMessage(122, 110, msg);
							} else if (code == 201102) {
								JJRouterManager.handleMessage(122, 107, msg);
							} else {
								JJRouterManager.handleMessage(122, code, msg);
							}
						} else {
							JJRouterManager.handleMessage(122, 1, "userinfo is null");
						}
					}
				});
				// 设置全局登出回调
				GBCommonSDK.getService(IUnionService.class).setLogoutCallback(logoutCallbackForFloat);
			}
		});

	}


	@Override
	public void exit(Activity activity) {
		// No channel exit dialog is shown; 129 is reported at once with code 2.
		JJRouterManager.handleMessage(129, 2, "");
	}

	/**
	 * @return 渠道sdk是否支持的功能
	 */
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		boolean isSupport = false;
		switch (type) {
			case SUPPORT_LOGOUT:
                return true;
			default:
				isSupport = false;
				break;
		}
		return isSupport;
	}


	// 渠道sdk获取游戏在线时长
	@Override
	public void getGameOnlineTime(Activity activity) {

		// Always reports 133 with 321, without calling the channel.
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
}
