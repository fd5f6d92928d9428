/*
 * Routes upgrade events from any thread to the app's IAppUpgradeListener, posting each callback to
 * the main thread. One shared instance holds the listener and a host, which must be an
 * AppUpgradeManager.Binding. For download status and progress, the host's manager also drives the
 * progress dialog first. When a download succeeds, the APK is found, then verified with an
 * Md5Checker on its own thread or passed straight to handleDownloadResult. When it fails, the
 * download info is cleared and a retry tip is shown.
 */
package cn.jj.upgrade.manager;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.util.DebugLog;
import cn.jj.upgrade.AppUpgradeConfig;
import cn.jj.upgrade.UpgradeUtils;
import cn.jj.dialog.CompleteUpdater;
import cn.jj.dialog.DownloadProgressDialog;
import cn.jj.dialog.ProgressUpdater;
import cn.jj.dialog.UpgradeTipDialog;
import cn.jj.appupgrade.IAppUpgradeListener;
import cn.jj.appupgrade.manager.AppUpgradeManager;
import cn.jj.appupgrade.manager.AppUpgradeManager.Binding;
import cn.jj.appupgrade.manager.DownloadRetryListener;
import cn.jj.appupgrade.manager.Md5Checker;

import java.io.File;

public class UpgradeManager {

    /**
     * Created lazily by getInstance; every caller in these files reaches this class through that
     * one instance.
     */
    public static UpgradeManager instance = null;

    /**
     * Bound to the main looper, so every listener callback and dialog update below runs on the UI
     * thread, whatever thread called notify.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public IAppUpgradeListener listener;
    /**
     * Cast to Binding inside the posted runnables, so any other UpgradeHost set here throws
     * ClassCastException there; null skips the dialog work but still notifies the listener.
     */
    public UpgradeHost controller;

    public UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * 通知应用升级任务完成回调
     * 
     * @param code 错误代码
     * @param msg 错误信息
     */
    public synchronized void notifyUpgradeDone(final int code, final String msg) {
        // Checked when the event is posted; the runnable reads the field again when it runs on the
        // main thread.
        if (!hasListener()) {
            return;
        }
        
        // Posting means the callback runs after this method returns, so the caller never waits on
        // listener code.
        handler.post(new Runnable() {
            @Override
            public void run() {
            	listener.onUpgradeDone(code, msg);
            }
        });
    }

    /**
     * 通知新版本信息的回调
     * 
     * @param versionInfo 远程的新版本信息
     */
    public synchronized void notifyNewVersionInfo(final String versionInfo) {
        if (!hasListener()) {
            return;
        }
        
        handler.post(new Runnable() {
            @Override
            public void run() {
            	listener.onNewVersionInfo(versionInfo);
            }
        });
    }

    /**
     * 通知文件下载状态回调
     * 
     * @param status 下载更新状态
     */
    public synchronized void notifyDownloadStatus(final int status) {
        if (!hasListener()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dialog and file handling happens before listener.onDownloadStatus, so the
                // listener sees the progress dialog already updated.
                if(controller != null) {
                    Binding binding = (Binding) controller;
                    Log.i("AU.AppUpgradeManager", "download status:" + status);
                    if (status == IAppUpgradeListener.DownloadStatus_Success) {
                        // 下载完成：更新进度框，校验安装包
                        DownloadProgressDialog progressDialog = binding.manager.progressDialog;
                        if (progressDialog != null) {
                            // The completed state is applied through the dialog's own activity,
                            // queued once more onto its UI thread.
                            progressDialog.activity.runOnUiThread(new CompleteUpdater(progressDialog));
                        }
                        AppUpgradeManager manager = binding.manager;
                        // The path is rebuilt from the shared config, so it must still describe
                        // this download when the status arrives.
                        String fileName = AppUpgradeConfig.getInstance().getApkFileName();
                        String md5 = AppUpgradeConfig.getInstance().md5;
                        String apkPath = AppUpgradeConfig.getInstance().getFilePath(manager.context, fileName);
                        DebugLog.d("AU.AppUpgradeManager", "download apk file is " + apkPath);
                        DebugLog.d("AU.AppUpgradeManager",
                                "download apk file exists: " + new File(apkPath).exists());
                        // A missing file is reported as a failed download without any MD5 work.
                        if (!UpgradeUtils.isFileExists(manager.context, apkPath)) {
                            Log.e("AU.AppUpgradeManager", "download apk file is not exists");
                            manager.handleDownloadResult(false, apkPath);
                        } else if (TextUtils.isEmpty(md5)) {
                            manager.handleDownloadResult(true, apkPath);
                        } else {
                            // The start of the check is announced here on the main thread;
                            // Md5Checker later reports its end from its own thread.
                            UpgradeManager.getInstance().notifyCheck(IAppUpgradeListener.CheckStatus_Start, true);
                            new Thread(new Md5Checker(manager, apkPath, md5)).start();
                        }
                        // Runs right after the check is started, so it does not wait for the MD5
                        // result.
                        binding.manager.onDownloadFinished();
                    } else if (status == IAppUpgradeListener.DownloadStatus_Failed) {
                        // 下载失败：关闭进度框，提示重试
                        binding.manager.onDownloadFinished();
                        AppUpgradeManager manager = binding.manager;
                        Dialog dialog = manager.progressDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            // Clearing the field makes a later DownloadStatus_Start build a fresh
                            // dialog instead of reusing the dismissed one.
                            manager.progressDialog = null;
                        }
                        AppUpgradeManager failedManager = binding.manager;
                        DebugLog.d("AU.AppUpgradeManager", "show download failed tip dialog ");
                        // Cleared before the tip appears; DownloadRetryListener saves it again if
                        // the user chooses to retry.
                        UpgradeUtils.clearDownloadInfo(failedManager.context);
                        UpgradeTipDialog.showDownloadFailedTip(failedManager.activityRef.get(),
                                new DownloadRetryListener(failedManager));
                    } else if (status == IAppUpgradeListener.DownloadStatus_Start) {
                        // 开始下载：显示进度框
                        AppUpgradeManager manager = binding.manager;
                        // The dialog is created once per download and reused on repeated start
                        // events until a failure clears it.
                        if (manager.progressDialog == null) {
                            manager.progressDialog = new DownloadProgressDialog(manager.activityRef.get());
                        }
                        manager.progressDialog.show();
                    }
                }
                
                // Reached for every status, including ones none of the branches above handles.
                listener.onDownloadStatus(status);
            }
        });
    }

    /**
     * 通知文件下载进度回调
     * 
     * @param progress 已经下载了多少字节数据
     * @param totalSize 总共多少字节数据
     */
    public synchronized void notifyDownloadProgress(final long progress, final long totalSize) {
        if (!hasListener()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
            	if(controller != null) {
            		Binding binding = (Binding) controller;
            		DebugLog.d("AU.AppUpgradeManager", "download size:" + progress);
            		DownloadProgressDialog progressDialog = binding.manager.progressDialog;
            		if (progressDialog != null) {
            			// totalSize is passed through unchanged; the listener below receives the
            			// same byte counts as the dialog.
            			progressDialog.activity.runOnUiThread(new ProgressUpdater(progressDialog, progress, totalSize));
            		}
            	}
                
                listener.onDownloadProgress(progress, totalSize);
            }
        });
    }
    
    /**
     * 通知下载包、安装包检查回调
     */
    public synchronized void notifyCheck(final int type, final boolean success) {
        if (!hasListener()) {
            return;
        }
        
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCheck(type, success);
            }
        });
    }

    /**
     * Every notify method calls this first, so with no listener set each event is only logged and
     * dropped.
     */
    public final boolean hasListener() {
        if (listener == null) {
            Log.e("AU.MsgRouter", "IAppUpgradeListener is null");
            return false;
        } else {
            return true;
        }
    }
}
