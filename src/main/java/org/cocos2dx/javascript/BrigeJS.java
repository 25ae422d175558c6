/*
 * Sends ad requests from the script side to TTSDK and reports results back through a JavaScript
 * callback named by the caller. The three static fields hold the callback id of the latest request
 * for each ad kind, and TTSDK reads them when an ad closes or cannot be shown. A reward request
 * falls back to a full-screen video when no reward ad is ready, and that in turn falls back to an
 * immediate failure callback with 0.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.SDK.TTSDK;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BrigeJS {
    public static String ShowRewardVideoMethod="";
    public static String ShowFullScreenVideoMethod="";
    public static String ShowInterstitialMethod="";


    public static void showBanner(){
        TTSDK.showBanner();
    }
    public static void hideBanner(){
        TTSDK.hideBanner();
    }
    public static void showRewardVideo( final String methId) {
        ShowRewardVideoMethod=methId;
        // This null check runs on the caller's thread; TTSDK.showRewardVideoAd checks the field
        // again on the UI thread and reports 0 if the ad is gone by then.
        if(TTSDK.mttRewardVideoAd!=null){
            TTSDK.showRewardVideoAd();
        }else{
            showFullScreenVideo(methId);
        }
    }
    public static void showFullScreenVideo( final String methId) {
        ShowFullScreenVideoMethod=methId;
        if(TTSDK.mttFullVideoAd!=null) {
            TTSDK.showFullScreenVideoAd();
        }else {
            runJsCallBack(methId, 0);
        }
    }

    public static void showInterstitial( final String methId) {
        ShowInterstitialMethod=methId;
        TTSDK.showInteractionAd();
        runJsCallBack(methId, 1);//默认回调成功
    }





    /**
     * The call is posted to the GL thread so evalString runs on the script engine's thread. For
     * example, id "a" with success 1 evaluates PlatformHelper.jsCallBack("a","1");.
     */
    public static void runJsCallBack(final String methId, final Integer success) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("PlatformHelper.jsCallBack(\"" + methId + "\",\"" + success + "\");");
            }
        });
    }

}
