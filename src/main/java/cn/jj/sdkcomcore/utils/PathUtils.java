package cn.jj.sdkcomcore.utils;

import android.content.Context;

/**
 * 旧版SDK的文件路径
 */
public class PathUtils {
    /**
     * combplatlib数据库放在应用的databases目录下时的路径
     */
    private static final String DATABASE_NAME = "combplatlib";

    public static String getDatabasePath(Context context) {
        return context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
    }
}
