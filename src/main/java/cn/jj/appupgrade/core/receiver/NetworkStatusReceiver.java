/*
 * Listens for broadcasts and reports a connectivity-change action to the upgrade error listener
 * through onError. The receiver's only effect is that callback or an error log, and any other
 * action is ignored.
 */
package cn.jj.appupgrade.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.jj.upgrade.manager.UpgradeErrorListener;

public class NetworkStatusReceiver extends BroadcastReceiver {

	public UpgradeErrorListener listener = null;

	public NetworkStatusReceiver(UpgradeErrorListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent == null || intent.getAction() == null) {
			return;
		}
		// 网络状态发生了变化
		if (intent.getAction().equalsIgnoreCase(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.i("NetworkStatusReceiver", "onReceive network status change");
			if (listener != null) {
				// A network change is reported through the error callback with code 0 and an empty
				// message; the new connection state is never read from the intent.
				listener.onError(0, "");
			} else {
				Log.e("NetworkStatusReceiver",
						"onReceive network status listener is null");
			}
		}
	}

}
