/*
 * Settings for LeakMonitor.start. A maxNativeHeapSize of 0 disables the heap cap.
 */
package com.rallevia.jjcrashlytics.core.leakmonitor;

public final class LeakMonitorConfig {
    public String[] includedLibs = null;
    public String[] excludedLibs = null;
    public int monitorThreshold = 16;
    public int maxNativeHeapSize = 0;
    public boolean debugMode = false;
}
