/*
 * VVT withdrawal screen, where the user picks one of six fixed amounts and submits it. The six
 * radio buttons sit in two RadioGroups; each group's listener clears the other, so together they
 * act as one choice. `type` holds the chosen slot, 1 to 6, or 0 for none. On each resume the
 * server supplies the balance, binding state, rules, and the labels and enabled state of the six
 * buttons. A submit sends only `type`, then clears the choice and reloads. The bind link asks the
 * server for an auth URL and opens it in `WebActivity`.
 */
package com.solvivia.app.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvivia.app.R;
import com.solvivia.app.bean.TiBiInfo;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.JSONUtil;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.view.UIUtils;

import org.json.JSONObject;

public class ExtractVVTCoinActivity extends AbsActivity {

    private static final String TAG = "ExtractCoinActivity";

    private TextView txtVVTRmb;
    private TextView txtBind;
    private TextView txtVVTAvailable;
    private TextView txtExtraTitle;
    private TextView txtExtraContent;
    private TextView txtVVTValue;
    private Button btnExtractCoinNow;
    private ImageView ivTop;
    private RadioGroup rgMoney;
    private RadioGroup rgMoney2;
    /**
     * Label text of the checked button; it is only read by the debug log lines.
     */
    private String currentCheckMoney;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RadioButton rb6;
    /**
     * Starts at 1 to match `rb1`, which `main()` checks at the end.
     */
    private int type = 1;//1，2，3，4，5，6；0 为未选择

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extract_vvt_coin;
    }

    @Override
    protected void main() {
        super.main();
        // Clears the title bar's background so the top image shows through it.
        setTransparentTitleBackground();
        setBarTitleARight(R.string.title_vvt_extra, R.string.sub_title_vvt_extra_record);
        setRightAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExtractVVTCoinActivity.this, ExtractVVTCoinRecordActivity.class);
                startActivity(intent);
            }
        });
        ivTop = (ImageView) findViewById(R.id.iv_top);
        txtVVTAvailable = (TextView) findViewById(R.id.txt_vvt_available);
        txtVVTValue = (TextView) findViewById(R.id.txt_vvt_value);
        txtVVTRmb = (TextView) findViewById(R.id.txt_vvt_rmb);
        txtBind = (TextView) findViewById(R.id.txt_bind);
        rgMoney = (RadioGroup) findViewById(R.id.rg_money);
        rgMoney2 = (RadioGroup) findViewById(R.id.rg_money_2);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        rb5 = (RadioButton) findViewById(R.id.rb_5);
        rb6 = (RadioButton) findViewById(R.id.rb_6);
        txtExtraTitle = (TextView) findViewById(R.id.txt_extract_explain_title);
        txtExtraContent = (TextView) findViewById(R.id.txt_extract_explain_content);
        btnExtractCoinNow = (Button) findViewById(R.id.btn_extract_coin_now);
        UIUtils.setViewSize(ivTop, 0, 450);
        txtBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBindPage();
            }
        });
        // Checking a button in the first group clears the second. That `clearCheck` calls the
        // second listener with -1, which matches no case, so `type` and the label stay as set here
        // and the two listeners cannot call each other in a loop.
        RadioGroup.OnCheckedChangeListener rgListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                switch (checkedId) {
                    case R.id.rb_1:
                        if (rb1.isChecked()) {
                            rgMoney2.clearCheck();
                        }
                        currentCheckMoney = rb1.getText().toString();
                        type = 1;
                        break;
                    case R.id.rb_2:
                        if (rb2.isChecked()) {
                            rgMoney2.clearCheck();
                        }
                        currentCheckMoney = rb2.getText().toString();
                        type = 2;
                        break;
                    case R.id.rb_3:
                        if (rb3.isChecked()) {
                            rgMoney2.clearCheck();
                        }
                        type = 3;
                        currentCheckMoney = rb3.getText().toString();
                        break;
                }
                Log.d(TAG, "onCheckedChanged: " + currentCheckMoney);
            }
        };
        // Mirror of the first listener for slots 4 to 6: checking one clears the first group,
        // whose listener then gets -1 and changes nothing.
        RadioGroup.OnCheckedChangeListener rg2Listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_4:
                        if (rb4.isChecked()) {
                            rgMoney.clearCheck();
                        }
                        currentCheckMoney = rb4.getText().toString();
                        type = 4;
                        break;
                    case R.id.rb_5:
                        if (rb5.isChecked()) {
                            rgMoney.clearCheck();
                        }
                        currentCheckMoney = rb5.getText().toString();
                        type = 5;
                        break;
                    case R.id.rb_6:
                        if (rb6.isChecked()) {
                            rgMoney.clearCheck();
                        }
                        currentCheckMoney = rb6.getText().toString();
                        type = 6;
                        break;
                }
                Log.d(TAG, "onCheckedChanged: " + currentCheckMoney);
            }
        };
        rgMoney.setOnCheckedChangeListener(rgListener);
        rgMoney2.setOnCheckedChangeListener(rg2Listener);
        btnExtractCoinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                extractCoin(type);
            }
        });
        // Done after both listeners are attached, so the listener runs, records `rb1`'s label and
        // clears the second group.
        rb1.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the bind page or the record list shows the
        // current binding and balance.
        loadData();
    }

    private void loadData() {
        HttpUtil.postTiBiInfo(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject obj) {
                JSONObject jsonObject = JSONUtil.optDefaultJSONObject(obj);
                TiBiInfo tiBiInfo = JSON.parseObject(jsonObject.toString(), TiBiInfo.class);
                initData(tiBiInfo);
            }

            // Only defers to the base callback; the screen keeps whatever it showed before.
            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void initData(TiBiInfo tiBiInfo) {
        // A null result leaves every view unchanged.
        if (tiBiInfo != null) {
            txtVVTValue.setText(tiBiInfo.getTotal());
            txtVVTRmb.setText(getString(R.string.unit_connect) + tiBiInfo.getVvt_cny());
            // Once the account is bound, the link is disabled so it can no longer open the bind
            // page.
            if (tiBiInfo.isBindCoinerex()) {
                txtBind.setEnabled(false);
                txtBind.setText(R.string.txt_vvt_binded);
            } else {
                txtBind.setEnabled(true);
                txtBind.setText(R.string.txt_vvt_bind);
            }
            txtExtraTitle.setText(tiBiInfo.getRule_title());
            TiBiInfo.Rule rule = tiBiInfo.getRule();
            // Without a rule object, the explanation text from the previous load or the layout
            // stays.
            if (rule != null) {
                txtExtraContent.setText(rule.getTibi_rule());
            }
            TiBiInfo.TiBiConfig tiBiConfig = tiBiInfo.getTibi_config();
            // Labels and enabled flags come from the server each time, so a slot's amount can
            // change between loads.
            rb1.setText(tiBiConfig.getTibi1_num());
            rb1.setEnabled(tiBiConfig.isTibi1Enable());
            rb2.setText(tiBiConfig.getTibi2_num());
            rb2.setEnabled(tiBiConfig.isTibi2Enable());
            rb3.setText(tiBiConfig.getTibi3_num());
            rb3.setEnabled(tiBiConfig.isTibi3Enable());
            rb4.setText(tiBiConfig.getTibi4_num());
            rb4.setEnabled(tiBiConfig.isTibi4Enable());
            rb5.setText(tiBiConfig.getTibi5_num());
            rb5.setEnabled(tiBiConfig.isTibi5Enable());
            rb6.setText(tiBiConfig.getTibi6_num());
            rb6.setEnabled(tiBiConfig.isTibi6Enable());
            // A choice that the config has just turned off is dropped, so it cannot be submitted.
            for (RadioGroup group : new RadioGroup[]{rgMoney, rgMoney2}) {
                // With nothing checked the group returns -1, `findViewById(-1)` yields null and
                // that group is skipped.
                View checked = findViewById(group.getCheckedRadioButtonId());
                if (checked != null && !checked.isEnabled()) {
                    clearType();
                }
            }
        }
    }

    private void extractCoin(int type) {
        // 0 appears after a successful submit or when the checked slot was disabled; the user must
        // tap a slot again before submitting.
        if (type == 0) {
            ToastUtil.show(getString(R.string.tip_please_choose_type));
            return;
        }
        // The button stays off until the answer, so a second tap cannot send the same request.
        btnExtractCoinNow.setEnabled(false);
        // Only the slot number is sent; the amount label on the button is not.
        HttpUtil.postTiBiSubmit(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject obj) {
                // Runs for any code: the message is shown, the choice is dropped and the screen
                // reloads, so the enabled slots and balance follow the server.
                ToastUtil.show(msg);
                clearType();
                loadData();
            }

            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onFinish() {
                // Puts the button back once the request has ended.
                btnExtractCoinNow.setEnabled(true);
            }
        }, type);
    }

    /**
     * Both `clearCheck` calls make the listeners fire with -1, which they ignore, so setting
     * `type` to 0 afterwards is what marks the choice as empty.
     */
    private void clearType() {
        rgMoney.clearCheck();
        rgMoney2.clearCheck();
        type = 0;
    }

    /**
     * The URL is requested fresh on each tap; if the response has no data object, nothing opens.
     */
    private void openBindPage() {
        HttpUtil.postAuthUrl(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject obj) {
                JSONObject jsonObject = obj.optJSONObject("data");
                if (jsonObject != null) {
                    String url = jsonObject.optString("url");
                    Intent intent = new Intent(ExtractVVTCoinActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }
}
