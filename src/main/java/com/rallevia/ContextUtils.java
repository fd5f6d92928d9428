package com.rallevia;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Small helpers of the crash module: context, files, locks, time text, stacks and the system log.
 */
public final class ContextUtils {
    private static final Map<String, FileLock> locks = new HashMap<>();

    public static Context getAppContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return context;
        }
        return context.getApplicationContext();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Does not return early when interrupted.
     */
    public static void sleep(long millis) {
        SystemClock.sleep(millis);
    }

    /**
     * A lock file in the files directory, so a second process of the app does not take the same
     * job at once. Returns false while the lock is held, in this process or another.
     */
    public static synchronized boolean tryLock(Context context, String name) {
        if (locks.containsKey(name)) {
            return false;
        }
        try {
            FileChannel channel = new RandomAccessFile(new File(context.getFilesDir(), name), "rw").getChannel();
            FileLock lock = channel.tryLock();
            if (lock == null) {
                channel.close();
                return false;
            }
            locks.put(name, lock);
            return true;
        } catch (Throwable e) {
            Logger.warnThrowable(e);
            return false;
        }
    }

    public static synchronized void unlock(Context context, String name) {
        FileLock lock = locks.remove(name);
        if (lock == null) {
            return;
        }
        try {
            lock.release();
            lock.channel().close();
        } catch (Throwable e) {
            Logger.warnThrowable(e);
        }
    }

    /**
     * Returns null when the file can't be read.
     */
    public static byte[] readFile(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return data;
        } catch (Throwable e) {
            Logger.warnThrowable(e);
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The newest maxLength chars of logcat, or "" when reading it is not allowed (the READ_LOGS
     * switch of setPermission) or fails.
     */
    public static String getSystemLog(Context context, int maxLength, boolean allowed) {
        if (!allowed) {
            return "";
        }
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime"});
            StringBuilder log = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    log.append(line).append("\n");
                    if (log.length() > maxLength * 2) {
                        log.delete(0, log.length() - maxLength);
                    }
                }
            }
            return log.length() > maxLength ? log.substring(log.length() - maxLength) : log.toString();
        } catch (Throwable e) {
            Logger.warn("read system log failed: %s", e.toString());
            return "";
        }
    }

    /**
     * Stacks of all live threads as a JSON object of thread name to frames, cut once the text
     * passes maxLength. The crash thread and time the native side passes are not needed here.
     */
    public static String getJavaStackMap(int maxLength, boolean verbose, long crashTime) {
        JSONObject map = new JSONObject();
        int length = 0;
        try {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                StringBuilder frames = new StringBuilder();
                for (StackTraceElement element : entry.getValue()) {
                    frames.append(element.toString()).append("\n");
                }
                length += frames.length();
                if (length > maxLength) {
                    break;
                }
                map.put(entry.getKey().getName() + "(" + entry.getKey().getId() + ")", frames.toString());
            }
        } catch (Throwable e) {
            Logger.warnThrowable(e);
        }
        return map.toString();
    }

    public static String getCurrentTime() {
        return formatDate(new Date());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String getBuildInfo() {
        return Build.FINGERPRINT;
    }

    /**
     * Battery level in percent, or -1 when unknown.
     */
    public static int getBatteryLevel(Context context) {
        try {
            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Throwable e) {
            return -1;
        }
    }

    public static Thread startThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.start();
        return thread;
    }
}
