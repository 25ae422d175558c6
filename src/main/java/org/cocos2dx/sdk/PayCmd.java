package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class PayCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            // A missing key throws here; the catch below swallows it and no charge starts.
            PayDelegate.getInstance().pay(map.get("orderId").toString(), map.get("userId").toString(),
                    map.get("serverId").toString(), map.get("goodsId").toString(),
                    map.get("currencyAmount").toString(), map.get("clientId").toString(),
                    map.get("appId").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
