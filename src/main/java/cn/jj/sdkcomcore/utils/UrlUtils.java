/*
 * Appends a "t" query parameter holding the hours since the Unix epoch to a trimmed link.
 */
package cn.jj.sdkcomcore.utils;

/**
 * URL 处理工具类
 */
public class UrlUtils {

	public static String appendTimeStamp(String originalLink) {
		if (originalLink == null || originalLink.length() == 0) {
			return originalLink;
		} else {
			originalLink = originalLink.trim();
		}
		if (originalLink.length() == 0) {
			return originalLink;
		}
		
		StringBuilder sb = new StringBuilder(originalLink);
		// Integer division by 3600 makes t change once an hour, so links built within the same
		// hour match. The separator depends on the link: "a" becomes "a?t=N", "a?" becomes "a?t=N"
		// and "a?b=1" becomes "a?b=1&t=N".
		int now = (int)(System.currentTimeMillis() / 1000 / (3600));
		if (!originalLink.contains("?")) {
			sb.append("?t=");
			sb.append(now);
		} else {
			if (originalLink.endsWith("?")) {// 末尾已经带了问号
				sb.append("t=").append(now);
			} else {
				sb.append("&t=").append(now);
			}
		}
		return sb.toString();
	}
}
