/*
 * Turns byte counts and rates into short text in 1024-based units, with up to two decimals from a
 * shared DecimalFormat. It also computes a clamped integer percentage.
 */
package cn.jj.util;

import java.text.DecimalFormat;

public class SizeFormat {
    /**
     * Example: 1536000 bytes divided by 1048576 is about 1.4648, shown as "1.46M". Zero or
     * negative input returns "0M", and values under 1024 are shown in plain bytes.
     */
    public static CharSequence formatSize(long size) {
        if (size <= 0) {
            return "0M";
        }
        if (size >= 1024 * 1024 * 1024) {
            return new StringBuilder(16).append(decimalFormat.format((double) size / (1024 * 1024 * 1024))).append("G");
        } else if (size >= 1024 * 1024) {
            return new StringBuilder(16).append(decimalFormat.format((double) size / (1024 * 1024))).append("M");
        } else if(size >= 1024) {
            return new StringBuilder(16).append(decimalFormat.format((double) size / 1024)).append("K");
        }

        return size + "B";
    }

    public static CharSequence formatSpeed(long speed) {
        if (speed <= 0) {
            return "0B/s";
        }
        if (speed >= 1024 * 1024 * 1024) {
            return new StringBuilder(16).append(decimalFormat.format((double) speed / (1024 * 1024 * 1024))).append("GB/s");
        } else if (speed >= 1024 * 1024) {
            return new StringBuilder(16).append(decimalFormat.format((double) speed / (1024 * 1024))).append("MB/s");
        } else if(speed >= 1024) {
            return new StringBuilder(16).append(decimalFormat.format((double) speed / 1024)).append("KB/s");
        }

        return speed + "B/s";
    }

    /**
     * A zero or negative input gives 0, and current is capped at total, so the result stays within
     * 0 to 100. The fraction is truncated, so 999 of 1000 gives 99.
     */
    public static int percent(long current, long total) {
        if (current <= 0 || total <= 0)
            return 0;

        if (current > total) {
            current = total;
        }

        return (int)(((double)current / (double)total) * 100);
    }

    public static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
}
