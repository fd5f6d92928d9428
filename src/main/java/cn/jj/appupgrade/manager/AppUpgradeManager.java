/*
 * Runs an app self-update flow: checkNewVersion asks a version server (or, when showNotification
 * is off, builds a fixed sample reply locally) and hands the JSON to handleVersionResponse, which
 * fills the shared AppUpgradeConfig singleton through parseVersionData and then shows a tip dialog
 * on the UpgradeManager handler. Accepting the tip leads to userSelectUpgrade, which either
 * downloads the APK through the system DownloadManager (downloadApk) or opens the download URL in
 * another app. Once the file is checked, handleDownloadResult installs it or retries. Results
 * reach the host through UpgradeManager notifyUpgradeDone calls, and the SharedPreferences file
 * "AppUpgrade" keeps the download state across runs.
 */
package cn.jj.appupgrade.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import cn.jj.appupgrade.IAppUpgradeListener;
import cn.jj.appupgrade.core.receiver.NetworkStatusReceiver;
import cn.jj.upgrade.AppUpgradeConfig;
import cn.jj.upgrade.UpgradeUtils;
import cn.jj.upgrade.manager.UpgradeErrorListener;
import cn.jj.upgrade.manager.UpgradeHost;
import cn.jj.upgrade.manager.UpgradeManager;
import cn.jj.download.DownloadStarter;
import cn.jj.download.DownloadHelper;
import cn.jj.dialog.DownloadProgressDialog;
import cn.jj.dialog.UpgradeTipDialog;
import cn.jj.util.DebugLog;
import cn.jj.util.HexUtils;
import cn.jj.util.Status;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must set context and activityRef before starting a check, since neither the constructor
 * nor any method here assigns them.
 */
public class AppUpgradeManager {
    /**
     * Used for preferences, the download helper and the install intent; it is separate from the
     * activity used for dialogs and receiver registration.
     */
    public Context context;
    /**
     * Held weakly so the manager does not keep the activity alive; each use that dereferences it
     * needs the activity to still exist.
     */
    public WeakReference<Activity> activityRef = null;
    /**
     * Bridges this manager to UpgradeManager; downloadApk installs it as UpgradeManager's
     * controller before each download starts.
     */
    public UpgradeHost upgradeHost = new Binding(this);
    public DownloadHelper downloadHelper;
    public DownloadProgressDialog progressDialog = null;
    /**
     * When true, parseVersionData skips the tip dialog and goes straight to userSelectUpgrade
     * once, then clears the flag.
     */
    public boolean pendingShowUpgrade = false;

    /**
     * Non-null exactly while a connectivity receiver registered by downloadApk is active;
     * onDownloadFinished uses it to know whether to unregister.
     */
    public NetworkStatusReceiver networkReceiver = null;
    public UpgradeErrorListener errorListener = null;


    /**
     * Only logs a banner; all collaborators are created lazily or supplied by the caller.
     */
    public AppUpgradeManager() {
        Log.i("AU.AppUpgradeManager", "------------AppUpgradeSDK------------");
        Log.i("AU.AppUpgradeManager", "AppUpgradeSDK_1_0");
        Log.i("AU.AppUpgradeManager", "------------AppUpgradeSDK------------");
    }


    /**
     * Builds the version query and sends it on a new thread, so handleVersionResponse and
     * sendCheckFailed may run off the main thread in that branch.
     */
    public final void checkNewVersion() {


        AppUpgradeConfig config = AppUpgradeConfig.getInstance();
        // Shadows the context field: the package data here comes from the activity, so activityRef
        // must be set and still hold it.
        Context context = activityRef.get();
        //noinspection ConstantConditions
        if (-1 == config.downloadTaskId || TextUtils.isEmpty(config.releaseNotes)) {
            // Fills the current version from the installed package when either cached value is
            // missing, so versionCode becomes app_version_id and versionName becomes
            // app_bundle_version in the query.
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                config.releaseNotes = pi.versionName;
                config.downloadTaskId = pi.versionCode;
            } catch (Exception e) {
                Log.e("AU.DownCommonConfig", "read apk version failed");
                e.printStackTrace();
            }
        }


        // All values are appended as they are, without URL encoding; an empty userId gives "&uid="
        // with no value.
        final String url = config.url + "?app_id=" + config.appId + "&platform=android"
                + "&os_version_code=" + Build.VERSION.SDK_INT + "&channel_id=" + config.channel
                + "&app_version_id=" + config.downloadTaskId + "&app_bundle_version=" + config.releaseNotes
                + "&uid=" + (TextUtils.isEmpty(config.userId) ? "" : config.userId) + "&package_name=" + context.getPackageName();

        Log.i("AU.AppUpgradeManager", url);

        // With showNotification false no request is made: a fixed reply with status 200, has_newer
        // true and update_method 1 is fed through the same handling path, so the download and
        // check steps can run without a server.
        if (!AppUpgradeConfig.getInstance().showNotification) {
            Log.e("AU.AppUpgradeManager", "-----模拟测试，使用模拟新版本数据验证下载和校验过程-----");
            Status status = new Status();
            status.code = 200;
            JSONObject json = new JSONObject();
            try {
                json.put("status", 200);
                json.put(TAG_HAVE_NEW_VERSION, true);
                JSONObject data = new JSONObject();
                data.put(TAG_VERSION_ID, 2);
                data.put(TAG_VERSION_NAME, "1.1.1");
                data.put(TAG_DOWNLOAD_URL, "https://apps.example/app/dev-tools.apk");
                data.put(TAG_FILE_MD5, "6a4382476cfeaab50b4b90e09431f92e");
                data.put(TAG_FILE_SIZE, 94384296);
                data.put(TAG_UPDATE_TYPE, 1);
                json.put(TAG_NEW_VERSION_DATA, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("AU.AppUpgradeManager", "moniNewVersionInfo:" + json.toString());
            status.message = json.toString();
            handleVersionResponse(status);
        } else {
            Thread checkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d("AU.AppUpgradeManager", "start request new version in thread");

                    final Status respStatus = new Status();

                    // request is signed with md5(secret + time)
                    HashMap<String, String> params = new HashMap<>();
                    // The signature ties the secret to this timestamp; for a time of 1000 the
                    // digest input is the secret followed by "1000", and both time and sign go out
                    // as parameters.
                    long currentTimeMillis = System.currentTimeMillis();
                    String signSource = AppUpgradeConfig.getInstance().secret + currentTimeMillis;
                    String sign;
                    try {
                        MessageDigest md5 = MessageDigest.getInstance("MD5");
                        md5.update(signSource.getBytes());
                        sign = new String(HexUtils.encodeHex(md5.digest()));
                    } catch (Exception e) {
                        // A missing MD5 algorithm ends the worker thread with this exception
                        // instead of reporting a check failure.
                        throw new RuntimeException(e);
                    }
                    params.put("time", String.valueOf(currentTimeMillis));
                    params.put("sign", sign);

                    // 5000 is passed as the timeout; the response body and code come back through
                    // respStatus rather than the return value.
                    boolean isConnected = UpgradeUtils.httpGet(url, params, 5000, respStatus);
                    Log.i("AU.AppUpgradeManager", "http request connection code :" + respStatus.code);
                    if (isConnected) {
                        handleVersionResponse(respStatus);
                    } else {
                        sendCheckFailed("http connect failed, code:" + respStatus.code);
                    }
                }
            });
            checkThread.start();
        }
    }


    /**
     * Resumes or restarts the APK download based on the task id saved in preferences, then watches
     * connectivity while it runs.
     */
    public final void downloadApk() {
        Log.i("AU.AppUpgradeManager", "download apk file");
        if (null == downloadHelper) {
            downloadHelper = new DownloadHelper(context);
        }

        UpgradeManager.getInstance().controller = upgradeHost;

        DownloadHelper helper = downloadHelper;
        // The system DownloadManager is fetched once and kept on the helper for the queries below.
        if (helper.downloadManager == null) {
            helper.downloadManager = (DownloadManager) helper.context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // Resetting downloadId and checked first means each path below sets them for its own case;
        // checked only becomes true when an already downloaded file is reused.
        helper.downloadId = 0L;
        AppUpgradeConfig.getInstance().checked = false;
        long lastTaskId = helper.context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE)
                .getLong("DMTask_ID", -1L);
        DebugLog.d("AU.DMHelper", "localDownloadID : " + lastTaskId);
        // -1 means no task was ever recorded, so any leftover files are removed before a fresh
        // task begins.
        if (-1L == lastTaskId) {
            Log.i("AU.DMHelper", "no last task info");
            UpgradeUtils.deleteDownloadFiles(helper.context);
            helper.startNewTask();
        } else {
            // a previous download task is recorded, look up its state
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(lastTaskId);
            // Stays -1 when the id is no longer known to DownloadManager, which sends the flow to
            // the failed branch and a new task.
            int lastTaskStatus = -1;
            Cursor cursor = null;
            try {
                cursor = helper.downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    lastTaskStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.i("AU.DMHelper", "upgrade, old downloadTaskStatus:" + lastTaskStatus);
            // A finished task is reused only if its file still exists at the path built from the
            // saved "Download_Name".
            if (DownloadManager.STATUS_SUCCESSFUL == lastTaskStatus) {
                AppUpgradeConfig config = AppUpgradeConfig.getInstance();
                Context helperContext = helper.context;
                String apkPath = config.getFilePath(helperContext,
                        helperContext.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE)
                                .getString("Download_Name", ""));
                if (!UpgradeUtils.isFileExists(helper.context, apkPath)) {
                    Log.i("AU.DMHelper", "upgrade, last apk file not exist, path:" + apkPath);
                    UpgradeUtils.clearDownloadTask(helper.context);
                    UpgradeUtils.deleteDownloadFiles(helper.context);
                    helper.startNewTask();
                } else {
                    Log.i("AU.DMHelper", "upgrade, last apk file exist, path:" + apkPath);
                    // Marks the file as reused so that, if its check fails, handleDownloadResult
                    // downloads again instead of asking the user.
                    AppUpgradeConfig.getInstance().checked = true;
                    UpgradeManager.getInstance().notifyDownloadStatus(IAppUpgradeListener.DownloadStatus_Start);
                    UpgradeManager upgradeManager = UpgradeManager.getInstance();
                    DownloadStarter completedTask = new DownloadStarter(helper);
                    // The completed file is handed to DownloadStarter on the UpgradeManager
                    // handler after a 200 delay rather than at once.
                    upgradeManager.handler.postDelayed(completedTask, 200L);
                }
            } else if (DownloadManager.STATUS_RUNNING == lastTaskStatus) {
                Log.i("AU.DMHelper", "upgrade, last task is running");
                helper.downloadId = lastTaskId;
                helper.status = IAppUpgradeListener.DownloadStatus_Start;
                UpgradeManager.getInstance().notifyDownloadStatus(helper.status);
                helper.startListening();
            } else {
                Log.i("AU.DMHelper", "upgrade, last task is failed");
                helper.downloadManager.remove(lastTaskId);
                UpgradeUtils.clearDownloadTask(helper.context);
                UpgradeUtils.deleteDownloadFiles(helper.context);
                helper.startNewTask();
            }
        }

        // Registered only once per download; if the activity is gone no receiver is set up and
        // networkReceiver stays null.
        if (null == networkReceiver) {
            if (null != activityRef && activityRef.get() != null) {
                errorListener = new MobileNetworkTipListener(this);
                networkReceiver = new NetworkStatusReceiver(errorListener);

                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                activityRef.get().registerReceiver(networkReceiver, intentFilter);
            } else {
                Log.e("AU.AppUpgradeManager", "game activity is null");
            }
        }
    }


    /**
     * Reports success to the host and clears the downloading flag so a later check can start.
     */
    public final void sendUpgradeSuccess() {
        Log.i("AU.AppUpgradeManager", "send result upgrade success ");
        UpgradeManager.getInstance().notifyUpgradeDone(IAppUpgradeListener.UpgradeDoneStatus_Success, "");
        AppUpgradeConfig.getInstance().downloading = false;
    }


    /**
     * Stops the helper's timer, unregisters the network receiver and closes the progress dialog,
     * so it can be called at any point of the flow.
     */
    public final void release() {
        if (null != downloadHelper && null != downloadHelper.timer) {
            downloadHelper.timer.cancel();
            downloadHelper.timer = null;
        }
        onDownloadFinished();
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Reports ExitGame when autoInstall is set and PlayGame otherwise, after the user turns down
     * the upgrade tip.
     */
    public static void sendExitGame(AppUpgradeManager manager) {
        int code = IAppUpgradeListener.UpgradeDoneStatus_ExitGame;
        if (!AppUpgradeConfig.getInstance().autoInstall) {
            code = IAppUpgradeListener.UpgradeDoneStatus_PlayGame;
        }

        Log.i("AU.AppUpgradeManager", "send exit game " + code);
        UpgradeManager.getInstance().notifyUpgradeDone(code, "");
        AppUpgradeConfig.getInstance().downloading = false;
    }


    /**
     * Does nothing if no receiver was registered; if the activity is already gone the receiver and
     * listener fields are kept.
     */
    public final void onDownloadFinished() {
        if (null == networkReceiver) {
            return;
        }

        if (null == activityRef || null == activityRef.get()) {
            Log.e("AU.AppUpgradeManager", "game activity is null");
            return;
        }

        // Android requires unregistering on the same context that registered, which is the
        // activity held by activityRef.
        activityRef.get().unregisterReceiver(networkReceiver);
        networkReceiver = null;
        errorListener = null;
    }


    /**
     * Wraps the reason as the ErrorInfo field, so "http connect failed, code:404" is sent as
     * {"ErrorInfo":"http connect failed, code:404"}, and ends the downloading state.
     */
    public final void sendCheckFailed(String reason) {
        JSONObject json = new JSONObject();
        try {
            json.put(TAG_CHECK_FAILED_INFO, reason);
        } catch (JSONException e) {
            // no code
        }
        Log.i("AU.AppUpgradeManager", "send check new version failed info:" + reason);
        UpgradeManager.getInstance().notifyUpgradeDone(IAppUpgradeListener.UpgradeDoneStatus_RequestVersionFailed, json.toString());
        AppUpgradeConfig.getInstance().downloading = false;
    }


    /**
     * Turns the raw reply into exactly one outcome: a failure report, a no-new-version report, or
     * parsing plus new-version notification.
     */
    public final void handleVersionResponse(Status respStatus) {
        String respJson = respStatus.message;
        DebugLog.d("AU.AppUpgradeManager", respJson);
        if (TextUtils.isEmpty(respJson)) {
            String info = "ver_server response is empty";
            Log.e("AU.AppUpgradeManager", info);
            sendCheckFailed(info);
            return;
        }

        boolean isSuccess = true;
        String errorInfo = "";
        try {
            JSONObject json = new JSONObject(respJson);
            // A missing status reads as 0, so any reply without status 200 counts as a failure and
            // its whole body becomes the error info.
            int status = json.optInt("status", 0);
            if (HttpURLConnection.HTTP_OK != status) {
                isSuccess = false;
                Log.e("AU.AppUpgradeManager", "version server request failed, response is : " + respJson);
                errorInfo = respJson;
            } else {
                boolean haveNewVersion = json.optBoolean(TAG_HAVE_NEW_VERSION, false);
                JSONObject data = json.optJSONObject(TAG_NEW_VERSION_DATA);
                if (!haveNewVersion) {
                    Log.i("AU.AppUpgradeManager", "send upgrade result no newer version.");
                    UpgradeManager.getInstance().notifyUpgradeDone(IAppUpgradeListener.UpgradeDoneStatus_NoNewVersion, "");
                    AppUpgradeConfig.getInstance().downloading = false;
                } else {
                    // parseVersionData runs before the notification and itself reports a failure
                    // when data or its download_url is missing.
                    parseVersionData(data);
                    if (null != data && !TextUtils.isEmpty(data.optString(TAG_DOWNLOAD_URL, ""))) {
                        // The host gets the raw reply only when a download URL is present,
                        // matching the case where parseVersionData queued the tip dialog.
                        UpgradeManager.getInstance().notifyNewVersionInfo(respJson);
                    }
                }
            }
        } catch (JSONException e) {
            isSuccess = false;
            errorInfo = "ver_server response is not json";
            Log.e("AU.AppUpgradeManager", "ver_server response is not json");
        }

        if (!isSuccess) {
            sendCheckFailed(errorInfo);
        }
    }


    /**
     * JSON field names shared by the sample reply in checkNewVersion and the parsing in
     * handleVersionResponse and parseVersionData.
     */
    private static final String TAG_HAVE_NEW_VERSION = "has_newer";
    private static final String TAG_NEW_VERSION_DATA = "data";
    private static final String TAG_VERSION_ID = "app_version_id";
    private static final String TAG_VERSION_NAME = "app_bundle_version";
    private static final String TAG_DOWNLOAD_URL = "download_url";
    private static final String TAG_FILE_MD5 = "hash";
    private static final String TAG_FILE_SIZE = "zip_size";
    private static final String TAG_UPDATE_TYPE = "update_method";
    private static final String TAG_CHECK_FAILED_INFO = "ErrorInfo";


    /**
     * Copies version fields into AppUpgradeConfig, then either reports a failure or queues the
     * upgrade prompt on the UpgradeManager handler.
     */
    public final void parseVersionData(JSONObject json) {
        AppUpgradeConfig config = AppUpgradeConfig.getInstance();
        String info = "";
        if (json == null) {
            Log.e("AU.DownCommonConfig", "new version data is null");
            info = "version info data is null";
        } else {
            String downloadUrl = json.optString(TAG_DOWNLOAD_URL, "");
            if (TextUtils.isEmpty(downloadUrl)) {
                Log.e("AU.DownCommonConfig", "new version data download_url is empty");
                info = "version info download_url is empty";
            } else {
                // optString turns a numeric app_version_id such as 2 into "2", so later string
                // comparisons against saved preferences work.
                config.versionId = json.optString(TAG_VERSION_ID, "");
                config.versionName = json.optString(TAG_VERSION_NAME, "");
                config.downloadUrl = downloadUrl;
                config.md5 = json.optString(TAG_FILE_MD5, "");
                // Missing zip_size or update_method keep the values already in config rather than
                // resetting them.
                config.fileSize = json.optLong(TAG_FILE_SIZE, config.fileSize);
                config.updateType = json.optInt(TAG_UPDATE_TYPE, config.updateType);
                // optional extra settings delivered as a JSON string
                String extend = json.optString("extend", "");
                if (!TextUtils.isEmpty(extend)) {
                    try {
                        JSONObject extendJson = new JSONObject(extend);
                        config.autoInstall = extendJson.optBoolean("is_force", config.autoInstall);
                        config.installPath = extendJson.optString("tip_content", "");
                    } catch (JSONException e) {
                        // malformed extend field is ignored
                    }
                }
            }
        }

        // info is empty only when all required fields were read, so each failure case above is
        // reported exactly once.
        if (!TextUtils.isEmpty(info)) {
            sendCheckFailed(info);
        } else {
            DebugLog.d("AU.AppUpgradeManager", config.getApkFileName());
            DebugLog.d("AU.AppUpgradeManager", config.getFilePath(context, config.getApkFileName()));

            UpgradeManager upgradeManager = UpgradeManager.getInstance();
            // Posted to the handler because dialogs must be shown on the UI thread and this method
            // may run on the worker thread.
            upgradeManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingShowUpgrade) {
                        pendingShowUpgrade = false;
                        userSelectUpgrade(AppUpgradeManager.this);
                    } else {
                        UpgradeTipDialog.showUpgradeTip(activityRef.get(), new UpgradeErrorListener() {
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // Error code 0 from the tip dialog means the user accepted; any
                                // other code ends the flow through sendExitGame.
                                if (0 == errorCode) {
                                    userSelectUpgrade(AppUpgradeManager.this);
                                } else {
                                    sendExitGame(AppUpgradeManager.this);
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Update type 1 downloads in the app; any other type hands the download URL to an external
     * viewer.
     */
    public static void userSelectUpgrade(AppUpgradeManager manager) {
        DebugLog.d("AU.AppUpgradeManager", "user select upgrade now");
        if (1 == AppUpgradeConfig.getInstance().updateType) {
            // The saved download is kept only if URL, version id, file name and MD5 all match the
            // new version, compared ignoring case; any difference clears it and saves the new info
            // before downloading.
            if (manager.context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE)
                    .getString("Download_URL", "").equalsIgnoreCase(AppUpgradeConfig.getInstance().downloadUrl)
                    && manager.context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE)
                    .getString("Download_VerID", "").equalsIgnoreCase(AppUpgradeConfig.getInstance().versionId)
                    && manager.context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE)
                    .getString("Download_Name", "").equalsIgnoreCase(AppUpgradeConfig.getInstance().getApkFileName())
                    && manager.context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE)
                    .getString("Download_MD5", "").equalsIgnoreCase(AppUpgradeConfig.getInstance().md5)) {
                DebugLog.d("AU.AppUpgradeManager", "local version info is same with new version info");
            } else {
                DebugLog.d("AU.AppUpgradeManager", "local version info is not same with new version info");
                UpgradeUtils.clearDownloadInfo(manager.context);
                UpgradeUtils.deleteDownloadFiles(manager.context);
                UpgradeUtils.saveDownloadInfo(manager.context);
            }

            manager.downloadApk();
        } else {
            // Success is reported right after launching the viewer, including when startActivity
            // throws.
            Uri uri = Uri.parse(AppUpgradeConfig.getInstance().downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                manager.activityRef.get().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            manager.sendUpgradeSuccess();
        }
    }


    /**
     * Receives the file check result and moves to the handler thread, since dialogs and
     * installation are UI work.
     */
    public final void handleDownloadResult(final boolean isCheckOK, final String apkFilePath) {
        DebugLog.d("AU.AppUpgradeManager", "check md5 result : " + isCheckOK);
        UpgradeManager upgradeManager = UpgradeManager.getInstance();
        upgradeManager.handler.post(new Runnable() {
            @Override
            public void run() {
                if(null != progressDialog) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (isCheckOK) {
                    installApk(apkFilePath);
                    sendUpgradeSuccess();
                } else {
                    // A reused earlier download that fails the check is silently discarded and
                    // downloaded again.
                    if (AppUpgradeConfig.getInstance().checked) {
                        UpgradeUtils.clearDownloadInfo(context);
                        UpgradeUtils.deleteDownloadFiles(context);
                        UpgradeUtils.saveDownloadInfo(context);

                        downloadApk();
                    } else {
                        // A freshly downloaded file that fails the check is deleted and the user
                        // is offered a retry.
                        DebugLog.d("AU.AppUpgradeManager", "show check failed tip dialog ");
                        UpgradeUtils.clearDownloadInfo(context);
                        UpgradeUtils.deleteDownloadFiles(context);
                        Activity activity = activityRef.get();
                        UpgradeTipDialog.showRetryTip(activity, new VersionRetryListener(AppUpgradeManager.this));
                    }
                }
            }
        });
    }


    /**
     * Returns true when the installer activity was started, not when installation finished.
     */
    public final boolean installApk(String apkFilePath) {
        Context ctx = context;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String file_path = apkFilePath;


        Log.i("AU.AppUpgradeManager", "installAPK, file:" + file_path);
        File file = new File(file_path);

        boolean isInstalled = true;

        // An empty, missing or non-regular file is rejected before any intent is sent.
        if (file.length() <= 0 || !file.exists() || !file.isFile()) {
            isInstalled = false;
        } else {
            Log.d("AU.PackageUtils", "install begain");
            // NEW_TASK is needed because ctx need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri = Uri.fromFile(file);
            // Android 7.0+ needs a content uri from the FileProvider
            if (Build.VERSION.SDK_INT >= 24) {
                fileUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }


            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            Log.d("AU.PackageUtils", "install apk:" + file_path);

            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                isInstalled = false;
            }
        }

        Log.i("AU.AppUpgradeManager", "apk install ret:" + isInstalled);
        return isInstalled;
    }


    /**
     * Holds a back-reference to the manager for UpgradeManager, which receives it as its
     * controller.
     */
    public static class Binding implements UpgradeHost {
        public final AppUpgradeManager manager;

        public Binding(AppUpgradeManager manager) {
            this.manager = manager;
        }
    }
}
