/*
 * Writes to Logcat under one tag: e always logs together with its throwable, and i is gated per
 * call.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

import com.alritra.alonesdk.internal.config.Configs;

public class SDKLog {
    private static final String TAG = "AloneSDK";

    /**
     * Logged only while the config's log is enabled.
     */
    public static void i(String msg) {
        if (Configs.pkg().isLogEnable()) {
            // String.valueOf turns a null message into "null", since Log rejects a null message.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
