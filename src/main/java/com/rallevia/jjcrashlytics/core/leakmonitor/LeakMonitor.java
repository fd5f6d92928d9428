/*
 * Singleton wrapper whose native methods live in the JJLeakMonitor library. start checks the API
 * level and ABI, loads the library, installs the monitor with the config's library lists and sets
 * the threshold. startLoop then schedules a LeakCheckTask, which calls checkLeaks every five
 * minutes. checkLeaks fills a map from native code and merges it into AppInfo's leakRecords. stop
 * uninstalls the native monitor.
 */
package com.rallevia.jjcrashlytics.core.leakmonitor;

import android.os.Build;
import android.os.Debug;
import android.os.Handler;

import com.rallevia.AppInfo;
import com.rallevia.HandlerHolder;
import com.rallevia.Logger;

import java.util.HashMap;
import java.util.Map;

public class LeakMonitor {

    public static LeakMonitor leakMonitor;
    public boolean isInitialized = false;
    public boolean DEBUG = false;

    private boolean mIsStart = false;
    private LeakMonitorConfig monitorConfig;

    public static LeakMonitor getInstance() {
        synchronized (LeakMonitor.class) {
            if (leakMonitor == null) {
                leakMonitor = new LeakMonitor();
            }
            return leakMonitor;
        }
    }

    /**
     * Returns false on any failure while loading, including the UnsatisfiedLinkError of a missing
     * library, so start() returns before any native method is called.
     */
    private boolean loadSoQuietly() {
        try {
            System.loadLibrary("JJLeakMonitor");
            return true;
        } catch (Throwable e) {
            Logger.errorThrowable(e);
            return false;
        }
    }

    private native long nativeGetAllocIndex();

    private native boolean nativeInstallMonitor(String[] includedLibs, String[] excludedLibs, boolean dump);

    private native void nativeSetMonitorThreshold(int threshold);

    private native void nativeUninstallMonitor();

    private native void nativeGetLeakAllocs(Map leakRecordMap);

    /**
     * Keys each record by thread name joined with its frames hash, for example "main" and 123 give
     * "main123". If the key is already stored, the new record's size gets the old size added
     * before it replaces the old record, so an old 100 and a new 40 are stored as 140.
     */
    private void refreshNativeLeakMap(Map leakRecordMap) {
        for (Object entry : leakRecordMap.entrySet()) {
            String key = ((LeakRecord) ((Map.Entry) entry).getValue()).threadName + ((LeakRecord) ((Map.Entry) entry).getValue()).framesHashCode();
            if (AppInfo.peekInstance().leakRecords.containsKey(key)) {
                LeakRecord leakRecord = (LeakRecord) AppInfo.peekInstance().leakRecords.get(key);
                if (leakRecord != null) ((LeakRecord) ((Map.Entry) entry).getValue()).size += leakRecord.size;
            }

            AppInfo.peekInstance().leakRecords.put(key, ((Map.Entry) entry).getValue());
        }
    }

    public void checkLeaks() {
        if (!isInitialized) {
            return;
        }

        // A cap of 0 turns this off. Otherwise the check is skipped whenever the native heap
        // currently allocated, in bytes, is above the cap.
        if (monitorConfig.maxNativeHeapSize > 0) {
            long nativeHeapUsed = Debug.getNativeHeapAllocatedSize();
            if (nativeHeapUsed > monitorConfig.maxNativeHeapSize) {
                return;
            }
        }

        if (!mIsStart) {
            Logger.error("Please first start LeakMonitor");
            return;
        }

        Map map = new HashMap();
        nativeGetLeakAllocs(map);
        Logger.error("LeakRecordMap size: " + map.size());
        Logger.error("originalLeakMap: " + map);
        refreshNativeLeakMap(map);
        Logger.error("crashInfoLeakMap: " + AppInfo.peekInstance().leakRecords);
    }

    /**
     * Runs only on API 26 or higher with the arm64-v8a ABI.
     */
    public void start(LeakMonitorConfig leakMonitorConfig) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !AppInfo.peekInstance().getCpuAbi().equals("arm64-v8a")) {
            Logger.debug("Native LeakMonitor NOT running in below Android API 26 or Arm 32 bit app");
            return;
        }

        if (!loadSoQuietly()) {
            return;
        }

        // The config is stored before the mIsStart check, so a repeated start call replaces it
        // even though it then returns.
        this.monitorConfig = leakMonitorConfig;
        if (mIsStart) {
            Logger.error("LeakMonitor already start");
            return;
        }

        mIsStart = true;
        // If install fails, mIsStart goes back to false, so checkLeaks and startLoop later stop at
        // their mIsStart check.
        if (!nativeInstallMonitor(leakMonitorConfig.includedLibs, this.monitorConfig.excludedLibs, this.monitorConfig.debugMode)) {
            mIsStart = false;
            if (this.DEBUG) {
                Logger.error("LeakMonitor Install Fail");
                return;
            }
        }

        nativeSetMonitorThreshold(this.monitorConfig.monitorThreshold);
        isInitialized = true;
    }

    public void startLoop() {
        if (!isInitialized) {
            return;
        }

        // When the heap is over the cap at this moment, the loop is not scheduled at all.
        if (monitorConfig.maxNativeHeapSize > 0) {
            long nativeHeapUsed = Debug.getNativeHeapAllocatedSize();
            if (nativeHeapUsed > monitorConfig.maxNativeHeapSize) {
                return;
            }
        }

        if (!mIsStart) {
            Logger.error("Please first start LeakMonitor");
            return;
        }

        Handler handler = HandlerHolder.getInstance().getHandler();
        // Each call posts a separate task, so calling it twice runs two loops.
        handler.postDelayed(new LeakCheckTask(this, handler), 300000L);
    }

    /**
     * isInitialized is not cleared and posted tasks are not removed, so running loops keep going
     * but return at the mIsStart check.
     */
    public void stop() {
        if (!mIsStart) {
            Logger.error("LeakMonitor already stop");
            return;
        }

        mIsStart = false;
        nativeUninstallMonitor();
    }
}
