/*
 * Wallet screen that shows a total balance and one row each for QQT and VVT. init binds the views,
 * sets click handling, starts the balance request and labels the rows. When the request succeeds,
 * setData fills the texts from the response's "data" object and stores the two token amounts.
 * onClick later forwards one of those amounts to the matching detail screen. If a row is tapped
 * before a successful response, the amount passed on is still null.
 */
package com.solvivia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.mpt.android.stv.Slice;
import com.mpt.android.stv.SpannableTextView;
import com.solvivia.app.R;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.view.UIUtils;

import org.json.JSONObject;

public class MyWalletActivity extends AbsActivity implements View.OnClickListener {
    private SpannableTextView txtMoney;
    private ImageView ivTop;
    private ImageView imgBack;

    private TextView txtCategoryTitle;
    private TextView txtCategorySubTitle;

    private View layerQQT;
    private ImageView ivQQT;
    private TextView txtTitleQQT;
    private TextView txtQQTMoney;
    private TextView txtQQTValue;
    private TextView txtQQTRMBValue;

    private View layerVVT;
    private ImageView ivVVT;
    private TextView txtTitleVVT;
    private TextView txtVVTMoney;
    private TextView txtVVTValue;
    private TextView txtVVTRMBValue;
    /**
     * Set only by setData and read only by onClick, which passes them to the detail screens; both
     * stay null until a response with a "data" object arrives.
     */
    private String qqtAmount;
    private String vvtAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void main(Bundle savedInstanceState) {
        super.main(savedInstanceState);
        setTransparentTitleBackground();
        setBarTitle(R.string.title_activity_my_wallet);
        init();
    }

    private void init() {
        imgBack = (ImageView) findViewById(R.id.btn_back);
        ivTop = (ImageView) findViewById(R.id.iv_top);
        txtMoney = (SpannableTextView) findViewById(R.id.txt_money);
        txtCategoryTitle = (TextView) findViewById(R.id.txt_category_title);
        txtCategorySubTitle = (TextView) findViewById(R.id.txt_category_sub_title);

        layerQQT = findViewById(R.id.layer_qqt);
        layerVVT = findViewById(R.id.layer_vvt);

        ivQQT = (ImageView) findViewById(R.id.iv_qqt);
        txtTitleQQT = (TextView) findViewById(R.id.txt_qqt);
        txtQQTMoney = (TextView) findViewById(R.id.txt_qqt_money);
        txtQQTValue = (TextView) findViewById(R.id.txt_qqt_value);
        txtQQTRMBValue = (TextView) findViewById(R.id.txt_qqt_rmb_value);

        ivVVT = (ImageView) findViewById(R.id.iv_vvt);
        txtTitleVVT = (TextView) findViewById(R.id.txt_vvt);
        txtVVTMoney = (TextView) findViewById(R.id.txt_vvt_money);
        txtVVTValue = (TextView) findViewById(R.id.txt_vvt_value);
        txtVVTRMBValue = (TextView) findViewById(R.id.txt_vvt_rmb_value);

        imgBack.setOnClickListener(this);
        layerQQT.setOnClickListener(this);
        layerVVT.setOnClickListener(this);

        txtCategoryTitle.setText(R.string.title_category_digital_property);
        txtCategorySubTitle.setText(R.string.title_sub_category_digital_property);
        UIUtils.setViewSize(ivTop, 0, 448);
        // The request is asynchronous, so initCategory runs and the rows get their titles before
        // any amounts arrive.
        requestMoneyInfo();
        initCategory();
    }

    private void initCategory() {
        //Qqt
        UIUtils.setViewSize(ivQQT, 80, 80);
        txtTitleQQT.setText("QQT");
        //Vvt
        UIUtils.setViewSize(ivVVT, 80, 80);
        txtTitleVVT.setText("VVT");
    }

    /**
     * If the response has no "data" object, nothing changes on screen; optString returns an empty
     * string for each missing key, so a partial response shows blanks instead of throwing.
     */
    private void setData(JSONObject info) {
        JSONObject jsonData = info.optJSONObject("data");
        if (jsonData != null) {
            String qqtMoney = jsonData.optString("point1_price");
            String vvtMoney = jsonData.optString("point2_price");
            String qqtRMBValue = jsonData.optString("qqt_cny");
            String vvtRMBValue = jsonData.optString("vvt_cny");
            String rmb = jsonData.optString("cny");
            qqtAmount = jsonData.optString("point_1");
            vvtAmount = jsonData.optString("point_2");
            // reset drops the slices from any earlier call so they are not appended twice; the
            // three slices are prefix, amount and unit, and only the amount keeps the view's
            // default text size, so "12.50" appears between a smaller prefix and a smaller unit.
            txtMoney.reset();
            txtMoney.addSlice(new Slice.Builder(getString(R.string.unit_connect))
                    .textSize(getResources().getDimensionPixelSize(R.dimen.sp_18))
                    .textColor(getResources().getColor(R.color.white))
                    .build());
            txtMoney.addSlice(new Slice.Builder(rmb)
                    .textColor(getResources().getColor(R.color.white))
                    .build());
            txtMoney.addSlice(new Slice.Builder(getString(R.string.unit_rmb))
                    .textSize(getResources().getDimensionPixelSize(R.dimen.sp_15))
                    .textColor(getResources().getColor(R.color.white))
                    .build());
            txtMoney.display();
            // Each price or CNY value is inserted into the same money_connect format string as its
            // single argument.
            txtQQTMoney.setText(getString(R.string.money_connect, qqtMoney));
            txtQQTValue.setText(qqtAmount);
            txtQQTRMBValue.setText(getString(R.string.money_connect, qqtRMBValue));
            txtVVTMoney.setText(getString(R.string.money_connect, vvtMoney));
            txtVVTValue.setText(vvtAmount);
            txtVVTRMBValue.setText(getString(R.string.money_connect, vvtRMBValue));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layer_qqt:
                openPage(QQTDetailActivity.class, qqtAmount);
                break;
            case R.id.layer_vvt:
                openPage(VVTDetailActivity.class, vvtAmount);
                break;
            default:
                break;
        }
    }

    /**
     * The same value is stored under both "qqt" and "vvt" so whichever key the target screen reads
     * finds it; QQTDetailActivity reads "qqt".
     */
    private void openPage(Class clazz, String value) {
        Intent intent = new Intent(MyWalletActivity.this, clazz);
        intent.putExtra("qqt", value);
        intent.putExtra("vvt", value);
        startActivity(intent);
    }

    private void requestMoneyInfo() {
        // onSuccess passes the body on without checking code; setData only checks that a "data"
        // object is present.
        HttpUtil.getMondyYue(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject info) {
                setData(info);
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                // A failure is only logged, so the views keep whatever the layout shows.
                Log.i("video", "失败了");
            }
        });
    }
}
