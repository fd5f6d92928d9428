package com.rallevia;

import android.content.ContentValues;
import android.content.Context;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;
import com.rallevia.jjcrashlytics.config.CrashHandleCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Saves crash reports to the local database and sends them for upload.
 */
public final class CrashReporter {
    private static CrashReporter instance = null;
    private final Context context;
    private final CrashHandleCallback crashCallback;

    private CrashReporter(Context context, CrashHandleCallback crashCallback) {
        this.context = context;
        this.crashCallback = crashCallback;
    }

    /**
     * Builds the row for a new crash record. It returns null when bytes is null or building
     * throws. A crashId of 0 or less leaves "_id" unset, and "_up" always starts at 0.
     */
    private static ContentValues buildCrashValues(byte[] bytes, long crashId, long currentTimestamp) {
        if (bytes == null) {
            return null;
        }
        try {
            ContentValues contentValues = new ContentValues();
            if (crashId > 0) {
                contentValues.put("_id", crashId);
            }
            contentValues.put("_inst", currentTimestamp);
            contentValues.put("_up", 0);
            contentValues.put("_data", bytes);
            return contentValues;
        } catch (Throwable throwable) {
            if (!Logger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns null until createInstance has run.
     */
    public static CrashReporter getInstance() {
        synchronized(CrashReporter.class) {
            synchronized(CrashReporter.class) {
                return instance;
            }
        }
    }

    /**
     * The first call wins. Later calls return the existing instance and ignore their arguments.
     */
    public static CrashReporter createInstance(Context context, CrashHandleCallback crashHandleCallback) {
        synchronized(CrashReporter.class) {
            synchronized(CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter(context, crashHandleCallback);
                }
                return instance;
            }
        }
    }

    /**
     * crashId is the database id given to sendCrash or sendCrashData. That record is marked
     * uploaded whenever CrashSender invokes this callback.
     */
    private void onCrashUploaded(long crashId, boolean success) {
        DatabaseManager.getInstance().markCrashUploaded(crashId);
        Logger.debug("Change status of crash in DB " + crashId, "t_cr");

        Logger.debug("Change database status of crash " + crashId + " uploaded");
        Logger.info("Send crash succeed");
    }

    /**
     * Writes a framed crash summary to the error log. Nothing is written while AppInfo has no
     * instance, and the stack is printed only when non-empty.
     */
    public static void logCrashRecord(String type, String time, String processName, String threadName, String crash) {
        AppInfo appInfo = AppInfo.peekInstance();
        if (appInfo != null) {
            Logger.error("#++++++++++Record By JJCrashlytics++++++++++#");
            Logger.error("# See JJCrashlytics to get more Crash Detail!");
            Logger.error("# PKG NAME: %s", appInfo.processName);
            Logger.error("# APP ID: %s", appInfo.getAppId());
            Logger.error("# APP VER: %s", appInfo.appVersionName);
            Logger.error("# LAUNCH TIME: %s", ContextUtils.formatDate(new Date(AppInfo.peekInstance().startTime)));
            Logger.error("# CRASH TYPE: %s", type);
            Logger.error("# CRASH TIME: %s", time);
            Logger.error("# CRASH PROCESS: %s", processName);
            Logger.error("# CRASH THREAD: %s", threadName);
            if (!ContextUtils.isEmpty(crash)) {
                Logger.error("# CRASH STACK: ");
                Logger.error(crash);
            }

            Logger.error("#++++++++++++++++++++++++++++++++++++++++++#");
        }
    }

    /**
     * Returns the serialized report, or null if reporting is disabled, the bean is null, a filter
     * matches, serialization yields nothing or a step throws. The uploadProcess check runs outside the
     * try, so AppInfo must already have an instance.
     */
    public static byte[] saveCrash(CrashDetailBean crashDetailBean) {
        if (!AppInfo.peekInstance().uploadProcess) {
            Logger.info("Canceled upload(Is not Upload Process)");
            return null;
        } else {
            boolean abandonByFilter = false;
            if (crashDetailBean != null) {
                // The plain substring filter runs first. Once it matches, the regex filter is not
                // evaluated.
                if (CrashManager.crashFilterStack != null && !CrashManager.crashFilterStack.isEmpty()) {
                    Logger.debug("Crash filter for crash stack is: %s", CrashManager.crashFilterStack);
                    if (crashDetailBean.crashInfoBuilder.getCrashStack().contains(CrashManager.crashFilterStack)) {
                        Logger.warn("This crash contains the filter processName set. It will not be record and upload.");
                        abandonByFilter = true;
                    }
                }

                if (!abandonByFilter && CrashManager.crashFilterRegex != null && !CrashManager.crashFilterRegex.isEmpty()) {
                    Logger.debug("Crash regular filter for crash stack is: %s", CrashManager.crashFilterRegex);
                    // find() accepts a match anywhere in the stack, not only the whole string.
                    if (Pattern.compile(CrashManager.crashFilterRegex).matcher(crashDetailBean.crashInfoBuilder.getCrashStack()).find()) {
                        Logger.warn("This crash matches the regular filter processName set. It will not be record and upload.");
                        abandonByFilter = true;
                    }
                }
            } else {
                abandonByFilter = true;
            }

            if (abandonByFilter) {
                Logger.info("Canceled upload(Abandon by Filter)");
                return null;
            } else {
                try {
                    // Predicts the next row id as one past getLastCrashId, e.g. 41 gives 42.
                    crashDetailBean.crashId = DatabaseManager.getInstance().getLastCrashId() + 1L;
                    byte[] data = crashDetailBean.packSerialize();
                    if (data == null) {
                        return null;
                    }

                    ContentValues crashValues = buildCrashValues(data, crashDetailBean.crashId, crashDetailBean.crashInfoBuilder.getCrashTime());
                    if (crashValues != null) {
                        long insertId = DatabaseManager.getInstance().insertCrash(crashValues);
                        // Any other insert id means the predicted id was not the one stored.
                        // crashId is reset to 0, and the bytes are still returned.
                        if (insertId == crashDetailBean.crashId) {
                            Logger.debug("Save crash in DB! Crash id is " + insertId);
                        } else {
                            crashDetailBean.crashId = 0L;
                        }
                    }
                    return data;
                } catch (Throwable throwable) {
                    Logger.error("req cr error %s", throwable.toString());
                    if (!Logger.errorThrowable(throwable)) {
                        throwable.printStackTrace();
                    }

                    return null;
                }
            }
        }
    }

    public final void sendCrash(long crashId, byte[] crashData, boolean isSync) {
        // Send a heartbeat first when the last one is from an earlier hour
        long lastHeartbeatHour = Heartbeat.getInstance(context).lastHeartbeatHour;
        // lastHeartbeatHour counts hours since the epoch, and -1 skips the extra heartbeat. At
        // 7,200,000 ms the current hour is 2.
        if (lastHeartbeatHour != -1L && System.currentTimeMillis() / 3600000L > lastHeartbeatHour) {
            Heartbeat.getInstance(context).sendHeartbeat();
        }

        this.sendCrashData(crashId, crashData, isSync);
    }

    /**
     * Sends stored crashes that are not yet uploaded and were recorded no later than this launch's
     * start. Only a caller that takes "local_crash_lock" proceeds; otherwise it returns without
     * sending.
     */
    public final void uploadLocalCrashes() {
        try {
            if (!ContextUtils.tryLock(context, "local_crash_lock")) {
                return;
            }

            List<CrashRecord> crashRecords = new ArrayList<>();
            List<CrashRecord> records = DatabaseManager.getInstance().getCrashRecords();
            if (records == null) {
                Logger.warn("There is no crash record in your app");
                // A null list means no records, so the next branch releases the lock and returns.
                // An empty filtered list still reaches the loop and then unlocks.
                crashRecords = null;
            } else {
                for (CrashRecord crash : records) {
                    if (!crash.uploaded) {
                        crashRecords.add(crash);
                    }
                }
            }

            if (crashRecords == null) {
                Logger.debug("Not found recent crash record in DB");
                ContextUtils.unlock(context, "local_crash_lock");
                return;
            } else {
                Logger.debug("Size of crash list loaded from DB: %s", crashRecords.size());
                long startTime = AppInfo.peekInstance().startTime;
                // Only crashes recorded before this launch are sent
                for (CrashRecord crashRecord : crashRecords) {
                    if (crashRecord.installTime <= startTime) {
                        long id = crashRecord.id;
                        byte[] crashData = crashRecord.data;
                        // Stored records are always sent with isSync true.
                        this.sendCrashData(id, crashData, true);
                    }
                }
            }
            ContextUtils.unlock(context, "local_crash_lock");
        } catch (Throwable throwable) {
            Logger.error("req cr error %s", throwable.toString());
            if (!Logger.errorThrowable(throwable)) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * When hasInternetPermission is false, this only logs a warning. That flag is the one
     * setPermission("INTERNET", ...) sets.
     */
    public final void sendCrashData(long crashId, byte[] crashData, boolean isSync) {
        if (!AppInfo.getInstance(this.context).hasInternetPermission()) {
            Logger.warn("Send Crash failed, please get INTERNET permission and call CrashReport.setPermission(\"INTERNET\", true)!");
        } else {
            try {
                // Errors thrown while sending are logged and not rethrown.
                CrashSender.send(success -> this.onCrashUploaded(crashId, success), crashData, isSync);
            } catch (Throwable throwable) {
                Logger.error("sendCrashEvent error %s", throwable.toString());
                if (!Logger.errorThrowable(throwable)) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Hands the crash to the user callback. A null bean or no callback does nothing, and anything
     * the callback throws is logged as a warning. Keys over 100 chars keep their first 100. Values
     * over 30000 keep their last 30000, e.g. a 30005-char value loses its first 5. Empty keys are
     * skipped. The returned pairs are added to the report's user key-values.
     */
    public final void invokeCrashCallback(CrashDetailBean crashDetailBean) {
        if (crashDetailBean == null) {
            return;
        }
        if (this.crashCallback == null) {
            return;
        }
        try {
            Logger.info("[crash callback] start user's callback:onCrashHandleStart()");
            Logger.debug("Calling 'onCrashHandleStart' of JJCrashlytics crash listener.");
            Map<String, String> customData = this.crashCallback.onCrashHandleStart(crashDetailBean.crashInfoBuilder.getCrashType(), crashDetailBean.crashInfoBuilder.getCrashSignal(), crashDetailBean.crashInfoBuilder.getCrashMessage(), crashDetailBean.crashInfoBuilder.getCrashStack());
            if (customData == null || customData.isEmpty()) return;

            int maxEntrySize = 100;
            int maxValueSize = 30000;
            JSONObject userKeyValue = new JSONObject(crashDetailBean.crashInfoBuilder.getUserKeyValue());

            for (Map.Entry<String, String> entry : customData.entrySet()) {
                if (ContextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                String key = entry.getKey();
                if (key.length() > maxEntrySize) {
                    key = key.substring(0, maxEntrySize);
                    Logger.warn("setted key length is over limit %d substring to %s", maxEntrySize, key);
                }

                String value = entry.getValue();
                if (!ContextUtils.isEmpty(value) && value.length() > maxValueSize) {
                    value = value.substring(value.length() - maxValueSize);
                    Logger.warn("setted %s value length is over limit %d substring", key, maxValueSize);
                }
                Logger.info("add setted key %s value size:%d", key, value.length());
                userKeyValue.put(key, value);
            }
            crashDetailBean.crashInfoBuilder.setUserKeyValue(userKeyValue.toString());
        } catch (Throwable throwable) {
            Logger.warn("crash handle callback something wrong! %s", throwable.getClass().getName());
            if (!Logger.warnThrowable(throwable)) {
                throwable.printStackTrace();
            }
        }
    }
}
