/*
 * Shows a dialog that cannot be cancelled, saying the account has a pending close request, with
 * one button that asks TKWebPageManager to revoke that request. The result comes back through a
 * router callback. On success the user sees a toast and the dialog is dismissed through
 * closeAccountCalmTipDialog. openAccountCalmTipDialog stores the activity and dialog in fields, so
 * it must run before closeAccountCalmTipDialog or isActivityAvailable can do anything.
 */
package cn.jj.channel.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.ToastUtils;
import cn.jj.webpage.TKWebPageManager;

public class DialogManager {

    private String TAG = "TKDialogManager";

    private AlertDialog alertDialog;
    private Activity mActivity;

    public void openAccountCalmTipDialog(Activity context) {
        try {
            mActivity = context;
            String title = "提示";
            String message = "该账号已申请注销，如仍需使用该账号，请撤销申请。";
            String buttonRight = "撤销申请";

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonRight , null);

            alertDialog = builder.create();
            // Back and outside touches are both blocked, so the revoke button is the only way out
            // of the dialog besides a successful revoke.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            // The button exists only after show(). The listener is attached here instead of
            // through setPositiveButton so a click does not auto-dismiss the dialog, and it stays
            // up if the revoke fails.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    revokeCloseAcc(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 撤销申请
     */
    private void revokeCloseAcc(final Context context) {
        // A non-zero ret is a synchronous failure, so no callback is registered. With 0, the final
        // outcome arrives later through the router callback for id 101.
        int ret = TKWebPageManager.getInstance(context).revokeCloseAccountRequest();
        if (ret == 0) {
            JJRouterManager.addCallback(101, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "revokeCloseAccountRequest errCode:" + errCode + ", result:" + result);
                    if (errCode == 0) {
                        ToastUtils.showL(context, "撤销成功");
                        closeAccountCalmTipDialog();
                    } else {
                        ToastUtils.showL(context, "撤销失败 errCode：" + errCode);
                    }
                }
            }, true);
        } else {
            LogUtils.logI(TAG, "revokeCloseAcc接口同步错误,ret:" + ret);
            ToastUtils.showL(context, "撤销失败 同步errCode：" + ret);
        }
    }

    /**
     *  关闭冷静期提示弹框
     */
    public void closeAccountCalmTipDialog() {
        // Dismisses only while the stored activity exists and is not finishing.
        if (isActivityAvailable() && alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * 当前activity是否可用
     */
    public boolean isActivityAvailable() {
        return !(mActivity == null || mActivity.isFinishing());
    }
}
