package com.alritra.alonesdk.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.internal.pay.PayUtil;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.SDKExit;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamesdk.util.Util;

import org.cocos2dx.javascript.AppHost;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AloneApiImplTest {
    /**
     * Unique for each test instance because it comes from the nanosecond clock; identities, tokens
     * and file names use it as a prefix.
     */
    private final String n = "t2" + System.nanoTime();
    private AppHost host;
    private AloneApi api;

    private AloneApi start() {
        host = new AppHost();
        AloneSdk.getConfigs().setServer(host.server);
        return api = AloneSdk.getAloneApi();
    }

    static class Got<T> implements Callback<T> {
        /**
         * -1 means no callback since the last is(). is() resets it, so a stale call can't satisfy
         * the next check.
         */
        int a = -1;
        Response<T> r;

        @Override
        public void call(int action, Response<T> response) {
            a = action;
            r = response;
        }

        /**
         * Compares "action/code" as one string, so a failed check shows both values, e.g. "0/0"
         * against "1/-" when no response arrived. Only a is reset, so r keeps the last response
         * after this returns.
         */
        T is(int action, int code) {
            AppHost.settle();
            assertEquals(action + "/" + code, a + "/" + (r == null ? "-" : r.code));
            a = -1;
            return r.data;
        }
    }

    private static IdentityInfo fb(String sns) {
        IdentityInfo id = new IdentityInfo();
        id.type = "facebook";
        id.snsType = "fb";
        id.identity = sns;
        id.ids = new HashMap<>();
        id.ids.put("snsToken", "tok" + sns);
        return id;
    }

    private static HashMap<String, String> map(String k, String v) {
        HashMap<String, String> m = new HashMap<>();
        m.put(k, v);
        return m;
    }

    @Test
    public void accounts() throws Exception {
        start();
        Got<LoginInfo> g = new Got<>();
        // A fresh app has no account to log into, so a plain login answers action 1, code 1.
        api.login(g);
        g.is(1, 1);
        api.loginByIdentity(fb(n + "a"), g);
        LoginInfo a = g.is(0, 0);
        api.loginByIdentity(fb(n + "b"), g);
        LoginInfo b = g.is(0, 0);
        // The second identity login wins: its token is the one stored for facebook, and its uid is
        // the current login status.
        assertEquals(b.token, Util.getToken(host.activity, "facebook"));
        assertEquals(b.userId, "" + AloneLoginStatus.get().getUid());
        // The false listing holds both accounts, a first, with no tokens; the true form includes
        // them.
        JSONArray saved = new JSONArray(api.getLoginDataSync(false));
        assertEquals(2, saved.length());
        assertEquals(a.userId, saved.getJSONObject(0).getString("uid"));
        assertFalse(saved.toString().contains(a.token));
        Got<String> s = new Got<>();
        api.getLoginData(true, s);
        assertTrue(s.is(0, 0).contains(a.token));
        // With saved accounts, a plain login now succeeds and picks the latest one, b.
        api.login(g);
        assertEquals(b.userId, g.is(0, 0).userId);
        api.switchAccount(a.userId, g);
        assertEquals(a.userId, g.is(0, 0).userId);
        assertEquals(a.userId, "" + AloneLoginStatus.get().getUid());
        // Switching to uid "0" fails with (1,1).
        api.switchAccount("0", g);
        g.is(1, 1);
        TokenInfo t = new TokenInfo();
        t.token = n;
        api.loginByToken(t, g);
        g.is(1, 1);
        // g.r still holds the failed response here, because is() clears only the action.
        assertEquals("unknown token", g.r.msg);
        t.token = b.token;
        api.loginByToken(t, g);
        assertEquals(b.userId, g.is(0, 0).userId);
        // the server's new name reaches the saved accounts only through refreshUserInfo
        api.setUserInfo("userName", map("userName", n), g);
        assertEquals(n, g.is(0, 0).userName);
        assertFalse(api.getLoginDataSync(false).contains(n));
        Got<UserListInfo> u = new Got<>();
        api.refreshUserInfo(u);
        // Both saved users, a and b, come back. Only after this call does the saved list contain
        // the new name n.
        assertEquals(2, u.is(0, 0).users.size());
        assertTrue(api.getLoginDataSync(false).contains(n));
        Got<Void> v = new Got<>();
        api.removeLoginData(a.userId, v);
        v.is(0, 0);
        // After a is removed, one account is left. With true its token is included, and it is b's.
        saved = new JSONArray(api.getLoginDataSync(true));
        assertEquals(1, saved.length());
        assertEquals(b.token, saved.getJSONObject(0).getString("token"));
    }

    @Test
    public void thirdAccountAndLogout() throws Exception {
        start();
        Got<LoginInfo> g = new Got<>();
        api.loginByIdentity(fb(n + "x"), g);
        String x = g.is(0, 0).userId;
        api.loginByIdentity(fb(n + "y"), g);
        g.is(0, 0);
        // The switch first drops the current login (uid 0) and opens a screen. The answer plays a
        // facebook reply for user n+"x", which maps back to account x.
        api.switchThirdAccount("facebook", null, g);
        AppHost.settle();
        assertEquals(0, AloneLoginStatus.get().getUid());
        host.answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "fbt").putExtra("user_id", n + "x"));
        assertEquals(x, g.is(0, 0).userId);
        Got<HashMap<String, String>> h = new Got<>();
        api.getSnsUserInfo("facebook", h);
        // Success here carries code 3, not the logins' 0, and the returned map holds the token,
        // the sns type and the user id. An unknown platform gives (1,4).
        HashMap<String, String> m = h.is(0, 3);
        assertEquals("fbt", m.get("snsToken"));
        assertEquals("fb", m.get("snsType"));
        assertTrue(m.containsValue(n + "x"));
        api.getSnsUserInfo("nope", h);
        h.is(1, 4);
        Got<Boolean> c = new Got<>();
        api.checkIdentity(fb(n + "x"), c);
        // A known identity checks true and a new one false, both with code 3.
        assertTrue(c.is(0, 3));
        api.checkIdentity(fb(n + "z"), c);
        assertFalse(c.is(0, 3));
        // Logging out of facebook clears the uid and the stored facebook token, and later identity
        // checks fail with (1,4).
        api.logoutAccount("facebook");
        assertEquals(0, AloneLoginStatus.get().getUid());
        assertEquals("", Util.getToken(host.activity, "facebook"));
        api.checkIdentity(fb(n + "x"), c);
        c.is(1, 4);
        Got<String> p = new Got<>();
        PayReq req = PayUtil.buildPayReq(n, x, "1", "coin", "1", "1", "c", "1", null);
        api.pay(req, p);
        // With no login, both pay and consume fail with code 24.
        p.is(1, 24);
        api.consume(req, p);
        p.is(1, 24);
    }

    @Test
    public void avatarAndConsume() throws Exception {
        start();
        Got<LoginInfo> g = new Got<>();
        api.loginByIdentity(fb(n), g);
        String uid = g.is(0, 0).userId;
        // setAvatar echoes the given URL back as the avatar.
        api.setAvatar("http://a/" + n, g);
        assertEquals("http://a/" + n, g.is(0, 0).avatar);
        File f = new File(host.activity.getCacheDir(), n);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        api.uploadAvatar(f.getPath(), g);
        String avatar = g.is(0, 0).avatar;
        assertTrue(avatar, avatar.startsWith(host.server) && avatar.contains(uid));
        api.uploadAvatar(f.getPath() + "-none", g);
        g.is(1, 1);
        Got<String> p = new Got<>();
        api.consume(PayUtil.buildPayReq(n, uid, "1", "coin", "1", "1", "c", "1", null), p);
        // Consume while logged in succeeds with code 23 and returns the order id n.
        assertEquals(n, p.is(0, 23));
    }

    @Test
    public void appCalls() {
        start();
        final int[] exits = {0};
        // The exit hook is registered under n. exitGame must run it exactly once, send n to the
        // global callback and finish the activity.
        ExitSDKs.get().regist(n, new SDKExit() {
            @Override
            public void exitGame() {
                exits[0]++;
            }
        });
        Got<String> s = new Got<>();
        api.setGlobalCallback(s);
        api.exitGame(n);
        assertEquals(n, s.is(0, 0));
        assertEquals(1, exits[0]);
        assertTrue(host.activity.isFinishing());
        // An empty language is refused with (1,1). "tr" changes the locale of the app's resources,
        // and getLocaleLanguage then reports it.
        api.setLocaleLanguage(host.activity, "", s);
        s.is(1, 1);
        api.setLocaleLanguage(host.activity, "tr", s);
        assertEquals("tr", s.is(0, 0));
        assertEquals("tr", host.activity.getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        api.getLocaleLanguage(host.activity, s);
        assertEquals("tr", s.is(0, 0));
        String[] need = {Manifest.permission.CAMERA};
        // Camera is not granted yet, so the check returns false, shows n as a toast and requests
        // exactly that permission. Once it is granted the check returns true.
        assertFalse(api.checkPermissions(host.activity, need, n));
        assertEquals(n, ShadowToast.getTextOfLatestToast());
        assertArrayEquals(need, shadowOf(host.activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(host.activity).grantPermissions(need);
        assertTrue(api.checkPermissions(host.activity, need, n));
    }
}
