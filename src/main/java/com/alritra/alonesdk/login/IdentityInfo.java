package com.alritra.alonesdk.login;

import java.util.HashMap;

/**
 * Who a login SDK says the person is: type is the login type, snsType and indentity the sns
 * account, ids its tokens (snsToken).
 */
public class IdentityInfo {
    public String type;
    public String snsType;
    public String indentity;
    public HashMap<String, String> extras;
    public HashMap<String, String> ids;
}
