/*
 * Stand-in for the Pangle ads SDK's banner: its view is a plain solid-colour placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTBannerAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final View view;
    private AdInteractionListener listener;

    TTBannerAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
    }

    public View getBannerView() {
        return view;
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    /**
     * Kept but never called, while the SDK reports shows and clicks through it.
     */
    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
