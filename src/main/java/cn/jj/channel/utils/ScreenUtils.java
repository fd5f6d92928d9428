/*
 * Returns a context's screen orientation as a Configuration constant. It first reads the
 * orientation declared for the activity in the manifest through PackageManager. When that gives no
 * usable value, it falls back to the current resource configuration.
 */
package cn.jj.channel.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

public class ScreenUtils {

    private static final String TAG = "JJTerms.OrientationUtils";

    /**
     * The context's own class name is used as the component, so only an Activity declared in the
     * manifest resolves; any other context throws, is logged and falls back. Landscape,
     * sensor-landscape and reverse-landscape map to ORIENTATION_LANDSCAPE, the three portrait
     * values map to ORIENTATION_PORTRAIT, and any other declared value leaves -1.
     */
    public static int getOrientation(String logTag, Context context) {
        int ret = -1;
        try {
            String packageName = context.getApplicationContext().getPackageName();
            PackageManager pManager = context.getApplicationContext().getPackageManager();

            Log.i(logTag, "className:" + context.getClass().getName());
            ComponentName componentName = new ComponentName(packageName, context.getClass().getName());
            Log.i(logTag, "activity name: " + componentName.getClassName());
            int orientation = pManager.getActivityInfo(componentName, 0).screenOrientation;
            switch (orientation) {
                case SCREEN_ORIENTATION_LANDSCAPE:
                    ret = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                case SCREEN_ORIENTATION_PORTRAIT:
                    ret = Configuration.ORIENTATION_PORTRAIT;
                    break;
                case SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                case SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    ret = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                case SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                case SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    ret = Configuration.ORIENTATION_PORTRAIT;
                    break;
                default:
                    break;
            }
            // Logged only when the lookup succeeded, showing the raw manifest value before
            // mapping.
            Log.d(logTag, "get screenOrientation by packageManager: " + orientation);
        } catch (Exception e) {
            Log.i(logTag, "getActivityInfo error:" + e.getMessage());
        }

        //获取不到的时候，使用Configuration获取
        if (ret == -1) {
            // Reached when the lookup failed or the declared value was unmapped, such as
            // unspecified. The result is then whatever the current configuration reports, which
            // can be ORIENTATION_UNDEFINED.
            Log.i(logTag, "use getConfiguration method to get orientation");
            ret = context.getResources().getConfiguration().orientation;
            final String str;
            // This switch only chooses a log message; ret is returned unchanged.
            switch (ret) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    str = "ORIENTATION_PORTRAIT: 横屏";
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    str = "ORIENTATION_PORTRAIT: 竖屏";
                    break;
                case Configuration.ORIENTATION_UNDEFINED:
                    str = "ORIENTATION_PORTRAIT: 未指定";
                    break;
                default:
                    str = " 其他";
                    break;
            }
            Log.i(logTag, str);
        }
        return ret;
    }
}
