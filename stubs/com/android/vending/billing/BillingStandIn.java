/*
 * Stand-in for Google Play's in-app billing service (the Play Store's billing v3 binder), answering in-process
 * and unpaid: billing is supported, there are no product details, and a buy intent opens a purchase screen that
 * nothing pays. Only a test's own call of payPending() records a purchase as paid and owned. The store is one
 * per process, so the game server stand-in in the same JVM checks purchases with holdsPaid().
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BillingStandIn extends IInAppBillingService.Stub {
    private static final String TAG = "BillingStandIn";
    private static final int OK = 0;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    /** Owned purchases by token: {sku, purchase JSON, signature}. */
    private static final Map<String, String[]> OWNED = new LinkedHashMap<String, String[]>();
    /** The last buy intent's {packageName, sku, developerPayload}, until paid. */
    private static String[] pending;

    private final Context context;

    public BillingStandIn(Context context) {
        this.context = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle b = response(OK);
        b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return b;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        synchronized (OWNED) {
            for (String[] p : OWNED.values()) {
                if (p[0].equals(sku)) {
                    return response(ITEM_ALREADY_OWNED);
                }
            }
            pending = new String[] {packageName, sku, developerPayload};
        }
        Log.i(TAG, "purchase screen for " + sku + ", payload " + developerPayload);
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle b = response(OK);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return b;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        synchronized (OWNED) {
            for (String[] p : OWNED.values()) {
                skus.add(p[0]);
                data.add(p[1]);
                signatures.add(p[2]);
            }
        }
        Bundle b = response(OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (OWNED) {
            return OWNED.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
        }
    }

    /**
     * For a test's own call only: pays the last buy intent, records the purchase as owned and returns the
     * purchase screen's RESULT_OK data.
     */
    public static Intent payPending() {
        String json;
        String signature;
        synchronized (OWNED) {
            if (pending == null) {
                throw new IllegalStateException("no purchase screen is open");
            }
            String token = UUID.randomUUID().toString();
            try {
                json = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("packageName", pending[0])
                        .put("productId", pending[1])
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("developerPayload", pending[2])
                        .put("purchaseToken", token)
                        .toString();
                signature = Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                        .digest(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (JSONException | NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            OWNED.put(token, new String[] {pending[1], json, signature});
            pending = null;
        }
        Log.i(TAG, "paid " + json);
        return new Intent()
                .putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    /** True when this exact purchase JSON was recorded as paid and is still owned. */
    public static boolean holdsPaid(String purchaseData) {
        synchronized (OWNED) {
            for (String[] p : OWNED.values()) {
                if (p[1].equals(purchaseData)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }
}
