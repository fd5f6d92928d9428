/*
 * Bridges app calls to a channel implementation that is chosen when the object is built. The
 * constructor loads the channel manager class by reflection and wraps it with TKProxyHandler; if
 * that fails, it falls back to MBaseManager. Most methods forward their arguments to channelProxy
 * only when it is non-null, and return a fixed default otherwise. Sharing goes through
 * TKShareManager instead of the channel. commonInvoke sends some call types to dedicated private
 * helpers, which read their fields from a JSON string. getCustomParam reads application meta-data
 * and turns the value into text.
 */
package cn.jj.opensdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import cn.jj.opensdk.mbase.MBaseManager;
import cn.jj.opensdk.proxy.TKProxyHandler;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.TKShareManager;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.callback.ITKGlobleCallback;
import cn.jj.unioncore.def.TKChannelSupportTypeEnum;
import cn.jj.unioncore.def.TKPluginTypeEnum;
import cn.jj.unioncore.inter.ITKUnion;
import cn.jj.unioncore.utils.ParseUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 接口适配层，负责接入的渠道的反射生成和调用<br>
 */
public class TKOpenManager {
	public static final int TK_SHARE_CHANNEL_RESULT_TYPE = 100000;
	public String TAG = "TK_OpenManager";
	
	/**
	 * Assigned only in the constructor. It stays null only if both the reflective load and the
	 * MBaseManager fallback fail, so every forwarding method checks it before use.
	 */
	public ITKUnion channelProxy = null;
	
	public Context mContext = null;
	
	/**
	 * Runs in one of two modes. In channel mode the proxy wraps a reflectively built channel
	 * manager. In base mode it is a plain MBaseManager. Any exception from the lookup, the
	 * constructor or the wrapping step selects base mode.
	 */
	public TKOpenManager(Context context) {
		try {
			LogUtils.logE(TAG, "open sdk version: V1_5_3");
			mContext = context;

			// Class.forName throws when the channel class is not in the package. The catch block
			// below then switches to base mode.
			Class<?> cls = Class.forName("cn.jj.channel.TKChannelManager");		
			Constructor<?> ct = cls.getConstructor(Context.class);
			Object agg = ct.newInstance(context);
			// Calls reach the channel object through the ITKUnion returned here, not on agg
			// directly.
			channelProxy = new TKProxyHandler().getAggProxy((ITKUnion)agg, mContext);
		} catch (Exception e) {
			// 未接入渠道时以母包方式运行
			try {
				LogUtils.logE(TAG, "当前为母包状态运行！");
				// Base-mode fallback. If this constructor also throws, channelProxy stays null and
				// the forwarding methods become no-ops.
				channelProxy = new MBaseManager();
			} catch (Exception ex) {
				LogUtils.logI(TAG, "MBaseManager getInstance:"+ ex.getMessage());
			}
			// Prints the original reflection failure even after the fallback has succeeded.
			e.printStackTrace();
		}
	}
	
	public String getChannelName() {
		// Without a proxy the name is the empty string.
		String name = "";
		if (channelProxy != null) {
			name = channelProxy.getChannelName();
		}
		return name;
	}

	public HashMap<String, Object> getChannelType() {
		// Without a proxy the caller gets a new empty map.
		HashMap<String, Object> name = new HashMap<String, Object>();
		if (channelProxy != null) {
			name = channelProxy.getChannelType();
		}
		return name;
	}

	public int getChannelValue() {
		// Without a proxy the result is -100, which callers can tell apart from a channel value.
		int name = -100;
		if (channelProxy != null) {
			name = channelProxy.getChannelValue();
		}
		return name;
	}
	
	public void setGlobleCallback(ITKGlobleCallback gc) {
		if (channelProxy != null) {
			channelProxy.setGlobleCallback(gc);
		}
	}
	
	/**
	 * Has no body, so calling it has no effect in either mode.
	 */
	public void initInSplashActivity(Activity activity) {
	}

	/**
	 * applicaton初始化
	 * @param application
	 * @param gc
	 */
	public void initInApplication(Application application, ITKChannelCallback gc) {
		// The share manager is built here: it sets the platforms from init.properties and
		// registers the router share module.
		TKShareManager.getInstance(application);
		// The share manager is obtained whether or not a proxy exists. Only the channel's own
		// application init depends on channelProxy.
		if (channelProxy != null) {
			channelProxy.initInApplication(application, gc);
		}
	}

	/**
	 * 生命周期-attach_base_context
	 */
	public void attachBaseContext(Application application) {
		if (channelProxy != null) {
			channelProxy.attachBaseContext(application);
		}
	}
	
	/**
	 * activity初始化
	 * @param activity
	 * @param calltype
	 * @param cb
	 */
	public void initInActivity(Activity activity, int calltype, ITKChannelCallback cb)
	{
		if (channelProxy != null) {
			channelProxy.initInActivity(activity, calltype, cb);
		}
	}

	
	/**
	 * 渠道登录
	 */
	public void channelLogin(Activity activity, int logintype, ITKChannelCallback callback)
	{
		if (channelProxy != null) {
			channelProxy.channelLogin(activity, logintype, callback);
		}
	}

	/**
	 * 退出登录
	 */
	public void logout(Activity activity, ITKChannelCallback callback) 
	{
		if (channelProxy != null) {
			channelProxy.logout(activity, callback);
		}
	}

	/**
	 * 登录回调
	 */
	public void setLoginCallback(ITKChannelCallback cb)
	{
		// Registers the callback by calling channelLogin with no activity and login type -10. How
		// -10 is handled is left to the channel implementation.
		channelLogin(null, -10, cb);
	}
	
	/**
	 * 将app侧账户信息上报给渠道
	 */
	public void collectInfoFromApp(String info, ITKChannelCallback gc) {
		if (channelProxy != null) {
			channelProxy.collectInfoFromApp(info, gc);
		}
	}

	/**
	 * 生命周期-create
	 */
	public void onCreate(Activity activity)
	{
		if (channelProxy != null) {
			channelProxy.onCreate(activity);
		}
	}

	/**
	 * 生命周期-resume
	 */
	public void onResume(Activity activity)
	{
		if (channelProxy != null) {
			channelProxy.onResume(activity);
		}
	}

	/**
	 * 生命周期-start
	 */
	public void onStart(Activity activity)
	{
		if (channelProxy != null) {
			channelProxy.onStart(activity);
		}
	}

	/**
	 * 生命周期-destroy
	 */
	public void onDestroy(Activity activity)
	{
		if (channelProxy != null) {
			channelProxy.onDestroy(activity);
		}
	}

	/**
	 * 生命周期-pause
	 */
	public void onPause(Activity activity)
	{
		if (channelProxy != null) {
			channelProxy.onPause(activity);
		}
	}

	/**
	 * 生命周期-activity_result
	 */
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) 
	{
		if (channelProxy != null) {
			channelProxy.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 权限申请结果
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
	{
		if (channelProxy != null) {
			channelProxy.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		}
	}

	/**
	 * 生命周期-stop
	 */
	public void onStop(Activity activity)
	{
		if (channelProxy != null) {
			channelProxy.onStop(activity);
		}
	}

	/**
	 * 生命周期-on_config_changed
	 */
	public void onConfigurationChanged(Activity activity,
			Configuration newConfig)
	{
		if (channelProxy != null) {
			channelProxy.onConfigurationChanged(activity, newConfig);
		}
	}

	/**
	 * 触摸事件分发
	 */
	public void dispatchTouchEvent(MotionEvent event)
	{
		if (channelProxy != null) {
			channelProxy.dispatchTouchEvent(event);
		}
	}

	/**
	 * 支付
	 * 
	 * @param activity
	 * @param payInfo 支付信息，json串
	 * @param callback
	 */
	public void doPay(Activity activity, String payInfo,
			ITKChannelCallback callback)
	{
		
		if (channelProxy != null) {
			channelProxy.doPay(activity, payInfo, callback);
		}
	}

	/**
	 * 渠道退出
	 * @param activity
	 * @param callback
	 */
	public void exit(Activity activity, ITKChannelCallback callback)
	{
		if (channelProxy != null) {
			channelProxy.exit(activity, callback);
		}
	}

	/**
	 * 是否为测试模式
	 */
	public int isTestMode(Context context) {
		if (channelProxy != null) {
			// Returns -1 when there is no proxy. Otherwise it returns whatever the channel
			// reports.
			return channelProxy.isTestMode(context);
		}
		return -1;
	}
	
	/**
	 * 功能说明：暂停之前首先调用
	 * @param activity
	 */
	public void gamePause(Activity activity,ITKChannelCallback cb)
	{
		if (channelProxy != null) {
			channelProxy.gamePause(activity, cb);
		}
	}

	/**
	 * 判断当前渠道是否支持指定功能
	 * 
	 * @param flag
	 * @return
	 */
	public boolean isSupport(TKChannelSupportTypeEnum flag) {
		if (channelProxy != null) {
			// Without a proxy, every feature is reported as unsupported.
			return channelProxy.isSupport(flag);
		}
		return false;
	}

	/**
	 * 获取游戏在线时长
	 * @param activity
	 * @param callback
	 */
	public void getGameOnlineTime(Activity activity,
			ITKChannelCallback callback) {
		if (channelProxy != null) {
			channelProxy.getGameOnlineTime(activity, callback);
		}
	}

	
	/**
	 * 获取商品列表
	 * @param callback
	 */
	public void getGoodsList(ITKChannelCallback callback) {
		if (channelProxy != null) {
			channelProxy.getGoodsList(callback);
		}
	}
	
	/**
	 * 获取商品列表（存储用）
	 */
	public void getGoodsListForSave() {
		if (channelProxy != null) {
			channelProxy.getGoodsListForSave();
		}
	}
	
	/**
	 * 查询订单状态
	 * @param orderId
	 * @param payExtraInfo
	 * @param queryType
	 * @param callback
	 */
	public void queryOrderStatus(String orderId, String payExtraInfo, int queryType, ITKChannelCallback callback) {
		if (channelProxy != null) {
			channelProxy.queryOrderStatus(orderId, payExtraInfo,  queryType, callback);
		}
	}
	
	/**
	 * 分享接口,基于各渠道分享接口
	 * @param shareType
	 * @param obj 分享内容
	 * @param callback 分享结果回调
	 */
	public void shareToPlatform(int shareType,
			TKShareMessageObject obj, final ITKChannelCallback callback) {
		// Does not use channelProxy. It goes to TKShareManager with mContext, so it behaves the
		// same in both modes. The manager's return value covers immediate failure, and the
		// anonymous callback covers the later result.
		int ret = TKShareManager.getInstance(mContext).shareToPlatform(shareType, obj, new ITKShareCallback(){
			@Override
			public void onShareResult(int code) {
				// A zero result is passed through unchanged. Any other code is shifted by 1000, so
				// a share result of 3 reaches the caller as 1003.
				if (code == 0) {
					callback.onMsgResp(code, "");
				} else {
					callback.onMsgResp(code + 1000, "");
				}
			}
		});
		// A non-zero return means the share was not started as requested. The code is mapped
		// through ParseUtils.parseCommonErrorCode before the callback is told.
		if (ret != 0){
			callback.onMsgResp(ParseUtils.parseCommonErrorCode(ret), "");
		}
	}
	
	/**
	 * 获取OAID
	 */
	public String getOAID() {
		// Without a proxy the OAID is the empty string.
		String ret = "";
		if (channelProxy != null) {
			ret = channelProxy.getOAID();
		}
		return ret;
	}
	
	/**
	 * 设置OAID
	 * @param oaid
	 */
	public int setOAID(String oaid) {
		// Returns -1 when there is no proxy to store the OAID.
		int ret = -1;
		if (channelProxy != null) {
			ret = channelProxy.setOAID(oaid);
		}
		return ret;
	}
	
	/**
	 * 扩展接口
	 * @param type
	 * @param pluginName
	 * @param activity
	 * @param param
	 * @param callback
	 */
    public void pluginInvoke(final TKPluginTypeEnum type, String pluginName, Activity activity,
			String param, ITKChannelCallback callback) {
    	if (channelProxy != null) {
			channelProxy.pluginInvoke(type, pluginName, activity, param, callback);
		}
    }

	/**
	 * 返回渠道游戏渠道额外数据
	 * @return
	 */
    public String getGameExtraData() {
		// Without a proxy the extra data is the empty string.
		String ret = "";
		if (channelProxy != null) {
			ret = channelProxy.getGameExtraData();
		}
		return ret;
    }

    /**
     * 实名认证
     * @param activity
     * @param callback
     */
    public void authRealName(Activity activity, final ITKChannelCallback callback) {
		if (channelProxy != null) {
			channelProxy.authRealName(activity, callback);
		}
    }

    /**
     * 上传用户信息
     * @param info
     * @param callback
     */
    public void uploadUserInfo(String info, final ITKChannelCallback callback) {
		if (channelProxy != null) {
			channelProxy.uploadUserInfo(info, callback);
		}
    }

    /**
     * 通用接口（异步）
     * @param activity
     * @param callType
     * @param extraInfo
     * @param callback
     */
	public void commonInvoke(Activity activity, int callType, String extraInfo, ITKChannelCallback callback)
    {
		// Eight call types are unpacked here into private helpers, with their fields read from the
		// extraInfo JSON and defaults filled in. Any other type goes to the channel's own
		// commonInvoke with extraInfo unchanged.
		switch (callType) {
		case 1058:
			getAppCommodityInfo(callback);
			break;
		case 1051:
			// A missing rewardParam key becomes the empty string.
			String rewardParam = JSONUtils.getString(extraInfo, "rewardParam", "");
			openRewardPage(rewardParam, callback);
			break;
		case 1061:
			// A missing isTipUser defaults to true, so the user is prompted unless extraInfo turns
			// it off.
			boolean isTipUser = JSONUtils.getBoolean(extraInfo, "isTipUser", true);
			// The timeout is read as a string and parsed to a long. A missing key gives "0". An
			// empty value skips the parse and leaves timeout at 0. For example, {"timeout":"3000"}
			// gives timeout 3000 with isTipUser true.
			String timeoutStr = JSONUtils.getString(extraInfo, "timeout", "0");
			long timeout = 0;
			if (!StringUtils.isEmptyString(timeoutStr)) {
				timeout = Long.parseLong(timeoutStr);
			}
			getCoordinate(isTipUser, timeout, callback);
			break;
		case 1062:
			// Coordinates stay strings and are passed on unparsed. Missing keys become empty
			// strings, and isLawfulCoordinate defaults to true.
			boolean isLawfulCoordinate = JSONUtils.getBoolean(extraInfo, "isLawfulCoordinate", true);
			String longitude = JSONUtils.getString(extraInfo, "longitude", "");
			String latitude = JSONUtils.getString(extraInfo, "latitude", "");
				
			getAreaInfo(isLawfulCoordinate, longitude, latitude, callback);
			break;
		case 1059:
			getUserCommodityLimit(callback);
			break;
		case 1052:
			// Each of the three names defaults to the empty string when its key is absent.
			String gameName = JSONUtils.getString(extraInfo, "gameName", "");
			String serverName = JSONUtils.getString(extraInfo, "serverName", "");
			String nickName = JSONUtils.getString(extraInfo, "nickName", "");
			openSubmissionPage(gameName, serverName, nickName, callback);
			break;
		case 1054:
			// A missing URL key becomes the empty string for both the questionnaire and the forum
			// page.
			String questionnaireUrl = JSONUtils.getString(extraInfo, "questionnaireUrl", "");
			openQuestionnairePage(questionnaireUrl, callback);
			break;
		case 1055:
			String bbsUrl = JSONUtils.getString(extraInfo, "bbsUrl", "");
			openBBSPage(bbsUrl, callback);
			break;
		default:
			// Unlisted call types reach the channel only if a proxy exists. Otherwise the callback
			// is never called.
			if (channelProxy != null) {
				channelProxy.commonInvoke(activity, callType, extraInfo, callback);
			}
			break;
		}
	}
	
	/**
	 * 通用接口（同步）
	 * @param activity
	 * @param callType
	 * @param extraInfo
	 * @return
	 */
	public Object commonInvokeSync(Activity activity, int callType, String extraInfo)
	{
		// Returns null without a proxy. Otherwise it returns the object the channel produced for
		// this call type.
		Object ret = null;
		
		if (channelProxy != null) {
			ret = channelProxy.commonInvokeSync(activity, callType, extraInfo);
		}
		
		return ret;
	}
	
	/**
	 * 卸载回调
	 */
	public void uninit()
	{
		if (channelProxy != null) {
			channelProxy.uninit();
		}
	}
	
	/**
	 * 生命周期-new_intent
	 */
	public void onNewIntent(Activity activity, Intent intent)
	{
		if (channelProxy != null) {
			channelProxy.onNewIntent(activity, intent);
		}
	}
	
	/**
	 * 生命周期-restart
	 * @param activity
	 */
	public void onRestart(Activity activity) {
		if (channelProxy != null) {
			channelProxy.onRestart(activity);
		}
	}
	
	/**
	 * 生命周期-terminate
	 */
	public void onTerminate() {
		if (channelProxy != null) {
			channelProxy.onTerminate();
		}
	}
	
	/**
	 * 取应用的自定义参数
	 * @param context
	 * @param key
	 * @return
	 */
	public String getCustomParam(Context context, String key) {
		// Reads a key from the application meta-data bundle and returns it as text. If anything
		// throws during the lookup or conversion, the exception is logged and "" is returned
		// unless ret was already set.
		String ret = "";
		try {
			Object value = PackageUtils.getApplicationMetaData(context).get(key);
			// Numbers and booleans are written back through their own parse and valueOf. For
			// example, an Integer 42 becomes "42" and a Boolean true becomes "true".
			if (value instanceof Integer) {
				ret = String.valueOf(Integer.parseInt(value.toString()));
			} else if (value instanceof Long) {
				ret = String.valueOf(Long.parseLong(value.toString()));
			} else if (value instanceof Double) {
				ret = String.valueOf(Double.parseDouble(value.toString()));
			} else if (value instanceof Float) {
				ret = String.valueOf(Float.parseFloat(value.toString()));
			} else if (value instanceof Boolean) {
				ret = String.valueOf(Boolean.parseBoolean(value.toString()));
			} else {
				// Other values, including strings, are turned into text with String.valueOf before
				// the exponent check.
				String metaValue = String.valueOf(value);
				// A string that looks like an exponent number is rewritten through Float.
				// For example, "1.5E3" becomes "1500.0", while "123" has no exponent and is kept
				// as it is.
				String ScientificNotationOne = "[-+]?\\d+(\\.\\d*)?[Ee][-+]?\\d+";//科学计数法匹配
				// Pattern.matches needs the whole string to match. So "1E5" is converted, while
				// "id1E5" is kept as it is.
				boolean isScientificNotation = Pattern.matches(ScientificNotationOne, metaValue);
				if(isScientificNotation){
					LogUtils.logI(TAG, "metaValue is ScientificNotation!");
					LogUtils.logI(TAG, "metaValue:" + value);
					// Float.toString writes plain digits only for magnitudes from 0.001 up to
					// below 10^7. So "2E7" comes back as "2.0E7", not "20000000.0".
					metaValue = String.valueOf(Float.parseFloat(metaValue)) ;
					LogUtils.logI(TAG, "convert result:" + metaValue);	
				}
				ret = metaValue;
				// Trimming applies only to this branch. Values from the typed branches above are
				// returned untrimmed.
				ret = ret.trim();
			}
		} catch (Exception e) {
			LogUtils.logI(TAG, "Exception happen:" + e.getMessage());
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * 请求协调GPS坐标
	 * @param isTipUser
	 * @param timeout
	 * @param callback
	 */
	private void getCoordinate(boolean isTipUser, long timeout, ITKChannelCallback callback) {
		// Reached only from commonInvoke with call type 1061, after the timeout has been parsed.
		if (channelProxy != null) {
			channelProxy.getCoordinate(isTipUser, timeout, callback);
		}
	}
	
	/**
	 * 获取地区信息
	 * @param isLawfulCoordinate
	 * @param longitude
	 * @param latitude
	 * @param callback
	 */
	private void getAreaInfo(boolean isLawfulCoordinate, String longitude, String latitude, ITKChannelCallback callback) {
		// Reached only from commonInvoke with call type 1062. The coordinates are still the raw
		// strings from extraInfo.
		if (channelProxy != null) {
			channelProxy.getAreaInfo(isLawfulCoordinate, longitude, latitude, callback);
		}
	}
	
	/**
	 * 获取用户商品购买限额限次
	 * @param callback
	 */
	private void getUserCommodityLimit(ITKChannelCallback callback) {
		// Reached only from commonInvoke with call type 1059. It takes no fields from extraInfo.
		if (channelProxy != null) {
			channelProxy.getUserCommodityLimit(callback);
		}
	}
	
	/**
	 * 开启答卷页面
	 * @param gameName
	 * @param serverName
	 * @param nickName
	 * @param callback
	 */
	private void openSubmissionPage(String gameName, String serverName, String nickName, ITKChannelCallback callback) {
		// Reached only from commonInvoke with call type 1052. It gets the three names, each
		// defaulting to the empty string.
		if (channelProxy != null) {
			channelProxy.openSubmissionPage(gameName, serverName, nickName, callback);
		}
	}
	
	/**
	 * 开启问卷页面
	 * @param callback
	 */
	private void openQuestionnairePage(String questionnaireUrl, ITKChannelCallback callback) {
		// Reached only from commonInvoke with call type 1054.
		if (channelProxy != null) {
			channelProxy.openQuestionnairePage(questionnaireUrl, callback);
		}
	}
	
	/**
	 * 开启论坛页面
	 * @param callback
	 */
	private void openBBSPage(String bbsUrl, ITKChannelCallback callback) {
		// Reached only from commonInvoke with call type 1055.
		if (channelProxy != null) {
			channelProxy.openBBSPage(bbsUrl, callback);
		}
	}
	
	/**
	 * 开启奖励页面
	 * @param callback
	 */
	private void openRewardPage(String rewardParam, ITKChannelCallback callback) {
		// Reached only from commonInvoke with call type 1051.
		if (channelProxy != null) {
			channelProxy.openRewardPage(rewardParam, callback);
		}
	}
	
	/**
	 * 获取商品列表
	 * @param callback
	 */
	private void getAppCommodityInfo(ITKChannelCallback callback) {
		// Reached only from commonInvoke with call type 1058. It takes no fields from extraInfo.
		if (channelProxy != null) {
			channelProxy.getAppCommodityInfo(callback);
		}
	}
	
	/**
	 * 注销渠道账户
	 * @param activity
	 * @param closeInfo
	 * @param callback
	 */
	public void closeAccount(Activity activity, String closeInfo, ITKChannelCallback callback) {
		// Without a proxy nothing is sent, and the callback is not called.
		if (channelProxy != null) {
			channelProxy.closeAccount(activity, closeInfo, callback);
		}
	}
	
	/**
	 * 获取请求实名制token信息
	 * @param callback
	 */
    public void getOIDRequestToken(ITKChannelCallback callback) {
    	if (channelProxy != null) {
    		channelProxy.getOIDRequestToken(callback);
    	}
    }
    
	/**
	 * 一次性实名制
	 * @param activity
	 * @param action
	 * @param name
	 * @param card
	 * @param isverify
	 * @param gc
	 */
    public void setRealIDInfo(Activity activity, int action, String name, String card, int isverify, ITKChannelCallback gc) {
    	if (channelProxy != null) {
    		// Passes action, name, card and isverify unchanged. Any checks on them happen in the
    		// channel implementation.
    		channelProxy.setRealIDInfo(activity, action, name, card, isverify, gc);
    	}
    }

	/**
	 * 通过productId获取商品详情
	 * @param productId
	 * @param callback
	 */
	public void getProductDetails(String productId, ITKChannelCallback callback) {
		if (channelProxy != null) {
			channelProxy.getProductDetails(productId, callback);
		}
	}
	
	/**
	 * 获取用户的实名信息
	 * @param activity
	 * @param callback
	 */
    public void getRealNameInfo(Activity activity, final ITKChannelCallback callback) {
		if (channelProxy != null) {
			channelProxy.getRealNameInfo(activity, callback);
		}
    }
    
	/**
	 * 统计信息接口
	 * @param info
	 * @param callback
	 */
    public void statAppAccountInfo(String info, final ITKChannelCallback callback) {
		if (channelProxy != null) {
			channelProxy.statAppAccountInfo(info, callback);
		}
    }

    /**
	 * 判断是否是JJ渠道
	 * @param cxt
	 * @return
	 */
	public boolean isJJChannel(Context cxt){
		// Returns false when there is no proxy. Otherwise the channel decides, given the context.
		if(channelProxy!=null)
			return channelProxy.isJJChannel(cxt);
		else
			return false;
	}

	/**
	 * 判断是否是YYB渠道
	 * @param cxt
	 * @return
	 */
	public boolean isYYBChannel(Context cxt){
		// Same rule as isJJChannel: false without a proxy, otherwise the channel's answer.
		if(channelProxy!=null)
			return channelProxy.isYYBChannel(cxt);
		else
			return false;
	}
}
