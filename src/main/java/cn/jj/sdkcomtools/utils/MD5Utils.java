package cn.jj.sdkcomtools.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5摘要, 结果为32位小写十六进制串, 出错时返回"".
 */
public class MD5Utils {
	private static final String TAG = "MD5Utils";

	public static String md5(String str) {
		if (str == null) {
			return "";
		}
		return md5(str.getBytes(StandardCharsets.UTF_8));
	}

	public static String md5(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtils.logE(TAG, "md5 error:" + e.getMessage());
			return "";
		}
	}
}
