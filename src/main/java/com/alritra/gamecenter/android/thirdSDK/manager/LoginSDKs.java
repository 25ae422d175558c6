package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

import java.util.HashMap;

/**
 * Login SDKs by login type ("facebook").
 */
public class LoginSDKs {
    private static LoginSDKs ins = new LoginSDKs();
    private HashMap<String, SDKLogin> sdks = new HashMap<>();

    public static LoginSDKs get() {
        return ins;
    }

    public void regist(String name, SDKLogin sdk) {
        sdks.put(name, sdk);
    }

    /**
     * Null when no SDK is registered under that name.
     */
    public SDKLogin find(String name) {
        return sdks.get(name);
    }
}
