/*
 * Static helpers that ask PackageManager and ActivityManager about installed packages, running
 * tasks and processes, and that start activities through intents. Most methods catch their
 * failures and return "", null, false or a caller default instead of throwing. The launchPackage
 * overloads feed into one another: the overload without a class name finds the package's first
 * launcher activity, then calls the six-argument version, which the shorter overloads also call
 * with flag 0.
 */
package cn.jj.sdkcomtools.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class PackageUtils {
	/**
	 * Hashes the bytes of the package's first signature with MD5Utils.md5. Any failure is printed
	 * and yields "", including an unknown package or an empty signature array.
	 */
	public static String getAPKSignMD5(Context context, String packageName) {
		String mReturn = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] s = pi.signatures;
			// Only the first signature is hashed. An empty array throws
			// ArrayIndexOutOfBoundsException, which the catch below absorbs.
			Signature sign = s[0];
			byte[] sig = sign.toByteArray();
			mReturn = MD5Utils.md5(sig);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mReturn;
	}

	public static String getSharedPreferencesPath(Context c, String name) {
		if (c == null) { return ""; }
		// Builds the path without checking that the file exists. For example, dataDir
		// "/data/data/p" and name "cfg" give "/data/data/p/shared_prefs/cfg.xml".
		final String dir = c.getApplicationInfo().dataDir + "/shared_prefs/";
		final String path = dir + name + ".xml";
		return path;
	}
	
	/**
	 * Asks for just one running task and returns its top activity. Returns null when the list is
	 * empty or any exception occurs.
	 */
	public static ComponentName getTopActivity(Context context) {
		ComponentName topActivity = null;
		try {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (tasks != null && !tasks.isEmpty()) {
				ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
				topActivity = taskInfo.topActivity;
			}
		} catch (Exception e) { }
		return topActivity;
	}
	
	public static String getTopPackageDesc(Context context) {
		String ret = "";
		try {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// RECENT_WITH_EXCLUDED includes tasks hidden from recents, so the most recent task is
			// reported even if it is excluded.
			List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(1, ActivityManager.RECENT_WITH_EXCLUDED);
			if (tasks != null && !tasks.isEmpty()) {
				ActivityManager.RecentTaskInfo taskInfo = tasks.get(0);
				if (taskInfo.baseIntent != null) {
					ret = taskInfo.baseIntent.toString();
				}
			}
		} catch (Exception e) { }
		return ret;
	}
	
	public static void installPackage(Context context, String apkFile) {
		// The APK path becomes a file Uri and is opened with the package-archive MIME type.
		// NEW_TASK is set because startActivity from a non-Activity context requires it.
		Uri path = Uri.fromFile(new File(apkFile));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * A package counts as installed only if it has a launch intent that resolves to an activity.
	 * An installed package with no launcher entry therefore reports false.
	 */
	public static boolean isPackageInstalled(final Context context, final String pkg) {
		final PackageManager pm = context.getPackageManager();
		final Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
		if (null == launchIntent) { return false; }
		final ComponentName lacuchComponentName = launchIntent.resolveActivity(pm);
		if (lacuchComponentName != null && !lacuchComponentName.toString().isEmpty()) { return true; }
		return false;
	}
	
	/**
	 * 进程是否处于前台
	 * @param context
	 * @param processName
	 * @return 进程是否处于前台
	 */
	public static boolean isProcessForeground(final Context context, final String processName) {
		boolean ret = false;
		try {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			if (appProcesses != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
					// Requires an exact process-name match and IMPORTANCE_FOREGROUND. Processes
					// that are only visible or that host a service count as not foreground.
					if (appProcess.processName.equals(processName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						ret = true;
						break;
					}
				}
			}
		} catch (Exception e) { }
		return ret;
	}
	
	/**
	 * Nothing is caught here. If no activity handles the parsed Uri, the exception reaches the
	 * caller.
	 */
	public static void lauchUrl(final Context context, final String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}
	
    /**
     * Only activities matching with MATCH_DEFAULT_ONLY are considered. Returns the ActivityInfo of
     * the first match in PackageManager's order, or null when nothing matches.
     */
    public static ActivityInfo queryActivityInfo(final Context context, final String actionName) {
        final Intent intent = new Intent(actionName);
        final PackageManager pm = context.getPackageManager();
        @SuppressWarnings("deprecation")
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (matches == null || matches.isEmpty()) { return null; }
        return matches.get(0).activityInfo;
    }
	
    /**
     * Same lookup as queryActivityInfo but for services, with no flags. Returns the first match's
     * ServiceInfo or null.
     */
    public static ServiceInfo queryServiceInfo(final Context context, final String actionName) {
        final Intent intent = new Intent(actionName);
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> serviceList = pm.queryIntentServices(intent, 0);
        if (serviceList == null || serviceList.isEmpty()) { return null; }
        return serviceList.get(0).serviceInfo;
    }
    
    public static Bundle getActivityMetaData(final Activity act) {
    	final PackageManager pm = act.getPackageManager();
    	ActivityInfo info = null;
		try {
			// GET_META_DATA is needed, otherwise metaData is not filled in. A missing component
			// falls back to a null result.
			info = pm.getActivityInfo(act.getComponentName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
		}
    	return null != info ? info.metaData : null;
    }
    
	public static Bundle getApplicationMetaData(Context context) {
		// A null context or a failed lookup of the app's own package both lead to null.
		if (null != context) {
			try {
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				return applicationInfo.metaData;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static String getCurrentPackageVersion(Context context) {
		// Calls getCurrentPackageInfo twice. Returns the versionName, or "" when the lookup fails.
		return null != getCurrentPackageInfo(context) ? getCurrentPackageInfo(context).versionName : "";
	}
	
	/**
	 * Scans every installed package and compares names case-insensitively. Returns the first match
	 * or null, and never throws for an unknown name.
	 */
	public static PackageInfo getPackageInfo(final Context context, final String pkg) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo item : packages) {
			if (item.packageName.equalsIgnoreCase(pkg)) { return item; }
		}
		return null;
	}
	
	public static PackageInfo getCurrentPackageInfo(Context context) {
		PackageInfo pi = null;
		PackageManager pm = context.getPackageManager();
		try {
			// Flags 0 give basic package fields only. NameNotFoundException is printed and leaves
			// pi null.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi;
	}
	
	/**
	 * 启动指定包名的默认Activity
	 * @param packageName
	 * @param className
	 * @param extraKey
	 * @param extraVal
	 * @param flag
	 */
	public static void launchPackage(Context context, String packageName, String className, String extraKey, String extraVal, int flag) {
		// Returns silently when either name is null. Other failures below are printed instead of
		// thrown.
		if (packageName == null || className == null) { return; }
		Intent intent;
		try {
			intent = new Intent(Intent.ACTION_MAIN);
            // A flag of 0 means no extra intent flags are added.
            if (flag != 0) { intent.addFlags(flag); }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(packageName, className));
            // Resolving first means an unknown component is skipped quietly instead of raising an
            // exception from startActivity.
            ResolveInfo ri = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri != null) {
				// The extra is attached only when both key and value are non-empty according to
				// StringUtils.isEmptyString.
				if (!StringUtils.isEmptyString(extraKey) && !StringUtils.isEmptyString(extraVal)) {
					intent.putExtra(extraKey, extraVal);
				}
            	context.startActivity(intent);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns defaultVal when the activity has no meta-data bundle or the key is absent.
	 */
	public static int getActivityMetaDataInt(final Activity act, final String key, final int defaultVal) {
		final Bundle bundle = getActivityMetaData(act);
		if (null == bundle) { return defaultVal; }
		return bundle.getInt(key, defaultVal);
	}
	
	public static String getActivityMetaDataString(final Activity act, final String key, final String defaultVal) {
		final Bundle bundle = getActivityMetaData(act);
		if (null == bundle) { return defaultVal; }
		return bundle.getString(key, defaultVal);
	}
	
	/**
	 * First confirms the package is installed, then lists its launcher activities. Nothing starts
	 * when the package is missing or has no launcher activity.
	 */
	public static void launchPackage(Context context, String packageName, String extraKey, String extraVal, int flags) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null == pi) { return; }
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
	    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    resolveIntent.setPackage(pi.packageName);
	    
	    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
	    Iterator<ResolveInfo> it = resolveInfos.iterator();
	    // Only the first resolved activity is used. If a package declares several launcher
	    // activities, the first in the returned order wins.
	    ResolveInfo ri = it.hasNext() ? it.next() : null;
	    if (ri != null) {
	        String className = ri.activityInfo.name;
	        launchPackage(context, packageName, className, extraKey, extraVal, flags);
	    }
	}
	
	public static String getSignMD5(Context context) {
		// Signature hash of the calling app's own package.
		return PackageUtils.getAPKSignMD5(context, context.getPackageName());
	}
	
	public static void launchPackage(Context context, String packageName, String className) {
		// Delegates with no extras and no flags.
		launchPackage(context, packageName, className, null, null, 0);
	}
	
	public static void launchPackage(Context context, String packageName, String className, String extraKey, String extraVal) {
		// Delegates with the given extras and no flags.
		launchPackage(context, packageName, className, extraKey, extraVal, 0);
	}
}
