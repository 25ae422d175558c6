package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

import java.util.HashMap;

import rx.Observable;

/**
 * A third-party login: getIdentity signs the person in with the SDK, getToken trades that identity
 * for the game server's token.
 */
public interface SDKLogin {
    Observable<IdentityInfo> getIdentity(String sdkName, HashMap<String, String> extraInfo);

    Observable<Result<TokenInfo>> getToken(IdentityInfo identity, HashMap<String, String> extraInfo);

    void logoutAccount();
}
