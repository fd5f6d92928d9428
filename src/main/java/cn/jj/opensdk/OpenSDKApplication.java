/*
 * Application subclass that hands process startup and shutdown to the TKOpenSDK singleton. It
 * calls attachBaseContext first, then channel initialisation in onCreate, with a callback that
 * only logs the result code, and onTerminate at shutdown.
 */
package cn.jj.opensdk;

import android.app.Application;
import android.content.Context;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;

public class OpenSDKApplication extends Application {

    private String TAG = "TK_OpenSDKApplication";

	@Override
	public void onTerminate() {
		super.onTerminate();
		
		TKOpenSDK.getInstance(this).onTerminate();
	}

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the base context is attached before the SDK uses this application.
        TKOpenSDK.getInstance(this).attachBaseContext(this);
    }

	@Override
	public void onCreate() {
		super.onCreate();
        // The callback only logs the result code, so an initialisation failure is not acted on
        // here.
        TKOpenSDK.getInstance(this).initInApplication(this, new ITKChannelCallback() {
            @Override
            public void onMsgResp(int iCode, String sMsg) {
                LogUtils.logI(TAG, "渠道SDK Application初始化结果：" + iCode);
            }
        });
	}
}
