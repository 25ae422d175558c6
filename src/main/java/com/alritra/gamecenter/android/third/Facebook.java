/*
 * Wraps Facebook login so it yields an IdentityInfo carrying the Facebook user id and token for
 * the SDK's own token exchange. onActivityCreate must run first: it stores the activity, creates
 * the CallbackManager, logs the app's signing key hashes and registers the login callback.
 * getIdentity returns an Observable whose subscription records the type, extras and subscriber in
 * fields that the callback later reads, then either emits a cached session or starts a Facebook
 * login. The session is cached in SharedPreferences, and logoutAccount and onDestroy clear it.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class Facebook {

    /**
     * Stays null until onActivityCreate, which is why onActivityResult checks it before
     * forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * Each getIdentity subscription overwrites these three fields, so a login result goes only to
     * the latest subscriber.
     */
    private String loginType;
    private HashMap<String, String> loginExtras;
    private Subscriber<? super IdentityInfo> loginSub;
    /**
     * Used by getIdentity and logoutAccount, so both depend on onActivityCreate having run.
     */
    private Activity act;

    public void onActivityCreate(Activity act) {
        this.act = act;
        callbackManager = CallbackManager.Factory.create();
        // Log the app signing key hashes
        try {
            // Any failure while hashing is caught and logged, so the login callback below is still
            // registered.
            PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest per signature keeps each logged hash independent of the others.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                SDKLog.i("KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            SDKLog.e(e.getMessage(), e);
        }
        // These callbacks fire only once onActivityResult hands the login activity's result to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                SDKLog.i("facebook login success");
                // With no subscriber recorded, a successful login is neither cached nor emitted.
                if (loginSub != null) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    // Caches the session first so a later getIdentity can emit it without opening
                    // the login screen again.
                    setFacebookData(Facebook.this.act, accessToken.getToken(), accessToken.getUserId(), accessToken.isExpired());

                    // Built the same way as the cached branch in getIdentity, so subscribers get
                    // the same shape from either path.
                    IdentityInfo info = new IdentityInfo();
                    info.type = loginType;
                    info.extras = loginExtras;
                    info.snsType = "fb";
                    info.identity = accessToken.getUserId();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("snsToken", accessToken.getToken());
                    info.ids = map;
                    loginSub.onNext(info);
                }
            }

            @Override
            public void onCancel() {
                SDKLog.i("facebook login failed");
                if (loginSub != null) {
                    // Cancelling reports an error ("login cancelled") but leaves any cached
                    // session as it is.
                    loginSub.onError(new LoginError("登录取消"));
                }
            }

            @Override
            public void onError(FacebookException exception) {
                if (loginSub != null) {
                    // On failure the cached session is wiped and Facebook is logged out before the
                    // subscriber sees the error.
                    logoutAccount();
                    loginSub.onError(new LoginError("登录失败"));
                    SDKLog.e(exception.getMessage(), exception);
                }
            }
        });
    }

    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> ext) {
        return AloneLoginReqManager.get().getToken4Sns(identityInfo, ext );
    }

    public void logoutAccount() {
        // Empty strings with expires set to true make getIdentity's cache check fail, so the next
        // call starts a fresh login.
        setFacebookData(act, "", "", true);
        Util.setToken(act, "facebook", "");
        LoginManager.getInstance().logOut();
    }

    public Observable<IdentityInfo> getIdentity(final String type,
                                                final HashMap<String, String> extras) {
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> sub) {
                loginType = type;
                loginExtras = extras;
                loginSub = sub;
                // All four checks must pass; on a fresh install getIsExpire falls back to true, so
                // the login flow runs.
                if (!getIsExpire(act)
                        && !TextUtils.isEmpty(Util.getToken(act, loginType))
                        && !TextUtils.isEmpty(getUserId(act))
                        && !TextUtils.isEmpty(getFacebookToken(act))) {

                    IdentityInfo info = new IdentityInfo();
                    info.type = loginType;
                    info.extras = loginExtras;
                    info.snsType = "fb";
                    info.identity = getUserId(act);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("snsToken", getFacebookToken(act));
                    info.ids = map;
                    loginSub.onNext(info);
                } else {
                    // The result does not come back here; it reaches loginSub through the callback
                    // registered in onActivityCreate.
                    LoginManager.getInstance().logInWithReadPermissions(act,
                            Arrays.asList("public_profile"));
                }

            }
        });
    }

    public static void setFacebookData(Context context, String token, String userId, boolean expires) {
        // Keys are the package name plus a suffix, e.g. "com.example.app" gives
        // "com.example.apptoken", stored in a preferences file named after the package.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(context.getPackageName() + "userId", userId);
        editor.putString(context.getPackageName() + "token", token);
        editor.putBoolean(context.getPackageName() + "isExpire", expires);
        editor.apply();
    }

    public static String getFacebookToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getString(context.getPackageName() + "token", "");

    }

    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getString(context.getPackageName() + "userId", "");

    }

    public static boolean getIsExpire(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Defaulting to true means a device with nothing cached counts as expired.
        return sp.getBoolean(context.getPackageName() + "isExpire", true);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clearing the session here means the next getIdentity after a restart logs in again.
     */
    public void onDestroy() {
        SDKLog.i("----onDestroy---");
        logoutAccount();
    }
}
