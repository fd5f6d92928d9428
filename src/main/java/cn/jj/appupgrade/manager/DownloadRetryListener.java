/*
 * Handles the user's answer to the download-failed tip that UpgradeManager shows with this
 * listener. Code 0 restarts the APK download, and any other code asks the game to exit.
 */
package cn.jj.appupgrade.manager;

import cn.jj.util.DebugLog;
import cn.jj.upgrade.UpgradeUtils;
import cn.jj.upgrade.manager.UpgradeErrorListener;

public class DownloadRetryListener implements UpgradeErrorListener {

    public final AppUpgradeManager controller;

    public DownloadRetryListener(AppUpgradeManager appUpgradeManager) {
        controller = appUpgradeManager;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (errorCode == 0) {
            DebugLog.d("AU.AppUpgradeManager", "download apk file again.");
            // Download info is saved again before the retry because the failure path in
            // UpgradeManager cleared it just before showing the tip.
            UpgradeUtils.saveDownloadInfo(controller.context);
            controller.downloadApk();
        } else {
        	AppUpgradeManager.sendExitGame(controller);
        }
    }
}
