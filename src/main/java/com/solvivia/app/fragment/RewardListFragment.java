/*
 * Shows a paged list of invite reward entries inside a RefreshViewNew. newInstance puts the list
 * type into the arguments, and main reads it back before calling initList, which installs a
 * DataHelper and then calls initData. For each page the helper picks one of two HTTP requests by
 * type, parses the response's JSON array into InviteRewardInfo objects, and attaches the empty
 * view when nothing came back. The type field and the refresh view's page counter are the state
 * these callbacks share.
 */
package com.solvivia.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.solvivia.app.R;
import com.solvivia.app.adapter.InviteRewardAdapter;
import com.solvivia.app.bean.InviteRewardInfo;
import com.solvivia.app.bean.VideoBean;
import com.solvivia.app.custom.ItemDecoration;
import com.solvivia.app.custom.RefreshViewNew;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.interfaces.OnItemClickListener;
import com.solvivia.app.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收入列表
 */

public class RewardListFragment extends AbsFragment implements OnItemClickListener<VideoBean> {

    /**
     * Argument key under which newInstance stores the list type that main reads back.
     */
    public static final String INTENT_KEY_TYPE = "type";
    public static final int TYPE_FRIEND = 2;
    /**
     * Only TYPE_MY selects the QQT list request; any other value, TYPE_FRIEND included, selects
     * the invite list.
     */
    public static final int TYPE_MY = 1;

    private View emptyView;
    private RefreshViewNew mRefreshView;
    private InviteRewardAdapter adapter;
    private int type;

    /**
     * Puts the type into the arguments bundle, because main reads it from there rather than from a
     * field.
     */
    public static RewardListFragment newInstance(int type) {
        RewardListFragment fragment = new RewardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reward_list;
    }

    @Override
    protected void main() {
        emptyView = mRootView.findViewById(R.id.empty_view);
        mRefreshView = (RefreshViewNew) mRootView.findViewById(R.id.refreshView);
        Bundle bundle = getArguments();
        // Without arguments, type keeps its default of 0, which loadData and processData handle
        // like any non-TYPE_MY value.
        if (bundle != null) {
            this.type = bundle.getInt(INTENT_KEY_TYPE);
        }
        initList();
    }

    @Override
    public void onItemClick(VideoBean videoBean, int position) {
        if (mRefreshView != null && videoBean != null && videoBean.getUserinfo() != null) {
        }
    }

    private void initList() {
        //这里的linearLayoutManager 可以自行配置
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshViewNew.DataHelper<InviteRewardInfo>() {
            @Override
            public InviteRewardAdapter getAdapter() {
                // The adapter is created on first request and the same instance is returned
                // afterwards.
                if (adapter == null) {
                    adapter = new InviteRewardAdapter(mContext);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallbackNew callback) {
                // The my-list request gets page p as is, with page size 10; the invite list gets p
                // - 1, so page 1 is sent as 0.
                if (TYPE_MY == type) {
                    HttpUtil.postQQTList(callback, p, 10);
                } else {
                    HttpUtil.postInviteList(callback, p - 1, type);
                }
            }

            @Override
            public List<InviteRewardInfo> processData(JSONObject info) {
                List<InviteRewardInfo> list = new ArrayList<>();
                int p = mRefreshView.getPage();
                if (1 == p) {
                    list.clear();
                }
                JSONArray array;
                // The my-list response holds its array under the "list" key; the other response is
                // read with JSONUtil's default array lookup.
                if (TYPE_MY == type) {
                    array = JSONUtil.optDefaultJSONArrayByName(info, "list");
                } else {
                    array = JSONUtil.optDefaultJSONArray(info);
                }
                if (array != null && array.length() > 0) {
                    list.addAll(JSON.parseArray(array.toString(), InviteRewardInfo.class));
                } else {
                    // An empty page after the first rolls the page counter back by one; for
                    // example, an empty page 3 sets the page to 2.
                    if (p > 1) {
                        mRefreshView.setPage(p - 1);
                    }
                }
                // An empty result on any page, not only the first, attaches the empty view.
                if (list.size() <= 0) {
                    mRefreshView.setEmptyView(emptyView);
                }
                return list;
            }

            @Override
            public void onRefresh(List<InviteRewardInfo> list) {

            }


            @Override
            public void onNoData(boolean isNoData) {
            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
                // A new decoration is built and set after every completed load.
                ItemDecoration itemDecoration = new ItemDecoration(
                        getContext(),
                        getResources().getColor(R.color.gray_e0), 1, 1);
               mRefreshView.setItemDecoration(itemDecoration);
            }
        });
        // Called only after setDataHelper, so the view already has its helper when initData runs.
        mRefreshView.initData();
    }

}
