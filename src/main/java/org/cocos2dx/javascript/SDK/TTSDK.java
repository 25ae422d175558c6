/*
 * Loads banner, reward, full-screen and interstitial ads through TTAdNative, shows them on the UI
 * thread, and reports outcomes to the script side through BrigeJS and to AppsFlayerSDK as events.
 * Ad unit ids are read from the asset config in onCreate. Video ads become showable only after
 * their cached callback, and each show consumes its field by setting it to null. Closing a video
 * ad or failing to show one starts a new load, so one ad of each video kind is kept ready.
 * isShowBanner remembers the last requested banner visibility so that a banner loaded later takes
 * that state.
 */
package org.cocos2dx.javascript.SDK;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.BrigeJS;
import org.cocos2dx.javascript.Helper;

/**
 * Wraps TTAdSdk. Call init once, then onCreate with an AppActivity, then the show calls. Loaded
 * ads stay in statics until shown or replaced.
 */
public class TTSDK {
    /**
     * Guards init so TTAdSdk.init runs at most once per process; get() throws until it is set.
     */
    private static boolean sInit;
    /**
     * Created in onCreate, and every load method dereferences it, so loads need onCreate to have
     * run first.
     */
    private static TTAdNative mTTAdNative;

    /**
     * Set only by the cached callbacks and cleared when the ad is shown; BrigeJS reads these to
     * choose between reward, full-screen and failure.
     */
    public static TTFullScreenVideoAd mttFullVideoAd;
    public static TTRewardVideoAd mttRewardVideoAd;

    /**
     * Interstitials are not preloaded: the first showInteractionAd finds this null and only starts
     * a load.
     */
    private static TTInteractionAd mttInteractionAd;
    /**
     * Ad ids stay "" until init reads the app id and onCreate reads the rest.
     */
    private static String TTAppID="";
    private static String FullScreenVideoID = "";
    private static String RewardVideoID="";
    private static String InteractionID="";
    private static String BannerID="";

    private static RelativeLayout mBannerContainer;

    /**
     * Written inside the UI-thread runnables of showBanner and hideBanner, and read when a banner
     * finishes loading.
     */
    public static Boolean isShowBanner=false;

    /**
     * Set in createBannerContainer; every show and banner method posts through it, so onCreate
     * must run first.
     */
    private static AppActivity activity;

    //初始化穿山甲sdk
    public static void init(Context context){
        // Repeated calls return here, so the app id is read from the config only once.
        if(sInit){
            return;
        }
        TTAppID=Helper.getTuyouGameConfig(context,"TTSDK_APP_ID");
        // TTAppID must be set before this line because buildConfig reads it.
        TTAdSdk.init(context,buildConfig(context));
        sInit =true;

    }

    public static TTAdManager get(){
        if(!sInit){
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * The ids are read first because createBannerContainer starts a banner load with BannerID, and
     * get() throws unless init has already run. The full-screen and reward loads start at once;
     * the interstitial does not.
     */
    public static void onCreate(Context context){
        FullScreenVideoID = Helper.getTuyouGameConfig(context,"TTSDK_FULLSCREENVIDEO_ID");
        RewardVideoID=Helper.getTuyouGameConfig(context,"TTSDK_REWARDVIDEO_ID");
        InteractionID=Helper.getTuyouGameConfig(context,"TTSDK_INTERACTION_ID");
        BannerID=Helper.getTuyouGameConfig(context,"TTSDK_BANNER_ID");
        mTTAdNative=TTSDK.get().createAdNative(context);

        createBannerContainer(context);

        loadFullScreenVideo(FullScreenVideoID);
        loadRewardVideoAd(RewardVideoID);
    }
    /**
     * The container spans the width, sits at the bottom and is added on top of the activity's
     * content; the cast requires an AppActivity.
     */
    public static void createBannerContainer(Context context){
        mBannerContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        activity=(AppActivity)context;
        activity.addContentView(mBannerContainer, params);
        loadBannerAd(BannerID);

    }

    private static TTAdConfig buildConfig(Context context) {
        // builder方式设置配置
        return new TTAdConfig.Builder()
                .appId(TTAppID)
                .useTextureView(true) //使用TextureView播放视频广告
                .appName("2048六角消除")
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }
    //加载横幅
    private static void loadBannerAd(String codeId) {
        // Requests one banner sized 600 by 150.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .setAdCount(1) //请求广告数量
                .build();
        //请求广告
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load empties the container, so any earlier banner disappears.
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                if (ad == null) {
                    return;
                }
                //获取banner广告view
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                //设置轮播的时间间隔（毫秒）
                ad.setSlideIntervalTime(25 * 1000);
                // The old banner is removed before the new view is added, so the container never
                // holds more than one.
                mBannerContainer.removeAllViews();
                int nwidth= activity.getWindowManager().getDefaultDisplay().getWidth();
                // The height is a quarter of the screen width, the same 4:1 shape as the requested
                // 600 by 150; a width of 1080 gives 1080 by 270.
                int nHeight=(int)(nwidth*0.25);
                RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(nwidth,nHeight);

                param.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                mBannerContainer.addView(bannerView,param);
                // The new banner takes the last requested visibility; both calls post to the UI
                // thread, so the change applies later.
                if(isShowBanner){
                    showBanner();
                }else{
                    hideBanner();
                }
                //设置广告互动监听回调
                ad.setBannerInteractionListener( new TTBannerAd.AdInteractionListener()
                {
                    @Override
                    public void onAdClicked(View view, int i) {

                    }

                    @Override
                    public void onAdShow(View view, int i) {

                    }
                });
            }
        });

    }
    public static void showBanner(){
        // The flag changes only once the UI thread runs the runnable, not when this method
        // returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.setVisibility(View.VISIBLE);
                isShowBanner=true;
            }
        });
    }
    public static void hideBanner(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.setVisibility(View.GONE);
                isShowBanner=false;
            }
        });
    }
    //加载激励视频
    public static void loadRewardVideoAd(String codeId) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(2) //设置希望生成的视频广告的方向
                .build();
        //请求广告，调用激励视频异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            // A reward ad becomes showable only here, once its video is cached; tempAd was set by
            // the base class when the ad loaded.
            @Override
            public void onRewardVideoCached() {
                super.onRewardVideoCached();
                mttRewardVideoAd=tempAd;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The base call fills tempAd, and the interaction listener is attached before the
                // ad can be published as cached.
                super.onRewardVideoAdLoad(ad);
                //设置广告互动监听回调
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        AppsFlayerSDK.trackEvent(AppsFlayerSDK.Event_AD_RewardVideo_Close,null);
                        // Closing reports 1 to the callback id stored by the latest
                        // showRewardVideo, then starts loading the next reward ad.
                        BrigeJS.runJsCallBack(BrigeJS.ShowRewardVideoMethod,1);
                        loadRewardVideoAd(RewardVideoID);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    // A playback error reports 0 to the same callback id but does not start a
                    // reload.
                    @Override
                    public void onVideoError() {
                        //视频播放出错回调
                        BrigeJS.runJsCallBack(BrigeJS.ShowRewardVideoMethod,0);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }
                });
            }
        });

    }

    /**
     * The check and the clearing both run on the UI thread; setting the field to null right after
     * showing keeps one ad from being shown twice, and its replacement is loaded when it closes.
     * With no ad ready, 0 is reported and a load starts.
     */
    public static void showRewardVideoAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mttRewardVideoAd!=null){
                    AppsFlayerSDK.trackEvent(AppsFlayerSDK.Event_AD_RewardVideo_Play,null);
                    mttRewardVideoAd.showRewardVideoAd(activity);
                    mttRewardVideoAd=null;
                }else{
                    BrigeJS.runJsCallBack(BrigeJS.ShowRewardVideoMethod,0);
                    loadRewardVideoAd(RewardVideoID);
                }
            }
        });

    }

    /**
     * Uses the same load, cache and publish scheme as the reward ad, without reward settings.
     */
    public static void loadFullScreenVideo(String codeId) {
        //创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(2) //期望视频的播放方向
                .build();
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The base call fills tempAd, which is published only in onFullScreenVideoCached.
                super.onFullScreenVideoAdLoad(ad);
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            //广告关闭回调
                            AppsFlayerSDK.trackEvent(AppsFlayerSDK.Event_AD_FullScreenVideo_Close,null);
                            // The reload only starts an asynchronous request, so running it before
                            // the callback does not delay the report of 1.
                            loadFullScreenVideo(FullScreenVideoID);
                            BrigeJS.runJsCallBack(BrigeJS.ShowFullScreenVideoMethod,1);
                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
            }

            @Override
            public void onFullScreenVideoCached() {
                super.onFullScreenVideoCached();
                // Publishes the loaded ad once its video is cached, replacing any ad not yet
                // shown.
                mttFullVideoAd=tempAd;
            }
        });



    }
    /**
     * Same scheme as showRewardVideoAd: show and clear when an ad is ready, otherwise report 0 and
     * start a load.
     */
    public static void showFullScreenVideoAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mttFullVideoAd!=null){
                    AppsFlayerSDK.trackEvent(AppsFlayerSDK.Event_AD_FullScreenVideo_Play,null);
                    mttFullVideoAd.showFullScreenVideoAd(activity);
                    mttFullVideoAd=null;
                }else{
                    BrigeJS.runJsCallBack(BrigeJS.ShowFullScreenVideoMethod,0);
                    loadFullScreenVideo(FullScreenVideoID);
                }
            }
        });

    }
    
    //加载插屏
    public static void loadInteractionAd(String codeId) {
        // Requests an interstitial sized 600 by 900.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 900)
                .build();
        //请求广告
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                // Unlike the video ads, an interstitial is usable as soon as it loads, with no
                // cache step.
                mttInteractionAd=ttInteractionAd;
                //广告互动回调
                mttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdDismiss() {
                        // Dismissing an interstitial starts loading the next one, so later calls
                        // can show it.
                        loadInteractionAd(InteractionID);
                    }
                });
            }
        });

    }

    /**
     * Nothing is shown when no interstitial is loaded; a shown one is used up until the next load
     * arrives. BrigeJS reports success either way.
     */
    public static void showInteractionAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mttInteractionAd!=null){
                    mttInteractionAd.showInteractionAd(activity);
                    mttInteractionAd=null;
                }else{
                    loadInteractionAd(InteractionID);
                }
            }
        });

    }

    /**
     * Runs only while a network is connected and reloads the banner, full-screen and reward ads,
     * but not the interstitial; newly cached videos replace any that are waiting, and onCreate
     * must have run first.
     */
    public static void preloadAD(){
        if(Helper.isNetConnected()){
            loadBannerAd(BannerID);
            loadFullScreenVideo(FullScreenVideoID);
            loadRewardVideoAd(RewardVideoID);
        }

    }

}
