/*
 * Lets a user reset a forgotten login password by phone. Tapping the code button checks the number
 * and asks the server to send a code. On success a Handler countdown of TOTAL seconds runs on that
 * button, and the button stays disabled until the countdown ends. Tapping done checks the code,
 * the phone number and the two matching passwords, then calls findPass and closes the screen when
 * the call succeeds. The Handler is shared between the countdown and onDestroy, which clears it so
 * that no tick outlives the screen.
 */
package com.solvivia.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvivia.app.AppConfig;
import com.solvivia.app.R;
import com.solvivia.app.http.HttpCallback;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.utils.ValidateUitl;
import com.solvivia.app.utils.WordUtil;

import org.json.JSONObject;

/**
 * 忘记密码
 */

public class FindLoginPwdActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Length of the countdown in seconds before another code can be requested.
     */
    private static final int TOTAL = 60;
    private EditText editPhone;
    private EditText editCode;
    private TextView btnGetCode;
    private EditText editNewPwd;
    private EditText editNewPwdConfirm;
    private TextView btnDone;
    /**
     * Seconds left on the countdown; it is reset to TOTAL once the countdown reaches zero.
     */
    private int mCount = TOTAL;
    private Handler mHandler;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_login_pwd;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        setBarTitle(R.string.title_find_pwd);
        initView();
    }

    private void initView() {
        editPhone = findViewById(R.id.edit_phone);
        editCode = findViewById(R.id.edit_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        editNewPwd = findViewById(R.id.edit_new_pwd);
        editNewPwdConfirm = findViewById(R.id.edit_new_pwd_confirm);
        btnDone = findViewById(R.id.btn_done);
        btnGetCode.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        // Each message takes one second off the count. Starting at 60, the first tick shows "59s"
        // and posts the next tick 1000 ms later, so the label runs from 59s down to 1s. The tick
        // that reaches 0 restores the label and colour, resets the count to 60 and re-enables the
        // button.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    btnGetCode.setText(mCount + "s");
                    btnGetCode.setTextColor(0xff646464);
                    // onDestroy nulls the handler, so this check stops a pending tick from
                    // scheduling another one.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    btnGetCode.setTextColor(0xffb4b4b4);
                    btnGetCode.setText(WordUtil.getString(R.string.get_valid_code_2));
                    mCount = TOTAL;
                    if (btnGetCode != null) {
                        btnGetCode.setEnabled(true);
                    }
                }
            }
        };
    }

    private void getLoginCode() {
        String mobile = editPhone.getText().toString().trim();
        // An empty number is reported before the format check, and in either case the error is
        // shown on the field and no request is sent.
        if (TextUtils.isEmpty(mobile)) {
            editPhone.setError(WordUtil.getString(R.string.please_input_mobile));
            editPhone.requestFocus();
        } else if (!ValidateUitl.validateMobileNumber(mobile)) {
            editPhone.setError(getString(R.string.phone_num_error));
            editPhone.requestFocus();
        } else {
            editCode.requestFocus();
            AppConfig.getInstance().getConfig().getDecryptSign();

            HttpUtil.getForgetCode(mobile, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // A second answer while the button is already off does not start a second countdown.
                    if (mHandler != null && btnGetCode.isEnabled()) {
                        mHandler.sendEmptyMessage(0);
                    }
                    // The button is disabled after every successful request, so further taps are
                    // blocked until the countdown re-enables it.
                    btnGetCode.setEnabled(false);
                }
            });
        }
    }

    private void findPwd() {
        // Only the code is trimmed; the phone number and both passwords are sent exactly as typed.
        String code = editCode.getText().toString().trim();
        String mobile = editPhone.getText().toString();
        String newPwd = editNewPwd.getText().toString();
        String newPwdConfirm = editNewPwdConfirm.getText().toString();


        // Checks run in a fixed order (code, phone, new password, confirmation, match), only the
        // first failure is shown, and no request is sent while any of them fails.
        if (TextUtils.isEmpty(code)) {
            editCode.setError(WordUtil.getString(R.string.please_input_code));
            editCode.requestFocus();
        } else if (TextUtils.isEmpty(mobile)) {
            editPhone.setError(WordUtil.getString(R.string.please_input_mobile));
            editPhone.requestFocus();
        } else if (TextUtils.isEmpty(newPwd)) {
            editNewPwd.setError(WordUtil.getString(R.string.tip_pwd_not_null));
            editNewPwd.requestFocus();
        } else if (TextUtils.isEmpty(newPwdConfirm)) {
            editNewPwdConfirm.setError(WordUtil.getString(R.string.tip_pwd_confirm_not_null));
            editNewPwdConfirm.requestFocus();
        } else if (!newPwd.equals(newPwdConfirm)) {
            ToastUtil.show(getString(R.string.tip_pwd_not_match));
        } else {
            // Both the password and its confirmation go to the server along with the code.
            HttpUtil.findPass(mobile, newPwd, newPwdConfirm, code, new HttpCallbackNew() {
                @Override
                public void onSuccess(int code, String msg, JSONObject result) {
                    // The server's message is shown and the screen closes only on success;
                    // failures are left to the callback's default handling.
                    ToastUtil.show(msg);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Dropping every pending message keeps the countdown from touching views after the
            // activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                getLoginCode();
                break;
            case R.id.btn_done:
                findPwd();
                break;
        }
    }
}
