package cn.jj.sdkcomcore.utils;

import android.content.Context;

/**
 * 检查可选的第三方SDK是否打进了包里
 */
public class AdChannelHelper {
    public static boolean isClassExist(Context context, String className) {
        try {
            Class.forName(className, false, context.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
