// Plain stand-in for the ad SDK's TTRewardVideoAd (no ad service here; not rebuilt).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Showing the ad plays nothing: it reports at once that the video was shown, watched to the end
 * and rewarded, then closed.
 */
public class TTRewardVideoAd {

    private AdSlot mAdSlot;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(AdSlot adSlot) {
        mAdSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Nothing is downloaded, so the listener is never called.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        mListener.onAdShow();
        mListener.onVideoComplete();
        mListener.onRewardVerify(true, mAdSlot.rewardAmount, mAdSlot.rewardName);
        mListener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
