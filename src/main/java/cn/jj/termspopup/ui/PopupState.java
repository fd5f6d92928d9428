/*
 * Carries the host activity, config and typeface for the dialog tasks. getTermsStatus decides
 * which terms dialog is due from preference keys. It compares agreed version numbers with fetched
 * ones that VersionCheckTask stores, and also checks when a popup was last recorded.
 */
package cn.jj.termspopup.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;

import java.util.Properties;

public class PopupState {
	public Properties config = null;
	public Activity activity = null;
	public Typeface typeface;

	public PopupState() {
	}


	// 0: nothing to show, 1: not agreed yet, 2: protocol renewed, 3: privacy renewed, 4: both renewed
	public final int getTermsStatus(Context context){
		// Until "agreed" has been stored as true, status 1 wins regardless of any version data.
		if(!context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getBoolean("agreed", false)){
			return 1;
		}
		int protocolOldVer = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getInt("protocol_ver", 0);
		int protocolNewVer = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getInt("protocol_newver", 0);
		int privacyOldVer = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getInt("privacy_ver", 0);
		int privacyNewVer = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getInt("privacy_newver", 0);
		// Absent version keys default to 0 and so count as unchanged.
		if(protocolNewVer==protocolOldVer && privacyNewVer==privacyOldVer){
			return 0;
		}
		long lastPopupTime = context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE).getLong("popup_date", 0L);
		// popup_date is a millisecond timestamp. A renewal is suppressed while it falls on today's
		// date. Example: protocol_ver 3, protocol_newver 4, privacy pair equal, popup_date
		// yesterday gives status 2.
		if (DateUtils.isToday(lastPopupTime)) {
			return 0;
		}
		if(protocolNewVer!=protocolOldVer && privacyNewVer!=privacyOldVer){
			return 4;
		}
		if(protocolNewVer!=protocolOldVer){
			return 2;
		}
		return 3;
	}

}
