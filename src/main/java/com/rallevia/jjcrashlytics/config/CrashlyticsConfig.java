/*
 * Holds crash-reporting settings behind chained setters that each return this. The three string
 * setters cap values at 64 characters and log when they truncate or reject input; the other
 * setters store values unchecked. toString prints most settings with their units.
 */
package com.rallevia.jjcrashlytics.config;

import android.text.TextUtils;
import android.util.Log;

import com.rallevia.Logger;

import java.util.Arrays;

public class CrashlyticsConfig {
    /**
     * Stays -1 until setServerLocation is called; no range check is applied.
     */
    private int serverLocation = -1;
    private String appChannel = "";
    private String appVersion = "";
    private String userId = "";
    private String[] ignoredSoList;
    /**
     * Printed by toString with an "s" suffix, so the default means 2 seconds.
     */
    private long appReportDelay = 2L;
    private boolean enableDebugMode = false;
    /**
     * Minimum block time to be detected(mills).
     */
    private int lagThreshold = 4000;
    /**
     * Printed with a "min" suffix, so the default is 60 minutes.
     */
    private int heartbeatInterval = 60;
    private boolean enableNativeLeakMonitor = false;
    private CrashHandleCallback crashCallback;
    /**
     * Defaults to true and is left out of toString.
     */
    private boolean isUploadProcess = true;

    public String getAppChannel() {
        return this.appChannel;
    }

    public long getAppReportDelay() {
        return this.appReportDelay;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public CrashHandleCallback getCrashHandleCallback() {
        return this.crashCallback;
    }

    public int getHeartbeatInterval() {
        return this.heartbeatInterval;
    }

    public String[] getIgnoredSoList() {
        return this.ignoredSoList;
    }

    public int getLagThreshold() {
        return this.lagThreshold;
    }

    public int getServerLocation() {
        return this.serverLocation;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isEnableDebugMode() {
        return this.enableDebugMode;
    }

    public boolean isEnableNativeLeakMonitor() {
        return this.enableNativeLeakMonitor;
    }

    public boolean isUploadProcess() {
        return this.isUploadProcess;
    }

    /**
     * A null channel keeps the previous value and only logs; an empty string is accepted. A
     * 70-character channel keeps its first 64 characters, and the shortened value is logged.
     */
    public synchronized CrashlyticsConfig setAppChannel(String channel) {
        if (channel != null) {
            if (channel.length() <= 64) {
                this.appChannel = channel;
            } else {
                this.appChannel = channel.substring(0, 64);
                Log.e(Logger.tag, "appChannel length is over limit 64, substring to " + this.appChannel);
            }
        } else {
            Log.e(Logger.tag, "Empty appChannel " + this.appChannel);
        }
        return this;
    }

    public synchronized CrashlyticsConfig setAppReportDelay(long appReportDelay) {
        this.appReportDelay = appReportDelay;
        return this;
    }

    /**
     * Unlike the channel and user id setters, empty input is rejected too: null or "" leave the
     * old version in place and log the given value.
     */
    public synchronized CrashlyticsConfig setAppVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            if (version.length() > 64) {
                this.appVersion = version.substring(0, 64);
                Log.e(Logger.tag, "appVersion length is over limit 64, substring to " + this.appVersion);
            } else {
                this.appVersion = version;
            }
        } else {
            Log.e(Logger.tag, "Empty AppVersion ".concat(String.valueOf(version)));
        }
        return this;
    }

    /**
     * A null callback is stored, clearing any earlier one.
     */
    public synchronized CrashlyticsConfig setCrashHandleCallback(CrashHandleCallback callback) {
        this.crashCallback = callback;
        return this;
    }

    public synchronized CrashlyticsConfig setEnableDebugMode(boolean enableDebugMode) {
        this.enableDebugMode = enableDebugMode;
        return this;
    }

    public synchronized CrashlyticsConfig setEnableNativeLeakMonitor(boolean enableNativeLeakMonitor) {
        this.enableNativeLeakMonitor = enableNativeLeakMonitor;
        return this;
    }

    /**
     * Stored without a bounds check, so zero or negative intervals are kept as given.
     */
    public synchronized CrashlyticsConfig setHeartbeatInterval(int interval) {
        this.heartbeatInterval = interval;
        return this;
    }

    /**
     * Keeps the caller's array itself, so later changes to it show through getIgnoredSoList and
     * toString.
     */
    public synchronized CrashlyticsConfig setIgnoredSoList(String[] list) {
        this.ignoredSoList = list;
        return this;
    }

    public synchronized CrashlyticsConfig setLagThreshold(int lagThreshold) {
        this.lagThreshold = lagThreshold;
        return this;
    }

    public synchronized CrashlyticsConfig setServerLocation(int location) {
        this.serverLocation = location;
        return this;
    }

    public synchronized CrashlyticsConfig setUploadProcess(boolean uploadProcess) {
        this.isUploadProcess = uploadProcess;
        return this;
    }

    /**
     * Same rules as setAppChannel: null is logged and ignored, empty is stored, and anything over
     * 64 characters is cut to the first 64.
     */
    public synchronized CrashlyticsConfig setUserId(String userId) {
        if (userId != null) {
            if (userId.length() <= 64) {
                this.userId = userId;
            } else {
                this.userId = userId.substring(0, 64);
                Log.e(Logger.tag, "userId length is over limit 64, substring to " + this.userId);
            }
        } else {
            Log.e(Logger.tag, "Empty userId ");
        }
        return this;
    }

    /**
     * Arrays.toString prints "null" while no ignore list has been set.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("\nserverLocation: ").append(this.serverLocation)
                .append("\nappChannel: ").append(this.appChannel)
                .append("\nappVersion: ").append(this.appVersion)
                .append("\nuserId: ").append(this.userId)
                .append("\nappReportDelay: ").append(this.appReportDelay).append("s")
                .append("\nenableDebugMode: ").append(this.enableDebugMode)
                .append("\nlagThreshold: ").append(this.lagThreshold).append("ms")
                .append("\nheartbeatInterval: ").append(this.heartbeatInterval).append("min")
                .append("\nenableNativeLeakMonitor: ").append(this.enableNativeLeakMonitor)
                .append("\nignoredSoList: ").append(Arrays.toString(this.ignoredSoList)).append("\n");
        return result.toString();
    }
}
