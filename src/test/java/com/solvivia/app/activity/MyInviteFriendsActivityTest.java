/*
 * Drives the invite-friends screen against the test server rule and checks its paged list. Each
 * test starts with the first page of ten rows already bound, then pulls up for more pages, pulls
 * down to refresh, or stops the server or switches sign-in to see what a failure leaves in the
 * list. The helpers read the inner adapter's count and the text of bound rows, so every wait also
 * requires a finished layout before rows are read.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solvivia.app.R;
import com.solvivia.app.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyInviteFriendsActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * The screen's list, found once in setUp and used by every helper.
     */
    private LRecyclerView list;

    @Before
    public void setUp() throws Exception {
        MyInviteFriendsActivity a = Robolectric.buildActivity(MyInviteFriendsActivity.class,
                new Intent().setClassName("com.solvivia.app", MyInviteFriendsActivity.class.getName())).setup().get();
        list = a.findViewById(R.id.l_recycler_view);
        // Every test starts from ten rows, the first page, so later counts of 20 and 23 each mean
        // one more page arrived.
        waitRows(10);
    }

    private int rows() {
        // Counts only the wrapped adapter's rows, leaving out whatever the outer adapter adds
        // around them.
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    private void waitRows(final int n) throws Exception {
        // Waiting for the layout as well as the count keeps row() from finding no view holder for
        // a row that is counted but not yet bound.
        TestSupport.waitFor(() -> rows() == n && !list.isLayoutRequested());
    }

    private String row(int position, int id) {
        // Adds one to the position because the outer adapter places one item before the inner
        // rows, so row(0) is the first data row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + 1);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** 上拉到底 */
    private void scrollToEnd() throws Exception {
        // 先往回一点，已在底部时也是一次上拉
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        // The condition holds at once, so this only gives queued work a chance to run before the
        // caller goes on.
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void loadsPageByPageUntilShortPage() throws Exception {
        assertEquals("135****1000", row(0, R.id.txt_phone_number));
        assertEquals("小鱼", row(0, R.id.txt_title));
        assertEquals("2024-05-28", row(0, R.id.txt_time));
        scrollToEnd();
        // Pages hold ten rows: the second page takes the count from 10 to 20.
        waitRows(20);
        scrollToEnd();
        // The third page brings only three rows, 23 in all, and row 20 is its first.
        waitRows(23);
        assertEquals("可乐", row(20, R.id.txt_title));
        // 最后一页不满 10 条：不再加载（服务停了也不会再请求）
        server.stop();
        // Clearing toasts lets the null check below show that neither pull-up raised any message,
        // as a request to the stopped server would.
        ShadowToast.reset();
        scrollToEnd();
        scrollToEnd();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(23, rows());
    }

    @Test
    public void refreshAsksPageOneAgainAndFailedRefreshKeepsRows() throws Exception {
        scrollToEnd();
        waitRows(20);
        TestSupport.pull(list);
        // The refresh asks for page one again and replaces both loaded pages with its ten rows.
        waitRows(10);
        assertEquals("小鱼", row(0, R.id.txt_title));
        scrollToEnd();
        waitRows(20);
        assertEquals("老王", row(10, R.id.txt_title));

        server.stop();
        TestSupport.pull(list);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Response{code=-1"));
        // The failed refresh leaves both pages in place, still 20 rows.
        assertEquals(20, rows());
        // 刷新失败后列表停在已加载的第 2 页，再滑到底要的是第 3 页
        server.start();
        scrollToEnd();
        waitRows(23);
        assertEquals("可乐", row(20, R.id.txt_title));
    }

    @Test
    public void refusedAnswersEndLoadingAndKeepThePage() throws Exception {
        // 服务端不认这个登录：刷新和加载更多都被拒，提示之后列表还能再拉、再加载
        TestSupport.signIn("20002");
        TestSupport.pull(list);
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next wait needs a new toast from the load-more answer rather than the one
        // left by the refresh.
        ShadowToast.reset();
        scrollToEnd();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.signIn("10001");
        scrollToEnd();
        waitRows(20);
        assertEquals("老王", row(10, R.id.txt_title));
    }
}
