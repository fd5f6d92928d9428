/*
 * Adds a "t" query parameter to a URL so that cached copies of the page expire when the hour
 * changes.
 */
package cn.jj.terms.util;

public class UrlUtil {
    public UrlUtil() {
    }

    public static String appendTimestamp(String url) {
        if (url != null && url.length() != 0) {
            String trim = url.trim();
            // A whitespace-only URL comes back as "" after trimming, without a tag.
            if (trim.length() == 0) {
                return trim;
            } else {
                StringBuilder sb = new StringBuilder(trim);
                long timeStamp = System.currentTimeMillis() / 1000L;
                // Hour based tag so cached copies refresh once per hour
                int timeTag = (int)(timeStamp / 3600L);
                if (!trim.contains("?")) {
                    sb.append("?t=");
                } else if (trim.endsWith("?")) {
                    sb.append("t=");
                } else {
                    sb.append("&t=");
                }

                sb.append(timeTag);
                return sb.toString();
            }
        } else {
            return url;
        }
    }
}
