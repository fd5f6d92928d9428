/*
 * Connects an online game-platform SDK (MetaApi) to the channel framework. initInApplication
 * checks the appKey and cpId config and reports 120, and initInSplashActivity starts SDK init,
 * which reports 121. onCreate reads the partner and product ids from manifest meta-data.
 * channelLogin logs out the core account, logs in through the SDK, then trades the SDK uid and
 * session id for a core partner login; its result arrives on callback 10104 and goes out as 122.
 * doPay places a core order carrying the saved uid and session, waits on callback 10152, then
 * opens SDK payment and reports 125. initFlag and initProcessing come from the base class and gate
 * login, pay, exit and real-name auth.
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

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.common.MetaGameHelper;
import com.meta.android.mpg.common.callback.OnExitCallback;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannel233 extends TKChannelAbstract {
	
	private static final String TAG = "TK_OnlineChannel233";
	/**
	 * Stays 0 until onCreate reads meta-data. If the key is missing, the value it already has is
	 * kept.
	 */
	private int partnerId;
	private int productId;
	/**
	 * Set by a successful SDK login and sent again with every order as cpUid and cpSid.
	 */
	private String metaUid;
	private String metaSid;
	/**
	 * Taken from the channel config and needed by initMetaSdk in init233.
	 */
	private String appKey;
	private String cpId;
	
	
	/**
	 * Registered only after SDK init succeeds and removed in exit. An account change reports 122
	 * with code 101 so the game logs in again.
	 */
	private AccountChangedListener mAccountChangedListener = new AccountChangedListener() {

		@Override
		public void onAccountChanged(UserInfo userInfo) {
			LogUtils.logI(TAG, "账号变更通知="+userInfo);
			//账号变更，需要重新登录
			handleLoginFlag(122, 101, "need relogin");
		}

		@Override
		public void onAccountLogout() {
			//渠道账号退出时同步登出jj账号
			jjCoreMgr.logout(0);
			LogUtils.logI(TAG, "账号退出");
		}
	};
	
	
	@Override
	public void initInApplication(Application application,
			String strChannelConfig) {
		super.initInApplication(application, strChannelConfig);

		upLoadMsgTag = TAG;
		LogUtils.logI(TAG, "233 SDK Version: 3.2.3");

		appKey = JSONUtils.getString(strChannelConfig, "appKey", null);
		cpId = JSONUtils.getString(strChannelConfig, "cpId", null);

		// A missing value reports 120 with code 5. Passing this check reports success, but the SDK
		// itself is only started later, in init233.
		if(StringUtils.isEmptyString(appKey)|| StringUtils.isEmptyString(cpId)) {
			JJRouterManager.handleMessage(120, 5, "param error");
			return;
		}
		handleCommonCallBack(120, 0, "");
	}


	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		// The SDK init takes an Activity, so it runs here rather than at application start.
		init233(activity);
	}

	private void init233(Activity act) {
		// While an init is already under way, it reports 121 with code 1 instead of starting a
		// second one.
		if (initProcessing.get()) {
			handleCommonCallBack(121, 1, "init is process");
			return;
		}
		MetaApi.initMetaSdk(act, appKey, cpId, new InitCallback() {
			@Override
			public void onInitializeSuccess() {
				handleInitFlag(121, 0, "init success");
				// The account listener is attached only after a successful init.
				MetaApi.registerAccountChangedListener(mAccountChangedListener);
			}

			@Override
			public void onInitializeFail(int errCode, String errMsg) {
				handleInitFlag(121, 1,"init failed");
			}
		});
	}
	
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		// The meta-data Bundle's getInt takes the current field value as its default.
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
	}
	
	@Override
	public void channelLogin(final Activity activity,final int loginOrder) {
		uploadMsgToServer("channelLogin","tk_channel_login","call channelLogin. initFlag:"+ initFlag.get(),0);
		// The whole login runs on the UI thread, since the SDK login opens its own screen.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clears any core session first, so a failed or interrupted channel login leaves
				// the core account logged out.
				jjCoreMgr.logout(0);

				// When the SDK is not ready, it starts init and at once reports 122 with code 2;
				// the caller has to call channelLogin again later.
				if (!initFlag.get()) {
					init233(activity);
					handleLoginFlag(122, 2, "not init before channelLogin");
					return;
				}

				MetaApi.login(activity, new LoginResultCallback() {
					@Override
					public void loginSuccess(UserInfo userInfo) {
						LogUtils.logI(TAG, "channel login success.");
						metaUid = userInfo.uid;
						metaSid = userInfo.sid;
						checkJJLogin(metaUid, metaSid);
					}

					@Override
					public void loginFail(int code, String msg) {
						LogUtils.logI(TAG, "channel login error. code:"+code +" msg:"+msg);
						// Code 19 reports 110, and codes 14, 18 and 20 fall through to 107. Every
						// other code goes to handleChannelLoginErrorCode.
						switch (code) {
							// 14、18、20 均按封禁处理
							case 14:
							case 18:
							case 20:
								break;
							case 19:
								handleLoginFlag(122, 110, "need real name");
								return;
							default:
								handleChannelLoginErrorCode(code, msg);
								return;
						}
						handleLoginFlag(122, 107, "login fail blacklist");
					}
				});

			}
		});
	}
	
	
	private void checkJJLogin( String uid, String sessionId )
	{
		uploadMsgToServer("channelLogin","tk_channel_login","channel login success",0);
		String logParam = getParamForPartnerLogin(uid, sessionId);

		LogUtils.logI(TAG, "loginParams for PartnerUserID:"+uid);
		
		// A zero return means the core accepted the request and the result comes on the one-shot
		// callback 10104. A non-zero return is handled at once as a sync error.
		int iRet = jjCoreMgr.loginWithPartnerUser(logParam);		
		if( iRet == 0 )
		{
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String jjCallBack) {
					LogUtils.logI(TAG, "errCode:"+errCode+" result:"+jjCallBack);
					// 1 和 1306 统一按 105 回调
                    if (errCode == 1 || errCode == 1306) {
                        // For example 1306 reaches the caller as 122 with code 105. Any other
                        // code, 0 included, is passed through unchanged.
                        errCode = 105;
					}
					handleLoginFlag(122, errCode,jjCallBack);
				}
			}, true);
		}
		else 
		 {
			handlerJJLoginSyncError(TAG,iRet);
		}
	}	
	
	
	// 组装 LoginWithPartnerUser 所需的 Json 参数
	private String getParamForPartnerLogin( String uid, String sessionId )
	{
		// Only PartnerUserID, PartnerID, ProductID and SessionID carry values. Every other key is
		// still sent, as an empty string, 0, or true for IsSPA.
		JSONObject extraTransport = new JSONObject();
		try 
		{
			  extraTransport.put("PartnerUserID", uid);
			  extraTransport.put("PartnerID", partnerId);
			  extraTransport.put("ProductID", productId);
			  extraTransport.put("SessionID", sessionId);
			  extraTransport.put("Timestamp", "");
			  extraTransport.put("MD5", "");
			  extraTransport.put("OpenID", "");
			  extraTransport.put("Nickname", "");
			  extraTransport.put("LoginName", "");
			  extraTransport.put("Password", "");
			  extraTransport.put("SMSCheckCode", "");
			  extraTransport.put("SMSLongCode", "");
			  extraTransport.put("SMSAccID", 0);
			  extraTransport.put("dwParam1", 0);
			  extraTransport.put("dwParam2", 0);
			  extraTransport.put("strParam1", "");
			  extraTransport.put("strParam2", "");
			  extraTransport.put("IsSPA", true);
		} 
		catch (JSONException e) 
		{	
			e.printStackTrace();
		}
		 return extraTransport.toString();
	}
	
	
	
	/*
	 * 上传角色信息
	 */
	@Override
	public void uploadUserInfo( String param )
	{
		// Adds nothing to the base behaviour.
		super.uploadUserInfo( param );
	}
	
	
	@Override
	public void logout( Activity activity )
	{
        super.logout(activity);
       // After the base logout it reports 128 with code 231.
       JJRouterManager.handleMessage(128, 231, "");
	}
	
	@Override
	public void doPay(final Activity activity, String strOrderIDInfo)
	{
		// The filled order params get partner pay type 2 before the user info is appended.
		String placeOrderParam = appendPartnerPayType(fillPayParams(strOrderIDInfo), 2);

		JSONObject extendParams = new JSONObject();
		try {
            // Uses the uid and session from the last SDK login, so this expects channelLogin to
            // have succeeded.
            extendParams.put("cpUid", metaUid);
            extendParams.put("cpSid", metaSid);
            extendParams.put("payType", 0);
            extendParams.put("voucherId", "0");
            extendParams.put("cpExtra", "JJ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logI(TAG, "placeOrderParam:"+placeOrderParam);

        placeOrderParam = appendPartnerUserInfoParam(placeOrderParam,extendParams.toString());
		
		int iRet = jjCoreMgr.payOrderForVirtualGoods(placeOrderParam, 6);

		if( iRet == 0 )
		{
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String param) {

					if( errCode == 0 )
					{
						// The PayInfo string is split on & and = into the keys the private doPay
						// reads: cpOrderId, productCode, productName, payAmount, productCount and
						// cpExtra.
						String payParam = JSONUtils.getString(param, "PayInfo", "");
						LogUtils.logI(TAG, "jj pay return payInfo:"+ payParam);

						Map<String, String> payParams = SimpleCmdUtils.parseParams(payParam, "&", "=");
                        doPay(activity, payParams );
					}
					else 
					{
						handleDoPayErrorCode(errCode,param);					
					}
				}
			}, true);
		}
		else
		{
			// A synchronous order failure is turned into the common error code and reported as
			// 125.
			handleDoPayFlag(125, ParseUtils.parseCommonErrorCode(iRet), "");
		}
	}

	private void doPay(final Activity activity, Map<String, String> payParams){
        try {
            // payAmount and productCount must parse as int. A missing or non-numeric value throws,
            // which the catch below reports as 125 with code 1. cpExtra "JJ" becomes "extra_JJ",
            // and a missing cpExtra becomes "extra_null".
            PayInfo payInfo = new PayInfo.Builder()
                    .setCpOrderId(payParams.get("cpOrderId"))
                    .setProductCode(payParams.get("productCode"))
                    .setProductName(payParams.get("productName"))
                    .setPrice(Integer.parseInt(payParams.get("payAmount")))
                    .setProductCount(Integer.parseInt(payParams.get("productCount")))
                    .setCpExtra(String.format("extra_%s", payParams.get("cpExtra"))).build();
            // The init check comes after PayInfo is built, so bad parameters report code 1 even
            // when the SDK is not ready.
            if(!initFlag.get()) {
                handleDoPayFlag(125, 2, "233 sdk unInit");
                return;
            }
            MetaApi.pay(activity, payInfo, new PayResultCallback() {
                @Override
                public void onPayResult(int resultCode, String msg) {
                    LogUtils.logI(TAG, "渠道支付返回-> resultCode:"+resultCode +" msg:"+msg);
                    // Result 0 reports success and result 10 reports 202. Any other result goes to
                    // handleChannelDoPayErrorCode.
                    switch (resultCode) {
						case 0:
							handleDoPayFlag(125, 0, msg);
							break;
						case 10:
							handleDoPayFlag(125, 202, msg);
							break;
						default:
							handleChannelDoPayErrorCode(resultCode, msg);
							break;
					}
                }
            });

        }catch (Exception e) {
            LogUtils.logI(TAG, e.getMessage());
            handleDoPayFlag(125, 1, "Exception happened.");
        }
    }

	// 退出游戏
	@Override
	public void exit( final Activity activity )
	{
		LogUtils.logI(TAG, "exit is called");
		// Without init it reports 129 with code 2 and shows no exit dialog.
		if (!initFlag.get()) {
			//需要初始化
			JJRouterManager.handleMessage(129, 2, "");
			return;
		}
		MetaApi.exitGame(activity, new OnExitCallback() {
			@Override
			public void exitGame() {
				LogUtils.logE(TAG, "exitGame");
				// initFlag is checked again when the callback runs. Only then does it remove the
				// account listener and end the game process, but 129 with code 0 is sent either
				// way.
				if (initFlag.get()) {
					MetaApi.unregisterAccountChangedListener(mAccountChangedListener);
					MetaGameHelper.exitGameProcess(activity);
				}
				JJRouterManager.handleMessage(129, 0, "");
			}
		});
	}

	@Override
	public boolean isSupport( TKChannelSupportTypeEnum etype )
	{

		// Only SUPPORT_EXIT_UI returns true. Every listed case, and any other, falls to false.
		boolean result = false;
		switch (etype)
		{
			case SUPPORT_EXIT_UI:
				result = true;
				break;
            case SUPPORT_SWITCHACCOUNT:
			case SUPPORT_INIT:
			case SUPPORT_LOGIN:
			case SUPPORT_GETRELOGIN:
			case SUPPORT_ONPAUSE:
			case SUPPORT_ONRESUME:
			case SUPPORT_RESTART:
			case SUPPORT_ONNEWINTENT:
			case SUPPORT_ONDESTROY:
			case SUPPORT_ON_ACTIVITY_RESULT:
			case SUPPORT_UPLOAD_ROLEINFO:
			case SUPPORT_PAY:
			case SUPPORT_ACTIVITY_FINISH:
			default:
				result = false;
				break;
		}
		return result;
	}

	@Override
	public void getRealNameInfo(Activity act) {
		// The SDK is never asked. It always reports 130 with {"isIgnore":true}.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("isIgnore", true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		JJRouterManager.handleMessage(130, 0, jsonObject.toString());
	}

	@Override
	public void authRealName(Activity act) {
		if (!initFlag.get()) {
			JJRouterManager.handleMessage(132, 1,"auth realInfo failed!");
			return;
		}
		MetaApi.showMetaRealNameActivity(act, new RealNameAuthenticationCallback() {
			@Override
			public void realNameAuthenticationResult(RealNameResult realNameResult) {
				LogUtils.logI(TAG, realNameResult.toString());
				LogUtils.logI(TAG, "authenticateID result->ret:"+realNameResult.getReturnCode() + " data:"+realNameResult.getReturnMsg());
				// Return codes 200 and 500 both count as success. Any other code reports 132 with
				// code 1.
				if ((200 == realNameResult.getReturnCode() ||
						500 == realNameResult.getReturnCode())) {
					JJRouterManager.handleMessage(132, 0, "auth realname success!");
				} else {
					JJRouterManager.handleMessage(132, 1,"auth realInfo failed!");
				}
			}
		});
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always reports 133 with code 321, without calling the SDK.
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

}
