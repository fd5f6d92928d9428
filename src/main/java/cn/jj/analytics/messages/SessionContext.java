/*
 * Holds per-application analytics state (session id, user id, channel, upload URL, test and log
 * flags) and builds the device-info map and the base JSON for each event. Instances live in a
 * static map keyed by the application context, so getOrCreate and find return the same object for
 * any context of one app. collectDeviceInfo gathers device data on its first call and caches it as
 * a ConcurrentHashMap; later calls return that cache, refilling only ip and gaid if empty, and
 * setChannel and setMacEnabled patch it in place. clientIp and domestic are static and so shared
 * by all instances.
 */
package cn.jj.analytics.messages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.jj.analytics.utils.AdIdUtils;
import cn.jj.analytics.utils.DeviceUtils;
import cn.jj.analytics.utils.JJDataUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class SessionContext {
    public final Context appContext;
    public boolean active;
    public boolean logEnabled;
    public String sessionId;
    public String channel;
    public String uid;
    public String uploadUrl;
    public boolean testMode;
    public int appId;
    /**
     * Static, so getDomestic returns the same value for every instance; it decides whether carrier
     * and imei are collected and the sdk_type value.
     */
    public static boolean domestic = true;
    /**
     * Guards reads and writes of clientIp in setClientIp and getClientIp.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Null until the first collectDeviceInfo call; a null or empty map means device info has not
     * been gathered yet.
     */
    public ConcurrentHashMap<String, String> cachedInfo;
    /**
     * Keyed by application context; access goes through synchronized blocks in getOrCreate and
     * find.
     */
    public static final Map<Context, SessionContext> instances = new HashMap<>();
    public boolean macEnabled;
    public static String clientIp = "";                      // 客户端IP

    public SessionContext(Context appContext, int appId, String channel){
        this.appContext = appContext;
        this.active = true;
        this.logEnabled = false;
        this.sessionId = "";
        this.uploadUrl = "";
        // clientIp is static, so creating any instance clears the address stored by earlier ones.
        clientIp = "";
        this.channel = channel;
        this.uid = "";
        this.appId = appId;
        this.cachedInfo = null;
        this.testMode = false;
        this.macEnabled = false;
    }

    /**
     * A null or empty address is ignored, leaving the previous value in place.
     */
    public void setClientIp(String strIp)
    {
        lock.writeLock().lock();
        try {
            if (!TextUtils.isEmpty(strIp)) {
                clientIp = strIp;
                Log.i("JA.JJDataAPI", "mClientIP:" + clientIp);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public String getClientIp()
    {
        lock.readLock().lock();
        try {
            Log.i("JA.JJDataAPI", "mClientIP:" + clientIp);
            return clientIp;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns null for a null context. An existing instance is returned unchanged, so app_id and
     * channel only take effect on the first call for an application.
     */
    public static SessionContext getOrCreate(Context c, int app_id, String channel) {
        if(c == null) {
            return null;
        } else {
            synchronized (instances) {
                // Looking up by the application context lets an Activity and its Application map
                // to one instance.
                Context appContext = c.getApplicationContext();
                SessionContext instance = instances.get(appContext);
                if (instance == null) {
                    instance = new SessionContext(appContext, app_id, channel);
                    instances.put(appContext, instance);
                }
                return instance;
            }
        }
    }

    public static SessionContext find(Context c) {
        if(c == null) {
            return null;
        } else {
            synchronized (instances) {
                Context appContext = c.getApplicationContext();
                SessionContext instance = instances.get(appContext);
                return instance;
            }
        }
    }


    public int getAppId() {
        return this.appId;
    }

    /**
     * ts is the current time in whole seconds cast to int; if a put throws, the fields added so
     * far stay in the returned object.
     */
    public JSONObject buildEventJson(String operation)
    {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("session_id", this.sessionId);
            eventJson.put("uid", this.uid);
            eventJson.put("ts", (int)(System.currentTimeMillis() / 1000L));
            eventJson.put("operation", operation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventJson;
    }

    /**
     * Setting the same value again returns early. With a filled cache, mac_addr is re-read and
     * stored, with null turned into "".
     */
    public void setMacEnabled(boolean enabled) {
        if(this.macEnabled == enabled) {
            return;
        }

        this.macEnabled = enabled;
        if(this.cachedInfo != null && !this.cachedInfo.isEmpty()) {
            String macAddr = JJDataUtils.getWifiMacAddress(this.appContext);
            this.cachedInfo.put("mac_addr", macAddr == null ? "" : macAddr);
        }

    }

    /**
     * Null or empty becomes "". In the cache only app_channel is updated; the separate channel
     * entry keeps the value from the first collection.
     */
    public void setChannel(String channel) {
        if (TextUtils.isEmpty(channel)){
            channel = "";
        }
        this.channel = channel;
        if(this.cachedInfo != null && !this.cachedInfo.isEmpty()) {
            this.cachedInfo.put("app_channel", channel);
        }

    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    /**
     * Returns the live cached map, not a copy, so changes made by setChannel or setMacEnabled show
     * up in maps returned earlier.
     */
    public Map<String, String> collectDeviceInfo() {
        Map<String, String> info;
        if(this.cachedInfo != null && !this.cachedInfo.isEmpty()) {
            // ip and gaid are looked up again on each call while they are missing or empty in the
            // cache.
            if (!this.cachedInfo.containsKey("ip") || TextUtils.isEmpty(this.cachedInfo.get("ip"))) {
                this.cachedInfo.put("ip", this.getClientIp());
            }
            if (!this.cachedInfo.containsKey("gaid") || TextUtils.isEmpty(this.cachedInfo.get("gaid"))) {
                String adId = AdIdUtils.getAdId(appContext, getDomestic());
                this.cachedInfo.put("gaid", adId == null ? "" : adId);
            }

            return this.cachedInfo;
        } else {
            info = new HashMap<>();
            info.put("app_id", String.valueOf(this.appId));
            info.put("app_channel", this.channel == null ? "" : this.channel);
            info.put("sdk_version", "2.1.0");
            info.put("os_name", "Android");

            String e = Build.VERSION.RELEASE;
            info.put("os_version", e == null ? "UNKNOWN" : e);

            String resolution;
            resolution = Build.MANUFACTURER;
            info.put("manufacturer", resolution == null ? "UNKNOWN" : resolution);

            // The model is trimmed; null or empty becomes UNKNOWN.
            if (TextUtils.isEmpty(Build.MODEL)) {
                info.put("model", "UNKNOWN");
            } else {
                info.put("model", Build.MODEL.trim());
            }

            // If the package lookup throws, app_version is left out of the map.
            try {
                PackageManager manager = this.appContext.getPackageManager();
                PackageInfo packageInfo = manager.getPackageInfo(this.appContext.getPackageName(), 0);
                info.put("app_version", packageInfo.versionName);
            } catch (Exception ex) {
                Log.i("JA.JJDataAPI", "Exception getting app version name", ex);
            }

            DisplayMetrics mets = this.appContext.getResources().getDisplayMetrics();
            try {
                WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
                // On API 17 and up the real display size is used and the larger side is stored as
                // height; e.g. a 2340x1080 landscape size gives screen_height 2340 and
                // screen_width 1080. DisplayMetrics is used only if this block throws; below API
                // 17, or with no WindowManager, no screen size is stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Point point = new Point();
                    if (windowManager != null) {
                        windowManager.getDefaultDisplay().getRealSize(point);
                        if (point.y > point.x) {
                            info.put("screen_height", String.valueOf(point.y));
                            info.put("screen_width", String.valueOf(point.x));
                        } else {
                            info.put("screen_height", String.valueOf(point.x));
                            info.put("screen_width", String.valueOf(point.y));
                        }
                    }
                }
            } catch (Exception e1) {
                if (mets.heightPixels > mets.widthPixels) {
                    info.put("screen_height", String.valueOf(mets.heightPixels));
                    info.put("screen_width", String.valueOf(mets.widthPixels));
                } else {
                    info.put("screen_height", String.valueOf(mets.widthPixels));
                    info.put("screen_width", String.valueOf(mets.heightPixels));
                }
            }

            // device_id and device_uuid hold the same value and are both left out when it is
            // empty.
            resolution = JJDataUtils.getOrCreateDeviceId(this.appContext);
            if (!TextUtils.isEmpty(resolution)) {
                info.put("device_id", resolution);
                info.put("device_uuid", resolution);
            }

            // carrier and imei are read only in domestic mode and are "" otherwise.
            info.put("carrier", this.getDomestic() ? JJDataUtils.getCarrierBySim(this.appContext) : "");
            info.put("imei", this.getDomestic() ? JJDataUtils.getImei(this.appContext) : "");
            info.put("mac_addr", JJDataUtils.getWifiMacAddress(this.appContext));
            info.put("package_id", String.valueOf(JJDataUtils.getPackageId(this.appContext)));
            info.put("promote_id", String.valueOf(JJDataUtils.getPromoteId(this.appContext)));
            info.put("network", JJDataUtils.getNetworkType(this.appContext));
            info.put("ip", this.getClientIp());
            info.put("cpu", DeviceUtils.getCpu());
            info.put("memory", DeviceUtils.formatSize(DeviceUtils.getTotalMemory()));
            info.put("store", DeviceUtils.formatSize(DeviceUtils.getTotalStorage()));
            info.put("region_sim", DeviceUtils.getRegionSim(this.appContext));
            info.put("region_locale", DeviceUtils.getRegionLocale());
            info.put("language_locale", DeviceUtils.getLanguageLocale());
            info.put("locale_info", DeviceUtils.getLocaleInfo());
            info.put("package_name", DeviceUtils.getPackageName(this.appContext));
            info.put("sdk_type", this.getDomestic() ? "1" : "0");
            info.put("cpu_core_num", DeviceUtils.getCpuCoreNum());
            info.put("cpu_frequency", DeviceUtils.getCpuFrequency());
            info.put("android_id", DeviceUtils.getAndroidId(this.appContext));
            info.put("gaid", AdIdUtils.getAdId(appContext, getDomestic()));
            info.put("cos_name", DeviceUtils.getCosName());
            info.put("cpu_model", DeviceUtils.getCpuModel());
            info.put("screen_fps", DeviceUtils.getScreenFps(appContext));
            info.put("appid", String.valueOf(this.appId));
            info.put("channel", this.channel == null ? "" : this.channel);

            // Null values are replaced with "" because ConcurrentHashMap rejects null values;
            // replacing the value of an existing key does not disturb the iterator.
            Iterator<String> keyIterator = info.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (info.get(key) == null) {
                    info.put(key, "");
                }
            }

            this.cachedInfo = new ConcurrentHashMap<>(info);
            return this.cachedInfo;
        }
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * Returns the static flag, not a per-instance value.
     */
    public boolean getDomestic() {
        return domestic;
    }

    public boolean getLogEnabled() {
        return this.logEnabled;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    /**
     * No method here turns test mode off again, so it stays on for this instance.
     */
    public void enableTestMode() {
        this.testMode = true;
    }
}
