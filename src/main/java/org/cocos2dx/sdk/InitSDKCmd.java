package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class InitSDKCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            // A missing key throws here; the catch below swallows it and the settings stay.
            String server = map.get("server").toString();
            String clientId = map.get("clientId").toString();
            String gameId = map.get("gameId").toString();
            SDKDelegate.initSdk(server, clientId, gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
