/*
 * Welcome screen that runs only when it is the task root. It reads the orientation and the
 * launcher activity name from ConfigUtils.initJsonStr and shows the splash bitmap from
 * DouyuGameSdk stretched over the whole screen. After 3 seconds it starts the game and closes.
 */
package cn.jj.channel.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jj.unioncore.utils.ConfigUtils;

import com.douyu.gamesdk.DouyuGameSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 斗鱼 启动activity
 */
public class DouyuWelcomeActivity extends Activity {

    private String launcherActivity = "";
    private boolean isLandscape = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // On a parse failure the defaults stay: empty launcherActivity and landscape. Landscape 0
        // or a missing key means landscape, and 1 means portrait.
        try {
            JSONObject jsonConfig = new JSONObject(ConfigUtils.initJsonStr);
            launcherActivity = jsonConfig.optString("launcherActivity", "");
            //0 横屏 1竖屏
            isLandscape = jsonConfig.optInt("landscape", 0) == 0 ? true : false;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bitmap bitmapData = null;
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The flag passed to getSplashBitmap is the inverse of isLandscape: false in
            // landscape, true in portrait.
            bitmapData = DouyuGameSdk.getInstance().getSplashBitmap(this, false);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bitmapData = DouyuGameSdk.getInstance().getSplashBitmap(this, true);
        }

        ImageView imageView = new ImageView(this);
        // FIT_XY scales the bitmap to fill the view on both axes and does not keep its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmapData);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigUtils.launchApp(DouyuWelcomeActivity.this, launcherActivity, true);
                finish();
            }
        }, 3000);
    }
}
