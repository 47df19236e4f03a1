/*
 * Singleton that requests ads through the ad SDK and either plays a reward video or loads
 * draw-feed express ads. Callers set per-request options with the chained setters, then call an
 * open method, which refreshes the SDK native object, builds an AdSlot for the slot id and
 * dispatches on adType. When a reward video finishes playing, it reports to the server either a
 * double box reward or completion of the stored task. Task id, task type and the feed listener
 * stay on the instance across requests until replaced.
 */
package com.solvivia.app.utils.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solvivia.app.AppConfig;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.LogQ;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.view.UIUtils;

import java.util.List;

import org.json.JSONObject;

public class AdUtil {
    public static final String AD_CODE = "YOUR_AD_APP_ID";
    public static final String AD_TASK = "YOUR_TASK_SLOT_ID";
    public static final String AD_VIDEO_TASK = "YOUR_VIDEO_SLOT_ID";
    /**
     * loadAd compares the slot id with AD_FLOW: that slot asks for 3 ads, any other for 10.
     */
    public static final String AD_FLOW = "YOUR_FLOW_SLOT_ID";
    public static final int AD_TYPE_REWARD = 1;
    /**
     * loadAd loads nothing for an adType other than these two, though it still resets the options.
     */
    public static final int AD_TYPE_FLOW = 2;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdUtil adUtil;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set once the downloading toast is shown so progress callbacks show it only once; onIdle
     * clears it.
     */
    private boolean mHasShowDownloadActive;
    private String taskId;
    /**
     * Reported together with taskId by overTask when a non-double reward video completes.
     */
    private int taskType;
    private int adType = AD_TYPE_REWARD;
    private boolean isDoubleBox;
    private String TAG = "AdUtil";
    /**
     * Handed as is to loadExpressDrawFeedAd, so set it before opening a feed request.
     */
    private TTAdNative.NativeExpressAdListener drawFeedAdListener;

    private AdUtil() {
    }

    public static AdUtil getInstance() {
        if (adUtil == null) {
            synchronized (AdUtil.class) {
                // The second check stops two threads that both passed the first from each creating
                // an instance.
                if (adUtil == null)
                    adUtil = new AdUtil();
            }
        }
        return adUtil;
    }

    /**
     * Each setter returns the singleton for chaining, e.g. getInstance().setTaskInfo(id,
     * type).openAdTask(activity, name, amount).
     */
    public AdUtil setTaskInfo(String taskId, int taskType) {
        if (adUtil == null) {
            throw new IllegalStateException("please call getInstance() first");
        }
        this.taskId = taskId;
        this.taskType = taskType;
        return adUtil;
    }

    /**
     * 开箱子中调用该方法，来判断是否要完成双倍领取任务
     */
    public AdUtil setDoubleBox(boolean doubleBox) {
        if (adUtil == null) {
            throw new IllegalStateException("please call getInstance() first");
        }
        // Read once per request: initRewardVideoAd captures it and loadAd clears it afterwards.
        isDoubleBox = doubleBox;
        return adUtil;
    }

    public AdUtil setAdType(int adType) {
        if (adUtil == null) {
            throw new IllegalStateException("please call getInstance() first");
        }
        this.adType = adType;
        return adUtil;
    }


    public AdUtil setFlowAdListener(TTAdNative.NativeExpressAdListener listener) {
        if (adUtil == null) {
            throw new IllegalStateException("please call getInstance() first");
        }
        this.drawFeedAdListener = listener;
        return adUtil;
    }

    /**
     * 默认广告位 视频
     */
    public void openRewardAd(Activity activity, String name, int amount) {
        openRewardAd(activity, AD_VIDEO_TASK, name, amount);
    }

    /**
     * 默认广告位 任务
     */
    public void openAdTask(Activity activity, String name, int amount) {
        openRewardAd(activity, AD_TASK, name, amount);
    }

    /**
     * 默认广告位 信息流
     */
    public void openFlowAd(Activity activity, String name, int amount) {
        // Only the slot id changes here: without setAdType(AD_TYPE_FLOW) first, this still
        // requests a reward video, using the feed slot.
        openRewardAd(activity, AD_FLOW, name, amount);
    }

    /**
     * Every open path ends here; adId picks the slot, while name and amount go into the AdSlot as
     * reward name and amount.
     */
    public void openRewardAd(Activity activity, String adId, String name, int amount) {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //申请部分权限，如read_phone_state
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        // A new native object replaces the previous one on every open, built from the application
        // context.
        mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        loadAd(activity, adId, name, amount);
    }

    private void loadAd(Activity activity, String codeId, String rewardName, int rewardAmount) {
        float expressViewWidth = UIUtils.getScreenWidthDp(activity);
        float expressViewHeight = UIUtils.getHeight(activity);
        //竖屏
        int orientation = 1;
        AdSlot adSlot;
        // The two slots differ only in the number of ads requested.
        if (!AD_FLOW.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName(rewardName) //奖励的名称
                    .setRewardAmount(rewardAmount)  //奖励的数量
                    .setAdCount(10) //请求广告数量
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                    .setUserID(AppConfig.getInstance().getUid())//用户id
                    .setOrientation(orientation)//设置横竖屏
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName(rewardName) //奖励的名称
                    .setRewardAmount(rewardAmount)  //奖励的数量
                    .setAdCount(3) //请求广告数量
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                    .setUserID(AppConfig.getInstance().getUid())//用户id
                    .setOrientation(orientation)//设置横竖屏
                    .build();
        }

        if (adType == AD_TYPE_REWARD) {
            initRewardVideoAd(activity, adSlot);
        } else if (adType == AD_TYPE_FLOW) {
            initNativeExpressAd(adSlot);
        }
        // The ad type and double box hold for this request only, even when its video is skipped or
        // fails to load: the next one is a plain reward video unless they are set again.
        adType = AD_TYPE_REWARD;
        isDoubleBox = false;
    }

    private void initNativeExpressAd(AdSlot adSlot) {
        // Feed results arrive only through drawFeedAdListener; this class does not handle them
        // itself.
        mTTAdNative.loadExpressDrawFeedAd(adSlot, drawFeedAdListener);
    }

    private void bindAdListener(List<TTNativeExpressAd> ads) {
    }

    private void initRewardVideoAd(Activity activity, AdSlot adSlot) {
        // Captured before loadAd resets isDoubleBox; the completion callback runs later and would
        // otherwise see false.
        final boolean doubleBox = isDoubleBox;
        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors are only logged and shown as a toast; no retry is made.
                LogQ.d(AdUtil.class, "onError [code, message] " + code + ", msg = " + message);
                ToastUtil.show(message);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {
                // Relies on onRewardVideoAdLoad having stored the ad first; clearing the field
                // afterwards means the next load must store a new ad before it can be shown.
                mttRewardVideoAd.showRewardVideoAd(activity);
                mttRewardVideoAd = null;
            }

            //视频广告素材加载到，如title,视频url等，不一定在缓冲，故播放可能有阻塞，可对rewardVideoAd配置一些视频素材的监听
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Kept in a field so onRewardVideoCached, a separate callback, can show it.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        // Uses the value captured when the request was made, not the current
                        // isDoubleBox.
                        if (doubleBox) {
                            HttpUtil.boxDoubleReward(new HttpCallbackNew() {
                                @Override
                                public void onSuccess(int code, String msg, JSONObject result) {
                                    if (result != null) {
                                        // Only a non-null result is shown; its data field is read
                                        // with optString, which does not throw when the field is
                                        // missing.
                                        String account = result.optString("data");
                                        ToastUtil.show(account);
                                    }
                                }
                            });
                        } else {
                            // taskId and taskType are read at completion time, so a setTaskInfo
                            // call made while the video plays changes what is reported.
                            HttpUtil.overTask(taskId, taskType, null);
                        }
                    }



                    @Override
                    public void onVideoError() {
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        String s = "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName;
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resets the flag so the next download shows its in-progress toast again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Progress callbacks repeat during a download; the flag limits the toast
                        // to the first.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            ToastUtil.show("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        // Pause, failure, finish and install each show a toast every time they
                        // occur.
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        ToastUtil.show("下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.show("下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        ToastUtil.show("下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        ToastUtil.show("安装完成，点击下载区域打开");
                    }
                });
            }
        });
    }

    /**
     * Maps a reward video type code to a label: 0, 1 and 2 get their own text, any other value the
     * unknown label, each ending with the code.
     */
    private String getAdType(int type) {
        String result;
        switch (type) {
            case 0:
                result = "普通激励视频，type=" + type;
                break;
            case 1:
                result = "Playable激励视频，type=" + type;
                break;
            case 2:
                result = "纯Playable，type=" + type;
                break;
            default:
                result = "未知类型+type=" + type;
                break;
        }
        return result;

    }

}
