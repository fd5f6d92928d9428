/*
 * Handles the user's answer to a version-check retry prompt. Code 0 wipes the cached version data
 * and asks AppUpgradeManager to check again, and any other code asks the game to exit.
 */
package cn.jj.appupgrade.manager;

import cn.jj.util.DebugLog;
import cn.jj.upgrade.AppUpgradeConfig;
import cn.jj.upgrade.manager.UpgradeErrorListener;

public class VersionRetryListener implements UpgradeErrorListener {

    public final AppUpgradeManager controller;

    public VersionRetryListener(AppUpgradeManager appUpgradeManager) {
        controller = appUpgradeManager;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (errorCode == 0) {
            DebugLog.d("AU.AppUpgradeManager", "request new version info again.");
            
            // Resets the shared config to its defaults so the new request does not reuse the
            // previous download URL, MD5, size or install path.
            AppUpgradeConfig config = AppUpgradeConfig.getInstance();
            config.versionId = null;
            config.versionName = null;
            config.downloadUrl = null;
            config.md5 = null;
            config.fileSize = 0;
            config.updateType = 1;
            config.autoInstall = true;
            config.installPath = null;
            
            // The flag is set before checkNewVersion is called, so it is already in place while
            // the new check runs.
            controller.pendingShowUpgrade = true;
            controller.checkNewVersion();
        } else {
        	AppUpgradeManager.sendExitGame(controller);
        }
    }
}
