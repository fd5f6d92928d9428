package com.rallevia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Posts HTTP results and errors to a callback on a looper thread.
 */
public final class CallbackDispatcher {
    Handler handler;

    /**
     * Prefers the HandlerHolder looper and falls back to ctx's main looper. Callbacks run on that
     * looper, not on the network thread.
     */
    public CallbackDispatcher(Context ctx, HttpCallback callback) {

        HandlerHolder.init();
        Looper looper = HandlerHolder.getLooper();
        if (looper == null) {
            looper = ctx.getMainLooper();
        }
        handler = new CallbackHandler(this, looper, callback);
    }

    public final void sendError(Exception e) {

        Message msg = Message.obtain();
        msg.obj = e;
        // what 1 means error and 0 means result; these codes must match CallbackHandler.
        msg.what = 1;
        handler.sendMessage(msg);

    }

    public final void sendResult(Object data) {
        Message msg = Message.obtain();
        msg.obj = data;
        msg.what = 0;
        handler.sendMessage(msg);
    }


}
