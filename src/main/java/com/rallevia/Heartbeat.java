package com.rallevia;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that sends a heartbeat JSON on the shared handler, then repeats it every hour.
 */
public class Heartbeat
{
    private static Heartbeat instance;
    private final Context context;
    private final Runnable heartbeatTask;
    private final long launchIndex;
    public long lastHeartbeatHour;
    private boolean canSend;
    final Handler handler;

    private Heartbeat(final Context context) {
        this.context = context;
        final DatabaseManager db = DatabaseManager.getInstance(context);
        final long launchCount = db.getLaunchCount();
        // launchIndex is the stored counter as it was before this launch: 0 on the first launch,
        // then 1, 2 and so on. The stored value moves up by one each time an instance is
        // constructed.
        if (launchCount == 0L) {
            db.saveLaunchCount(1L);
        }
        else {
            db.replaceLaunchCount(launchCount + 1L);
        }
        this.launchIndex = launchCount;
        this.canSend = true;
        this.lastHeartbeatHour = -1L;
        this.handler = HandlerHolder.getInstance().getHandler();
        this.heartbeatTask = new HeartbeatRunnable(this);
    }

    public static Heartbeat getInstance(final Context context) {
        synchronized (Heartbeat.class) {
            // Only the context from the first call is kept. Contexts passed later are ignored.
            if (Heartbeat.instance == null) {
                Heartbeat.instance = new Heartbeat(context);
            }
            return Heartbeat.instance;
        }
    }

    private static void onHeartbeatResult(final boolean state) {
        Logger.info("Send Heartbeat info succeed");
    }

    public final synchronized void start() {
        // canSend is cleared on the first call, so the task is posted only once. Later hourly runs
        // come from HeartbeatRunnable reposting itself.
        if (this.canSend) {
            this.canSend = false;
            this.handler.post(this.heartbeatTask);
        }
    }

    public final void sendHeartbeat() {
        try {
            final AppInfo instance = AppInfo.getInstance(this.context);
            // Sending depends on internetPermission, which holds the stored internet permission
            // flag.
            if (!instance.hasInternetPermission()) {
                Logger.warn("Send Heartbeat info failed, please get INTERNET permission and call CrashReport.setPermission(\"INTERNET\", true)!");
                return;
            }
            final String appId = instance.getAppId();
            final String appChannel = instance.appChannel;
            final String appVersionName = instance.appVersionName;
            final String deviceId = instance.getDeviceId();
            HashMap jsonMap;
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("appId", appId);
            jsonObj.put("appChannel", appChannel);
            jsonObj.put("appVersion", appVersionName);
            jsonObj.put("deviceId", deviceId);
            jsonObj.put("deviceModel", instance.deviceInfo);
            jsonObj.put("deviceOs", instance.osVersion);
            jsonObj.put("userId", instance.getUserId());
            // isStart is 1 only for the first heartbeat after construction, because
            // lastHeartbeatHour is set just below.
            jsonObj.put("isStart", this.lastHeartbeatHour == -1L ? 1 : 0);
            jsonObj.put("launchIndex", this.launchIndex);
            jsonObj.put("timeStamp", System.currentTimeMillis());
            // This is hours since the epoch, so 7200000 ms gives 2.
            this.lastHeartbeatHour = System.currentTimeMillis() / 3600000L;
            final byte[] bytes = jsonObj.toString().getBytes();
            jsonMap = new HashMap(5);
            jsonMap.put("appid", "YOUR_APP_ID");
            jsonMap.put("appkey", "YOUR_APP_KEY");

            final SendCallback callback = Heartbeat::onHeartbeatResult;

            UploadClient.getInstance().uploadJson(bytes, callback, jsonMap);
        }
        catch (JSONException e) {
            if (!Logger.errorThrowable(e)) {
                return;
            }
            e.printStackTrace();
        }
    }
}
