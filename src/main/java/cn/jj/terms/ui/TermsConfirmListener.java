/*
 * Handles the confirm button of the terms dialog by closing it, without storing anything or
 * reporting a result.
 */
package cn.jj.terms.ui;

import android.util.Log;
import android.view.View;

public class TermsConfirmListener implements View.OnClickListener {
	public final TermsDialog dialog;
	public TermsConfirmListener(TermsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Log.i("JJTermsPopupSDK.TermsDialog", "确定 click");
		dialog.dismiss();
	}
}
