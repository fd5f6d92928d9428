/*
 * Handles the agree button of the first-use terms dialog: it closes the dialog, stores the used
 * and agreed flags and the popup time, and reports result 0. It then starts a VersionCheckTask on
 * a new thread with the dialog's protocol and privacy URLs and one HttpVersionFetcher shared
 * through its static field.
 */
package cn.jj.terms.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import cn.jj.termspopup.ui.HttpVersionFetcher;
import cn.jj.termspopup.ui.PopupCallbackManager;
import cn.jj.termspopup.ui.VersionCheckTask;
import cn.jj.terms.util.PrefsUtil;

public class TermsAgreeListener implements View.OnClickListener {
	public final TermsDialog dialog;
	public TermsAgreeListener(TermsDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Log.i("JJTermsPopupSDK.TermsDialog",	"同意 click");
		dialog.dismiss();
		// Once the used flag is set, TermsLinkSpan opens links by URL instead of bundled pages.
		PrefsUtil.setPrefBoolean(dialog.activity,	"used",	true);
		PrefsUtil.setPrefBoolean(dialog.activity,	"agreed",	true);
		PrefsUtil.setPrefLong(dialog.activity,	"popup_date",	System.currentTimeMillis());
		PopupCallbackManager.getInstance().notifyResult(0,	"");

		TermsDialog termsDialog = dialog;
		Activity activity = termsDialog.activity;
		// lazily create the shared fetcher
		if (HttpVersionFetcher.instance == null) {
			HttpVersionFetcher.instance = new HttpVersionFetcher(activity);
		}
		HttpVersionFetcher fetcher = HttpVersionFetcher.instance;
		new Thread(new VersionCheckTask(fetcher, termsDialog.protocolUrl, termsDialog.privacyUrl)).start();
	}
	
}
