/*
 * Builds a per-channel asset file name from the app's package name. The package name goes through
 * an ordered series of prefix and suffix tests that yield a numeric channel id. A switch on that
 * id then picks a suffix to insert before the file extension. A package that matches no test keeps
 * id 0, and the file name comes back unchanged. IniPropertiesReader.loadConfig uses the result to
 * look for a channel-specific config before the generic one.
 */
package cn.jj.terms.util;

import android.util.Log;

public class ChannelUtil {
    public ChannelUtil() {
    }

    // Derives a channel id from the package name and appends its suffix to the file name
    public static String getChannelFileName(String packageName, String defaultFileName) {
        // 0 means no channel matched, and no switch case handles 0, so the base name gets no
        // suffix.
        int ch = 0;
        // The tests run in order and the first match wins. A name that fits this prefix but ends
        // in "gdt" falls through to the later tests.
        if (packageName.startsWith("com.tencent.tmgp") && !packageName.endsWith("gdt")) {
            ch = 7;
        } else if (packageName.endsWith(".nearme.gamecenter") && !packageName.endsWith(".astore.nearme.gamecenter")) {
            ch = 101;
        } else if (packageName.endsWith(".vivo") && !packageName.endsWith(".vivoad.vivo")) {
            ch = 102;
        } else if (packageName.endsWith(".huawei")) {
            ch = 3;
        } else if (packageName.endsWith(".mi")) {
            ch = 4;
        } else if (packageName.endsWith(".aligames")) {
            ch = 109;
        } else if (packageName.endsWith(".bilibili")) {
            ch = 129;
        } else if (packageName.endsWith(".m4399")) {
            ch = 114;
        } else if (packageName.endsWith(".meta")) {
            ch = 135;
        } else if (packageName.endsWith(".mz")) {
            ch = 108;
        } else if (packageName.endsWith(".bytedance.gamecenter")) {
            ch = 138;
        } else if (packageName.endsWith(".astore.nearme.gamecenter")) {
            ch = 130;
        } else if (packageName.endsWith(".shark")) {
            ch = 147;
        }

        Log.i("JJTermsPopupSDK.Channels", "当前渠道的渠道ID为:" + ch);
        // defaultFileName must contain a dot, because lastIndexOf returns -1 otherwise and
        // substring throws. For "jjtermspopup.ini" with id 108, the parts are "jjtermspopup" and
        // ".ini", and the result is "jjtermspopup_mz.ini".
        String baseName = defaultFileName.substring(0, defaultFileName.lastIndexOf("."));
        String ext = defaultFileName.substring(defaultFileName.lastIndexOf("."));
        switch(ch) {
            case 3:
                baseName = baseName + "_huawei";
                break;
            case 4:
                baseName = baseName + "_mi";
                break;
            case 7:
                baseName = baseName + "_yyb";
                break;
            case 101:
                baseName = baseName + "_oppo";
                break;
            case 102:
                baseName = baseName + "_vivo";
                break;
            case 108:
                baseName = baseName + "_mz";
                break;
            case 109:
                baseName = baseName + "_ali";
                break;
            case 114:
                baseName = baseName + "_m4399";
                break;
            case 129:
                baseName = baseName + "_bilibili";
                break;
            case 130:
                baseName = baseName + "_vivoad";
                break;
            case 135:
                baseName = baseName + "_233";
                break;
            case 138:
                baseName = baseName + "_toutiao";
                break;
            case 147:
                baseName = baseName + "_heisha";
        }

        return baseName + ext;
    }
}
