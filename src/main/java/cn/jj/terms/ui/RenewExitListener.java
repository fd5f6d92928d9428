/*
 * Handles the exit button of the update dialog: it closes the dialog and reports result 1 to the
 * shared callback manager, without changing any preference.
 */
package cn.jj.terms.ui;

import android.util.Log;
import android.view.View;

import cn.jj.termspopup.ui.PopupCallbackManager;

public class RenewExitListener implements View.OnClickListener {
	public final RenewDialog	dialog;
	public RenewExitListener(RenewDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Log.i(RenewDialog.TAG,	"退出游戏 click");
		dialog.dismiss();
		PopupCallbackManager.getInstance().notifyResult(1, "");
	}
}
