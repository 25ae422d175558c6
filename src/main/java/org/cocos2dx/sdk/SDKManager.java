/*
 * Routes a JSON command from the script side to a registered SDKCmd. callSDKFunction parses the
 * string with Gson, reads its cmd value and runs the matching handler with the whole map. init
 * must be called before any command can match, since the table starts empty.
 */
package org.cocos2dx.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.util.Log;

public class SDKManager {

    static final String TAG = "SDKManager";
    private static Map<String, SDKCmd> sdkCmds_;
    private static Gson gson ;

    static {
        sdkCmds_ = new HashMap<>();
        gson = new Gson();
    }

    public static void init() {
        sdkCmds_.put("initSdk", new InitSDKCmd());
        sdkCmds_.put("login", new LoginCmd());
        sdkCmds_.put("bindAccount", new BindThirdSdkCmd());
        sdkCmds_.put("charge", new PayCmd());
    }

    public static Map<String, Object> jsonToHashMap(String  dataStr) {
        Map<String, Object> ret = new HashMap<>();
        try {
            // Any parse error leaves the empty map, and a null result from Gson is returned as is;
            // callSDKFunction treats both as no data.
            ret = gson.fromJson(dataStr, new TypeToken<Map<String, Object>>() {}.getType());
        }catch (Exception e){
        }

        return ret;
    }

    public static void callSDKFunction(String dataStr) {
        Map<String, Object> map = jsonToHashMap(dataStr);
        if (map == null || map.isEmpty()) {
            Log.e(TAG, "callJavaFunction-dataStr:NULL");
            return;
        }
        if (!map.containsKey("cmd")) {
            Log.e(TAG, "callJavaFunction-dataStr:have not cmd key");
            return;
        }
        // Gson reads a JSON string value as a String, so only a string cmd such as "login" can
        // match a registered key.
        SDKCmd cmd = sdkCmds_.get(map.get("cmd"));
        if (cmd == null) {
            Log.Alert(TAG, "sdkCmds_:have not the cmd key:" + map.get("cmd"));
            return;
        }
        cmd.run(map);
    }
}
