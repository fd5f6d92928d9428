package cn.jj.sdkcomtools.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class DeviceUtils {
	private static final String TAG = "DeviceUtils";

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * wlan0网卡的MAC地址(6个字节)按大端拼成的整数, 取不到时为0.
	 */
	public static long getMacAddressToLong(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
					continue;
				}
				long value = 0;
				for (byte b : mac) {
					value = (value << 8) | (b & 0xff);
				}
				return value;
			}
		} catch (Exception e) {
			LogUtils.logE(TAG, "getMacAddressToLong error:" + e.getMessage());
		}
		return 0;
	}
}
