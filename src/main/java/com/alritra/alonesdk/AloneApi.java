/*
 * Declares the core SDK contract that callers use for login (default, by identity, by token),
 * logout, binding social accounts, switching accounts, payment and consumption, avatar and profile
 * changes, identity checks, locale handling and permission checks. Most operations return void and
 * report their outcome through a generic Callback. The exceptions are getLoginDataSync and
 * checkPermissions, which return a value directly, and logoutAccount and exitGame, which take no
 * callback at all.
 */
package com.alritra.alonesdk;

import android.content.Context;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;

import java.util.HashMap;

/*
*
* 核心API
*
*/
public interface AloneApi {
    void login(Callback<LoginInfo> callback);

    void loginByIdentity(IdentityInfo id, Callback<LoginInfo> callback);

    void loginByToken(TokenInfo tokenInfo,Callback<LoginInfo> callback);

    void logoutAccount(String snsType);

    void bindSns(String snsType,IdentityInfo id, Callback<LoginInfo> callback);

    void switchAccount(String uid,Callback<LoginInfo> callback);

    void switchThirdAccount(String snsType,HashMap<String,String> params,Callback<LoginInfo> callback);

    void exitGame(String msg);

    void getLoginData(boolean real,Callback<String> callback);

    /**
     * Synchronous form that returns the String directly rather than through a Callback. It takes
     * the same real flag as getLoginData.
     */
    String getLoginDataSync(boolean real);

    void removeLoginData(String uid,Callback<Void> callback);

    void getSnsUserInfo(String snsType,Callback<HashMap<String,String>> callback);

    void refreshUserInfo(Callback<UserListInfo> callback);

    void pay(PayReq req,Callback<String>  callback);

    void consume(PayReq req,Callback<String>  callback);

    void uploadAvatar(String url,Callback<LoginInfo>  callback);

    void setAvatar(String url, Callback<LoginInfo>  callback);

    void checkIdentity(IdentityInfo id,Callback<Boolean> callback);

    /**
     * params is a free-form string map. Its meaning depends on type, which this interface does not
     * constrain.
     */
    void getIdentity(String type,HashMap<String,String> params, Callback<IdentityInfo> callback);

    void setUserInfo(String type, HashMap<String,String> params,Callback<LoginInfo> callback);

    void setGlobalCallback(Callback<String> callback);
    
    void setLocaleLanguage(Context context, String language,Callback<String> callback);

    void getLocaleLanguage(Context context, Callback<String> callback);

    boolean checkPermissions(Context context, String[] required, String msg);
}
