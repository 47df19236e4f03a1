// Plain stand-in for the ad SDK's TTAdNative (no ad service here; not rebuilt).
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers at once on the caller's thread: a reward video that is loaded and cached immediately,
 * and no feed ads.
 */
public class TTAdNative {

    TTAdNative() {
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        // the caller may pass no listener
        if (listener != null) {
            listener.onNativeExpressAdLoad(new ArrayList<TTNativeExpressAd>());
        }
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
        listener.onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
