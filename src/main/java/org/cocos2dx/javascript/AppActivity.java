/*
 * Ties the engine's game activity to the SDK managers over its lifecycle. onCreate gives this
 * activity to the helpers as their context before they start, each result is wrapped in an
 * ActivityResult and handed to LifeSDKs, and onDestroy tells DestroySDKs before the engine's
 * teardown runs.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.alritra.gamecenter.android.thirdSDK.ActivityResult;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;

import org.cocos2dx.javascript.SDK.TTSDK;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk.SNSDelegate;

/**
 * The game's activity; getContext, inherited from the engine's activity, gives the running one.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameworkHelper.setContext(this);
        FrameworkHelper.init();
        SNSDelegate.getInstance().setContext(this);
        LifeSDKs.get().onActivityCreate(this);
        TTSDK.onCreate(this);
    }

    public static AppActivity getActivity() {
        // The cast succeeds only while the engine's current context is an AppActivity; any other
        // context throws ClassCastException.
        return (AppActivity) getContext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifeSDKs.get().onActivityResult(new ActivityResult(requestCode, resultCode, data));
    }

    @Override
    protected void onDestroy() {
        // The SDKs are told before the super call, while the activity has not yet been torn down.
        DestroySDKs.get().onActivityDestroy(this);
        super.onDestroy();
    }
}
