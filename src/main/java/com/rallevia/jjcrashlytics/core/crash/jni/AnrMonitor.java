/*
 * Decides whether an ANR belongs to this process and, if so, turns it into a crash record for
 * CrashReporter. processAnr is reached through NativeBridge.handleANR. It drops the event if the
 * app already crashed or an ANR was reported in the last 20 seconds. On Android 6.0+ it then
 * checks whether the main looper's head message is overdue; otherwise it polls ActivityManager for
 * a not-responding entry with this pid. reportAnr builds a LagRecord from the main thread's stack,
 * buildCrashDetail fills a CrashDetailBean from it, and the bean is saved and, when saving yields
 * data, sent. startAnrMonitor registers the native trace hook once.
 */
package com.rallevia.jjcrashlytics.core.crash.jni;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.rallevia.AndroidVersion;
import com.rallevia.AppInfo;
import com.rallevia.ContextUtils;
import com.rallevia.CrashManager;
import com.rallevia.CrashReporter;
import com.rallevia.LagRecord;
import com.rallevia.LogCache;
import com.rallevia.Logger;
import com.rallevia.MemoryInfo;
import com.rallevia.StackTraceSampler;
import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$CrashInfo$Builder;
import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.lang.reflect.Field;
import java.util.List;

public class AnrMonitor {
    /**
     * Single process-wide instance, created under the class lock by getInstance.
     */
    private static AnrMonitor instance;
    /**
     * Wall-clock millis of the last reported ANR; the -1 start lets the first ANR pass the
     * 20-second throttle in processAnr.
     */
    public long lastAnrTime = -1;
    private final Context context;
    private final NativeBridge nativeBridge;
    /**
     * Set after the first registration attempt, whether it succeeded or not, so startAnrMonitor
     * never retries.
     */
    private boolean anrHandlerInited = false;

    private AnrMonitor(Context ctx) {
        this.context = ContextUtils.getAppContext(ctx);
        this.nativeBridge = NativeBridge.getInstance(ctx);
    }

    /**
     * Fills the bean's crash info as type 4 on thread "main", adding device, memory, log and leak
     * data from AppInfo and helpers, then passes it to CrashReporter's crash callback. Any
     * throwable is logged and the bean is returned as far as it got, so callers always get a
     * non-null bean.
     */
    private CrashDetailBean buildCrashDetail(LagRecord lagRecord) {
        CrashDetailBean crashDetail = new CrashDetailBean();
        AndroidCrashDetail$CrashInfo$Builder crashInfo = crashDetail.crashInfoBuilder;

        try{
            crashInfo.setCrashType(4).setCrashSignal(lagRecord.signal)
                    .setCrashMessage(lagRecord.message)
                    .setCrashStack(lagRecord.stack).setCrashTime(lagRecord.time)
                    .setCrashCount(1)
                    .setRamAvail(AndroidVersion.getRamAvail())
                    .setRomAvail(AndroidVersion.getRomAvail())
                    .setIsAppForeground(AppInfo.peekInstance().isAppForeground())
                    .setNetType(AndroidVersion.getNetType(this.context))
                    .setCrashThreadName("main")
                    .setSystemLog(ContextUtils.getSystemLog(this.context, CrashManager.maxSystemLogLength,
                            AppInfo.peekInstance().hasReadLogsPermission()))
                    .setUserSceneTag(AppInfo.peekInstance().getUserSceneTag())
                    .setUserLog(LogCache.getUserLog())
                    .setNativeLeakInfo(AppInfo.peekInstance().getLeakReport());

            MemoryInfo memInfo = AppInfo.peekInstance().getMemoryInfo();
            crashDetail.androidDevInfoBuilder.setJavaStackMap(ContextUtils.getJavaStackMap(CrashManager.maxUserLogLength, false, -1L))
                    .setFdCount(AppInfo.peekInstance().getFdCount()).setVmSize(memInfo.used)
                    .setThreadCount(AppInfo.peekInstance().getThreadCount());
            CrashReporter.getInstance().invokeCrashCallback(crashDetail);
        } catch (Throwable th) {
            if (!Logger.warnThrowable(th)) {
                th.printStackTrace();
            }
        }

        return crashDetail ;
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static AnrMonitor getInstance(Context context) {
        synchronized (AnrMonitor.class) {
            if (instance == null) {
                instance = new AnrMonitor(context);
            }
            return instance ;
        }
    }

    /**
     * Records now as the last ANR time before anything else, so the throttle holds even if
     * building or saving the report fails.
     */
    private void reportAnr(long now, boolean infoVerbose, ActivityManager.ProcessErrorStateInfo errorStateInfo) {
        Logger.debug("anrCallback ");
        this.lastAnrTime = now;
        LagRecord anrInfo = new LagRecord();
        anrInfo.time = now;
        Thread mainThread = Looper.getMainLooper().getThread();

        anrInfo.stack = "Thread: main (state = " + mainThread.getState() + ")\n";
        StackTraceElement[] stableStack = StackTraceSampler.getStableStackTrace();
        // Prefers the sampler's stable trace and falls back to a live trace of the main thread
        // when that is null or empty.
        if (stableStack == null || stableStack.length <= 0) {
            stableStack = mainThread.getStackTrace();
        }

        StringBuilder stackBuilder = new StringBuilder();
        for (StackTraceElement anElement : stableStack) {
            stackBuilder.append(anElement.toString());
            stackBuilder.append("\n");
        }
        anrInfo.stack += stackBuilder.toString();

        if (errorStateInfo != null) {
            // Keeps the short message up to its first "(", so "Input dispatching timed out (x)"
            // becomes "Input dispatching timed out " with the trailing space.
            anrInfo.signal = errorStateInfo.shortMsg.split("\\(")[0];
            anrInfo.message = errorStateInfo.longMsg;
        } else {
            Logger.debug("anrCallback 1");
            anrInfo.signal = "ANR";
            anrInfo.message = "ANR happened";
        }

        // With verbose info, appends the trace file at the path registered in startAnrMonitor;
        // when readFile returns null nothing is added.
        if (infoVerbose) {
            byte[] anrTraceData = ContextUtils.readFile(NativeBridge.getInstance().anrTraceFilePath);
            if (anrTraceData != null) {
                anrInfo.stack = anrInfo.stack + "\nANR Trace:\n" + new String(anrTraceData);
            }
        }

        try {
            Logger.info("found visible ANR , start to process!");
            CrashDetailBean crashDetail = buildCrashDetail(anrInfo);
            CrashReporter.logCrashRecord("ANR", ContextUtils.getCurrentTime(), "",
                    "main", anrInfo.message);
            byte[] dumpData = CrashReporter.getInstance().saveCrash(crashDetail);
            if (dumpData != null) {
                CrashReporter.getInstance().sendCrash(crashDetail.crashId, dumpData, false);
            }
        }  catch (Throwable e) {
            if (!Logger.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the head of the main MessageQueue through the private mMessages field. It reports
     * blocked when that message's due time is more than 3000 ms in the past: when = 10000 at
     * uptime 14000 gives -4000 and true, while uptime 12500 gives -2500 and false. A when of 0, an
     * empty queue or a reflection failure all count as not blocked.
     */
    private static boolean isMainThreadBlocked() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Field field = queue.getClass().getDeclaredField("mMessages");
            field.setAccessible(true);
            Message mMsg = (Message) field.get(queue);
            if (mMsg != null) {
                Logger.info("anrMessageString = " + String.valueOf(mMsg.toString()));
                long when = mMsg.getWhen();
                if (when == 0) {
                    return false;
                }
                long timeoutMillis = when - SystemClock.uptimeMillis();
                if (timeoutMillis < -3000L) {
                    Logger.info("main thread blocked! we catch an ANR");
                }
                return timeoutMillis < -3000L;
            }
            Logger.info("mMessage is null");
        } catch (Exception e) {
            // Reflection failed; treat the main thread as not blocked
        }
        return false;
    }

    /**
     * Passes the main thread id and the bridge's trace file path to the native hook. A missing
     * native library is logged as an error, and the monitor is still marked as set up.
     */
    public final void startAnrMonitor() {
        if (this.anrHandlerInited) {
            Logger.info("anr handler already init");
        } else {
            try {
                Logger.info("Start ANR monitor");
                this.nativeBridge.anrTraceRegister(AndroidVersion.getMainThreadId(), this.nativeBridge.anrTraceFilePath);
            } catch (UnsatisfiedLinkError e) {
                Logger.error("JJCrashlytics Native SDK not found");
            } catch (Exception e2) {
                Logger.info("Error in startAnrMonitor");
            }
            this.anrHandlerInited = true;
        }
    }

    public final void processAnr(boolean infoVerbose) {
        if (AppInfo.peekInstance().appCrashed) {
            Logger.warn("app already crashed, ignore anr");
            return;
        }
        long now = System.currentTimeMillis();
        // An ANR within 20000 ms of the last reported one is dropped; ignored events do not move
        // this window, since only reportAnr updates lastAnrTime.
        if (now - this.lastAnrTime < 20000) {
            Logger.warn("should not process ANR too Fre in %d", 20000);
            return;
        }
        // The message-queue check runs only on API 23 and later, where Looper.getQueue exists; a
        // blocked result is reported without an error-state entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isMainThreadBlocked()) {
            reportAnr(now, infoVerbose, null);
            return;
        }

        ActivityManager am = (ActivityManager) this.context.getSystemService("activity");
        ActivityManager.ProcessErrorStateInfo targetError = null;

        if (am != null) {
            int pid = android.os.Process.myPid();
            // Polls up to 20000 / 500 = 40 times, sleeping 500 ms after each miss, so the search
            // lasts about 20 seconds at most before giving up.
            long totalWaitMillis = 20000;
            long waitInterval = 500;
            searchLoop:
            for (int i = 0; ((long) i) < totalWaitMillis / waitInterval; i++) {
                List<ActivityManager.ProcessErrorStateInfo> processErrorList = am.getProcessesInErrorState();
                if (processErrorList != null) {
                    Logger.info("processErrorList is NOT null !!!!, i = " + String.valueOf(i));
                    for (ActivityManager.ProcessErrorStateInfo errorStateInfo : processErrorList) {
                        Logger.info("errorStateInfo.pid = " + errorStateInfo.pid + ", my pid = " + pid
                                + ", errorStateInfo.condition = " + errorStateInfo.condition);
                        // Only entries for this pid count.
                        if (errorStateInfo.pid == pid && errorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            targetError = errorStateInfo;
                            break searchLoop;
                        }
                    }
                    ContextUtils.sleep(waitInterval);
                } else {
                    ContextUtils.sleep(waitInterval);
                }
            }
            if (targetError == null) {
                Logger.info("there is no ANR state info");
            }
        }
        // With no matching entry the signal is taken as coming from another process, and nothing
        // is reported.
        if (targetError != null) {
            reportAnr(now, infoVerbose, targetError);
        } else {
            Logger.debug("SIGQUIT not caused by this process, ignore it");
        }
    }
}
