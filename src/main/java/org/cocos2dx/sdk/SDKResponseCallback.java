/*
 * Sends SDK results back to the script side. onCallJSFunction posts to the GL thread of the
 * Cocos2dxActivity given to init. There it encodes the JSON string's bytes, in the default
 * charset, as Base64 and hands the result to FrameworkHelper.
 */
package org.cocos2dx.sdk;

import android.content.Context;

import org.cocos2dx.javascript.FrameworkHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.util.StringUtil;

public class SDKResponseCallback {
    /**
     * Result kinds that each reply passes to setCmd, grouped by the request they answer.
     */
    public enum SDKResponseType {
        //login
        login_success,
        login_failed,
        login_cancel,
        //bindAccount
        bind_account_success,
        bind_account_fail,
        bind_account_cancel,
        //charge
        charge_success,
        charge_fail,
        charge_cancel
    }

    private static Context context_;

    public static void init(Context context) {
        context_ = context;
    }

    public static void onCallJSFunction(final String dataStr) {
        Cocos2dxActivity activity = (Cocos2dxActivity) context_;
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FrameworkHelper.onSDKCallJSFunction(StringUtil.base64String(dataStr.getBytes()));
            }
        });
    }
}
