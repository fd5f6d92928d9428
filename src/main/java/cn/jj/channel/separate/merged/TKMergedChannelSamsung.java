/*
 * Adapts the Samsung channel SDK (IAppPay and SamsungNoticeSdk) to the TKChannelAbstract lifecycle
 * and reports results to the router through JJRouterManager.handleMessage as a message id plus a
 * result code. Initialization takes two steps: initInApplication stores the init JSON, and
 * initInSplashActivity reads appId and acId from it to call IAppPay.init. Login is a chain of
 * asynchronous calls: the core manager fetches partner login params, the SDK login runs with them,
 * and its sign value goes back to the core for a partner login whose response fills the account id
 * and real-name status. Payment places an order through the core, then hands the returned PayInfo
 * and the saved loginParam to IAppPay.startPay, so it relies on an earlier successful login.
 */
package cn.jj.channel.separate.merged;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ConfigUtils;
import cn.jj.unioncore.utils.ParseUtils;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;
import com.samsung.sdk.main.IAppPay;
import com.samsung.sdk.notice.SamsungNoticeSdk;
import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelSamsung extends TKChannelAbstract {
	/**
	 * @brief 日志Tag
	 */
	final private static String TAG = "TK_MergedChannelSamsung";

	final private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSFNeULyWcIBSq0jHDuF1lNq0bHs03O0QcNysG0Q5eWkpFj+QTyIcPqzxKyJGlFuLHXYM26zMM/YPUlHwZtLpRM/BqQONwoXFheArnaNMe6UhwOJFyr6Tkno5BwpQ7jrCW2TiXsdz6PgS+m8ku0un17rae15flZs4AUmFUBFXf3QIDAQAB";
	/**
	 * UserID from a successful partner login, defaulting to "0" if the key is absent; doPay
	 * appends it to the order params, so it stays empty until login completes.
	 */
	private String ucAccountID;
	private int partnerId;
	private int productId;
	private int siteId;
	private String appID_SamSung;
	/**
	 * Kept from initInApplication and parsed by initInSplashActivity, so initInApplication must
	 * run first.
	 */
	private String initJsonStr;
	/**
	 * The loginParams string from the core's partner-login-param reply, reused for
	 * IAppPay.startLogin, the login notice and IAppPay.startPay.
	 */
	private String loginParam;
	/**
	 * CMFlag from the partner login response, -1 until then; getRealNameInfo maps 1, 2 and 3 to
	 * its results and any other value to code 1.
	 */
	private int realInfoStatus;

	public TKMergedChannelSamsung() {
		super();
		ucAccountID = "";
		partnerId = 0;
		productId = 0;
		siteId = 0;
		appID_SamSung = "";
		initJsonStr = "";
		loginParam = "";
		realInfoStatus = -1;
	}

	@Override
	public void initInApplication(Application app, String initJsonStr) {
		super.initInApplication(app, initJsonStr);
		this.initJsonStr = initJsonStr;
		JJRouterManager.handleMessage(120, 0, "");
	}

	/**
	 * 初始化SDK。
	 */
	@Override
	public void initInSplashActivity(final Activity activity) {
		super.initInSplashActivity(activity);
		this.appID_SamSung = JSONUtils.getString(this.initJsonStr, "appId", "");
		// acId falls back to "999" when missing, while a missing appId stops init with code 5.
		String servicerID = JSONUtils.getString(this.initJsonStr, "acId", "999");
		if (StringUtils.isEmptyString(this.appID_SamSung)) {
			LogUtils.logI(TAG, "init param is empty!");
			JJRouterManager.handleMessage(121, 5, "");
			return;
		}

		// 横屏传0，竖屏传1
		IAppPay.init(activity, ConfigUtils.getLandscape(activity) ? 0 : 1, this.appID_SamSung, servicerID);
		JJRouterManager.handleMessage(121, 0, "");
		return;
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		// Site, partner and product ids come from the manifest meta-data; each keeps its current
		// value (0 from the constructor) when its key is absent.
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		
		this.siteId = bundle.getInt("cn.jj.sdk.promoteid", this.siteId);

		this.partnerId = bundle.getInt(CHANNEL_SDK_PARTNER_ID, this.partnerId);
		this.productId = bundle.getInt(CHANNEL_SDK_PRODUCT_ID, this.productId);		
		
	    // Android 6.0 獲取聯系人、sd卡讀寫以及Camera權限申請
		if(Build.VERSION.SDK_INT >= 23) {
			// The permissions not already granted are requested together in one request, with
			// request code 0.
			List<String> permissions = new ArrayList<String>();
			if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_CONTACTS);
            }
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // Skipped when all three are already granted, so no request dialog appears.
            if (!permissions.isEmpty()) {
                activity.requestPermissions(permissions.toArray(new String[0]), 0);
            }
		}
		
		return;
	}

	/**
	 * @brief 渠道登录
	 */
	@Override
	public void channelLogin(final Activity activity, int loginType) {
		// Ends any existing core session before a new partner login begins.
		jjCoreMgr.logout(0);
		LogUtils.logI(TAG, "login begain");
		// A nonzero return skips the callback and is posted as the login result after
		// ParseUtils.parseCommonErrorCode maps it; on zero the answer arrives later on router
		// callback 10137.
		int ret = jjCoreMgr.GetPartnerLoginParam(partnerId, "1.0","tag_game_srv1_0001");
		if(ret == 0){
			JJRouterManager.addCallback(10137, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errCode, String param) {
					if (errCode == 0) {
						try{
							LogUtils.logI(TAG, "getPartnerLoginParam result:" + param);
							JSONObject resp = new JSONObject(param);
							// String.valueOf turns a JSON null into the text "null", which passes
							// the empty check; a missing key throws and is caught below as code 1.
							loginParam = String.valueOf(resp.get("loginParams"));
							if(StringUtils.isEmptyString(loginParam)){
								LogUtils.logI(TAG, "getPartnerLoginParam success , but loginParam isEmpty!");
								JJRouterManager.handleMessage(122, 1, "get loginparams error");
								return;
							}else{
								loignInSamSung(activity);
							}
						}catch(Exception e){
							e.printStackTrace();
							JJRouterManager.handleMessage(122, 1, "");
						}
					}else{
						LogUtils.logI(TAG, "getPartnerLoginParam Failed!");
						JJRouterManager.handleMessage(122, 1, "");
					}
				}
			}, true);
		}else{
			JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(ret), "");
		}
		LogUtils.logI(TAG, "login do SamSung login end");
	}
	
	protected void loignInSamSung(final Activity activity){
		LogUtils.logI(TAG, "loignInSamSung begain");
		// The result comes through one of three callbacks: success moves on to the core login,
		// failure posts code 1 and cancel posts 102.
		IAppPay.startLogin(activity, loginParam,new ILoginResultCallback() {
			
			
			public void onSuccess(String signValue, Map<String, String> result) {
				LogUtils.logI(TAG, "do SamSung login Success.");
				// The notice's callback ignores its result, so the core login starts right after
				// it regardless of what the user does with the notice.
				showLoginNotice(activity);
				checkJJLogin(signValue);
			}
			
			
			public void onFaild(String errorCode, String errorMessage) {
				LogUtils.logI(TAG, "do SamSung login result: errorCode:" + errorCode + ", errorMessage:"
						+ errorMessage);
				JJRouterManager.handleMessage(122, 1, "");
			}
			
			
			public void onCanceled() {
				LogUtils.logI(TAG, "do SamSung login result: user canceled!");
				JJRouterManager.handleMessage(122, 102, "user login cancel");
			}
		});
		LogUtils.logI(TAG, "loignInSamSung end");
	}
	
	/**
	 * Second half of login: the SDK sign value is wrapped into partner-login JSON for
	 * jjCoreMgr.loginWithPartnerUser, and the reply on callback 10104 becomes the final login
	 * result.
	 */
	private void checkJJLogin(String signValue){
		String loginParams = getParamForPartnerLogin(signValue);
		LogUtils.logI(TAG, "loginParams ready");
		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if(ret == 0){
			JJRouterManager.addCallback(10104, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errCode, String resp) {
					LogUtils.logI(TAG, "errCode:"+errCode+" result:"+resp);
					int responseCode = errCode;
					// Core codes 1 and 1306 are both reported as 105 and other nonzero codes pass
					// through unchanged; on success the account id and CMFlag are stored before
					// the result is posted, so doPay and getRealNameInfo see them.
					if (errCode == 1 || errCode == 1306) {
						responseCode = 105;
					} else if (errCode == 0) {
						realInfoStatus = JSONUtils.getInt(resp, "CMFlag", -1);
						ucAccountID = JSONUtils.getString(resp, "UserID", "0");
					}
					JJRouterManager.handleMessage(122, responseCode, resp);
				}
			},  true);
		}else{
			JJRouterManager.handleMessage(122, ParseUtils.parseCommonErrorCode(ret), "");
		}
	}
	
	/**
	 * Fills in only the partner id, the product id and the SDK sign value (as SessionID); every
	 * other field is a blank string, zero, or IsSPA set to true. A JSONException is only logged,
	 * and whatever was put before it is returned.
	 */
	private String getParamForPartnerLogin(String sessionID){
		JSONObject param = new JSONObject();
		try {
			param.put("PartnerUserID", "");
			param.put("PartnerID", this.partnerId);
			param.put("ProductID", this.productId);
			param.put("SessionID", sessionID);
			param.put("Timestamp", "");
			param.put("MD5", "");
			param.put("OpenID", "");
			param.put("Nickname", "");
			param.put("LoginName", "");
			param.put("Password", "");
			param.put("SMSCheckCode", "");
			param.put("SMSLongCode", "");
			param.put("SMSAccID", 0);
			param.put("dwParam1", 0);
			param.put("dwParam2", 0);
			param.put("strParam1", "");
			param.put("strParam2", "");
			param.put("IsSPA", true);
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return param.toString();
	}
	

	/**
	 * @brief 支付
	 */
	@Override
	public void doPay(final Activity activity, String params) {
		// The order JSON is built in three passes: fillPayParams, partner pay type 2, then the
		// partner user id from login, which is still empty if login has not succeeded.
		String newPayParam = fillPayParams(params);
		newPayParam = appendPartnerPayType(newPayParam, 2);
		newPayParam = appendPartnerUserIDParam(newPayParam, ucAccountID);
		LogUtils.logI(TAG, "placeOrderParam" + newPayParam);
		// A nonzero return is posted at once under 125; on zero the order reply comes on callback
		// 10152 and its PayInfo drives innerPay.
		int prepareRet = jjCoreMgr.payOrderForVirtualGoods(newPayParam, 6);
		if (prepareRet == 0) {
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int errCode, String resp) {
					if (errCode == 0) {
						// An absent PayInfo becomes an empty string and is still passed on to
						// innerPay.
						String payInfo = JSONUtils.getString(resp, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						innerPay(activity, payInfo);
					} else {
						handleDoPayErrorCode(errCode, resp);
						return;
					}
				}
			}, true);
		} else {
			JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(prepareRet), "");
		}
	}

	private void innerPay(final Activity activity,String payInfo){
		LogUtils.logI(TAG, "doPay samsung Pay");
		// Pairs the loginParam saved at login with this order's PayInfo.
		IAppPay.startPay(activity, loginParam, payInfo,new IPayResultCallback(){
			
			
			public void onPayResult(int resultCode, String signValue, String message) {
				LogUtils.logI(TAG, "doPay samsung Pay result resultCode:"+ resultCode);
				if(StringUtils.isEmptyString(signValue)){
					LogUtils.logI(TAG, "doPay samsung Pay result signvalue is empty!");
				}else{
					LogUtils.logI(TAG, "doPay samsung Pay result signvalue :"+ signValue);
				}
				if(StringUtils.isEmptyString(message)){
					LogUtils.logI(TAG, "doPay samsung Pay result resultInfo is empty!");
				}else{
					LogUtils.logI(TAG, "doPay samsung Pay result resultInfo :"+ message);
				}
				// Maps SDK result codes to router codes: 0 to 0, 2 to 202, 4 to 203 and 2020 to
				// 201; any other code, for example 3, goes to handleChannelDoPayErrorCode with a
				// fixed failure message.
				switch(resultCode){
				case 0:
					JJRouterManager.handleMessage(125, 0, "");
					break;
				case 2:
					JJRouterManager.handleMessage(125, 202, "");
					break;
				case 4:
					JJRouterManager.handleMessage(125, 203, "");
					break;
				case 2020:
					JJRouterManager.handleMessage(125, 201, "");
					break;
				default:
					handleChannelDoPayErrorCode(resultCode, "支付失败");
				}
			}});
	}
	
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		// After the base logout it posts 231 under 128, without calling into the channel SDK.
		JJRouterManager.handleMessage(128, 231, "");
	}
	
	@Override
	public void getRealNameInfo(Activity activity) {
		JSONObject realinfoobj = new JSONObject();

		try {
			// Both flags are set before the switch, so cases 2 and 3 return them along with
			// isAdult and an age of -1; case 1 and the default send no JSON.
			realinfoobj.put("isIgnore", false);
			realinfoobj.put("backOnlineTime", false);
			switch(realInfoStatus) {
			case 1:// 未认证
				JJRouterManager.handleMessage(130, 301, "need auth realname first!");
				break;
			case 2:// 未满18
				realinfoobj.put("isAdult", false);
				realinfoobj.put("age", -1);
				JJRouterManager.handleMessage(130, 0, realinfoobj.toString());
				break;
			case 3:// 成年
				realinfoobj.put("isAdult", true);
				realinfoobj.put("age",  -1);
				JJRouterManager.handleMessage(130, 0, realinfoobj.toString());
				break;
			default:
				JJRouterManager.handleMessage(130, 1, "");
				break;
			}
		} catch (Exception e){
			e.printStackTrace();
			JJRouterManager.handleMessage(130, 1, "");
		}
	}

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		// Always reports 311 after the base call, whatever the state.
		JJRouterManager.handleMessage(132, 311, "channel donot support auth real name!");
		return;
	}
	
	private void showLoginNotice(Activity activity){
		// Passes appID_SamSung from init and loginParam from login, so both must be set first; the
		// callback does nothing with its code.
		SamsungNoticeSdk.showLoginNotice(activity, appID_SamSung, loginParam, new SamsungNoticeLoginCallback() {
			
			@Override
			public void noticeLoginCallBack(int code, String msg) {
				
			}
		});
	}
	
	private void showQuitNotice(Activity activity){
		SamsungNoticeSdk.showQuitNotice(activity, new SamsungNoticeQuitCallback() {

	        @Override
	        public void noticeQuitCallBack(int code, String msg) {

	            // 仅code为1时回调1，其余情况均回调0
	            switch (code) {
	                case -2:
	                    JJRouterManager.handleMessage(129, 0, "");
	                    break;
	                case 1:
	                	JJRouterManager.handleMessage(129, 1, "");
	                    break;
	                case 2:
	                	JJRouterManager.handleMessage(129, 0, "");
	                    break;
	                default:
	                	JJRouterManager.handleMessage(129, 0, "");
	                    break;
	            }
	        }
	    });
	}
	
	@Override
	public void exit(Activity activity) {
		// Exit goes straight to the quit notice, and its callback posts the outcome under 129.
		showQuitNotice(activity);
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always answers 321 under 133 with no SDK call.
		JJRouterManager.handleMessage(133, 321, "channel donot support get online time!");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum type) {
		// Only SUPPORT_EXIT_UI returns true; every other type falls to the default and returns
		// false.
		boolean bSupport = true;

		switch (type) {
		case SUPPORT_EXIT_UI:   // 有UI
			break;
		default:
			bSupport = false;
			break;
		}
		return bSupport;
	}

	/**
	 * Manifest meta-data keys read in onCreate for the partner and product ids.
	 */
	private static final String CHANNEL_SDK_PARTNER_ID = "cn.jj.channel.sdk.partner.id";
	private static final String CHANNEL_SDK_PRODUCT_ID = "cn.jj.channel.sdk.product.id";
	
}
