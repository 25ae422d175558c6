/*
 * Drives the script commands through FrameworkHelper.callSDKFunction against a fresh AppHost,
 * plays the user's side by answering the started activity with host.answer, and reads the script's
 * reply from AppHost.scripts(). setUp sends initSdk first, with the host's server address and ids
 * made unique by System.nanoTime. Replies are read strictly in order: each reply() expects exactly
 * one new script since the previous look, so initSdk must add none and each answered command is
 * read once before the next.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.gamecenter.android.third.Facebook;
import com.android.vending.billing.BillingStandIn;

import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.FrameworkHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game script's commands initSdk, login, bindAccount and charge, and what the script hears back. */
@RunWith(RobolectricTestRunner.class)
public class ScriptCommandsTest {
    private AppHost host;
    /**
     * Index of the next unread entry in AppHost.scripts(); starting at 0 holds only if initSdk in
     * setUp adds no script.
     */
    private int seen;
    /**
     * Unique per test instance; it serves as the game id, part of the client id, the Facebook user
     * id and the goods id.
     */
    private final String id = "t1" + System.nanoTime();

    @Before
    public void setUp() {
        host = new AppHost();
        send("{\"cmd\":\"initSdk\",\"server\":\"" + host.server + "\",\"clientId\":\"c" + id + "\",\"gameId\":\"" + id + "\"}");
    }

    private void send(String json) {
        FrameworkHelper.callSDKFunction(json);
        AppHost.settle();
    }

    /** The one answer the script got since the last look. */
    private JSONObject reply() throws Exception {
        List<String> s = AppHost.scripts();
        // Fails, printing every script so far, unless exactly one new script arrived since the
        // last call; two replies to one command, or none, both fail here.
        assertEquals(s.toString(), seen + 1, s.size());
        String last = s.get(seen++);
        // The reply JSON follows the first "  = " (two spaces, equals, space), so "x  = {...}"
        // parses {...}; without that marker indexOf gives -1 and parsing starts at index 3.
        return new JSONObject(last.substring(last.indexOf("  = ") + 4));
    }

    private JSONObject login(String fbId) throws Exception {
        send("{\"cmd\":\"login\",\"loginType\":\"facebook\"}");
        // A null fbId leaves the sign-in screen unanswered, for logins expected to reuse the
        // stored token and open no screen.
        if (fbId != null) {
            // The result carries the access token "tok" plus the id and the Facebook user id.
            host.answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "tok" + fbId).putExtra("user_id", fbId));
        }
        return reply();
    }

    private void charge(String goods) {
        send("{\"cmd\":\"charge\",\"orderId\":\"o\",\"userId\":\"1\",\"serverId\":\"1\",\"goodsId\":\"" + goods
                + "\",\"currencyAmount\":\"0.99\",\"clientId\":\"c\",\"appId\":\"20030\"}");
    }

    /**
     * Answers the purchase screen with the given result and returns only the cmd of the one reply.
     */
    private String charged(int code, Intent data) throws Exception {
        host.answer(code, data);
        return reply().getString("cmd");
    }

    @Test
    public void initSdkSetsTheSettings() {
        assertEquals(host.server, AloneSdk.getConfigs().getServer());
        assertEquals("c" + id, AloneSdk.getConfigs().getClientId());
        assertEquals(id, AloneSdk.getConfigs().getAppId());
    }

    @Test
    public void loginAnsweredThenReused() throws Exception {
        JSONObject first = login(id);
        assertEquals("login_success", first.getString("cmd"));
        assertTrue(first.getInt("userId") > 0);
        // The token in the reply is the one stored for facebook on the activity.
        assertEquals(first.getString("token"), com.alritra.gamesdk.util.Util.getToken(host.activity, "facebook"));
        JSONObject again = login(null);
        // The second login starts no activity for result and still returns the same user id.
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        assertEquals("login_success", again.getString("cmd"));
        assertEquals(first.getInt("userId"), again.getInt("userId"));
    }

    @Test
    public void loginFailures() throws Exception {
        send("{\"cmd\":\"login\",\"loginType\":\"facebook\"}");
        host.answer(Activity.RESULT_CANCELED, null);
        assertEquals("login_failed", reply().getString("cmd"));
        send("{\"cmd\":\"login\",\"loginType\":\"facebook\"}");
        // An OK result with no extras carries no token or user id and still fails, as does an
        // unknown loginType, which needs no answer at all.
        host.answer(Activity.RESULT_OK, new Intent());
        assertEquals("login_failed", reply().getString("cmd"));
        send("{\"cmd\":\"login\",\"loginType\":\"nosuch\"}");
        assertEquals("login_failed", reply().getString("cmd"));
    }

    @Test
    public void bindAccount() throws Exception {
        String a = login(id).getString("userId");
        String bind = "{\"cmd\":\"bindAccount\",\"bindType\":\"facebook\",\"userId\":\"" + a + "\"}";
        send(bind);
        assertEquals("bind_account_success", reply().getString("cmd"));
        // Account B, then the stored sign-in is A's fb id again: already bound to A.
        AloneSdk.getAloneApi().logoutAccount("facebook");
        // A new Facebook id signs in as a different account B.
        assertNotEquals(a, login(id + "Y").getString("userId"));
        Facebook.setFacebookData(host.activity, "tok" + id, id, false);
        send(bind);
        JSONObject fail = reply();
        assertEquals("bind_account_fail", fail.getString("cmd"));
        assertEquals("facebook", fail.getString("type"));
        // After logout there is no stored sign-in, so bind opens the screen and a cancel answers
        // bind_account_cancel.
        AloneSdk.getAloneApi().logoutAccount("facebook");
        send(bind);
        host.answer(Activity.RESULT_CANCELED, null);
        assertEquals("bind_account_cancel", reply().getString("cmd"));
    }

    @Test
    public void chargeOutcomes() throws Exception {
        login(id);
        charge(id);
        assertEquals("charge_cancel", charged(Activity.RESULT_CANCELED, null));
        charge(id);
        assertEquals("charge_fail", charged(Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + id + "\",\"developerPayload\":\"GP9_1\",\"purchaseToken\":\"x\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "sig")));
        charge(id);
        // payPending pays the open buy intent and returns the RESULT_OK data the purchase screen
        // would give.
        Intent paid = BillingStandIn.payPending();
        assertEquals("charge_success", charged(Activity.RESULT_OK, paid));
        // After charge_success the purchase is no longer held as owned.
        assertFalse(BillingStandIn.holdsPaid(paid.getStringExtra("INAPP_PURCHASE_DATA")));
        // Paid, but the screen closed without the data: the purchase stays owned until the next charge.
        charge(id);
        Intent owned = BillingStandIn.payPending();
        assertEquals("charge_cancel", charged(Activity.RESULT_CANCELED, null));
        // The next charge clears the leftover owned purchase before opening a new buy screen, and
        // the new purchase carries a different payload.
        charge(id);
        assertFalse(BillingStandIn.holdsPaid(owned.getStringExtra("INAPP_PURCHASE_DATA")));
        Intent next = BillingStandIn.payPending();
        assertNotEquals(payload(owned), payload(next));
        assertEquals("charge_success", charged(Activity.RESULT_OK, next));
        // With no stored sign-in the charge fails with no screen to answer.
        AloneSdk.getAloneApi().logoutAccount("facebook");
        charge(id);
        assertEquals("charge_fail", reply().getString("cmd"));
    }

    private static String payload(Intent data) throws Exception {
        // Reads the order payload from the purchase JSON carried in the intent.
        return new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("developerPayload");
    }
}
