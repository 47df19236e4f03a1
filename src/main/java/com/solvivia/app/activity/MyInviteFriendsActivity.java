/*
 * Shows the friends the user has invited as a paged list with pull-to-refresh and load-more.
 * initRefreshView builds the list, and both of its gesture listeners call loadData: load-more
 * passes true and refresh passes false. loadData posts a page number and the list type, parses the
 * returned array into InviteFriendInfo items and puts them in inviteBeans, which is the list the
 * adapter was built on, then notifies the wrapping adapter. The page field carries state from one
 * call to the next, and a short page switches load-more off.
 */
package com.solvivia.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lzy.okgo.model.Response;
import com.solvivia.app.R;
import com.solvivia.app.adapter.InviteListAdapter;
import com.solvivia.app.bean.InviteFriendInfo;
import com.solvivia.app.custom.ItemDecoration;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.JSONUtil;
import com.solvivia.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInviteFriendsActivity extends AbsActivity {
    private static final String TAG = "MyInviteFriendsActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_friends;
    }

    public final static int TYPE_INVITE = 1;
    public final static int TYPE_ACTIVE = 2;

    private LRecyclerView lRecyclerView;
    /**
     * Handed to InviteListAdapter at construction and afterwards only cleared and appended to,
     * never reassigned, so the adapter and this activity keep working on one list object.
     */
    private List<InviteFriendInfo> inviteBeans = new ArrayList<>(1);
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private InviteListAdapter inviteListAdapter;
    /**
     * Number of the last page that loaded; starts at 1 and is reset to 1 by every successful
     * refresh.
     */
    private int page = 1;
    /**
     * Used only on this side: a response with fewer items than this marks the end of the list, and
     * it is also passed to refreshComplete.
     */
    private int pageSize = 10;
    /**
     * Sent with every request as the list type; nothing in this class changes it from TYPE_INVITE.
     */
    private int type = TYPE_INVITE;

    @Override
    protected void main() {
        super.main();
        setBarTitle(R.string.title_friends_detail);
        initRefreshView();
    }

    private void initRefreshView() {
        lRecyclerView = findViewById(R.id.l_recycler_view);
        //设置RecyclerView布局
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lRecyclerView.setLayoutManager(layoutManager);
        //改变刷新和加载更多的样式
        lRecyclerView.setRefreshProgressStyle(-1);
        lRecyclerView.setLoadingMoreProgressStyle(7);
        //设置下拉刷新
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        //设置上拉加载
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });
        //添加分隔线
        ItemDecoration itemDecoration = new ItemDecoration(mContext, getResources().getColor(R.color.gray_e0), 1, 1);
        lRecyclerView.addItemDecoration(itemDecoration);
        //设置适配器
        inviteListAdapter = new InviteListAdapter(mContext, inviteBeans);
        // LRecyclerView takes this wrapper rather than the inner adapter, so later change
        // notifications go to the wrapper.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(inviteListAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setLoadMoreEnabled(true);
        // Fires the refresh listener, so the first load is loadData(false) asking for page 1 with
        // the refresh indicator showing.
        lRecyclerView.refresh();
    }

    private void loadData(final boolean loadMore) {
        // Load more advances the page before the request and a refresh asks for page 1, which page
        // becomes once it succeeds. A failed or refused answer rolls it back, so a page 2 -> 3
        // attempt that fails leaves page at 2.
        if (loadMore) page++;

        // The page sent is the already incremented page for load-more and always 1 for a refresh.
        HttpUtil.postFriendList(new HttpCallbackNew() {
            @Override
            public void onSuccess(int code, String msg, JSONObject result) {
                Log.i(TAG, "processData: " + result.toString());
                if (result.optInt("ret") != 200) {
                    ToastUtil.show(msg);
                    // A refused answer ends the loading state and rolls the page back, as onError does.
                    lRecyclerView.refreshComplete(pageSize);
                    if (loadMore) page--;
                } else {
                    JSONArray jsonArray = JSONUtil.optDefaultJSONArray(result);
                    // The old items are cleared only after a successful refresh, so a failed
                    // refresh leaves the current list on screen.
                    if (!loadMore) {
                        inviteBeans.clear();
                        page = 1;
                    }
                    List<InviteFriendInfo> inviteFriendInfos = JSON.parseArray(jsonArray.toString(), InviteFriendInfo.class);
                    inviteBeans.addAll(inviteFriendInfos);
                    lRecyclerView.refreshComplete(pageSize);
                    lRecyclerViewAdapter.notifyDataSetChanged();
                    //如果请求回来的数据不满pageSize条数据就认为没有更多数据了
                    if (inviteFriendInfos.size() < pageSize) {
                        // Example: with pageSize 10, a page of 10 items keeps load-more on, while
                        // a page of 7 ends it.
                        lRecyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onError(Response<JSONObject> response) {
                super.onError(response);
                // The error response's text is shown to the user and loading ends the same way as
                // for a refused answer.
                ToastUtil.show(response.toString());
                lRecyclerView.refreshComplete(pageSize);
                if (loadMore) page--;
            }
        }, loadMore ? page : 1, type);

    }
}
