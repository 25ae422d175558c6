/*
 * Handles the login command by passing the map's loginType to SNSDelegate; a missing loginType
 * raises an exception that is caught and printed.
 */
package org.cocos2dx.sdk;

import java.util.Map;

import org.cocos2dx.util.Log;

class LoginCmd implements SDKCmd {

    @Override
    public void run(Map<String, Object> map) {
        try {
            Log.i(TAG, "run-map:" + map.get("cmd"));
            String loginType = map.get("loginType").toString();
            SNSDelegate.getInstance().Login(loginType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
