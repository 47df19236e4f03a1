/*
 * Shows the cash balance received through the `"cash"` intent extra and a paged list of earnings
 * records. The list is loaded through a `RefreshViewNew` data helper. The withdraw button forwards
 * the same balance string to `WithdrawActivity`. The balance is not re-fetched here; it is only
 * what the caller passed in.
 */
package com.solvivia.app.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvivia.app.R;
import com.solvivia.app.adapter.CashListAdapter;
import com.solvivia.app.bean.CashListInfo;
import com.solvivia.app.custom.RefreshAdapter;
import com.solvivia.app.custom.RefreshViewNew;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;

import java.util.List;

import org.json.JSONObject;

public class CashEarningsActivity extends AbsActivity {

    private TextView totalMoney;

    private RefreshViewNew mRefreshView;
    private String cash;
    private CashListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cache_earnings;
    }

    @Override
    protected void main() {
        super.main();
        // The listener reads `cash` when clicked, so it sends the value assigned below, or null if
        // the extra was absent.
        findViewById(R.id.tixianBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CashEarningsActivity.this, WithdrawActivity.class);
                intent.putExtra("cash", cash);
                startActivity(intent);
            }
        });
        mRefreshView = (RefreshViewNew) findViewById(R.id.refreshView);
        totalMoney = (TextView) findViewById(R.id.totalMoney);
        Intent intent = getIntent();
        if (intent != null) {
            cash = intent.getStringExtra("cash");
            // With no extra `cash` is null and the text becomes "null 元"; with "12.5" it shows
            // "12.5 元".
            totalMoney.setText(cash + " 元");
        }
        initList();
    }

    /**
     * Same behaviour as the base class: only `btn_back` goes back.
     */
    @Override
    public void backClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    private void initList() {
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_default);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshViewNew.DataHelper<CashListInfo>() {
            @Override
            public RefreshAdapter<CashListInfo> getAdapter() {
                // One adapter is created on the first request and the same instance is returned on
                // every later call.
                if (adapter == null) {
                    adapter = new CashListAdapter(mContext);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallbackNew callback) {
                // `p` is the page index requested by the refresh view for each refresh or
                // load-more.
                HttpUtil.getMondyList(p, callback);
            }

            @Override
            public List<CashListInfo> processData(JSONObject obj) {
                // Returns only this page's items; RefreshViewNew replaces or appends them.
                return JSON.parseArray(obj.optJSONArray("data").toString(), CashListInfo.class);
            }

            // Left empty: this screen does no extra work on refresh, on the no-data signal or
            // after a load.
            @Override
            public void onRefresh(List<CashListInfo> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }
        });
        // Starts the first load once the layout manager, empty layout and helper are all set.
        mRefreshView.initData();
    }
}
