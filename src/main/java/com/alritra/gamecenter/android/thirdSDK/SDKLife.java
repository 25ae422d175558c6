/*
 * Lifecycle callbacks a third-party SDK implements. ThirdSDKManager calls onApplicationCreate, and
 * LifeSDKs sends onActivityCreate and onActivityResult to each registered SDK.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application and activity lifecycle events forwarded to a third-party SDK.
 */
public interface SDKLife {
    void onApplicationCreate(Application application);

    void onAttachBaseContext(Context base, Application application);

    void onActivityCreate(Activity activity);

    /**
     * The three activity-result arguments arrive packed in a single ActivityResult.
     */
    void onActivityResult(ActivityResult ac);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onConfigurationChanged(Configuration newConfig);
}
