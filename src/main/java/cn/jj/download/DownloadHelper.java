/*
 * startNewTask clears old files, builds a request from AppUpgradeConfig, enqueues it, saves the id
 * in SharedPreferences and starts polling. startListening on its own resumes polling for whatever
 * downloadId is already set. Each timer tick reads the status and byte counts for that id, sends
 * progress through UpgradeManager and passes the status to onStatusChanged. onStatusChanged maps
 * the system state, stops the timer on success or failure and notifies only when the mapped state
 * changes.
 */
package cn.jj.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cn.jj.appupgrade.IAppUpgradeListener;
import cn.jj.upgrade.AppUpgradeConfig;
import cn.jj.upgrade.UpgradeUtils;
import cn.jj.upgrade.manager.UpgradeManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Enqueues one APK download with the system DownloadManager and polls it on a Timer. States are
 * reported as 0 success, 1 failure, 2 submitted and 3 in progress. The downloadManager field
 * starts null and is not set here, so it must be assigned before startNewTask or startListening.
 */
public class DownloadHelper {
    public DownloadManager downloadManager = null;
    /**
     * Set by enqueue in startNewTask and saved under "DMTask_ID"; polling queries whatever value
     * this holds.
     */
    public long downloadId;
    // 0 成功, 1 失败, 2 已提交下载, 3 下载中
    public int status = -1;

    public Context context = null;
    public Timer timer = null;
    /**
     * Milliseconds, used as both the first delay and the period; a new value applies only on the
     * next startListening.
     */
    public long pollInterval = 1000;
    public TimerTask pollTask = null;

    @SuppressWarnings("WeakerAccess")
    public DownloadHelper(Context context) {
        this.context = context;
    }

    public final void startNewTask() {
        Log.i("AU.DMHelper", "start download task");
        // Old download files are removed before the new request targets the same APK file name.
        UpgradeUtils.deleteDownloadFiles(context);
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(AppUpgradeConfig.getInstance().downloadUrl));
        // With onlyWifiDownload set, the download runs on Wi-Fi only; otherwise mobile data is
        // allowed too. Roaming is refused either way.
        if (AppUpgradeConfig.getInstance().onlyWifiDownload) {
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        } else {
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        }
        req.setAllowedOverRoaming(false);
        req.setVisibleInDownloadsUi(true);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.allowScanningByMediaScanner();
        req.setDestinationInExternalFilesDir(context,
                AppUpgradeConfig.getInstance().downloadDir, AppUpgradeConfig.getInstance().getApkFileName());
        // The submitted state is announced before polling starts, so the first running poll always
        // counts as a change.
        downloadId = downloadManager.enqueue(req);
        status = IAppUpgradeListener.DownloadStatus_Start;
        UpgradeManager.getInstance().notifyDownloadStatus(status);

        SharedPreferences sp = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("DMTask_ID", downloadId);
        // commit writes synchronously, so the id is stored before the timer starts.
        editor.commit();

        startListening();
    }

    public final void startListening() {
        Log.i("AU.DMHelper", "start download listen");
        // Cancelling any earlier timer keeps one poll loop per helper.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        pollTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, not the UI thread.
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // A null cursor skips only this tick; polling continues.
                if (cursor == null) {
                    Log.e("AU.DMHelper", "download query cursor is null");
                    return;
                }
                try {
                    // A missing row is handled as a failure, which stops the timer and deletes the
                    // files.
                    if (cursor.moveToFirst()) {
                        int dMStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // On success or failure the timer is cancelled here, but this run still
                        // finishes and sends one last progress sample.
                        onStatusChanged(dMStatus);

                        long curSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // A negative total, as reported while the size is unknown, becomes 0, and
                        // SizeFormat.percent then returns 0.
                        totalSize = totalSize < 0 ? 0 : totalSize;
                        UpgradeManager.getInstance().notifyDownloadProgress(curSize, totalSize);
                    } else {
                        Log.i("AU.DMHelper", "download query cursor moveToFirst false, id:" + downloadId);
                        onStatusChanged(DownloadManager.STATUS_FAILED);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        };
        timer = new Timer();
        timer.schedule(pollTask, pollInterval, pollInterval);
    }

    /**
     * Example: two running polls in a row map to 3 both times, so the second call returns at the
     * equality check without notifying.
     */
    public final void onStatusChanged(int dmStatus) {
        int internalStatus;
        switch (dmStatus) {
        case DownloadManager.STATUS_SUCCESSFUL:
            internalStatus = IAppUpgradeListener.DownloadStatus_Success;
            if (timer != null) {
                timer.cancel();
                timer = null;
                pollTask = null;
            }
            break;
        case DownloadManager.STATUS_FAILED:
            internalStatus = IAppUpgradeListener.DownloadStatus_Failed;
            if (timer != null) {
                timer.cancel();
                timer = null;
                pollTask = null;
            }
            UpgradeUtils.deleteDownloadFiles(context);
            break;
        default:
            // Pending, paused and running all map to the in-progress state.
            internalStatus = IAppUpgradeListener.DownloadStatus_Running; // DownloadManager running 2, pending 1, paused 4
            break;
        }
        if (internalStatus == status) {
            return;
        }
        status = internalStatus;
        if (IAppUpgradeListener.DownloadStatus_Running == status) {
            // 下载中状态单独执行
            UpgradeManager.getInstance().notifyDownloadStatus(status);
        } else {
            // Success and failure are sent 100 ms later through the handler. The runnable reads
            // the status field at that moment, not the value captured now.
            UpgradeManager.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpgradeManager.getInstance().notifyDownloadStatus(status);
                }
            }, 100L);
        }
    }
}
