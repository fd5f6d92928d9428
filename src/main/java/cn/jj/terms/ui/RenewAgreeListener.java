/*
 * Handles the agree button of the update dialog: for each document the dialog's type covers, it
 * copies the stored new version into the accepted version and clears the stored tip, then records
 * the time, closes the dialog and reports result 0.
 */
package cn.jj.terms.ui;

import android.util.Log;
import android.view.View;

import cn.jj.termspopup.ui.PopupCallbackManager;
import cn.jj.terms.util.PrefsUtil;

public class RenewAgreeListener implements View.OnClickListener {
	public final RenewDialog	dialog;
	public RenewAgreeListener(RenewDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Log.i(RenewDialog.TAG,	"同意 click");
		int newVer;
		// TYPE_ALL enters both blocks, so both documents are marked accepted; an absent new
		// version is stored as 0.
		if(RenewDialog.TYPE_PROTOCOL == dialog.type || RenewDialog.TYPE_ALL == dialog.type)
		{
			newVer = PrefsUtil.getPrefInt(dialog.activity, "protocol_newver", 0);
			PrefsUtil.setPrefInt(dialog.activity, "protocol_ver", newVer);
			PrefsUtil.setPrefString(dialog.activity, "protocol_tip", "");
		}
		
		if(RenewDialog.TYPE_PRIVACY == dialog.type || RenewDialog.TYPE_ALL == dialog.type)
		{
			newVer = PrefsUtil.getPrefInt(dialog.activity, "privacy_newver", 0);
			PrefsUtil.setPrefInt(dialog.activity, "privacy_ver", newVer);
			PrefsUtil.setPrefString(dialog.activity, "privacy_tip", "");
		}
		PrefsUtil.setPrefLong(dialog.activity, "popup_date",	System.currentTimeMillis());
		dialog.dismiss();
		PopupCallbackManager.getInstance().notifyResult(0, "");
	}
}
