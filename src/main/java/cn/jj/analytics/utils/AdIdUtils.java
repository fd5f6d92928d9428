package cn.jj.analytics.utils;

import android.content.Context;

/**
 * 广告ID(gaid).
 */
public class AdIdUtils {

	/**
	 * 国内版不采集gaid; 海外版的gaid要由Google Play服务提供, 本SDK不带该服务, 所以都返回"".
	 */
	public static String getAdId(Context context, boolean domestic) {
		return "";
	}
}
