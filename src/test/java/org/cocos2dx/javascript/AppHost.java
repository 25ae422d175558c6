package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;

import com.alritra.server.GameServer;
import com.android.vending.billing.BillingStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does the host's part for the start and the tests: the game's server and Play's billing service
 * stand in, Android (Robolectric) brings up the app, and the person answers the screens it opens.
 */
public class AppHost {
    private static final Pattern RESPONSE = Pattern.compile("onSDKFunctionResponseBack\\(\"(.*)\"\\)");

    public final String server;
    public final AppActivity activity;

    public AppHost() {
        server = GameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", BillingStandIn.class.getName()), new BillingStandIn(app));
        // The device knows the app's signing certificate, as it does for an installed app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(app.getPackageName().getBytes())};
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
    }

    /**
     * Runs the main looper until nothing new has been logged for half a second (five at most), so
     * replies from other threads have arrived.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 5000;
        int seen = -1;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            looper.idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            int now = ShadowLog.getLogs().size();
            quiet = now == seen && looper.isIdle() ? quiet + 1 : 0;
            seen = now;
        }
    }

    /**
     * The person finishes the screen the app last opened for a result.
     */
    public void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        settle();
    }

    /**
     * What the game's script was given, a command's Base64 answer shown as its JSON.
     */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(readable(item.msg));
        }
        return scripts;
    }

    public static String readable(String script) {
        Matcher m = RESPONSE.matcher(script);
        return m.find() ? script + "  = " + new String(Base64.decode(m.group(1), Base64.NO_WRAP)) : script;
    }
}
