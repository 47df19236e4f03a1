/*
 * Exercises the QQT detail screen. open builds it with a balance extra and a location extra that
 * picks the first tab, reading the balance text right after create so the intent's value can be
 * compared with the server's later one. The tabs host reward list fragments told apart by a type
 * argument, and list(type) finds a tab's list once its adapter exists. Tests check paging,
 * switching tabs by touch, the toolbar buttons, and the empty view when the server's invite list
 * is cleared.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;
import com.solvivia.app.fragment.RewardListFragment;
import com.solvivia.server.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQTDetailActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private QQTDetailActivity a;
    /**
     * Last activity started by the rights button; written inside the polling lambda and read after
     * it.
     */
    private Intent started;
    private String fromIntent;

    private void open(int location) {
        Intent intent = new Intent().putExtra("qqt", "1000").putExtra(QQTDetailActivity.INTENT_KEY_LOCATION, location);
        ActivityController<QQTDetailActivity> c = Robolectric.buildActivity(QQTDetailActivity.class, intent).create();
        a = c.get();
        // Read between create and start, so it holds only what the intent extra set, before any
        // server answer.
        fromIntent = t(a.getWindow().getDecorView(), R.id.qqtTv);
        c.start().postCreate(null).resume().visible();
    }

    private String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list of the tab whose fragment has that type, once its first page has arrived. */
    private RecyclerView list(int type) throws Exception {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Matches tabs by the type given in the fragment's arguments, not by their position.
            if (f.getArguments().getInt(RewardListFragment.INTENT_KEY_TYPE) == type) {
                final RecyclerView list = f.getView().findViewById(R.id.refreshView);
                // The adapter is only set once a first page has arrived, so a non-null adapter
                // means rows can be counted.
                TestSupport.waitFor(() -> list.getAdapter() != null);
                return list;
            }
        }
        throw new AssertionError("no tab of type " + type);
    }

    @Test
    public void showsBalanceTabsAndRights() throws Exception {
        open(QQTDetailActivity.LOCATION_MAIN);
        View root = a.getWindow().getDecorView();
        assertEquals("1000", fromIntent);
        TestSupport.waitFor(() -> t(root, R.id.qqtTv).equals("1280"));
        assertEquals("≈￥12.80", t(root, R.id.huansuanTv));
        // 1280 QQT at 0.01 each gives the 12.80 shown above.
        assertEquals("当前价格：1 QQT ≈ ￥0.01", t(root, R.id.jieshao));

        final RecyclerView mine = list(RewardListFragment.TYPE_MY);
        // Subtracting the two positions beyond the data rows leaves ten records on the first page.
        assertEquals(10, mine.getAdapter().getItemCount() - 2);
        assertEquals("签到奖励", t(TestSupport.row(mine, 0), R.id.txt_title));
        mine.scrollBy(0, 5000);
        // Scrolling far down loads the next page, which holds two more records, 12 in all.
        TestSupport.waitFor(() -> mine.getAdapter().getItemCount() - 2 == 12);
        RecyclerView friends = list(RewardListFragment.TYPE_FRIEND);
        assertEquals(8, friends.getAdapter().getItemCount() - 2);
        assertEquals("一级好友 小鱼 的提成", t(TestSupport.row(friends, 0), R.id.txt_title));

        // 点第二个标题
        View indicator = a.findViewById(R.id.indicator);
        long now = SystemClock.uptimeMillis();
        float x = indicator.getWidth() * 0.75f;
        // A DOWN then UP at three quarters of the indicator's width lands on the second title,
        // which should move the pager to page 1.
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_qqt)).getCurrentItem());

        a.findViewById(R.id.txt_right).performClick();
        assertEquals(a.getString(R.string.tip_qqt_exchange_center), ShadowToast.getTextOfLatestToast());
        // The rights text comes from a separate server answer that may arrive later, so the button
        // is pressed again until the started intent carries content.
        TestSupport.waitFor(() -> {
            a.findViewById(R.id.qysmTv).performClick();
            started = shadowOf(a).getNextStartedActivity();
            return started.getStringExtra("content") != null;
        });
        assertEquals(TixianshuomingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("权益说明", started.getStringExtra("title"));
        assertEquals("QQT 可兑换现金，也可参与每日分红。", started.getStringExtra("content"));
    }

    @Test
    public void locationPicksTheFirstTab() {
        open(QQTDetailActivity.LOCATION_FRIEND);
        // LOCATION_FRIEND opens on page 1, and LOCATION_MY below opens on page 0.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_qqt)).getCurrentItem());
        open(QQTDetailActivity.LOCATION_MY);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_qqt)).getCurrentItem());
    }

    @Test
    public void emptyListShowsTheEmptyView() throws Exception {
        // The backend keeps invites in a private list; clearing it by reflection before opening
        // makes the friend tab's first answer empty.
        Field invites = Backend.class.getDeclaredField("inviteList");
        invites.setAccessible(true);
        ((List<?>) invites.get(server.backend())).clear();
        open(QQTDetailActivity.LOCATION_FRIEND);
        RecyclerView friends = list(RewardListFragment.TYPE_FRIEND);
        assertEquals(View.VISIBLE, ((View) friends.getParent()).findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, friends.getVisibility());
        // Only the friend tab was emptied, so the own-reward tab still shows its list.
        assertEquals(View.VISIBLE, list(RewardListFragment.TYPE_MY).getVisibility());
    }
}
