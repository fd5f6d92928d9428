package cn.jj.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.analytics.JJAnalyticsSDK;
import cn.jj.analytics.config.AnalyticsConfig;
import cn.jj.analytics.messages.SessionContext;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据相关的静态方法: 参数解析, 本地数据目录, 网络状态, 设备标识, 保存的配置.
 */
public class JJDataUtils {
	private static final String TAG = "JA.JJDataUtils";

	private static final String DATA_DIR = "jjanalytics";
	private static final String KEY_APP_CONFIG = "app_config";
	private static final String KEY_FIRST_DAY = "first_day";
	private static final String KEY_DEVICE_ID = "device_id";

	/**
	 * 解析配置参数, 空串或不是JSON对象时返回null.
	 */
	public static JSONObject initConfig(String params) {
		if (TextUtils.isEmpty(params)) {
			return null;
		}
		try {
			return new JSONObject(params);
		} catch (JSONException e) {
			Log.e(TAG, "initConfig failed, params:" + params);
			return null;
		}
	}

	/**
	 * 32位不带'-'的UUID, 用作会话ID(也是数据文件名的前缀)和设备ID.
	 */
	public static String generateUuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 数据文件目录 files/jjanalytics, 不存在时创建, 创建失败返回"".
	 */
	public static String getDataPath(Context context) {
		File dir = new File(context.getFilesDir(), DATA_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "getDataPath mkdirs failed:" + dir.getPath());
			return "";
		}
		return dir.getPath();
	}

	/**
	 * 删除数据目录及其中的文件.
	 */
	public static void clearDataPath(Context context) {
		File dir = new File(context.getFilesDir(), DATA_DIR);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		dir.delete();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * @return "WIFI", "MOBILE", 其他网络返回其类型名, 无网络返回"".
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return "WIFI";
			case ConnectivityManager.TYPE_MOBILE:
				return "MOBILE";
			default:
				return info.getTypeName();
		}
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			Log.e(TAG, "getActiveNetwork failed:" + e.getMessage());
			return null;
		}
	}

	/**
	 * 上次从配置服务器取到的配置, 取配置失败时使用.
	 */
	public static String getAppConfig(Context context) {
		return getPrefs(context).getString(KEY_APP_CONFIG, "");
	}

	public static void setAppConfig(Context context, String config) {
		getPrefs(context).edit().putString(KEY_APP_CONFIG, config).apply();
	}

	/**
	 * 首次启动(还未记录过激活事件)时为true.
	 */
	public static boolean isFirstDay(Context context) {
		return getPrefs(context).getBoolean(KEY_FIRST_DAY, true);
	}

	public static void markNotFirstDay(Context context) {
		getPrefs(context).edit().putBoolean(KEY_FIRST_DAY, false).apply();
	}

	/**
	 * 首次调用时生成并保存, 之后一直返回同一个值.
	 */
	public static synchronized String getOrCreateDeviceId(Context context) {
		SharedPreferences sp = getPrefs(context);
		String deviceId = sp.getString(KEY_DEVICE_ID, "");
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = generateUuid();
			sp.edit().putString(KEY_DEVICE_ID, deviceId).apply();
		}
		return deviceId;
	}

	/**
	 * 只有会话允许采集MAC(SessionContext.setMacEnabled)时才读取, 否则返回"".
	 */
	public static String getWifiMacAddress(Context context) {
		SessionContext session = SessionContext.find(context);
		if (session == null || !session.macEnabled) {
			return "";
		}
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifiManager.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			Log.e(TAG, "getWifiMacAddress failed:" + e.getMessage());
			return "";
		}
	}

	public static String getCarrierBySim(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String carrier = tm.getSimOperatorName();
			return carrier == null ? "" : carrier;
		} catch (Exception e) {
			Log.e(TAG, "getCarrierBySim failed:" + e.getMessage());
			return "";
		}
	}

	/**
	 * 没有READ_PHONE_STATE权限或系统不允许时返回"".
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			Log.e(TAG, "getImei failed:" + e.getMessage());
			return "";
		}
	}

	/**
	 * 配置参数(JJAnalyticsSDK.setParams)中的packageId, 没有时为"".
	 */
	public static String getPackageId(Context context) {
		return JsonUtils.optStringValue(initConfig(JJAnalyticsSDK.getParams()), "packageId", "");
	}

	/**
	 * 配置参数(JJAnalyticsSDK.setParams)中的promoteId, 没有时为"".
	 */
	public static String getPromoteId(Context context) {
		return JsonUtils.optStringValue(initConfig(JJAnalyticsSDK.getParams()), "promoteId", "");
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(AnalyticsConfig.PREFS_NAME, Context.MODE_PRIVATE);
	}
}
