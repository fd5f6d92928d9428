/*
 * Full-screen activity that shows an HTML file from the app's assets in a WebView under a title
 * bar. startWebPage packs the title and asset file name into the intent, and onCreate reads them
 * back, wires the close button and WebView clients, and loads the file. onDestroy detaches and
 * destroys the WebView.
 */
package cn.jj.jjtermspopupsdk.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jj.terms.ui.WebPageCloseListener;
import cn.jj.terms.ui.WebPageViewClient;
import cn.jj.terms.util.ResourceUtil;

public class WebPageActivity extends Activity {
	
	public WebView webView = null;
	public String title = "";
	/**
	 * A path relative to the assets folder.
	 */
	public String fileName = "";
	
	@Override
    public void onBackPressed() {
        // Back always closes the page rather than stepping back through WebView navigation.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Layout and view IDs are looked up by name at runtime through ResourceUtil.
       setContentView(ResourceUtil.getResourceId(this, "layout", "jjtermspop_activity_web_page"));
       
       Log.i("JJTermsPopupSDK.WPA", "onCreate");
       
       Intent i = getIntent();
       // These extra keys must match the ones written by startWebPage.
       this.title = i.getStringExtra("arg_title");
       this.fileName = i.getStringExtra("arg_fileName");
       
       TextView titleTv = (TextView)this.findViewById(ResourceUtil.getResourceId(this, "id", "jjterms_webpage_title"));
       titleTv.setText(this.title);
       
       View closeTv = this.findViewById(ResourceUtil.getResourceId(this, "id", "jjterms_webpage_back"));
       closeTv.setOnClickListener(new WebPageCloseListener(this));
       
       this.webView = (WebView)this.findViewById(ResourceUtil.getResourceId(this, "id", "jjterms_webpage_webview"));
       this.webView.setWebViewClient(new WebPageViewClient(this));
       this.webView.setWebChromeClient(new WebChromeClient());
       this.webView.getSettings().setJavaScriptEnabled(true);
       
       Log.i("JJTermsPopupSDK.WPA", "onLoadAssetsHtml load " + this.fileName);
       this.webView.loadUrl("file:///android_asset/" + this.fileName);
       this.webView.clearHistory();
       Log.i("JJTermsPopupSDK.WPA", "onLoadAssetsHtml");
    }
    
    @Override
	public void onDestroy() {
		if (this.webView != null) {
			// The WebView is detached from its parent before it is destroyed.
			ViewParent parent = this.webView.getParent();
			if (parent != null)
				((ViewGroup)parent).removeView(this.webView);

			this.webView.stopLoading();
			this.webView.getSettings().setJavaScriptEnabled(false);
			this.webView.clearHistory();
			
			try {
				// Any error from destroy is swallowed so that super.onDestroy still runs.
				this.webView.destroy();
			} catch (Throwable t) {
				// ignore
			}
			this.webView = null;
		}
		
		// Always logs true, because webView is null on both branches by this point.
		Log.i("JJTermsPopupSDK.WPA", "onDestroy " + (null == this.webView));
		super.onDestroy();
	}
	
	public static boolean startWebPage(Activity act,
			String title, String fileName) {
		// A null or empty file name returns false and starts no activity.
		if (TextUtils.isEmpty(fileName)) {
			return false;
		}
		Intent webPageActIntent = new Intent(act,
				WebPageActivity.class);

		webPageActIntent.putExtra("arg_title", title);
		webPageActIntent.putExtra("arg_fileName", fileName);
		act.startActivity(webPageActIntent);
		return true;

	}
}
