/*
 * Process-wide entry point run from the Application. onApplicationCreate keeps the application as
 * the shared Context and passes it on to each built-in SDK.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Application;
import android.content.Context;

import com.alritra.gamecenter.android.thirdSDK.FacebookSDK;
import com.alritra.gamecenter.android.thirdSDK.GooglePlaySDK;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;

/**
 * Creates the third-party SDKs at application start; each registers itself in the managers.
 */
public class ThirdSDKManager {
    private static ThirdSDKManager ins = new ThirdSDKManager();
    private Context context;

    public static ThirdSDKManager get() {
        return ins;
    }

    public void onApplicationCreate(Application application) {
        context = application;
        // These are created and started in this order; each call to onApplicationCreate builds new
        // instances.
        SDKLife[] sdks = {new FacebookSDK(), new GooglePlaySDK()};
        for (SDKLife sdk : sdks) {
            sdk.onApplicationCreate(application);
        }
    }

    /**
     * Null until onApplicationCreate has run.
     */
    public Context getContext() {
        return context;
    }
}
