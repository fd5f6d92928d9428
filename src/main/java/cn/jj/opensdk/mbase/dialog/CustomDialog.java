/*
 * Builds and shows one AlertDialog with a caller's layout and style, then lets callers reach views
 * in its window by id to set text, images or click actions, or to read text back. show or
 * showByContext must run first. Until then, and again after close, every other member sees a null
 * dialog and does nothing, or returns null or an empty string. The cancelable flag is read only
 * while a dialog is being built, so changing it affects the next show and not a dialog already on
 * screen.
 */
package cn.jj.opensdk.mbase.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.sdkcomtools.utils.SystemUtils;

/**
 * 对话框的管理
 *
 */
public class CustomDialog{
	
	/**
	 * Holds the dialog built by the latest show or showByContext call; null before the first call
	 * and after a close that completes.
	 */
	public AlertDialog dialog;
	
	public boolean cancelable = true;

	/**
	 * Any exception from dismiss is swallowed, so close never throws.
	 */
	public void close() {
		try {
			if (this.dialog != null)
				this.dialog.dismiss();
			this.dialog = null;
		} catch (Exception e) {
		}
	}

	public void scaleWindow(Context context, float widthRatio, float heightRatio) {
		if (this.dialog == null) {
			return;
		}
		SystemUtils.scaleWindow(context, this.dialog.getWindow(), widthRatio,
				heightRatio, true);
	}

	public void setAction(int id, android.view.View.OnClickListener listener) {
		if (this.dialog == null) {
			return;
		}

		View button = this.dialog.getWindow().findViewById(id);
		if (button != null) {
			button.setOnClickListener(listener);
		}
	}

	/**
	 * Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for EditText fields placed in the
	 * custom content.
	 */
	public void setEditMod() {

		if (this.dialog == null) {
			return;
		}

		Window window = this.dialog.getWindow();

		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	public void setImagDrawble(int id, int res) {
		if (this.dialog == null) {
			return;
		}

		ImageView imageView = (ImageView) this.dialog.getWindow()
				.findViewById(id);
		if (imageView != null)
			imageView.setBackgroundResource(res);
	}

	public void setMessage(int id, String msg) {
		if (this.dialog != null) {
			TextView text = (TextView) this.dialog.getWindow().findViewById(id);
			if (text != null)
				text.setText(msg);
		}
	}
	
	public void setSpannableMessage(int id, SpannableString msg) {
		if (this.dialog != null) {
			TextView text = (TextView) this.dialog.getWindow().findViewById(id);
			if (text != null) {
				text.setMovementMethod(LinkMovementMethod.getInstance());
				text.setText(msg);
			}
		}
	}	

	/**
	 * 显示上下文对话框
	 */
	public void show(Context context, int layoutId, int styleId) {
		
		// The Builder constructor that takes a theme needs API level 11, so on older systems the
		// default theme is used and styleId is ignored.
		if (Build.VERSION.SDK_INT < 11) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			this.dialog = builder.create();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context, styleId);
			this.dialog = builder.create();
		}

		this.dialog.setCanceledOnTouchOutside(false);

		this.dialog.setCancelable(cancelable);

		this.dialog.show();

		// The content is set after show because AlertDialog installs its own layout when it is
		// first shown, and that layout would replace content set earlier.
		this.dialog.getWindow().setContentView(layoutId);
	}

	/**
	 * 显示上下文对话框
	 */
	public void showByContext(Context context, int layoutId, int styleId) {

		Context contexts = context;
		if (Build.VERSION.SDK_INT < 11) {
			AlertDialog.Builder builder = new AlertDialog.Builder(contexts);
			this.dialog = builder.create();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(contexts, styleId);
			this.dialog = builder.create();
		}

		Window window = this.dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Making the window a toast-type window before it is shown is the only difference from
		// show.
		wl.type = WindowManager.LayoutParams.TYPE_TOAST;
		window.setAttributes(wl);

		this.dialog.setCanceledOnTouchOutside(false);

		this.dialog.setCancelable(cancelable);

		this.dialog.show();

		window.setContentView(layoutId);
	}

	public View getView(int id) {
		if (this.dialog == null) {
			return null;
		}
		View v = this.dialog.getWindow().findViewById(id);
		return v;
	}

	/**
	 * msgId selects the cast: 1 reads a TextView and 2 reads an EditText. Any other value, a
	 * missing view or no dialog gives the empty string; for example, getMessage(id, 3) returns "".
	 */
	public String getMessage(int id, int msgId) {
		if (this.dialog != null) {
			if (msgId == 1) {
				TextView text = (TextView) this.dialog.getWindow().findViewById(
						id);
				if (text != null) {
					return text.getText().toString();
				}
			} else if (msgId == 2) {
				EditText text = (EditText) this.dialog.getWindow()
						.findViewById(id);
				if (text != null) {
					return text.getText().toString();
				}
			}
		}
		return "";
	}

	/**
	 * Only stores the flag; show and showByContext apply it to the next dialog they build.
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
}
