/*
 * All fields are Strings because the server parser fills each public field by name with optString;
 * absent keys become empty strings, never null.
 */
package com.alritra.alonesdk.internal.data.info;

/**
 * A logged-in account as the server describes it.
 */
public class LoginInfo {
    public String userId;
    public String authorCode;
    public String token;
    public String userName;
    public String userEmail;
    public String userPwd;
    public String mobile;
    public String isCreate;
    public String changePwdCount;
    public String connectTimeOut;
    public String heartBeat;
    public String avatar;
}
