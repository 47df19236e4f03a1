/*
 * Runs the task list screen against the test server. The main test waits for the cash balance and
 * the three category rows, checks their task rows, and forces a rebind to see that no rows are
 * duplicated. It then completes a video task, signs in for the day and opens cash earnings;
 * taskCount reads the backend's counts through a server call to confirm what the screen reported.
 * A second test stops the server and expects the cash balance to read zero.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;
import com.solvivia.app.fragment.TaskListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private TaskListActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class);
        return Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
    }

    @Test
    public void showsBalanceAndTaskRowsAndOpensCashEarnings() throws Exception {
        // isSign is a static field on the fragment and outlives a single activity, so it is set
        // before start to give this test the same starting value whatever ran earlier.
        TaskListFragment.isSign = -1;
        final TaskListActivity activity = start();
        final TextView cashTv = activity.findViewById(R.id.cashTv);
        final RecyclerView.LayoutManager list = ((RecyclerView) activity.findViewById(R.id.refreshView)).getLayoutManager();
        // Waiting for position 3 makes sure the last category row is laid out before any row is
        // read.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 位置 0 是刷新头部，1..3 是三个分类
                return "12.50 元".equals(cashTv.getText().toString()) && list.findViewByPosition(3) != null;
            }
        });
        assertEquals("1280", ((TextView) activity.findViewById(R.id.qqtTv)).getText().toString());
        assertEquals("昨日分红：0.86 元", ((TextView) activity.findViewById(R.id.txt_instructions)).getText().toString());

        ViewGroup video = (ViewGroup) list.findViewByPosition(1);
        assertEquals("看视频领QQT", ((TextView) video.findViewById(R.id.txt_category_title)).getText().toString());
        // The video category spreads its tasks over two rows, four in the first and three in the
        // second.
        assertEquals(4, ((LinearLayout) video.findViewById(R.id.layer_video_task1)).getChildCount());
        assertEquals(3, ((LinearLayout) video.findViewById(R.id.layer_video_task2)).getChildCount());
        ViewGroup daily = (ViewGroup) list.findViewByPosition(2);
        assertEquals("日常任务", ((TextView) daily.findViewById(R.id.txt_category_title)).getText().toString());
        LinearLayout normal = daily.findViewById(R.id.layer_normal_task);
        assertEquals(3, normal.getChildCount());
        View sign = normal.getChildAt(0);
        assertEquals("每日签到", ((TextView) sign.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("立即签到", ((TextView) sign.findViewById(R.id.txt_status)).getText().toString());
        assertEquals("立即观看", ((TextView) normal.getChildAt(1).findViewById(R.id.txt_status)).getText().toString());
        assertEquals("去完成", ((TextView) normal.getChildAt(2).findViewById(R.id.txt_status)).getText().toString());
        LinearLayout more = ((ViewGroup) list.findViewByPosition(3)).findViewById(R.id.layer_normal_task);
        assertEquals("立即邀请", ((TextView) more.getChildAt(0).findViewById(R.id.txt_status)).getText().toString());

        // 行重新绑定（数据刷新）：每个分类的任务还是各一份
        final RecyclerView recycler = activity.findViewById(R.id.refreshView);
        // Rebinding every row must rebuild each category's task views rather than append to them,
        // so the counts below must match the first bind.
        recycler.getAdapter().notifyDataSetChanged();
        TestSupport.waitFor(() -> !recycler.isLayoutRequested() && list.findViewByPosition(3) != null);
        video = (ViewGroup) list.findViewByPosition(1);
        assertEquals(4, ((LinearLayout) video.findViewById(R.id.layer_video_task1)).getChildCount());
        assertEquals(3, ((LinearLayout) video.findViewById(R.id.layer_video_task2)).getChildCount());
        daily = (ViewGroup) list.findViewByPosition(2);
        normal = daily.findViewById(R.id.layer_normal_task);
        assertEquals(3, normal.getChildCount());
        // Looked up again after the rebind, since the views read before it may have been replaced.
        sign = normal.getChildAt(0);

        // 视频2 打开激励广告（替身，立即看完），报的是它自己的任务 102
        ((LinearLayout) video.findViewById(R.id.layer_video_task1)).getChildAt(1).performClick();
        // The ad finishes at once, so the backend count for task index 1 of category 0 rises to
        // one while task index 0 stays at zero.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return taskCount(0, 1) == 1;
            }
        });
        assertEquals(0, taskCount(0, 0));

        // 签到行：签到，提示，弹出签到记录
        sign.performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != null && latest.findViewById(R.id.layer_sign_list) != null && latest.isShowing();
            }
        });
        // showedToast searches every toast shown so far, so a later toast does not hide this one.
        assertTrue(ShadowToast.showedToast("签到成功"));

        activity.findViewById(R.id.xianjinshouyiBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashEarningsActivity.class.getName(), next.getComponent().getClassName());
        // The balance shown as "12.50 元" is passed on as the plain amount "12.50".
        assertEquals("12.50", next.getStringExtra("cash"));
    }

    /** task_count of task i in category c, as the backend holds it. */
    private int taskCount(int c, int i) {
        // Asks the server for the task list as JSON and reads data[c].taskList[i].task_count.
        return server.call("getTaskList").getJSONArray("data").getJSONObject(c)
                .getJSONArray("taskList").getJSONObject(i).getIntValue("task_count");
    }

    @Test
    public void failedBalanceShowsZero() throws Exception {
        server.stop();
        final TextView cashTv = start().findViewById(R.id.cashTv);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With the server down the balance shows zero, with two spaces before the unit,
                // unlike the loaded "12.50 元".
                return "0  元".equals(cashTv.getText().toString());
            }
        });
    }
}
