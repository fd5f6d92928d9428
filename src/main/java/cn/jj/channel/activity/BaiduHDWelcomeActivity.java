/*
 * Entry screen that asks for runtime permissions and initialises BDGameSDK, but only when it is
 * the root of its task. It asks for storage and phone-state permissions on API 23 (Android 6.0)
 * and above. Control runs onCreate, then the permission listener, then initBDGameSDK, then the
 * init callback. That callback either starts the configured launcher activity or shows a toast,
 * and every path closes this screen. launcherActivity is filled inside initBDGameSDK before the
 * SDK call, so the callback reads the value parsed from ConfigUtils.initJsonStr.
 */
package cn.jj.channel.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.utils.ConfigUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.utils.PermissionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度 启动
 */
public class BaiduHDWelcomeActivity extends Activity {

    private String TAG = BaiduHDWelcomeActivity.class.getSimpleName();
    private String launcherActivity = "";
    private boolean isLandscape = true;

    /**
     * All three are asked for in one runtime request; below API 23 this array is not used.
     */
    private static String PERMISSIONS_STORAGE[] = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this screen is not the root of its task, for example when it is started again on
        // top of a running task, it closes at once, so the permission request and SDK init do not
        // run a second time.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //sdk 不小于23

            LogUtils.logI(TAG, "开始申请权限");
            PermissionUtils.requestRuntimePermissions(this, PERMISSIONS_STORAGE, new PermissionUtils.PermissionListener() {
                @Override
                public void granted() {
                    //获取权限成功
                    initBDGameSDK();
                }

                // A refusal leaves the game unstarted: the user sees a toast and the screen
                // closes.
                @Override
                public void denied(List<String> deniedList) {
                    //获取权限失败
                    Toast.makeText(BaiduHDWelcomeActivity.this, "获取权限失败\n请在系统设置为应用添加权限", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else {
            //sdk小于23 不用动态检查权限
            initBDGameSDK();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are passed on so the SDK follows this screen's lifecycle.
        BDGameSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BDGameSDK.onPause(this);
    }

    private void initBDGameSDK() {
        // 将AppID和AppKey设置到一个BDGameSDKSetting里
        int appId = 0;
        String appKey = "";
        // If parsing fails, the defaults stay: appId 0, empty appKey, empty launcherActivity and
        // landscape. A landscape value of 0, or a missing key, gives landscape; any other value,
        // e.g. 1, gives portrait.
        try {
            JSONObject jsonConfig = new JSONObject(ConfigUtils.initJsonStr);
            appId = jsonConfig.optInt("appID", 0);
            appKey = jsonConfig.optString("appKey", "");
            launcherActivity = jsonConfig.optString("launcherActivity", "");
            //0 横屏 1竖屏
            isLandscape = jsonConfig.optInt("landscape", 0) == 0 ? true : false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(appId);
        setting.setAppKey(appKey);
        setting.setMode(BDGameSDKSetting.SDKMode.ONLINE);
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        if (isLandscape) {
            setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        } else {
            setting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        }

        BDGameSDK.init(this, setting, new IResponse<Void>() {
            @Override
            public void onResponse(int i, String s, Void aVoid) {
                // Response code 0 means success and starts launcherActivity; any other code shows
                // a toast and closes without starting the game.
                if (i != 0) {
                    // 初始化失败
                    Toast.makeText(BaiduHDWelcomeActivity.this, "应用程序初始化失败", Toast.LENGTH_LONG).show();
                    LogUtils.logI(TAG, "初始化失败");
                    finish();
                } else {
                    // 初始化成功
                    LogUtils.logI(TAG, "初始化成功");
                    ConfigUtils.launchApp(BaiduHDWelcomeActivity.this, launcherActivity, true);
                    finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int grantResults[]) {
        // Passes the system's permission result on to PermissionUtils, the helper that sent the
        // request in onCreate.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
