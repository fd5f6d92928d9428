/*
 * Runnable that, when run, reports a successful download status to the UpgradeManager singleton.
 */
package cn.jj.download;

import cn.jj.appupgrade.IAppUpgradeListener;
import cn.jj.upgrade.manager.UpgradeManager;

public class DownloadStarter implements Runnable {
    public DownloadStarter(DownloadHelper helper) {
    }
    @Override
    public void run() {
        UpgradeManager.getInstance().notifyDownloadStatus(IAppUpgradeListener.DownloadStatus_Success);
    }
}
