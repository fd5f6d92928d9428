package com.rallevia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Device and system facts put into crash reports. Sizes are in bytes; a fact that can't be read
 * gives 0, false or "unknown".
 */
public final class AndroidVersion {

    public static long getTotalRam() {
        return readMemInfo("MemTotal:");
    }

    public static long getRamAvail() {
        return readMemInfo("MemAvailable:");
    }

    public static long getTotalRom() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Throwable e) {
            return 0L;
        }
    }

    public static long getRomAvail() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Throwable e) {
            return 0L;
        }
    }

    /**
     * "WIFI", the type name of another connected network (e.g. "MOBILE"), or "unknown" when not
     * connected.
     */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            String name = info == null || !info.isConnected() ? null
                    : info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
            if (name != null) {
                return name;
            }
        } catch (Throwable e) {
            Logger.warnThrowable(e);
        }
        return "unknown";
    }

    public static boolean isRooted() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getCpuModel() {
        return Build.HARDWARE;
    }

    public static String getRomId(Context context) {
        return Build.DISPLAY;
    }

    /**
     * The primary ABI the app runs with, e.g. "arm64-v8a".
     */
    public static String getCpuAbi(Context context) {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "unknown";
    }

    public static String getExternalStorage(Context context) {
        try {
            return Environment.getExternalStorageState();
        } catch (Throwable e) {
            return "unknown";
        }
    }

    /**
     * Java heap of this process in KB: used and the most it may grow to.
     */
    public static MemoryInfo getMemoryInfo(Context context) {
        Runtime runtime = Runtime.getRuntime();
        MemoryInfo info = new MemoryInfo();
        info.used = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
        info.total = (int) (runtime.maxMemory() / 1024);
        return info;
    }

    /**
     * On Android the main thread's id is the process id.
     */
    public static int getMainThreadId() {
        return android.os.Process.myPid();
    }

    private static long readMemInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    return Long.parseLong(line.substring(key.length()).replace("kB", "").trim()) * 1024;
                }
            }
        } catch (Throwable e) {
            Logger.warnThrowable(e);
        }
        return 0L;
    }
}
