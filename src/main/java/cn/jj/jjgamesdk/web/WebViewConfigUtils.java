package cn.jj.jjgamesdk.web;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jj.sdkcomtools.utils.LogUtils;

/**
 * WebView的公共配置与释放.
 */
public class WebViewConfigUtils {
    private static final String TAG = "WebViewConfigUtils";

    /**
     * 打开网页的本地存储(DOM Storage, 数据库). bytes为期望的存储上限, 新系统由WebView自行管理, 这里只记录.
     */
    public static void setLocalStorage(WebView webView, Context context, long bytes) {
        if (null == webView || null == context) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        LogUtils.logI(TAG, "setLocalStorage bytes:" + bytes);
    }

    /**
     * 从父控件移除后销毁WebView, webView可以为null.
     */
    public static void destoryWebView(WebView webView) {
        if (null == webView) {
            return;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
