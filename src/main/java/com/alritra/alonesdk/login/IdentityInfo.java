package com.alritra.alonesdk.login;

import java.util.HashMap;

/**
 * Who a login SDK says the person is: type is the login type, snsType and identity the sns
 * account, ids its tokens (snsToken).
 */
public class IdentityInfo {
    public String type;
    public String snsType;
    public String identity;
    public HashMap<String, String> extras;
    public HashMap<String, String> ids;
}
