/*
 * Adapts a Facebook helper object to the login, lifecycle, exit and destroy interfaces so the
 * shared SDK managers can drive it. onApplicationCreate builds the helper and registers this
 * instance with four managers, all but the lifecycle one under the key "facebook". Every later
 * callback forwards to that helper, so onApplicationCreate must run before any of them or the
 * field is still null. Identity and token requests return the helper's Observables as they are.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.third.Facebook;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;

import java.util.HashMap;

import rx.Observable;

public class FacebookSDK implements SDKLogin, SDKLife, SDKExit, SDKDestroy {
    private Facebook facebook;

    @Override
    public void onApplicationCreate(Application application) {
        facebook = new Facebook();
        // The key "facebook" is the name under which the login, exit and destroy managers hold
        // this instance.
        LoginSDKs.get().regist("facebook", this);
        LifeSDKs.get().regist(this);
        ExitSDKs.get().regist("facebook", this);
        DestroySDKs.get().regist("facebook", this);
    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onActivityCreate(Activity activity) {
        facebook.onActivityCreate(activity);
    }

    @Override
    public void onActivityResult(ActivityResult ac) {
        // A null result is dropped here instead of reaching the helper.
        if (ac != null) {
            facebook.onActivityResult(ac.requestCode, ac.resultCode, ac.data);
        }
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public Observable<IdentityInfo> getIdentity(String sdkName, HashMap<String, String> extraInfo) {
        return facebook.getIdentity(sdkName, extraInfo);
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo identity, HashMap<String, String> extraInfo) {
        return facebook.getToken(identity, extraInfo);
    }

    @Override
    public void logoutAccount() {
        facebook.logoutAccount();
    }

    @Override
    public void exitGame() {
    }

    @Override
    public void onActivityDestroy(Activity pActivity) {
        // The helper is told to clean up, but the field keeps its reference.
        facebook.onDestroy();
    }
}
