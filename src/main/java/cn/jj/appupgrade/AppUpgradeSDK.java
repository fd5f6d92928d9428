/*
 * Static entry point the game drives to run an upgrade check. setAppUpgradeListener or setGameInfo
 * must run before upgrade, because each creates the shared session and upgrade refuses to start
 * without it. setGameInfo copies JSON settings into the AppUpgradeConfig singleton. upgrade stores
 * the activity, checks the required settings and connectivity, and reports failures through
 * UpgradeManager.notifyUpgradeDone; on success it raises the downloading flag and calls
 * session.checkNewVersion. uninit clears the listener, controller, context and session.
 */
package cn.jj.appupgrade;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.util.DebugLog;
import cn.jj.upgrade.AppUpgradeConfig;
import cn.jj.appupgrade.manager.AppUpgradeManager;
import cn.jj.upgrade.manager.UpgradeManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgradeSDK {

	/**
	 * session管理器
	 */
	public static AppUpgradeManager session;

	/**
	 * 设置回调函数
	 * 
	 * @param listener
	 *            回调接口
	 */
	public static void setAppUpgradeListener(IAppUpgradeListener listener) {

		if (session == null) {
			session = new AppUpgradeManager();
		}

		// The listener lives on the UpgradeManager singleton, not on the session, and the
		// notifyUpgradeDone calls made later in upgrade go through that singleton.
		UpgradeManager.getInstance().listener = listener;
	}

	/**
	 * 设置游戏中上报的更新参数
	 * 
	 * @param params
	 *            json格式的参数
	 */
	public static void setGameInfo(String params) {
		
		if (session == null) {
			session = new AppUpgradeManager();
		}

		// The session is created before this check, so even empty params let a later upgrade call
		// get past its session check.
		if (TextUtils.isEmpty(params)) {
			Log.e("AU.AppUpgradeManager", "param is empty");
			return;
		}

		try {
			JSONObject json = new JSONObject(params);
			// Each field is written only when its key is present, so repeated calls merge: sending
			// {"Channel":"x"} alone keeps the earlier AppID and Url.
			if (json.has(AppUpgradeConst.GI_Key_AppID)) {
				AppUpgradeConfig.getInstance().appId = json.optString(AppUpgradeConst.GI_Key_AppID);
			}
			if (json.has(AppUpgradeConst.GI_Key_Url)) {
				AppUpgradeConfig.getInstance().url = json.optString(AppUpgradeConst.GI_Key_Url);
			}
			if (json.has(AppUpgradeConst.GI_Key_Channel)) {
				AppUpgradeConfig.getInstance().channel = json.optString(AppUpgradeConst.GI_Key_Channel);
			}
			if (json.has(AppUpgradeConst.GI_Key_UID)) {
				AppUpgradeConfig.getInstance().userId = json.optString(AppUpgradeConst.GI_Key_UID);
			}
			if (json.has(AppUpgradeConst.GI_Key_PackName)) {
				// Only the package name is trimmed, so " com.a.b " is stored as "com.a.b".
				AppUpgradeConfig.getInstance().packageName = json.optString(AppUpgradeConst.GI_Key_PackName).trim();
			}
			if (json.has(AppUpgradeConst.GI_Key_Secret)) {
				AppUpgradeConfig.getInstance().secret = json.optString(AppUpgradeConst.GI_Key_Secret);
			}
			if (json.has(AppUpgradeConst.GI_Key_Log)) {
				DebugLog.enabled = json.optBoolean(AppUpgradeConst.GI_Key_Log);
			}
			if (json.has(AppUpgradeConst.GI_Key_OnlyWIFI)) {
				AppUpgradeConfig.getInstance().onlyWifiDownload = json.optBoolean(AppUpgradeConst.GI_Key_OnlyWIFI);
			}
			if (json.has(AppUpgradeConst.GI_Key_ShowUI)) {
				AppUpgradeConfig.getInstance().showSdkUi = json.optBoolean(AppUpgradeConst.GI_Key_ShowUI);
			}
		} catch (JSONException e) {
			// Invalid JSON is only logged; the listener is not told.
			Log.e("AU.AppUpgradeManager", "param is not JSONObject");
		}
	}

	/**
	 * 开始更新
	 * 
	 * @param activity
	 *            当前activity
	 */
	public static void upgrade(Activity activity) {
		
		if (session == null) {
			// This return and the repeat-call return below only log and do not notify the
			// listener; from the null-activity check onward, failures go through
			// notifyUpgradeDone.
			Log.e("AppUpgradeSDK", "please call setGameInfo first");
			return;
		}

		if (AppUpgradeConfig.getInstance().downloading) {
			Log.e("AU.AppUpgradeManager", "repeat upgrade, please wait last upgrade work done");
			return;
		}

		if (activity == null) {
			Log.e("AU.AppUpgradeManager", "activity is null");
			UpgradeManager.getInstance().notifyUpgradeDone(IAppUpgradeListener.UpgradeDoneStatus_ParamError, "");
			return;
		}

		// A weak reference does not keep the activity alive, and context takes the application
		// context, which outlives the activity.
		session.activityRef = new WeakReference<>(activity);
		session.context = activity.getApplicationContext();

		// 检查游戏设置的必填参数
		AppUpgradeConfig config = AppUpgradeConfig.getInstance();
		boolean paramValid;
		// Fields are checked in the order AppID, Url, Channel, PackageName, Secret, and only the
		// first empty one is logged; UserID is not required.
		if (TextUtils.isEmpty(config.appId)) {
			Log.e("AU.DownCommonConfig", "checkGameParam failed, AppID is empty");
			paramValid = false;
		} else if (TextUtils.isEmpty(config.url)) {
			Log.e("AU.DownCommonConfig", "checkGameParam failed, Url is empty");
			paramValid = false;
		} else if (TextUtils.isEmpty(config.channel)) {
			Log.e("AU.DownCommonConfig", "checkGameParam failed, Channel is empty");
			paramValid = false;
		} else if (TextUtils.isEmpty(config.packageName)) {
			Log.e("AU.DownCommonConfig", "checkGameParam failed, PackageName is empty");
			paramValid = false;
		} else if (TextUtils.isEmpty(config.secret)) {
			Log.e("AU.DownCommonConfig", "checkGameParam failed, Secret is empty");
			paramValid = false;
		} else {
			paramValid = true;
		}

		if (!paramValid) {
			Log.e("AU.AppUpgradeManager", "param check failed");
			UpgradeManager.getInstance().notifyUpgradeDone(IAppUpgradeListener.UpgradeDoneStatus_ParamError, "");
			return;
		}

		// 检查网络是否连接
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no default network, and that counts
			// as not connected.
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				connected = true;
			}
		}

		if (!connected) {
			Log.e("AU.AppUpgradeManager", "no network");
			UpgradeManager.getInstance().notifyUpgradeDone(IAppUpgradeListener.UpgradeDoneStatus_NoNetwork, "");
			return;
		}

		// The flag is set before checkNewVersion, so any upgrade call made during it is rejected.
		AppUpgradeConfig.getInstance().downloading = true;
		session.checkNewVersion();
	}

	/**
	 * 释放更新相关的监听和资源
	 */
	public static void uninit() {
		
		// AppUpgradeConfig, including the downloading flag, is not reset here, so settings survive
		// uninit.
		if(session != null){

			if(session.errorListener != null){
				session.errorListener = null;
			}
			session.context = null;
			// The listener and controller are cleared on the UpgradeManager singleton, which
			// outlives the session that is dropped below.
			UpgradeManager.getInstance().listener = null;
			UpgradeManager.getInstance().controller = null;
			
			// release is skipped when downloadHelper is null.
			if (session.downloadHelper != null){
				session.release();
			}
			
			// With session null, upgrade logs an error and returns until setAppUpgradeListener or
			// setGameInfo runs again.
			session = null;
		}
		
	}


}
