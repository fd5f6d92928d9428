/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

/**
 * The SDK's own pages, opened for a result: the sign-in page (the player agrees, and the game is
 * authorised from then on) and checkout (the player leaves it unpaid: 60000, unless a test set
 * StandIn paid; a paid purchase stays owned until it is consumed). The HMS side's records (the
 * authorisation, the owned purchases) are kept in the app's preferences.
 */
public class BridgeActivity extends Activity {
    public static final String PREFS = "hms_standin";

    /** The HUAWEI ID account: made from the AGConnect app id and the game's package name. */
    public static AuthAccount account(Context context) {
        String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
        String key = Integer.toHexString((appId + "/" + context.getPackageName()).hashCode());
        return new AuthAccount("HW" + key, "hwc" + key + Long.toHexString(System.currentTimeMillis()));
    }

    /** The owned, not yet consumed purchases: [{"data":..,"sign":..,"token":..,"priceType":n}]. */
    public static JSONArray owned(Context context) {
        try {
            return new JSONArray(context.getSharedPreferences(PREFS, 0).getString("owned", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void setOwned(Context context, JSONArray owned) {
        context.getSharedPreferences(PREFS, 0).edit().putString("owned", owned.toString()).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if ("signIn".equals(getIntent().getStringExtra("request"))) {
                signIn();
            } else {
                checkout(getIntent());
            }
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void signIn() throws JSONException {
        getSharedPreferences(PREFS, 0).edit().putBoolean("signedIn", true).commit();
        AuthAccount account = account(this);
        JSONObject result = new JSONObject()
                .put("status", new JSONObject().put("statusCode", 0))
                .put("account", new JSONObject().put("displayName", account.getDisplayName())
                        .put("authorizationCode", account.getAuthorizationCode()));
        setResult(RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result.toString()));
    }

    private void checkout(Intent request) throws JSONException {
        if (!StandIn.paid()) {
            setResult(RESULT_CANCELED, new Intent().putExtra("returnCode", 60000));
            return;
        }
        long now = System.currentTimeMillis();
        String token = "hwpt" + Long.toHexString(now) + Integer.toHexString(String.valueOf(request.getStringExtra("developerPayload")).hashCode());
        int priceType = request.getIntExtra("priceType", 0);
        String data = new JSONObject()
                .put("orderId", "hw" + now)
                .put("packageName", getPackageName())
                .put("productId", request.getStringExtra("productId"))
                .put("priceType", priceType)
                .put("developerPayload", request.getStringExtra("developerPayload"))
                .put("purchaseToken", token)
                .put("purchaseTime", now)
                .put("purchaseState", 0)
                .toString();
        String sign = Integer.toHexString(data.hashCode());
        setOwned(this, owned(this).put(new JSONObject().put("data", data).put("sign", sign)
                .put("token", token).put("priceType", priceType)));
        setResult(RESULT_OK, new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", data).putExtra("inAppDataSignature", sign));
    }
}
