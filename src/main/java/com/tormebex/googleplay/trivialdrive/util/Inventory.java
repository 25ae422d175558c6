/*
 * Keeps a purchase map and a details map, both keyed by sku and filled through the package-private
 * fields; lookups return null for an sku that has no entry.
 */
package com.tormebex.googleplay.trivialdrive.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Owned purchases and product details, by sku, as queried from the billing service. */
public class Inventory {
    final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();
    final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();

    public List<Purchase> getAllPurchases() {
        // A new list on each call, so a caller can change it without touching the map; its order
        // is the HashMap's, with no defined sequence.
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }
}
