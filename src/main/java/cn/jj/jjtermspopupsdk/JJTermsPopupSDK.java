/*
 * Keeps one lazily created instance whose public entry points show a terms-consent popup, report
 * the consent status and record that the user agreed. All of them share one PopupState, which
 * caches the loaded ini config, the custom typeface and the current activity across calls.
 * tryShowTermsPopup and openTermsCheckPage load and check the config on first use, then post
 * dialog tasks to the UI thread. The one exception is status 0, where tryShowTermsPopup starts a
 * background version check instead. setUserAgreeTerms writes the agreed flag and the time of
 * agreement to private SharedPreferences.
 */
package cn.jj.jjtermspopupsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import cn.jj.termspopup.ui.PopupCallbackManager;
import cn.jj.termspopup.ui.PopupState;
import cn.jj.termspopup.ui.ShowTermsDialogTask;
import cn.jj.termspopup.ui.ShowTermsDialogWeakTask;
import cn.jj.termspopup.ui.ShowTermsTypeDialogTask;
import cn.jj.termspopup.ui.HttpVersionFetcher;
import cn.jj.termspopup.ui.VersionCheckTask;
import cn.jj.terms.util.IniPropertiesReader;
import cn.jj.terms.util.ToastUtil;

import java.lang.ref.WeakReference;

public class JJTermsPopupSDK {

	/**
	 * Assigned by getInstance on its first call.
	 */
	public static JJTermsPopupSDK instance;
	    
    /**
     * Synchronized, so two threads calling this at the same time cannot each create an instance.
     */
    public static synchronized JJTermsPopupSDK getInstance() {
    	if (null == instance) {
    		instance = new JJTermsPopupSDK();
    		Log.e("JJTermsPopupSDK", "JJTermsPopupSDK version 1.7");
    	}
        return instance;
    }
    
    /**
     * Shared by every entry point, so config, typeface and activity set in one call are still
     * there for the next one.
     */
    public PopupState impl = new PopupState();

	/**
     * @param activity 
     * @param listener
     * @return 0 开始检查协议版本
     * @return 1 未同意协议，弹出协议弹窗
     * @return 2 按协议状态弹窗
     * @return -1，参数错误
     * @return -2，jjtermspopup.ini参数错误
     */
    public int tryShowTermsPopup(Activity activity, ITermsPopupEventListener listener) {
    	PopupState state = impl;
    	Log.i("JJTermsPopupSDK.SDKImpl", "tryShowTermsPopup...");
    	// Starts at 1 so the unagreed path (status 1) returns 1 without assigning it.
    	int result = 1;
    	if (activity != null && listener != null) {
    		// The config is loaded only once. A config that fails checkParams stays cached and is
    		// checked again on later calls; it is not reloaded.
    		if (state.config == null) {
    			state.config = IniPropertiesReader.loadConfig(activity);
    		}
    		if (!IniPropertiesReader.checkParams(state.config)) {
    			Log.e("JJTermsPopupSDK.SDKImpl", "jjtermspopup.ini params error!");
    			ToastUtil.showToast(activity, "错误！请检查jjtermspopup.ini参数");
    			result = -2;
    		} else {
    			try {
    				// The typeface is loaded once and reused. If the font asset is missing, the
    				// exception leaves it null, so the next call tries again.
    				if (state.typeface == null) {
    					state.typeface = Typeface.createFromAsset(activity.getAssets(),
    							"fonts/" + state.config.get("custom_font_name"));
    				}
    			} catch (Exception e) {
    				Log.e("JJTermsPopupSDK.SDKImpl", "can not find TTF file.");
    				state.typeface = null;
    			}
    			// Both URLs default to empty and are used only by the version check below.
    			String protocolUrl = IniPropertiesReader.getPropertyOrDefault(state.config, "protocol_url", "");
    			String privacyUrl = IniPropertiesReader.getPropertyOrDefault(state.config, "privacy_url", "");
    			// The activity is stored before the status lookup, because the fetcher and dialog
    			// tasks read it from the state.
    			state.activity = activity;
    			int status = state.getTermsStatus(activity);
    			Log.i("JJTermsPopupSDK.SDKImpl", "terms status:" + status);
    			if (status == 0) {
    				Activity current = state.activity;
    				// The fetcher is built once with the first activity seen, and later calls
    				// reuse it with that activity.
    				if (HttpVersionFetcher.instance == null) {
    					HttpVersionFetcher.instance = new HttpVersionFetcher(current);
    				}
    				HttpVersionFetcher checker = HttpVersionFetcher.instance;
    				// Starts a new thread on every call and returns 0 at once without waiting. The
    				// listener is not registered on this path.
    				new Thread(new VersionCheckTask(checker, protocolUrl, privacyUrl)).start();
    				result = 0;
    			} else {
    				// The listener is stored on the callback manager before the dialog task is
    				// posted.
    				PopupCallbackManager.getInstance().listener = listener;
    				if (1 == status) {
    					Log.i("JJTermsPopupSDK.SDKImpl", "Code_Unagreed...");
    					state.activity.runOnUiThread(new ShowTermsDialogTask(state));
    				} else {
    					// Any other status, for example 3, shows the typed dialog for that status
    					// and returns 2.
    					state.activity.runOnUiThread(new ShowTermsTypeDialogTask(state, status));
    					result = 2;
    				}
    			}
    		}
    	} else {
    		Log.e("JJTermsPopupSDK.SDKImpl", "param error, activity or listener is null!");
    		result = -1;
    	}
    	return result;
    }
	
	/**
	 * 检查服务协议状态
	 * @param context
	 * @return
	 * -1 参数错误
	 * 其他 协议状态，状态值不小于2时返回2
	 */
    public int checkTermsStatus(Context context) {
    	PopupState state = impl;
    	int status = 2;
    	if (context == null) {
    		Log.e("JJTermsPopupSDK.SDKImpl", "param error, context is null");
    		status = -1;
    	} else {
    		int termsStatus = state.getTermsStatus(context);
    		Log.i("JJTermsPopupSDK.SDKImpl", "terms status:" + termsStatus);
    		// Statuses below 2 are returned unchanged, and anything from 2 up collapses to 2. For
    		// example, 5 gives 2 and 1 gives 1.
    		if (termsStatus < 2) {
    			status = termsStatus;
    		}
    	}
    	return status;
	}
    
    /**
     * 打开TermsCheckPage，进入服务协议确认弹窗
     * @param activity	当前Activity
     * @return 0 参数成功，正常弹出弹窗
     * @return -1，参数错误
     * @return -2，jjtermspopup.ini参数错误
     */
    public int openTermsCheckPage(Activity activity) {
    	PopupState state = impl;
    	int result;
    	if (activity == null) {
    		result = -1;
    	} else {
    		// Does the same config and typeface setup as tryShowTermsPopup, but skips the status
    		// check and needs no listener.
    		if (state.config == null) {
    			state.config = IniPropertiesReader.loadConfig(activity);
    		}
    		if (!IniPropertiesReader.checkParams(state.config)) {
    			Log.e("JJTermsPopupSDK.SDKImpl", "jjtermspopup.ini params error!");
    			ToastUtil.showToast(activity, "错误！请检查jjtermspopup.ini参数");
    			result = -2;
    		} else {
    			try {
    				if (state.typeface == null) {
    					state.typeface = Typeface.createFromAsset(activity.getAssets(),
    							"fonts/" + state.config.get("custom_font_name"));
    				}
    			} catch (Exception e) {
    				Log.e("JJTermsPopupSDK.SDKImpl", "can not find TTF file.");
    				state.typeface = null;
    			}
    			// The activity is handed over only as a weak reference, so the posted task does
    			// not itself keep it alive.
    			WeakReference<Activity> reference = new WeakReference<>(activity);
    			activity.runOnUiThread(new ShowTermsDialogWeakTask(state, reference));
    			result = 0;
    		}
    	}
    	return result;
    }
    
    /**
     * 记录用户同意协议及同意时间（已同意时不再记录）
     * @param context
     * @return 0 参数成功，正常处理
     * @return -1，参数错误
     */
    public int setUserAgreeTerms(Context context) {
    	int result = 0;
    	if (context == null) {
    		result = -1;
    	} else if (!context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getBoolean("agreed", false)) {
    		context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
    		long currentTimeMillis = System.currentTimeMillis();
    		context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).edit().putLong("popup_date", currentTimeMillis)
    				.commit();
    	}
		return result;
    }

    /**
     * 退出游戏
     * @param activity (必传)
     */
    public void exitApplication(Activity activity) {
    	if (activity == null) {
    		Log.e("JJTermsPopupSDK.SDKImpl", "param error, activity is null");
    	} else {
    		// Finishes this activity and those below it with the same affinity, then kills the
    		// process.
    		activity.finishAffinity();
    		android.os.Process.killProcess(android.os.Process.myPid());
    	}
    }
}
