package com.rallevia;

import android.content.Context;

import com.rallevia.jjcrashlytics.config.CrashlyticsConfig;
import com.rallevia.jjcrashlytics.core.crash.jni.AnrMonitor;
import com.rallevia.jjcrashlytics.core.crash.jni.NativeCrashReporter;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakMonitor;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakMonitorConfig;

/**
 * Sets up the Java and native crash handlers and sends crashes recorded earlier.
 */
public final class CrashManager {
    /**
     * 20 * 1024 = 20480, passed as the length limit to getSystemLog.
     */
    public static int maxSystemLogLength = 20 * 1024;
    public static int maxUserLogLength = 20 * 1024;
    /**
     * Read by saveCrash. A crash whose stack contains crashFilterStack or matches crashFilterRegex
     * is dropped, and null or empty disables each filter.
     */
    public static String crashFilterStack;
    public static String crashFilterRegex;
    private static CrashManager instance;
    private final Context context;
    private final boolean debugMode;
    private final JavaCrashHandler javaCrashHandler;
    private final NativeCrashReporter nativeCrashHandler;
    private final LagWatchdog lagMonitor;
    private final AnrMonitor nativeSignalHandler;
    private final CrashlyticsConfig config;
    private final CpuMonitor cpuMonitor;

    /**
     * The CrashReporter singleton is created before the handlers, and only the application context
     * is kept.
     */
    private CrashManager(Context context, CrashlyticsConfig crashlyticsConfig) {
        this.context = ContextUtils.getAppContext(context);
        this.debugMode = crashlyticsConfig.isEnableDebugMode();

        CrashReporter.createInstance(this.context, crashlyticsConfig.getCrashHandleCallback());

        this.javaCrashHandler = JavaCrashHandler.getInstance(this.context);
        this.nativeCrashHandler = NativeCrashReporter.init(this.context, crashlyticsConfig.isEnableDebugMode());
        this.lagMonitor = new LagWatchdog(this.context, crashlyticsConfig.getLagThreshold());
        this.nativeSignalHandler = AnrMonitor.getInstance(this.context);
        this.config = crashlyticsConfig;
        this.cpuMonitor = CpuMonitor.getInstance(this.context);
    }

    public static CrashManager getInstance() {
        synchronized(CrashManager.class) {
            synchronized(CrashManager.class) {
                return instance;
            }
        }
    }

    /**
     * The first call wins. A later config is ignored.
     */
    public static CrashManager createInstance(Context context, CrashlyticsConfig crashlyticsConfig) {
        synchronized(CrashManager.class) {
            synchronized(CrashManager.class) {
                if (instance == null) {
                    instance = new CrashManager(context, crashlyticsConfig);
                }

                return instance;
            }
        }
    }

    /**
     * The crash is handled on the TaskExecutor, not on the calling thread.
     */
    public static void handleJavaCrash(Thread thread, Throwable throwable) {
        JavaCrashTask javaCrashTask = new JavaCrashTask(thread, throwable);
        TaskExecutor.getInstance().execute(javaCrashTask);
    }

    /**
     * Runs on the TaskExecutor, queued from initCrashModule. The leak monitor starts once, guarded
     * by isInitialized, and a null or empty ignore list becomes an empty array.
     */
    private void initBackgroundTasks() {

        if (this.config.isEnableNativeLeakMonitor()) {
            boolean debugMode = this.debugMode;
            String[] ignoredSoList = this.config.getIgnoredSoList();

            if (!LeakMonitor.getInstance().isInitialized) {
                if (ignoredSoList == null || ignoredSoList.length <= 0) {
                    ignoredSoList = new String[0];
                }

                LeakMonitorConfig leakMonitorConfig = new LeakMonitorConfig();
                leakMonitorConfig.monitorThreshold = 16;
                leakMonitorConfig.maxNativeHeapSize = 0;
                leakMonitorConfig.includedLibs = new String[0];
                leakMonitorConfig.excludedLibs = ignoredSoList;
                leakMonitorConfig.debugMode = debugMode;
                LeakMonitor.getInstance().start(leakMonitorConfig);
                LeakMonitor.getInstance().startLoop();
            }
        }

        this.javaCrashHandler.start();
        this.lagMonitor.start();

        if (AppInfo.peekInstance().hasInternetPermission()) {
            long appReportDelay = this.config.getAppReportDelay();
            // Delays outside [1, 11] fall back to 1
            if (appReportDelay < 1L || appReportDelay > 11L) {
                appReportDelay = 1L;
            }

            this.scheduleFlush(appReportDelay);
        }

        ConnectivityWatcher connectivityWatcher = ConnectivityWatcher.getInstance();
        connectivityWatcher.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityWatcher.register(this.context);
    }

    private void flushPendingCrashes() {
        CrashReporter.getInstance().uploadLocalCrashes();
        this.nativeCrashHandler.handleLastCrashMinidumps();
    }

    /**
     * Values outside [2000, 5000] ms are rejected with a warning, and the current threshold stays.
     */
    public final void setLagThreshold(int milliseconds) {
        if (milliseconds < 2000 || milliseconds > 5000) {
            Logger.warn("Set lag time interval not in [2000,5000], interval: %d", milliseconds);
            return;
        }

        Logger.info("setLagThreshold: %d", milliseconds);
        this.lagMonitor.setMonitorThreshold(milliseconds);
    }

    /**
     * Flushes stored Java crashes and native minidumps after delay, in the units
     * TaskExecutor.schedule uses.
     */
    public final void scheduleFlush(long delay) {
        Runnable runnable = () -> {
            this.flushPendingCrashes();
        };
        TaskExecutor.getInstance().schedule(runnable, delay);
    }

    /**
     * Only "READ_LOGS" and "INTERNET" are accepted. Switching INTERNET from off to on starts the
     * heartbeat and schedules a flush with delay 3. Enabling it when already on does neither.
     */
    public final synchronized void setPermission(String permission, boolean enabled) {
        Context appContext = ContextUtils.getAppContext(this.context);
        AppInfo appInfo = AppInfo.getInstance(appContext);

        if ("READ_LOGS".equals(permission)) {
            appInfo.setReadLogsPermission(enabled);
            Logger.debug("Set READ_LOGS permission with %s", enabled);
        } else {
            if (!"INTERNET".equals(permission)) {
                Logger.error("Not support set this permission.");
                Logger.error("Please set permission READ_LOGS or INTERNET.");
                return;
            }

            boolean hadInternetPermission = appInfo.hasInternetPermission();
            appInfo.setInternetPermission(enabled);
            if (!hadInternetPermission && enabled) {
                Heartbeat heartbeat = Heartbeat.getInstance(appContext);
                heartbeat.start();
                this.scheduleFlush(3L);
            }

            Logger.debug("Set INTERNET permission with %s", enabled);
        }
    }

    public final synchronized void sendHeartbeat() {
        Heartbeat heartbeat = Heartbeat.getInstance(this.context);
        heartbeat.sendHeartbeat();
    }

    public final synchronized void testJavaCrash() {
        JavaCrashHandler.throwTestCrash();
    }

    public final synchronized void testNativeCrash() {
        NativeCrashReporter.testNativeCrash();
    }

    public final boolean isLagDetected() {
        return this.lagMonitor.isTracing();
    }

    /**
     * Does nothing when context is null. Native and ANR handlers register on the calling thread,
     * and the rest is queued. ExtraCrashManager is created here because its constructor keeps its
     * fields only once CrashManager.getInstance() is non-null.
     */
    public final synchronized void initCrashModule() {
        if (this.context != null) {
            Logger.info("Initializing crash module.");
            this.nativeCrashHandler.registerNativeHandler();
            this.nativeSignalHandler.startAnrMonitor();
            ExtraCrashManager.getInstance(this.context);
            TaskExecutor.getInstance().execute(() -> {
                this.initBackgroundTasks();
            });
        }

    }
}
