package cn.jj.appupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import cn.jj.appupgrade.manager.AppUpgradeManager;
import cn.jj.dialog.DownloadProgressDialog;
import cn.jj.dialog.UpgradeTipDialog;
import cn.jj.share.ShareTestSupport;
import cn.jj.upgrade.AppUpgradeConfig;
import cn.jj.upgrade.manager.UpgradeManager;
import cn.jj.util.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.UpgradeCheckServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUpgradeSDKTest {
    private static final byte[] APK = "new apk bytes".getBytes(StandardCharsets.UTF_8);
    private static final String INFO = "{\"AppID\":\"1001\",\"Channel\":\"official\",\"PackageName\":\"cn.jj.aggregationsdk\","
            + "\"UserID\":\"u1\",\"Secret\":\"s3cret\",\"Url\":\"%s\"}";

    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private UpgradeCheckServer server;

    private final IAppUpgradeListener listener = new IAppUpgradeListener() {
        public void onUpgradeDone(int status, String desc) { events.add("done " + status + " " + desc); }
        public void onDownloadStatus(int status) { events.add("status " + status); }
        public void onDownloadProgress(long bytes, long total) { events.add("progress " + bytes + "/" + total); }
        public void onNewVersionInfo(String desc) { events.add("new " + desc); }
        public void onCheck(int status, boolean ok) { events.add("check " + status + " " + ok); }
    };

    @Before
    public void setUp() throws Exception {
        AppUpgradeConfig.instance = null;
        UpgradeManager.instance = null;
        ShareTestSupport.freshFileProviderRoots();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = UpgradeCheckServer.start("1001", "s3cret");
        server.publish("official", 5, "2.0", APK, true, "修复了若干问题");
        AppUpgradeSDK.setAppUpgradeListener(listener);
        AppUpgradeSDK.setGameInfo(String.format(INFO, server.url()));
    }

    @After
    public void tearDown() {
        AppUpgradeSDK.uninit();
        server.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out, events: " + events, done.getAsBoolean());
    }

    private boolean has(String prefix) {
        for (String e : events) {
            if (e.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private UpgradeTipDialog awaitTip() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeTipDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpgradeTipDialog) ShadowDialog.getLatestDialog();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** upgrade() -> version check -> tip dialog -> "upgrade now": returns the enqueued request. */
    private ShadowDownloadManager.ShadowRequest startDownload() throws Exception {
        AppUpgradeSDK.upgrade(activity);
        awaitTip().upgradeButton.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(downloads().getRequest(AppUpgradeSDK.session.downloadHelper.downloadId));
    }

    private void finishDownload(ShadowDownloadManager.ShadowRequest request, byte[] content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(request.getDestination().getPath()))) {
            out.write(content);
        }
        request.setBytesSoFar(content.length);
        request.setTotalSize(content.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void versionCheck_reportsNoNewVersionWhenCurrentIsNewest() throws Exception {
        server.publish("official", 0, "1.0", APK, true, "");
        AppUpgradeSDK.upgrade(activity);
        await(() -> has("done"));
        assertEquals("done 1 ", events.get(0));
    }

    @Test
    public void versionCheck_rejectsMissingParamsAndNullActivity() {
        AppUpgradeSDK.upgrade(null);
        AppUpgradeSDK.setGameInfo("{\"Secret\":\"\"}");
        AppUpgradeSDK.upgrade(activity);
        ShadowLooper.idleMainLooper();
        assertEquals("[done -1 , done -1 ]", events.toString());
    }

    @Test
    public void versionCheck_reportsNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppUpgradeSDK.upgrade(activity);
        ShadowLooper.idleMainLooper();
        assertEquals("[done -2 ]", events.toString());
    }

    @Test
    public void versionCheck_failsOnWrongSignAndAllowsAnotherUpgrade() throws Exception {
        AppUpgradeSDK.setGameInfo("{\"Secret\":\"wrong\"}");
        AppUpgradeSDK.upgrade(activity);
        await(() -> has("done"));
        assertTrue(events.get(0), events.get(0).startsWith("done -3 {\"ErrorInfo\":"));
        assertTrue(events.get(0).contains("403"));

        AppUpgradeSDK.setGameInfo("{\"Secret\":\"s3cret\"}");
        AppUpgradeSDK.upgrade(activity);
        await(() -> has("new"));
    }

    @Test
    public void versionCheck_newVersionGoesToGameAndTipDialog() throws Exception {
        AppUpgradeSDK.upgrade(activity);
        UpgradeTipDialog tip = awaitTip();
        assertTrue(events.get(0), events.get(0).startsWith("new {\"status\":200,\"has_newer\":true"));
        assertEquals("修复了若干问题", tip.noticeView.getText().toString());
        assertEquals("安装包大小：13B", tip.subTipView.getText().toString());
        assertEquals("退出游戏", tip.exitView.getText().toString());
    }

    @Test
    public void tipDialog_exitOrEnterGameEndsTheUpgrade() throws Exception {
        AppUpgradeSDK.upgrade(activity);
        awaitTip().exitView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(events.toString(), events.contains("done 2 "));

        server.publish("official", 5, "2.0", APK, false, "");
        events.clear();
        AppUpgradeSDK.upgrade(activity);
        UpgradeTipDialog tip = awaitTip();
        assertEquals("进入游戏", tip.exitView.getText().toString());
        tip.exitView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(events.toString(), events.contains("done 3 "));
    }

    @Test
    public void download_showsProgressDialog() throws Exception {
        ShadowDownloadManager.ShadowRequest request = startDownload();
        assertTrue(request.getUri().toString().startsWith("http://127.0.0.1:"));
        assertTrue(request.getDestination().getPath().endsWith("_2.0.apk"));
        assertEquals(activity.getExternalFilesDir("down_apk"), new File(request.getDestination().getPath()).getParentFile());
        DownloadProgressDialog dialog = AppUpgradeSDK.session.progressDialog;
        assertTrue(dialog.isShowing());
        assertTrue(events.contains("status 2"));

        request.setBytesSoFar(5);
        request.setTotalSize(10);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        await(() -> events.contains("progress 5/10"));
        assertTrue(events.contains("status 3"));
        assertEquals("50%", dialog.percentView.getText().toString());
        assertEquals("下载速度：5B/s", dialog.speedView.getText().toString());
    }

    @Test
    public void md5Check_passesAndInstallsThroughFileProvider() throws Exception {
        finishDownload(startDownload(), APK);
        await(() -> has("done"));
        assertTrue(events.toString(), events.contains("check 0 true") && events.contains("check 1 true"));
        assertTrue(events.contains("done 0 "));
        assertNull(AppUpgradeSDK.session.progressDialog);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String uri = install.getData().toString();
        assertTrue(uri, uri.startsWith("content://cn.jj.aggregationsdk.fileprovider/external_files/down_apk/") && uri.endsWith("_2.0.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void download_reusesAFinishedDownloadOfTheSameVersion() throws Exception {
        finishDownload(startDownload(), APK);
        await(() -> has("done"));
        events.clear();
        AppUpgradeSDK.upgrade(activity);
        awaitTip().upgradeButton.performClick();
        await(() -> has("done"));
        assertEquals("[status 2, status 0, check 0 true, check 1 true, done 0 ]", events.subList(1, events.size()).toString());
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void retry_afterFailedDownloadDownloadsAgain() throws Exception {
        startDownload().setStatus(DownloadManager.STATUS_FAILED);
        UpgradeTipDialog tip = awaitTip();
        assertTrue(events.contains("status 1"));
        assertEquals("安装包下载失败，请检查网络后重试。", tip.noticeView.getText().toString());
        assertEquals("立即重试", tip.upgradeButton.getText().toString());

        tip.upgradeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, downloads().getRequestCount());
        assertTrue(AppUpgradeSDK.session.progressDialog.isShowing());
    }

    @Test
    public void retry_afterFailedMd5ChecksVersionAndDownloadsAgain() throws Exception {
        finishDownload(startDownload(), "tampered".getBytes(StandardCharsets.UTF_8));
        UpgradeTipDialog tip = awaitTip();
        assertTrue(events.toString(), events.contains("check 1 false"));
        assertEquals("安装包校验失败，请重新下载。", tip.noticeView.getText().toString());

        events.clear();
        tip.upgradeButton.performClick();
        await(() -> downloads().getRequestCount() == 2);
        assertTrue(events.toString(), has("new") && events.contains("status 2"));
    }

    @Test
    public void mobileDataToast_onNetworkChangeWhileDownloading() throws Exception {
        startDownload();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("当前使用移动网络下载，将消耗流量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninit_stopsPollingAndUnregistersReceiver() throws Exception {
        startDownload();
        AppUpgradeManager session = AppUpgradeSDK.session;
        Dialog progress = session.progressDialog;
        AppUpgradeSDK.uninit();

        assertNull(AppUpgradeSDK.session);
        assertNull(session.downloadHelper.timer);
        assertNull(session.networkReceiver);
        assertFalse(progress.isShowing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        assertNull(UpgradeManager.getInstance().listener);
    }

    @Test
    public void versionResponseRules() throws Exception {
        AppUpgradeManager session = AppUpgradeSDK.session;
        session.activityRef = new WeakReference<>(activity);
        session.context = activity.getApplicationContext();
        String[] replies = {
                "not json",
                "{\"status\":500}",
                "{\"status\":200,\"has_newer\":false}",
                "{\"status\":200,\"has_newer\":true,\"data\":{\"app_bundle_version\":\"3.0\"}}",
        };
        for (String reply : replies) {
            Status status = new Status();
            status.message = reply;
            session.handleVersionResponse(status);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("[done -3 {\"ErrorInfo\":\"ver_server response is not json\"}, done -3 {\"ErrorInfo\":\"{\\\"status\\\":500}\"},"
                + " done 1 , done -3 {\"ErrorInfo\":\"version info download_url is empty\"}]", events.toString());

        Status status = new Status();
        status.message = "{\"status\":200,\"has_newer\":true,\"data\":{\"app_version_id\":7,\"app_bundle_version\":\" 3.0 \","
                + "\"download_url\":\"http://x/a.apk\",\"hash\":\"ab\",\"zip_size\":-1,\"update_method\":2,"
                + "\"extend\":\"{\\\"is_force\\\":false,\\\"tip_content\\\":\\\"tip\\\"}\"}}";
        session.handleVersionResponse(status);
        AppUpgradeConfig config = AppUpgradeConfig.getInstance();
        assertEquals("7|http://x/a.apk|ab|2|false|tip", config.versionId + "|" + config.downloadUrl + "|"
                + config.md5 + "|" + config.updateType + "|" + config.autoInstall + "|" + config.installPath);
        assertTrue(config.getApkFileName().endsWith("_3.0.apk"));
    }
}
