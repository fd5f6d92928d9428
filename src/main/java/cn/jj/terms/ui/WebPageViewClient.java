/*
 * WebView client that logs page starts, page finishes and load errors under one tag, while each
 * callback still runs the base WebViewClient handling.
 */
package cn.jj.terms.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jj.jjtermspopupsdk.core.ui.WebPageActivity;

public class WebPageViewClient extends WebViewClient 
{
	/**
	 * The activity argument is neither stored nor used.
	 */
	public WebPageViewClient(WebPageActivity webPageActivity) {		
		
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i("JJTermsPopupSDK.WPA", "onPageFinished url:" + url);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i("JJTermsPopupSDK.WPA", "onPageStarted url:" + url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.i("JJTermsPopupSDK.WPA", "onReceivedError failingUrl:"+failingUrl+", errCode:"+errorCode+", desc:"+description);
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request,
			WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
		// The log line carries no request or response details.
		Log.i("JJTermsPopupSDK.WPA", "onReceivedHttpError");
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The base call keeps the default handling, which cancels the load on an SSL error; only a
		// log line is added.
		super.onReceivedSslError(view, handler, error);
		Log.i("JJTermsPopupSDK.WPA", "onReceivedSslError");
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
			WebResourceError error) {
		super.onReceivedError(view, request, error);		
		
		// WebResourceError's code and description getters exist from API 23, so older devices get
		// only a generic line.
		if (Build.VERSION.SDK_INT >= 23) 
		{
			String url = request.getUrl().toString();
			Log.i("JJTermsPopupSDK.WPA", "onReceivedError request :" + url + "  ,error:"+error.getErrorCode() + "  ,desc:"+error.getDescription());
		}
		else
		{
			Log.i("JJTermsPopupSDK.WPA", "onReceivedError request....");
		}
	}
}
