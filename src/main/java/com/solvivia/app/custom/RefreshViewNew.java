/*
 * A RecyclerView list that fills itself page by page through a DataHelper. Pull-to-refresh asks
 * for page 1 through mRefreshCallback, which replaces the adapter's rows. Reaching the end asks
 * for the next page through mLoadMoreCallback, which appends rows. mPage is the state both paths
 * share: refresh saves it before resetting to 1, and load-more raises it before the request and
 * steps it back when the page fails or comes back empty. setDataHelper must be called first, and
 * the adapter is attached lazily by the first successful refresh or refreshLocalData.
 */
package com.solvivia.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.solvivia.app.R;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.utils.WordUtil;

import java.util.List;

import org.json.JSONObject;

public class RefreshViewNew extends LRecyclerView implements View.OnClickListener {

    private static final String TAG = "RefreshViewNew";
    private DataHelper mDataHelper;
    /**
     * Page last asked for. Refresh sets it to 1, and load-more raises it before calling loadData,
     * so it already names the page in flight.
     */
    private int mPage;
    // The page load-more had reached when a refresh began; a failed refresh goes back to it.
    private int mPageBeforeRefresh;
    /**
     * Read from the XML attributes. When false, onFinishInflate turns pull-refresh off before
     * mEnableRefresh is applied.
     */
    private boolean mShowLoading;
    private boolean mShowNoData;
    private View loadingView;
    //是否允许滚动
    private boolean mScrollEnable = true;
    //没有更多数据
    private boolean noMoreData = false;
    private boolean mEnableRefresh;
    private boolean mEnableLoadMore;
    /**
     * Passed to every refreshComplete call. It is fixed and does not depend on how many rows a
     * response held.
     */
    private int defaultPageSize = 10;


    public RefreshViewNew(Context context) {
        this(context, null);
    }

    public RefreshViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position with every default true: 0 is load-more, 1 is
        // pull-refresh, 2 is the no-data view and 3 is loading.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RefreshView);
        mShowNoData = array.getBoolean(2, true);
        mShowLoading = array.getBoolean(3, true);
        mEnableRefresh = array.getBoolean(1, true);
        mEnableLoadMore = array.getBoolean(0, true);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setHasFixedSize(true);
        if (!mShowLoading) {
            super.setPullRefreshEnabled(false);
        }
        setRefreshProgressStyle(-1);
        setPullRefreshEnabled(mEnableRefresh);
        // Library gestures are routed into refresh() and loadMore(), so pulling and scrolling
        // share the page bookkeeping of the public calls.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * Overwrites the counter, so the next load-more asks for page + 1.
     */
    public void setPage(int page) {
        mPage = page;
    }

    /**
     * Until this is called, refresh and loadMore return without doing anything.
     */
    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;

    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        int decorationCount = getItemDecorationCount();
        // A decoration is added only while none exists, so repeated calls do not stack spacing. A
        // different decoration passed later is ignored.
        if (decorationCount <= 0) {
            addItemDecoration(itemDecoration);
        }
    }

    /**
     * 更新本地数据
     *
     * @param list
     */
    public void refreshLocalData(List list) {
        // Shows a caller-supplied list without a request. It attaches the adapter on first use,
        // clears on a null or empty list and leaves mPage untouched.
        if (mDataHelper == null) {
            return;
        }
        RefreshAdapter adapter = mDataHelper.getAdapter();
        if (adapter == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            //数据不为空
            if (adapter.getRecyclerView() == null) {
                adapter.setList(list);
                setAdapter(adapter.getLRecyclerViewAdapter());

            } else {
                adapter.refreshData(list);
            }
        } else {
            adapter.clearData();
        }
        refreshComplete(defaultPageSize);

    }


    public void showLoading() {
        // Because refresh saves mPage as mPageBeforeRefresh, setting 1 first means a failed
        // refresh leaves the page at 1.
        mPage = 1;
        refresh();
    }

    public void showNoData() {
        // Only marks the footer as having no more pages; the rows stay as they are.
        setNoMore(true);
    }

    public void initData() {
        refresh();
    }

    @Override
    public void refresh() {
        if (mDataHelper != null) {
            // Example: after two load-mores mPage is 3. Refresh saves 3 and asks for 1. On success
            // the page stays 1; on failure it returns to 3.
            mPageBeforeRefresh = mPage;
            mPage = 1;
            mDataHelper.loadData(mPage, mRefreshCallback);
        }
    }

    private void loadMore() {
        if (mDataHelper != null) {
            mPage++;
            mDataHelper.loadData(mPage, mLoadMoreCallback);
        }
    }

    public int getPage() {
        return mPage;
    }

    private HttpCallbackNew mRefreshCallback = new HttpCallbackNew() {

        // Row count of the last page processed, reported in onFinish. If a response is not
        // processed (null info or another code), it keeps the earlier value.
        private int mDataCount;

        @Override
        public void onSuccess(int code, String msg, JSONObject info) {
            Log.i(TAG, "onSuccess: " + info);
            if (mDataHelper != null) {
                if (loadingView != null) {
                    loadingView.setVisibility(INVISIBLE);
                }
                RefreshAdapter adapter = mDataHelper.getAdapter();
                if (adapter != null) {
                    //第一次从网络加载数据，给adapter 设置数据
                    if (adapter.getRecyclerView() == null) {
                        //把适配器给LRecyclerView
                        setAdapter(adapter.getLRecyclerViewAdapter());
                    }
                    // Only codes 1 and 0 count as success. Any other code leaves the list as it
                    // was and only ends the refresh.
                    if (code == 1 || code == 0) {
                        if (info != null) {
                            //获取当前页的数据
                            List list = mDataHelper.processData(info);
                            // processData must return a list, since size() is called on it at
                            // once.
                            mDataCount = list.size();
                            if (list.size() > 0) {
                                //数据不为空
                                mDataHelper.onNoData(false);
                                //刷新当前页的数据
                                adapter.refreshData(list);
                                //回调刷新后的数据列表
                                mDataHelper.onRefresh(adapter.getList());

                                noMoreData = false;
                            } else {
                                adapter.clearData();
                                mDataHelper.onNoData(true);
                                // An empty page is handed on too, so a screen can show its own empty view.
                                mDataHelper.onRefresh(adapter.getList());
                                noMoreData = true;

                            }
                        } else {
                            // A success code with no info clears the rows and blocks load-more,
                            // but unlike an empty page it does not call onNoData or onRefresh.
                            if (adapter != null) {
                                adapter.clearData();
                            }
                            noMoreData = true;

                        }
                        // The refresh indicator is ended before the no-more state is set.
                        refreshComplete(defaultPageSize);
                        setNoMore(noMoreData);
                    } else {
                        mPage = mPageBeforeRefresh;
                        refreshComplete(defaultPageSize);
                    }
                }
            }
        }

        @Override
        public void onError() {
            Log.i(TAG, "onError: ");
            // The rows on screen are still those load-more brought, so paging goes on from there.
            mPage = mPageBeforeRefresh;
            refreshComplete(defaultPageSize);
        }

        @Override
        public void onFinish() {
            Log.i(TAG, "onFinish: ");
            // Reports the page size kept in mDataCount, whatever the outcome of this request.
            if (mDataHelper != null) {
                mDataHelper.onLoadDataCompleted(mDataCount);
            }
        }
    };

    /**
     * 加载更多回调
     */
    private HttpCallbackNew mLoadMoreCallback = new HttpCallbackNew() {

        // Kept separate from the refresh callback's count, so each path reports its own last page.
        private int mDataCount;

        @Override
        public void onSuccess(int code, String msg, JSONObject info) {
            if (mDataHelper == null) {
                // The helper was removed while the request ran, so the raised page is handed back.
                mPage--;
            } else {
                if (code == 1 || code == 0) {
                    if (info != null) {
                        List list = mDataHelper.processData(info);
                        mDataCount = list.size();
                        RefreshAdapter adapter = mDataHelper.getAdapter();
                        // Example: mPage 2 asks for 3 and gets an empty list. A toast shows, mPage
                        // returns to 2 and noMoreData blocks further load-more until a refresh
                        // resets it.
                        if (list.size() > 0) {
                            if (adapter != null) {
                                adapter.addList(list);
                            }
                            noMoreData = false;

                        } else {
                            ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                            //不能再加载更多了
                            noMoreData = true;
                            //恢复页
                            mPage--;
                        }
                    } else {
                        ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                        //不能再加载更多了
                        noMoreData = true;
                        //恢复页
                        mPage--;
                    }
                    refreshComplete(defaultPageSize);
                    setNoMore(noMoreData);
                } else {
                    //恢复页
                    mPage--;
                    refreshComplete(defaultPageSize);
                }
            }
        }

        @Override
        public void onError() {
            // This ends the loading state of the list and steps the page back, so the next attempt
            // asks for the same page. The data is left as it is.
            mPage--;
            refreshComplete(defaultPageSize);
        }

        @Override
        public void onFinish() {
            // Reports the count from the last processed load-more page, even when this response
            // was an error.
            if (mDataHelper != null) {
                mDataHelper.onLoadDataCompleted(mDataCount);
            }
        }
    };


    /**
     * 下拉刷新
     *
     * @param enable
     */
    public void setRefreshEnable(boolean enable) {
        setPullRefreshEnabled(enable);
    }

    /**
     * 上拉加载
     *
     * @param enable
     */
    public void setLoadMoreEnable(boolean enable) {
        setLoadMoreEnabled(enable);
    }


    @Override
    public void onClick(View view) {
        // Only a view whose id is btn_reload triggers a refresh, and the button must be given this
        // object as its click listener elsewhere.
        if (view.getId() == R.id.btn_reload) {
            refresh();
        }
    }

    /**
     * 无数据布局
     *
     * @param noDataLayoutId
     */
    public void setNoDataLayoutId(int noDataLayoutId) {
        // The view is inflated without a parent, so its layout params are built here, filling and
        // centred. Nothing happens when the no-data attribute was false.
        if (mShowNoData) {
            View v = LayoutInflater.from(getContext()).inflate(noDataLayoutId, null);
            RelativeLayout.LayoutParams params = new RelativeLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(params);
            setEmptyView(v);
        }
    }

    /**
     * getAdapter may return null, which the callers check. loadData must hand its result to the
     * given callback, because that is the only way the refresh or load-more state ends.
     */
    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallbackNew callback);

        List<T> processData(JSONObject info);

        void onLoadDataCompleted(int dataCount);  // 网络请求完成时回调

        void onNoData(boolean isNoData); //  网络数据为0时回调

        void onRefresh(List<T> list);    // 回调本地刷新的数据列表
    }

    /**
     * 禁用和启用滚动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, every touch event is refused with false, so neither the list nor its
        // rows react to touches.
        return mScrollEnable && super.dispatchTouchEvent(ev);
    }

    public void setScrollEnable(boolean enable) {
        this.mScrollEnable = enable;
    }

    private void resetDefaultLoadMoreView() {
        View loadingMoreFooterView = LayoutInflater.from(getContext()).inflate(R.layout.footer_xrecycler_view, null);
    }


    /**
     * 加载更多
     */
    public static class LoadMoreFooter implements ILoadMoreFooter {

        /**
         * The footer view is a fixed inflated layout. All state callbacks are empty, so it looks
         * the same while loading, complete or out of data.
         */
        private RelativeLayout layerLoadMore;

        public LoadMoreFooter(Context context) {
            layerLoadMore = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layer_load_more_footer, null);
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNoMore() {

        }

        @Override
        public View getFootView() {
            return layerLoadMore;
        }

        @Override
        public void setNetworkErrorViewClickListener(OnNetWorkErrorListener onNetWorkErrorListener) {

        }

        @Override
        public void setOnClickLoadMoreListener(OnLoadMoreListener onClickLoadMoreListener) {

        }
    }


    public void setLoadingView(View loadingView) {
        // Made invisible by the first refresh response that reaches the adapter code; this class
        // never makes it visible again.
        this.loadingView = loadingView;
    }
}
