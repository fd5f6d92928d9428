package com.rallevia;

import android.content.Context;

/**
 * Singleton where the first context wins, and cpuSamples always holds 12 floats.
 */
public class CpuMonitor {
    private static CpuMonitor instance;
    private final Context context;
    private final float[] cpuSamples;
    private int loadCount = 0;
    private long lastCheckTime = 0L;

    private CpuMonitor(Context context) {
        this.context = context;
        this.cpuSamples = new float[12];
    }

    public static CpuMonitor getInstance(Context context) {
        synchronized(CpuMonitor.class) {
            synchronized(CpuMonitor.class) {
                if (instance == null) {
                    instance = new CpuMonitor(context);
                }

                return instance;
            }
        }
    }

    /**
     * Starts ten threads, "JJCrashlytics-CPU-crash-0" through "-9", each spinning forever. They
     * never end once started.
     */
    public static void startCpuCrashThreads() {
        for(int i = 0; i < 10; ++i) {
            ContextUtils.startThread(CpuMonitor::spinForever, "JJCrashlytics-CPU-crash-" + i);
        }

    }

    // Busy-loops forever to keep a CPU core occupied
    private static void spinForever() {
        while (true) {
        }
    }
}
