/*
 * Welcome screen that runs only when it is the task root. It reads the orientation and the
 * launcher activity name from ConfigUtils.initJsonStr and shows the matching gamedog welcome
 * layout. After 2 seconds it starts the game and closes.
 */
package cn.jj.channel.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import cn.jj.sdkcomtools.utils.ResourceUtils;
import cn.jj.unioncore.utils.ConfigUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GamedogWelcomeActivity extends Activity {

    private Handler mHandler;
    private String TAG = GamedogWelcomeActivity.class.getSimpleName();
    private String launcherActivity = "";
    private boolean isLandscape = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen closes at once when it is not the task root, so a relaunch onto a running
        // task shows no second splash.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // If parsing fails, launcherActivity stays empty and the screen stays landscape; landscape
        // 1 selects the portrait layout.
        try {
            JSONObject jsonConfig = new JSONObject(ConfigUtils.initJsonStr);
            launcherActivity = jsonConfig.optString("launcherActivity", "");
            //0 横屏 1竖屏
            isLandscape = jsonConfig.optInt("landscape", 0) == 0 ? true : false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(ResourceUtils.getLayout(this,
                    "gamedog_welcome_layout_land"));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(ResourceUtils.getLayout(this,
                    "gamedog_welcome_layout_orientation"));
        }

        mHandler = new Handler();
        // After 2000 ms the game is started with launcherActivity, which is empty when the config
        // lacks it, and the screen finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigUtils.launchApp(GamedogWelcomeActivity.this, launcherActivity, true);
                finish();
            }
        }, 2000);
    }

}
