/*
 * Holds the Android context for the SDK bridge and applies the app id, client id and server to the
 * AloneSdk configs. init must run first with a Cocos2dxActivity, because initSdk casts the stored
 * context to post its work on the UI thread; any exception there is only printed.
 */
package org.cocos2dx.sdk;

import android.content.Context;

import com.alritra.alonesdk.AloneSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKDelegate {
    static final String TAG = "SDKDelegate";
    private static Context context_;

    public static void init(Context context) {
        context_ = context;
    }

    public static Context getContext() {
        return context_;
    }

    public static void initSdk(final String server, final String clientId, final String gameId) {
        final Cocos2dxActivity activity_ = (Cocos2dxActivity) context_;
        activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AloneSdk.getConfigs().setAppId(gameId);
                    AloneSdk.getConfigs().setClientId(clientId);
                    AloneSdk.getConfigs().setServer(server);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
