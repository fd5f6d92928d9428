/*
 * Builds the partner-login JSON for a channel that extends TKMergedChannelYYB, filling it with
 * partner and product IDs read from the application meta-data. onCreate runs the parent's setup
 * first and then loads both IDs. getParamForPartnerLogin depends on that order: called before
 * onCreate, it sends 0 for both IDs.
 */
package cn.jj.channel.separate.merged;

import android.app.Activity;
import android.os.Bundle;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelYYBSPA extends TKMergedChannelYYB {
	private static final String TAG = "TK_MergedChannelYYBSPA";

	private Activity activity = null;
	private int productId = 0;
	private int partnerId = 0;
	int siteId = 0;

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		this.activity = activity;

		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		// The current field value (0) is the default, so a missing meta-data key leaves the ID at
		// 0.
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);

		LogUtils.logI(TAG, "onCreate....");
	}

	@Override
	public String getParamForPartnerLogin(int loginType, String openid,
			String accesstoken) {
		LogUtils.logI(TAG, "PartnerId:" + partnerId);
		LogUtils.logI(TAG, "productId:" + productId);

		JSONObject result = new JSONObject();
		int platFormId = 1;
		// Maps the login type to dwParam1: 1 gives 1, 2 gives 2 and 9 gives 3, and any other value
		// falls back to 1 (for example, 5 gives 1).
		switch (loginType) {
		case 1:
			platFormId = 1;
			break;
		case 2:
			platFormId = 2;
			break;
		case 9:
			platFormId = 3;
			break;
		default:
			platFormId = 1;
		}

		try {
			result.put("PartnerID", partnerId);
			result.put("PartnerUserID", openid);
			result.put("SessionID", accesstoken);
			result.put("ProductID", productId);
			result.put("Timestamp", "");
			result.put("MD5", "");
			result.put("OpenID", openid);
			result.put("Nickname", "");
			result.put("LoginName", "");
			result.put("Password", "");
			result.put("SMSCheckCode", "");
			result.put("SMSLongCode", "");
			result.put("SMSAccID", 0);
			result.put("dwParam1", platFormId);
			result.put("dwParam2", 0);
			result.put("strParam1", "");
			result.put("strParam2", "");
			// IsSPA is always true for this channel, whatever the login type.
			result.put("IsSPA", true);
		} catch (JSONException e) {
			// If a put fails, the object is still returned with only the keys added so far.
			e.printStackTrace();
		}
		return result.toString();
	}
}
