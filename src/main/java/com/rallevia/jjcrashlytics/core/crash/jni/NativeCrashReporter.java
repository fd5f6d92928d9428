/*
 * Turns native crashes into CrashDetailBean records, puts the gzipped minidump in each, then saves
 * and sends them through CrashReporter. init must run first, because it creates the single
 * instance and sets the static NativeBridge, and every other method reads one of those two.
 * handleNativeCrash handles a crash in the running process and adds live device state.
 * handleLastCrashMinidumps scans the app files directory for leftover .dmp files and builds
 * reduced records, each stamped with its file's modification time. After a record is saved, its
 * dump file is deleted and the saved bytes are sent.
 */
package com.rallevia.jjcrashlytics.core.crash.jni;

import android.content.Context;

import com.rallevia.AppInfo;
import com.rallevia.AndroidVersion;
import com.rallevia.MemoryInfo;
import com.rallevia.ContextUtils;
import com.rallevia.Logger;
import com.rallevia.CrashReporter;
import com.rallevia.CrashManager;
import com.rallevia.LogCache;
import com.rallevia.GzipCompressor;
import com.rallevia.jjcrashlytics.bean.CrashDetailBean;
import com.google.protobuf.ByteString;

import java.io.File;

/**
 * Report native crash
 */
public class NativeCrashReporter {

    /**
     * Gives the files directory used as the dump folder and the context for reading the system
     * log.
     */
    private final Context context;
    /**
     * The single instance, read and written only under the class lock in init and getInstance.
     */
    private static NativeCrashReporter instance = null;
    /**
     * Static and reassigned on every init call, even when the instance already exists.
     */
    private static NativeBridge nativeBridge;

    /**
     * Set only when init creates the instance, so a later init call with a different flag leaves
     * it unchanged.
     */
    private boolean enabled;

    private NativeCrashReporter(Context appContext) {
        context = appContext;
    }

    /**
     * Fills fields common to both paths: fixed type, signal, message and stack placeholders, a
     * crash count of 1, and the native library list. For a real-time crash it adds live RAM, ROM,
     * network, foreground, logs, leak report, fd and thread counts. Otherwise it sets RAM to 0 and
     * replaces the message, because the current process state does not describe the process that
     * crashed.
     */
    private CrashDetailBean buildCrashDetail(long crashTime, String clientDumpPath, boolean isRealTimeCrash) {
        CrashDetailBean crashDetail = new CrashDetailBean();

        crashDetail.clientDumpPath = clientDumpPath;
        crashDetail.crashInfoBuilder.setCrashType(2)
                .setCrashSignal("Native Crash")
                .setCrashMessage("unknown")
                .setCrashStack("crashStack")
                .setCrashTime(crashTime)
                .setCrashCount(1);

        AppInfo appInfo = AppInfo.peekInstance();
        // AppInfo.peekInstance() is dereferenced with no null check, so AppInfo must already
        // hold an instance before any crash is handled.
        crashDetail.androidDevInfoBuilder.addAllNativeLibs(appInfo.nativeLibs);

        Logger.debug("libs: " + appInfo.nativeLibs.toString());

        if (isRealTimeCrash) {
            crashDetail.crashInfoBuilder.setRamAvail(AndroidVersion.getRamAvail())
                    .setRomAvail(AndroidVersion.getRomAvail())
                    .setNetType(AppInfo.peekInstance().getNetType())
                    .setIsAppForeground(AppInfo.isAppForeground())
                    .setSystemLog(ContextUtils.getSystemLog(this.context, CrashManager.maxSystemLogLength, AppInfo.peekInstance().hasReadLogsPermission()))
                    .setUserSceneTag(appInfo.getUserSceneTag())
                    .setUserLog(LogCache.getUserLog())
                    .setNativeLeakInfo(appInfo.getLeakReport());

            MemoryInfo memoryInfo = appInfo.getMemoryInfo();
            crashDetail.androidDevInfoBuilder
                    .setFdCount(appInfo.getFdCount())
                    .setVmSize(memoryInfo.used)
                    .setThreadCount(appInfo.getThreadCount());

            // The callback runs before the callers attach the minidump and Java stack map, so it
            // sees the record without them.
            CrashReporter.getInstance().invokeCrashCallback(crashDetail);
        } else {
            crashDetail.crashInfoBuilder.setRamAvail(0L)
                    .setCrashMessage("This crash is record of last process! Some information is wrong");
        }

        return crashDetail;
    }

    /**
     * Only the first call's context and flag are kept. The bridge is looked up again on every
     * call, all under the class lock.
     */
    public static NativeCrashReporter init(Context context, boolean nativeDumpEnabled) {
        synchronized (NativeCrashReporter.class) {
            if (instance == null) {
                instance = new NativeCrashReporter(context);
                instance.enabled = nativeDumpEnabled;

            }

            nativeBridge = NativeBridge.getInstance(context);
            return instance;
        }
    }

    public static NativeCrashReporter getInstance() {
        synchronized (NativeCrashReporter.class) {
            return instance;
        }
    }

    /**
     * Hands the files directory to the native side as the dump folder, which is the same folder
     * handleLastCrashMinidumps scans. A missing native library shows up as UnsatisfiedLinkError
     * and is only logged, so the app runs on without native capture.
     */
    public final void registerNativeHandler() {
        String dmpPath = context.getFilesDir().toString();
        try {
            nativeBridge.register(dmpPath, enabled, NativeBridge.IsInitInCSharp());
        } catch (UnsatisfiedLinkError error) {
            Logger.error("JJCrashlytics Native SDK not found");
        } catch (Exception e) {
            Logger.info("Error in set JJCrashlytics Native Version");
        }
    }

    public final synchronized void handleLastCrashMinidumps() {
        // Handle the minidump file which generated by previous crash
        String dmpFolderPath = context.getFilesDir().toString();

        File f = new File(dmpFolderPath);
        String[] minidumpFiles = f.list();
        assert minidumpFiles != null;
        boolean hasMinidumpFile = false;

        // Any name containing ".dmp" is processed, for example both "a.dmp" and "a.dmp.bak". Other
        // files in the directory are ignored.
        for (String minidumpFile : minidumpFiles) {
            if (minidumpFile.contains(".dmp")) {
                Logger.info("Handle minidump file of last crash (pid=%d | tid=%d)", android.os.Process.myPid(), android.os.Process.myTid());

                // Remember that at least one minidump file was found
                hasMinidumpFile = true;
                String dmpPath = dmpFolderPath + "/" + minidumpFile;

                try {
                    // The real crash time is not known here, so the file's modification time
                    // stands in for it.
                    long dmpFileTimestamp = new File(dmpPath).lastModified();

                    CrashDetailBean crashDetail = instance.buildCrashDetail(dmpFileTimestamp, dmpPath, false);

                    // If the minidump file is at the specific path, add it to CrashDetail from Native
                    if (crashDetail.clientDumpPath != null) {
                        byte[] rawByteArray = ContextUtils.readFile(crashDetail.clientDumpPath);
                        if (rawByteArray == null) {
                            // An unreadable dump is neither saved nor deleted, so it stays on disk
                            // and is found again on the next scan.
                            continue;
                        }

                        try {
                            byte[] zippedByteArray = GzipCompressor.gzip(rawByteArray);
                            // The minidump is stored gzipped, and ByteString.copyFrom copies the
                            // array into the record.
                            crashDetail.crashInfoBuilder.setMinidump(ByteString.copyFrom(zippedByteArray));
                            Logger.warn("JJCrashlytics will upload crash minidump path:" + crashDetail.clientDumpPath);
                            Logger.warn("zip minidump size: " + rawByteArray.length + " to " + zippedByteArray.length);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    CrashReporter.getInstance();
                    // A null result means the record was not saved, so the dump is kept and
                    // nothing is sent.
                    byte[] zippedCrashDetailBytes = CrashReporter.saveCrash(crashDetail);
                    if (zippedCrashDetailBytes != null) {
                        // The dump is deleted only after a successful save, so a failed save does
                        // not lose the crash data.
                        if (ContextUtils.deleteFile(crashDetail.clientDumpPath)) {
                            Logger.debug("Saved in db, delete Minidump file:" + crashDetail.clientDumpPath);
                        }

                        CrashReporter.getInstance().sendCrashData(crashDetail.crashId, zippedCrashDetailBytes, true);
                    }
                } catch (Throwable e) {
                    if (!Logger.warnThrowable(e)) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!hasMinidumpFile) {
            Logger.info("Not found recent minidump file (pid=%d | tid=%d)", android.os.Process.myPid(), android.os.Process.myTid());
        }
    }

    /**
     * Marks the app as crashed and builds a real-time record stamped with the current wall-clock
     * time. The crashTime argument goes only into the Java stack map. The static instance must
     * exist, so init must have run.
     */
    public static void handleNativeCrash(String minidumpFilePath, boolean infoVerbose, long crashTime) {
        try {
            AppInfo appInfo = AppInfo.peekInstance();
            appInfo.appCrashed = true;

            CrashDetailBean crashDetail = instance.buildCrashDetail(System.currentTimeMillis(), minidumpFilePath, true);

            if (crashDetail.clientDumpPath != null) {
                byte[] rawByteArray = ContextUtils.readFile(crashDetail.clientDumpPath);
                if (rawByteArray == null) {
                    // If the dump cannot be read, the whole report is dropped, including the crash
                    // record log below.
                    return;
                }

                try {
                    byte[] zippedByteArray = GzipCompressor.gzip(rawByteArray);
                    crashDetail.crashInfoBuilder.setMinidump(ByteString.copyFrom(zippedByteArray));
                    Logger.warn("JJCrashlytics will upload crash, crash minidump path:" + crashDetail.clientDumpPath);
                    Logger.warn("zip minidump size: " + rawByteArray.length + " to " + zippedByteArray.length);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // This is added after buildCrashDetail has already run the crash callback.
            crashDetail.androidDevInfoBuilder.setJavaStackMap(ContextUtils.getJavaStackMap(CrashManager.maxUserLogLength, infoVerbose, crashTime));
            CrashReporter.logCrashRecord("NATIVE_CRASH", ContextUtils.getCurrentTime(), AppInfo.peekInstance().processName, "Unknown", "See JJCrashlytics for native stack info");

            CrashReporter.getInstance();
            byte[] zippedCrashDetailBytes = CrashReporter.saveCrash(crashDetail);
            if (zippedCrashDetailBytes != null) {
                if (ContextUtils.deleteFile(crashDetail.clientDumpPath)) {
                    Logger.debug("Saved in db, delete Minidump file:" + crashDetail.clientDumpPath);
                }

                appInfo.sessionCount = 2;
                appInfo.timeout = crashDetail.crashInfoBuilder.getMinidump().size();
                CrashReporter.getInstance().sendCrashData(crashDetail.crashId, zippedCrashDetailBytes, true);
            }
        } catch (Throwable e) {
            if (!Logger.warnThrowable(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the bridge set by init and runs only when NativeBridge reports that its library exists.
     */
    public static void testNativeCrash() {
        if (NativeBridge.soExists) {
            nativeBridge.testCrash();
        } else {
            Logger.error("Cannot found libJBreakPad.so thus testNativeCrash is Canceled");
        }
    }
}
