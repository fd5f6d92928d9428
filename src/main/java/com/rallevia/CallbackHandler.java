package com.rallevia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {

	final CallbackDispatcher dispatcher;
	final HttpCallback callback;

	CallbackHandler(CallbackDispatcher callbackDispatcher, Looper looper, HttpCallback httpCallback) {
		super(looper);
		this.dispatcher = callbackDispatcher;
		this.callback = httpCallback;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes match CallbackDispatcher; any other what is ignored. Results arrive as toString of
		// the posted object.
		if (msg.what == 0) {
			this.callback.onSuccess(msg.obj.toString());
		} else if (msg.what == 1) {
			this.callback.onError((Exception) msg.obj);
		}
	}
}
