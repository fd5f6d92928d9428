/*
 * Shows a modal notice that the user service agreement, the privacy policy, or both have changed,
 * chosen by the type code. The constructor inflates the layout, then applyConfig fills the URLs,
 * tip texts and urlMap from the properties and stored preferences, and setupViews builds the texts
 * and wires the buttons; that order matters because setupViews reads urlMap and the tips. show
 * sizes the window from the screen before displaying it. Each link in the text is a RenewLinkSpan
 * that looks up its URL in urlMap, and the two buttons hand the result to RenewAgreeListener or
 * RenewExitListener.
 */
package cn.jj.terms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import cn.jj.terms.util.IniPropertiesReader;
import cn.jj.terms.util.ResourceUtil;
import cn.jj.terms.util.ScreenOrientationUtil;

public class RenewDialog extends Dialog {
	static final String	TAG	= "JJTermsPopupSDK.RenewDialog";
	/**
	 * Type codes passed to the constructor; TYPE_ALL makes both the protocol and the privacy
	 * branches run in applyConfig and in the agree listener.
	 */
	public static final int TYPE_PROTOCOL = 2; //用户协议
	public static final int TYPE_PRIVACY = 3; //隐私
	public static final int TYPE_ALL = 4;//用户协议+隐私

	public final Typeface typeface;
	public TextView infoTextView;
	public TextView termsTextView;
	public Activity activity = null;
	public int type = 0;

	/**
	 * Needs activity and type already set. A stored tip that is empty or all whitespace is
	 * replaced by a fixed default text; a URL key missing from the properties leaves an empty
	 * string, and an empty URL gets no urlMap entry, so its name in the link text stays plain.
	 */
	public final void applyConfig(Properties properties) {
		if(TYPE_PROTOCOL == type || TYPE_ALL == type){
			protocolUrl = IniPropertiesReader.getPropertyOrDefault(properties, "protocol_url", "");
			SharedPreferences prefs = activity.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE);

			protocolTip = prefs.getString("protocol_tip", "");

			if(protocolTip.trim().length() == 0){
				protocolTip = "《用户服务协议》中的条款更新了，请点击查看。";
			}
		}

		if(TYPE_PRIVACY == type || TYPE_ALL == type){
			privacyUrl = IniPropertiesReader.getPropertyOrDefault(properties, "privacy_url", "");
			SharedPreferences prefs = activity.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE);
			privacyTip = prefs.getString("privacy_tip", "");

			if(privacyTip.trim().length() == 0){
				privacyTip = "《隐私政策》中的条款更新了，请点击查看。";
			}
		}
		// urlMap keys are the document names without the 《》 brackets, matched later against the
		// link text in setupViews and by RenewLinkSpan.
		urlMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(protocolUrl)) {
			urlMap.put("用户服务协议", protocolUrl);
		}
		if(!TextUtils.isEmpty(privacyUrl)) {
			urlMap.put("隐私政策", privacyUrl);
		}
	}
	public String privacyUrl = "";
	public String protocolUrl = "";
	public String privacyTip = "";
	public String protocolTip = "";
	public HashMap<String, String> urlMap;

	/**
	 * Empty so the back key cannot close the dialog; together with
	 * setCanceledOnTouchOutside(false), the user must press agree or exit.
	 */
	@Override
	public void onBackPressed() {
		/*
		 * overridden to be empty
		 */
	}

	@SuppressWarnings("deprecation")
	@Override
	public void show() {
		Log.i(TAG, "show");
		int screenWidth = 0;
		int screenHeight = 0;

		WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;

		Log.i(TAG,	"screenWidth:"+screenWidth);
		Log.i(TAG,	"screenHeight:"+screenHeight);

		int screenPos = ScreenOrientationUtil.getScreenOrientation(RenewDialog.TAG,	activity);
		int temp = 0;

		int theScreenWidth = 0;
		int theScreenHeight = 0;

		// Width and height are swapped when the metrics disagree with the current orientation, so
		// in landscape the larger side always becomes the width; for any other orientation value
		// the metrics are used as read.
		switch(screenPos){
			case Configuration.ORIENTATION_LANDSCAPE:
				if(screenHeight > screenWidth){
					Log.i(TAG,	"ORIENTATION_LANDSCAPE screen height and screen width adjust");
					temp = screenWidth;
					screenWidth = screenHeight;
					screenHeight = temp;
					Log.i(TAG, "screenWidth:" + screenWidth);
					Log.i(TAG, "screenHeight:" + screenHeight);
				}
				theScreenWidth = screenWidth;
				theScreenHeight = screenHeight;

				break;
			case Configuration.ORIENTATION_PORTRAIT:
				if(screenWidth > screenHeight){
					Log.i(TAG,	"ORIENTATION_PORTRAIT screen height and screen width adjust");
					temp = screenWidth;
					screenWidth = screenHeight;
					screenHeight = temp;
					Log.i(TAG, "screenWidth:" + screenWidth);
					Log.i(TAG, "screenHeight:" + screenHeight);
				}
				theScreenWidth = screenWidth;
				theScreenHeight = screenHeight;
				break;
			default:
				theScreenWidth = screenWidth;
				theScreenHeight = screenHeight;
				break;
		}

		int dialogWidth = 0;
		int dialogHeight = 0;
		// Taller-than-wide screens get 85% of the width and 75% of the height, others 70% and 90%:
		// 1080x1920 gives 918x1440, and 1920x1080 gives 1344x972. A square screen takes the second
		// branch, and the int cast truncates.
		if(theScreenHeight > theScreenWidth){
			Log.i(TAG,	"dialog is draw portrait");
			dialogWidth = (int)(theScreenWidth * 0.85);
			dialogHeight = (int)(theScreenHeight * 0.75);
		}else {
			Log.i(TAG,	"dialog is draw landscape");
			dialogHeight = (int)(theScreenHeight * 0.9);
			dialogWidth = (int)(theScreenWidth * 0.7);
		}
		Log.i(TAG,	"terms dialog width:" + dialogWidth + (" height:") + dialogHeight);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = dialogWidth;
		params.height = dialogHeight;
		// The attributes are applied before super.show(), so the first display already uses this
		// size.
		window.setAttributes(params);

		super.show();
	}
	/**
	 * Requires the content view and applyConfig to have run; any type other than TYPE_ALL or
	 * TYPE_PROTOCOL is shown as the privacy variant.
	 */
	public final void setupViews() {
		infoTextView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_info_tv"));
		termsTextView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_terms_tv"));
		TextView titleView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_title"));
		TextView exitView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_exit"));
		TextView agreeView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_agree_btn"));
		if(null != typeface) {
			infoTextView.setTypeface(typeface);
			termsTextView.setTypeface(typeface);
			titleView.setTypeface(typeface);
			exitView.setTypeface(typeface);
			agreeView.setTypeface(typeface);
		}


		String tipTitle = "";
		String linkTip = "";
		String tipInfo = "";
		if(TYPE_ALL == type){
			tipTitle = "用户服务协议和隐私政策更新";
			tipInfo = protocolTip+"\n"+privacyTip;
			linkTip = "《用户服务协议》、《隐私政策》";
		}else if(TYPE_PROTOCOL == type){
			tipTitle = "用户服务协议更新";
			tipInfo =protocolTip;
			linkTip = "《用户服务协议》";
		}else {
			tipTitle = "隐私政策更新";
			tipInfo =  privacyTip;
			linkTip = "《隐私政策》";
		}
		TextView tommTipTitleView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_title"));
		tommTipTitleView.setText(tipTitle);
		infoTextView.setText(tipInfo);
		// Each urlMap key is found in this sentence with indexOf and gets a clickable span and a
		// colour span over the name only, without the 《》 brackets; in the TYPE_ALL text, 用户服务协议
		// starts at index 6.
		String tipString = "请仔细阅读"+ linkTip+"，并在确认理解相关内容后选择是否同意。";
		SpannableStringBuilder spanBuilder;
		spanBuilder = new SpannableStringBuilder(tipString);
		Set<String> keys = urlMap.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			Log.i(TAG, key);
			int fIndex = tipString.indexOf(key);
			int length = key.length();
			
			spanBuilder.setSpan(new RenewLinkSpan(this, key), fIndex, fIndex + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			String colorStr ;

			try {

				// The colour comes from the jjterms_tip_url_color resource read as a string; any
				// failure, including a missing resource, falls back to the fixed hex value.
				final int resId = ResourceUtil.getResourceId(activity, "color", "jjterms_tip_url_color");
				Resources res = activity.getResources();
				 colorStr = res.getString(resId);

			} catch(Exception e) {
				e.printStackTrace();
				colorStr = "#2DAAE3";
			}
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colorStr));
			spanBuilder.setSpan(colorSpan, fIndex, fIndex + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		termsTextView.setText(spanBuilder);
		// LinkMovementMethod lets the spans receive clicks, and a zero highlight colour keeps a
		// pressed link from getting a visible background.
		termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
		termsTextView.setHighlightColor(0x0);
		
		findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_agree_btn")).setOnClickListener(
				new RenewAgreeListener(this));
		findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_exit")).setOnClickListener(
				new RenewExitListener(this));
	}
	public RenewDialog(Activity activity,Properties properties,int type, Typeface typeface) {
		// setContentView comes first because setupViews looks views up in that layout; activity
		// and type are assigned before applyConfig, which reads both.
		super(activity, ResourceUtil.getStyleId(activity, "JJTermsTheme.Dialog"));
		int contentViewId = ResourceUtil.getLayoutId(activity, "jjtermspop_dialog_tip");
		setContentView(contentViewId);
		this.typeface = typeface;
		setCanceledOnTouchOutside(false);
		this.activity = activity;
		this.type = type;
		applyConfig(properties);
		setupViews();
	}
	
}
