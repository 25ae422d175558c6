/*
 * Base listener that stores the loaded full-screen ad in tempAd; TTSDK's subclass publishes tempAd
 * once the video is cached, and the error and cache callbacks do nothing here.
 */
package org.cocos2dx.javascript.SDK;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class  TTFullScreenVideoAdListener implements TTAdNative.FullScreenVideoAdListener{
        public TTFullScreenVideoAd tempAd;

        @Override
        public void onError(int i, String s) {

        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            tempAd=ad;
        }

        @Override
        public void onFullScreenVideoCached() {

        }
    }
