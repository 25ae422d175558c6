/*
 * Server token for an identity; userId lets checkIdentity compare accounts.
 */
package com.alritra.alonesdk.internal.data.info;

public class TokenInfo {
    public String token;
    public String userId;
}
