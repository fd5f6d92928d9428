/*
 * Stand-in for the HUAWEI HMS Core / AppGallery Connect game SDK (a vendor sign-in and billing
 * service that no registry serves): only what TKMergedChannelHuaWei calls.
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Checkout is BridgeActivity; owned purchases are those it recorded and nobody consumed yet. */
public class IapClient {
    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.ofResult(new IsEnvReadyResult("CN"));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent checkout = new Intent(activity, BridgeActivity.class).putExtra("request", "pay")
                .putExtra("productId", req.getProductId()).putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.ofResult(new PurchaseIntentResult(new Status(0, checkout)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", 1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        JSONArray owned = BridgeActivity.owned(activity);
        List<String> data = new ArrayList<String>();
        List<String> signs = new ArrayList<String>();
        for (int i = 0; i < owned.length(); i++) {
            JSONObject purchase = owned.optJSONObject(i);
            if (req.getPriceType() == purchase.optInt("priceType")) {
                data.add(purchase.optString("data"));
                signs.add(purchase.optString("sign"));
            }
        }
        return Task.ofResult(new OwnedPurchasesResult(data, signs));
    }

    /** Consumes the owned purchase with the token; fails (code 1) when none is owned. */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        JSONArray owned = BridgeActivity.owned(activity);
        JSONArray left = new JSONArray();
        String consumed = null;
        for (int i = 0; i < owned.length(); i++) {
            JSONObject purchase = owned.optJSONObject(i);
            if (consumed == null && purchase.optString("token").equals(req.getPurchaseToken())) {
                consumed = purchase.optString("data");
            } else {
                left.put(owned.optJSONObject(i));
            }
        }
        if (consumed == null) {
            return Task.ofException(new IapApiException(new Status(1)));
        }
        BridgeActivity.setOwned(activity, left);
        return Task.ofResult(new ConsumeOwnedPurchaseResult(consumed));
    }
}
