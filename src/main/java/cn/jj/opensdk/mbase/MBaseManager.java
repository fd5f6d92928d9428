/*
 * Implements ITKUnion for a channel named basepackage with id -1000, in which most methods do
 * nothing or only log. The working path starts with initInApplication, which sets up Volley and
 * reads the test-mode meta-data into BaseDataUtils.isRelease, followed by initInActivity, which
 * stores the app id. channelLogin shows MBaseLoginDialog. uploadUserInfo records the role id, role
 * name and upload-type flags in static BaseDataUtils fields. doPay refuses to run until those
 * fields show an enterServer upload with a non-empty role id and name; it then validates and
 * combines the pay parameters and sends a placeOrder request through RequestUtils, reporting the
 * outcome to the callback and in a toast.
 */
package cn.jj.opensdk.mbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.jj.opensdk.mbase.dialog.MBaseLoginDialog;
import cn.jj.opensdk.mbase.net.RequestUtils;
import cn.jj.opensdk.mbase.net.VolleyCallback;
import cn.jj.opensdk.mbase.utils.BaseDataUtils;
import cn.jj.opensdk.mbase.utils.BaseJSONUtils;
import cn.jj.opensdk.mbase.utils.ParceResultUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.callback.ITKGlobleCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;
import cn.jj.unioncore.inter.ITKUnion;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

public class MBaseManager implements ITKUnion {

	public final String TAG = "TK_MBaseManager";

	@Override
	public Object commonInvokeSync(Activity activity,
			int cmd, String content) {
		// Returns a boxed Integer 0 for every command and content, without reading or changing any
		// state.
		return 0;
	}

	@Override
	public void commonMiscWork(String params, ITKChannelCallback callback) {
	}

	@Override
	public void attachBaseContext(Application application) {
		LogUtils.logI(TAG, "attachBaseContext success!");
	}

	@Override
	public void authRealName(Activity activity, ITKChannelCallback callback) {
	}

	@Override
	public void	channelLogin(Activity activity, int orientation,
			ITKChannelCallback callback) {
		// -10: login not shown for this orientation
		if(orientation == -10){
			// Returns before any dialog is built, and the callback is never called on this path.
			return ;
		}
		LogUtils.logI(TAG, "channelLogin success!");
		
		MBaseLoginDialog dialog = new MBaseLoginDialog(activity);
		dialog.show();
		// The callback is attached only after show(); this method never calls it itself and only
		// hands it to MBaseLoginDialog.
		dialog.setCallback(callback);
	}

	@Override
	public void closeAccount(Activity activity, String params,
			ITKChannelCallback callback) {
	}

	@Override
	public void collectInfoFromApp(String params,
			ITKChannelCallback callback) {
	}

	@Override
	public void commonInvoke(Activity activity, int cmd,
			String content, ITKChannelCallback callback) {
	}

	private void innerPay(final Activity activity, final String params,
			final ITKChannelCallback itkChannelCallback) {
		try {
			String url = BaseDataUtils.baseUrl + "placeOrder";

			// The request body carries the static userId, the appId stored by initInActivity, and
			// the pay parameters parsed into a nested object under reqParam.
			JSONObject req = new JSONObject();
			req.put("userId", BaseDataUtils.userId);
			req.put("appid", BaseDataUtils.appId);
			// If params does not parse as JSON, the outer catch only prints the stack trace and
			// the callback is not called.
			JSONObject reqParams = new JSONObject(params);
			req.put("reqParam", reqParams);
			RequestUtils.requestForJsonObj(url, "placeOrder", req, "get",
					new VolleyCallback<JSONObject>() {

						@Override
						public void onFailed(VolleyError error) {
							Log.e(TAG, "placeOrder failed:" + error.toString());
							// A network failure is reported as code 1 with an empty message, the
							// same code doPay uses when the role upload is missing.
							itkChannelCallback.onMsgResp(1, "");
							Toast.makeText(activity, "支付调用失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(JSONObject response) {
							try {
								Log.i(TAG, "placeOrder onSuccess,response:"
										+ response.toString());
								// A response without an integer code field throws here, and the
								// catch below reports it as code 1 with the text exception
								// happened.
								int code = response.getInt("code");
								// The server's code is forwarded unchanged with the same success
								// text for every code; only the toast tells code 0 apart from the
								// others.
								itkChannelCallback
										.onMsgResp(code,
												"支付调用成功！如果需要测试实际发货流程，请通过子包验证");
								if (code == 0) {
									Toast.makeText(activity, "支付调用成功",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(activity, "支付调用失败",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								itkChannelCallback.onMsgResp(1,
										"exception happened");
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doPay(Activity activity, String payParams,
			ITKChannelCallback callback) {
		// Same condition that uploadUserInfo uses to log success. An enterServer upload must have
		// happened at least once, and the latest upload must have carried a non-empty roleId and
		// roleName. For example, after only a createRole upload the payment is refused with code
		// 1.
		if (!BaseDataUtils.enterServerCall
				|| StringUtils.isEmptyString(BaseDataUtils.roleId)
				|| StringUtils.isEmptyString(BaseDataUtils.roleName)) {
			// 必须先上传角色信息
			LogUtils.logI(TAG, "not call uploadUserInfo,do pay failed!");
			callback.onMsgResp(1, "");
			Toast.makeText(activity, "支付失败，请先调用上传角色信息接口",
					Toast.LENGTH_SHORT).show();
			return;
		}
		LogUtils.logI(TAG, "uploadUserInfo success!");
		// On a passed check, payParams is replaced by the combined form from ParceResultUtils
		// before sending. On a failed check nothing is sent and code 5 is reported.
		if (ParceResultUtils.checkParams(payParams)) {
			payParams = ParceResultUtils.combinPayParams(payParams);
			innerPay(activity, payParams, callback);
		} else {
			Toast.makeText(activity, "支付失败，请检查支付参数",
					Toast.LENGTH_SHORT).show();
			callback.onMsgResp(5, "");
		}
	}

	@Override
	public void dispatchTouchEvent(MotionEvent event) {
	}

	@Override
	public void exit(Activity activity, ITKChannelCallback callback) {
	}

	@Override
	public void gamePause(Activity activity, ITKChannelCallback callback) {
	}

	@Override
	public void getAppCommodityInfo(ITKChannelCallback callback) {
	}

	@Override
	public void getAreaInfo(boolean isAppUse, String host,
			String area, ITKChannelCallback callback) {
	}

	@Override
	public String getChannelName() {
		return "basepackage";
	}

	@Override
	public HashMap<String, Object> getChannelType() {
		// Carries the same values as getChannelName and getChannelValue, gathered into one map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("channelName", "basepackage");
		map.put("channelId", -1000);
		return map;
	}

	@Override
	public int getChannelValue() {
		return -1000;
	}

	@Override
	public void getCoordinate(boolean isAppUse, long accountId,
			ITKChannelCallback callback) {
	}

	@Override
	public String getGameExtraData() {
		return "gameExtraData";
	}

	@Override
	public void getGameOnlineTime(Activity activity,
			ITKChannelCallback callback) {
	}

	@Override
	public void getGoodsList(ITKChannelCallback callback) {
		// Answers at once on the calling thread with code 0, without any network call.
		callback.onMsgResp(0, ParceResultUtils.parceGetGoodsListResult());
		LogUtils.logI(TAG, "getGoodsList success!");
	}

	@Override
	public void getGoodsListForSave() {
	}

	@Override
	public String getOAID() {
		// Always null; setOAID below keeps nothing that this method could return.
		return null;
	}

	@Override
	public void getOIDRequestToken(ITKChannelCallback callback) {
		LogUtils.logI(TAG, "getOIDRequestToken success!");
		// Reports whatever userId and oidRequestToken BaseDataUtils currently holds; this class
		// never assigns either field.
		callback.onMsgResp(0, ParceResultUtils.parceGetOIDTokenResult(
				BaseDataUtils.userId, BaseDataUtils.oidRequestToken));
	}

	@Override
	public void getProductDetails(String productIds,
			ITKChannelCallback callback) {
	}

	@Override
	public void getRealNameInfo(Activity activity,
			ITKChannelCallback callback) {
	}

	@Override
	public void getUserCommodityLimit(ITKChannelCallback callback) {
	}

	@Override
	public void initInActivity(Activity activity, int appId,
			ITKChannelCallback callback) {
		LogUtils.logI(TAG, "initInActivity success!");
		// Whatever the caller calls this int, it is stored as appId and later sent as appid in the
		// placeOrder request.
		BaseDataUtils.appId = appId;
		callback.onMsgResp(0, "");
	}

	@Override
	public void initInApplication(Application application,
			ITKChannelCallback callback) {
		// 如果使用Volley请求网络，初始化RequestQueue
		RequestUtils.initVolley(application.getApplicationContext());
		LogUtils.logI(TAG, "initInApplication success!");
		// Success is reported before isTestMode runs, so the callback fires before
		// BaseDataUtils.isRelease is set.
		callback.onMsgResp(0, "");
		// The return value is discarded; the call is made only to set BaseDataUtils.isRelease from
		// the manifest meta-data.
		isTestMode(application.getApplicationContext());
	}

	@Override
	public void initInSplashActivity(Activity activity) {
	}

	@Override
	public boolean isJJChannel(Context context) {
		return false;
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
		// 是否支持
		return false;
	}

	@Override
	public boolean isYYBChannel(Context context) {
		return false;
	}

	@Override
	public int isTestMode(Context context) {

		Object metaData = PackageUtils.getApplicationMetaData(context).get("cn.jj.sdk.testMode");
		// Only an Integer value counts; a missing value or a value of another type, such as a
		// string, takes the else branch. Traces: a value of 1 returns 1 with isRelease false; a
		// value of 2 returns 2 with isRelease true; no value returns 0 with isRelease true.
		if(metaData instanceof Integer){
			// Parsing the toString of an Integer yields the same int as unboxing it.
			int testMode = Integer.parseInt(metaData.toString());
			BaseDataUtils.isRelease = (testMode!=1);
			return testMode;
		}else{
			BaseDataUtils.isRelease = true;
			return 0;
		}

	}

	@Override
	public void logout(Activity activity, ITKChannelCallback callback) {
	}

	@Override
	public void modifyEvtInfoByTag(String tagEvtId,
			ITKChannelCallback callback) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.logI(TAG, "onActivityResult success!");
	}

	@Override
	public void onConfigurationChanged(Activity activity,
			Configuration newConfig) {
		LogUtils.logI(TAG, "onConfigurationChanged success!");
	}

	@Override
	public void onCreate(Activity activity) {
		LogUtils.logI(TAG, "onCreate success!");
	}

	@Override
	public void onDestroy(Activity activity) {
		LogUtils.logI(TAG, "onDestroy success!");
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		LogUtils.logI(TAG, "onNewIntent success!");
	}

	@Override
	public void onPause(Activity activity) {
		LogUtils.logI(TAG, "onPause success!");
	}

	@Override
	public void onRequestPermissionsResult(Activity activity,
			int requestCode, String[] permissions, int[] grantResults) {
		LogUtils.logI(TAG, "onRequestPermissionsResult success!");
	}

	@Override
	public void onRestart(Activity activity) {
		LogUtils.logI(TAG, "onRestart success!");
	}

	@Override
	public void onResume(Activity activity) {
		LogUtils.logI(TAG, "onResume success!");
	}

	@Override
	public void onStart(Activity activity) {
		LogUtils.logI(TAG, "onStart success!");
	}

	@Override
	public void onStop(Activity activity) {
		LogUtils.logI(TAG, "onStop success!");
	}

	@Override
	public void onTerminate() {
		LogUtils.logI(TAG, "onTerminate success!");
	}

	@Override
	public void queryEvtInfoByTag(String tagEvtId,
			ITKChannelCallback callback) {
	}

	@Override
	public void queryHISIndex(java.lang.String params,
			ITKChannelCallback callback) {
	}

	@Override
	public void queryOrderStatus(String appTransNo, String channelTransNo, int orderState,
			ITKChannelCallback callback) {
	}

	@Override
	public void sendSourceData(String data,
			ITKChannelCallback callback) {
	}

	@Override
	public void setGlobleCallback(ITKGlobleCallback globleCallback) {
		// The callback is never stored, null or not; only the log line differs.
		if (null == globleCallback) {
			LogUtils.logI(TAG, "setGlobleCallback fail!");
			return;
		}
		
		LogUtils.logI(TAG, "setGlobleCallback success!");
	}

	@Override
	public int setOAID(String oaid) {
		LogUtils.logI(TAG, "setOAID success!");
		// Returns 0 for any input, null included, and the value is not kept.
		return 0;
	}

	@Override
	public void setRealIDInfo(Activity activity,
			int orientation, String subject, String body, int age,
			ITKChannelCallback callback) {
	}

	@Override
	public void statAppAccountInfo(String accountInfo,
			ITKChannelCallback callback) {

	}

	@Override
	public void uninit() {

	}

	@Override
	public void uploadUserInfo(String userInfo,
			ITKChannelCallback callback) {

		LogUtils.logI(TAG, "uploadUserInfo call!");
		String type = BaseJSONUtils.getString(userInfo, "type", "");
		// Every call overwrites roleId and roleName, with empty strings when those keys are
		// absent, so a later upload lacking roleId makes doPay refuse again.
		BaseDataUtils.roleId = BaseJSONUtils.getString(userInfo, "roleId",
				"");
		BaseDataUtils.roleName = BaseJSONUtils.getString(userInfo,
				"roleName", "");
		// The type match is exact and case-sensitive. Nothing in this class sets either flag back
		// to false, so after one enterServer upload enterServerCall stays true. Trace: createRole
		// with roleId r1 and roleName n logs failed; a following enterServer with the same values
		// logs success.
		if (type.equals("createRole")) {
			BaseDataUtils.creatRoleCall = true;
		} else if (type.equals("enterServer")) {
			BaseDataUtils.enterServerCall = true;
		}
		// Only logs; this method never calls the callback, and doPay re-checks the same condition
		// itself.
		if (!BaseDataUtils.enterServerCall
				|| StringUtils.isEmptyString(BaseDataUtils.roleId)
				|| StringUtils.isEmptyString(BaseDataUtils.roleName)) {
			LogUtils.logI(TAG, "uploadUserInfo failed!");
		} else {
			LogUtils.logI(TAG, "uploadUserInfo success!");
		}
	}

	@Override
	public void openTestMode() {

	}

	@Override
	public void openBBSPage(String bbsUrl,
			ITKChannelCallback callback) {

	}

	@Override
	public void openRewardPage(String params,
			ITKChannelCallback callback) {

	}

	@Override
	public void openQuestionnairePage(String url,
			ITKChannelCallback callback) {

	}

	@Override
	public void openSubmissionPage(String rewardUrl,
			String targetPlatform, String launchPage,
			ITKChannelCallback callback) {

	}

	@Override
	public void pluginInvoke(TKPluginTypeEnum pluginType,
			String input, Activity activity,
			String jsonInput, ITKChannelCallback callback) {

	}

	@Override
	public void disableOAID() {
		
	}
 
}
