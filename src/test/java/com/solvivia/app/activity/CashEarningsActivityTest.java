/*
 * Tests the cash-earnings page. setUp opens it with a cash extra and waits until the first page of
 * 10 records has arrived. rows() reaches through the LRecyclerViewAdapter wrapper to the app's
 * RefreshAdapter list, and scrollToEnd() triggers a load-more. The tests check how page numbers
 * advance and the "no more data" toast on an empty page. They also check that a failed or refused
 * load leaves the page counter as it was. Switching the signed-in uid between a known user and an
 * unknown one makes the backend refuse.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solvivia.app.R;
import com.solvivia.app.TestSupport;
import com.solvivia.app.bean.CashListInfo;
import com.solvivia.app.custom.RefreshAdapter;
import com.solvivia.app.custom.RefreshViewNew;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CashEarningsActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private CashEarningsActivity activity;
    private RefreshViewNew refreshView;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashEarningsActivity.class);
        intent.putExtra("cash", "12.50");
        activity = Robolectric.buildActivity(CashEarningsActivity.class, intent).setup().get();
        refreshView = activity.findViewById(R.id.refreshView);
        waitForRows(10);
    }

    private List<CashListInfo> rows() {
        // Reads the inner adapter's list, not the wrapper's, so rows() counts only records.
        return ((RefreshAdapter<CashListInfo>) ((LRecyclerViewAdapter) refreshView.getAdapter()).getInnerAdapter()).getList();
    }

    private void waitForRows(final int n) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks that the adapter is set before reading its list.
                return refreshView.getAdapter() != null && rows().size() == n;
            }
        });
    }

    private void waitForNoMore() throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "No more" is detected only through the toast text, so an earlier identical toast
                // must be reset before waiting again.
                return activity.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** 像用户一样滑到列表底部 */
    private void scrollToEnd() {
        // 先往回一点，已在底部时也是一次上拉
        refreshView.scrollBy(0, -300);
        refreshView.scrollBy(0, 100000);
    }

    @Test
    public void showsCashAndRecordsAndOpensWithdraw() throws Exception {
        // The extra "12.50" is shown with a space before 元.
        assertEquals("12.50 元", ((TextView) activity.findViewById(R.id.totalMoney)).getText().toString());
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Layout position 1 holds the first record, with the same time that the refresh
                // test reads from rows().get(0).
                return refreshView.getLayoutManager().findViewByPosition(1) != null;
            }
        });
        View row = refreshView.getLayoutManager().findViewByPosition(1);
        assertEquals("QQT兑换现金", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("1.20", ((TextView) row.findViewById(R.id.txt_amount)).getText().toString());
        assertEquals("2024-05-28 09:00", ((TextView) row.findViewById(R.id.txt_time)).getText().toString());
        assertEquals("已到账", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());

        activity.findViewById(R.id.tixianBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12.50", next.getStringExtra("cash"));
    }

    @Test
    public void loadMoreAppendsNextPageAndRefreshReplaces() throws Exception {
        scrollToEnd();
        // Page 2 appends 5 records: 10 + 5 = 15.
        waitForRows(15);
        assertEquals("QQT兑换现金", rows().get(10).title);
        assertEquals("2024-05-18 09:30", rows().get(10).addtime);
        assertEquals(2, refreshView.getPage());

        // 第 3 页为空：提示没有更多，页码退回
        scrollToEnd();
        // Page 3 is empty: the toast appears, the row count stays 15 and the page goes back to 2.
        waitForNoMore();
        assertEquals(15, rows().size());
        assertEquals(2, refreshView.getPage());

        // A refresh replaces the list with page 1's 10 records and resets the page to 1.
        refreshView.refresh();
        waitForRows(10);
        assertEquals(1, refreshView.getPage());
        assertEquals("2024-05-28 09:00", rows().get(0).addtime);
    }

    @Test
    public void failedOrRefusedAnswersEndLoadingAndKeepThePage() throws Exception {
        // 加载第 2 页：断网失败、服务端拒绝之后，再滑到底要的还是第 2 页
        server.stop();
        // The load of page 2 fails with the server down. Then, under the unknown uid 20002, it is
        // refused. Only the third try, as 10001, gets page 2.
        scrollToEnd();
        TestSupport.settle();
        server.start();
        TestSupport.signIn("20002");
        scrollToEnd();
        TestSupport.settle();
        TestSupport.signIn("10001");
        scrollToEnd();
        waitForRows(15);
        assertEquals("2024-05-18 09:30", rows().get(10).addtime);

        // 下拉刷新断网失败：刷新头收起，列表仍在第 2 页，再滑到底是空的第 3 页，再拉就刷新
        server.stop();
        // The pull-to-refresh fails with the server down. The list keeps its 15 rows and page 2,
        // so the next scroll asks for the empty page 3.
        TestSupport.pull(refreshView);
        TestSupport.settle();
        server.start();
        // Cleared so that waitForNoMore matches only the toast from this scroll.
        ShadowToast.reset();
        scrollToEnd();
        waitForNoMore();
        assertEquals(15, rows().size());
        TestSupport.pull(refreshView);
        // A second pull refreshes normally, back to 10 rows.
        waitForRows(10);
    }
}
