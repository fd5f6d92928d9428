/*
 * Clickable span for one document name in the terms dialog that picks where to open it: a web URL,
 * a channel-specific bundled page or the default bundled page. The choice depends on the used
 * flag, the acknowledge-only mode and which files appear in the dialog's asset list.
 */
package cn.jj.terms.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import cn.jj.jjtermspopupsdk.core.ui.WebPageActivity;
import cn.jj.terms.util.ChannelUtil;
import cn.jj.terms.util.PrefsUtil;
import cn.jj.terms.util.UrlUtil;

public class TermsLinkSpan extends ClickableSpan{

	public final TermsDialog dialog;

	public final String key;

	public TermsLinkSpan(TermsDialog dialog, String key) {
		this.dialog = dialog;
		this.key = key;
	}

	@Override
	public void onClick(View widget) {
		String fileName = dialog.linkPages.get(key);
		dialog.assetList.contains(fileName);

		boolean booleanData = PrefsUtil.getPrefBoolean(dialog.activity, "used",
				false);
		
		String channelIniFileName = ChannelUtil.getChannelFileName(dialog.activity.getPackageName(), "jjtermspopup.ini");
		String channelHtmlName = ChannelUtil.getChannelFileName(dialog.activity.getPackageName(),fileName);
		Log.i("JJTermsPopupSDK.TermsDialog", "fileList.contains(channelIniFileName):"+dialog.assetList.contains(channelIniFileName)+" "+channelHtmlName+" fileList.contains(channelHtmlName):"+dialog.assetList.contains(channelHtmlName)+" booleanData:"+booleanData+" onlyShow:"+dialog.showAcknowledgeOnly);
		// When the used flag is set, or in acknowledge-only mode, the online URL with a timestamp
		// always wins over bundled pages.
		if (booleanData || dialog.showAcknowledgeOnly) {
			String url = UrlUtil.appendTimestamp(dialog.linkUrls.get(key));
			Log.i("JJTermsPopupSDK.TermsDialog", key+"click, url:"+url);
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			dialog.activity.startActivity(it);
		}else if(dialog.assetList.contains(channelIniFileName) && dialog.assetList.contains(channelHtmlName))
	    {
			// This channel page opens only when the channel ini is bundled too; if the ini is
			// present but the channel page is not, the default-page branch is skipped and the URL
			// branch runs.
			fileName = channelHtmlName;
			WebPageActivity.startWebPage(dialog.activity, key, fileName);
	    }else if(!dialog.assetList.contains(channelIniFileName) && dialog.assetList.contains(fileName)){
			WebPageActivity.startWebPage(dialog.activity, key, fileName);
	    }else {
			String url = UrlUtil.appendTimestamp(dialog.linkUrls.get(key));
			Log.i("JJTermsPopupSDK.TermsDialog", key+"click, url:"+url);
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			dialog.activity.startActivity(it);
		}
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(true);
		// The colour string is parsed on every draw; Color.parseColor throws
		// IllegalArgumentException for text it cannot read.
		ds.setColor(Color.parseColor(dialog.urlColor));
	}
}
