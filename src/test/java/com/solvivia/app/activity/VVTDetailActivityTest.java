/*
 * Opens the VVT detail screen with balance extras and checks the first page of records, paging
 * until the no-more-data toast appears, and the three buttons: the FAQ screen with its text, the
 * not-opened tip for recharge, and the extract screen.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VVTDetailActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRecordsPageByPageAndOpensPages() throws Exception {
        VVTDetailActivity a = Robolectric.buildActivity(VVTDetailActivity.class,
                new Intent().putExtra("qqt", "36.5").putExtra("vvt", "36.5")).setup().get();
        final RecyclerView list = a.findViewById(R.id.refreshView);
        // The adapter is only set once the first page has arrived.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The adapter holds two positions beyond the data rows, so this is ten records.
        assertEquals(10, list.getAdapter().getItemCount() - 2);
        assertEquals("36.5", t(a.getWindow().getDecorView(), R.id.txt_vvt));
        // 36.5 VVT at 0.5 each gives 18.25.
        assertEquals("≈￥18.25", t(a.getWindow().getDecorView(), R.id.txt_vvt_money));
        // 第一页从第一条开始：收入 +，支出 -，附带金额
        View first = TestSupport.row(list, 0);
        assertEquals("分红", t(first, R.id.title));
        assertEquals("+2.5", t(first, R.id.money));
        assertEquals("1.25", t(first, R.id.txt_extra_money));
        assertEquals("2024-05-28", t(first, R.id.time));
        assertEquals("-5", t(TestSupport.row(list, 2), R.id.money));

        list.scrollBy(0, 5000);
        // The second page adds two records: 12 records plus the two extra positions make 14.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);
        list.scrollBy(0, 5000);
        // A further scroll finds nothing more, which shows up as the no-more-data toast rather
        // than a change in count.
        TestSupport.waitFor(() -> a.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.txt_right).performClick();
        Intent faq = shadowOf(a).getNextStartedActivity();
        assertEquals(VVTFAQActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("VVT 来自每日分红和任务奖励，可提到已绑定的交易所账户。", faq.getStringExtra(VVTFAQActivity.INTENT_KEY_CONTENT));
        a.findViewById(R.id.btn_recharge_coin).performClick();
        assertEquals(a.getString(R.string.tip_not_opened), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_extract_coin).performClick();
        assertEquals(ExtractVVTCoinActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
