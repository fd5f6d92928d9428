/*
 * Holds the upgrade settings and the current download's state in one shared, lazily created
 * instance whose fields are all public and mutable. UpgradeUtils reads downloadUrl, versionId,
 * md5, downloadDir and the APK name from it. The class also builds the APK file name and its path
 * under the app's external files directory.
 */
package cn.jj.upgrade;

import android.content.Context;

import java.io.File;

public class AppUpgradeConfig {
    /**
     * Set on the first getInstance call and returned by every later call. Being public, it can
     * also be read or replaced directly.
     */
    public static AppUpgradeConfig instance;

    // 下载文件保存目录名
    public String downloadDir = "down_apk";

    // 游戏设置的应用ID、版本服务器地址、渠道号
    public String appId = null;
    public String url = null;
    public String channel = null;

    // 应用包名
    public String packageName = null;

    // 用户ID
    public String userId = null;

    // 请求签名密钥
    public String secret = null;

    // 应用名字
    public String appName = null;

    // 应用升级描述
    public String description = null;

    // 是否仅WIFI下载
    public boolean onlyWifiDownload = false;

    // 是否显示SDK界面
    public boolean showSdkUi = true;

    // false 时不请求版本服务器，使用模拟的新版本数据（测试用）
    public boolean showNotification = true;

    public boolean checked = true;

    // 下载信息：当前APK版本ID号
    public String versionId = null;
    public String versionName = null;

    // 下载信息：下载URL
    public String downloadUrl = null;

    // 下载信息：下载文件MD5
    public String md5 = null;

    // 下载信息：下载文件大小
    public long fileSize = 0L;

    // 下载信息：升级类型
    public int updateType = 1;

    // 下载信息：是否下载后自动安装
    public boolean autoInstall = true;

    // 更新提示内容
    public String installPath = null;

    // 当前下载任务的ID
    public int downloadTaskId = -1;

    public String releaseNotes = "";

    //扩展字段，记录状态信息
    public boolean downloading = false;

    public boolean installing = false;

    public static AppUpgradeConfig getInstance() {
        if (null == instance) {
            instance = new AppUpgradeConfig();
        }

        return instance;
    }

    /**
     * Joins the app-specific external directory named by downloadDir with fileName, for example
     * ".../down_apk/Game_1.2.apk".
     */
    public String getFilePath(Context context, String fileName) {
        return context.getExternalFilesDir(downloadDir).getAbsolutePath() + File.separator + fileName;
    }

    /**
     * versionName must be non-null because it is trimmed. For appName "Game" and versionName " 1.2
     * " this gives "Game_1.2.apk". A null appName becomes the text "null" through string
     * concatenation.
     */
    public String getApkFileName() {
        return appName + "_" + versionName.trim() + ".apk";
    }

}
