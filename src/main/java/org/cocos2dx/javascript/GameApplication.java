/*
 * Keeps the process's Application in a static field and starts each SDK once per process, in the
 * order onCreate lists them.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.facebook.FacebookSdk;

import org.cocos2dx.javascript.SDK.AppsFlayerSDK;
import org.cocos2dx.javascript.SDK.TTSDK;

public class GameApplication extends Application {
    public static GameApplication Instance;

    /**
     * AppsFlayerSDK needs FacebookSdk's context, and TTSDK.init must precede TTSDK.onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK starts, so code run during their init can reach it; it stays null
        // until this line runs.
        Instance = this;
        FacebookSdk.sdkInitialize(this);
        AloneSdk.init(this);
        ThirdSDKManager.get().onApplicationCreate(this);
        TTSDK.init(this);
        AppsFlayerSDK.init(this);
    }
}
