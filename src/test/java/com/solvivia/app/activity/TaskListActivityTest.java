package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        final TaskListActivity activity = start();
        final TextView cashTv = activity.findViewById(R.id.cashTv);
        final RecyclerView.LayoutManager list = ((RecyclerView) activity.findViewById(R.id.refreshView)).getLayoutManager();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 位置 0 是刷新头部，1..3 是三个分类
                return "12.50 元".equals(cashTv.getText().toString()) && list.findViewByPosition(3) != null;
            }
        });
        assertEquals("1280", ((TextView) activity.findViewById(R.id.qqtTv)).getText().toString());

        ViewGroup video = (ViewGroup) list.findViewByPosition(1);
        assertEquals("看视频领QQT", ((TextView) video.findViewById(R.id.txt_category_title)).getText().toString());
        assertEquals(4, ((LinearLayout) video.findViewById(R.id.layer_video_task1)).getChildCount());
        assertEquals(3, ((LinearLayout) video.findViewById(R.id.layer_video_task2)).getChildCount());
        ViewGroup daily = (ViewGroup) list.findViewByPosition(2);
        assertEquals("日常任务", ((TextView) daily.findViewById(R.id.txt_category_title)).getText().toString());
        LinearLayout normal = daily.findViewById(R.id.layer_normal_task);
        assertEquals(3, normal.getChildCount());
        View sign = normal.getChildAt(0);
        assertEquals("每日签到", ((TextView) sign.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("去完成", ((TextView) sign.findViewById(R.id.txt_status)).getText().toString());
        // 视频项打开激励广告（替身），行可点
        ((LinearLayout) video.findViewById(R.id.layer_video_task1)).getChildAt(0).performClick();
        sign.performClick();

        activity.findViewById(R.id.xianjinshouyiBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashEarningsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1280", next.getStringExtra("cash"));
    }

    @Test
    public void failedBalanceShowsZero() throws Exception {
        server.stop();
        final TextView cashTv = start().findViewById(R.id.cashTv);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0  元".equals(cashTv.getText().toString());
            }
        });
    }
}
