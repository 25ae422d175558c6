/*
 * Stand-in for the Pangle ads SDK's entry point.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    static final String TAG = "TTAdSdk";
    private static TTAdManager sManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        Log.i(TAG, "init appId=" + config.getAppId() + " appName=" + config.getAppName());
        sManager = new TTAdManager();
        return sManager;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
