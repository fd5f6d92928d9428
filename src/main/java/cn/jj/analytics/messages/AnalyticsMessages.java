/*
 * Collects analytics events per application context and moves them to local files and to an upload
 * endpoint through one background handler thread. Public calls turn requests into numbered
 * Messages, and WorkerHandler dispatches each code to a private method, so the cache strings, the
 * realtime list and the file index are read and changed on that thread. Events go either to an
 * in-memory realtime list or to session-named files under the data path, and each file opens with
 * a global device header. A config fetch, or a stored config as fallback, supplies the upload URL
 * every send needs, queues the upload of leftover files and starts the periodic send loop.
 */
package cn.jj.analytics.messages;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.analytics.config.AnalyticsConfig;
import cn.jj.analytics.utils.DeviceUtils;
import cn.jj.analytics.utils.FileUtils;
import cn.jj.analytics.utils.HttpUtils;
import cn.jj.analytics.utils.JJDataUtils;
import cn.jj.analytics.utils.JsonUtils;
import cn.jj.analytics.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsMessages {
    /**
     * One instance per application context; getInstance reads and fills this map while holding its
     * monitor, so concurrent first calls for one context create a single instance.
     */
    public static final Map<Context, AnalyticsMessages> instances = new HashMap<Context, AnalyticsMessages>();
    public final Worker worker;
    public final Context context;
    /**
     * Read by doLogSendRequest and sendDataToServer: when true, a send is refused unless
     * JJDataUtils.getNetworkType reports "WIFI". It changes only on the worker, through message
     * 14.
     */
    public boolean onlyWifi;
    /**
     * Count of failed config fetches; static, so shared by all instances, and reset to 0 by each
     * constructor. getConfig retries while it is below 3, and enqueueGetConfigDelay multiplies the
     * retry delay by it.
     */
    public static int configRetryCount;

    // Ram cache flush interval & threshold in file
    public boolean writeImmediately = true;
    /**
     * Full chunks waiting for disk, each a run of separator-prefixed event strings that reached
     * 4194304 bytes (4 MiB) or was moved here by a flush; writeCacheDataToFile writes one file per
     * chunk and then empties the list.
     */
    public List<String> cacheEventList = null;
    /**
     * Running byte count of everything appended since the last disk flush, separators included;
     * cacheData compares it with cacheSizeThreshold.
     */
    public int cacheSize = 0;
    /**
     * Chunk currently being built by cacheData; moved into cacheEventList once it reaches 4 MiB or
     * when a flush happens.
     */
    public String cacheEventString = "";
    /**
     * Cached-mode flush period in milliseconds, derived from minutes in setWriteLogCacheToFile and
     * used as the delay of message 9.
     */
    public int writeFileIntervalMs;
    /**
     * Cached-mode size trigger in bytes, derived from megabytes; 0 in immediate mode.
     */
    public int cacheSizeThreshold;

    // Upload interval
    public int uploadIntervalMinutes;
    /**
     * Delay in milliseconds used by scheduleUpload; set from the server's appParam in
     * applyUploadDelayConfig, and 0 means upload at once.
     */
    public long realUploadDelayMs = 0;

    /**
     * Numeric suffix of the current session's data file: 0 means the bare session id as the name,
     * N means "sessionId-N". Static and reset to 0 by every constructor; it grows when writeFile
     * or genCacheDataFile rolls to a new file.
     */
    public static int fileIndex;
    /**
     * Text placed between serialized entries in files and upload bodies; static and shared by all
     * instances.
     */
    public static String entrySeparator = "";

    /**
     * Events routed to memory by message 10, held as JSON strings; created lazily and cleared
     * after sendCachedRealLogs has tried to send them.
     */
    public List<String> realtimeCache = null;
    /**
     * Set once initFileIndex has scanned the data directory or found no data path, so the scan
     * runs at most once per instance.
     */
    public boolean fileIndexLoaded = false;
    /**
     * Time of the last event sent down the realtime path by addEvent; 0 until the first addEvent
     * call.
     */
    public long lastRealtimeTime = 0;

    /**
     * Builds the query string shared by the config and upload URLs; only AppId varies, read from
     * the session of this context.
     */
    public String getCommonParams() {
        String ret = "AppName=Open&OSType=android&AppVer=2&AppId="
                + String.valueOf(SessionContext.find(context).getAppId());
        return ret;
    }

    /**
     * isTestMode, which is set by openTestMode, selects the test keys. The stored base value
     * is used, or the path-key constant itself when nothing is stored. The common parameters are
     * appended with no separator of their own.
     */
    public String getConfigUrl() {
        Log.e("JA.JJAnalyticsMessages", "environment: " + (SessionContext.find(context).getDomestic() ? "domestic" : "overseas") + "" +
                "  mode:" + (SessionContext.find(context).isTestMode() ? "test mode" : "product mode") + "");
        String baseUrlKey;
        String pathKey;
        if (SessionContext.find(context).isTestMode()) {
            baseUrlKey = AnalyticsConfig.TEST_URL_BASE;
            pathKey = AnalyticsConfig.TEST_URL_PATH;
        } else {
            baseUrlKey = AnalyticsConfig.PROD_URL_BASE;
            pathKey = AnalyticsConfig.PROD_URL_PATH;
        }

        String baseUrl = getPrefString(baseUrlKey, pathKey);
        String ret = baseUrl + getCommonParams();
        Log.i("JA.JJAnalyticsMessages", "generateGetConfigureURL : " + ret);

        return ret;
    }

    /**
     * Applied directly on the calling thread rather than through the worker queue.
     */
    public void setLogEnabled(boolean enabled) {
        Log.i("JA.JJAnalyticsMessages", "setLogEnabled: value: " + String.valueOf(enabled));
        SessionContext.find(context).setLogEnabled(enabled);
    }

    /**
     * The flag travels as an Integer 1 or 0 in msg.obj, which case 14 unboxes and compares with 1;
     * onlyWifi changes only when the worker reaches this message, so sends already queued ahead of
     * it still use the old value.
     */
    public void setSendDataOnlyWifi(boolean wifiOnly) {
        Log.i("JA.JJAnalyticsMessages", "setSendDataOnlyWifi: onlyWifi: " + String.valueOf(wifiOnly));

        Message msg = Message.obtain();
        msg.what = 14;
        msg.obj = wifiOnly ? 1 : 0;

        worker.enqueueMessage(msg);
    }

    /**
     * Applied to the session on the worker by case 13, after any messages already queued.
     */
    public void setChannel(String channel) {
        Log.i("JA.JJAnalyticsMessages", "setChannel: " + channel);

        Message msg = Message.obtain();
        msg.what = 13;
        msg.obj = channel;

        worker.enqueueMessage(msg);
    }

    /**
     * Takes minutes; values below 10 are ignored, and the constructor's default is 10. The new
     * value only affects the next arming of message 7, because checkSendDataInterval and getConfig
     * read it when they re-arm and a 7 already pending keeps its delay.
     */
    public void setUploadInterval(int interval) {
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "setUploadInterval: interval: " + String.valueOf(interval));

        if (interval < 10) {
            return;
        }

        this.uploadIntervalMinutes = interval;
    }

    /**
     * Switches between immediate and cached file writing. interval is in minutes and cacheSize in
     * megabytes; either one above its limit rejects the call with no change. Example: (5, 2) gives
     * writeFileIntervalMs 300000 and cacheSizeThreshold 2097152 and arms the periodic flush
     * message 9. The limits keep 200 * 1024 * 1024 = 209715200 within int range.
     */
    public void setWriteLogCacheToFile(int interval, int cacheSize) {
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages",
                "setWriteLogCacheToFile: interval: " + String.valueOf(interval) + "" +
                        ", cacheSize:" + String.valueOf(cacheSize));
        if (interval > 60 || cacheSize > 200) {
            SdkLogger.error("JA.JJAnalyticsMessages",
                    "setWriteLogCacheToFile failed with too large param! interval: " + String.valueOf(interval) + "" +
                            ", cacheSize:" + String.valueOf(cacheSize));
            return;
        }
        if (interval > 0 && cacheSize > 0) {
            writeImmediately = false;
            writeFileIntervalMs = interval * 60 * 1000;
            cacheSizeThreshold = cacheSize * 1024 * 1024;

            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages",
                    "setWriteLogCacheToFile mWriteFileInterval:" + writeFileIntervalMs + "" +
                            ", mCacheSizeThreshold:" + cacheSizeThreshold);
            // Arms the first flush only when none is pending; later flushes are re-armed by
            // checkWriteCacheInterval itself.
            if (!worker.hasMessage(9)) {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "setWriteLogCacheToFile not hasMessage");
                Message msg = Message.obtain();
                msg.what = 9;
                worker.enqueueMessageDelayed(msg, writeFileIntervalMs);
            } else {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "setWriteLogCacheToFile hasMessage");
            }
        } else {
            // A zero or negative argument returns to immediate writes: the pending flush timer is
            // cancelled and a flush message (code 5, arg1 1, no event) is queued, so events
            // already cached in memory still reach disk.
            writeImmediately = true;
            writeFileIntervalMs = 0;
            cacheSizeThreshold = 0;

            if (worker.hasMessage(9)) {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "setWriteLogCacheToFile hasMessage");
                worker.handler.removeMessages(9);
            } else {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "setWriteLogCacheToFile not hasMessage");
            }
            Message msg = Message.obtain();
            msg.what = 5;
            msg.arg1 = 1;
            msg.obj = null;
            worker.enqueueMessage(msg);
        }
    }

    /**
     * Keys by the application context, so every component of one process shares one instance;
     * appId and appChannel take effect only on the call that creates it.
     */
    public static AnalyticsMessages getInstance(Context appContext, int appId, final String appChannel) {
        synchronized (instances) {
            Context context = appContext.getApplicationContext();
            AnalyticsMessages ret;
            if (!instances.containsKey(context)) {
                ret = new AnalyticsMessages(context, appId, appChannel);
                instances.put(context, ret);
            } else {
                ret = instances.get(context);
            }
            return ret;
        }
    }

    /**
     * Passed as arg1 1 or 0 and applied to the session on the worker by case 12.
     */
    public void setMacEnabled(boolean val) {
        Message msg = Message.obtain();
        msg.what = 12;
        msg.arg1 = val ? 1 : 0;
        worker.enqueueMessage(msg);
    }

    /**
     * Enables test mode on the session, which makes later getConfigUrl calls read the test keys,
     * and shows a toast whose text depends on getDomestic. No config fetch is queued here.
     */
    public void openTestMode() {
        Log.i("JA.JJAnalyticsMessages", "openTestMode called");

        SessionContext.find(context).enableTestMode();
        ToastUtils.showToast(context, "AnalyticsSDK 当前为" + (SessionContext.find(context).getDomestic() ? "国内" : "海外") + "测试环境");
    }

    /**
     * Queues code 15, whose handler only calls collectDeviceInfo on the session.
     */
    public void resetConfig() {
        Message msg = Message.obtain();
        msg.what = 15;

        worker.enqueueMessage(msg);
    }

    /**
     * Routes events by time: the first call only starts the clock, and each event arriving within
     * 120000 ms (two minutes) of the last realtime send is parked in the in-memory list through
     * message 10. The first event after that window goes through enqueueEventMessage with upload
     * requested, which also schedules an upload of everything parked, and restarts the window.
     * Example: events at 0 s and 60 s are parked, and one at 130 s triggers an upload.
     */
    public void addEvent(JSONObject eventJson) {
        if (lastRealtimeTime == 0) {
            lastRealtimeTime = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - lastRealtimeTime > 120000L) {
            enqueueEventMessage(eventJson, true);
            lastRealtimeTime = System.currentTimeMillis();
        } else {
            enqueueRamData(eventJson);
        }
    }

    /**
     * Does nothing while the session is not active. With isNeedUpload the event joins the realtime
     * list and an upload (code 11) is scheduled; otherwise it goes to addDataToFile as code 5 with
     * arg1 0, so it is written or cached according to the current write mode.
     */
    public void enqueueEventMessage(JSONObject eventJson, boolean isNeedUpload) {
        if (!SessionContext.find(context).getActive()) {
            return;
        }
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "enqueueEventMessage eventJson:" + eventJson.toString());
        if (isNeedUpload) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "enqueueEventMessage realtime upload data.");
            enqueueRamData(eventJson);
            scheduleUpload();
        } else {
            Message m = Message.obtain();
            m.what = 5;
            m.arg1 = 0;
            m.obj = eventJson;
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "enqueueEventMessage runMessage ADD_DATA_TO_FILE:");
            worker.enqueueMessage(m);
        }
    }

    /**
     * Queues an immediate config fetch (code 3); unlike enqueueGetConfigDelay, this path does not
     * merge with a fetch already pending.
     */
    public void enqueueGetConfig() {
        Log.i("JA.JJAnalyticsMessages", "enqueueGetConfigMsg ：" + configRetryCount);
        Message msg = Message.obtain();
        msg.what = 3;
        worker.enqueueMessage(msg);
    }

    /**
     * Starts the worker thread first, so messages can be queued at once; then creates the session
     * for this context and gives it a fresh UUID session id, which names this run's data files.
     * The static configRetryCount and fileIndex are reset here, which also affects any other
     * instance.
     */
    public AnalyticsMessages(Context context, int appId, final String appChannel) {
        this.context = context;
        this.onlyWifi = false;
        configRetryCount = 0;
        fileIndex = 0;
        this.fileIndexLoaded = false;
        this.uploadIntervalMinutes = 10;

        worker = new Worker();


        SessionContext.getOrCreate(this.context, appId, appChannel);
        SdkLogger.setSession(SessionContext.find(this.context));
        // A new session id per instance means uploadLastFiles treats files carrying earlier ids as
        // leftovers from past runs.
        SessionContext.find(this.context).setSessionId(JJDataUtils.generateUuid());

        // default write without cache
        this.writeImmediately = true;
        this.cacheSizeThreshold = 0;
        this.writeFileIntervalMs = 0;
        this.cacheEventList = new ArrayList<String>();
        this.cacheSize = 0;

        this.realUploadDelayMs = 0;
        this.realtimeCache = null;
    }

    /**
     * Owns the single HandlerThread on which every numbered message runs, one at a time in queue
     * order; lock guards the handler reference against quit.
     */
    public class Worker {
        public final Object lock = new Object();
        public Handler handler;

        public Worker() {
            // The looper must exist before the handler is built; HandlerThread.getLooper blocks
            // until the started thread has created it.
            HandlerThread thread = new HandlerThread("AnalyticsMessages.Worker", Thread.MIN_PRIORITY);
            thread.start();
            handler = new WorkerHandler(thread.getLooper());
        }

        /**
         * Stops the looper and clears handler; after this, both enqueue methods log and drop their
         * message and hasMessage returns false. getConfig calls it when the server disables
         * uploads.
         */
        public void quit() {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "quit: handler thread");
            synchronized (lock) {
                handler.getLooper().quit();
                handler = null;
            }
        }

        /**
         * Holding the lock keeps a send from racing quit between the null check and sendMessage.
         */
        public void enqueueMessage(Message msg) {
            synchronized (lock) {
                if (handler == null) {
                    Log.i("JA.JJAnalyticsMessages", "Dead worker dropping a message: " + msg.what);
                } else {
                    handler.sendMessage(msg);
                }
            }
        }

        /**
         * Sends msg only when no message with the same what is already queued, so repeated calls
         * merge: a burst of delayed scheduleUpload calls yields one upload after the delay, and
         * messages 3, 7 and 9 cannot pile up.
         */
        public void enqueueMessageDelayed(Message msg, long delay) {
            synchronized (lock) {
                if (handler == null) {
                    Log.i("JA.JJAnalyticsMessages", "Dead worker dropping a message: " + msg.what);
                } else {
                    if (!handler.hasMessages(msg.what)) {
                        handler.sendMessageDelayed(msg, delay);
                    }
                }
            }
        }

        public boolean hasMessage(int msgCode) {
            synchronized (lock) {
                // the handler is gone once the worker has quit
                return handler != null && handler.hasMessages(msgCode);
            }
        }

        public class WorkerHandler extends Handler {
            public WorkerHandler(Looper looper) {
                super(looper);
            }

            /**
             * Runs on the worker thread; each case forwards to the outer instance through the
             * static run helpers below.
             */
            @Override
            public void handleMessage(Message msg) {
                // The try around the whole switch lets a RuntimeException, such as a bad cast of
                // msg.obj, be logged without ending the looper, so later messages still run.
                try {
                    switch (msg.what) {
                        case 5: {
                            JSONObject eventJson = (JSONObject) msg.obj;
                            boolean isNeedWriteFile = (1 == msg.arg1);
                            runAddDataToFile(AnalyticsMessages.this, eventJson, isNeedWriteFile);
                            break;
                        }
                        case 7:
                            runCheckSendDataInterval(AnalyticsMessages.this);
                            break;
                        case 3: {
                            runGetConfig(AnalyticsMessages.this);
                            break;
                        }
                        case 9:
                            runCheckWriteCache(AnalyticsMessages.this);
                            break;
                        case 10: {
                            JSONObject eventJson = (JSONObject) msg.obj;
                            runAddDataToRam(AnalyticsMessages.this, eventJson);
                            break;
                        }
                        case 11:
                            runUploadData(AnalyticsMessages.this);
                            break;
                        case 8:
                            runRealtimeUpload(AnalyticsMessages.this);
                            break;
                        case 4:
                            runUploadLastFiles(AnalyticsMessages.this);
                            break;
                        case 12: {
                            SessionContext.find(getContext(AnalyticsMessages.this)).setMacEnabled(1 == msg.arg1);
                            break;
                        }
                        case 13: {
                            String channel = (String) msg.obj;
                            SessionContext.find(getContext(AnalyticsMessages.this)).setChannel(channel);
                            break;
                        }
                        case 14: {
                            boolean onlyWifi = false;
                            // The cast unboxes the 1 or 0 that setSendDataOnlyWifi boxed into
                            // msg.obj.
                            if ((Integer) msg.obj == 1) {
                                onlyWifi = true;
                            }
                            setOnlyWifi(AnalyticsMessages.this, onlyWifi);
                            break;
                        }
                        case 15:
                            SessionContext.find(getContext(AnalyticsMessages.this)).collectDeviceInfo();
                            break;
                        default:
                            Log.e("JA.JJAnalyticsMessages", "handleMessage: invalid message: " + String.valueOf(msg.what));
                            break;
                    }
                } catch (RuntimeException e) {
                    Log.i("JA.JJAnalyticsMessages", "Worker threw an unhandled exception", e);
                }
            }
        }
    }

    /**
     * Static bridges used by WorkerHandler to reach the outer instance; each forwards one call or
     * field access.
     */
    public static void runGetConfig(AnalyticsMessages instance) {
        instance.getConfig();
    }

    public static Context getContext(AnalyticsMessages instance) {
        return instance.context;
    }

    public static void runRealtimeUpload(AnalyticsMessages instance) {
        instance.realtimeUploadData();
    }

    public static boolean setOnlyWifi(AnalyticsMessages instance, boolean onlyWifi) {
        instance.onlyWifi = onlyWifi;
        return instance.onlyWifi;
    }

    public static void runUploadLastFiles(AnalyticsMessages instance) {
        instance.uploadLastFiles();
    }

    public static void runAddDataToFile(AnalyticsMessages instance, JSONObject eventJson, boolean isNeedWriteFile) {
        instance.addDataToFile(eventJson, isNeedWriteFile);
    }

    public static void runAddDataToRam(AnalyticsMessages instance, JSONObject eventJson) {
        instance.addDataToRam(eventJson);
    }

    public static void runCheckSendDataInterval(AnalyticsMessages instance) {
        instance.checkSendDataInterval();
    }

    public static void runCheckWriteCache(AnalyticsMessages instance) {
        instance.checkWriteCacheInterval();
    }

    public static void runUploadData(AnalyticsMessages instance) {
        instance.uploadDataInWorker();
    }

    /**
     * Queues a failure event named eventId for the file path (code 5), copying errorCode (default
     * 0) and errorMessage (default empty) from the server reply; a JSONException while filling it
     * is printed and the event is still queued.
     */
    private void sendFailureLog(String eventId, JSONObject jsonData, boolean isWriteFile) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.arg1 = isWriteFile ? 1 : 0;

        JSONObject eventInfo = SessionContext.find(context).buildEventJson(eventId);
        try {
            eventInfo.put("error_code", JsonUtils.optIntValue(jsonData, "errorCode", 0));
            eventInfo.put("error_message", JsonUtils.optStringValue(jsonData, "errorMessage", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg.obj = eventInfo;

        worker.enqueueMessage(msg);
    }

    /**
     * Queues a bare event named eventId for the file path, with arg1 chosen by isWriteFile.
     */
    private void enqueueFileMessage(String eventId, boolean isWriteFile) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.arg1 = isWriteFile ? 1 : 0;
        JSONObject eventInfo = SessionContext.find(context).buildEventJson(eventId);
        msg.obj = eventInfo;
        worker.enqueueMessage(msg);
    }

    private void enqueueRamData(JSONObject eventJson) {
        Message msg = Message.obtain();
        msg.what = 10;
        msg.obj = eventJson;
        worker.enqueueMessage(msg);
    }

    /**
     * Schedules code 11 (uploadDataInWorker). With a positive realUploadDelayMs the delayed send
     * merges with any pending 11, so events added during the delay share one upload; with 0, each
     * call queues its own 11.
     */
    private void scheduleUpload() {
        Message msg = Message.obtain();
        msg.what = 11;
        Log.i("JA.JJAnalyticsMessages", "AnalyticMessages genTaskUploadDataToSvr mRealUploadDelayMS:" + realUploadDelayMs);
        if (realUploadDelayMs > 0) {
            worker.enqueueMessageDelayed(msg, realUploadDelayMs);
        } else {
            worker.enqueueMessage(msg);
        }
    }

    /**
     * Cached-mode write path, run on the worker. A non-null event is appended with its separator
     * to the current chunk, and a chunk reaching 4 MiB is moved to cacheEventList. A flush follows
     * when forced or when cacheSize reaches cacheSizeThreshold. Example: threshold 2097152 with
     * 1000-byte entries (separator included) flushes on the 2098th entry. A null event with
     * isNeedWriteFile false only checks the threshold.
     */
    private void cacheData(JSONObject eventJson, boolean isNeedWriteFile) {
        if (null == cacheEventList) {
            cacheEventList = new ArrayList<String>();
        }
        if (null != eventJson) {
            String tmpStr = entrySeparator + eventJson.toString();
            cacheEventString += tmpStr;
            if (cacheEventString.getBytes().length >= 4194304) {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "cacheData: 1  mCacheEventList.add(mCacheEventString):");
                cacheEventList.add(cacheEventString);
                cacheEventString = "";
            }
            cacheSize += tmpStr.getBytes().length;
        }

        // cacheSizeThreshold is 0 in immediate mode, so a flush message (null event) arriving then
        // always writes what is still cached.
        if (isNeedWriteFile || cacheSize >= cacheSizeThreshold) {
            // Moves the partial chunk into the list, because writeCacheDataToFile walks only the
            // list.
            if (!TextUtils.isEmpty(cacheEventString)) {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "cacheData: 2  mCacheEventList.add(mCacheEventString):");
                cacheEventList.add(cacheEventString);
                cacheEventString = "";
            }
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages",
                    "cacheData: isNeedWriteFile:" + isNeedWriteFile + ", " +
                            "mCurrentCacheEventListSize:" + cacheSize + ", " +
                            "mCacheSizeThreshold:" + cacheSizeThreshold);
            writeCacheDataToFile();
        }


    }

    /**
     * Builds the activation event and sends it down the realtime path (RAM list plus a scheduled
     * upload) instead of the file path.
     */
    private void addActivationEvent() {
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "addActivationEvent: enter");
        JSONObject eventInfo = SessionContext.find(context).buildEventJson("activation");
        enqueueRamData(eventInfo);
        scheduleUpload();
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "addActivationEvent: end");
    }

    /**
     * Worker side of message 10: stores the event as a string; null events are skipped.
     */
    private void addDataToRam(JSONObject eventJson) {
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "AnalyticsMessages addDataToRAMInWorker: enter ");

        if (null == eventJson) {
            return;
        }

        if (null == realtimeCache) {
            realtimeCache = new ArrayList<String>();
        }

        realtimeCache.add(eventJson.toString());
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "addDataToRAMInWorker: end");
    }

    /**
     * Worker side of message 5. Nothing is stored when there is no data path. Immediate mode
     * appends a non-null event straight to the session file; cached mode, and any null event used
     * as a flush signal, goes through cacheData, where isNeedWriteFile forces the flush.
     */
    private void addDataToFile(JSONObject eventJson, boolean isNeedWriteFile) {
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages",
                "addDataToFile: start content: " + (null == eventJson ? "null" : eventJson.toString()) + "" +
                        ", isNeedWriteFile:" + isNeedWriteFile);
        if (TextUtils.isEmpty(JJDataUtils.getDataPath(context))) {
            SdkLogger.error("JA.JJAnalyticsMessages", "addDataToFile: failed, path is empty");
            return;
        }

        if (writeImmediately && eventJson != null) {
            writeFile(eventJson.toString());
        } else {
            cacheData(eventJson, isNeedWriteFile);
        }
    }

    /**
     * Worker side of message 9: queues a forced flush and re-arms 9 after writeFileIntervalMs.
     * Re-arming works from inside the handler because the message being handled is no longer in
     * the queue, so the merge check in enqueueMessageDelayed lets the new one through.
     */
    private void checkWriteCacheInterval() {
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "checkWriteCacheToFileInterval: enter :");

        {
            Message msg = Message.obtain();
            msg.what = 5;
            msg.arg1 = 1;
            msg.obj = null;
            worker.enqueueMessage(msg);
        }

        {
            Message msg = Message.obtain();
            msg.what = 9;
            worker.enqueueMessageDelayed(msg, writeFileIntervalMs);
        }
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "checkWriteCacheToFileInterval: end");
    }

    /**
     * Worker side of the periodic message 7: tries every file in the data directory, then the
     * in-memory realtime list, then re-arms itself. Example: the default 10 minutes gives 10 * 60
     * * 1000 = 600000 ms. Files whose send fails stay on disk for the next round.
     */
    private void checkSendDataInterval() {
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "checkSendDataInterval: enter");

        String dataPath = JJDataUtils.getDataPath(context);
        List<String> fileNameList = TextUtils.isEmpty(dataPath)
                ? new ArrayList<String>() : FileUtils.listFiles(dataPath);
        for (int i = 0; i < fileNameList.size(); i++) {
            String staringPath = dataPath + File.separator;
            String filePath = staringPath + fileNameList.get(i);
            SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "checkSendDataInterval: file: " + filePath);
            sendDataToServer(filePath);
        }
        sendCachedRealLogs();
        {
            Message msg = Message.obtain();
            msg.what = 7;
            worker.enqueueMessageDelayed(msg, uploadIntervalMinutes * 60 * 1000);
        }
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "checkSendDataInterval: end");
    }

    /**
     * Worker side of message 8: tries each data file once; unlike checkSendDataInterval, it
     * neither touches the realtime list nor re-arms.
     */
    private void realtimeUploadData() {
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "realtimeUploadData: enter");
        String dataPath = JJDataUtils.getDataPath(context);
        if (TextUtils.isEmpty(dataPath)) {
            return;
        }

        List<String> fileNameList = FileUtils.listFiles(dataPath);
        for (int i = 0; i < fileNameList.size(); i++) {
            String staringPath = dataPath + File.separator;
            String filePath = staringPath + fileNameList.get(i);
            SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "realtimeUploadData: file: " + filePath);
            sendDataToServer(filePath);
        }
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "realtimeUploadData: end");
    }

    /**
     * Sends each file in the data directory and skips all of them when there is no network;
     * sendDataToServer repeats the network check for each file.
     */
    private void sendAllLocalLogFiles() {
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "sendAllLocalLogFilesToSvr: enter");

        if (!JJDataUtils.isNetworkConnected(context)) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendAllLocalLogFilesToSvr: failed because network is not available");
            return;
        }

        String dataPath = JJDataUtils.getDataPath(context);
        if (TextUtils.isEmpty(dataPath)) {
            return;
        }

        List<String> fileNameList = FileUtils.listFiles(dataPath);
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "sendAllLocalLogFilesToSvr size: " + fileNameList.size());
        for (int i = 0; i < fileNameList.size(); i++) {
            String staringPath = dataPath + File.separator;
            String filePath = staringPath + fileNameList.get(i);
            SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "sendAllLocalLogFilesToSvr: file: " + filePath);
            sendDataToServer(filePath);
        }
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "sendAllLocalLogFilesToSvr: end");
    }

    /**
     * Joins the realtime list into bodies of about 4 MiB each and posts them, each prefixed with a
     * fresh global header. A body whose post fails is appended to the session file as one entry,
     * so it goes out later with the file uploads. The list is cleared after the loop.
     */
    private void sendCachedRealLogs() {
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "sendCachedRealLogsToSvr: enter");
        if (null == realtimeCache || realtimeCache.isEmpty()) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendCachedRealLogsToSvr: no cached logs");
            return;
        }

        List<String> cacheList = new ArrayList<String>();
        String tmpStr = "";
        int size = realtimeCache.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(tmpStr)) {
                tmpStr += entrySeparator;
            }
            tmpStr += realtimeCache.get(i);

            // A body closes once its byte length reaches 4194304, so it can pass 4 MiB by the last
            // entry added; a new body then starts.
            if (tmpStr.getBytes().length >= 4194304) {
                cacheList.add(new String(tmpStr));
                tmpStr = "";
            }
        }

        if (!TextUtils.isEmpty(tmpStr)) {
            cacheList.add(tmpStr);
        }

        for (String content: cacheList) {
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            if (!doLogSendRequest(buildGlobalHeader() + entrySeparator + content)) {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendCachedRealLogsToSvr doLogSendRequest failed, write file: "+content);
                writeFile(content);
            }
        }
        realtimeCache.clear();
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "sendCachedRealLogsToSvr: end");
    }

    /**
     * Worker side of message 11: first forces any cached-mode events, in the partial chunk or in
     * full chunks, to disk so they go out in the same pass; then sends all files and the realtime
     * list.
     */
    private void uploadDataInWorker() {
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "uploadDataToSvrInWorker: enter");
        if (cacheEventString.isEmpty()) {
            if (null != cacheEventList && !cacheEventList.isEmpty()) {
                SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "uploadDataToSvrInWorker: cacheData");
                cacheData(null, true);
            }
        } else {
            SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "uploadDataToSvrInWorker: cacheData");
            cacheData(null, true);
        }
        sendAllLocalLogFiles();
        sendCachedRealLogs();
        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "uploadDataToSvrInWorker: end");
    }

    /**
     * Reads a string from the SDK preference file; returns defValue when there is no context or
     * the key is empty.
     */
    public String getPrefString(String key, String defValue) {
        if (null == context || TextUtils.isEmpty(key)) {
            return defValue;
        }

        SharedPreferences sp = context.getSharedPreferences(AnalyticsConfig.PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public String getDeviceId() {
        String ret = JJDataUtils.getOrCreateDeviceId(context);
        return ret;
    }

    public String getDeviceInfo() {
        return JsonUtils.mapToJsonString(SessionContext.find(context).collectDeviceInfo());
    }

    /**
     * Worker side of message 3. The URL's scheme picks HttpUtils.getHttp or getHttps. An empty
     * reply is retried up to three times with a growing delay; after that the stored config is
     * used, and with none stored the method stops and leaves uploads unconfigured. A fresh reply
     * is stored for later fallbacks.
     */
    private void getConfig() {
        String configStr = null;
        String url = getConfigUrl();
        if (url.startsWith("http://")) {
            configStr = HttpUtils.getHttp(url);
        } else {
            configStr = HttpUtils.getHttps(url);
        }

        if (TextUtils.isEmpty(configStr)) {
            SdkLogger.error("JA.JJAnalyticsMessages", "getConfig: failed resp is empty mCurrentRetryGetConfigCount：" + configRetryCount);
            if (configRetryCount < 3) {
                // Retries 1, 2 and 3 are queued 5000, 10000 and 15000 ms later, since the count is
                // incremented before enqueueGetConfigDelay multiplies by it.
                configRetryCount++;
                enqueueGetConfigDelay();
                return;
            }
            configStr = JJDataUtils.getAppConfig(context);
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "getConfig get local config:" + configStr);
            if (!TextUtils.isEmpty(configStr)) {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "getConfig get local config:" + configStr);
            } else {
                return;
            }
        } else {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "getConfig resp: " + configStr);

            JJDataUtils.setAppConfig(context, configStr);
        }

        // Only the exact string "true" enables uploads; anything else, including a missing key,
        // clears the data path and quits the worker, after which enqueued messages are dropped.
        boolean active = JsonUtils.optStringFromJsonText(configStr, "bUpload", "").equals("true");
        if (!active) {
            JJDataUtils.clearDataPath(context);
            worker.quit();
            return;
        }

        String uploadUrl = JsonUtils.optStringFromJsonText(configStr, "uploadURL", "");
        String clientIp = JsonUtils.optStringFromJsonText(configStr, "clientIP", "");

        String paramConfig = JsonUtils.optStringFromJsonText(configStr, "appParam", "");
        applyUploadDelayConfig(paramConfig);

        Log.i("JA.JJAnalyticsMessages", "getConfig uploadURL:" + uploadUrl);

        // active is always true at this point, because the false case returned above. uploadURL is
        // stored via setUploadUrl, and the send paths read it back with getUploadUrl.
        SessionContext.find(context).setActive(active);
        SessionContext.find(context).setUploadUrl(uploadUrl);
        SessionContext.find(context).setClientIp(clientIp);
        {
            // Queues the upload of files left by earlier sessions before the periodic loop starts.
            Message msg = Message.obtain();
            msg.what = 4;
            worker.enqueueMessage(msg);
        }

        // The first-day flag is cleared before the activation event is queued, so a later config
        // fetch does not queue it again.
        if (JJDataUtils.isFirstDay(context)) {
            JJDataUtils.markNotFirstDay(context);
            addActivationEvent();
        }

        {
            // Starts the periodic send loop; if a 7 is already pending, this one is dropped by the
            // merge check.
            Message msg = Message.obtain();
            msg.what = 7;
            worker.enqueueMessageDelayed(msg, uploadIntervalMinutes * 60 * 1000);
        }
    }

    /**
     * The delay grows with configRetryCount, 5000 ms per failed attempt; a fetch already pending
     * absorbs this one.
     */
    public void enqueueGetConfigDelay() {
        Message msg = Message.obtain();
        msg.what = 3;
        long delayTime = configRetryCount * 5000;

        Log.i("JA.JJAnalyticsMessages", "enqueueGetConfigMsgDelay：" + delayTime);
        worker.enqueueMessageDelayed(msg, delayTime);
    }

    /**
     * Chooses the realtime upload delay from device memory. memLevel holds two gigabyte limits and
     * upDelaySec three second values, both split on '|'. Any missing, wrongly sized or unparsable
     * part leaves realUploadDelayMs unchanged. Example: memLevel "2|4", upDelaySec "30|10|0" and 3
     * GiB of total memory give level 1, so 10 seconds and 10000 ms.
     */
    public void applyUploadDelayConfig(String uploadParamConfigJson) {
        String memLevelConfig = JsonUtils.optStringFromJsonText(uploadParamConfigJson, "memLevel", "");
        String upDelaySecConfig = JsonUtils.optStringFromJsonText(uploadParamConfigJson, "upDelaySec", "");
        if (TextUtils.isEmpty(memLevelConfig) || TextUtils.isEmpty(upDelaySecConfig)) {
            return;
        }

        String[] memLevelConfigArray = memLevelConfig.split("\\|");
        if (null == memLevelConfigArray || memLevelConfigArray.length != 2) {
            SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "memLevelConfig error");
            return;
        }

        String[] upDelaySecConfigArray = upDelaySecConfig.split("\\|");
        if (null == upDelaySecConfigArray || upDelaySecConfigArray.length != 3) {
            SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "upDelaySecConfig error");
            return;
        }

        int gigaBytes1 = parseIntSafe(memLevelConfigArray[0]);
        int gigaBytes2 = parseIntSafe(memLevelConfigArray[1]);
        if (-1 == gigaBytes1 || -1 == gigaBytes2) {
            SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "memLevelConfig num error");
            return;
        }

        // memory levels: 0 low, 1 medium, 2 high
        int deviceMemLevel = 2;
        long totalMem = DeviceUtils.getTotalMemory();
        // 1073741824 is 2^30 bytes; the long literal keeps the product from overflowing int.
        if (totalMem <= gigaBytes1 * 1073741824L) {
            deviceMemLevel = 0;
        } else if (totalMem <= gigaBytes2 * 1073741824L) {
            deviceMemLevel = 1;
        }

        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "deviceMemLevel:" + deviceMemLevel);

        // The level indexes the three-part array directly: 0, 1 or 2.
        int upDelaySec = parseIntSafe(upDelaySecConfigArray[deviceMemLevel]);
        if (upDelaySec < 0) {
            SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "upDelaySecConfig num error");
            return;
        }

        SdkLogger.infoIfEnabled("JA.JJAnalyticsMessages", "upDelaySecConfig upDelaySec:" + upDelaySec);

        realUploadDelayMs = upDelaySec * 1000;
    }

    /**
     * Worker side of message 4, queued by getConfig: sends each data file whose path does not
     * contain the current session id, so files from earlier runs, and leaves this run's files to
     * the periodic loop. With no session id, every file is sent.
     */
    private void uploadLastFiles() {
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "uploadLastFiles: enter");
        String dataPath = JJDataUtils.getDataPath(context);

        List<String> fileNameList = FileUtils.listFiles(dataPath);
        for (int i = 0; i < fileNameList.size(); i++) {
            String staringPath = dataPath + File.separator;
            String filePath = staringPath + fileNameList.get(i);

            String curSessionID = SessionContext.find(context).getSessionId();
            if (TextUtils.isEmpty(curSessionID) || filePath.indexOf(curSessionID) == -1) {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "uploadLastFiles: file: " + filePath);
                sendDataToServer(filePath);
            } else {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages",
                        "uploadLastFiles: file: " + filePath + ", " +
                                "curSessionID: " + curSessionID + ", " +
                                "file is not lastFiles and skip!");
            }

        }

        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "uploadLastFiles: end");
    }

    /**
     * Posts one body to the upload URL with the common query appended. Success means the reply's
     * errorCode is 200; a missing code reads as 0 and counts as failure, which also queues a
     * send-failure event to the file path. Refusals for no network, Wi-Fi-only or an empty URL
     * return false without that event.
     */
    private boolean doLogSendRequest(String content) {
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "doLogSendRequest: " + content);
        if (!JJDataUtils.isNetworkConnected(context)) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "doLogSendRequest: failed because network is not available");
            return false;
        }

        if (onlyWifi && !JJDataUtils.getNetworkType(context).equals("WIFI")) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "doLogSendRequest: failed because network type is not wifi");
            return false;
        }

        String uploadUrl = SessionContext.find(context).getUploadUrl();
        if (TextUtils.isEmpty(uploadUrl)) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "doLogSendRequest: failed because uploadUrl is empty");
            return false;
        }

        JSONObject jsonData = HttpUtils.postJson(appendCommonParams(uploadUrl), content, false);
        int ret = JsonUtils.optIntValue(jsonData, "errorCode", 0);
        if (ret == 200) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "doLogSendRequest: sendPost success");
            return true;
        } else {
            SdkLogger.error("JA.JJAnalyticsMessages", "doLogSendRequest: sendPost failed ret = " + ret);
            sendFailureLog(AnalyticsConfig.SEND_FAILED_ACTION, jsonData, false);
            return false;
        }
    }

    /**
     * Uploads one data file and deletes it only after a 200 reply, so a failed post leaves it for
     * a later pass. A failed delete is reported as its own event and the file stays, so it may be
     * sent again. A file read as empty is left in place.
     */
    private void sendDataToServer(String file) {
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendData2Srv: start file: " + file);
        if (!JJDataUtils.isNetworkConnected(context)) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendData2Srv: failed because network is not available");
            return;
        }

        if (onlyWifi && !JJDataUtils.getNetworkType(context).equals("WIFI")) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendData2Srv: failed because network type is not wifi");
            return;
        }

        if (TextUtils.isEmpty(file)) {
            return;
        }

        String content = FileUtils.readFile(file);
        if (TextUtils.isEmpty(content)) {
            return;
        }

        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendData2Srv: start file: " + file + ", content: " + content);

        String uploadUrl = SessionContext.find(context).getUploadUrl();
        if (TextUtils.isEmpty(uploadUrl)) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendData2Srv: failed because uploadUrl is empty");
            return;
        }

        JSONObject jsonData = HttpUtils.postJson(appendCommonParams(uploadUrl), content, false);
        int ret = JsonUtils.optIntValue(jsonData, "errorCode", 0);
        if (ret == 200) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendData2Srv: sendPost success");
            if (!FileUtils.deleteFile(file)) {
                SdkLogger.error("JA.JJAnalyticsMessages", "sendData2Srv: delete file failed, file: " + file);
                enqueueFileMessage(AnalyticsConfig.DELETE_FAILED_ACTION, false);
                return;
            }
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "sendData2Srv: delete file success");
        } else {
            SdkLogger.error("JA.JJAnalyticsMessages", "sendData2Srv: sendPost failed ret = " + String.valueOf(ret));
            sendFailureLog(AnalyticsConfig.SEND_FAILED_ACTION, jsonData, false);
        }
    }

    /**
     * Picks the file for one cached chunk: the current session file if it is missing or empty,
     * otherwise the next index. Example: session s with fileIndex 0 and a non-empty "s" moves
     * fileIndex to 1 and creates "s-1". Each chunk thus starts its own file, and the header
     * written by writeCacheDataToFile comes first.
     */
    private String genCacheDataFile() {
        String path = JJDataUtils.getDataPath(context);
        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", " genCacheDataFile genCacheDataFile path:" + path);
        String staringPath = path + File.separator;
        String fileName = staringPath + SessionContext.find(context).getSessionId();
        if (fileIndex > 0) {
            fileName += "-" + String.valueOf(fileIndex);
        }

        long fileSize = 0;
        if (!FileUtils.fileExists(fileName)) {
            fileSize = 0;
            FileUtils.createFile(fileName);
        } else {
            fileSize = FileUtils.getFileSize(fileName);
        }
        if (fileSize > 0) {
            fileIndex++;
            fileName = staringPath + SessionContext.find(context).getSessionId();
            fileName += "-" + String.valueOf(fileIndex);
            FileUtils.createFile(fileName);
            Log.i("JA.JJAnalyticsMessages", "genCacheDataFile: ignore old file and new file: " + fileName);
        }
        return fileName;
    }

    /**
     * Resumes numbering for a session whose files exist: scans names beginning with the session id
     * and takes the largest "-N" suffix. Example: "s", "s-2" and "s-5" set fileIndex to 5. An
     * empty session id returns without marking the scan done, so it is tried again on the next
     * write; a missing data path marks it done.
     */
    private void initFileIndex() {
        synchronized (this) {
            if (fileIndexLoaded) {
                return;
            }

            String sessionId = SessionContext.find(context).getSessionId();
            if (TextUtils.isEmpty(sessionId)) {
                return;
            }

            String dataPath = JJDataUtils.getDataPath(context);
            if (TextUtils.isEmpty(dataPath)) {
                fileIndexLoaded = true;
                return;
            }

            List<String> fileNameList = FileUtils.listFiles(dataPath);
            int existSessionFileIndex = 0;
            for (int i = 0; i < fileNameList.size(); i++) {
                String fileName = fileNameList.get(i);

                if (fileName.startsWith(sessionId)) {
                    int index = 0;
                    String suffix = fileName.substring(sessionId.length());
                    if (suffix.startsWith("-")) {
                        index = Integer.valueOf(suffix.substring(1));
                    }

                    if (index > existSessionFileIndex) {
                        existSessionFileIndex = index;
                    }
                }
            }

            if (existSessionFileIndex > 0) {
                fileIndex = existSessionFileIndex;
            }
            fileIndexLoaded = true;

            Log.i("JA.JJAnalyticsMessages", "exist fileName mFileNameCurrentIndex: " + fileIndex + ", existSessionFileIndex:" + existSessionFileIndex);
        }
    }

    /**
     * Builds the header that starts every upload body: the session's "global" event and the
     * collected device info, joined with JsonUtils.copyAll and serialized from the device-info
     * object.
     */
    private String buildGlobalHeader() {
        JSONObject eventInfo = SessionContext.find(context).buildEventJson("global");
        JSONObject deviceInfo = JsonUtils.mapToJson(SessionContext.find(context).collectDeviceInfo());
        JsonUtils.copyAll(eventInfo, deviceInfo);
        return deviceInfo.toString();
    }

    /**
     * Writes each full chunk to its own file behind a global header; no separator is needed after
     * the header, because each cached entry already starts with one. All cache state is reset
     * afterwards, including chunks whose write failed.
     */
    private void writeCacheDataToFile() {
        if (cacheEventList.isEmpty()) {
            return;
        }

        for (int i = 0, size = cacheEventList.size(); i < size; i++) {
            String file = genCacheDataFile();
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "writeCacheDataToFile: write file:" + file);
            JSONObject eventInfo = SessionContext.find(context).buildEventJson("global");
            JSONObject deviceInfo = JsonUtils.mapToJson(SessionContext.find(context).collectDeviceInfo());
            JsonUtils.copyAll(eventInfo, deviceInfo);

            String content = deviceInfo.toString();
            content += cacheEventList.get(i);

            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages",
                    "writeCacheDataToFile: write content size:" + content.getBytes().length + "B" +
                            ", " + (content.getBytes().length / 1024) + "KB");

            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages",
                    "writeCacheDataToFile: write content:" + content);

            if (FileUtils.writeFile(file, content, true)) {
                SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "writeCacheDataToFile: end and success！ file:" + file);
            } else {
                SdkLogger.error("JA.JJAnalyticsMessages", "writeCacheDataToFile: write file failed！ file:" + file);
            }
        }
        cacheEventList.clear();
        cacheEventString = "";
        cacheSize = 0;
    }

    /**
     * Immediate-mode append to the session file. A new or empty file first gets the global header,
     * and later appends start with the separator. The size is checked before appending and a new
     * index starts only once the file holds more than 4194304 bytes, so each file ends somewhat
     * above 4 MiB.
     */
    private void writeFile(String data) {
        String path = JJDataUtils.getDataPath(context);
        if (TextUtils.isEmpty(path)) {
            SdkLogger.error("JA.JJAnalyticsMessages", "writeFile: failed, path is empty");
            return;
        }

        // Must run before the name is built, so writing continues at the highest index already on
        // disk for this session rather than at 0.
        initFileIndex();

        String staringPath = path + File.separator;
        String fileName = staringPath + SessionContext.find(context).getSessionId();
        if (fileIndex > 0) {
            fileName += "-" + String.valueOf(fileIndex);
        }
        long fileSize = 0;
        String content = "";
        boolean addHeader = false;

        if (!FileUtils.fileExists(fileName)) {
            FileUtils.createFile(fileName);
            fileSize = 0;
            addHeader = true;
        } else {
            fileSize = FileUtils.getFileSize(fileName);
            if (fileSize == 0) {
                addHeader = true;
            }
        }

        if (fileSize > 4194304L) {
            fileIndex++;
            fileName = staringPath + SessionContext.find(context).getSessionId();
            fileName += "-" + String.valueOf(fileIndex);
            FileUtils.createFile(fileName);
            addHeader = true;
            Log.i("JA.JJAnalyticsMessages", "writeFile: reach file size limit and new file: " + fileName);
        }

        if (addHeader) {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "writeFile: current file is empty and write device info");

            JSONObject eventInfo = SessionContext.find(context).buildEventJson("global");
            JSONObject deviceInfo = JsonUtils.mapToJson(SessionContext.find(context).collectDeviceInfo());
            JsonUtils.copyAll(eventInfo, deviceInfo);

            content = deviceInfo.toString() + entrySeparator;
            content += data;
        } else {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "writeFile: current file is not empty");
            content = entrySeparator + data;
        }

        SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "writeFile file:" + fileName);

        if (!FileUtils.writeFile(fileName, content, true)) {
            SdkLogger.error("JA.JJAnalyticsMessages", "writeFile: write file failed");
        } else {
            SdkLogger.logIfEnabled("JA.JJAnalyticsMessages", "writeFile: end and success");
        }
    }

    /**
     * Returns -1 for empty or non-numeric input, after trimming spaces; callers treat -1, or any
     * negative delay, as invalid.
     */
    private int parseIntSafe(String param) {
        if (TextUtils.isEmpty(param)) {
            return -1;
        }

        int ret = -1;
        try {
            ret = Integer.parseInt(param.trim());
        } catch (NumberFormatException e) {
        }

        return ret;
    }

    /**
     * Used for every upload post; the URL and the common parameters are joined with '?'.
     */
    public String appendCommonParams(String url) {
        return url + "?" + getCommonParams();
    }

}
