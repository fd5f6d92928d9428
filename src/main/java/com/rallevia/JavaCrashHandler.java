package com.rallevia;

import android.content.Context;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

/**
 * Catches uncaught Java exceptions as the default handler, reports them, then hands them on to the
 * handler that was there before (the system's, which ends the app). Caught exceptions posted by
 * the app come through handleCrash too. Crash type 0 is an uncaught crash, 1 a caught one.
 */
public final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private static JavaCrashHandler instance;
    private final Context context;
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean started;

    private JavaCrashHandler(Context context) {
        this.context = context;
    }

    public static synchronized JavaCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new JavaCrashHandler(ContextUtils.getAppContext(context));
        }
        return instance;
    }

    public static synchronized JavaCrashHandler getInstance() {
        return instance;
    }

    public final synchronized void start() {
        if (this.started) {
            return;
        }
        this.started = true;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        Logger.info("start java crash handler!");
    }

    /**
     * Makes the Java crash CrashReport.testJavaCrash asks for.
     */
    public static void throwTestCrash() {
        throw new RuntimeException("This Crash create for Test! You can go to JJCrashlytics see more detail!");
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            this.handleCrash(thread, throwable, true);
        } catch (Throwable e) {
            Logger.errorThrowable(e);
        }
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Saves the crash and sends it. An uncaught crash marks the app as crashed; if the process ends
     * before the send is done, the saved crash goes with the next start.
     */
    public final void handleCrash(Thread thread, Throwable throwable, boolean uncaught) {
        AppInfo appInfo = AppInfo.peekInstance();
        if (uncaught) {
            appInfo.appCrashed = true;
        }
        String stack = ContextUtils.getStackTrace(throwable);
        CrashDetailBean bean = new CrashDetailBean();
        bean.crashInfoBuilder.setCrashType(uncaught ? 0 : 1).setCrashSignal(throwable.getClass().getName())
                .setCrashMessage(String.valueOf(throwable.getMessage())).setCrashStack(stack)
                .setCrashTime(System.currentTimeMillis()).setCrashCount(1)
                .setRamAvail(AndroidVersion.getRamAvail()).setRomAvail(AndroidVersion.getRomAvail())
                .setIsAppForeground(AppInfo.isAppForeground()).setNetType(appInfo.getNetType())
                .setCrashThreadName(thread.getName())
                .setSystemLog(ContextUtils.getSystemLog(this.context, CrashManager.maxSystemLogLength, appInfo.hasReadLogsPermission()))
                .setUserSceneTag(appInfo.getUserSceneTag()).setUserLog(LogCache.getUserLog());
        bean.androidDevInfoBuilder.setJavaStackMap(ContextUtils.getJavaStackMap(CrashManager.maxUserLogLength, false, -1L));
        CrashReporter.getInstance().invokeCrashCallback(bean);
        CrashReporter.logCrashRecord(uncaught ? "JAVA_CRASH" : "JAVA_CATCH", ContextUtils.getCurrentTime(),
                appInfo.processName, thread.getName(), stack);
        byte[] data = CrashReporter.saveCrash(bean);
        if (data != null) {
            CrashReporter.getInstance().sendCrash(bean.crashId, data, false);
        }
    }
}
