/*
 * Requests runtime permissions on behalf of PermissionUtils. onCreate reads the permission list
 * and request index from the launching Intent and asks the system. onRequestPermissionsResult
 * turns the answer for each permission into a JSON string. That string goes back through
 * PermissionUtils.sendPermissionRequestResult on the UI thread, keyed by the same request index,
 * and the activity then finishes. Missing or mismatched input, API levels below 23 or a JSON error
 * all finish the activity without reporting anything back.
 */
package cn.jj.sdkcomtools.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionReqActivity extends Activity {

	// 权限请求的请求码
	public static final int RequestCode = 100;

	// 是否在没有同意权限之后跳转到设置页面进行开启
	public boolean mIsGoSetting = false;

	// 本次权限请求的序号
	public int mRequestIndex = 0;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only answers to this activity's own request code are processed; any other code is
		// ignored and the activity stays open.
		if (RequestCode == requestCode) {

			// 验证传入的权限数组和结果数组
			if (permissions == null || grantResults == null) {
				log("onRequestPermissionsResult permissions or grantResults is null!");
				closeActivity();
				return;
			}

			if (permissions.length != grantResults.length) {
				log("onRequestPermissionsResult permissions and grantResults is different length!");
				closeActivity();
				return;
			}

			int reqLength = permissions.length;
			boolean isAllGranted = true;

			// 用于存放权限的各个结果：0 同意，1 拒绝，2 拒绝且不再询问
			JSONObject permissionsResult = new JSONObject();
			try {
				for (int i = 0; i < reqLength; i++) {

					// Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED],
					// where a rationale is still allowed, give
					// {"android.permission.CAMERA":0,"android.permission.RECORD_AUDIO":1} and
					// isAllGranted false.
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						permissionsResult.put(permissions[i], 0);
					} else {
						isAllGranted = false;
						String permission = permissions[i];
						// notAsk状态是则记录的
						if (isNotAskAgain(permission)) {
							// 需要前往设置
							permissionsResult.put(permissions[i], 2);
						} else {
							// 普通的不同意
							permissionsResult.put(permissions[i], 1);
						}
					}

				}
				sendRequestResult(isAllGranted, permissionsResult.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				closeActivity();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		String[] permissions = i.getStringArrayExtra("req_permissions");
		// mRequestIndex has to match the index PermissionUtils stored the callback under,
		// otherwise the result finds no callback.
		mIsGoSetting = i.getBooleanExtra("go_setting", false);
		mRequestIndex = i.getIntExtra("request_index", 0);

		// 没有权限数组
		if (permissions == null || permissions.length == 0) {
			closeActivity();
			return;
		}

		// Runtime requests exist only from API 23; below that the activity finishes at once.
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(permissions, RequestCode);
		} else {
			closeActivity();
		}
	}

	private void closeActivity() {
		finish();
	}

	private void log(String msg) {
		Log.e("PermissionReqActivity", msg);
	}

	/**
	 * 用于判断当前的权限请求的权限是否勾选了禁止再次提醒：总开关
	 * 
	 * @param permission
	 * @return
	 */
	private boolean isNotAskAgain(String permission) {
		// This is called only after a denial, so a false rationale flag is taken to mean the user
		// chose not to be asked again; below API 23 it reports false.
		if (Build.VERSION.SDK_INT >= 23) {
			return !shouldShowRequestPermissionRationale(permission);
		}
		return false;
	}

	/**
	 * 传递权限请求的结果
	 * 
	 * @param isAllGranted 是否全部权限都被同意
	 * @param result 结果内容（json字符串）
	 */
	private void sendRequestResult(final boolean isAllGranted, final String result) {

		// The callback runs before finish(), so it receives the result while the activity is still
		// alive.
		runOnUiThread(new Runnable() {

			public void run() {
				PermissionUtils.sendPermissionRequestResult(mRequestIndex, isAllGranted, result);
				closeActivity();
			}
		});
	}
}
