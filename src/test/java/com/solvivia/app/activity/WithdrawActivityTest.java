/*
 * Checks the withdraw screen. It shows the cash passed in, shows a loading dialog while withdraw
 * options load from the test server, fills a grid with six options that act as a single choice,
 * and opens a rules page whose text comes from a separate server answer. When the server is
 * stopped the load fails, the dialog closes, a toast appears and the screen finishes.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;
import com.solvivia.app.bean.WithDrawConfigInfo;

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
public class WithdrawActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private WithdrawActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class);
        // The withdrawable amount shown on screen comes straight from this extra.
        intent.putExtra("cash", "12.50");
        return Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
    }

    private void tap(GridView grid, int position) {
        // Goes through the grid's item click listener as a user tap would, passing the position as
        // the id as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void loadsOptionsChoosesOneAndOpensRules() throws Exception {
        final WithdrawActivity activity = start();
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.ketiMoney)).getText().toString());
        // Taken right after start, while the options request is still pending.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在加载提现配置", ((TextView) loading.findViewById(R.id.txt_loading)).getText().toString());
        final GridView grid = activity.findViewById(R.id.gridView);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Six child views means every option has been bound.
                return grid.getChildCount() == 6;
            }
        });
        assertFalse(loading.isShowing());
        assertEquals("0.3元", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_value)).getText().toString());
        assertEquals("新人专享", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_remark)).getText().toString());

        // 单选：后点的一项选中，前一项取消
        tap(grid, 1);
        // Only the last tap should count: item 3 ends up selected and item 1 is cleared.
        tap(grid, 3);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildAt(3).isActivated();
            }
        });
        // The bean's isChecked flag and the view's activated state must agree for every item.
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 3, ((WithDrawConfigInfo) grid.getItemAtPosition(i)).isChecked);
            assertEquals(i == 3, grid.getChildAt(i).isActivated());
        }

        // 规则说明的回答可能晚于选项到达：点到规则页带着说明打开为止
        final Intent[] rules = new Intent[1];
        // A one-slot array holds the intent so the anonymous Callable can write it and the code
        // after the wait can read it.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                activity.findViewById(R.id.txt_right).performClick();
                rules[0] = shadowOf(activity).getNextStartedActivity();
                // Empty content means the rules answer had not arrived when the button was
                // pressed, so the wait presses it again.
                return rules[0].getStringExtra("content").length() > 0;
            }
        });
        assertEquals(TixianshuomingActivity.class.getName(), rules[0].getComponent().getClassName());
        assertEquals("规则说明", rules[0].getStringExtra("title"));
        assertEquals("提现规则：每天可提现一次，1-3个工作日到账。", rules[0].getStringExtra("content"));

        ViewGroup page = (ViewGroup) grid.getParent();
        // The last child of the grid's parent is pressed, which should show the not-yet-realized
        // tip.
        page.getChildAt(page.getChildCount() - 1).performClick();
        assertEquals(activity.getString(R.string.tip_unrealized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadClosesScreen() throws Exception {
        server.stop();
        final WithdrawActivity activity = start();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be closed, not left over the finishing screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
