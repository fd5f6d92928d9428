/*
 * Unity player activity that forwards each lifecycle callback, new intent, activity result,
 * permission result, configuration change and touch event to the TKOpenSDK singleton, then logs
 * it. The SDK instance is fetched in onCreate, so every other callback relies on onCreate having
 * run first. Each call is made after the matching super call, except touch dispatch, which is
 * forwarded before super.
 */
package cn.jj.opensdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayerActivity;

public class OpenSDKActivity extends UnityPlayerActivity {

	private final String TAG = "TK_OpenSDKActivity";

	/**
	 * Set in onCreate. Callbacks that run before it would find it null.
	 */
	private TKOpenSDK openSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		openSDK = TKOpenSDK.getInstance(this);
		openSDK.onCreate(this);
		Log.i(TAG, "onCreate");
	}

	@Override
	protected void onResume() {
		super.onResume();
		openSDK.onResume(this);
		Log.i(TAG, "onResume");
	}
	
    @Override
    protected void onRestart() {
    	super.onRestart();
    	openSDK.onRestart(this);
    	Log.i(TAG, "onRestart");
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	openSDK.onStart(this);
    	Log.i(TAG, "onStart");
    }

	@Override
	protected void onPause() {
		super.onPause();
		openSDK.onPause(this);
		Log.i(TAG, "onPause");
	}

	@Override
    protected void onStop() {
		super.onStop();
		openSDK.onStop(this);
		Log.i(TAG, "onStop");
    }

	@Override
	protected void onDestroy() {
		// The SDK is told about destruction only after Unity's own onDestroy has run.
		super.onDestroy();
		openSDK.onDestroy(this);
		Log.i(TAG, "onDestroy");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openSDK.onNewIntent(this, intent);
		Log.i(TAG, "onNewIntent");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike the other forwards, this one passes no activity.
		openSDK.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
        openSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        
		Log.i(TAG, "onRequestPermissionsResult");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	
		openSDK.onConfigurationChanged(this, newConfig);

		Log.i(TAG, "onConfigurationChanged");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The SDK sees the event first, and only super's return value decides whether it was
		// handled.
		openSDK.dispatchTouchEvent(event);

		// Logs on every touch event.
		Log.i(TAG, "dispatchTouchEvent");
		return super.dispatchTouchEvent(event);
	}
}
