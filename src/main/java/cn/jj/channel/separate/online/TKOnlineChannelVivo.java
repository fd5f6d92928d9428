/*
 * Connects the vivo union SDK to the JJ core for login, role reporting, payment, missed-order
 * completion and exit. Splash init agrees to privacy once and registers the account and
 * missed-order handlers. A vivo login then runs a callback chain: channel info, then real-name
 * info, then a JJ partner login. Payment places a JJ order first, waits for router callback 10152,
 * turns its PayInfo into a map and launches vivo payV2. The activity field is set only by
 * channelLogin and doPay, and the login chain reads it to fetch real-name info and to report the
 * login result.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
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

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vivo联运渠道对接器
 */
public class TKOnlineChannelVivo extends TKChannelAbstract {

	private static final String TAG = "TK_OnlineChannelVv";
	
	/**
	 * Set on each vivo login. It is used to query missed orders and is passed as the ext uid of
	 * every payment, so a payment before login sends an empty uid.
	 */
	private String vivoOpenID = "";
	
	/**
	 * Stays null until channelLogin or doPay runs. While null, real-name lookup is skipped and
	 * dwParam2 becomes 0.
	 */
	private Activity activity = null;

	private Context context;

	/**
	 * Read from application meta-data in onCreate. The current value (0 at first) is the fallback
	 * when the key is absent.
	 */
	private int partnerId;

	private int productId;

	private VivoRoleInfo vivoRoleInfo = null;

	/**
	 * Read from the "channel" init param, or -1 when missing. Only the value 130 picks the second
	 * pay id pair in doPay.
	 */
	private static int channelType;

	public void initInApplication(Application gameApplication, String params) {
		super.initInApplication(gameApplication, params);// 不能漏
		context = gameApplication;
		LogUtils.logI(TAG, "json:" + params);
		// For example, params {"channel":130} give 130, and {} gives -1.
		channelType = JSONUtils.getInt(params, "channel", -1);
		Log.i(TAG, "vivo sdk version: V4.7.8.0");
		upLoadMsgTag = TAG;
		JJRouterManager.handleMessage(120, 0, "");
	}

	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);// 不能漏
		
		// initFlag makes onPrivacyAgreed run only once across repeated splash inits. The two
		// registrations below still run on every call.
		if (!initFlag.get()) {
		    initFlag.set(true);
		    LogUtils.logI(TAG,"privacyAgree is called");
		    long start = System.currentTimeMillis();
			VivoUnionSDK.onPrivacyAgreed(activity);
			long costTime = System.currentTimeMillis() - start;
		    LogUtils.logI(TAG,"vivo sdk privacy agree costTime:" + costTime);
		}
		VivoUnionSDK.registerMissOrderEventHandler(activity, mMissOrderEventHandler);
		VivoUnionSDK.registerAccountCallback(activity, vivoAccountCallBack);
		JJRouterManager.handleMessage(121, 0, "");
	}
	
	/**
	 * The vivo SDK passes an untyped List here. checkOrder reports every entry's transaction
	 * number as complete.
	 */
	private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List orderResultInfos) {
            Log.i(TAG, "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            checkOrder(orderResultInfos);//补单发货
        }
    };

	VivoAccountCallback vivoAccountCallBack = new VivoAccountCallback() {

        @Override
        public void onVivoAccountLogin(
                String userName, final String openID, final String authToken) {
			// Stored before queryMissOrderResult so that missed orders are looked up for the
			// account that just logged in.
			vivoOpenID = openID;
			uploadMsgToServer("onVivoAccountLogin", "tk_channel_login",
					"onVivoAccountLogin userName:"+userName+",openID:"+openID, 0);
			VivoUnionSDK.queryMissOrderResult(vivoOpenID);
			VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
				@Override
				public void onReadResult(final String channelInfo) {
					uploadMsgToServer("onVivoAccountLogin", "tk_channel_login",
							"VivoUnionSDK.getChannelInfo onReadResult channelInfo="+channelInfo, 0);
					// The channel info is wrapped as {"channelInfo": ...}, and this JSON becomes
					// strParam1 of the partner login.
					final String extraParams = JSONUtils.createJSONString("channelInfo",channelInfo);
					if(activity != null) {
						VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
							@Override
							public void onGetRealNameInfoSucc(boolean isRealName, int age) {
								uploadMsgToServer("onVivoAccountLogin", "tk_channel_login",
										"getRealNameInfo success! isRealName=" + isRealName+",age="+age, 0);
								// 1: 未实名；2: 已实名且成年；3: 已实名但未满18岁
								int realname = isRealName?(age<18?3:2):1;
								checkJJLogin(authToken, vivoOpenID, realname, extraParams);
							}

							@Override
							public void onGetRealNameInfoFailed() {
								uploadMsgToServer("onVivoAccountLogin", "tk_channel_login",
										"getRealNameInfo failed!", 0);
								checkJJLogin(authToken, vivoOpenID, 0, extraParams);
							}
						});
					}else {
						uploadMsgToServer("onVivoAccountLogin", "tk_channel_login",
								"getRealNameInfo stop because activity is null", 0);
						checkJJLogin(authToken, vivoOpenID, 0, extraParams);
					}
				}
			});

        }

        @Override
        public void onVivoAccountLogout(int errorMsg) {
            // Logout and cancel both go through handleLoginFlag on message 122, with codes 101 and
            // 102.
            handleLoginFlag(122, 101, "need relogin");
        }

        @Override
        public void onVivoAccountLoginCancel() {
            handleLoginFlag(122, 102, "user login cancel");
        }
    };
	
	/**
	 * Collects the transNo of each entry and reports them together. A null or empty list does
	 * nothing.
	 */
	public void checkOrder(List<OrderResultInfo> orderResultInfos) {
	    if (null != orderResultInfos && !orderResultInfos.isEmpty()) {
            List<String> transNos = new ArrayList<String>();
            for (int i = 0; i < orderResultInfos.size(); i++) {
                transNos.add(orderResultInfos.get(i).getTransNo());
            }
            VivoUnionSDK.reportOrderComplete(transNos);
	    }
	}

	@Override
	public void channelLogin(final Activity activity, int loginType) {
		// Keeps the activity for the asynchronous login callbacks, which need it for real-name
		// lookup and login reporting.
		this.activity = activity;// 不能漏
		// Logs the JJ core out before starting the vivo login, so the partner login that follows
		// begins without a prior core session.
		jjCoreMgr.logout(0);
		uploadMsgToServer("channelLogin", "tk_channel_login",
				"call vivo login. initFlag:"+initFlag.get(), 0);
		VivoUnionSDK.login(activity);
		Log.i(TAG, "login do vivo login end");
	}

	public void uploadUserInfo(String param) {
		// param must be a JSON object. Any parse failure lands in the catch and reports message
		// 126 with code 1.
		try {
			JSONObject extraParams = new JSONObject(param);
			String roleId = extraParams.optString("roleId", "");
			String roleLevel = extraParams.optString("roleLevel", "");
			String roleName = extraParams.optString("roleName", "");
			String serverId = extraParams.optString("areaId", "");
			String serverName = extraParams.optString("areaName", "");
			// All five fields must be non-empty. areaId and areaName become the vivo server id and
			// server name. If any field is missing, the role is not reported and 126 goes out with
			// code 5.
			if(!StringUtils.isEmptyString(roleId)
				&& !StringUtils.isEmptyString(roleLevel)
				&& !StringUtils.isEmptyString(roleName)
				&& !StringUtils.isEmptyString(serverId)
				&& !StringUtils.isEmptyString(serverName)){
				vivoRoleInfo = new VivoRoleInfo(roleId,roleLevel,roleName,serverId,serverName);
				VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
				handleCommonCallBack(126, 0, "上传角色信息成功");
			}else{
				Log.i(TAG, "uploadUserInfo userInfo failed!");
				JJRouterManager.handleMessage(126, 5,"");
			}
		} catch (Exception e) {
			handleCommonCallBack(126, 1, "上传角色信息失败." + e.getMessage());
		}
	}
    
    @Override
    public void doPay(final Activity activity, String payParams) {
        this.activity = activity;//不能漏
        String placeOrderParams = fillPayParams(payParams);
        String newPayParams = "";
        // A channelType of 130 uses 544, and every other value (including -1) uses 542. Both use
        // 1002.
        if (channelType != 130) {
            LogUtils.logI(TAG, "do pay channel: vivo");
            newPayParams = combineDoPayJSON(placeOrderParams, 542, 1002);
        } else {
            LogUtils.logI(TAG, "do pay channel: vivo ad");
            newPayParams = combineDoPayJSON(placeOrderParams, 544, 1002);
        }
        LogUtils.logI(TAG, "placeOrderParam:" + newPayParams);
        // A return of 0 means the order request was sent, and the outcome arrives through callback
        // 10152. Any other value is handled synchronously as an error.
        int ret = jjCoreMgr.payOrderForVirtualGoods(newPayParams, 1,100202);
        if (ret == 0) {
            JJRouterManager.addCallback(10152, new IGeneralCallback() {
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        String payInfo = JSONUtils.getString(result, "PayInfo", "");
                        // PayInfo is a query-style string. For example, "appId=1&orderAmount=600"
                        // becomes {appId=1, orderAmount=600}.
                        Map<String, String> payParamsMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, payParamsMap);
                    } else {
                        handleDoPayErrorCode(errCode, result);
                    }
                }
            }, true);
        } else {
            handlerJJPaySyncError(TAG, ret);
        }
    }

	/**
	 * 拉起支付sdk
	 * @param activity
	 * @param payParamsMap 参数包括：
	 * 	productName: 商品名称 
	 * 	productDesc: 商品描述 
	 * 	orderAmount: 交易金额
	 * 	vivoSignature: 上传订单返回的签名
	 * 	appId: appId
	 * 	cpOrderNumber: 上传订单返回的订单号
	 * 	extInfo: cp扩展信息
	 * 	notifyUrl: cp交易的回调地址
	 */
	protected void doPay(final Activity activity, Map<String, String> payParamsMap){
		// Keys missing from the map reach the builder as null. cpOrderNumber is used as the CP
		// order number.
		Log.i(TAG, "vivo do pay start");
		final String productName = payParamsMap.get("productName");
		final String productDesc = payParamsMap.get("productDesc");
		final String orderAmount = payParamsMap.get("orderAmount");
		final String vivoSignature = payParamsMap.get("vivoSignature");
		final String appId = payParamsMap.get("appId");
		final String transNo = payParamsMap.get("cpOrderNumber");
		String extInfo = payParamsMap.get("extInfo");
		String notifyUrl = payParamsMap.get("notifyUrl");
		Log.i(TAG, "doPay extractParam result, productName:" + productName
				+ ", productDes:" + productDesc
				+ ", orderAmount:" + orderAmount
				+ ", vivoSignature:" + vivoSignature
				+ ", appId:" + appId
				+ ", transNo:" + transNo
				+ ",vivoOpenID:"+vivoOpenID);
		VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
		builder.setAppId(appId)
					   .setCpOrderNo(transNo)
					   .setProductName(productName)
					   .setProductDesc(productDesc)
					   .setOrderAmount(orderAmount)
					   .setVivoSignature(vivoSignature)
					   .setExtUid(vivoOpenID)
					   .setNotifyUrl(notifyUrl)
					   .setExtInfo(extInfo);
		VivoPayInfo payInfo = builder.build();
		LogUtils.logI(TAG, "vivo union sdk payV2:" + payInfo.toString());
        VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback(){
            @Override
            public void onVivoPayResult(int errCode, OrderResultInfo orderResultInfo) {
                // Only code 0 reports the order complete, and only when the SDK returned a
                // non-empty transNo. Codes -1 and -100 map to 202 and 204, and any other code goes
                // to handleChannelDoPayErrorCode.
                if (errCode == 0) {
                    JJRouterManager.handleMessage(125, 0, "");
                    String transNo = orderResultInfo.getTransNo();
                    if(StringUtils.isEmptyString(transNo)) {
                        return;
                    }
                    List<String> transNos = new ArrayList<String>();
                    transNos.add(transNo);
                    VivoUnionSDK.reportOrderComplete(transNos,false);
                } else if (errCode == -1) {
                    JJRouterManager.handleMessage(125, 202, "");
                } else if (errCode == -100) {
                    JJRouterManager.handleMessage(125, 204, "");
                } else {
                    handleChannelDoPayErrorCode(errCode, "支付失败");
                }
            }
		});
	}
	
	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate is called");
		super.onCreate(activity);
		// Meta-data ints are read on each onCreate and then used by getParamForPartnerLogin, so
		// onCreate has to precede login.
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		this.partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		this.productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
	}

    /**
     * sessionID carries the vivo auth token and partnerUserID the open id. The real-name code and
     * channel-info JSON go to dwParam2 and strParam1.
     */
    private void checkJJLogin(final String sessionID, String partnerUserID,
		int dwParam2, final String strParam1) {
		String loginParams = getParamForPartnerLogin(sessionID,
				partnerUserID, dwParam2, strParam1);
		Log.i(TAG, "loginParams:" + loginParams);
		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (ret == 0) {
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int arg0, String arg1) {
					Log.i(TAG, "errCode:" + arg0 + " result:" + arg1);
					// Code 1 from the core is turned into 105 before forwarding. Code 0 also
					// reports success to vivo when an activity is known. Every code ends in
					// handleLoginFlag on 122.
					if (arg0 == 1) {
						arg0 = 105;
					}
					if (arg0 == 0) {
						if(activity != null){
							LogUtils.logI(TAG, "report login result");
							VivoUnionSDK.reportLoginResult(activity, "0", "");
						}
					}
					handleLoginFlag(122, arg0, arg1);
				}
			}, true);
		} else {
			handlerJJLoginSyncError(TAG, ret);
		}

	}

	/**
	 * 组包
	 * @param sessionID
	 * @param partnerUserId
	 * @param realname
	 * @param channelInfo
	 * @return
	 */
	private String getParamForPartnerLogin(String sessionID,
			String partnerUserId, int realname, String channelInfo) {
		// Fields other than the partner user, ids, session, real-name code and channel info are
		// sent blank or 0. A JSONException is only printed, and whatever was put so far is
		// returned.
		JSONObject data = new JSONObject();
		try {
			data.put("PartnerUserID", partnerUserId);
			data.put("PartnerID", partnerId);
			data.put("ProductID", productId);
			data.put("SessionID", sessionID);
			data.put("Timestamp", "");
			data.put("MD5", "");
			data.put("OpenID", "");
			data.put("Nickname", "");
			data.put("LoginName", "");
			data.put("Password", "");
			data.put("SMSCheckCode", "");
			data.put("SMSLongCode", "");
			data.put("SMSAccID", 0);
			data.put("dwParam1", 0);
			data.put("dwParam2", realname);
			data.put("strParam1", channelInfo);
			data.put("strParam2", "");
			data.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);// 不能漏
		// The base logout runs first, and then message 128 is sent with code 231.
		JJRouterManager.handleMessage(128, 231, "");
	}
	
	@Override
	public void getRealNameInfo(Activity activity) {
		// vivo is not queried here. The reply is always code 0 with {"isIgnore":true}.
		JSONObject data = new JSONObject();
		try {
			data.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, data.toString());
	}
	
	public void authRealName(Activity activity) {
	    super.authRealName(activity);
	    JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
	}
	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Only SUPPORT_EXIT_UI is reported as supported, matching exit showing the vivo exit
		// dialog.
		switch (type) {
			case SUPPORT_EXIT_UI:
				return true;
		}
		return false;
	}

	@Override
	public void exit(Activity activity) {
		// A confirm reports 129 with code 0, and a cancel reports 129 with code 1.
		VivoUnionSDK.exit(activity, new VivoExitCallback() {

			@Override
			public void onExitConfirm() {
				LogUtils.logI(TAG, "exit success");
				JJRouterManager.handleMessage(129, 0, "");
			}

			@Override
			public void onExitCancel() {
				LogUtils.logI(TAG, "exit cancel");
				JJRouterManager.handleMessage(129, 1, "");
			}
		});
	}
	
	@Override
	public void getGameOnlineTime(Activity activity) {
	    // Always answers 133 with code 321, because online time is not available from this
	    // channel.
	    JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}
}
