/*
 * Drives the launcher's task centre against a fresh backend for each test. launch() builds
 * MainActivity and settles until no HTTP call is out, so assertions see the answered state.
 * Helpers address rows by block and index in layer_list, and identify pictures by the resource id
 * the shadow drawable was created from. Some tests change server state directly with server.call,
 * as another device would. Others post FinishWatchTaskEvent to make the screen reload. tearDown
 * destroys any controller still set, so a test that destroys its own controller sets the field to
 * null.
 */
package com.solvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solvivia.app.activity.InviteCenterActivity;
import com.solvivia.app.activity.MainActivity;
import com.solvivia.app.activity.MyWalletActivity;
import com.solvivia.app.activity.QQTDetailActivity;
import com.solvivia.app.activity.TixianshuomingActivity;
import com.solvivia.app.event.FinishWatchTaskEvent;
import com.solvivia.app.event.PlayTaskVideoEvent;
import com.solvivia.app.fragment.TaskListFragment;
import com.solvivia.app.utils.ad.AdUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * The task centre in the launcher against the backend replacement. Rows of layer_list: 0-2 the
 * video grid (title, two rows), 3-4 daily tasks (sign, video, ad), 5-6 more tasks (invite, shipin).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListFragmentTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Null until launch(); tearDown uses it to finish the activity's lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestSupport.settle();
    }

    /**
     * Compares pictures by resource id, not by pixels.
     */
    private int chestPicture() {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_treasure_chest)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * block is a direct child of layer_list and index a child within it; for example, row(4, 0) is
     * the sign-in task.
     */
    private View row(int block, int index) {
        ViewGroup list = activity.findViewById(R.id.layer_list);
        return ((ViewGroup) list.getChildAt(block)).getChildAt(index);
    }

    private TextView status(int block, int index) {
        return row(block, index).findViewById(R.id.txt_status);
    }

    /**
     * Reads the balance straight from the backend, to tell what was credited apart from what the
     * screen shows.
     */
    private String qqtOnServer() {
        return server.call("getMondyYue").getJSONObject("data").getString("point_1");
    }

    private String reward(int block, int index) {
        return ((TextView) row(block, index).findViewById(R.id.txt_reward_value)).getText().toString();
    }

    private int background(View videoItem) {
        return shadowOf(((ImageView) videoItem.findViewById(R.id.iv_bg)).getBackground()).getCreatedFromResId();
    }

    /**
     * Each call takes the next started intent off the queue, so consecutive calls return pages in
     * the order they were opened.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsBalanceAndTaskListFromServer() throws Exception {
        launch();
        assertEquals("1280", text(R.id.qqtTv));
        TextView cash = activity.findViewById(R.id.cashTv);
        assertEquals("12.50元", cash.getText().toString());
        // "12.50元" is six characters, so the range covers the whole text, and it must carry
        // exactly two size spans.
        assertEquals(2, ((Spanned) cash.getText()).getSpans(0, 6, AbsoluteSizeSpan.class).length);
        assertEquals("昨日分红：0.86 元", text(R.id.txt_instructions));
        assertEquals(View.GONE, activity.findViewById(R.id.layer_loading).getVisibility());

        // 视频格子 4 + 3，最后一格用 item_task_video_left
        assertEquals("看视频领QQT", ((TextView) row(0, 0).findViewById(R.id.txt_category_title)).getText().toString());
        // 4 + 3 = 7 video cells. The seventh, "视频7", is enabled and uses the untreated _07
        // background.
        assertEquals(4, ((ViewGroup) row(1, 0).getParent()).getChildCount());
        assertEquals(3, ((ViewGroup) row(2, 0).getParent()).getChildCount());
        assertEquals("视频7", ((TextView) row(2, 2).findViewById(R.id.txt_value)).getText().toString());
        assertTrue(row(2, 2).isEnabled());
        assertEquals(R.drawable.bg_task_vedio_untreated_07, background(row(2, 2)));

        assertEquals("每日签到", ((TextView) row(4, 0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("连续签到奖励递增", ((TextView) row(4, 0).findViewById(R.id.txt_description)).getText().toString());
        // The bracket shows done/limit for the day: 0 of 1 sign-in.
        assertEquals("+15 QQT (0/1)", reward(4, 0));
        assertEquals("立即签到", status(4, 0).getText().toString());
        assertEquals("立即观看", status(4, 1).getText().toString());
        assertEquals("立即点击", status(4, 2).getText().toString());
        assertEquals("立即邀请", status(6, 0).getText().toString());
        assertEquals("立即点击", status(6, 1).getText().toString());
    }

    @Test
    public void balanceShowsZeroOnFailedOrRefusedAnswer() throws Exception {
        server.stop();
        launch();
        assertEquals("0", text(R.id.qqtTv));
        // With no answer at all, the cash text keeps this placeholder form with spaces and 元.
        assertEquals("0  元", text(R.id.cashTv));
        // 服务端答非 1 的 code：每个接口都答 "没有这个接口"
        server.start();
        // Takes effect for the reload posted next, which the assertions below depend on.
        System.setProperty("app.host", server.url() + "api/");
        EventBus.getDefault().post(new FinishWatchTaskEvent());
        TestSupport.settle();
        assertEquals("0", text(R.id.qqtTv));
        assertEquals("0", text(R.id.cashTv));
        // Unlike after a successful load, the loading layer stays visible after refused answers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layer_loading).getVisibility());
    }

    @Test
    public void signInThenSignedButtonShowsRecords() throws Exception {
        launch();
        status(4, 0).performClick();
        // The loading dialog is already showing at click time, before any answer is processed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("签到中", ((TextView) loading.findViewById(R.id.txt_loading)).getText().toString());
        assertTrue(loading.isShowing());
        TestSupport.settle();
        assertFalse(loading.isShowing());
        assertTrue(ShadowToast.showedToast("签到成功"));
        // After settling, the latest dialog is the sign-in record dialog, not the loading one.
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign.isShowing());
        ViewGroup records = sign.findViewById(R.id.layer_sign_list);
        // Seven day records: the third shows as signed and the fourth as not.
        assertEquals(7, records.getChildCount());
        assertEquals("已签到", ((TextView) records.getChildAt(2).findViewById(R.id.txt_sign_status)).getText().toString());
        assertEquals("未签到", ((TextView) records.getChildAt(3).findViewById(R.id.txt_sign_status)).getText().toString());
        assertEquals("下次签到奖励：20", ((TextView) sign.findViewById(R.id.txt_next_reward)).getText().toString());
        // 奖励 15 到账，签到任务报了完成（overTask，与列表刷新同时发出），列表已刷新
        assertEquals("1295", text(R.id.qqtTv));
        assertEquals(1, server.call("getTaskList").getJSONArray("data").getJSONObject(1).getJSONArray("taskList")
                .getJSONObject(0).getIntValue("task_count"));
        assertEquals("已签到", status(4, 0).getText().toString());

        // After confirming, the button stays enabled. Clicking it again shows the records dialog
        // again without signing, so the server balance stays 1295.
        sign.findViewById(R.id.btn_confirm).performClick();
        assertTrue(status(4, 0).isEnabled());
        status(4, 0).performClick();
        TestSupport.settle();
        assertTrue(sign.isShowing());
        assertEquals("1295", qqtOnServer());
    }

    @Test
    public void refusedSignInShowsServerMessage() throws Exception {
        launch();
        // 在别处已签过，这里的按钮还是 立即签到
        server.call("qiandao", "id", "15");
        status(4, 0).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.settle();
        assertFalse(loading.isShowing());
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedChestShowsCoinDialogAndClaims() throws Exception {
        launch();
        assertEquals(R.mipmap.bg_treasure_chest_close, chestPicture());
        assertEquals("开宝箱", text(R.id.txt_treasure_chest));
        activity.findViewById(R.id.layer_treasure_chest).performClick();
        Dialog coin = ShadowDialog.getLatestDialog();
        // The coin dialog shows before any answer is processed.
        assertEquals("+50 金币", ((TextView) coin.findViewById(R.id.txt_coin_amount)).getText().toString());
        TestSupport.settle();
        assertEquals("开箱成功，获得 50 QQT", ShadowToast.getTextOfLatestToast());
        // 1280 + 50 = 1330.
        assertEquals("1330", text(R.id.qqtTv));
        // 宝箱信息在领取答复之后才问，所以每次领取后都在倒计时
        for (int k = 0; k < 6; k++) {
            assertEquals(R.mipmap.bg_treasure_chest_open, chestPicture());
            assertTrue(text(R.id.txt_treasure_chest).startsWith("倒计时"));
            ReflectionHelpers.setField(server.backend(), "chestEnd", 0L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
            assertEquals("开宝箱", text(R.id.txt_treasure_chest));
            activity.findViewById(R.id.layer_treasure_chest).performClick();
            TestSupport.settle();
            assertEquals("开箱成功，获得 50 QQT", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void answersArrivingAfterLeavingAreDropped() throws Exception {
        // 签到、开宝箱、刷新列表和余额之后马上离开任务中心：答复到了也不碰已离开的页面
        launch();
        status(4, 0).performClick();
        activity.findViewById(R.id.layer_treasure_chest).performClick();
        EventBus.getDefault().post(new FinishWatchTaskEvent());
        // The activity is destroyed before settle, so every answer lands after it is gone. The
        // test passes as long as handling those answers throws nothing.
        controller.pause().stop().destroy();
        TestSupport.settle();
        // 宝箱已开：回到页面又问了一遍就离开
        launch();
        // The second visit asks for chest information again on resume. Then it leaves, and
        // controller is nulled so tearDown does not destroy it twice.
        controller.pause().resume().pause().stop().destroy();
        controller = null;
        TestSupport.settle();
    }

    @Test
    public void openedChestCountsDownThenCloses() throws Exception {
        // Opens the chest on the server before launch, so the screen starts in countdown.
        server.call("getTreasureChest", "phaseId", "1", "boxId", "1");
        launch();
        assertEquals(R.mipmap.bg_treasure_chest_open, chestPicture());
        // remain_time 从开箱起算 600 秒，显示 倒计时hh:mm:ss
        String t = text(R.id.txt_treasure_chest);
        // Either the full 10:00 or a value just below it, if a second passed before the text was
        // read.
        assertTrue(t, t.matches("倒计时00:(10:00|0\\d:\\d\\d)"));
        // "倒计时00:09:58": characters 6-8 give "09" and 9-11 give "58", so left = 9 * 60 + 58 = 598.
        int left = Integer.parseInt(t.substring(6, 8)) * 60 + Integer.parseInt(t.substring(9, 11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // With left = 598, after 60 seconds the text is "倒计时00:08:58".
        assertEquals(String.format("倒计时00:%02d:%02d", (left - 60) / 60, (left - 60) % 60), text(R.id.txt_treasure_chest));

        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.layer_treasure_chest).performClick();
        assertEquals("宝箱还在倒计时，请稍后再来", ShadowToast.getTextOfLatestToast());
        // Clicking during the countdown only toasts; the number of shown dialogs does not change.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // 60 + (left - 59) = left + 1 seconds in total, one past the end of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(left - 59));
        assertEquals("开宝箱", text(R.id.txt_treasure_chest));
        assertEquals(R.mipmap.bg_treasure_chest_close, chestPicture());
    }

    @Test
    public void rewardAdsReportTaskAndFinishEventReloads() throws Exception {
        launch();
        // 视频格子：广告看完即报 overTask，服务端记 10 QQT，任务做完
        row(1, 0).performClick();
        TestSupport.settle();
        // The watched video cell reports its task: 1280 + 10 = 1290 on the server.
        assertEquals("1290", qqtOnServer());
        // 广告任务：奖励 20，3 次中的第 1 次
        status(4, 2).performClick();
        TestSupport.settle();
        // The ad task adds 20 more (1310), but the screen still shows 1280 until a reload.
        assertEquals("1310", qqtOnServer());
        assertEquals("1280", text(R.id.qqtTv));

        EventBus.getDefault().post(new FinishWatchTaskEvent());
        TestSupport.settle();
        assertEquals("1310", text(R.id.qqtTv));
        // After the reload, the watched cell is disabled and uses its treated background.
        assertFalse(row(1, 0).isEnabled());
        assertEquals(R.drawable.bg_task_vedio_treated_01, background(row(1, 0)));
        assertEquals("+20 QQT (1/3)", reward(4, 2));
        assertTrue(status(4, 2).isEnabled());

        // 程序别处放过一次信息流广告之后，不设类型的激励广告仍是激励视频，看完照常报任务
        AdUtil.getInstance().setAdType(AdUtil.AD_TYPE_FLOW).openFlowAd(activity, "信息流", 0);
        // After a flow ad, the task-typed ad still reports: 1310 + 20 = 1330.
        AdUtil.getInstance().setTaskInfo("22", TaskListFragment.TASK_TYPE_AD).openAdTask(activity, "广告奖励", 20);
        TestSupport.settle();
        assertEquals("1330", qqtOnServer());
        // 双倍宝箱的视频被跳过，之后的广告任务照常报任务，不去领翻倍
        TTRewardVideoAd.skipNext();
        AdUtil.getInstance().setDoubleBox(true).setAdType(AdUtil.AD_TYPE_REWARD).openRewardAd(activity, "宝箱翻倍", 50);
        status(4, 2).performClick();
        TestSupport.settle();
        assertEquals("1350", qqtOnServer());
    }

    public static class VideoEvents {
        final List<Integer> remain = new ArrayList<>();

        @Subscribe
        public void on(PlayTaskVideoEvent e) {
            // Records each event's remaining count, in arrival order.
            remain.add(e.getRemainCount());
        }
    }

    @Test
    public void videoTaskPostsEventAndBroadcastsTaskId() throws Exception {
        VideoEvents events = new VideoEvents();
        // Registered only during launch, and the finally block removes it from the shared default
        // bus even if launch throws.
        EventBus.getDefault().register(events);
        try {
            launch();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Launch posts exactly one event, with 10 remaining.
        assertEquals(Arrays.asList(10), events.remain);
        status(4, 1).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the one from this click.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("tiao_shou_ye", broadcast.getAction());
        assertEquals("21", broadcast.getStringExtra(TaskListFragment.INTENT_KEY_TASK_ID));
    }

    @Test
    public void buttonsOpenTheirPages() throws Exception {
        launch();
        status(6, 0).performClick();
        assertEquals(InviteCenterActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity.findViewById(R.id.bt_right).performClick();
        Intent faq = nextStarted();
        assertEquals(TixianshuomingActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("常见问题", faq.getStringExtra("title"));
        assertTrue(faq.getStringExtra("content").startsWith("1. 签到每天一次"));

        activity.findViewById(R.id.xianjinshouyiBtn).performClick();
        Intent wallet = nextStarted();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet receives the amount without the 元 suffix.
        assertEquals("12.50", wallet.getStringExtra("cash"));

        activity.findViewById(R.id.qqtBtn).performClick();
        Intent qqt = nextStarted();
        assertEquals(QQTDetailActivity.class.getName(), qqt.getComponent().getClassName());
        assertEquals("1280", qqt.getStringExtra("qqt"));
    }
}
