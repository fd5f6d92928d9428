package cn.jj.sdkcomcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jj.channel.ChannelTestApp;
import cn.jj.channel.GameHost;
import cn.jj.configure.ConfigMgrImpl;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomcore.utils.JJOPSerConfigDataUtils;
import cn.jj.sdkcomcore.utils.SDKsConfigMgr;
import cn.jj.sdkcomcore.utils.UserDataImportUtils;
import cn.jj.sdkcomcore.utils.UserInfoEncryptUtils;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.JJPlatformServer;

/** The JJ platform's own services, started by the Vivo channel build (102) as a game starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlatformServicesTest.App.class)
public class PlatformServicesTest {
    public static class App extends ChannelTestApp {
        public App() {
            super("{\"channel\":102}");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cloudConfigIsFetchedAfterTheDeviceInfoReplyAndStored() {
        new GameHost().initAndLogin();
        assertEquals("1001", app.getSharedPreferences("cn.jj.jjopsdks.cfg", Context.MODE_PRIVATE).getString("sdk_config_ver", ""));
        assertEquals("https://cs.example/online", SDKsConfigMgr.getInstance().getConfigValue(SDKsConfigMgr.Key_OnlineKeFu_Page, ""));
        assertEquals("https://captcha.example/verify", SDKsConfigMgr.getInstance().getConfigValue(SDKsConfigMgr.Key_Safe_Captcha, ""));
        assertTrue(JJCoreManager.getInstance(app).isProductionServer());
        assertTrue(JJOPSerConfigDataUtils.getServerConfigInfo().contains("\"aa_popup_when_exceed_time\":true"));
    }

    @Test
    public void deviceIsActivatedOncePerInstall() throws Exception {
        waitForActivationTimer(); // earlier tests' activation timers run out first
        new GameHost().initAndLogin();
        JJRouterManager.handleMessage(10053, 1, ""); // a failed activation stores nothing
        assertFalse(activated());
        GameHost.await(this::activated);
        String deviceId = UserDataImportUtils.getInstance(app).getDeviceID();
        assertTrue(deviceId.startsWith("JAOPSDK_AND_"));
        assertEquals(1, Collections.frequency(JJPlatformServer.activations(), deviceId));

        ConfigMgrImpl.getInstance(app).close(); // the next connection answers the device info again
        ConfigMgrImpl.getInstance(app).open();
        waitForActivationTimer();
        assertEquals(1, Collections.frequency(JJPlatformServer.activations(), deviceId));
    }

    @Test
    public void oldSdkUserIsHandedToTheKernelOnce() throws Exception {
        app.getSharedPreferences("cn.jj.jjgamesdk.user.data", Context.MODE_PRIVATE).edit()
                .putInt("user.id", 7001).putString("user.login.name", "old_player").putString("user.login.pw", "pw123")
                .putString("user.nick.name", "老玩家").putString("user.login.last.names", "old_player<->other").commit();
        app.getSharedPreferences("cn.jj.commoncltuser.spc", Context.MODE_PRIVATE).edit().putString("spc_key", "SPC1").commit();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDir("cn.jj.combplatlib", Context.MODE_PRIVATE) + "/combplatlib", null);
        db.execSQL("CREATE TABLE user_conf(bundle_id TEXT, user_id TEXT, acc_token TEXT, ref_token TEXT, acc_expires TEXT, ref_expires TEXT)");
        db.execSQL("INSERT INTO user_conf VALUES(?,?,?,?,?,?)", new Object[]{app.getPackageName(), "7001", "acc", "ref", "3600", "86400"});
        db.execSQL("INSERT INTO user_conf VALUES(?,?,?,?,?,?)", new Object[]{"other.game", "7001", "x", "y", "1", "2"});
        db.close();
        int before = JJPlatformServer.importedUsers().size();

        new GameHost().initAndLogin();
        assertEquals(before + 1, JJPlatformServer.importedUsers().size());
        JSONObject user = new JSONObject(JJPlatformServer.importedUsers().get(before));
        assertEquals(7001, user.getInt("UserID"));
        assertEquals(2, user.getInt("LoginType"));
        assertEquals("old_player", user.getString("LoginName"));
        assertEquals(UserInfoEncryptUtils.encryptPW("pw123"), user.getString("Password"));
        assertEquals("other", user.getJSONArray("RecentUserInfo").getJSONObject(1).getString("LoginName"));
        assertEquals("acc", user.getString("AccessToken"));
        assertEquals(86400, user.getInt("RefreshTokenExpires"));
        assertEquals("SPC1", user.getString("SpcialCode"));
        assertEquals("", UserDataImportUtils.getInstance(app).getUserData()); // imported: version 4 now
    }

    @Test
    public void networkComingBackIsHandedToTheKernel() {
        new GameHost().initAndLogin();
        int connects = connectedLogs();
        network(true);  // the first broadcast only sets the baseline
        network(false);
        assertEquals(connects, connectedLogs());
        network(true);
        assertEquals(connects + 1, connectedLogs()); // changeNetwork: the kernel connects again
    }

    private boolean activated() {
        return app.getSharedPreferences("cn.jj.jjgamesdk.config", Context.MODE_PRIVATE).getBoolean("com.config.activate", false);
    }

    /** Activation is sent 2 s after the device-info reply, from a timer thread. */
    private static void waitForActivationTimer() throws InterruptedException {
        GameHost.settle();
        Thread.sleep(2300);
        GameHost.settle();
    }

    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GameHost.settle();
    }

    private static int connectedLogs() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TK_ChannelMgrImpl")) {
            n += "jj platform connected".equals(item.msg) ? 1 : 0;
        }
        return n;
    }
}
