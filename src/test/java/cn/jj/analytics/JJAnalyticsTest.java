package cn.jj.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.jj.analytics.config.AnalyticsConfig;
import cn.jj.analytics.messages.AnalyticsMessages;
import cn.jj.analytics.messages.SessionContext;
import cn.jj.analytics.messages.UMengManager;
import cn.jj.analytics.utils.FileUtils;
import cn.jj.analytics.utils.JJDataUtils;
import cn.jj.channel.ChannelTestApp;
import cn.jj.opensdk.OpenSDKActivity;
import cn.jj.opensdk.TKOpenSDK;
import cn.jj.sdkcomcore.utils.JJAnalysisHelper;
import cn.jj.unioncore.def.TKPluginTypeEnum;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.AnalyticsServer;

/**
 * Analytics through the program: TKOpenSDK built on a channel (Vivo, 130) with plugin_type 2, the
 * game's initInActivity starting JJAnalyticsSDK through the analytics plug-in, the activity's
 * resume/pause and pluginInvoke(PLUGIN_ANALYSE). The config and upload servers are the stand-in,
 * reached through the stored config URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JJAnalyticsTest.App.class)
public class JJAnalyticsTest {
    private static final String INIT = "{\"channel\":130,\"plugin_type\":\"2\",\"packageId\":\"31\"}";

    public static class App extends ChannelTestApp {
        public App() {
            super(INIT);
        }
    }

    private Application app;
    private ActivityController<OpenSDKActivity> controller;
    private OpenSDKActivity activity;
    private TKOpenSDK sdk;
    private AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new AnalyticsServer();
        app.getSharedPreferences(AnalyticsConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AnalyticsConfig.PROD_URL_BASE, server.configUrl()).commit();
        JJAnalyticsSDK.sharedInstance = null;
        JJAnalyticsSDK.params = "";
        UMengManager.umEnabled = false;
        UMengManager.umAppKey = "";
        // the platform client's own events (its JJAnalyticsAction switch) stay out of the files
        JJAnalysisHelper.setEnabled(false);
        sdk = TKOpenSDK.getInstance(app);
        controller = Robolectric.buildActivity(OpenSDKActivity.class).create().start();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        for (AnalyticsMessages m : AnalyticsMessages.instances.values()) {
            if (m.worker.handler != null) {
                m.worker.quit();
            }
        }
        AnalyticsMessages.instances.clear();
        SessionContext.instances.clear();
        JJAnalysisHelper.setEnabled(true);
        server.stop();
    }

    /** The game's initInActivity (the plug-in's before-hook starts analytics), then the worker run empty. */
    private void initInActivity(int appId) throws Exception {
        sdk.initInActivity(activity, appId, (c, m) -> { });
        ShadowLooper.idleMainLooper();
        drain();
    }

    private String pluginInvoke(String method, String json) {
        String[] answer = {null};
        sdk.pluginInvoke(TKPluginTypeEnum.PLUGIN_ANALYSE, method, activity, json, (c, m) -> answer[0] = c + ":" + m);
        return answer[0];
    }

    /** Waits until the worker has handled every message that is due (or has quit). */
    private void drain() throws Exception {
        boolean[] idle = {false};
        while (!idle[0]) {
            Handler h = AnalyticsMessages.instances.get(app).worker.handler;
            CountDownLatch done = new CountDownLatch(1);
            // checked on the worker itself, so no message is running at that moment
            if (h == null || !h.post(() -> { idle[0] = h.getLooper().getQueue().isIdle(); done.countDown(); })) {
                return;
            }
            while (!done.await(20, TimeUnit.MILLISECONDS)) {
                if (AnalyticsMessages.instances.get(app).worker.handler == null) {
                    return;
                }
            }
        }
    }

    private void advance(Duration d) throws Exception {
        ShadowSystemClock.advanceBy(d);
        drain();
    }

    private File dataDir() {
        return new File(app.getFilesDir(), "jjanalytics");
    }

    private File sessionFile(String suffix) {
        return new File(dataDir(), SessionContext.find(app).getSessionId() + suffix);
    }

    private static List<JSONObject> entries(File file) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONTokener tokener = new JSONTokener(FileUtils.readFile(file.getPath()));
        while (tokener.more()) {
            list.add((JSONObject) tokener.nextValue());
        }
        return list;
    }

    private static List<String> operations(List<JSONObject> events) {
        List<String> ops = new ArrayList<>();
        for (JSONObject e : events) {
            ops.add(e.optString("operation"));
        }
        return ops;
    }

    @Test
    public void initInActivityStartsAnalyticsWithTheRemoteConfig() throws Exception {
        initInActivity(5);

        assertNotNull(JJAnalyticsSDK.sharedInstance);
        assertEquals(INIT, JJAnalyticsSDK.getParams());
        assertTrue(SessionContext.find(app).getUploadUrl().startsWith("http://127.0.0.1:"));
        assertTrue(JJDataUtils.getAppConfig(app).contains("\"bUpload\":\"true\""));
        assertEquals(Collections.singletonList("activation"), operations(server.received()));
        assertFalse(JJDataUtils.isFirstDay(app));
    }

    @Test
    public void uploadSwitchedOffDeletesDataAndStopsTheWorker() throws Exception {
        server.disableUpload(6);
        dataDir().mkdirs();
        FileUtils.writeFile(new File(dataDir(), "old").getPath(), "{}", false);

        initInActivity(6);
        JJAnalyticsSDK.event(app, "after_off");

        assertEquals(null, AnalyticsMessages.instances.get(app).worker.handler);
        assertFalse(dataDir().exists());
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void unreachableConfigFallsBackToTheSavedOneAfterThreeRetries() throws Exception {
        String saved = server.configUrl().replace("getconfig?", "upload");
        JJDataUtils.setAppConfig(app, "{\"bUpload\":\"true\",\"uploadURL\":\"" + saved + "\"}");
        server.stop();

        initInActivity(13);
        assertEquals("", SessionContext.find(app).getUploadUrl());
        for (int i = 0; i < 3; i++) {
            advance(Duration.ofSeconds(15));
        }

        assertEquals(saved, SessionContext.find(app).getUploadUrl());
    }

    @Test
    public void eventFormsLoginAndPagesGoToTheSessionFile() throws Exception {
        initInActivity(7);
        Map<String, String> map = new HashMap<>();
        map.put("a", "1");

        JJAnalyticsSDK.event(app, "e1");
        JJAnalyticsSDK.event(app, "e2", "k2");
        JJAnalyticsSDK.event(app, "e3", map);
        JJAnalyticsSDK.enterLoginPage();
        JJAnalyticsSDK.userLogin("u9");
        JJAnalyticsSDK.enterGamePage(3);
        JJAnalyticsSDK.userLogout();
        JJAnalyticsSDK.event(app, "e4");
        drain();

        List<JSONObject> file = entries(sessionFile(""));
        assertEquals(Arrays.asList("global", "e1", "e2", "e3", "enter_login", "login", "enter_game", "logout", "e4"),
                operations(file));
        assertEquals("7", file.get(0).getString("app_id"));
        assertEquals("31", file.get(0).getString("package_id"));
        assertEquals("k2", file.get(2).getString("key"));
        assertEquals("1", file.get(3).getString("a"));
        assertEquals(3, file.get(6).getInt("app_area"));
        assertEquals("u9", file.get(7).getString("uid"));
        assertEquals("", file.get(8).getString("uid"));
    }

    @Test
    public void channelRealtimeUploadReachesTheServerAtOnce() throws Exception {
        initInActivity(8);

        sdk.channelLogin(activity, 0, (c, m) -> { });
        ShadowLooper.idleMainLooper();
        drain();

        // TKChannelAbstract.uploadMsgToServer -> JJAnalyticsSDK.eventRealtimeUpload, sent at once
        JSONObject got = server.received().stream().filter(e -> "tk_channel_login".equals(e.optString("operation")))
                .findFirst().get();
        assertEquals("channelLogin", got.getString("method"));
        assertEquals("TK_OnlineChannelVv", got.getString("channel"));
    }

    @Test
    public void periodicUploadSendsFilesAndDeletesThem() throws Exception {
        initInActivity(9);
        JJAnalyticsSDK.event(app, "e1");
        JJAnalyticsSDK.event(app, "e2");
        drain();
        assertTrue(sessionFile("").exists());

        advance(Duration.ofMinutes(10));

        assertFalse(sessionFile("").exists());
        assertEquals(Arrays.asList("activation", "e1", "e2"), operations(server.received()));
    }

    @Test
    public void refusedUploadKeepsTheFileAndRecordsTheFailure() throws Exception {
        dataDir().mkdirs();
        File old = new File(dataDir(), "oldsession");
        FileUtils.writeFile(old.getPath(), "{\"operation\":\"global\",\"app_id\":\"10\"}{broken", false);

        initInActivity(10);

        assertTrue(old.exists());
        JSONObject failed = entries(sessionFile("")).get(1);
        assertEquals(AnalyticsConfig.SEND_FAILED_ACTION, failed.getString("operation"));
        assertEquals(400, failed.getInt("error_code"));
    }

    @Test
    public void fullFileRollsOverToTheNextIndex() throws Exception {
        initInActivity(11);
        char[] pad = new char[4194305];
        Arrays.fill(pad, ' ');
        FileUtils.writeFile(sessionFile("").getPath(), new String(pad), false);

        JJAnalyticsSDK.event(app, "next");
        drain();

        assertEquals(4194305, sessionFile("").length());
        assertEquals(Arrays.asList("global", "next"), operations(entries(sessionFile("-1"))));
    }

    @Test
    public void cacheModeHoldsEventsUntilTheWriteInterval() throws Exception {
        initInActivity(12);
        JJAnalyticsSDK.setWriteLogCacheToFile(1, 1);
        JJAnalyticsSDK.event(app, "cached");
        drain();
        assertFalse(sessionFile("").exists());

        advance(Duration.ofMinutes(1));

        assertEquals(Arrays.asList("global", "cached"), operations(entries(sessionFile(""))));
    }

    @Test
    public void resumeAndPauseTrackPagesAndReportToUMeng() throws Exception {
        JJAnalyticsSDK.enableUMeng(app, "umkey", "umch");
        initInActivity(14);

        controller.resume().pause();
        drain();

        List<JSONObject> file = entries(sessionFile(""));
        assertEquals(Arrays.asList("global", "page_start", "page_end"), operations(file));
        assertTrue(file.get(2).has("duration"));
        assertEquals(1, ShadowLog.getLogsForTag("UMConfigure").stream().filter(l -> l.msg.startsWith("init appkey:umkey")).count());
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.startsWith("onPageEnd:")).count());
    }

    @Test
    public void pagesBeforeInitGoToUMengWhenEnabled() throws Exception {
        JJAnalyticsSDK.enableUMeng(app, "umkey", "umch");

        controller.resume().pause();

        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            logs.add(item.msg.split(" ")[0]);
        }
        assertEquals(Arrays.asList("onPageStart:", "onPageEnd:"), logs);
    }

    @Test
    public void pluginInvokeGivesIdsAndAppliesSettings() throws Exception {
        initInActivity(15);

        assertEquals("0:" + JJDataUtils.getOrCreateDeviceId(app), pluginInvoke("getDeviceId", ""));
        assertEquals("0:", pluginInvoke("setChannel", "{\"param1\":\"ch9\"}"));
        assertEquals("0:", pluginInvoke("setSendDataInterval", "{\"param1\":1200}"));
        assertEquals("-1:", pluginInvoke("noSuchMethod", ""));
        drain();

        JSONObject info = new JSONObject(pluginInvoke("getDeviceInfo", "").substring(2));
        assertEquals("ch9", info.getString("app_channel"));
        assertEquals("15", info.getString("app_id"));
        assertEquals(20, AnalyticsMessages.instances.get(app).uploadIntervalMinutes);
    }
}
