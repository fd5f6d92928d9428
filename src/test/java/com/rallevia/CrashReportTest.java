package com.rallevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.rallevia.jjcrashlytics.api.CrashReport;
import com.rallevia.jjcrashlytics.api.CrashReport$CrashHandleCallback;
import com.rallevia.jjcrashlytics.api.CrashReport$UserConfig;
import com.rallevia.jjcrashlytics.api.JJCrashlyticsLog;
import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$AndroidCrashData;
import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$CrashInfo;
import com.rallevia.jjcrashlytics.core.crash.jni.AnrMonitor;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeBridge;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeCrashReporter;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakMonitor;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import standin.CrashUploadServer;
import standin.JBreakPad;
import standin.JJLeakMonitor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReportTest {
    private static final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
    private CrashUploadServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        relaunch();
        server = CrashUploadServer.start();
        com.rallevia.Config.serverUrl = server.url();
        app = RuntimeEnvironment.getApplication();
        // Android always sets this; Robolectric leaves it null.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
    }

    @After
    public void tearDown() {
        server.stop();
        relaunch();
    }

    /** A new process of the app: the crash module's state goes, its files stay. */
    private static void relaunch() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof LagMonitorThread) {
                thread.interrupt();
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(systemHandler);
        ReflectionHelpers.<ExecutorService>getField(TaskExecutor.getInstance(), "executor").shutdownNow();
        if (HandlerHolder.getLooper() != null) {
            HandlerHolder.getLooper().quit();
        }
        ReflectionHelpers.setStaticField(HandlerHolder.class, "thread", null);
        ReflectionHelpers.setStaticField(com.rallevia.Config.class, "initialized", false);
        for (Class<?> c : new Class<?>[]{CrashManager.class, CrashReporter.class, AppInfo.class, DatabaseManager.class,
                Heartbeat.class, UploadClient.class, NativeCrashReporter.class, AnrMonitor.class,
                ExtraCrashManager.class, JavaCrashHandler.class, TaskExecutor.class, HandlerHolder.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(NativeBridge.class, "nativeBridge", null);
        ReflectionHelpers.setStaticField(LeakMonitor.class, "leakMonitor", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(CrashFrequencyChecker.class, "history").clear();
    }

    private static CrashReport$UserConfig config() {
        CrashReport$UserConfig config = new CrashReport$UserConfig();
        config.setAppVersion("1.2.3").setAppChannel("chan").setUserId("u1").setAppReportDelay(1L);
        return config;
    }

    private void init(CrashReport$UserConfig config, boolean internet) throws Exception {
        CrashReport.initCrashReport(app, "1001", config);
        if (internet) {
            CrashReport.setPermission("INTERNET", true);
        }
        drain();
    }

    /** Waits until the crash module's own task thread has run what is queued. */
    private static void drain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(latch::countDown);
        assertTrue(latch.await(20, TimeUnit.SECONDS));
    }

    /** The first uploaded crash of this type (others, e.g. a lag while the test waits, are skipped). */
    private AndroidCrashDetail$AndroidCrashData crash(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (AndroidCrashDetail$AndroidCrashData data : server.crashes()) {
                if (data.getCrash().getCrashType() == type) {
                    return data;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no crash of type " + type);
    }

    private static List<CrashRecord> records() {
        return DatabaseManager.getInstance().getCrashRecords();
    }

    @Test
    public void caughtExceptionCarriesAppAndUserSettings() throws Exception {
        init(config(), true);
        CrashReport.putUserData("level", "3");
        CrashReport.setUserId("player7");
        CrashReport.setUserSceneTag(12);
        CrashReport.setAppChannel("store");
        JJCrashlyticsLog.i("game", "entered level 3");
        CrashReport.postCaughtException(new IllegalStateException("boom"));

        AndroidCrashDetail$CrashInfo crash = crash(1).getCrash();
        assertEquals("java.lang.IllegalStateException", crash.getCrashSignal());
        assertEquals("boom", crash.getCrashMessage());
        assertEquals("1001", crash.getAppId());
        assertEquals("1.2.3", crash.getAppVersion());
        assertEquals(app.getPackageName(), crash.getCrashProcessName());
        assertEquals(android.os.Build.HARDWARE, crash.getDeviceCpu());
        assertEquals(java.util.Locale.getDefault().getCountry(), crash.getDeviceCountry());
        assertEquals("store", crash.getAppChannel());
        assertEquals("player7", crash.getUserId());
        assertEquals(12, crash.getUserSceneTag());
        assertEquals("3", new JSONObject(crash.getUserKeyValue()).getString("level"));
        assertTrue(crash.getUserLog().contains("I/game: entered level 3"));
        assertEquals("1001", server.crashAppIds().get(0));
    }

    @Test
    public void thrownExceptionGoesThroughTheHandler() throws Exception {
        init(config(), true);
        Thread worker = new Thread(() -> {
            throw new IllegalArgumentException("thrown");
        }, "worker");
        worker.start();
        worker.join();

        AndroidCrashDetail$CrashInfo crash = crash(0).getCrash();
        assertEquals("thrown", crash.getCrashMessage());
        assertEquals("worker", crash.getCrashThreadName());
        assertTrue(AppInfo.peekInstance().appCrashed);
    }

    @Test
    public void crashCallbackDataIsKept() throws Exception {
        CrashReport$UserConfig config = config();
        config.setCrashHandleCallback(new CrashReport$CrashHandleCallback() {
            @Override
            public synchronized Map onCrashHandleStart(int type, String time, String reason, String stack) {
                return Collections.singletonMap("room", "r" + reason);
            }
        });
        init(config, true);
        CrashReport.postCaughtException(new RuntimeException("42"));

        assertEquals("r42", new JSONObject(crash(1).getCrash().getUserKeyValue()).getString("room"));
    }

    @Test
    public void anrIsReported() throws Exception {
        init(config(), true);
        // The main thread has not taken a message for 5 s when the system's SIGQUIT comes.
        new Handler(Looper.getMainLooper()).post(() -> { });
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        JBreakPad.anr().join();

        AndroidCrashDetail$AndroidCrashData data = crash(4);
        AndroidCrashDetail$CrashInfo crash = data.getCrash();
        assertEquals("ANR", crash.getCrashSignal());
        assertTrue(crash.getCrashStack().contains("ANR Trace:"));
        assertTrue(data.getAndroidInfo().getFdCount() > 0);
        assertTrue(data.getAndroidInfo().getThreadCount() > 0 && data.getAndroidInfo().getThreadCount() < 10000);
    }

    @Test
    public void lagIsReported() throws Exception {
        init((CrashReport$UserConfig) config().setLagThreshold(2000), true);
        // The main looper stays unserviced while the test waits, so the watchdog finds a lag.
        AndroidCrashDetail$CrashInfo crash = crash(3).getCrash();
        assertEquals("Application Lag", crash.getCrashSignal());
        assertEquals("Application lag at least 2000 ms.", crash.getCrashMessage());
    }

    @Test
    public void nativeCrashIsReportedWithMinidumpAndLeaks() throws Exception {
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        init((CrashReport$UserConfig) config().setEnableNativeLeakMonitor(true), true);
        JJLeakMonitor.leak("render", 4096, "libgame.so!alloc");
        CrashReport.testNativeCrash();

        AndroidCrashDetail$AndroidCrashData data = crash(2);
        byte[] dump = new GZIPInputStream(new ByteArrayInputStream(data.getCrash().getMinidump().toByteArray())).readAllBytes();
        assertTrue(new String(dump).startsWith("MDMP"));
        assertTrue(data.getCrash().getNativeLeakInfo().contains("thread: render, leak size: 4096"));
        assertTrue(data.getAndroidInfo().getNativeLibsList().contains("libJBreakPad.so"));
        assertTrue(data.getAndroidInfo().getThreadCount() > 0 && data.getAndroidInfo().getThreadCount() < 10000);
        for (String name : app.getFilesDir().list()) {
            assertFalse(name.endsWith(".dmp"));
        }
    }

    @Test
    public void scriptExceptionIsFrequencyChecked() throws Exception {
        init(config(), true);
        for (int i = 0; i < 5; i++) {
            CrashReport.postException(Thread.currentThread(), 7, "NullReferenceException", "no object",
                    "Game.Update () (at Assets/Game.cs:12)\nSystem.Collections.Generic.List..ctor ()", null);
        }
        AndroidCrashDetail$CrashInfo crash = crash(7).getCrash();
        assertEquals("NullReferenceException", crash.getCrashSignal());
        assertEquals("Game.Update () (at Assets/Game.cs.12)\n", crash.getCrashStack());
        drain();
        // The first is uploaded, the next three are only saved, the fifth is dropped.
        assertEquals(4, records().size());
        assertEquals(1, server.crashes().stream().filter(d -> d.getCrash().getCrashType() == 7).count());
    }

    @Test
    public void heartbeatStartsWithInternetAndRepeatsHourly() throws Exception {
        init(config(), true);
        assertTrue(server.await(0, 1, 10000));
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertTrue(server.await(0, 2, 10000));

        JSONObject first = server.heartbeats().get(0);
        assertEquals("1001", first.getString("appId"));
        assertEquals("u1", first.getString("userId"));
        assertEquals(1, first.getInt("isStart"));
        assertEquals(0, server.heartbeats().get(1).getInt("isStart"));
    }

    @Test
    public void storedCrashIsUploadedAtNextLaunch() throws Exception {
        init(config(), false);
        assertTrue(AppInfo.peekInstance().firstInstall);
        String deviceId = CrashReport.getCrashlyticsDeviceId();
        CrashReport.postCaughtException(new IllegalStateException("offline"));
        drain();
        CrashReport.setPermission("INTERNET", true);
        assertTrue(server.await(0, 1, 10000));
        assertEquals(1, records().size());
        assertFalse(records().get(0).uploaded);

        relaunch();
        init(config(), false);
        assertFalse(AppInfo.peekInstance().firstInstall);
        assertEquals(deviceId, CrashReport.getCrashlyticsDeviceId());
        assertEquals("offline", crash(1).getCrash().getCrashMessage());
        assertTrue(server.await(1, 2, 10000));
        // Each launch's index is the number of launches before it.
        assertEquals(0, server.heartbeats().get(0).getLong("launchIndex"));
        assertEquals(1, server.heartbeats().get(1).getLong("launchIndex"));
        drain();
        assertTrue(records().get(0).uploaded);
    }

    @Test
    public void newCrashesDoNotOverwriteStoredOnes() throws Exception {
        init(config(), false);
        for (int i = 0; i < 3; i++) {
            CrashReport.postCaughtException(new IllegalStateException("crash " + i));
        }
        drain();
        List<CrashRecord> records = records();
        assertEquals(3, records.size());
        assertNotEquals(records.get(0).id, records.get(2).id);
    }
}
