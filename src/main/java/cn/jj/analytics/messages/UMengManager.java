/*
 * Wraps the UMeng SDK: preInitUMeng records the app key and channel and sets umEnabled only when
 * UMConfigure.preInit succeeds, and initUMeng later runs the full UMConfigure.init with those
 * stored values, so it needs a successful preInitUMeng first. The page report methods do nothing
 * unless umEnabled is set.
 */
package cn.jj.analytics.messages;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UMengManager {

    public static String umAppKey = "";
    public static String umChannel = "";
    /**
     * Set only by preInitUMeng; the analytics facade also reads it to choose UMeng page reporting
     * when its own instance is missing.
     */
    public static boolean umEnabled;

    public static void initUMeng(Context context){

        String logMsg = "initUMeng failed";
        // With an empty stored key the init call is skipped and only a failure line is logged.
        if (!TextUtils.isEmpty(umAppKey)){
            try {
                UMConfigure.init(context, umAppKey, umChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
                Log.i("JA.UMMgr", "initUMeng success");
                return;
            } catch (Exception e) {
                e.printStackTrace();
                logMsg += " with exception";
            }
        } else {
            logMsg += " with umAppKey empty";
        }
        Log.e("JA.UMMgr", logMsg);
    }

    public static void preInitUMeng(Context context, String appkey, String channel){
        String logMsg = "enableUMeng failed";
        if (!TextUtils.isEmpty(appkey)){
            Log.i("JA.UMMgr", "enableUMeng");
            try {
                UMConfigure.preInit(context, appkey, channel);
                umEnabled = true;
                umAppKey = appkey;
                umChannel = channel;
                Log.i("JA.UMMgr", "enableUMeng success");
                // Page collection is switched to manual, so pages are recorded only through
                // reportPageStart and reportPageEnd.
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                umEnabled = false;
                logMsg += " with exception";
            }
        } else {
            logMsg += " with umAppkey empty";
        }
        Log.e("JA.UMMgr", logMsg);
    }

    public static void reportPageStart(Context context) {
        if (umEnabled){
            String className = "";
            // The page name is the Activity's class name; any other context reports an empty name.
            if ( context instanceof Activity) {
                className = ((Activity) context).getComponentName().getClassName();
                MobclickAgent.onPageStart(className);
            } else {
                MobclickAgent.onPageStart(className);
            }
        }
    }

    public static void reportPageEnd(Context context) {
        if (umEnabled){
            String className = "";
            if ( context instanceof Activity) {
                className = ((Activity) context).getComponentName().getClassName();
                MobclickAgent.onPageEnd(className);
            } else {
                MobclickAgent.onPageEnd(className);
            }
        }
    }
}
