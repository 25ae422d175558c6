package org.cocos2dx.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON message sent back to the game's script; cmd names the result.
 */
class JsonWrapper {
    private JSONObject json = new JSONObject();

    public void setCmd(SDKResponseCallback.SDKResponseType type) throws JSONException {
        json.put("cmd", type.name());
    }

    public void set(String key, Object value) throws JSONException {
        json.put(key, value);
    }

    public String getJsonStr() {
        return json.toString();
    }
}
