/*
 * Keeps destroy callbacks by name; onActivityDestroy calls each of them, in the order their names
 * were first registered.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

import java.util.LinkedHashMap;

public class DestroySDKs {
    private static DestroySDKs ins = new DestroySDKs();
    private LinkedHashMap<String, SDKDestroy> sdks = new LinkedHashMap<>();

    public static DestroySDKs get() {
        return ins;
    }

    public void regist(String name, SDKDestroy sdk) {
        // Registering a name again replaces its callback but keeps its place in the call order.
        sdks.put(name, sdk);
    }

    public void onActivityDestroy(Activity activity) {
        for (SDKDestroy sdk : sdks.values()) {
            sdk.onActivityDestroy(activity);
        }
    }
}
