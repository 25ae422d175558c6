/*
 * Robolectric tests that build the app with AppHost and then check start-up, the ad calls the game
 * script makes, game-config lookup, device helpers and the attribution start. Results are read in
 * three ways: messages in ShadowLog counted by tag and substring, the script strings from
 * AppHost.scripts(), and the last child of the activity's content view, taken as the banner. After
 * each script-side call a test runs AppHost.settle() before asserting. Where timing matters, it
 * runs only one main-looper task instead. TTSDK's static ad fields are set to null by hand to
 * steer which ad path a call takes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;

import org.cocos2dx.javascript.SDK.TTSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Jobs 1, 6-9: the start, ads from the script, game config, device helpers, attribution. */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
    /**
     * Counts messages under the tag that contain the part anywhere, not exact matches, so a part
     * such as "load " matches every message with that substring; callers compare against a count
     * taken earlier where logs pile up.
     */
    private static int logs(String tag, String part) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) n++;
        }
        return n;
    }

    /**
     * Builds the exact callback line the script is expected to receive: js("rv1", "1") gives
     * PlatformHelper.jsCallBack("rv1","1"); with "1" where an ad was shown and "0" where none
     * could be.
     */
    private static String js(String id, String ok) {
        return "PlatformHelper.jsCallBack(\"" + id + "\",\"" + ok + "\");";
    }

    /** Assets hold nothing and the content resolver throws. */
    private static Context broken() {
        // Every call other than the two overrides goes to the real application, so only asset
        // reading and the content resolver are broken.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }

            @Override
            public ContentResolver getContentResolver() {
                // SecurityException is unchecked, so the override may throw it; deviceHelpers
                // expects getAndroidId to turn this into an empty string.
                throw new SecurityException("no");
            }
        };
    }

    private static ConnectivityManager net(AppHost host) {
        // The shadow of this manager is what the tests use to mark the default network inactive or
        // each NetworkInfo disconnected.
        return (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static ViewGroup banner(AppHost host) {
        // Takes the last child of the content view as the banner, so anything added to content
        // after the banner would be picked instead; with no children, getChildAt(-1) returns null
        // and the caller's next call throws.
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void startRegistersSdksLoadsAdsAndAddsBanner() {
        // Both ad fields are static and outlive an AppHost, so they are cleared first and a
        // non-null value afterwards can only come from this start.
        TTSDK.mttRewardVideoAd = null;
        TTSDK.mttFullVideoAd = null;
        AppHost host = new AppHost();
        assertNotNull(LoginSDKs.get().find("facebook"));
        assertNotNull(PaySDKs.get().find("googleiab"));
        assertNotNull(TTSDK.mttRewardVideoAd);
        assertNotNull(TTSDK.mttFullVideoAd);
        assertTrue(banner(host) instanceof RelativeLayout);
        assertEquals(1, banner(host).getChildCount());
    }

    @Test
    public void adsAnswerTheScript() {
        AppHost host = new AppHost();
        // Show and hide are checked both on the view's visibility and on TTSDK.isShowBanner, which
        // must agree after each settle.
        BrigeJS.showBanner();
        AppHost.settle();
        assertEquals(View.VISIBLE, banner(host).getVisibility());
        assertTrue(TTSDK.isShowBanner);
        BrigeJS.hideBanner();
        AppHost.settle();
        assertEquals(View.GONE, banner(host).getVisibility());
        assertFalse(TTSDK.isShowBanner);

        BrigeJS.showRewardVideo("rv1");
        AppHost.settle();
        assertTrue(AppHost.scripts().contains(js("rv1", "1")));
        // One shown reward video logs exactly one play event and one close event under AppsFlyer.
        assertEquals(1, logs("AppsFlyer", "Event_AD_RewardVideo_Play"));
        assertEquals(1, logs("AppsFlyer", "Event_AD_RewardVideo_Close"));

        // With no reward ad, the call falls back to the full-screen ad and still answers "1"; once
        // both are null, rv3 gets "0".
        TTSDK.mttRewardVideoAd = null;
        BrigeJS.showRewardVideo("rv2");
        AppHost.settle();
        assertEquals(1, logs("TTAdSdk", "show full screen video"));
        assertTrue(AppHost.scripts().contains(js("rv2", "1")));
        TTSDK.mttFullVideoAd = null;
        BrigeJS.showRewardVideo("rv3");
        AppHost.settle();
        assertTrue(AppHost.scripts().contains(js("rv3", "0")));

        BrigeJS.showInterstitial("in1");
        AppHost.settle();
        assertTrue(AppHost.scripts().contains(js("in1", "1")));

        // Loads are counted against this snapshot: a network change while connected adds three,
        // and the same change with the default network inactive adds none.
        int loads = logs("TTAdSdk", "load ");
        Helper.netConnectChange();
        AppHost.settle();
        assertEquals(loads + 3, logs("TTAdSdk", "load "));
        assertNotNull(TTSDK.mttRewardVideoAd);
        assertNotNull(TTSDK.mttFullVideoAd);
        shadowOf(net(host)).setDefaultNetworkActive(false);
        Helper.netConnectChange();
        AppHost.settle();
        assertEquals(loads + 3, logs("TTAdSdk", "load "));

        // Asked again once the ad has closed but before its reload arrives: a shown ad is not reused.
        BrigeJS.showRewardVideo("rv4");
        // runOneTask runs only the first queued main-looper task, so the second request arrives
        // after the first ad was shown and closed but before anything settle would still run.
        shadowOf(Looper.getMainLooper()).runOneTask();
        BrigeJS.showRewardVideo("rv5");
        AppHost.settle();
        // Worked count: the reward video was shown for rv1 and rv4, and the full-screen video for
        // rv2 and for rv5, which fell back because rv4 had used the reward ad, so both totals are
        // two.
        assertEquals(2, logs("TTAdSdk", "show reward video"));
        assertEquals(2, logs("TTAdSdk", "show full screen video"));
        BrigeJS.showFullScreenVideo("fs1");
        shadowOf(Looper.getMainLooper()).runOneTask();
        BrigeJS.showFullScreenVideo("fs2");
        AppHost.settle();
        // fs1 used the full-screen ad, so fs2 finds none and answers "0".
        assertTrue(AppHost.scripts().contains(js("fs2", "0")));
        BrigeJS.showInterstitial("in2");
        shadowOf(Looper.getMainLooper()).runOneTask();
        BrigeJS.showInterstitial("in3");
        AppHost.settle();
        assertEquals(1, logs("TTAdSdk", "show interaction"));
    }

    @Test
    public void responseStaysOneScriptString() {
        // The input is {"info":"a\"b"}; the expected bridge line quotes it and escapes it again,
        // each " becoming \" and each \ becoming \\, so a\"b turns into a\\\"b and the payload
        // stays one JavaScript string argument.
        FrameworkHelper.onSDKCallJSFunction("{\"info\":\"a\\\"b\"}");
        assertEquals("sdkMediaInterface.onSDKFunctionResponseBack(\"{\\\"info\\\":\\\"a\\\\\\\"b\\\"}\");",
                ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(0).msg);
    }

    @Test
    public void gameConfigFromAssetsElseUnknow() throws Exception {
        new AppHost();
        // configMap is Helper's private static cache; it is cleared so the lookup reads again with
        // the broken context, and if the field is renamed getDeclaredField throws
        // NoSuchFieldException and the test fails.
        Field cache = Helper.class.getDeclaredField("configMap");
        cache.setAccessible(true);
        cache.set(null, null);
        assertEquals("unknow", Helper.getTuyouGameConfig(broken(), "ChannelID"));
        assertEquals("alritra_tu", Helper.getChannelID());
        assertEquals("TT_BANNER_PLACEHOLDER", Helper.getTuyouGameConfig(broken(), "TTSDK_BANNER_ID"));
    }

    @Test
    public void deviceHelpers() {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Helper.isNetConnected());
        // Marking every NetworkInfo disconnected turns isNetConnected false, while the default
        // network flag is left unchanged.
        for (NetworkInfo info : net(host).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertFalse(Helper.isNetConnected());

        Helper.showToast("hello");
        AppHost.settle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId("864000");
        // getIMEI gives an empty string both without READ_PHONE_STATE and when the device id is
        // null, and gives the set id only with the permission.
        shadowOf(phone).setReadPhoneStatePermission(false);
        assertEquals("", Helper.getIMEI(app));
        shadowOf(phone).setReadPhoneStatePermission(true);
        assertEquals("864000", Helper.getIMEI(app));
        shadowOf(phone).setDeviceId(null);
        assertEquals("", Helper.getIMEI(app));

        // The value written through the real application's resolver is read back; with broken()
        // the resolver call throws and the helper gives an empty string.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", Helper.getAndroidId(app));
        assertEquals("", Helper.getAndroidId(broken()));
    }

    @Test
    public void appsFlyerStartsWithConfigKeyAndChannel() {
        new AppHost();
        // Exactly one start log is expected, carrying the dev key placeholder and the same channel
        // that getChannelID returns.
        assertEquals(1, logs("AppsFlyer", "startTracking devKey=AF_DEV_KEY_PLACEHOLDER outOfStore=alritra_tu"));
    }
}
