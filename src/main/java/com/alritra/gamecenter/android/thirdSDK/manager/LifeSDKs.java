/*
 * Sends activity events to the registered lifecycle SDKs in registration order, keyed by each
 * SDK's runtime class name.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;

import com.alritra.gamecenter.android.thirdSDK.ActivityResult;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;

import java.util.LinkedHashMap;

/**
 * Lifecycle SDKs, one of each class: a new application's SDK takes its class's place.
 */
public class LifeSDKs {
    private static LifeSDKs ins = new LifeSDKs();
    private LinkedHashMap<String, SDKLife> sdks = new LinkedHashMap<>();

    public static LifeSDKs get() {
        return ins;
    }

    public void regist(SDKLife sdk) {
        // LinkedHashMap.put on a class name already present swaps the instance but keeps its first
        // position, so the call order stays the order in which classes first registered.
        sdks.put(sdk.getClass().getName(), sdk);
    }

    public void onActivityCreate(Activity activity) {
        for (SDKLife sdk : sdks.values()) {
            sdk.onActivityCreate(activity);
        }
    }

    /**
     * Each SDK gets every result, whatever its requestCode.
     */
    public void onActivityResult(ActivityResult ac) {
        for (SDKLife sdk : sdks.values()) {
            sdk.onActivityResult(ac);
        }
    }
}
