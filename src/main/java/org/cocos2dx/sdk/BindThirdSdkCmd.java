/*
 * Handles the bindAccount command: reads bindType and userId from the parsed command map and
 * passes them to SNSDelegate. A missing key throws inside the try and is only printed.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class BindThirdSdkCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String bindType = map.get("bindType").toString();
            String userId = map.get("userId").toString();
            SNSDelegate.getInstance().bindThirdSdk(userId, bindType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
