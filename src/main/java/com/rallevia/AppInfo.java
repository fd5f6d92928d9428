package com.rallevia;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.rallevia.jjcrashlytics.core.leakmonitor.LeakMonitor;
import com.rallevia.jjcrashlytics.core.leakmonitor.LeakRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Process-wide record of app, device and user settings used in crash and heartbeat reports. It is
 * created once through getInstance.
 */
public class AppInfo
{
    public final long startTime;
    private final Context context;
    public String processName;
    private String appId;
    public String appVersionName;
    public String buildInfo;
    public String appName;
    private final String deviceId;
    private final String manufacturer;
    private final String deviceModel;
    public String deviceInfo;
    public String osVersion;
    public boolean uploadProcess;
    private String userId;
    public String appChannel;
    public boolean sdkDebugMode;
    private boolean readLogsPermission;
    private boolean internetPermission;
    public boolean firstInstall;
    public String netType;
    public int sessionCount;
    private Boolean rooted;
    private String cpuModel;
    private String cpuAbi;
    private String romId;
    private final Object pendingLock;
    private final Object stateLock;
    private final Object customDataLock;
    private final Object cacheLock;
    private final Object sceneTagLock;
    private int userSceneTag;
    private final Map customData;
    private final Object userIdLock;
    private long totalRam;
    private String externalStorage;
    private long totalRom;
    private final Object ioLock;
    private Boolean emulator;
    public HashMap leakRecords;
    public int timeout;
    public boolean appCrashed;
    /**
     * Stays null until getInstance first runs. peekInstance callers such as LagWatchdog
     * dereference it directly, so getInstance must run before them.
     */
    private static AppInfo instance;
    public ArrayList nativeLibs;
    
    private AppInfo(final Context appContext) {
        this.startTime = System.currentTimeMillis();
        this.userId = "";
        this.totalRam = 0L;
        this.totalRom = 0L;
        this.cpuAbi = "";
        this.externalStorage = null;
        this.cpuModel = "";
        this.appId = "";
        this.rooted = null;
        this.romId = "";
        this.pendingLock = new Object();
        this.stateLock = new Object();
        this.customDataLock = new Object();
        this.cacheLock = new Object();
        this.userSceneTag = -1;
        this.customData = new HashMap();
        this.sceneTagLock = new Object();
        this.uploadProcess = true;
        this.appVersionName = "";
        this.appChannel = "";
        this.sdkDebugMode = false;
        this.firstInstall = false;
        this.netType = null;
        this.sessionCount = 0;
        this.emulator = null;
        this.timeout = 20000;
        this.appCrashed = false;
        this.userIdLock = new Object();
        this.ioLock = new Object();
        this.context = ContextUtils.getAppContext(appContext);
        // versionName stays "" when package info is unavailable.
        final PackageInfo packageInfo = AppUtils.getPackageInfo2(appContext);
        if (packageInfo != null) {
            try {
                this.appVersionName = packageInfo.versionName;
            }
            catch (Throwable t) {
                if (!Logger.warnThrowable(t)) {
                    t.printStackTrace();
                }
            }
        }
        this.buildInfo = ContextUtils.getBuildInfo();
        this.processName = AppUtils.getProcessName(appContext);
        this.appName = AppUtils.getAppName(appContext);
        this.manufacturer = AndroidVersion.getManufacturer();
        this.deviceModel = AndroidVersion.getDeviceModel();
        final String deviceName = this.manufacturer + " " + this.deviceModel;
        // Manufacturer "M" and model "X" give "M X", or "M X (Emulator)" on an emulator.
        this.deviceInfo = (this.isEmulator() ? (deviceName + " (Emulator)") : deviceName);
        try {
            // firstInstall is true only when this database file does not exist yet, so it is checked
            // before the database is first opened below.
            if (!appContext.getDatabasePath("JJCrashlytics.db_").exists()) {
                this.firstInstall = true;
                Logger.debug("App is first time to be installed on the device.");
            }
        }
        catch (Throwable t2) {
            if (Config.debugEnabled) {
                t2.printStackTrace();
            }
        }
        final DatabaseManager databaseManager = DatabaseManager.getInstance(appContext);
        // The value stored under the channel key serves as the device id. A random UUID is
        // generated and stored on the first run, so the id stays stable across launches until the
        // stored data is cleared.
        String deviceId = databaseManager.getDeviceId();
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            databaseManager.saveDeviceId(deviceId);
        }
        this.deviceId = deviceId;
        this.osVersion = "Android " + AndroidVersion.getReleaseVersion() + ",level " + AndroidVersion.getSdkInt();
        // Both flags come from stored permission values, and only a value of exactly 1 enables
        // them.
        this.readLogsPermission = (DatabaseManager.getInstance(appContext).getReadLogsPermission() == 1);
        this.internetPermission = (DatabaseManager.getInstance(appContext).getInternetPermission() == 1);
        this.leakRecords = new HashMap(10);
        this.nativeLibs = AppUtils.getNativeLibs(appContext);
        // Activity tracking starts only when an Application is passed. With any other Context,
        // foreground keeps its initial value of true.
        if (appContext instanceof Application) {
            ActivityTracker.getInstance().register((Application)appContext);
        }
        Logger.debug("crash info create end");
    }

    public static AppInfo peekInstance() {
        synchronized (AppInfo.class) {
            synchronized (AppInfo.class) {
                return AppInfo.instance;
            }
        }
    }
    
    public static AppInfo getInstance(final Context context) {
        synchronized (AppInfo.class) {
            synchronized (AppInfo.class) {
                // The context is used only on the first call.
                if (AppInfo.instance == null) {
                    AppInfo.instance = new AppInfo(context);
                }
                return AppInfo.instance;
            }
        }
    }
    
    public static boolean isAppForeground() {
        return ActivityTracker.getInstance().isForeground();
    }
    
    public static String getVersion() {
        return "v2.7.1";
    }
    
    public final void setUserSceneTag(final int userSceneTag) {
        synchronized (this.sceneTagLock) {
            final int oldTag = this.userSceneTag;
            if (oldTag != userSceneTag) {
                this.userSceneTag = userSceneTag;
                Logger.info("user scene tag %d changed to tag %d", oldTag, this.userSceneTag);
            }
        }
    }
    
    public final void setAppId(final String appId) {
        // A null id is ignored and the previous id is kept.
        if (appId != null) {
            this.appId = appId;
        }
    }
    
    public final void putCustomData(final String key, final String value) {
        // Both key and value must be non-empty. Otherwise nothing is stored and a warning is
        // logged.
        if (!ContextUtils.isEmpty(key) && !ContextUtils.isEmpty(value)) {
            synchronized (this.customDataLock) {
                this.customData.put(key, value);
            }
        }
        else {
            Logger.warn("key&value should not be empty %s %s", key, value);
        }
    }
    
    public final void setReadLogsPermission(final boolean readLogsPermission) {
        // The in-memory flag changes only after the value has been saved, so a failed save leaves
        // both unchanged.
        if (DatabaseManager.getInstance(this.context).saveReadLogsPermission(readLogsPermission)) {
            this.readLogsPermission = readLogsPermission;
        }
    }
    
    public final void setUserId(String userId) {
        synchronized (this.userIdLock) {
            // null is stored as "", so getUserId never returns null.
            if (userId == null) {
                userId = "";
            }
            this.userId = userId;
        }
    }
    
    public final void setInternetPermission(final boolean permissionInternet) {
        // Like setReadLogsPermission, the flag changes only after a successful save.
        if (DatabaseManager.getInstance(this.context).savePermissionInternet(permissionInternet)) {
            this.internetPermission = permissionInternet;
        }
    }
    
    public final void removeCustomData(final String key) {
        if (!ContextUtils.isEmpty(key)) {
            synchronized (this.customDataLock) {
                this.customData.remove(key);
                return;
            }
        }
        Logger.warn("key should not be empty %s", key);
    }
    
    public final boolean hasReadLogsPermission() {
        return this.readLogsPermission;
    }
    
    public final boolean hasInternetPermission() {
        return this.internetPermission;
    }
    
    public final String getAppId() {
        return this.appId;
    }
    
    public final String getUserId() {
        synchronized (this.userIdLock) {
            return this.userId;
        }
    }
    
    public final String getDeviceId() {
        final String deviceId = this.deviceId;
        if (deviceId != null) {
            return deviceId;
        }
        return "unknown";
    }
    
    public final MemoryInfo getMemoryInfo() {
        return AndroidVersion.getMemoryInfo(this.context);
    }
    
    public final int getBatteryLevel() {
        return ContextUtils.getBatteryLevel(this.context);
    }
    
    public final int getFdCount() {
        // Open file descriptors of this process; 0 when /proc can't be listed.
        final String[] fds = new java.io.File("/proc/self/fd").list();
        return (fds == null) ? 0 : fds.length;
    }
    
    public final int getThreadCount() {
        // Threads of this process; 0 when /proc can't be listed.
        final String[] tasks = new java.io.File("/proc/self/task").list();
        return (tasks == null) ? 0 : tasks.length;
    }
    
    /**
     * A result of 0 or less is not cached, so the lookup runs again on the next call. The same
     * applies to the empty-string checks in the getters below.
     */
    public final long getTotalRam() {
        if (this.totalRam <= 0L) {
            this.totalRam = AndroidVersion.getTotalRam();
        }
        return this.totalRam;
    }
    
    public final long getTotalRom() {
        if (this.totalRom <= 0L) {
            this.totalRom = AndroidVersion.getTotalRom();
        }
        return this.totalRom;
    }
    
    public final String getCpuAbi() {
        if (this.cpuAbi.isEmpty()) {
            this.cpuAbi = AndroidVersion.getCpuAbi(this.context);
        }
        return this.cpuAbi;
    }
    
    public final String getExternalStorage() {
        if (this.externalStorage == null) {
            this.externalStorage = AndroidVersion.getExternalStorage(this.context);
        }
        return this.externalStorage;
    }
    
    public final String getCpuModel() {
        if (this.cpuModel.isEmpty()) {
            this.cpuModel = AndroidVersion.getCpuModel();
        }
        return this.cpuModel;
    }
    
    public final Boolean isRooted() {
        // null means the check has not run yet. The first result is cached, even when it is false.
        if (this.rooted == null) {
            this.rooted = AndroidVersion.isRooted();
        }
        return this.rooted;
    }
    
    public final String getRomId() {
        if (this.romId.isEmpty()) {
            this.romId = AndroidVersion.getRomId(this.context);
            Logger.info("ROM ID: %s", this.romId);
        }
        return this.romId;
    }
    
    public final String getCustomDataJson() {
        synchronized (this.customDataLock) {
            return new JSONObject(this.customData).toString();
        }
    }
    
    public final int getCustomDataSize() {
        synchronized (this.customDataLock) {
            return this.customData.size();
        }
    }
    
    public final Set getCustomKeys() {
        synchronized (this.customDataLock) {
            // The returned set is a view backed by customData, so it reflects later puts and
            // removes.
            return this.customData.keySet();
        }
    }
    
    public final int getUserSceneTag() {
        synchronized (this.sceneTagLock) {
            return this.userSceneTag;
        }
    }
    
    public final boolean isEmulator() {
        if (this.emulator == null) {
            this.emulator = AndroidVersion.isEmulator();
        }
        return this.emulator;
    }
    
    public final String getNetType() {
        // The network type is cached after the first lookup, until ConnectivityWatcher clears it
        // on a network change.
        if (this.netType == null) {
            this.netType = AndroidVersion.getNetType(this.context);
        }
        return this.netType;
    }
    
    public final String getLeakReport() {
        // Runs the leak check before reading leakRecords. Returns "" when there are none,
        // otherwise one record per line.
        LeakMonitor.getInstance().checkLeaks();
        if (this.leakRecords.isEmpty()) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (final LeakRecord record : (Collection<LeakRecord>) this.leakRecords.values()) {
            sb.append(record.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
