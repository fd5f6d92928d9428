package cn.jj.analytics.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import cn.jj.util.SizeFormat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * 设备信息相关的静态方法, 取不到的值返回""或0.
 */
public class DeviceUtils {
	private static final String TAG = "JA.DeviceUtils";

	/**
	 * 总内存(字节), 取自/proc/meminfo的MemTotal.
	 */
	public static long getTotalMemory() {
		String line = readFirstLine("/proc/meminfo");
		if (line.startsWith("MemTotal:")) {
			try {
				return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024L;
			} catch (NumberFormatException e) {
				Log.e(TAG, "getTotalMemory failed:" + line);
			}
		}
		return 0;
	}

	/**
	 * data分区总大小(字节).
	 */
	public static long getTotalStorage() {
		try {
			StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
			return statFs.getTotalBytes();
		} catch (Exception e) {
			Log.e(TAG, "getTotalStorage failed:" + e.getMessage());
			return 0;
		}
	}

	public static String formatSize(long size) {
		return SizeFormat.formatSize(size).toString();
	}

	public static String getCpu() {
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	}

	public static String getCpuModel() {
		return Build.HARDWARE;
	}

	public static String getCpuCoreNum() {
		return String.valueOf(Runtime.getRuntime().availableProcessors());
	}

	/**
	 * cpu0的最大频率(kHz), 取不到时返回"".
	 */
	public static String getCpuFrequency() {
		return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	}

	/**
	 * 系统版本的显示名(厂商定制系统名称及版本).
	 */
	public static String getCosName() {
		return Build.DISPLAY;
	}

	public static String getRegionLocale() {
		return Locale.getDefault().getCountry();
	}

	public static String getLanguageLocale() {
		return Locale.getDefault().getLanguage();
	}

	public static String getLocaleInfo() {
		return Locale.getDefault().toString();
	}

	/**
	 * SIM卡的国家代码.
	 */
	public static String getRegionSim(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String iso = tm.getSimCountryIso();
			return iso == null ? "" : iso;
		} catch (Exception e) {
			Log.e(TAG, "getRegionSim failed:" + e.getMessage());
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}

	/**
	 * 屏幕刷新率(取整).
	 */
	public static String getScreenFps(Context context) {
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			return String.valueOf(Math.round(windowManager.getDefaultDisplay().getRefreshRate()));
		} catch (Exception e) {
			Log.e(TAG, "getScreenFps failed:" + e.getMessage());
			return "";
		}
	}

	private static String readFirstLine(String path) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
