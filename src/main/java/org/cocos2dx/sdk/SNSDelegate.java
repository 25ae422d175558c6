/*
 * Runs login and third-party account binding through the AloneSdk API and reports each outcome to
 * the script side as JSON through SDKResponseCallback. Login and bindThirdSdk both first ask
 * getIdentity for an identity of the requested type. Only when that returns action 0 with code 3
 * is the identity passed on to loginByIdentity or bindSns. The nested callbacks then choose a
 * success, failure or cancel helper, and each helper builds a JsonWrapper whose cmd is an
 * SDKResponseType value.
 */
package org.cocos2dx.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.login.IdentityInfo;

import java.util.HashMap;

import org.cocos2dx.util.Log;
import org.json.JSONException;

public class SNSDelegate {
    static final String TAG = "SNSDelegate";
    //singleton
    private static SNSDelegate instance_ = new SNSDelegate();
    private Context appContext = null;

    public static SNSDelegate getInstance() {
        return instance_;
    }

    public void setContext(Context context) {
        appContext = context;
    }

    /**
     * Copies the login fields into a flat JSON reply, starting from defaults and replacing each
     * one only when the SDK value is non-empty. Numeric fields go through Integer.parseInt, so a
     * non-numeric value such as "abc" throws; the catch prints it, and no reply reaches the script
     * side.
     */
    private void onLoginSuccess(LoginInfo info, SDKResponseCallback.SDKResponseType type, String isRegist) {
        try {
            int userId = 0;
            String authorCode = "";
            // Taken from the device, not from info.
            String deviceModel = Build.MODEL;
            String authInfo = "";
            String server = "";
            int port = 0;
            String userName = "";
            String userEmail = "";
            String userPwd = "";
            String mobile = "";
            int userType = 0;
            String token = "";
            int isCreate = 0;
            int changePwdCount = 0;
            // Defaults kept when the SDK sends nothing: an empty info.heartBeat leaves heartBeat
            // at 6, while "10" makes it 10.
            int connectTimeOut = 35;
            int heartBeat = 6;
            String logreporturl = "";
            String loguploadurl = "";

            if(!TextUtils.isEmpty(info.userId))
                userId = Integer.parseInt(info.userId);
            if(!TextUtils.isEmpty(info.authorCode))
                authorCode = info.authorCode;
            if(!TextUtils.isEmpty(info.token))
                token = info.token;
            if(!TextUtils.isEmpty(info.userName))
                userName = info.userName;
            if(!TextUtils.isEmpty(info.userEmail))
                userEmail = info.userEmail;
            if(!TextUtils.isEmpty(info.userPwd))
                userPwd = info.userPwd;
            if(!TextUtils.isEmpty(info.mobile))
                mobile = info.mobile;
            if(!TextUtils.isEmpty(info.isCreate))
                isCreate = Integer.parseInt(info.isCreate);
            if(!TextUtils.isEmpty(info.changePwdCount))
                changePwdCount = Integer.parseInt(info.changePwdCount);
            if(!TextUtils.isEmpty(info.connectTimeOut))
                connectTimeOut = Integer.parseInt(info.connectTimeOut);
            if(!TextUtils.isEmpty(info.heartBeat))
                heartBeat = Integer.parseInt(info.heartBeat);

            // An exception from any setter below lands in the outer catch, so the whole reply is
            // dropped rather than sent in part.
            JsonWrapper jw = new JsonWrapper();
            jw.setCmd(type);
            jw.set("userId", userId);
            jw.set("userName", userName);
            jw.set("mobile", mobile);
            jw.set("userEmail", userEmail);
            jw.set("userType", userType);
            jw.set("isCreate", isCreate);
            jw.set("changePwdCount", changePwdCount);

            jw.set("authorCode", authorCode);
            jw.set("userPwd", userPwd);
            jw.set("deviceModel", deviceModel);
            // server, port, authInfo, userType and the two log URLs are never taken from info, so
            // they always carry the defaults set above.
            jw.set("server", server);
            jw.set("port", port);
            jw.set("authInfo", authInfo);
            jw.set("heartBeat", heartBeat);
            jw.set("connectTimeOut", connectTimeOut);
            jw.set("loguploadurl", loguploadurl);
            jw.set("logreporturl", logreporturl);
            // isRegist travels as the string passed in; Login always passes "false".
            jw.set("isRegist", isRegist);
            jw.set("token", token);

            SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends login_failed with the SDK message under info; the reply is sent even if building it
     * threw.
     */
    private void onLoginFailure(final int errorCode, final String info) {
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.login_failed);
            jw.set("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    private void onLoginCancel() {
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.login_cancel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    public void Login(String loginType) {
        Log.d(TAG, "Login");
        AloneSdk.getAloneApi().getIdentity(loginType, null, new Callback<IdentityInfo>() {
            @Override
            public void call(int action, Response<IdentityInfo> response) {
                // An identity needs action 0 and code 3; any other result here, a cancel included,
                // is reported as login_failed with the response code and message.
                if (action == 0 && response.code == 3) {
                    Log.d("getIdentity ok :", response.data.toString());
                    AloneSdk.getAloneApi().loginByIdentity(response.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int action, Response<LoginInfo> response) {
                            // Login succeeds on action 0 with code 0; failure is sent for action 1
                            // or code 1, passing the action as the code, and cancel for action 2.
                            if (action == 0 && response != null && response.code == 0) {
                                onLoginSuccess(response.data, SDKResponseCallback.SDKResponseType.login_success, "false");
                            }
                            if (action == 1 || response.code == 1) {
                                onLoginFailure(action, response.msg);
                            }
                            if (action == 2) {
                                onLoginCancel();
                            }
                        }
                    });
                } else {
                    Log.d("getIdentity failed : action=" + action + "\tcode=" + response.code + "\tmsg=" + response.msg, "test001");
                    onLoginFailure(response.code, response.msg);
                }
            }
        });
    }

    /*************************** bind third account *************************/
    private void onBindAccountSuccess(String type) {
        // The bind type is echoed back under type, so the script side knows which account the
        // reply is about.
        Log.d(TAG, "onSuccess--------------");
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.bind_account_success);
            jw.set("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    /**
     * Sends bind_account_fail with the SDK message under info and the bind type under type.
     */
    private void onBindAccountFailed(String info, String type) {
        Log.d(TAG, "onFailure--------------");
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.bind_account_fail);
            jw.set("info", info);
            jw.set("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    private void onBindAccountCancel() {
        JsonWrapper jw = new JsonWrapper();
        try {
            jw.setCmd(SDKResponseCallback.SDKResponseType.bind_account_cancel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKResponseCallback.onCallJSFunction(jw.getJsonStr());
    }

    /**
     * Binds the third-party identity of bindType to the existing userId; getIdentity receives a
     * parameter map with refresh set to "false".
     */
    public void bindThirdSdk(final String userId, final String bindType) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("refresh", "false");
        AloneSdk.getAloneApi().getIdentity(bindType, map, new Callback<IdentityInfo>() {

            @Override
            public void call(int action, Response<IdentityInfo> response) {
                if (action == 0 && response.code == 3) {
                    AloneSdk.getAloneApi().bindSns(userId, response.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int action, Response<LoginInfo> response) {
                            // Binding succeeds on action 0 with code 17; failure is sent for
                            // action 1 or code 18, and cancel for action 2.
                            if (action == 0 && response.code == 17) {
                                onBindAccountSuccess(bindType);
                            }
                            if (action == 1 || response.code == 18) {
                                onBindAccountFailed(response.msg, bindType);
                            }
                            if (action == 2) {
                                onBindAccountCancel();
                            }
                        }
                    });
                } else if (action == 1 && response.code == 4) {
                    // At the identity step only action 1 together with code 4 counts as a cancel;
                    // any other result that is not action 0 with code 3 is sent as a failure with
                    // the SDK message.
                    onBindAccountCancel();
                } else {
                    onBindAccountFailed(response.msg, bindType);
                }

            }
        });
    }
}
