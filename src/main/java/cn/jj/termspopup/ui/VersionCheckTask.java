/*
 * Fetches the latest protocol and privacy versions and stores them in shared preferences, where
 * PopupState.getTermsStatus compares them. Each URL is handled in its own try block, so a failed
 * fetch or bad number for one does not stop the other. The fetches do blocking network I/O, and
 * Android rejects that on the main thread.
 */
package cn.jj.termspopup.ui;

import android.content.Context;
import android.util.Log;

import cn.jj.terms.util.PrefsUtil;

import java.util.HashMap;

public class VersionCheckTask implements Runnable {
	@Override
	public void run() {
		try {
			HashMap<String, String> protocolInfo = new HashMap<String, String>();
			if (HttpVersionFetcher.fetchVersionInfo(this.fetcher, protocolUrl, protocolInfo)) {
				protocolInfo.toString();
				// A non-numeric version makes parseInt throw NumberFormatException. It is caught
				// below, and the preferences stay unchanged.
				int latestProtocolVersion = Integer.parseInt(protocolInfo.get("version"));

				boolean hasProtocolVersion = this.fetcher.context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE)
            .contains("protocol_ver");
				// On the first fetch no protocol_ver exists, so both keys get the same number and
				// no renewal is flagged. Later, a different number updates only protocol_newver
				// and the tip, and protocol_ver keeps its value. Example: stored 3, server 4 gives
				// newver 4 and a protocol renewal status.
				if (hasProtocolVersion) {
					if (latestProtocolVersion != PrefsUtil.getPrefInt(this.fetcher.context, "protocol_ver", 0)) {
						PrefsUtil.setPrefInt(this.fetcher.context, "protocol_newver", latestProtocolVersion);
						PrefsUtil.setPrefString(this.fetcher.context, "protocol_tip", protocolInfo.get("tip"));
					}
					PrefsUtil.getPrefInt(this.fetcher.context, "protocol_newver", 0);
				} else {
					PrefsUtil.setPrefInt(this.fetcher.context, "protocol_ver", latestProtocolVersion);
					PrefsUtil.setPrefInt(this.fetcher.context, "protocol_newver", latestProtocolVersion);
				}
			} else {
				Log.e("JJTermsPopupSDK.SDKImpl", "request protocolUrl failed, url:" + protocolUrl);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			HashMap<String, String> privacyInfo = new HashMap<String, String>();
			// Same rules as the protocol block, applied to the privacy keys and privacyUrl.
			if (HttpVersionFetcher.fetchVersionInfo(this.fetcher, privacyUrl, privacyInfo)) {
				privacyInfo.toString();
				int latestPrivacyVersion = Integer.parseInt(privacyInfo.get("version"));

				boolean hasPrivacyVersion = this.fetcher.context.getSharedPreferences("cn.jj.termspopup.config", Context.MODE_PRIVATE)
            .contains("privacy_ver");
				if (hasPrivacyVersion) {
					if (latestPrivacyVersion != PrefsUtil.getPrefInt(this.fetcher.context, "privacy_ver", 0)) {
						PrefsUtil.setPrefInt(this.fetcher.context, "privacy_newver", latestPrivacyVersion);
						PrefsUtil.setPrefString(this.fetcher.context, "privacy_tip", privacyInfo.get("tip"));
					}
					PrefsUtil.getPrefInt(this.fetcher.context, "privacy_newver", 0);
				} else {
					// Seeding both keys with the same value makes the first result count as
					// already agreed.
					PrefsUtil.setPrefInt(this.fetcher.context, "privacy_ver", latestPrivacyVersion);
					PrefsUtil.setPrefInt(this.fetcher.context, "privacy_newver", latestPrivacyVersion);
				}
			} else {
				Log.e("JJTermsPopupSDK.SDKImpl", "request privacyUrl failed, url:" + privacyUrl);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}


	public VersionCheckTask(HttpVersionFetcher fetcher, String protocolUrl, String privacyUrl) {
		this.fetcher = fetcher;
		this.protocolUrl = protocolUrl;
		this.privacyUrl = privacyUrl;
	}

    public final HttpVersionFetcher fetcher;
    public final String protocolUrl;
    public final String privacyUrl;
}
