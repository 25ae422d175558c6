/*
 * Stand-in for the Pangle ads SDK's interstitial: a show opens and is dismissed at once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTInteractionAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    private final AdSlot slot;
    private AdInteractionListener listener;

    TTInteractionAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls onAdClicked and ignores the activity, unlike the SDK, which shows the ad there
     * and reports taps.
     */
    public void showInteractionAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "show interaction codeId=" + slot.getCodeId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onAdDismiss();
            }
        });
    }
}
