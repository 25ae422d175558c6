/*
 * Stand-in for the Facebook SDK's access token: the token and user id the sign-in screen gave.
 */
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;
    private final boolean expired;

    public AccessToken(String token, String userId, boolean expired) {
        this.token = token;
        this.userId = userId;
        this.expired = expired;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expired;
    }
}
