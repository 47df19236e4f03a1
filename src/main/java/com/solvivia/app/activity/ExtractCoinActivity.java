/*
 * Screen for withdrawing QQT coin to an entered address. On start it fetches the user's coin data
 * and fills in the free balance, its CNY value and the service fee. The submit button requires a
 * non-empty amount and address, then posts both. The server's message is toasted whatever the
 * result. The balance is not reloaded after a submit.
 */
package com.solvivia.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvivia.app.R;
import com.solvivia.app.bean.CoinDataBean;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.view.UIUtils;

import org.json.JSONObject;

public class ExtractCoinActivity extends AbsActivity {

    private static final String TAG = "ExtractCoinActivity";

    private TextView txtQQTValue;
    private TextView txtQQTRMBValue;
    private EditText editCoin;
    private EditText editExtractCoinAddress;
    private TextView txtMinersFee;
    private TextView txtInstructions;
    private Button btnExtractCoinNow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extract_coin;
    }

    @Override
    public void backClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void main() {
        super.main();
        txtQQTValue = (TextView) findViewById(R.id.txt_qqt_value);
        txtQQTRMBValue = (TextView) findViewById(R.id.txt_qqt_rmb);
        editCoin = (EditText) findViewById(R.id.edit_coin);
        editExtractCoinAddress = (EditText) findViewById(R.id.edit_extract_coin_address);
        txtMinersFee = (TextView) findViewById(R.id.txt_miners_fee);
        txtInstructions = (TextView) findViewById(R.id.txt_extract_coin_instructions);
        btnExtractCoinNow = (Button) findViewById(R.id.btn_extract_coin_now);
        btnExtractCoinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read raw with no trimming, so a whitespace-only amount or address passes
                // the emptiness checks. The amount is checked first, so with both fields empty
                // only the amount prompt appears.
                String etlAddress = editExtractCoinAddress.getText().toString();
                String coin = editCoin.getText().toString();
                if (TextUtils.isEmpty(coin)) {
                    ToastUtil.show(getString(R.string.tip_extract_coin_number));
                    return;
                }
                if (TextUtils.isEmpty(etlAddress)) {
                    ToastUtil.show(getString(R.string.tip_extract_coin_address));
                    return;
                }
                extractCoin(coin, etlAddress);
            }
        });
        // Runs after the button is wired; the balance fields stay at their layout defaults until
        // the response arrives.
        getCoinData();
    }

    private void updateCoinData(CoinDataBean coinDataBean) {
        String free = coinDataBean.getFree();
        txtQQTValue.setText(free);
        txtQQTRMBValue.setText(coinDataBean.getCny());
        // No space is added before the unit: a fee of "0.5" is shown as "0.5QQT".
        txtMinersFee.setText(String.format("%sQQT", coinDataBean.getService_fee()));
    }

    private void getCoinData() {
        HttpUtil.coinData(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject obj) {
                // Only code 1 fills the fields; any other code toasts the server message and
                // leaves the previous values.
                if (code == 1) {
                    CoinDataBean coinDataBean = JSON.parseObject(obj.optJSONObject("data").toString(), CoinDataBean.class);
                    updateCoinData(coinDataBean);
                } else {
                    UIUtils.toast(ExtractCoinActivity.this, msg);
                }
            }
        });
    }

    /**
     * `url` carries the withdrawal address typed by the user and is sent along with the amount.
     */
    private void extractCoin(String coin, String url) {
        HttpUtil.postCoin(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject obj) {
                // The message is shown for every code, success or failure, and the screen is not
                // refreshed.
                UIUtils.toast(ExtractCoinActivity.this, msg);
            }
        }, coin, url);
    }

}
