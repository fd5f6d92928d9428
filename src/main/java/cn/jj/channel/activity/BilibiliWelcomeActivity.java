/*
 * Welcome screen that runs only when it is the task root. It makes sure the shared config string
 * ConfigUtils.initJsonStr is loaded and takes the orientation and a splash layout from it. After
 * 2.5 seconds it starts the configured launcher activity and closes.
 */
package cn.jj.channel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jj.channel.TKChannelManager;
import cn.jj.sdkcomtools.utils.ResourceUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;
import cn.jj.unioncore.utils.ConfigUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * B站 启动
 */
public class BilibiliWelcomeActivity extends Activity {

    private Handler mHandler;
    private String launcherActivity = "";
    private boolean isLandscape = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // An empty config means channel setup has not run in this process yet, so it runs here
        // with a no-op callback. The config string is then loaded and stored back into the shared
        // static field for later readers.
        try {
            if (TextUtils.isEmpty(ConfigUtils.initJsonStr)) {
                // 初始化sdk
                TKChannelManager channelManager = new TKChannelManager(this);
                channelManager.attachBaseContext(getApplication());
                channelManager.initInApplication(getApplication(), new ITKChannelCallback() {
                    @Override
                    public void onMsgResp(int i, String s) {

                    }
                });//渠道管理类，需要在application中初始化
                ConfigUtils.initJsonStr = getInitJsonStr(this, ConfigUtils.initJsonStr);
            }
            // If parsing fails or a key is missing, launcherActivity stays empty and the screen
            // stays landscape; landscape 1 selects portrait.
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
                    "bsgamesdk_welcome_layout_land"));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(ResourceUtils.getLayout(this,
                    "bsgamesdk_welcome_layout_orientation"));
        }

        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigUtils.launchApp(BilibiliWelcomeActivity.this, launcherActivity, true);
                finish();
            }
        }, 2500);
    }

    /**
     * Returns jsonStr unchanged when it has text; otherwise it reads the value under the
     * initparam_ prefix from init.properties. A string already filled by initInApplication is
     * therefore not overwritten.
     */
    public static String getInitJsonStr(Context context, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = ConfigUtils.getValueFromFile(context, "init.properties", "initparam_");
        }
        return jsonStr;
    }

}
