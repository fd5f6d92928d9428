package cn.jj.unioncore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import cn.jj.channel.utils.ScreenUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.terms.util.IniPropertiesReader;
import cn.jj.unioncore.def.TKChannelDef;

import java.util.Properties;

/**
 * 渠道配置: assets下的初始化参数, 保存的渠道商品列表, 屏幕方向, 启动游戏界面.
 */
public class ConfigUtils {
    private static final String TAG = "TK_ConfigUtils";
    private static final String KEY_PARTNER_GOODS_LIST = "partner_goods_list";

    /**
     * init.properties中initparam_的JSON串, 渠道管理类读取后缓存在这里.
     */
    public static String initJsonStr = "";

    /**
     * 读取assets中属性文件的一个值, 文件或key不存在时返回"".
     */
    public static String getValueFromFile(Context context, String fileName, String key) {
        Properties props = IniPropertiesReader.loadPropertiesFromAssets(context, fileName);
        if (props == null) {
            LogUtils.logE(TAG, "getValueFromFile no file:" + fileName);
            return "";
        }
        return props.getProperty(key, "");
    }

    public static String getPartnerGoodsList(Context context) {
        return SharedPrefUtils.getStringData(context, TKChannelDef.PARTNER_PRIVATE_DATA, KEY_PARTNER_GOODS_LIST, "");
    }

    public static void savePartnerGoodsList(Context context, String goodsList) {
        SharedPrefUtils.saveStringData(context, TKChannelDef.PARTNER_PRIVATE_DATA, KEY_PARTNER_GOODS_LIST, goodsList);
    }

    /**
     * @return 0 横屏, 1 竖屏, 取不到时-1
     */
    public static int getOrientation(Context context) {
        switch (ScreenUtils.getOrientation(TAG, context)) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return 0;
            case Configuration.ORIENTATION_PORTRAIT:
                return 1;
            default:
                return -1;
        }
    }

    public static boolean getLandscape(Context context) {
        return getOrientation(context) == 0;
    }

    /**
     * 启动游戏界面(闪屏之后), finishSelf为true时关闭当前界面.
     */
    public static void launchApp(Activity activity, String launcherActivity, boolean finishSelf) {
        try {
            Intent intent = new Intent();
            intent.setClassName(activity, launcherActivity);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logE(TAG, "launchApp failed:" + launcherActivity + " " + e.getMessage());
        }
        if (finishSelf) {
            activity.finish();
        }
    }
}
