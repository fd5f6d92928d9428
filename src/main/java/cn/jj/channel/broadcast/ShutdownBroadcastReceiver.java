/*
 * Listens for the system shutdown broadcast; when the action matches, it logs the event and
 * notifies the callback given at construction, and any other action is ignored.
 */
package cn.jj.channel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;

public class ShutdownBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
    private String TAG = "ShutdownBroadcastReceiver";
    private ITKChannelCallback shutdownCallback;

    public ShutdownBroadcastReceiver(ITKChannelCallback shutdownCallback) {
        this.shutdownCallback = shutdownCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_SHUTDOWN)) {
            LogUtils.logI(TAG, "receive shutdown broadcast");
            if (shutdownCallback != null) {
                // Sends code 0 with an empty message; a receiver built with a null callback only
                // logs.
                shutdownCallback.onMsgResp(0, "");
            }
        }
    }
}
