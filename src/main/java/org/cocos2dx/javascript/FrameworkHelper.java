/*
 * Keeps one context and relays SDK calls between the script side and SDKManager. setContext must
 * run before init, because init hands the stored context to SDKDelegate and SDKResponseCallback,
 * and callSDKFunction casts it to Cocos2dxActivity to reach the UI thread. Responses go back
 * through onSDKCallJSFunction, which wraps them in a call to
 * sdkMediaInterface.onSDKFunctionResponseBack.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.sdk.SDKDelegate;
import org.cocos2dx.sdk.SDKManager;
import org.cocos2dx.sdk.SDKResponseCallback;
import org.cocos2dx.util.Log;

@SuppressLint("NewApi")
public class FrameworkHelper {
    private static Context context_;
    private static String TAG = "FrameworkHelper";

    public static void setContext(Context pContext) {
        context_ = pContext;
    }

    public static Context getContext() {
        return context_;
    }

    public static void init() {
        SDKManager.init();
        SDKDelegate.init(getContext());
        SDKResponseCallback.init(getContext());
    }

    /**
     * dataStr reaches SDKManager unchanged on the UI thread; the cast fails with
     * ClassCastException if the stored context is not a Cocos2dxActivity.
     */
    public static void callSDKFunction(final String dataStr) {
        ((Cocos2dxActivity) context_).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.callSDKFunction(dataStr);
            }
        });
    }

    public static void onSDKCallJSFunction(String response) {
        // Backslashes and double quotes in response are escaped so it stays one string literal; it is
        // evaluated on the calling thread.
        String evalStr = "sdkMediaInterface.onSDKFunctionResponseBack(\"" + response.replace("\\", "\\\\").replace("\"", "\\\"") + "\");";
        Log.d("onSDKCallJSFunction : sdkMediaInterface.onSDKFunctionResponseBack==>", evalStr);
        Cocos2dxJavascriptJavaBridge.evalString(evalStr);
    }

}
