/*
 * Stand-in for the HONOR game center joint-operation SDK and HONOR IAP (com.hihonor, a vendor
 * sign-in and billing service that no registry serves): only what TKOnlineChannelHonor calls.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

/**
 * Init signs the player in: the account is made from the app id, the cp id and the game's package
 * name (no app id: init fails, 10001). Every answer comes later on the main looper. Pay answers
 * "user cancel" (80001) unless a test called StandIn.setPaidForTest(true); a paid purchase stays
 * owned until it is consumed, and buying a product that is still owned fails with 10406. The exit
 * dialog is confirmed (1). The owned purchases are kept in the app's preferences.
 */
public class GCJointSdk {
    private static final String PREFS = "honor_standin";
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void init(AppParams params, final APICallback callback) {
        if (params.appId == null || params.appId.isEmpty()) {
            StandIn.later(() -> callback.onFailure(10001, "appId is empty"));
            return;
        }
        String key = Integer.toHexString((params.appId + "/" + params.cpId + "/" + application.getPackageName()).hashCode());
        final JSONObject account = new JSONObject();
        try {
            account.put("token", "hnt" + key + Long.toHexString(System.currentTimeMillis()));
            account.put("openid", "hno" + key);
            account.put("unionId", "hnu" + key);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        StandIn.later(() -> callback.onSuccess(account.toString()));
    }

    public static void reportUserGameInfoData(UserGameInfoParam param, final APICallback callback) {
        StandIn.later(() -> callback.onSuccess(""));
    }

    public static void exit(Activity activity, final ExitCallback callback) {
        StandIn.later(() -> callback.onExit(1));
    }

    public static void launchPayFlow(Activity activity, ProductOrderIntentReq req, final IapClient.QuickPayCallback callback) {
        if (!StandIn.paid()) {
            StandIn.later(() -> callback.onFail(new ApiException(80001, "user cancel")));
            return;
        }
        JSONArray owned = owned();
        for (int i = 0; i < owned.length(); i++) {
            if (owned.optJSONObject(i).optString("productId").equals(req.getProductId())) {
                StandIn.later(() -> callback.onFail(new ApiException(10406, "product owned, not consumed")));
                return;
            }
        }
        try {
            String token = "hnpt" + Long.toHexString(System.currentTimeMillis()) + owned.length();
            String data = new JSONObject().put("productId", req.getProductId()).put("productType", req.getProductType())
                    .put("bizOrderNo", req.getBizOrderNo()).put("developerPayload", req.getDeveloperPayload())
                    .put("purchaseToken", token).put("purchaseState", 0).toString();
            owned.put(new JSONObject().put("data", data).put("sign", Integer.toHexString(data.hashCode()))
                    .put("token", token).put("productId", req.getProductId()).put("productType", req.getProductType()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().putString("owned", owned.toString()).commit();
        StandIn.later(() -> callback.onSuccess(new PurchaseResultInfo(), new PurchaseProductInfo()));
    }

    public static Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        JSONArray owned = owned();
        List<String> purchases = new ArrayList<String>();
        List<String> signs = new ArrayList<String>();
        for (int i = 0; i < owned.length(); i++) {
            if (owned.optJSONObject(i).optInt("productType") == req.getProductType()) {
                purchases.add(owned.optJSONObject(i).optString("data"));
                signs.add(owned.optJSONObject(i).optString("sign"));
            }
        }
        return Task.ofResult(new OwnedPurchasesResult(purchases, signs));
    }

    public static Task<ConsumeResult> consumeProduct(ConsumeReq req) {
        JSONArray owned = owned();
        JSONArray left = new JSONArray();
        JSONObject consumed = null;
        for (int i = 0; i < owned.length(); i++) {
            if (consumed == null && owned.optJSONObject(i).optString("token").equals(req.getPurchaseToken())) {
                consumed = owned.optJSONObject(i);
            } else {
                left.put(owned.optJSONObject(i));
            }
        }
        if (consumed == null) {
            return Task.ofException(new ApiException(10407, "purchase not owned"));
        }
        prefs().edit().putString("owned", left.toString()).commit();
        return Task.ofResult(new ConsumeResult(consumed.optString("data"), consumed.optString("sign")));
    }

    private static JSONArray owned() {
        try {
            return new JSONArray(prefs().getString("owned", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, 0);
    }
}
