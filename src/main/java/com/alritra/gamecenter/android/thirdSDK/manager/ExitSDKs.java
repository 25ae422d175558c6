/*
 * Keeps exit callbacks by name and calls each one, in first-registration order, when exitGame
 * runs; a repeated name replaces its callback in place.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExit;

import java.util.LinkedHashMap;

public class ExitSDKs {
    private static ExitSDKs ins = new ExitSDKs();
    private LinkedHashMap<String, SDKExit> sdks = new LinkedHashMap<>();

    public static ExitSDKs get() {
        return ins;
    }

    public void regist(String name, SDKExit sdk) {
        sdks.put(name, sdk);
    }

    public void exitGame() {
        for (SDKExit sdk : sdks.values()) {
            sdk.exitGame();
        }
    }
}
