package com.rallevia;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the newest lines logged through JJCrashlyticsLog, up to a total number of chars; the
 * oldest lines go first. Reports carry them as the user log.
 */
public final class LogCache {
    private static final ArrayDeque<String> lines = new ArrayDeque<>();
    private static int capacity = 30 * 1024;
    private static int size = 0;

    public static synchronized void append(String level, String tag, String msg) {
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String line = time + " " + level + "/" + tag + ": " + msg + "\n";
        lines.addLast(line);
        size += line.length();
        trim();
    }

    public static synchronized void setCapacity(int maxSize) {
        capacity = Math.max(0, maxSize);
        trim();
    }

    public static synchronized String getUserLog() {
        StringBuilder builder = new StringBuilder(size);
        for (String line : lines) {
            builder.append(line);
        }
        return builder.toString();
    }

    private static void trim() {
        while (size > capacity && !lines.isEmpty()) {
            size -= lines.removeFirst().length();
        }
    }
}
