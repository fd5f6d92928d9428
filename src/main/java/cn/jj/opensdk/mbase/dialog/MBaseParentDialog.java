/*
 * Base for the SDK's dialogs. It keeps the host activity and its application context, a
 * CustomDialog used as a waiting panel, a handler on the main looper for toasts, and the channel
 * callback that subclasses report results through. Subclasses decide through isActivityAvailable
 * whether the host can still hold windows; dismiss, beginWaiting and endWaiting do nothing when it
 * returns false. Most resource helpers resolve names to ids with ResourceUtils against the
 * application context, while getLayout and getLayoutView use the activity.
 */
package cn.jj.opensdk.mbase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.ResourceUtils;
import cn.jj.sdkcomtools.utils.ToastUtils;
import cn.jj.unioncore.callback.ITKChannelCallback;

/**
 * 所有dialog类的父类。
 */
public abstract class MBaseParentDialog extends Dialog {

	public Context mContext = null;// Application context
	public Activity mActivity = null;// Activity context
	public static final String TAG = "OP_OPBaseDialog";
	public CustomDialog waitingDlg = null;
	public Handler baseHandler = null;
	/**
	 * Stays null until setCallback runs, so it must be set before a subclass reports a result.
	 */
	public ITKChannelCallback callback = null;

	public MBaseParentDialog(Activity activity, int theme) {
		super(activity, theme);
		this.setCanceledOnTouchOutside(false);
		this.mContext = activity.getApplicationContext();
		this.mActivity = activity;
		this.waitingDlg = new CustomDialog();

		// Tied to the main looper so generalToast can be called from any thread; the handler is
		// only used to post work, and handleMessage adds nothing.
		baseHandler = new Handler(mContext.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 开始等待
	 */
	public synchronized void beginWaiting() {
		if (this.isActivityAvailable()) {
			// Recreates the wrapper if it was set to null. Each call builds and shows a new
			// AlertDialog, and the wrapper then refers only to the newest one.
			if (waitingDlg == null) {
				waitingDlg = new CustomDialog();
			}
			int layoutid = ResourceUtils.getLayout(mContext,
					"lorvario_panel_waiting");
			int styleId = getStyleId("LorvarioTheme.FloatingBox");

			waitingDlg.show(mActivity, layoutid, styleId);
			// The message is set after show because the message view exists only once show has
			// installed the waiting layout.
			waitingDlg.setMessage(getViewId("lorvario_waiting_msg"),
					getString("lorvario_waiting"));
		} else {
			LogUtils.logE(TAG, "loading 弹窗显示失败，activity不能依附");
		}
	}

	@Override
	public void dismiss() {
		// Does nothing when isActivityAvailable returns false.
		if (this.isActivityAvailable()) {
			super.dismiss();
		}
	}

	public void endWaiting() {
		if (this.isActivityAvailable()) {
			if (this.waitingDlg != null) {
				this.waitingDlg.close();
			}
		}
	}

	public int getScreenOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * 关闭并释放WebView
	 * 
	 * @param webView
	 */
	public void destoryWebView(WebView webView) {
		// The WebView is removed from its parent first, because destroy expects a view no longer
		// attached to the view tree. Scripts are turned off and history cleared before destroy,
		// and any error from destroy is swallowed.
		if (webView != null) {
			ViewParent viewParent = webView.getParent();
			if (viewParent != null) {
				((ViewGroup) viewParent).removeView(webView);
			}
			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			webView.removeAllViews();
			try {
				webView.destroy();
			} catch (Throwable ex) {

			}
		}
	}

	public abstract boolean isActivityAvailable();

	/**
	 * 系统Toast提示
	 * 
	 * @param msg
	 */
	public void generalToast(final String msg) {
		baseHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(mActivity, msg, ToastUtils.SHORT);
			}
		});
	}

	public int getColorId(String name) {
		return ResourceUtils.getResource(this.mContext, "color", name);
	}

	public int getDimenValue(String name) {
		int dimenId = ResourceUtils.getDimen(this.mContext, name);
		// Converts the dimension to whole pixels for the current display density.
		return this.mContext.getResources().getDimensionPixelSize(dimenId);
	}

	public int getDrawableId(String name) {
		return ResourceUtils.getDrawable(this.mContext, name);
	}

	public int getLayout(String name) {
		return ResourceUtils.getResource(this.mActivity, "layout", name);
	}

	public View getLayoutView(String name) {
		return View.inflate(this.mActivity, getLayout(name), null);
	}

	public int getMipmapId(String name) {
		// Looks up mipmaps with getIdentifier directly, so an unknown name yields 0.
		return this.mContext.getResources().getIdentifier(name, "mipmap",
				this.mContext.getPackageName());
	}

	public String getString(String stringName) {
		return this.mContext.getString(ResourceUtils.getString(this.mContext,
				stringName));
	}

	public int getStyleId(String name) {
		return ResourceUtils.getStyle(this.mContext, name);
	}

	public int getViewId(String name) {
		return ResourceUtils.getId(this.mContext, name);
	}

	public boolean isLandscape(Context context) {
		// Reads the orientation of the given context's current configuration rather than this
		// dialog's own context.
		int orientation = getScreenOrientation(context);
		return (orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	public void setCallback(ITKChannelCallback callback) {
		this.callback = callback;
	}
}
