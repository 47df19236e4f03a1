/*
 * Shows the user's watch history as a paged list and opens a tapped entry in the single-video
 * player. RefreshViewNew asks the DataHelper for pages: loadData passes the page number to
 * watchVideoRecord, and processData turns the data.info array into RecordVideoBean rows. The
 * adapter reports taps back to onItemClick, which rebuilds a VideoBean from the record.
 */
package com.solvivia.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.solvivia.app.R;
import com.solvivia.app.adapter.WatchRecordAdapter;
import com.solvivia.app.bean.RecordVideoBean;
import com.solvivia.app.bean.UserBean;
import com.solvivia.app.bean.VideoBean;
import com.solvivia.app.custom.ItemDecoration;
import com.solvivia.app.custom.RefreshAdapter;
import com.solvivia.app.custom.RefreshViewNew;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.interfaces.OnItemClickListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 观看记录
 */
public class WatchRecordActivity extends AbsActivity implements OnItemClickListener<RecordVideoBean> {

    private static final String TAG = "WatchRecordActivity";
    private RefreshViewNew layerWatchRecord;

    private WatchRecordAdapter watchRecordAdapter;
    private View layerLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_record;
    }

    @Override
    protected void main() {

        setBarTitle(getString(R.string.setting_watch_record));

        initRecordList();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void initRecordList() {
        layerWatchRecord = (RefreshViewNew) findViewById(R.id.layer_watch_record);
        layerLoading = findViewById(R.id.layer_loading);
        // layer_loading is handed to the refresh view as its loading view.
        layerWatchRecord.setLoadingView(layerLoading);
        layerWatchRecord.setDataHelper(new RefreshViewNew.DataHelper<RecordVideoBean>() {
            @Override
            public RefreshAdapter<RecordVideoBean> getAdapter() {
                // Built once on first request; the item listener is attached at that point.
                if (watchRecordAdapter == null) {
                    watchRecordAdapter = new WatchRecordAdapter(mContext);
                    watchRecordAdapter.setOnItemClickListener(WatchRecordActivity.this);
                }
                return watchRecordAdapter;
            }

            @Override
            public void loadData(int p, HttpCallbackNew callback) {
                HttpUtil.watchVideoRecord(callback, p);
            }

            @Override
            public List<RecordVideoBean> processData(JSONObject info) {
                Log.i(TAG, "processData: " + info.toString());
                // Rows come from data.info; the rest of the response is not used.
                return JSON.parseArray(info.optJSONObject("data").optJSONArray("info").toString(), RecordVideoBean.class);
            }

            @Override
            public void onRefresh(List<RecordVideoBean> list) {

            }

            @Override
            public void onNoData(boolean noData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {

            }


        });
        layerWatchRecord.setLayoutManager(new LinearLayoutManager(mContext));
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 2, 30);
        // Only spacing is wanted from this decoration, so drawing is turned off.
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        layerWatchRecord.setItemDecoration(decoration);
        // Runs last, after the helper, layout manager and decoration are in place, so the first
        // load has them.
        layerWatchRecord.initData();
    }

    @Override
    public void onItemClick(RecordVideoBean bean, int position) {

        // A tap does nothing until the list exists, or when the record or its uid is null.
        if (layerWatchRecord != null && bean != null && bean.getUid() != null) {
            // Only id, uid, addtime, title, thumb_s, href and the uploader's nickname are copied;
            // other VideoBean and UserBean fields keep their defaults.
            VideoBean videoBean = new VideoBean();
            videoBean.setId(bean.getId());
            videoBean.setUid(bean.getUid());
            videoBean.setAddtime(bean.getAddtime());
            videoBean.setTitle(bean.getTitle());
            UserBean userBean = new UserBean();
            userBean.setUser_nicename(bean.getUser_nicename());
            videoBean.setUserinfo(userBean);
            videoBean.setThumb_s(bean.getThumb_s());
            videoBean.setHref(bean.getHref());
            VideoPlayActivity.forwardSingleVideoPlay(this, videoBean);

        }
    }
}
