/*
 * Clickable, underlined span for one document name in the update dialog; a click looks the name up
 * in the dialog's urlMap, appends a timestamp and opens the result with an ACTION_VIEW intent.
 */
package cn.jj.terms.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jj.terms.util.UrlUtil;

public class RenewLinkSpan extends ClickableSpan {

	public final RenewDialog dialog;
	public final String key;

	public RenewLinkSpan(RenewDialog dialog, String key) {
		this.dialog = dialog;
		this.key = key;
	}

	@Override
	public void onClick(View widget) {
		String url = UrlUtil.appendTimestamp(dialog.urlMap.get(key));		
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		dialog.activity.startActivity(it);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(true);
	}

}
