package com.alritra.gamecenter.android.thirdSDK;

/**
 * Callback that ExitSDKs.exitGame runs for each registered SDK.
 */
public interface SDKExit {
    void exitGame();
}
