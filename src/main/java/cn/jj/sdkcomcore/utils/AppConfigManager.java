package cn.jj.sdkcomcore.utils;

/**
 * 游戏设置的SDK界面字体文件.
 */
public class AppConfigManager {
    private static String mGameCustomFontFile = "";

    public static void setmGameCustomFontFile(String fontFile) {
        mGameCustomFontFile = fontFile;
    }
}
