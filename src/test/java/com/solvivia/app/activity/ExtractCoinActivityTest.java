/*
 * Robolectric tests for the coin withdrawal screen, with the TestSupport.Server rule serving its
 * requests. setUp builds the activity through setup(), t reads a view's text by id, and submit
 * fills the amount and address and clicks the submit button. The tests check the loaded fields and
 * the toasts that follow each submission.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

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
public class ExtractCoinActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private ExtractCoinActivity a;

    @Before
    public void setUp() throws Exception {
        a = Robolectric.buildActivity(ExtractCoinActivity.class).setup().get();
    }

    private String t(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void submit(String coin, String address) {
        ((EditText) a.findViewById(R.id.edit_coin)).setText(coin);
        ((EditText) a.findViewById(R.id.edit_extract_coin_address)).setText(address);
        a.findViewById(R.id.btn_extract_coin_now).performClick();
    }

    @Test
    public void showsBalanceAndFeeThenSubmits() throws Exception {
        // The balance comes from the server, so the test waits for 1280 before it checks the
        // fields shown next to it.
        TestSupport.waitFor(() -> t(R.id.txt_qqt_value).equals("1280"));
        assertEquals("12.80", t(R.id.txt_qqt_rmb));
        assertEquals("5QQT", t(R.id.txt_miners_fee));

        // Asking for the whole balance fails because the 5 QQT fee is added on top: 1280 + 5 =
        // 1285, which is more than 1280.
        submit("1280", "0xabc");
        TestSupport.waitFor(() -> "QQT余额不足（含手续费需 1285）".equals(ShadowToast.getTextOfLatestToast()));
        submit("100", "0xabc");
        TestSupport.waitFor(() -> "提币申请已提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyFieldsAreReportedAmountFirst() {
        // With both fields empty only the amount tip appears, so the address is checked only after
        // an amount is given.
        submit("", "");
        assertEquals(a.getString(R.string.tip_extract_coin_number), ShadowToast.getTextOfLatestToast());
        submit("10", "");
        assertEquals(a.getString(R.string.tip_extract_coin_address), ShadowToast.getTextOfLatestToast());
    }
}
