package com.rallevia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public final class AppUtils
{
    private static ActivityManager activityManager;
    
    /**
     * Reads at most 512 chars and cuts at the first NUL, because cmdline separates arguments with
     * NUL bytes. Returns null if the file cannot be read.
     */
    private static String readCmdline(final int pid) { //读取进程的命令
        final String path = "/proc/" + pid + "/cmdline";
        String result = null;
        try (final FileReader fileReader = new FileReader(path)) {
            final char[] buffer = new char[512];
            fileReader.read(buffer);
            int length;
            // Reading "app\0..." gives a length of 3. If no NUL appears in the first 512 chars,
            // all 512 are kept.
            for (length = 0; length < 512 && buffer[length] != '\0'; ++length) {}
            result = new String(buffer).substring(0, length);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static String getProcessName(final Context context) {
        try {
            if (context == null) {
                // The /proc name is used only when there is no context. With a context, the
                // package name is returned instead.
                return readCmdline(android.os.Process.myPid());
            }
            return context.getPackageName();
        }
        catch (Throwable t) {
            if (!Logger.warnThrowable(t)) {
                t.printStackTrace();
            }
            // Returns "fail" when an exception escapes. The readCmdline path can still return
            // null.
            return "fail";
        }
    }
    
    public static boolean hasPermission(final Context context, final String permission) {
        // A null context gives false, but permission must be non-null because trim runs outside the try.
        if (context != null && permission.trim().length() != 0) {
            try {
                // The check covers permissions declared in the manifest, not whether they are granted.
                final String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requestedPermissions == null) {
                    return false;
                }
                for (final String requested : requestedPermissions) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
                return false;
            }
            catch (Throwable t) {
                // When warnThrowable returns true, execution falls through to the final return
                // false.
                if (!Logger.warnThrowable(t)) {
                    t.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }
    
    public static PackageInfo getPackageInfo2(final Context context) {
        try {
            // Looks up the package by getProcessName, which is the package name whenever context
            // is non-null. Any failure, including a null context, yields null.
            return context.getPackageManager().getPackageInfo(getProcessName(context), 0);
        }
        catch (Throwable t) {
            if (!Logger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return null;
        }
    }
    
    public static ArrayList getNativeLibs(final Context context) {
        final String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        // listFiles gives null for a missing or unreadable directory, and the result is then an
        // empty list.
        final File[] listFiles = new File(nativeLibraryDir).listFiles();
        final ArrayList<String> list = new ArrayList<String>();
        if (listFiles != null) {
            for (final File file : listFiles) {
                final String name = file.getName();
                if (name.endsWith(".so")) {
                    list.add(name);
                }
            }
        }
        return list;
    }
    
    public static String getAppName(final Context context) {
        // The result is never null: an empty string is returned when there is no context, no label
        // or an error.
        String appName = "";
        if (context != null) {
            try {
                final PackageManager packageManager = context.getPackageManager();
                final ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (packageManager != null && applicationInfo != null) {
                    final CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                    if (applicationLabel != null) {
                        appName = applicationLabel.toString();
                    }
                }
            }
            catch (Throwable t) {
                if (!Logger.warnThrowable(t)) {
                    t.printStackTrace();
                }
            }
        }
        return appName;
    }
    
    public static boolean isLowMemory(final Context context) {
        if (context == null) {
            return false;
        }
        if (AppUtils.activityManager == null) {
            // The manager is cached from the first non-null context. "activity" is the
            // ACTIVITY_SERVICE name.
            AppUtils.activityManager = (ActivityManager)context.getSystemService("activity");
        }
        try {
            final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            AppUtils.activityManager.getMemoryInfo(memoryInfo);
            if (memoryInfo.lowMemory) {
                Logger.debug("Memory is low.");
                return true;
            }
            // A failed memory query also returns false.
            return false;
        }
        catch (Throwable t) {
            if (!Logger.warnThrowable(t)) {
                t.printStackTrace();
            }
            return false;
        }
    }
}
