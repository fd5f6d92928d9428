/*
 * Shows a short toast warning the user when the active connection is mobile data. errorCode and
 * errorMsg are ignored, so every callback runs the check. Nothing is shown on Wi-Fi, with no
 * active network, or when the connectivity service returns null.
 */
package cn.jj.appupgrade.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import cn.jj.upgrade.UpgradeUtils;
import cn.jj.upgrade.manager.UpgradeErrorListener;

public class MobileNetworkTipListener implements UpgradeErrorListener {
    public final AppUpgradeManager controller;

    public MobileNetworkTipListener(AppUpgradeManager appUpgradeManager) {
        controller = appUpgradeManager;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // MOBILE 流量
        Context context = controller.activityRef.get().getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isMobileTip = false;
        if (connectivityManager != null) {
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            // Only a connected network of TYPE_MOBILE counts; a mobile network that is present but
            // not connected gives no tip.
            if (activeInfo != null && activeInfo.isConnected()
                    && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                isMobileTip = true;
            }
        }
        if (isMobileTip) {
            Log.i("AU.AppUpgradeManager", "mobile network tip");
            // The message is looked up by resource name at run time rather than through a
            // generated R id.
            Toast.makeText(context,
                    context.getString(UpgradeUtils.getResourceId(context, "string", "ausdk_mobile_network_tip")),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
