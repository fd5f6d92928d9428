package com.rallevia;

import android.content.Context;
import android.os.Looper;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;
import com.rallevia.jjcrashlytics.core.crash.jni.AnrMonitor;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Watches for main-thread stalls through LagMonitorThread and reports each one as a crash of type
 * 3. Only one report can be in progress at a time.
 */
public final class LagWatchdog
{

    private final Context context;
    private final AtomicInteger traceInProgress;
    private final LagMonitorThread monitorThread;
    private long lastLagTime;
    /**
     * This field is static, so a threshold accepted by one instance also applies to every instance
     * created later. The default is 4000 ms.
     */
    private static int lagThresholdMs = 4000;
    private boolean started;

    public LagWatchdog(final Context context, final int thresholdMs) {
        this.traceInProgress = new AtomicInteger(0);
        this.lastLagTime = -1L;
        this.started = false;
        // Values outside 2000..5000 ms are ignored and the current static value is kept. For
        // example, 1500 leaves the threshold at 4000.
        if (thresholdMs >= 2000 && thresholdMs <= 5000) {
            LagWatchdog.lagThresholdMs = thresholdMs;
            Logger.info("config lag threshold: %d", thresholdMs);
        }
        this.context = ContextUtils.getAppContext(context);
        this.monitorThread = new LagMonitorThread(LagWatchdog.lagThresholdMs);
    }

    /**
     * If any setter throws, the fields already set stay set. The bean is then returned partly
     * filled rather than null.
     */
    private CrashDetailBean buildLagReport(final LagRecord record) {
        final CrashDetailBean bean = new CrashDetailBean();
        try {
            bean.crashInfoBuilder.setCrashType(3).setCrashSignal("Application Lag").setCrashMessage(record.message).setCrashStack(record.stack).setCrashTime(record.time).setCrashCount(1).setRamAvail(AndroidVersion.getRamAvail()).setRomAvail(AndroidVersion.getRomAvail()).setIsAppForeground(AppInfo.peekInstance().isAppForeground()).setNetType(AppInfo.peekInstance().getNetType()).setCrashThreadName("main").setSystemLog(ContextUtils.getSystemLog(this.context, CrashManager.maxSystemLogLength, AppInfo.peekInstance().hasReadLogsPermission())).setUserSceneTag(AppInfo.peekInstance().getUserSceneTag()).setUserLog(LogCache.getUserLog());
        }
        catch (Throwable t) {
            if (!Logger.warnThrowable(t)) {
                t.printStackTrace();
            }
        }
        return bean;
    }

    public final void setMonitorThreshold(final int threshold) {
        this.monitorThread.setThreshold(threshold);
    }

    public final boolean isTracing() {
        return this.traceInProgress.get() != 0;
    }

    /**
     * The started flag is checked under the lock, so calling start twice never starts the monitor
     * thread twice.
     */
    public final synchronized void start() {
        if (!this.started) {
            this.monitorThread.setCallback(this::onLagDetected);
            this.monitorThread.init();
            this.monitorThread.start();
            this.started = true;
            Logger.info("start lag watchDog monitor!");
        }
        else {
            Logger.info("lag watchDog monitor already started!");
        }
    }

    public final void onLagDetected() {
        Logger.debug("lagWatchdogCallback ");
        final AppInfo info = AppInfo.peekInstance();
        if (info.appCrashed) {
            Logger.warn("app already crashed, ignore lag");
            return;
        }
        Map stackTraces = Thread.getAllStackTraces();
        final Thread mainThread = Looper.getMainLooper().getThread();
        // A sampled stable stack replaces the live main-thread entry. By the time this callback
        // runs, the main thread may already have moved past the stall.
        final StackTraceElement[] stableStackTrace = StackTraceSampler.getStableStackTrace();
        if (stableStackTrace != null && stableStackTrace.length > 0) {
            stackTraces.put(mainThread, stableStackTrace);
        }
        else if (!stackTraces.containsKey(mainThread)) {
            stackTraces.put(mainThread, mainThread.getStackTrace());
        }
        final StringBuilder mainBuilder = new StringBuilder();
        final StringBuilder otherBuilder = new StringBuilder();
        final StringBuilder inBuilder = new StringBuilder();
        // Each thread's frames are built in inBuilder and then appended to mainBuilder or
        // otherBuilder. This puts the main thread first in the joined stack.
        for (final Map.Entry entry : (Set<Map.Entry>) stackTraces.entrySet()) {
            inBuilder.setLength(0);
            if (entry.getValue() != null && ((StackTraceElement[]) entry.getValue()).length != 0) {
                for (final StackTraceElement element : (StackTraceElement[]) entry.getValue()) {
                    // The cap is checked per thread before each frame. One thread's text can
                    // therefore exceed the limit by one frame line plus the cut note.
                    if (inBuilder.length() >= CrashManager.maxUserLogLength) {
                        inBuilder.append("\n[Stack over limit size :");
                        inBuilder.append(CrashManager.maxUserLogLength);
                        inBuilder.append(" , has been cut!]");
                        break;
                    }
                    inBuilder.append("  at ");
                    inBuilder.append(element.toString());
                    inBuilder.append("\n");
                }
                inBuilder.append("\n");
                final String threadName = ((Thread) entry.getKey()).getName();
                final String state = ((Thread) entry.getKey()).getState().toString();
                // Threads are matched by name, so any thread named "main" lands in the first
                // section.
                if (threadName.equals("main")) {
                    mainBuilder.append(threadName);
                    mainBuilder.append(" (state = ");
                    mainBuilder.append(state);
                    mainBuilder.append("):\n");
                    mainBuilder.append(inBuilder);
                }
                else {
                    otherBuilder.append(threadName);
                    otherBuilder.append(" (state = ");
                    otherBuilder.append(state);
                    otherBuilder.append("):\n");
                    otherBuilder.append(inBuilder);
                }
            }
        }
        final String stack = mainBuilder.append(otherBuilder).toString();
        final String message = "Application lag at least " + this.monitorThread.getThreshold() + " ms.";
        // The flag is claimed under the lock so that two overlapping callbacks cannot both report.
        // The one that loses returns without changing the flag.
        synchronized (this) {
            if (this.traceInProgress.get() != 0) {
                Logger.debug("trace started return ");
                return;
            }
            this.traceInProgress.set(1);
        }
        try {
            final long time = System.currentTimeMillis();
            // A lag within 18 s of the later of the last lag and the last ANR is skipped. Math.abs
            // also skips times that lie ahead of now. Because lastLagTime starts at -1, the first
            // lag passes this check.
            if (Math.abs(time - Math.max(this.lastLagTime, AnrMonitor.getInstance(this.context).lastAnrTime)) < 18000L) {
                Logger.warn("should not process lag too Fre in %d", 10000);
            }
            else {
                this.lastLagTime = time;
                this.traceInProgress.set(1);
                Logger.info("found visible lag , start to process!");
                final LagRecord lagRecord = new LagRecord();
                lagRecord.time = time;
                lagRecord.message = message;
                lagRecord.stack = stack;
                final CrashDetailBean buildLagReport = this.buildLagReport(lagRecord);
                // The wait gives an ANR from the same stall time to be recorded. If lastAnrTime
                // ends up later than time, the lag escalated and only the ANR path reports it.
                ContextUtils.sleep(8000L);
                final AnrMonitor instance = AnrMonitor.getInstance(this.context);
                // a lag that turned into an ANR is reported by the ANR handler instead
                if (instance.lastAnrTime <= time) {
                    CrashReporter.getInstance().invokeCrashCallback(buildLagReport);
                    CrashReporter.logCrashRecord("Lag", ContextUtils.getCurrentTime(), "", "main", lagRecord.extra);
                    // The crash is sent only when saving returned data. A null result means
                    // nothing is uploaded.
                    final byte[] data = CrashReporter.getInstance().saveCrash(buildLagReport);
                    if (data != null) {
                        CrashReporter.getInstance().sendCrash(buildLagReport.crashId, data, false);
                    }
                }
                else {
                    Logger.info("this lag make an ANR, so we process it in ANR handler");
                    this.traceInProgress.set(0);
                }
            }
        }
        catch (Throwable t) {
            if (!Logger.warnThrowable(t)) {
                t.printStackTrace();
            }
        }
        finally {
            // The flag is cleared on every path, including the throttled branch and exceptions, so
            // the next lag can be processed.
            this.traceInProgress.set(0);
        }
    }
}
