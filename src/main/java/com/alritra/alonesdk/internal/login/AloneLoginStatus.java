/*
 * Process-wide holder of the current login, shared through get(): set stores a LoginInfo, clear
 * drops it, and isLogin, getUid and getAuthCode read it. A logged-out state is simply a null info.
 */
package com.alritra.alonesdk.internal.login;

import android.text.TextUtils;

import com.alritra.alonesdk.internal.data.info.LoginInfo;

/**
 * The account logged in now, if any.
 */
public class AloneLoginStatus {
    private static AloneLoginStatus ins = new AloneLoginStatus();
    private LoginInfo info;

    public static AloneLoginStatus get() {
        return ins;
    }

    public void set(LoginInfo info) {
        this.info = info;
    }

    public void clear() {
        info = null;
    }

    public boolean isLogin() {
        return info != null;
    }

    public LoginInfo getLoginInfo() {
        return info;
    }

    /**
     * 0 when nobody is logged in.
     */
    public int getUid() {
        // An empty userId also gives 0. Otherwise userId must be a decimal int, or
        // Integer.parseInt throws NumberFormatException (for example on "12a").
        return info == null || TextUtils.isEmpty(info.userId) ? 0 : Integer.parseInt(info.userId);
    }

    public String getAuthCode() {
        // Gives an empty string rather than null when logged out.
        return info == null ? "" : info.authorCode;
    }
}
