/*
 * Shows the withdrawal screen. It displays the amount passed in the launching intent's "cash"
 * extra, a grid of withdrawal options loaded from the server, and a link to a rules page. main()
 * binds the views, attaches the adapter to the shared list, then starts two independent requests:
 * one fills the list and refreshes the grid, and the other stores the rules text that guizeClick
 * later forwards. Tapping an option clears every checked flag before setting the tapped one. A
 * failed or rejected config load closes the screen.
 */
package com.solvivia.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.solvivia.app.R;
import com.solvivia.app.adapter.WithDrawConfigAdapter;
import com.solvivia.app.bean.WithDrawConfigInfo;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.DialogUtil;
import com.solvivia.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现
 */

public class WithdrawActivity extends AbsActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter is built over this same list, and loaded rows are added to it in place rather
     * than assigned as a new list.
     */
    private List<WithDrawConfigInfo> list = new ArrayList<>();
    private WithDrawConfigAdapter adapter;
    private Dialog dialog;
    private GridView gridView;
    /**
     * Stays -1 until an option is tapped, then holds that grid position.
     */
    private int checkedIndex = -1;
    /**
     * Shown as-is in ketiMoney; getStringExtra returns null when the extra is absent.
     */
    private String cashStr;
    private TextView dongjieMoney;
    private TextView ketiMoney;

    /**
     * Empty until getGuize finds a matching entry, so opening the rules page before then forwards
     * empty content.
     */
    String guizeShuoming = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }


    @Override
    public void backClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * 跳转到规则说明
     */
    public void guizeClick(View v) {
        // Forwards whatever rules text has arrived so far.
        Intent intent = new Intent(this, TixianshuomingActivity.class);
        intent.putExtra("title", "规则说明");
        intent.putExtra("content", guizeShuoming);
        startActivity(intent);
    }

    /**
     * 点击提现按钮
     */
    public void clickTixianBtn(View v) {
        ToastUtil.show(getString(R.string.tip_unrealized));

    }

    @Override
    protected void main() {
        super.main();
        cashStr = getIntent().getStringExtra("cash");
        // Views must be found before updateAdapter, which attaches the adapter to gridView.
        dongjieMoney = (TextView) findViewById(R.id.dongjieMoney);
        ketiMoney = (TextView) findViewById(R.id.ketiMoney);
        gridView = (GridView) findViewById(R.id.gridView);
        ketiMoney.setText(cashStr);
        updateAdapter();
        getConfigInfo();
        getGuize();
    }

    private void getGuize() {
        // Scans the returned "data" array for entries whose param is "coin_scale" and keeps the
        // remark of the last match. A non-1 code or an error leaves the rules text unchanged.
        HttpUtil.getConfigValue("coin_scale", new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                if (code == 1) {
                    JSONArray dataJson = result.optJSONArray("data");
                    if (dataJson != null && dataJson.length() > 0) {
                        for (int i = 0; i < dataJson.length(); i++) {
                            JSONObject jsonObject = dataJson.optJSONObject(i);
                            String param = jsonObject.optString("param");
                            if ("coin_scale".equals(param)) {
                                guizeShuoming = jsonObject.optString("remark");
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
     * 刷新grideview数据
     */
    private void updateAdapter() {
        // The first call creates the adapter and registers this activity as the click listener.
        // Later calls only redraw the grid from the current list.
        if (adapter == null) {
            adapter = new WithDrawConfigAdapter(list, this);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取提现设置和配置
     */
    private void getConfigInfo() {
        // The loading dialog is cancelled on both the success path and the error path.
        dialog = DialogUtil.loadingDialog(this, "正在加载提现配置");
        dialog.show();
        HttpUtil.getWithdrawCofnigInfo(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                dialog.cancel();
                if (code == 1) {
                    // fastjson parses the "data" array into WithDrawConfigInfo rows, which are
                    // appended, not replaced.
                    list.addAll(JSON.parseArray(result.optJSONArray("data").toString(), WithDrawConfigInfo.class));
                    updateAdapter();
                } else {
                    // A response code other than 1 is handled the same way as a network failure.
                    error();
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                dialog.cancel();
                error();
            }


        });
    }

    /**
     * 请求数据出错
     */
    private void error() {
        // Posted to the UI thread so it can be called from a request callback. It closes the
        // screen and then shows the failure toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                ToastUtil.show("数据加载失败");
            }
        });
    }

    /**
     * 提现配置item点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every flag first, so only the tapped option stays checked. For example, tapping
        // position 2 after position 0 leaves only row 2 checked.
        Iterator<WithDrawConfigInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().isChecked = false;
        }
        checkedIndex = position;
        list.get(position).isChecked = true;
        updateAdapter();
    }
}
