/*
 * Shows a consent dialog that the back key and outside taps do not close, with body text that
 * links each configured policy label to its URL. The constructor inflates the layout, then
 * loadUrls reads seven URL properties into label-to-URL and label-to-page maps, then initViews
 * builds the linked text and wires the buttons. That order matters because initViews reads the URL
 * fields and maps that loadUrls fills. In acknowledge-only mode a single confirm button is shown;
 * otherwise agree and exit buttons get their own listeners. show sizes the window from the screen
 * metrics and orientation before displaying it.
 */
package cn.jj.terms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

import cn.jj.terms.util.IniPropertiesReader;
import cn.jj.terms.util.ResourceUtil;
import cn.jj.terms.util.ScreenOrientationUtil;

/**
 * terms对话框
 */
public class TermsDialog extends Dialog {

	private final static String TAG = "JJTermsPopupSDK.TermsDialog";
	/**
	 * Names of files at the asset root, filled in loadUrls; stays empty if listing throws.
	 */
	public ArrayList<String> assetList;
	public Activity activity = null;
	public TextView infoTextView = null;
	public TextView termsTextView = null;
	/**
	 * Maps a label to its URL and holds only labels whose configured URL is non-empty, so its keys
	 * decide which labels become links.
	 */
	public HashMap<String, String> linkUrls;
	/**
	 * Maps a label to an HTML page name and holds all seven labels whatever is configured.
	 */
	public HashMap<String, String> linkPages;
	/**
	 * Link color string, reset for each linked label in initViews; it must be a format
	 * Color.parseColor accepts.
	 */
	public String urlColor;
	public final Typeface typeface;
    
	public String protocolUrl = "";
	public String privacyUrl = "";
	public String childPrivacyUrl;
	public String personalInfoUrl;
	public String sharingInfoUrl;
	public String permissionUrl;
	public String simplifiedPrivacyUrl;

	/**
	 * When true the dialog only asks for acknowledgement: shorter text, no exit view, and a
	 * confirm listener instead of agree and exit.
	 */
	public boolean showAcknowledgeOnly = false;
	
	public TermsDialog(Activity activity, Properties urls, boolean ackOnly, Typeface typeface) 
	{		
		// Style and layout are resolved by name at runtime; setContentView must run before
		// initViews, which looks its views up in this content.
		super(activity, ResourceUtil.getStyleId(activity, "JJTermsTheme.Dialog"));
		setContentView(ResourceUtil.getLayoutId(activity, "jjtermspop_dialog_tip"));
		setCanceledOnTouchOutside(false);
		this.typeface = typeface;
		this.activity = activity;
		this.showAcknowledgeOnly = ackOnly;
		loadUrls(urls);
		
		
		initViews();
	}

	/**
	 * Reads seven URL properties, giving each missing key an empty string that later counts as
	 * unconfigured, then builds the two label maps and the asset list.
	 */
	public final void loadUrls(Properties urls) {
		privacyUrl = IniPropertiesReader.getPropertyOrDefault(urls, "privacy_url", "");
		protocolUrl = IniPropertiesReader.getPropertyOrDefault(urls, "protocol_url", "");
		permissionUrl = IniPropertiesReader.getPropertyOrDefault(urls, "permission_url", "");
		personalInfoUrl = IniPropertiesReader.getPropertyOrDefault(urls, "personal_information_url", "");
		sharingInfoUrl = IniPropertiesReader.getPropertyOrDefault(urls, "sharing_information_url", "");
		childPrivacyUrl = IniPropertiesReader.getPropertyOrDefault(urls, "child_privacy_url", "");
        simplifiedPrivacyUrl = IniPropertiesReader.getPropertyOrDefault(urls, "simplified_privacy_url", "");

		// Rebuilt on each call, so a later call drops labels whose URL has become empty.
		linkUrls = new HashMap<String, String>();
		if (!TextUtils.isEmpty(protocolUrl)) {
			linkUrls.put("用户服务协议", protocolUrl);
		}
		if (!TextUtils.isEmpty(privacyUrl)) {
			linkUrls.put("隐私政策", privacyUrl);
		}
		if (!TextUtils.isEmpty(childPrivacyUrl)) {
			linkUrls.put("儿童隐私保护政策", childPrivacyUrl);
		}
		if (!TextUtils.isEmpty(personalInfoUrl)) {
			linkUrls.put("已收集个人信息清单", personalInfoUrl);
		}
		if (!TextUtils.isEmpty(sharingInfoUrl)) {
			linkUrls.put("与第三方共享个人信息清单", sharingInfoUrl);
		}
		if (!TextUtils.isEmpty(permissionUrl)) {
			linkUrls.put("应用权限列表", permissionUrl);
		}
        if (!TextUtils.isEmpty(simplifiedPrivacyUrl)) {
            linkUrls.put("隐私政策简版", simplifiedPrivacyUrl);
        }

		linkPages = new HashMap<String, String>();
		linkPages.put("用户服务协议","protocol_url.html");
		linkPages.put("隐私政策","privacy_url.html");
		linkPages.put("儿童隐私保护政策", "child_privacy_url.html");
		linkPages.put("已收集个人信息清单", "personal_information_url.html");
		linkPages.put("与第三方共享个人信息清单", "sharing_information_url.html");
		linkPages.put("应用权限列表", "permission_url.html");
        linkPages.put("隐私政策简版", "simplified_privacy_url.html");

		// Listing path "" returns the asset names at the root level.
		assetList = new ArrayList<String>();
		try {
			assetList.addAll(Arrays.asList(activity.getResources().getAssets().list("")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run after setContentView and loadUrls: it finds views in the inflated layout and builds
	 * the linked text from linkUrls and the URL fields.
	 */
	public final void initViews()
	{		

		infoTextView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_info_tv"));
		termsTextView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_terms_tv"));
		TextView tip_title = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_title"));
		TextView tip_exit = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_exit"));
		TextView tip_agree = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_agree_btn"));

		String separator = "、";
		String childInfo = "儿童隐私保护政策";
		String personalInfo = "已收集个人信息清单";
		String sharingInfo = "与第三方共享个人信息清单";
		String permissionInfo = "应用权限列表";
		
		// A null typeface leaves the fonts set by the layout.
		if (null != typeface)
		{
			infoTextView.setTypeface(typeface);
			termsTextView.setTypeface(typeface);
			
			tip_title.setTypeface(typeface);
			tip_exit.setTypeface(typeface);
			tip_agree.setTypeface(typeface);
		}
		
		infoTextView = (TextView) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_info_tv"));
		String infoText;
		
		// The acknowledge-only text ends after the policy list; the full text adds the
		// agree-or-refuse notice, the permission-request note and a closing line.
		if (showAcknowledgeOnly) 
		{
			infoText = "欢迎您使用本游戏。我们非常重视您的个人信息和隐私保护。为了更好地保护您的权益，在开始游戏前，请您仔细阅读用户服务协议、隐私政策、儿童隐私保护政策、已收集个人信息清单、与第三方共享个人信息清单、应用权限列表中的各个条款，了解我们对您个人信息的处理规则及申请权限的目的。同时，我们也提供隐私政策简版方便您阅读。";
		}
		else
		{
			infoText = "欢迎您使用本游戏。我们非常重视您的个人信息和隐私保护。为了更好地保护您的权益，在开始游戏前，请您仔细阅读用户服务协议、隐私政策、儿童隐私保护政策、已收集个人信息清单、与第三方共享个人信息清单、应用权限列表中的各个条款，了解我们对您个人信息的处理规则及申请权限的目的。同时，我们也提供隐私政策简版方便您阅读。如果您同意以上条款，请点击“同意”后开始使用我们的服务。由于国家网络游戏实名制监管政策，我们需要收集您的真实身份信息才能提供服务，如您点击“拒绝”，您将会退出游戏。\n"
					+ "在您使用游戏服务的过程中，我们将会结合具体的功能场景向您单独申请权限用于实现相关功能。届时您可以选择“授权”或“拒绝”。拒绝授权不影响使用本应用，且48小时内不会频繁索权。\n"
					+ "祝您游戏愉快！";
		}
		
		// 未配置链接的条款从提示文字中去掉
		if (TextUtils.isEmpty(childPrivacyUrl)) {
			// Each removal takes the label together with its leading separator, e.g. an empty
			// childPrivacyUrl turns "隐私政策、儿童隐私保护政策、已收集…" into "隐私政策、已收集…". The protocol, privacy
			// and simplified labels stay in the text when unconfigured, just without a link.
			infoText = infoText.replace(separator+childInfo, "");
		}
			
		if (TextUtils.isEmpty(personalInfoUrl)) {
			infoText = infoText.replace(separator+personalInfo, "");
		}
			
		if (TextUtils.isEmpty(sharingInfoUrl)) {
			infoText = infoText.replace(separator+sharingInfo, "");
		}
			
		if (TextUtils.isEmpty(permissionUrl)) {
			infoText = infoText.replace(separator+permissionInfo, "");
		}
		
		SpannableStringBuilder builder = new SpannableStringBuilder(infoText);
		for (String keyWord : linkUrls.keySet()) {
			// Only the first occurrence is linked. "隐私政策" first appears as its own list item,
			// before the "隐私政策简版" phrase, so the ranges do not overlap and HashMap iteration order
			// does not matter. The -1 check skips any key absent from the text.
			int from = infoText.indexOf(keyWord);
			if (from == -1) continue;
			int to = from + keyWord.length();
			// The color is resolved again for every label: the resource string replaces this
			// default, and any exception during lookup restores "#2DAAE3".
			urlColor = "#2DAAE3";
			TermsLinkSpan linkSpan = new TermsLinkSpan(this, keyWord);
			builder.setSpan(linkSpan, from, to, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
	
			try {
				//链接颜色
				Context context = activity;
				int resId = ResourceUtil.getResourceId(context, "color", "jjterms_tip_url_color"); 
				urlColor = context.getResources().getString(resId);
			} catch (Exception e) {
				e.printStackTrace();
				urlColor = "#2DAAE3";
			}
			// This call is outside the try block, so the resource value must parse as a color or
			// it throws here.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor(urlColor)), from, to, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		infoTextView.setText(builder);
		// LinkMovementMethod routes taps on the text to its clickable spans; the transparent
		// highlight hides the tint on the tapped range.
		infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
		infoTextView.setHighlightColor(Color.TRANSPARENT);   

		Button confirBtn = (Button) findViewById(ResourceUtil.getResourceId(activity, "id", "jjterms_tip_agree_btn"));
		View exitButton = findViewById(ResourceUtil.getResourceId(activity, "id","jjterms_tip_exit"));
		// The exit view and the agree button share ids with tip_exit and tip_agree found above, so
		// the typeface set earlier carries over.
		if (showAcknowledgeOnly) {
			exitButton.setVisibility(View.GONE);
			confirBtn.setText("我已知情");
			confirBtn.setOnClickListener(new TermsConfirmListener(this));
		} else {
			confirBtn.setOnClickListener(new TermsAgreeListener(this));

			exitButton.setOnClickListener(new TermsExitListener(this));
		}			
		
		// The separate terms view is hidden in both modes; all the text goes into infoTextView.
		termsTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Empty override so the back key does not close the dialog; together with the outside-touch
	 * setting in the constructor, this leaves the buttons to close it.
	 */
	@Override public void onBackPressed() {}  

	
	/**
	 * The lifecycle overrides log around the base call and change no behaviour.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "TermsDialog onCreate.....");
	}
	
	@Override
	public void onStart() {
		super.onStart();

		Log.e(TAG, "TermsDialog onStart.....");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.e(TAG, "TermsDialog onStop.....");
	}
	
	@Override
	public void show() {
		// The window size is written to the dialog's layout params before super.show(), so the
		// dialog first appears at that size.
		Log.i(TAG, "show");

		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;

		wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int screenHeight = outMetrics.heightPixels;

		Log.i(TAG, "screenWidth:" + screenWidth);
		Log.i(TAG, "screenHeight:" + screenHeight);

		// The raw metrics can disagree with the orientation this reports; the switch then swaps
		// them, e.g. a portrait reading of 2340x1080 becomes 1080x2340.
		int oritation = ScreenOrientationUtil.getScreenOrientation(TAG, activity);

		switch (oritation) {
		case Configuration.ORIENTATION_PORTRAIT:
			if (screenWidth > screenHeight) {
				Log.i(TAG, "ORIENTATION_PORTRAIT screen height and screen width adjust");
				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
				Log.i(TAG, "screenWidth:" + screenWidth);
				Log.i(TAG, "screenHeight:" + screenHeight);
			}
			break;

		case Configuration.ORIENTATION_LANDSCAPE:
			if (screenHeight > screenWidth) {
				Log.i(TAG, "ORIENTATION_LANDSCAPE screen height and screen width adjust");

				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
				Log.i(TAG, "screenWidth:" + screenWidth);
				Log.i(TAG, "screenHeight:" + screenHeight);
			}
		default:
			break;
		}

		int dialogWidth, dialogHeight;

		// Portrait uses 85% of the width and 75% of the height, so 1080x2340 gives 918x1755.
		// Otherwise it uses 70% and 90%, so 2340x1080 gives 1638x972. A square screen takes the
		// landscape branch.
		if (screenHeight > screenWidth) {
			Log.i(TAG, "dialog is draw portrait");
			dialogWidth = (int) (screenWidth * 0.85);
			dialogHeight = (int) (screenHeight * 0.75);
		} else {
			Log.i(TAG, "dialog is draw landscape");
			dialogHeight = (int) (screenHeight * 0.9);
			dialogWidth = (int) (screenWidth * 0.7);
		}

        Log.i(TAG, "terms dialog width:" + dialogWidth + " height:" + dialogHeight);

        Window dialogWindow = TermsDialog.this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = dialogWidth;
        params.height = dialogHeight;
        dialogWindow.setAttributes(params);

        super.show();
	}
}
