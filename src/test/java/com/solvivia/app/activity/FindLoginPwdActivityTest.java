/*
 * Robolectric tests for the reset-login-password screen, run against the test server rule. setUp
 * starts the activity with an explicit component intent and keeps its inputs. askCode enters a
 * valid phone and asks for a code, and fill sets every field and presses done. The tests cover the
 * code button's countdown, the phone checks made before any request, and the order of field checks
 * before the server refuses a wrong code.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FindLoginPwdActivityTest {
    private static final String PHONE = "13812345678";
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private FindLoginPwdActivity a;
    private EditText phone, code, pwd, pwd2;
    private TextView getCode;

    @Before
    public void setUp() throws Exception {
        a = Robolectric.buildActivity(FindLoginPwdActivity.class,
                new Intent().setClassName("com.solvivia.app", FindLoginPwdActivity.class.getName())).setup().get();
        phone = a.findViewById(R.id.edit_phone);
        code = a.findViewById(R.id.edit_code);
        pwd = a.findViewById(R.id.edit_new_pwd);
        pwd2 = a.findViewById(R.id.edit_new_pwd_confirm);
        getCode = a.findViewById(R.id.btn_get_code);
    }

    private void askCode() throws Exception {
        phone.setText(PHONE);
        getCode.performClick();
        // The button turning disabled marks the start of the countdown.
        TestSupport.waitFor(() -> !getCode.isEnabled());
    }

    /**
     * Arguments run code, phone, new password, confirmation, which is the order the activity
     * reports empty fields.
     */
    private void fill(String c, String p, String n, String n2) {
        code.setText(c);
        phone.setText(p);
        pwd.setText(n);
        pwd2.setText(n2);
        a.findViewById(R.id.btn_done).performClick();
    }

    @Test
    public void codeCountdownAndReset() throws Exception {
        askCode();
        // The countdown starts at 59s, so 59 one-second steps reach the reset text: 58 inside the
        // loop and one after it.
        assertEquals("59s", getCode.getText().toString());
        // 每秒减一：58s … 1s，按钮一直不可点
        for (int left = 58; left > 0; left--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left + "s", getCode.getText().toString());
        }
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The code the backend issued for this phone makes the reset succeed, and the activity
        // then finishes.
        fill(server.backend().codeFor(PHONE), PHONE, "abc123", "abc123");
        TestSupport.waitFor(a::isFinishing);
        assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneIsCheckedBeforeAskingForCode() {
        getCode.performClick();
        assertEquals("请输入手机号", phone.getError().toString());
        // Each number breaks a different pattern: the second digit is 2, there are only ten
        // digits, and the first digit is 2.
        for (String bad : new String[]{"12812345678", "1381234567", "23812345678"}) {
            phone.setText(bad);
            // The error is cleared before each click, so an old message cannot satisfy the
            // assertion.
            phone.setError(null);
            getCode.performClick();
            assertEquals(bad, "手机号格式不正确", String.valueOf(phone.getError()));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(getCode.isEnabled());
        // The backend holds no code for the bad number, which shows that no request was sent.
        assertNull(server.backend().codeFor("12812345678"));
    }

    @Test
    public void fieldsCheckedInOrderThenServerRefusesWrongCode() throws Exception {
        // Each empty field gets its own error, one at a time, in the order code, phone, password,
        // confirmation.
        fill("", "", "", "");
        assertEquals("请输入验证码", code.getError().toString());
        assertTrue(code.hasFocus());
        fill("123456", "", "", "");
        assertEquals("请输入手机号", phone.getError().toString());
        assertTrue(phone.hasFocus());
        fill("123456", PHONE, "", "");
        assertEquals("请输入新密码", pwd.getError().toString());
        fill("123456", PHONE, "abc123", "");
        assertEquals("请再次输入新密码", pwd2.getError().toString());
        assertTrue(pwd2.hasFocus());
        // Passwords that do not match are reported by toast, not as a field error.
        fill("123456", PHONE, "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        askCode();
        // This picks a code that always differs from the one the backend issued, so only the
        // server can reject it.
        String wrong = "000000".equals(server.backend().codeFor(PHONE)) ? "111111" : "000000";
        fill(wrong, PHONE, "abc123", "abc123");
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
