/*
 * A modal download progress dialog whose title, percent, speed and progress bar views are public
 * fields, so the Runnables ProgressUpdater and CompleteUpdater can write to them directly. The
 * public lastBytes and stallCount fields hold state between ProgressUpdater runs. The constructor
 * loads the theme, layout, view ids and tip string by resource name through UpgradeUtils. In
 * landscape it also resizes the inner wrapper. The dialog can't be closed by an outside touch or
 * the back key, so only code can dismiss it.
 */
package cn.jj.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.upgrade.UpgradeUtils;
import cn.jj.util.DebugLog;
import cn.jj.util.SizeFormat;

public class DownloadProgressDialog extends Dialog {
    public Activity activity = null;
    public TextView titleView;
    public TextView percentView;
    public TextView speedView;

    public ProgressBar progressBar = null;
    public String tipTemplate = "";
    /**
     * Byte count from the previous ProgressUpdater run; the speed shown is the difference from
     * this value.
     */
    public long lastBytes = 0;
    /**
     * Number of updates in a row with an unchanged byte count; ProgressUpdater resets it to 0 when
     * bytes change.
     */
    public int stallCount = 0;

    public DownloadProgressDialog(Activity context) {
        super(context, UpgradeUtils.getStyleRes(context, "AUSDKTheme.Dialog"));
        setCanceledOnTouchOutside(false);
        int id = UpgradeUtils.getLayoutRes(context, "ausdk_dialog_progress");
        // The layout must be set before any findViewById call below, or the lookups cannot find
        // the views.
        setContentView(id);
        activity = context;

        id = UpgradeUtils.getIdRes(context, "ausdk_dlg_progress_pb");
        progressBar = (ProgressBar) findViewById(id);
        id = UpgradeUtils.getIdRes(activity, "ausdk_dlg_progress_speed_tv");
        speedView = (TextView) findViewById(id);
        id = UpgradeUtils.getIdRes(activity, "ausdk_dlg_progress_percent_tv");
        percentView = (TextView) findViewById(id);
        id = UpgradeUtils.getIdRes(activity, "ausdk_dlg_progress_title");
        titleView = (TextView) findViewById(id);

        id = UpgradeUtils.getStringRes(activity, "ausdk_download_progress_tip");
        // Prefix put before every speed text, both here and in the updaters.
        tipTemplate = activity.getString(id);
        DebugLog.d("DownloadProgressDialog", "tipTemplate:" + tipTemplate);
        speedView.setText(tipTemplate + SizeFormat.formatSpeed(0));

        // 横屏时手动计算进度条窗口的宽度
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            id = UpgradeUtils.getIdRes(activity, "ausdk_dlg_progress_dlg_rl");
            RelativeLayout innerWrapper = (RelativeLayout) findViewById(id);
            ViewGroup.LayoutParams lcp = innerWrapper.getLayoutParams();
            DisplayMetrics metrics = UpgradeUtils.getDisplayMetrics(activity);
            // Only the width from the scaled size is applied; the layout height stays as it was.
            Point size = UpgradeUtils.getScaledViewSize(activity, 0.8f, 1.0f, (int)UpgradeUtils.dpToPx(metrics, 640), 400,
                    lcp.width, lcp.height);
            DebugLog.d("DownloadProgressDialog", "src width:" + lcp.width + ", new width:" + size.x);
            lcp.width = size.x;

            innerWrapper.setLayoutParams(lcp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty so the back key does not dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
        // 忽略返回键
    }
}
