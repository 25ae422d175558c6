package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPay;

import java.util.HashMap;

/**
 * Pay SDKs by charge type ("googleiab").
 */
public class PaySDKs {
    private static PaySDKs ins = new PaySDKs();
    private HashMap<String, SDKPay> sdks = new HashMap<>();

    public static PaySDKs get() {
        return ins;
    }

    public void regist(String name, SDKPay sdk) {
        sdks.put(name, sdk);
    }

    /**
     * Null when no SDK is registered under that name.
     */
    public SDKPay find(String name) {
        return sdks.get(name);
    }
}
