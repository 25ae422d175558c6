/*
 * Parses the purchase JSON once in the constructor and keeps the raw text and signature beside
 * three fields read from it. Malformed JSON throws JSONException before any field is set, so no
 * half-built Purchase exists.
 */
package com.tormebex.googleplay.trivialdrive.util;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase, read from the billing service's purchase JSON and its signature. */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // optString returns an empty string rather than null for an absent key, so JSON without
        // productId still builds, with an empty sku.
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getToken() {
        return mToken;
    }

    /** The original purchase JSON. */
    public String toStringAll() {
        return mOriginalJson;
    }
}
