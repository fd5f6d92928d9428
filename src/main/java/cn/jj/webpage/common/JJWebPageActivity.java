package cn.jj.webpage.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.jj.jjgamesdk.web.WebViewConfigUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

/**
 * 显示提交, 奖励, 问卷, 论坛等网页(extra "URL"), 登录cookie已由TKWebPageManagerImpl写入CookieManager. 返回键先回退网页历史.
 */
public class JJWebPageActivity extends Activity {
    private static final String TAG = "JJWebPageActivity";

    private WebView mWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("URL");
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(TAG, "onCreate url is empty!");
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout container = new RelativeLayout(this);
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mWebView);
        setContentView(container);

        mWebView.setWebViewClient(new WebViewClient());
        WebViewConfigUtils.setLocalStorage(mWebView, this, 8 * 1024 * 1024L);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        WebViewConfigUtils.destoryWebView(mWebView);
        super.onDestroy();
    }
}
