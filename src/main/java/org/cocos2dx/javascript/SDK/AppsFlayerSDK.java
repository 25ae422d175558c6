/*
 * Starts AppsFlyer attribution tracking and sends named events to it. init reads ChannelID and
 * AF_DEV_KEY from the asset config through Helper, registers a listener that only logs conversion
 * data and errors, passes the device identifiers, starts tracking with GameApplication.Instance
 * and then sends AF_START_EVENT. The config is read through FacebookSdk's application context, so
 * that SDK must already be initialized. TTSDK calls trackEvent for ad play and close events.
 */
package org.cocos2dx.javascript.SDK;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.GameApplication;
import org.cocos2dx.javascript.Helper;

public class AppsFlayerSDK {
    /**
     * Each constant's value equals its name and is sent as the AppsFlyer event name.
     */
    public static String Event_AD_RewardVideo_Play="Event_AD_RewardVideo_Play";//激励视频开始
    public static String Event_AD_RewardVideo_Close="Event_AD_RewardVideo_Close";//激励视频关闭
    public static String Event_AD_FullScreenVideo_Play="Event_AD_FullScreenVideo_Play";//全屏视频开始
    public static String Event_AD_FullScreenVideo_Close="Event_AD_FullScreenVideo_Close";//全屏视频关闭

    public static void init(Application _application) {

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("AppsFlyer_4.9.0", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.9.0", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.9.0", "error onAttributionFailure : " + errorMessage);
            }
        };
        // Config lookups use the Facebook application context, while the identifiers below are
        // read from _application.
        Context context=FacebookSdk.getApplicationContext();
        String channelId=Helper.getTuyouGameConfig(context,"ChannelID");
        String devKey=Helper.getTuyouGameConfig(context,"AF_DEV_KEY");
        AppsFlyerLib.getInstance().init(devKey, conversionListener, context);
        // The channel id from the config is reported as the out-of-store install source.
        AppsFlyerLib.getInstance().setOutOfStore(channelId);
        AppsFlyerLib.getInstance().setDebugLog(true);
        // Either identifier may be "" when the lookup fails.
        AppsFlyerLib.getInstance().setImeiData(Helper.getIMEI(_application));
        AppsFlyerLib.getInstance().setAndroidIdData(Helper.getAndroidId(_application));

        AppsFlyerLib.getInstance().startTracking(GameApplication.Instance);
        trackEvent("AF_START_EVENT", null);
    }


    /**
     * Every event sends the same one-entry value map, gameid 20030, whatever name is given.
     */
    public static void trackEvent(String EventName, Map mParams) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("gameid",20030);
        Context context=FacebookSdk.getApplicationContext();
        AppsFlyerLib.getInstance().trackEvent(context, EventName, eventValue);
    }
}
