/*
 * Implements the SDK's account, payment, locale and permission calls on top of the third-party
 * login and pay SDK registries and the game server requests. Each public method answers its
 * Callback through answer, which wraps action, code, message and data into a Response.
 * Asynchronous steps go through the Step and Server subscribers, which turn errors and nonzero
 * server codes into action 1 with a method-specific failure code. Every successful token login
 * runs through the private login, which marks the account logged in and moves it to the end of the
 * saved account list. That list is reread from and rewritten to SharedPreferences on every access,
 * so no copy is kept in memory.
 */
package com.alritra.alonesdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.internal.pay.PayUtil;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKPay;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.util.Util;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

/**
 * The SDK's api. Saved accounts live in SharedPreferences as a JSON array of {uid, name, token},
 * newest last.
 */
public class AloneApiImpl implements AloneApi {
    /**
     * Name of the SharedPreferences file holding both the saved accounts and the chosen language.
     */
    private static final String PREFS = "alone_sdk";
    private static final String ACCOUNTS = "accounts";
    private static final String LANGUAGE = "language";
    /**
     * Request code passed with each permission request made by checkPermissions.
     */
    private static final int PERMISSION_REQUEST = 100;

    private Context context;
    /**
     * Receives the exit message from exitGame; while it is null, exitGame skips it.
     */
    private Callback<String> globalCallback;

    public AloneApiImpl(Context appContext) {
        context = appContext;
    }

    @Override
    public void login(Callback<LoginInfo> callback) {
        JSONArray accounts = accounts();
        // With no saved account the call fails at once with code 1 and never reaches the server.
        if (accounts.length() == 0) {
            answer(callback, 1, 1, "no saved account", null);
            return;
        }
        // The newest account is the last element, because login appends the account it has just
        // logged in; e.g. saved [A, B] logs in B.
        login(accounts.optJSONObject(accounts.length() - 1).optString("token"), callback);
    }

    @Override
    public void loginByIdentity(final IdentityInfo id, final Callback<LoginInfo> callback) {
        // The identity type selects the registered login SDK; an unknown type fails with code 1
        // before any request.
        SDKLogin sdk = LoginSDKs.get().find(id.type);
        if (sdk == null) {
            answer(callback, 1, 1, "no login sdk: " + id.type, null);
            return;
        }
        // A nonzero server code or a transport error answers action 1 with code 1. On success the
        // token is stored for its type before the server login starts, so it stays stored even if
        // that login then fails.
        sdk.getToken(id, id.extras).subscribe(new Server<TokenInfo, LoginInfo>(callback, 1) {
            @Override
            void ok(TokenInfo token) {
                Util.setToken(context, id.type, token.token);
                login(token.token, callback);
            }
        });
    }

    @Override
    public void loginByToken(TokenInfo tokenInfo, Callback<LoginInfo> callback) {
        login(tokenInfo.token, callback);
    }

    @Override
    public void logoutAccount(String snsType) {
        SDKLogin sdk = LoginSDKs.get().find(snsType);
        if (sdk != null) {
            sdk.logoutAccount();
        }
        // The stored token for this type is blanked and the login status cleared even when no SDK
        // matches the type; the saved account list is left as it is.
        Util.setToken(context, snsType, "");
        AloneLoginStatus.get().clear();
    }

    @Override
    public void bindSns(String snsType, IdentityInfo id, Callback<LoginInfo> callback) {
        // Binding needs a logged-in account because bindSns sends its userId and authorCode;
        // without one it fails with code 18.
        if (!AloneLoginStatus.get().isLogin()) {
            answer(callback, 1, 18, "not logged in", null);
            return;
        }
        // Success answers code 17 with the updated LoginInfo; failure answers code 18.
        serve(AloneLoginReqManager.get().bindSns(id), callback, 17, 18);
    }

    @Override
    public void switchAccount(String uid, Callback<LoginInfo> callback) {
        JSONArray accounts = accounts();
        // The uid must match a saved account exactly; otherwise the call answers code 1 and sends
        // no request.
        int i = indexOf(accounts, uid);
        if (i < 0) {
            answer(callback, 1, 1, "no saved account: " + uid, null);
            return;
        }
        // On success the chosen account moves to the end of the list, so it becomes the one
        // login() picks next.
        login(accounts.optJSONObject(i).optString("token"), callback);
    }

    @Override
    public void switchThirdAccount(String snsType, HashMap<String, String> params, final Callback<LoginInfo> callback) {
        // The old session of this type is dropped first, so if the new identity request fails, the
        // user is left logged out.
        logoutAccount(snsType);
        getIdentity(snsType, params, new Callback<IdentityInfo>() {
            @Override
            public void call(int action, Response<IdentityInfo> response) {
                if (action == 0) {
                    loginByIdentity(response.data, callback);
                } else {
                    // Any non-success, cancel included, is reported as action 1 with code 1 and
                    // the identity step's message.
                    answer(callback, 1, 1, response.msg, null);
                }
            }
        });
    }

    @Override
    public void exitGame(String msg) {
        // ExitSDKs run first, then the global callback gets action 0 with the message as both msg
        // and data, and only then is the game activity finished.
        ExitSDKs.get().exitGame();
        if (globalCallback != null) {
            answer(globalCallback, 0, 0, msg, msg);
        }
        // The activity is finished only when the Cocos2dx context is an Activity; otherwise
        // nothing is finished.
        Context activity = Cocos2dxActivity.getContext();
        if (activity instanceof Activity) {
            ((Activity) activity).finish();
        }
    }

    @Override
    public void getLoginData(boolean real, Callback<String> callback) {
        // Answers at once on the caller's thread with the same JSON that getLoginDataSync returns.
        answer(callback, 0, 0, "", getLoginDataSync(real));
    }

    @Override
    public String getLoginDataSync(boolean real) {
        JSONArray accounts = accounts();
        // When real is false, each account's token is removed. The array is a fresh parse of the
        // preferences, so the stored tokens stay intact; e.g. {uid:1, name:a, token:t} is returned
        // as {uid:1, name:a}.
        for (int i = 0; !real && i < accounts.length(); i++) {
            accounts.optJSONObject(i).remove("token");
        }
        return accounts.toString();
    }

    @Override
    public void removeLoginData(String uid, Callback<Void> callback) {
        JSONArray accounts = accounts();
        int i = indexOf(accounts, uid);
        // Removing an unknown uid is not an error; the callback is answered with success either
        // way.
        if (i >= 0) {
            accounts.remove(i);
            saveAccounts(accounts);
        }
        answer(callback, 0, 0, "", null);
    }

    @Override
    public void getSnsUserInfo(String snsType, final Callback<HashMap<String, String>> callback) {
        getIdentity(snsType, null, new Callback<IdentityInfo>() {
            @Override
            public void call(int action, Response<IdentityInfo> response) {
                if (action != 0) {
                    // Failures and cancels pass through with the identity step's own action and
                    // code.
                    answer(callback, action, response.code, response.msg, null);
                    return;
                }
                IdentityInfo id = response.data;
                // The ids map is copied, so adding snsType and snsId does not change the
                // IdentityInfo; a null map starts empty. The two added keys overwrite any entries
                // with the same name.
                HashMap<String, String> info = id.ids == null ? new HashMap<String, String>() : new HashMap<>(id.ids);
                info.put("snsType", id.snsType);
                info.put("snsId", id.identity);
                // Success uses code 3, the same code getIdentity answers with.
                answer(callback, 0, 3, "", info);
            }
        });
    }

    @Override
    public void refreshUserInfo(final Callback<UserListInfo> callback) {
        final JSONArray accounts = accounts();
        // All saved tokens go out in one request as a single comma-joined string, in saved order.
        List<String> tokens = new ArrayList<>();
        for (int i = 0; i < accounts.length(); i++) {
            tokens.add(accounts.optJSONObject(i).optString("token"));
        }
        AloneLoginReqManager.get().info(TextUtils.join(",", tokens))
                .subscribe(new Server<UserListInfo, UserListInfo>(callback, 1) {
                    @Override
                    void ok(UserListInfo list) {
                        // The list is rebuilt in saved order, keeping each uid and token and
                        // taking the name from the server user with the same userId. Accounts the
                        // server did not return keep their old name, and if several users match,
                        // the last one wins.
                        JSONArray updated = new JSONArray();
                        for (int i = 0; i < accounts.length(); i++) {
                            JSONObject account = accounts.optJSONObject(i);
                            String name = account.optString("name");
                            for (LoginInfo user : list.users) {
                                if (user.userId.equals(account.optString("uid"))) {
                                    name = user.userName;
                                }
                            }
                            updated.put(account(account.optString("uid"), name, account.optString("token")));
                        }
                        saveAccounts(updated);
                        answer(callback, 0, 0, "", list);
                    }
                });
    }

    @Override
    public void pay(final PayReq req, final Callback<String> callback) {
        // Paying needs a logged-in account. Every failure in this method uses code 24, a cancel
        // uses 25 and success uses 23.
        if (!AloneLoginStatus.get().isLogin()) {
            answer(callback, 1, 24, "not logged in", null);
            return;
        }
        // The server creates the order first, and its chargeType then selects the pay SDK, so the
        // SDK is only known once the order exists.
        PayUtil.order(req).subscribe(new Server<OrderInfo, String>(callback, 24) {
            @Override
            void ok(OrderInfo order) {
                SDKPay sdk = PaySDKs.get().find(order.chargeType);
                if (sdk == null) {
                    answer(callback, 1, 24, "no pay sdk: " + order.chargeType, null);
                    return;
                }
                // A plain Step handles the SDK's stream because it yields a PayResult, not a
                // server Result.
                sdk.pay(order.chargeType, order).subscribe(new Step<PayResult, String>(callback, 24) {
                    @Override
                    public void onNext(PayResult result) {
                        // Success returns the platform order id as data.
                        answer(callback, 0, 23, "", result.platformOrderId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A PayCancel becomes action 2 with code 25; any other error, such as
                        // PayFailed, falls through to Step's action 1 with code 24.
                        if (e instanceof PayCancel) {
                            answer(callback, 2, 25, e.getMessage(), null);
                        } else {
                            super.onError(e);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void consume(PayReq req, Callback<String> callback) {
        // Consumption answers code 23 on success and 24 on failure, the same codes pay uses.
        serve(PayUtil.consume(req), callback, 23, 24);
    }

    @Override
    public void uploadAvatar(String url, Callback<LoginInfo> callback) {
        byte[] image;
        try {
            // The url is read as a local file path. The whole file is loaded into memory and sent
            // as avatarData, base64-encoded without line breaks.
            image = Files.readAllBytes(new File(url).toPath());
        } catch (IOException e) {
            // An unreadable file fails with code 1 before any request is made.
            answer(callback, 1, 1, "cannot read " + url, null);
            return;
        }
        setInfo("avatarData", Base64.encodeToString(image, Base64.NO_WRAP), callback);
    }

    @Override
    public void setAvatar(String url, Callback<LoginInfo> callback) {
        // Unlike uploadAvatar, the value is sent unchanged under the avatar key.
        setInfo("avatar", url, callback);
    }

    @Override
    public void checkIdentity(IdentityInfo id, final Callback<Boolean> callback) {
        // Without a logged-in account the check fails with code 4.
        if (!AloneLoginStatus.get().isLogin()) {
            answer(callback, 1, 4, "not logged in", null);
            return;
        }
        // The identity is exchanged for a server token, and the answer is true only when that
        // token's userId equals the logged-in uid as text; e.g. uid 42 matches userId "42". A
        // failed exchange answers action 1 with code 4 rather than false.
        AloneLoginReqManager.get().getToken4Sns(id, id.extras).subscribe(new Server<TokenInfo, Boolean>(callback, 4) {
            @Override
            void ok(TokenInfo token) {
                answer(callback, 0, 3, "", String.valueOf(AloneLoginStatus.get().getUid()).equals(token.userId));
            }
        });
    }

    @Override
    public void getIdentity(String type, HashMap<String, String> params, final Callback<IdentityInfo> callback) {
        SDKLogin sdk = LoginSDKs.get().find(type);
        // An unknown type fails with code 4 before the SDK is asked.
        if (sdk == null) {
            answer(callback, 1, 4, "no login sdk: " + type, null);
            return;
        }
        // Each identity the SDK emits answers the callback again with code 3; errors answer action
        // 1 with code 4.
        sdk.getIdentity(type, params).subscribe(new Step<IdentityInfo, IdentityInfo>(callback, 4) {
            @Override
            public void onNext(IdentityInfo id) {
                answer(callback, 0, 3, "", id);
            }
        });
    }

    @Override
    public void setUserInfo(String type, HashMap<String, String> params, Callback<LoginInfo> callback) {
        // The params go to the server together with the logged-in account's userId and authorCode;
        // success answers code 0 and failure code 1.
        serve(AloneLoginReqManager.get().setInfo(params), callback, 0, 1);
    }

    @Override
    public void setGlobalCallback(Callback<String> callback) {
        globalCallback = callback;
    }

    @Override
    public void setLocaleLanguage(Context context, String language, Callback<String> callback) {
        // A null or empty language fails with code 1 and leaves the stored language unchanged.
        if (TextUtils.isEmpty(language)) {
            answer(callback, 1, 1, "empty language", null);
            return;
        }
        // The language is stored first, so getLocaleLanguage returns it from now on.
        prefs().edit().putString(LANGUAGE, language).apply();
        // Underscores become hyphens so Android-style tags parse as BCP 47; e.g. "zh_TW" becomes
        // "zh-TW".
        Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
        // Both the given context's resources and the application's resources are updated, so code
        // using either one sees the new locale.
        for (Resources res : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        answer(callback, 0, 0, "", language);
    }

    @Override
    public void getLocaleLanguage(Context context, Callback<String> callback) {
        // With no stored choice, the answer is the default locale's language code only, e.g. "en",
        // not a full tag.
        answer(callback, 0, 0, "", prefs().getString(LANGUAGE, Locale.getDefault().getLanguage()));
    }

    @Override
    public boolean checkPermissions(Context context, String[] required, String msg) {
        // Only permissions that are not yet granted are collected and requested.
        List<String> missing = new ArrayList<>();
        for (String permission : required) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The toast shows whenever any permission is not granted. The request is made only from an
        // Activity context, and the method returns false at once without waiting for the user's
        // answer.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
        return false;
    }

    /**
     * Server login with a saved or fresh token: the account becomes the logged-in one and is saved
     * as the newest.
     */
    private void login(String token, final Callback<LoginInfo> callback) {
        // Failure answers action 1 with code 1 and leaves the login status and the saved list
        // untouched.
        AloneLoginReqManager.get().loginByToken(token).subscribe(new Server<LoginInfo, LoginInfo>(callback, 1) {
            @Override
            void ok(LoginInfo info) {
                // The status is set before the callback runs, so code inside the callback already
                // sees the account as logged in.
                AloneLoginStatus.get().set(info);
                JSONArray accounts = accounts();
                // The account is removed by uid before being appended, so each uid appears once
                // and the new login is last; e.g. [A, B, C] with B logging in becomes [A, C, B].
                // The token saved is the one the server returned.
                int i = indexOf(accounts, info.userId);
                if (i >= 0) {
                    accounts.remove(i);
                }
                accounts.put(account(info.userId, info.userName, info.token));
                saveAccounts(accounts);
                answer(callback, 0, 0, "", info);
            }
        });
    }

    private void setInfo(String key, String value, Callback<LoginInfo> callback) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put(key, value);
        // The key is also passed as setUserInfo's type argument.
        setUserInfo(key, fields, callback);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private JSONArray accounts() {
        try {
            // A missing entry defaults to an empty array; corrupt JSON is treated as no accounts,
            // and the next save overwrites it.
            return new JSONArray(prefs().getString(ACCOUNTS, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void saveAccounts(JSONArray accounts) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next accounts() call sees the new list.
        prefs().edit().putString(ACCOUNTS, accounts.toString()).apply();
    }

    private static int indexOf(JSONArray accounts, String uid) {
        for (int i = 0; i < accounts.length(); i++) {
            // Returns the first account whose uid matches as text, or -1 if none does.
            if (accounts.optJSONObject(i).optString("uid").equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject account(String uid, String name, String token) {
        HashMap<String, String> account = new HashMap<>();
        account.put("uid", uid);
        account.put("name", name);
        account.put("token", token);
        return new JSONObject(account);
    }

    private static <T> void answer(Callback<T> callback, int action, int code, String msg, T data) {
        // The callback runs directly on the current thread, so its thread depends on where the
        // answering step runs.
        callback.call(action, new Response<>(code, msg, data));
    }

    /**
     * A server call answered straight with its data: code on success, fail on failure.
     */
    private static <T> void serve(Observable<Result<T>> call, final Callback<T> callback, final int code, int fail) {
        call.subscribe(new Server<T, T>(callback, fail) {
            @Override
            void ok(T data) {
                // Success answers action 0 with the given code and the server data unchanged.
                answer(callback, 0, code, "", data);
            }
        });
    }

    /**
     * One step of a call: an error answers the callback with action 1, the failure code and the
     * error's message. The SDKs' streams may never complete, so answers come from onNext.
     */
    private abstract static class Step<S, T> extends Subscriber<S> {
        final Callback<T> callback;
        /**
         * The code given to every error answer from this step.
         */
        final int fail;

        Step(Callback<T> callback, int fail) {
            this.callback = callback;
            this.fail = fail;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Action 1 with the error's message, which may be null.
            answer(callback, 1, fail, e.getMessage(), null);
        }
    }

    /**
     * A server step: a reply code other than 0 fails with the reply's info, else ok(data).
     */
    private abstract static class Server<S, T> extends Step<Result<S>, T> {
        Server(Callback<T> callback, int fail) {
            super(callback, fail);
        }

        @Override
        public void onNext(Result<S> result) {
            // Any nonzero code counts as failure, including the -1 that request sets when a reply
            // has no code; the reply's info text becomes the message.
            if (result.code != 0) {
                answer(callback, 1, fail, result.info, null);
            } else {
                // data is null when the reply had no data object, and ok receives it that way.
                ok(result.data);
            }
        }

        abstract void ok(S data);
    }
}
