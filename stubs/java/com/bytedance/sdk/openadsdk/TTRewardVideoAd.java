// Plain stand-in for the ad SDK's TTRewardVideoAd (no ad service here; not rebuilt).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Showing the ad plays nothing: it reports at once that the video was shown, watched to the end
 * and rewarded, then closed; or, after skipNext(), that the user skipped it and closed it.
 */
public class TTRewardVideoAd {

    private AdSlot mAdSlot;
    private RewardAdInteractionListener mListener;
    private static boolean sSkipNext;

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

    /**
     * The user skips the next video shown.
     */
    public static void skipNext() {
        sSkipNext = true;
    }

    public void showRewardVideoAd(Activity activity) {
        mListener.onAdShow();
        if (sSkipNext) {
            sSkipNext = false;
            mListener.onSkippedVideo();
            mListener.onAdClose();
            return;
        }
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
