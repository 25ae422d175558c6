/*
 * Builds the game server's account requests as lazy Observables. Each public method puts POST
 * parameters in a Bundle and hands them, with a path and a Parser, to request, which sends them
 * only when subscribed. Replies are parsed into Result objects whose data comes from the Parser,
 * mostly the reflective strings parser that copies JSON values into public String fields. Requests
 * that act on the current account add its userId and authorCode from AloneLoginStatus; these are
 * read when the request is built, not when it is sent.
 */
package com.alritra.alonesdk.internal.login;

import android.os.Bundle;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/** The account requests to the game server. */
public class AloneLoginReqManager {
    private static AloneLoginReqManager ins = new AloneLoginReqManager();

    public interface Parser<T> {
        T parse(JSONObject data) throws Exception;
    }

    /**
     * One shared LoginInfo parser, reused for every login-shaped reply, including each entry of
     * info's user list.
     */
    private static final Parser<LoginInfo> LOGIN = strings(LoginInfo.class);

    public static AloneLoginReqManager get() {
        return ins;
    }

    public Observable<Result<TokenInfo>> getToken4Sns(IdentityInfo id, HashMap<String, String> extras) {
        // Sends only the identity's snsType, snsId and the snsToken entry of its ids, with no
        // account fields.
        return request("v1/user/snsToken", sns(new Bundle(), id), strings(TokenInfo.class));
    }

    public Observable<Result<LoginInfo>> loginByToken(String token) {
        Bundle params = new Bundle();
        params.putString("token", token);
        return request("v1/user/loginByToken", params, LOGIN);
    }

    public Observable<Result<LoginInfo>> bindSns(IdentityInfo id) {
        // The same sns fields as getToken4Sns plus the current account's userId and authorCode.
        return request("v1/user/bindSns", sns(account(), id), LOGIN);
    }

    public Observable<Result<UserListInfo>> info(String tokens) {
        Bundle params = new Bundle();
        params.putString("tokens", tokens);
        return request("v1/user/info", params, new Parser<UserListInfo>() {
            @Override
            public UserListInfo parse(JSONObject data) throws Exception {
                UserListInfo list = new UserListInfo();
                JSONArray users = data.optJSONArray("users");
                // A missing or non-array users value gives an empty list. A non-object entry makes
                // getJSONObject throw, and request turns that into onError.
                for (int i = 0; users != null && i < users.length(); i++) {
                    list.users.add(LOGIN.parse(users.getJSONObject(i)));
                }
                return list;
            }
        });
    }

    public Observable<Result<LoginInfo>> setInfo(HashMap<String, String> fields) {
        Bundle params = account();
        // Fields are added after the account fields, so a field named userId or authorCode
        // replaces them.
        for (Map.Entry<String, String> e : fields.entrySet()) {
            params.putString(e.getKey(), e.getValue());
        }
        return request("v1/user/setInfo", params, LOGIN);
    }

    /** userId and authorCode of the logged-in account. */
    public static Bundle account() {
        Bundle params = new Bundle();
        // String.valueOf turns the uid into text whatever its type.
        params.putString("userId", String.valueOf(AloneLoginStatus.get().getUid()));
        params.putString("authorCode", AloneLoginStatus.get().getAuthCode());
        return params;
    }

    private static Bundle sns(Bundle params, IdentityInfo id) {
        params.putString("snsType", id.snsType);
        params.putString("snsId", id.identity);
        // id.ids must be non-null, or get throws while the request is being built, before any
        // Observable exists.
        params.putString("snsToken", id.ids.get("snsToken"));
        return params;
    }

    /** Fills each public String field of cls with optString. */
    private static <T> Parser<T> strings(final Class<T> cls) {
        return new Parser<T>() {
            @Override
            public T parse(JSONObject data) throws Exception {
                // cls needs a no-argument constructor. getFields covers only public fields,
                // inherited ones included, and each must accept a String or set throws, which
                // reaches onError.
                T info = cls.getDeclaredConstructor().newInstance();
                for (Field field : cls.getFields()) {
                    // optString gives an empty string for absent keys and the text form of numbers
                    // or booleans; e.g. {"userId":42} sets userId to "42".
                    field.set(info, data.optString(field.getName()));
                }
                return info;
            }
        };
    }

    /** POSTs to the server's path: any reply code is a Result, transport or JSON errors onError. */
    public static <T> Observable<Result<T>> request(final String path, final Bundle params, final Parser<T> parser) {
        return Observable.create(new Observable.OnSubscribe<Result<T>>() {
            @Override
            public void call(final Subscriber<? super Result<T>> sub) {
                // The URL is read from Configs at subscribe time, so a server change applies to
                // requests subscribed afterwards; each subscription sends its own request.
                Util.sendMsg(Configs.pkg().getServer() + path, params, true, new Util.RequestListener() {
                    @Override
                    public void onComplete(String status, String response) {
                        Result<T> result = new Result<>();
                        try {
                            JSONObject json = new JSONObject(response);
                            // A reply without a numeric code gets -1, which Server treats as
                            // failure.
                            result.code = json.optInt("code", -1);
                            result.info = json.optString("info");
                            JSONObject data = json.optJSONObject("data");
                            // When data is absent or not an object, the parser is skipped and data
                            // stays null.
                            if (data != null) {
                                result.data = parser.parse(data);
                            }
                        } catch (Exception e) {
                            // Invalid JSON or a parser exception goes to onError, and no Result is
                            // emitted.
                            sub.onError(e);
                            return;
                        }
                        // Each successful reply emits exactly one Result, followed by completion.
                        sub.onNext(result);
                        sub.onCompleted();
                    }

                    @Override
                    public void onIOException(IOException e) {
                        sub.onError(e);
                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {
                        sub.onError(e);
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {
                        sub.onError(e);
                    }
                }, null);
            }
        });
    }
}
