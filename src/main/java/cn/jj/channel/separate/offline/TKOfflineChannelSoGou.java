/*
 * Connects an offline game-platform SDK to the channel framework. initInApplication reads appName,
 * appKey and debug from JSON config and builds the SDK singleton. doPay places an order with the
 * core manager, waits for the order result on callback 10152, and passes the returned pay string
 * to the SDK payment screen. Outcomes go out through JJRouterManager.handleMessage, with 120 for
 * init, 125 for pay and 129 for exit. Later calls use SogouGamePlatform.getInstance() with no
 * builder, so initInApplication must succeed first. onCreate must run before onPause or onResume,
 * because it creates the floating menu they use.
 */
package cn.jj.channel.separate.offline;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jj.channel.separate.TKChannelAbstract;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.utils.ParseUtils;

import com.sogou.singlegame.sdk.SogouGamePlatform;
import com.sogou.singlegame.sdk.bean.PayParam;
import com.sogou.singlegame.sdk.listener.InitCallbackListener;
import com.sogou.singlegame.sdk.listener.OnExitListener;
import com.sogou.singlegame.sdk.listener.PayCallbackListener;
import com.sogou.singlegame.sdk.view.FloatMenu;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOfflineChannelSoGou extends TKChannelAbstract{
	
	private static final String TAG = "TKOfflineChannelSoGou";
	/**
	 * Holds the Application passed to initInApplication, which the SDK builder takes as its
	 * context.
	 */
	private Context context = null;
	/**
	 * Stays null until onCreate creates the menu.
	 */
	private FloatMenu sogouMenu = null;
	
	/**
	 * Read from the config's "debug" key. It sets the SDK's develop mode and decides in onCreate
	 * whether SDK logging is switched on.
	 */
	boolean isDebug = false;
	@Override
	public void initInApplication(Application application, String strChannelConfig) {
		super.initInApplication(application, strChannelConfig);
		
		context = application;
		String appName = "";
		String appKey = "";
				
		// If the config isn't valid JSON, appName and appKey stay empty. The emptiness check below
		// then reports failure once and the SDK is not initialised.
		try {

			JSONObject obj = new JSONObject(strChannelConfig);

			appName = obj.optString("appName", "");
			appKey = obj.optString("appKey", "");
			isDebug = obj.optBoolean("debug", false);
		} catch (JSONException e) {	
			e.printStackTrace();
		}
		
		// Both values must be non-empty. Otherwise it reports 120 with code 1 and returns before
		// building the SDK, so no init listener ever fires.
		if (StringUtils.isEmptyString(appName) || StringUtils.isEmptyString(appKey)) {
			JJRouterManager.handleMessage(120, 1, "");
			return;
		}

		/**
		 * 初始化游戏的应用名称(appName)和游戏密钥(appKey)
		 */
		SogouGamePlatform.getInstance(
				new SogouGamePlatform.Builder().appKey(appKey).appName(appName)
						.attachContext(context).developMode(isDebug)
						.initListener(new InitCallbackListener() {
							@Override
							public void initSuccess() {
								JJRouterManager.handleMessage(120, 0, "init success" );
							}

							@Override
							public void initFail(int code, String msg) {
								// Reports the same code 1 and empty text as missing config, so
								// callers cannot tell the two failures apart; the SDK's code and
								// message only reach the log.
								LogUtils.logE(TAG, "Init Sogou SDK failed, code:" + code + ", info:" + msg);
								JJRouterManager.handleMessage(120, 1, "");
							}
						}).build());
	}

	@Override
	public void doPay(final Activity activity, String strOrderIDInfo) {
		LogUtils.logE(TAG, "orderParam:" + strOrderIDInfo);
		
		//向jj下单
		int iRet = jjCoreMgr.payOrderForVirtualGoods(fillPayParams(strOrderIDInfo), 6);
		// A zero return lets the order continue, and the result arrives later on the one-shot
		// callback 10152. Any other value is reported at once.
		if( iRet == 0 )
		{
			JJRouterManager.addCallback(10152, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errCode, String param) {

					if( errCode == 0 )
					{
						// PayInfo is an &-separated list of key=value pairs, e.g.
						// "Amount=600&Rate=10" becomes {"Amount":"600","Rate":"10"}.
						Map<String, String> payParams = SimpleCmdUtils.parseParams(JSONUtils.getString(param, "PayInfo", ""), "&", "=");
						doPay(activity, payParams );
					}
					else 
					{
						//下订单失败
						JJRouterManager.handleMessage(125, 205, param);
					}
				}
			}, true);
		}
		else
		{
			// Turns the synchronous return code into the common error code before reporting 125.
			JJRouterManager.handleMessage(125, ParseUtils.parseCommonErrorCode(iRet), "");
		}

	}
	
	/**
	 * Expects the map from the order reply, with the case-sensitive keys Currency, Rate,
	 * ProductName, Amount and AppData.
	 */
	protected void doPay(final Activity activity, Map<String, String> payParams )
	{
		String currency = payParams.get("Currency");
		String fRate = payParams.get("Rate");
		String productName = payParams.get("ProductName");
		String dAmount = payParams.get("Amount");
		String AppData = payParams.get("AppData");
		
		// Amount must be a whole-number string: "600" gives 600, while a missing key or "6.00"
		// throws NumberFormatException. That exception is not caught here.
		int amount = Integer.valueOf(dAmount);
		float fRate_sogou = Float.valueOf(fRate);
		
		LogUtils.logE(TAG, "doPay Currency:" + currency + ", fRate:" + fRate_sogou +", ProductName:" + productName +", dAmount:" + amount + ",AppData:"+ AppData);
		// 在需要支付的地方增加代码：
		
		PayParam payParam = new PayParam.Builder().setAmount(amount)
				.setAppData(AppData).setCurrency(currency).setProductName(productName)
				.setRate(fRate_sogou).build();
		
		SogouGamePlatform.getInstance().pay(activity, payParam,
				new PayCallbackListener() {
					@Override
					public void paySuccess(int payType, String amount,
							String appData, int errorCode) {
						// The success text carries the amount string as the SDK reports it in the
						// callback.
						JJRouterManager.handleMessage(125, 0, "支付成功:" +  amount);
					}

					@Override
					public void payFail(int errorCode, String error,
							String response) {
						JJRouterManager.handleMessage(125, 1, "");
					}
				});
		
		
		
	}

	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		
		// isDebug is only set by initInApplication, so before that it stays false.
		if( isDebug )
		{
			SogouGamePlatform.getInstance().openLogInfo();//测试时打开
		}
		// 创建搜狗悬浮菜单
		sogouMenu  = SogouGamePlatform.getInstance().createFloatMenu(activity, false);
		
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum etype) {
		
		// Every branch returns false, so the channel reports none of these optional features.
		switch (etype) 
		{
			case SUPPORT_GETRELOGIN:
			{
				return false;
			}
			case SUPPORT_SWITCHACCOUNT:
			{
				return false;
			}
			case SUPPORT_EXIT_UI:
			{
				return false;
			}
			case SUPPORT_FORCEUPDATE:
			{
				return false;
			}
			case SUPPORT_MOREGAME:
			{
				return false;
			}
	
			default:
			{
				return false;
			}
		}
	}
	
	@Override
	public void onPause( Activity activity )
	{
		// Relies on the menu that onCreate created.
		sogouMenu.hide();
	}
	
	@Override
	public void onResume( Activity activity )
	{
		sogouMenu.show();
	}

	/**
	 * Left empty, so a login request through this channel sends no message.
	 */
	@Override
	public void channelLogin(Activity activity, int iIndex) {
		
	}
	
	@Override
	public void exit( final Activity activity )
	{
		SogouGamePlatform.getInstance().exit(new OnExitListener(activity) {
			@Override
			public void onCompleted() {
				// Exit reports 129 with code 0 only once the SDK calls onCompleted.
				JJRouterManager.handleMessage(129, 0, "");
			}
		});
		
	}
}
