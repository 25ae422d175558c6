/*
 * Stand-in for the Facebook SDK's login manager: opens the sign-in screen for a result and turns
 * its answer into the registered callback's onSuccess, onCancel or onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static LoginManager sInstance;
    private AccessToken currentToken;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra("access_token");
                String userId = data == null ? null : data.getStringExtra("user_id");
                if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
                    callback.onError(new FacebookException("no access token in login result " + resultCode));
                    return;
                }
                currentToken = new AccessToken(token, userId, false);
                callback.onSuccess(new LoginResult(currentToken));
            }
        });
    }

    /**
     * The permissions are ignored, while the SDK asks the user for them; the sign-in screen is
     * found only by its action, so without an activity for it Android throws.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void logOut() {
        currentToken = null;
    }
}
