/*
 * Shows the user's VVT withdrawal records as a paged list. The activity hands a DataHelper to a
 * RefreshViewNew, and the view then drives loading through it: loadData asks the server for a
 * page, processData turns the "list" array of the reply into VVTRecordListInfo rows, and onRefresh
 * and onLoadDataCompleted adjust the view afterwards. The view's page counter is shared state, and
 * processData winds it back when a later page comes back empty. initData starts the first load and
 * must run after the helper is set.
 */
package com.solvivia.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.solvivia.app.R;
import com.solvivia.app.adapter.VVTRecordListAdapter;
import com.solvivia.app.bean.VVTRecordListInfo;
import com.solvivia.app.custom.ItemDecoration;
import com.solvivia.app.custom.RefreshAdapter;
import com.solvivia.app.custom.RefreshViewNew;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtractVVTCoinRecordActivity extends AbsActivity {

    private static final String TAG = "ExtractVVTCoinRecordActivity";
    /**
     * Number of rows asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;
    private RefreshViewNew refreshViewNew;
    private VVTRecordListAdapter vvtRecordListAdapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extract_vvt_coin_record;
    }

    @Override
    protected void main() {
        super.main();
        setTransparentTitleBackground();
        setBarTitle(R.string.sub_title_vvt_extra_record);
        initView();
    }

    private void initView() {
        emptyView = findViewById(R.id.empty_view);
        refreshViewNew = (RefreshViewNew) findViewById(R.id.refresh_record);
        refreshViewNew.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The refresh view calls these callbacks for each page it loads, so they must stay cheap
        // and not hold their own page state.
        refreshViewNew.setDataHelper(new RefreshViewNew.DataHelper<VVTRecordListInfo>() {
            @Override
            public RefreshAdapter<VVTRecordListInfo> getAdapter() {
                // Created lazily on first request and then reused, so every page lands in the same
                // adapter.
                if (vvtRecordListAdapter == null) {
                    vvtRecordListAdapter = new VVTRecordListAdapter(mContext);
                }
                return vvtRecordListAdapter;
            }

            @Override
            public void loadData(int p, HttpCallbackNew callback) {
                // Pages from RefreshViewNew start at 1, so p = 1 asks the server for page 1 with
                // PAGE_SIZE (10) rows.
                HttpUtil.postTiBiRecord(callback, p, PAGE_SIZE);
            }

            @Override
            public List<VVTRecordListInfo> processData(JSONObject info) {
                List<VVTRecordListInfo> infoList = new ArrayList<>();
                if (1 == refreshViewNew.getPage()) {
                    infoList.clear();
                }
                // Records sit under the "list" key of the reply, and fastjson maps them onto
                // VVTRecordListInfo by field name.
                JSONArray jsonArray = JSONUtil.optDefaultJSONArrayByName(info, "list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    infoList.addAll(JSON.parseArray(jsonArray.toString(), VVTRecordListInfo.class));
                } else {
                    // An empty page beyond the first steps the page counter back by one, for
                    // example from 3 to 2, so it keeps pointing at the last page that had rows;
                    // page 1 is never lowered.
                    int page = refreshViewNew.getPage();
                    if (page > 1) {
                        refreshViewNew.setPage(--page);
                    }
                }
                return infoList;
            }

            @Override
            public void onRefresh(List<VVTRecordListInfo> list) {
                // A null or empty list on refresh swaps in the empty view.
                if (list == null || list.size() <= 0) {
                    refreshViewNew.setEmptyView(emptyView);
                }
            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
                // A divider in gray_e0 is built and set on each completed load.
                ItemDecoration itemDecoration = new ItemDecoration(ExtractVVTCoinRecordActivity.this, getResources().getColor(R.color.gray_e0), 1f, 1f);
                refreshViewNew.setItemDecoration(itemDecoration);
            }
        });
        // Triggers the first load through the helper above, so it must come after setDataHelper.
        refreshViewNew.initData();
    }
}
