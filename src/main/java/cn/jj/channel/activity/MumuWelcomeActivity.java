/*
 * Splash screen built on BaseSplashActivity. onCreate loads the shared config if needed, requests
 * the orientation, and then hands over to the base class. The base class later calls onSplashEnd,
 * which starts the configured launcher activity, or onQuit, which tears down the app. When
 * ConfigUtils.initJsonStr is empty, channel setup runs here and the string is read from
 * init.properties.
 */
package cn.jj.channel.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jj.channel.TKChannelManager;
import cn.jj.channel.separate.online.TKOnlineChannelMuMu;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.utils.ConfigUtils;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.BaseSplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mumu 启动
 */
public class MumuWelcomeActivity extends BaseSplashActivity {

    private static final String TAG = "TK_MumuWelcomeActivity";
    private String launcherActivity = "";
    private boolean isLandscape = true;
    /**
     * Set to this at the start of onCreate; onQuit uses it to run the unregister call on the UI
     * thread.
     */
    private Activity activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        LogUtils.logI(TAG, "ConfigUtils.initJsonStr:" + ConfigUtils.initJsonStr);
        try {
            // An empty config means channel setup has not run in this process yet, so it runs
            // here. The loaded string is stored in the shared static field.
            if (TextUtils.isEmpty(ConfigUtils.initJsonStr)) {
                TKChannelManager channelManager = new TKChannelManager(activity);
                channelManager.attachBaseContext(activity.getApplication());
                channelManager.initInApplication(activity.getApplication(), new ITKChannelCallback() {
                    @Override
                    public void onMsgResp(int i, String s) {

                    }
                });//渠道管理类，需要在application中初始化
                ConfigUtils.initJsonStr = getInitJsonStr(activity, ConfigUtils.initJsonStr);
            }
            JSONObject jsonConfig = new JSONObject(ConfigUtils.initJsonStr);
            launcherActivity = jsonConfig.optString("launcherActivity", "");
            //0 横屏 1竖屏
            isLandscape = jsonConfig.optInt("landscape", 0) == 0 ? true : false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The base onCreate is called last, after the orientation has been requested.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSplashEnd() {
        LogUtils.logI(TAG, "onSplashEnd is call");
        ConfigUtils.launchApp(this, launcherActivity, true);
    }

    @Override
    public void onQuit() {
        LogUtils.logI(TAG, "onQuit is call");

        // 结束所有任务栈后退出
        ActivityManager manager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));

        // Every task of this app is finished and removed before the unregister and the process
        // exit.
        if (manager != null) {
            for (ActivityManager.AppTask task : manager.getAppTasks()) {
                task.finishAndRemoveTask();
            }
        }

        LogUtils.logI(TAG, "unregister......");
        if (activity != null) {
            // runOnUiThread runs the unregister at once when the caller is already on the UI
            // thread, and queues it otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Api.getInstance().unregister(TKOnlineChannelMuMu.mAction);
                }
            });
        }
        System.exit(0);
    }

    /**
     * Returns jsonStr when it has text; otherwise it returns the initparam_ value read from
     * init.properties.
     */
    public static String getInitJsonStr(Context context, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = ConfigUtils.getValueFromFile(context, "init.properties", "initparam_");
        }
        return jsonStr;
    }
}
