/*
 * Parses product JSON into sku, price and currency code, and keeps the raw text for toString.
 */
package com.tormebex.googleplay.trivialdrive.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details, read from the billing service's JSON. */
public class SkuDetails {
    private final String mJson;
    private final String mSku;
    private final String mPrice;
    private final String mPriceCurrencyCode;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mJson = json;
        // An absent key yields an empty string through optString; only text that is not a JSON
        // object throws.
        mSku = o.optString("productId");
        mPrice = o.optString("price");
        mPriceCurrencyCode = o.optString("price_currency_code");
    }

    /**
     * Package-private, unlike the other getters, so only code in this package can read the sku.
     */
    String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
