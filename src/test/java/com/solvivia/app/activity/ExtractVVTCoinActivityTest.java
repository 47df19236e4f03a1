/*
 * Robolectric tests for the VVT withdrawal screen, run against the test server rule. setUp waits
 * until the 36.5 balance has loaded, so the server's texts and slot values are on the radio
 * buttons before any test runs. The tests cover the loaded texts, submitting one chosen slot, the
 * two radio groups acting as one choice, and the bind link opening a web page.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
public class ExtractVVTCoinActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private ExtractVVTCoinActivity a;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        a = Robolectric.buildActivity(ExtractVVTCoinActivity.class).setup().get();
        TestSupport.waitFor(() -> t(R.id.txt_vvt_value).equals("36.5"));
    }

    private String t(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private RadioButton rb(int id) {
        return a.findViewById(id);
    }

    @Test
    public void loadsChoicesAndSubmitsTheChosenSlot() throws Exception {
        assertEquals("≈￥18.25", t(R.id.txt_vvt_rmb));
        assertEquals(a.getString(R.string.txt_vvt_bind), t(R.id.txt_bind));
        assertEquals("提币说明", t(R.id.txt_extract_explain_title));
        assertEquals("每次提币需先绑定交易所账户，1-3个工作日到账。", t(R.id.txt_extract_explain_content));
        // Slot labels and their enabled state come from the server data, so rb_4 can be chosen and
        // rb_5 cannot.
        assertEquals("5", rb(R.id.rb_2).getText().toString());
        assertEquals("100", rb(R.id.rb_6).getText().toString());
        assertTrue(rb(R.id.rb_4).isEnabled());
        assertFalse(rb(R.id.rb_5).isEnabled());

        rb(R.id.rb_4).performClick();
        a.findViewById(R.id.btn_extract_coin_now).performClick();
        // 答复之前按钮不能再点，同一笔不会提交两次
        assertFalse(a.findViewById(R.id.btn_extract_coin_now).isEnabled());
        // The balance falls from 36.5 to 16.5, so the rb_4 slot withdrew 20; the button is enabled
        // again once the reply is in.
        TestSupport.waitFor(() -> t(R.id.txt_vvt_value).equals("16.5"));
        assertTrue(a.findViewById(R.id.btn_extract_coin_now).isEnabled());
        assertEquals("提币申请已提交", ShadowToast.getTextOfLatestToast());
        // A successful submission clears the choice, and -1 means no button is checked, so a
        // second click only shows the choose-a-type tip.
        assertEquals(-1, ((RadioGroup) a.findViewById(R.id.rg_money_2)).getCheckedRadioButtonId());
        a.findViewById(R.id.btn_extract_coin_now).performClick();
        assertEquals(a.getString(R.string.tip_please_choose_type), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.txt_right).performClick();
        assertEquals(ExtractVVTCoinRecordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTwoGroupsActAsOne() {
        // rb_4 and rb_3 each clear the other even across the two RadioGroups, so only one slot is
        // ever checked.
        rb(R.id.rb_4).performClick();
        assertFalse(rb(R.id.rb_1).isChecked());
        rb(R.id.rb_3).performClick();
        assertFalse(rb(R.id.rb_4).isChecked());
        assertTrue(rb(R.id.rb_3).isChecked());
    }

    @Test
    public void bindLinkOpensTheServersPage() throws Exception {
        a.findViewById(R.id.txt_bind).performClick();
        // The page opens only after a server reply, so the started intent is captured inside the
        // wait condition.
        TestSupport.waitFor(() -> (started = shadowOf(a).getNextStartedActivity()) != null);
        String url = started.getStringExtra("url");
        // The expected URL is the server base plus bind?uid= and the uid 10001 used by the test
        // backend.
        assertEquals(server.url() + "bind?uid=10001", url);
        // Building WebActivity from the same intent checks that it loads the url extra into its
        // WebView unchanged.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
