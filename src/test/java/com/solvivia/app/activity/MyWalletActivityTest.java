/*
 * Opens the wallet screen with a cash amount in the intent and checks the balances that arrive
 * from the test server. It then checks that each balance card starts its detail screen with that
 * balance as an extra, and that the back button finishes the screen.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private MyWalletActivity a;

    private String t(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalancesAndOpensDetailPages() throws Exception {
        a = Robolectric.buildActivity(MyWalletActivity.class, new Intent().putExtra("cash", "12.50")).setup().get();
        // The QQT count comes from the server, so the test waits for it before checking the values
        // that depend on it.
        TestSupport.waitFor(() -> t(R.id.txt_qqt_value).equals("1280"));
        assertEquals("≈￥12.50元", t(R.id.txt_money));
        assertEquals("≈￥0.01", t(R.id.txt_qqt_money));
        // 1280 QQT at 0.01 each gives the 12.80 shown; the VVT lines below work the same way, 36.5
        // × 0.5 = 18.25.
        assertEquals("≈￥12.80", t(R.id.txt_qqt_rmb_value));
        assertEquals("36.5", t(R.id.txt_vvt_value));
        assertEquals("≈￥0.5", t(R.id.txt_vvt_money));
        assertEquals("≈￥18.25", t(R.id.txt_vvt_rmb_value));

        a.findViewById(R.id.layer_qqt).performClick();
        Intent qqt = shadowOf(a).getNextStartedActivity();
        assertEquals(QQTDetailActivity.class.getName(), qqt.getComponent().getClassName());
        // The detail screen receives the count as loaded from the server, not a value from the
        // starting intent.
        assertEquals("1280", qqt.getStringExtra("qqt"));
        a.findViewById(R.id.layer_vvt).performClick();
        Intent vvt = shadowOf(a).getNextStartedActivity();
        assertEquals(VVTDetailActivity.class.getName(), vvt.getComponent().getClassName());
        assertEquals("36.5", vvt.getStringExtra("vvt"));

        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
