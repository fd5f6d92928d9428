/*
 * Starts runtime permission requests and routes their answers back to callers, and offers a few
 * permission checks. requestPermissions stores the caller's callback in the static requestCBMap
 * under its request index and launches PermissionReqActivity with that index. The activity later
 * calls sendPermissionRequestResult, which looks the callback up, invokes it once and removes it.
 * The map is created on the first add and set back to null once it empties, so both methods treat
 * null as empty. The other helpers check whether a permission is granted or declared, and pick the
 * image-read permission for the running API level.
 */
package cn.jj.sdkcomtools.utils.permission;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class PermissionUtils {

	/**
	 * Keyed by request index; reusing an index before its result arrives replaces the earlier
	 * callback.
	 */
	public static HashMap<Integer, PermissionRequestCallback> requestCBMap = null;

	public static void addCallback(int requestIndex, PermissionRequestCallback callback) {

		if (requestCBMap == null) {
			requestCBMap = new HashMap<Integer, PermissionRequestCallback>();
		}

		requestCBMap.put(requestIndex, callback);
	}

	public static boolean requestPermissions(Context context, String[] permissions, int requestIndex, PermissionRequestCallback callback) {

		// Below API 23 this returns false without storing the callback or starting anything, so no
		// result is ever delivered for that call.
		if (Build.VERSION.SDK_INT < 23) {
			Log.e("PermissionUtils", "All permissions are granted!");
			return false;
		}

		if (context == null) {
			Log.e("PermissionUtils", "Param error, context is null!");
			return false;
		}

		if (permissions == null || permissions.length == 0) {
			Log.e("PermissionUtils", "Param error, permissions is empty!");
			return false;
		}

		if (callback == null) {
			Log.e("PermissionUtils", "Param error, callback is null!");
			return false;
		}

		addCallback(requestIndex, callback);

		Intent intent = new Intent();
		// The activity is named by a class-name string on the application context.
		// FLAG_ACTIVITY_NEW_TASK is added because the caller's context may not be an Activity.
		intent.setComponent(new ComponentName(context.getApplicationContext(), "cn.jj.sdkcomtools.utils.permission.PermissionReqActivity"));
		intent.putExtra("req_permissions", permissions);
		intent.putExtra("go_setting", true);
		intent.putExtra("request_index", requestIndex);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
		return true;
	}

	public static boolean hasWriteExternalStoragePermission(Context context) {

		// From API 30 this always answers true without asking the system.
		if (Build.VERSION.SDK_INT >= 30) {
			return true;
		} else {
			return checkHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}

	public static boolean checkHasPermission(Context context, String permission) {

		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}

		if (context == null || TextUtils.isEmpty(permission)) {
			Log.e("PermissionUtils", "Param error, context is null or permission is empty!");
			return false;
		}

		return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
	}

	public static void sendPermissionRequestResult(int requestIndex, boolean isAllGranted, String result) {

		if (requestCBMap == null || requestCBMap.isEmpty()) {
			Log.e("PermissionUtils", "sendPermissionRequestResult, requestCBMap isEmpty!");
			return;
		}

		PermissionRequestCallback callback = requestCBMap.get(requestIndex);

		if (callback == null) {
			Log.e("PermissionUtils", "sendPermissionRequestResult, not find callback in requestCBMap!");
			return;
		}

		// The entry is removed only after onResult returns, so a callback that throws stays in the
		// map.
		callback.onResult(requestIndex, isAllGranted, result);
		requestCBMap.remove(requestIndex);

		if (requestCBMap.isEmpty()) {
			requestCBMap = null;
		}
	}

	public static boolean isDeclarePermissionInAM(Context context, String permission) {

		if (context == null || TextUtils.isEmpty(permission)) {
			Log.e("PermissionUtils", "Param error, context is null or permission is empty!");
			return false;
		}

		boolean isDeclareInAM = false;

		PackageManager pm = context.getPackageManager();
		try {
			// Scans the permissions the app's manifest requests; if the package name is not found,
			// the answer stays false.
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] declarePermissions = packageInfo.requestedPermissions;
			if (declarePermissions != null && declarePermissions.length > 0) {

				for (String declarePermission : declarePermissions) {
					if (declarePermission.equals(permission)) {
						isDeclareInAM = true;
						break;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		return isDeclareInAM;
	}

	public static String getReadMediaImagePermissionName() {
		// Below API 33 the older storage permission covers reading images; from 33 the
		// media-images permission is returned.
		if (Build.VERSION.SDK_INT < 33) {
			return Manifest.permission.READ_EXTERNAL_STORAGE;
		}

		return Manifest.permission.READ_MEDIA_IMAGES;
	}
}
