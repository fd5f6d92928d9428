/*
 * Handles the exit click: it dismisses the dialog, then reports result code 1 with an empty
 * message to the shared popup callback manager.
 */
package cn.jj.terms.ui;

import android.util.Log;
import android.view.View;

import cn.jj.termspopup.ui.PopupCallbackManager;

/**
 * 退出按钮的监听器
 */
public class TermsExitListener implements View.OnClickListener {
	public final TermsDialog dialog;

	public TermsExitListener(TermsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		Log.i("JJTermsPopupSDK.TermsDialog", "退出游戏 click");
		dialog.dismiss();
		PopupCallbackManager.getInstance().notifyResult(1, "");
	}
}
