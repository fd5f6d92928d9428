/*
 * Works out whether a Context's screen is portrait (1) or landscape (2). It first reads the
 * orientation the manifest declares for the context's own class through PackageManager. Only when
 * that gives no fixed direction does it fall back to the current Configuration orientation.
 */
package cn.jj.terms.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

public class ScreenOrientationUtil {
  public static int getScreenOrientation(String tag, Context context) {
    int orientation = -1;
    PackageManager packageManager;
    try {
      // The runtime class name is used as the activity component. The lookup therefore succeeds
      // only when context is an Activity declared in the manifest; other contexts throw
      // NameNotFoundException and go to the configuration path.
      String className = context.getClass().getName();
      String packageName = context.getApplicationContext().getPackageName();
      packageManager = context.getApplicationContext().getPackageManager();
      Log.i(tag, "className:" + className);
      ActivityInfo activityInfo = packageManager.getActivityInfo(new ComponentName(packageName, className), 0);

      // Map the manifest orientation to 1 (portrait) or 2 (landscape)
      switch(activityInfo.screenOrientation) {
        // ActivityInfo values 0 (landscape), 6 (sensorLandscape) and 8 (reverseLandscape) map to
        // 2. Values 1, 7 and 9, the portrait variants, map to 1. Anything else, such as
        // unspecified or sensor, leaves -1.
        case 0:
        case 6:
        case 8:
          orientation = 2;
          break;
        case 1:
        case 7:
        case 9:
          orientation = 1;
          break;
        default:
          orientation = -1;
      }

      Log.d(tag, "get screenOrientation by packageManager: " + activityInfo.screenOrientation);
    } catch (Exception e) {
      Log.i(tag, "getActivityInfo error:" + e.getMessage());
    }

    if (orientation == -1) {
      Log.i(tag, "use getConfiguration method to get orientation");
      Configuration configuration = context.getResources().getConfiguration();
      // Configuration uses 1 for portrait and 2 for landscape, matching the values above. It uses
      // 0 for undefined, so the method can return 0.
      orientation = configuration.orientation;
      Log.i(tag, 0 == orientation ? "ORIENTATION_PORTRAIT: 未指定" : (1 == orientation ? "ORIENTATION_PORTRAIT: 竖屏" : (2 == orientation ? "ORIENTATION_PORTRAIT: 横屏" : " 其他")));
    }

    return orientation;
  }
}
