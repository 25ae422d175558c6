/*
 * Stand-in for the Pangle ads SDK's ad loader: each load answers on the main looper with a new
 * ad, or with onError when the slot has no code id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TTAdNative {
    public static final int ERROR_CODE_ID = -1;

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface InteractionAdListener extends ErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
        load("banner", slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoad(new TTBannerAd(context));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        load("reward video", slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                // Caching is reported in the same task as the load, with no download in between,
                // while the SDK reports it only once the video is stored.
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        load("full screen video", slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        load("interaction", slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onInteractionAdLoad(new TTInteractionAd(slot));
            }
        });
    }

    private void load(String kind, final AdSlot slot, final ErrorListener listener, final Runnable answer) {
        Log.i(TTAdSdk.TAG, "load " + kind + " codeId=" + slot.getCodeId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_CODE_ID, "empty code id");
                } else {
                    answer.run();
                }
            }
        });
    }
}
