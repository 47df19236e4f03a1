/*
 * Shows the user's VVT wallet: the coin balance, its CNY value and a paged list of records. A
 * RefreshViewNew drives paging through a DataHelper, and each page comes from postVVTList.
 * processData also reads the vvt_account block of the same response to refresh the header and the
 * FAQ text in desc. A separate config request stores the coin_scale rate in huansuan. The bar's
 * right action opens VVTFAQActivity with desc once it is loaded, and the two buttons either toast
 * that recharge is not open or open the extract screen.
 */
package com.solvivia.app.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvivia.app.R;
import com.solvivia.app.adapter.VVTListAdapter;
import com.solvivia.app.bean.VVTInfo;
import com.solvivia.app.custom.ItemDecoration;
import com.solvivia.app.custom.RefreshAdapter;
import com.solvivia.app.custom.RefreshViewNew;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.view.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VVT币钱包页面
 */
public class VVTDetailActivity extends AbsActivity implements View.OnClickListener {

    private static final String TAG = "VVTDetailActivity";

    private RefreshViewNew mRefreshView;
    private View emptyView;
    private VVTListAdapter adapter;
    /**
     * Records requested per page from postVVTList.
     */
    public static final int PAGE_SIZE = 10;

    private TextView txtVVT;
    private TextView txtVVTMoney;
    private Button btnRecharge;
    private Button btnExtract;
    private String qqtNum;
    /**
     * coin_scale rate from getGuize; stays 0.0 until that request succeeds with a matching entry.
     */
    private double huansuan;
    /**
     * FAQ text copied from vvt_account.desc by processData; empty until a list response carries
     * it.
     */
    private String desc;
    private View layerTop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vvt_detail;
    }


    @Override
    protected void main() {
        super.main();
        emptyView = findViewById(R.id.empty_view_default);

        txtVVT = findViewById(R.id.txt_vvt);
        txtVVTMoney = findViewById(R.id.txt_vvt_money);
        mRefreshView = findViewById(R.id.refreshView);
        layerTop = findViewById(R.id.layer_top);
        btnRecharge = (Button) findViewById(R.id.btn_recharge_coin);
        btnExtract = (Button) findViewById(R.id.btn_extract_coin);
        btnRecharge.setOnClickListener(this);
        btnExtract.setOnClickListener(this);
        getInfos();
        UIUtils.setViewSize(layerTop, 0, 449);

        setTransparentTitleBackground();

        setBarTitleARight(R.string.title_activity_vvt,R.string.btn_vvt_faq);

        setRightAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty desc means no list response has supplied the FAQ yet, so the list is
                // loaded again instead of opening an empty FAQ page.
                if (TextUtils.isEmpty(desc)){
                    initList();
                }else{
                    Intent intent = new Intent(VVTDetailActivity.this, VVTFAQActivity.class);
                    intent.putExtra(VVTFAQActivity.INTENT_KEY_TITLE, getString(R.string.btn_vvt_faq));
                    intent.putExtra(VVTFAQActivity.INTENT_KEY_CONTENT, desc);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Starts the rate request and the list request together; neither waits for the other.
     */
    private void getInfos() {
        getGuize();
        initList();
    }

    private void initList() {

        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshViewNew.DataHelper<VVTInfo>() {
            @Override
            public RefreshAdapter<VVTInfo> getAdapter() {

                // Created once, so re-running initList from the right action reuses the same
                // adapter.
                if (adapter == null) {
                    adapter = new VVTListAdapter(mContext);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallbackNew callback) {
                // Pages from RefreshViewNew start at 1, the server's first page.
                HttpUtil.postVVTList(callback,p, PAGE_SIZE);
            }

            @Override
            public List<VVTInfo> processData(JSONObject info) {

                Log.d(TAG, "processData: " + info.toString());
                // The header fields are read from every page's response, so the balance shows the
                // latest page's values.
                JSONObject jsonDate = info.optJSONObject("data");

                if (jsonDate != null) {
                    JSONObject jsonVVTAccount = jsonDate.optJSONObject("vvt_account");
                    if (jsonVVTAccount != null) {
                        String vvt = jsonVVTAccount.optString("vvt");
                        String vvtCny = jsonVVTAccount.optString("cny");
                        jsonVVTAccount.optString("config");
                        String desc = jsonVVTAccount.optString("desc");  //FAQ
                        VVTDetailActivity.this.desc = desc;
                        initValue(vvt, vvtCny);
                    }
                }

                List<VVTInfo> infoList = new ArrayList<>();

                if (1 == mRefreshView.getPage()) {
                    infoList.clear();
                }

                // Rows come only from a non-empty data.list; whenever no rows result, the empty
                // view is set on the refresh view.
                if (jsonDate != null && jsonDate.optJSONArray("list") != null && jsonDate.optJSONArray("list").length() > 0) {
                    infoList.addAll(JSON.parseArray(jsonDate.optJSONArray("list").toString(), VVTInfo.class));
                } else {
                    int page = mRefreshView.getPage();
                    if (page > 1) {
                        mRefreshView.setPage(page--);
                    }
                }

                if (infoList.size() == 0) {
                    mRefreshView.setEmptyView(emptyView);
                }
                return infoList;
            }

            @Override
            public void onRefresh(List<VVTInfo> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
                // After each completed load a divider in gray_e0 is set on the list.
                ItemDecoration itemDecoration = new ItemDecoration(VVTDetailActivity.this, getResources().getColor(R.color.gray_e0), 1, 1);
                mRefreshView.setItemDecoration(itemDecoration);
            }
        });
        mRefreshView.initData();

    }


    /**
     * vvt is shown as is; vvtMoney is inserted into the money_connect string.
     */
    private void initValue(String vvt, String vvtMoney) {

        txtVVT.setText(vvt);
        txtVVTMoney.setText(getString(R.string.money_connect, vvtMoney));

    }

    private void getGuize() {

        // Scans the data array for the entry whose param is coin_scale and keeps its value. With
        // several matches the last one wins, and a non-1 code, an empty array or an error leaves
        // huansuan as it was.
        HttpUtil.getConfigValue("coin_scale", new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                if (code == 1){
                    JSONArray dataJson = result.optJSONArray("data");
                    if (dataJson != null && dataJson.length() > 0){

                        for (int i = 0 ; i < dataJson.length() ; i++){
                            JSONObject jsonObject = dataJson.optJSONObject(i);
                            String param = jsonObject.optString("param");
                            if ("coin_scale".equals(param)){
                                jsonObject.optString("remark");
                                huansuan = jsonObject.optDouble("value");
                            }
                        }
                    }

                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }


    /**
     * Multiplies qqtNum by huansuan and shows the result with two decimals, e.g. qqtNum "10" and
     * huansuan 0.5 give "≈￥5.00"; an empty qqtNum does nothing and a parse failure is logged
     * without changing the text.
     */
    private void calculate() {


        if (!TextUtils.isEmpty(qqtNum)) {
            try {
                double qqtNumDouble = Double.parseDouble(qqtNum);
                txtVVTMoney.setText("≈￥" + String.format("%.2f", (huansuan * qqtNumDouble)));
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("huansuan", "换算出错了");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Recharge only shows the not-opened tip; extract opens ExtractVVTCoinActivity.
        switch (v.getId()) {
            case R.id.btn_recharge_coin:
                ToastUtil.show(getString(R.string.tip_not_opened));
                break;
            case R.id.btn_extract_coin:
                openPage(ExtractVVTCoinActivity.class);
                break;
        }
    }

    /**
     * Starts the given activity with no extras.
     */
    private void openPage(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }
}
