/*
 * Base listener that stores the loaded reward ad in tempAd; TTSDK's subclass publishes tempAd once
 * the video is cached, and the error and cache callbacks do nothing here.
 */
package org.cocos2dx.javascript.SDK;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class TTRewardVideoAdListener implements TTAdNative.RewardVideoAdListener {
        public TTRewardVideoAd tempAd;

        @Override
        public void onError(int i, String s) {

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            tempAd=ttRewardVideoAd;
        }

        @Override
        public void onRewardVideoCached() {

        }
    }
