/*
 * Hosts a full-screen WebView that loads the URL passed in the launching intent's "URL" extra, and
 * lets the page control the activity through methods exposed to JavaScript as
 * "JavaScriptInterface". The page reports whether the user applied for or revoked account
 * cancellation, and that choice is stored in userStatus. onDestroy maps userStatus to a result
 * code and reports it through TKWebPageManagerImpl. Back presses go to the page once it has
 * signalled page ID 3; before that they close the activity.
 */
package cn.jj.jjgamesdk.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.webpage.impl.TKWebPageManagerImpl;

public class JJCloseAccountActivity extends Activity {
    private static final String TAG = "JJCloseAccountActivity";

    private String URL = "";
    private WebView mWebView = null;
    /**
     * Set only by and_gotopage with page ID 3; until then back presses are handled natively.
     */
    private boolean isWebPageUsable = false;

    private int userStatus = 0; // 0: 代表默认状态, 1:代表申请注销, 2:代表撤回注销

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        URL = intent.getStringExtra("URL");
        // Without a URL there is nothing to show, so the activity finishes before any view is
        // built.
        if (StringUtils.isEmptyString(URL)) {
            LogUtils.logE(TAG, "onCreate url is empty!");
            finish();
            return;
        }

        // 设置布局
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout mWebViewContainer = new RelativeLayout(this);
        mWebView = new WebView(this);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(para);
        mWebViewContainer.addView(mWebView);
        setContentView(mWebViewContainer);

        initWebView();

        mWebView.loadUrl(URL);
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {

        });
        // 8 * 1024 * 1024 = 8,388,608 bytes, that is 8 MB, passed as the local storage size.
        WebViewConfigUtils.setLocalStorage(mWebView, this, 8 * 1024 * 1024L);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Registers this activity so the page can call the methods below that are marked
        // @JavascriptInterface.
        mWebView.addJavascriptInterface(this, "JavaScriptInterface");
    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(TAG, "onBackPressed " + " isWebPageUsable: " + isWebPageUsable);
        if (isWebPageUsable) {
            // Hands back navigation to the page's own web_gotopage function instead of closing the
            // activity.
            mWebView.loadUrl("javascript:web_gotopage()");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        WebViewConfigUtils.destoryWebView(mWebView);

        // 1: 申请注销 -> 10341, 2: 撤回注销 -> 10340, 其他 -> 10342
        int ret = 10342;
        if (1 == userStatus) {
            ret = 10341;
        } else if (2 == userStatus) {
            ret = 10340;
        }

        TKWebPageManagerImpl.getInstance(this).notifyJJCloseAccountPageResult(ret, "");
        super.onDestroy();
    }

    @JavascriptInterface
    public void and_gotopage(int nPageID) {
        LogUtils.logI(TAG, " and_gotopage code:" + nPageID);

        // Page ID 1 closes the activity; any other ID is only logged.
        if (1 == nPageID) {
            this.finish();
        }
    }

    @JavascriptInterface
    public void and_gotopage(int nPageID, String params) {
        LogUtils.logI(TAG, " and_gotopage code:" + nPageID + ", msg:" + params);

        if (3 == nPageID) {
            isWebPageUsable = true;
        }
    }
    @JavascriptInterface
    public void gotoLobby(String jsonstr) {
        LogUtils.logI(TAG, " gotoLobby jsonstr:" + jsonstr);
        // A missing type defaults to 0; only type 2 opens the given url in the system browser, and
        // other types are ignored.
        int nType = JSONUtils.getInt(jsonstr, "type", 0);
        if (2 == nType) {
            String url = JSONUtils.getString(jsonstr, "url", "");
            openSystemBrowser(url);
        }
    }

    /**
     * 调用系统浏览器打开url。
     */
    private void openSystemBrowser(String url) {
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE(TAG, "openSystemBrowser, url is empty");
            return;
        }

        PackageUtils.lauchUrl(this, url);
    }

    @JavascriptInterface
    public void revokeCancelAccount() {
        LogUtils.logI(TAG, " revokeCancelAccount ");
        // Each call overwrites the previous status, so whichever of revoke or apply ran last
        // before destruction decides the reported code.
        userStatus = 2;
    }

    @JavascriptInterface
    public void applyCancelAccount() {
        LogUtils.logI(TAG, " applyCancelAccount ");
        userStatus = 1;
    }

}
