/*
 * Java side of the native crash library, kept as one process-wide instance. It loads the JBreakPad
 * library, declares the native registration methods, and passes ANR and native-crash events on to
 * AnrMonitor and NativeCrashReporter. The context-taking getInstance must run first, since the
 * no-argument form only returns what that one created.
 */
package com.rallevia.jjcrashlytics.core.crash.jni;

import android.content.Context;

import com.rallevia.ContextUtils;
import com.rallevia.Logger;

public class NativeBridge {
    public static boolean soExists = false;
    private static boolean isInitInCSharp = false;
    private static NativeBridge nativeBridge = null;
    public String anrTraceFilePath;
    private final Context ctx;

    private NativeBridge(Context context) {
        this.ctx = ContextUtils.getAppContext(context);
        // The ANR trace file lives in the app's private files directory; AnrMonitor registers and
        // later reads this path.
        this.anrTraceFilePath = this.ctx.getFilesDir().toString() + "/jjcrashlytics_anr.trace";
    }

    public static boolean IsInitInCSharp() {
        return isInitInCSharp;
    }

    /**
     * Returns null, with a warning, until getInstance(Context) has run.
     */
    public static NativeBridge getInstance() {
        synchronized (NativeBridge.class) {
            if (nativeBridge == null) {
                Logger.warn("Native bridge is null");
            }
            return nativeBridge ;
        }
    }

    /**
     * Creates the instance on first use but retries loading the library on every call, so soExists
     * reflects the latest attempt.
     */
    public static NativeBridge getInstance(Context context) {
        synchronized (NativeBridge.class) {
            if (nativeBridge == null) {
                nativeBridge = new NativeBridge(context);
            }
            NativeBridge result = nativeBridge;
            try {
                System.loadLibrary("JBreakPad");
                soExists = true;
            } catch (UnsatisfiedLinkError e) {
                soExists = false;
            } catch (Exception e2) {
                Logger.warnThrowable(e2);
            }
            return result ;
        }
    }

    public static void setIsInitInCSharp(boolean inCSharp) {
        isInitInCSharp = inCSharp;
    }

    protected native void anrTraceRegister(int pid, String fileName);

    protected native void anrTraceUnregister();

    public final long getThreadId() {
        return Thread.currentThread().getId();
    }

    /**
     * Delegates to the AnrMonitor singleton, built from this bridge's application context if it
     * does not exist yet.
     */
    public final void handleANR(boolean infoVerbose) {
        AnrMonitor.getInstance(this.ctx).processAnr(infoVerbose);
    }

    public final void handleNativeException(String minidumpPath, boolean infoVerbose, long crashTime) {
        NativeCrashReporter.getInstance();
        NativeCrashReporter.handleNativeCrash(minidumpPath, infoVerbose, crashTime);
    }

    protected native String register(String dumpDir, boolean isDebug, boolean inCSharp);

    protected native void testCrash();

    protected native String unregister();
}
