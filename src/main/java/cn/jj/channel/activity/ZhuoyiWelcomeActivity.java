package cn.jj.channel.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.utils.ConfigUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卓易 启动界面
 */
public class ZhuoyiWelcomeActivity extends Activity {

    private String TAG = ZhuoyiWelcomeActivity.class.getSimpleName();
    private String launcherActivity = "";
    private boolean isLandscape = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the task's root instance continues. A launch into an existing task closes itself.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        try {
            // There is no splash here. The game is started and this screen closed whether or not
            // the config parses; a parse failure falls back to the default values.
            JSONObject jsonConfig = new JSONObject(ConfigUtils.initJsonStr);
            launcherActivity = jsonConfig.optString("launcherActivity", "");
            //0 横屏 1竖屏
            isLandscape = jsonConfig.optInt("landscape", 0) == 0 ? true : false;

            // The orientation is requested just before the immediate hand-off.
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            LogUtils.logI(TAG, "launcherActivity:" + launcherActivity);
            ConfigUtils.launchApp(this, launcherActivity, true);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            ConfigUtils.launchApp(this, launcherActivity, true);
            finish();
        }
    }
}
