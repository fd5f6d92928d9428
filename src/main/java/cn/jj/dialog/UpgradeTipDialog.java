/*
 * A modal tip dialog with three variants chosen by an int type read from a JSONObject: 0 is the
 * upgrade prompt, 1 is the download failure notice and 2 is the APK check failure notice. Each
 * static show helper builds the params, then constructs and shows a new dialog. The constructor
 * inflates the layout and reads type before initViews, because initViews picks its texts by type.
 * Both clickable views dismiss the dialog and then report through UpgradeErrorListener.onError:
 * the upgrade or retry button sends code 0 and the bottom text link sends code 1.
 */
package cn.jj.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jj.upgrade.AppUpgradeConfig;
import cn.jj.upgrade.UpgradeUtils;
import cn.jj.util.SizeFormat;
import cn.jj.upgrade.manager.UpgradeErrorListener;

public class UpgradeTipDialog extends Dialog {
    public Activity activity = null;
    public TextView titleView;
    public TextView noticeView;
    public TextView subTipView;
    public TextView exitView;
    public Button upgradeButton;

    /**
     * When null, taps only dismiss the dialog and log an error.
     */
    public UpgradeErrorListener listener = null;

    // 0-升级提示, 1-下载失败提示, 2-apk校验失败提示
    public int type = 0;

    /**
     * Creates and shows the dialog at once, so it must run on a thread with a Looper, normally the
     * UI thread.
     */
    public static void showUpgradeTip(Activity activity, UpgradeErrorListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UpgradeTipDialog dialog = new UpgradeTipDialog(activity, params, listener);
        dialog.show();
    }

    public static void showDownloadFailedTip(Activity activity, UpgradeErrorListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UpgradeTipDialog dialog = new UpgradeTipDialog(activity, params, listener);
        dialog.show();
    }

    /**
     * Sets type 2, which gives the APK check failure notice.
     */
    public static void showRetryTip(Activity activity, UpgradeErrorListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UpgradeTipDialog dialog = new UpgradeTipDialog(activity, params, listener);
        dialog.show();
    }

    @SuppressWarnings("WeakerAccess")
    public UpgradeTipDialog(Activity context, JSONObject params, UpgradeErrorListener listener) {
        super(context, UpgradeUtils.getStyleRes(context, "AUSDKTheme.Dialog"));
        setCanceledOnTouchOutside(false);
        this.listener = listener;
        activity = context;

        int id = UpgradeUtils.getLayoutRes(activity, "ausdk_dialog_common_tip");
        setContentView(id);

        // optInt keeps the default 0 when "type" is missing or not numeric.
        type = params.optInt("type", type);

        initViews();

        // Sets the Dialog window title, which is separate from titleView filled in by initViews.
        setTitle("123标456题789");
    }

    /**
     * Each view is looked up by resource name, so the layout must define all five ids.
     */
    public final void initViews() {
        titleView = (TextView) findViewById(UpgradeUtils.getResourceId(activity, "id", "ausdk_comtip_dlg_title"));
        noticeView = (TextView) findViewById(UpgradeUtils.getResourceId(activity, "id", "jjgmsdk_notice_content_tip"));
        subTipView = (TextView) findViewById(UpgradeUtils.getResourceId(activity, "id", "ausdk_comtip_dlg_sub_tip_tv"));
        exitView = (TextView) findViewById(UpgradeUtils.getResourceId(activity, "id", "ausdk_comtip_dlg_exit_tv"));
        upgradeButton = (Button) findViewById(UpgradeUtils.getResourceId(activity, "id", "ausdk_comtip_dlg_upgrade_btn"));

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog closes even when no listener is set.
                dismiss();
                if (listener == null) {
                    Log.e("AppUpgradeTipDialog", "upgrade tip dialog callback is null");
                    return;
                }
                listener.onError(1, "");
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener == null) {
                    Log.e("AppUpgradeTipDialog", "upgrade tip dialog callback is null");
                    return;
                }
                listener.onError(0, "");
            }
        });

        // 底部文字显示“退出游戏”或“进入游戏”，增加下划线
        if (AppUpgradeConfig.getInstance().autoInstall) {
            // autoInstall selects the exit string and otherwise the enter-game string; in both
            // cases the underline spans the whole text.
            String tip = activity.getString(UpgradeUtils.getResourceId(activity, "string", "ausdk_exit"));
            SpannableString content = new SpannableString(tip);
            content.setSpan(new UnderlineSpan(), 0, tip.length(), 0); // 下划线效果
            exitView.setText(content);
        } else {
            // 显示“进入游戏”
            String tip = activity.getString(UpgradeUtils.getResourceId(activity, "string", "ausdk_enter_game"));
            SpannableString content = new SpannableString(tip);
            content.setSpan(new UnderlineSpan(), 0, tip.length(), 0); // 下划线效果
            exitView.setText(content);
        }

        // Any non-zero type, not only 1 or 2, takes the error branch.
        if (type == 0) {
            // 更新提示界面的更新说明及补充说明
            if (AppUpgradeConfig.getInstance().fileSize <= 0) {
                // 大小未获取，隐藏补充说明视图
                subTipView.setVisibility(View.GONE);
            } else {
                // 显示文件大小
                subTipView.setVisibility(View.VISIBLE);
                // The string resource must hold a format placeholder for the size, for example
                // 15728640 bytes is filled in as "15M".
                subTipView.setText(activity.getString(
                        UpgradeUtils.getResourceId(activity, "string", "ausdk_file_size_tip"),
                        SizeFormat.formatSize(AppUpgradeConfig.getInstance().fileSize)));
            }

            // 更新内容显示到notice中
            if (!TextUtils.isEmpty(AppUpgradeConfig.getInstance().installPath)) {
                // With an empty installPath, the notice keeps the text from the layout.
                noticeView.setText(AppUpgradeConfig.getInstance().installPath);
            }
        } else {
            titleView.setText(activity.getString(UpgradeUtils.getResourceId(activity, "string", "ausdk_title_tip")));
            // 立即重试
            upgradeButton.setText(activity.getString(UpgradeUtils.getResourceId(activity, "string", "ausdk_retry_now")));
            subTipView.setVisibility(View.GONE);// 隐藏升级尺寸视图
            if (1 == type) {
                // Type 1 is the only value that gets the download-failed text; 2 and any other
                // non-zero value get the APK check text.
                noticeView.setText(activity.getString(UpgradeUtils.getResourceId(activity, "string", "ausdk_download_failed_tip")));
            } else {
                noticeView.setText(activity.getString(UpgradeUtils.getResourceId(activity, "string", "ausdk_apk_check_failed_tip")));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 忽略返回键
    }
}
