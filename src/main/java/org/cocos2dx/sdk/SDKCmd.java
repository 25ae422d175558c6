package org.cocos2dx.sdk;

import java.util.Map;

/**
 * One command of the game's script, run with the request's JSON as a map.
 */
interface SDKCmd {
    String TAG = "SDKCmd";

    void run(Map<String, Object> map);
}
