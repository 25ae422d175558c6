/*
 * Stand-in for the AppsFlyer SDK: logs the start of tracking and each tracked event under tag
 * "AppsFlyer" instead of sending them.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib sInstance;

    private String devKey;
    private String outOfStore;
    private String imei;
    private String androidId;

    public static AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    /**
     * The listener and context are dropped, so this stub never calls the conversion listener,
     * while the real SDK delivers conversion data to it.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void setOutOfStore(String channel) {
        outOfStore = channel;
    }

    public void setDebugLog(boolean debug) {
    }

    public void setImeiData(String imei) {
        this.imei = imei;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking devKey=" + devKey + " outOfStore=" + outOfStore
                + " imei=" + imei + " androidId=" + androidId);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
