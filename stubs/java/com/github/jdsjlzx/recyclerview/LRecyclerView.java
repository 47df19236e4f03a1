// Working replacement of the pull-to-refresh list library's LRecyclerView, written from its callers.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * RecyclerView with pull-to-refresh (drag down at the top past a threshold) and load-more (scroll
 * to the end). Its adapter must be an LRecyclerViewAdapter, which holds the header and footer.
 */
public class LRecyclerView extends RecyclerView {

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private View mEmptyView;
    private TextView mRefreshHeader;
    private FrameLayout mFootContainer;
    private ILoadMoreFooter mLoadMoreFooter;
    private float mLastY = -1;
    //超过这个高度松手即刷新
    private int mRefreshHeight;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mRefreshHeader = new TextView(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mLoadMoreFooter = new TextFooter(context);
        mFootContainer = new FrameLayout(context);
        mFootContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootContainer.addView(mLoadMoreFooter.getFootView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        mWrapAdapter = (LRecyclerViewAdapter) adapter;
        mWrapAdapter.mHeaderView = mRefreshHeader;
        mWrapAdapter.mFooterView = mFootContainer;
        super.setAdapter(mWrapAdapter);
        mWrapAdapter.registerAdapterDataObserver(mEmptyObserver);
        checkEmpty();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadMoreFooter.onReset();
        }
    }

    /**
     * The header and footer here are plain texts, so the progress style is not used.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * This stub ignores the style because its footer is a plain TextView. The library applies the
     * style to the progress indicator of its loading footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Shows the refreshing header and calls the refresh listener, as a pull past the threshold does.
     */
    public void refresh() {
        if (!mRefreshing && mRefreshListener != null) {
            startRefresh();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mPullRefreshEnabled) {
            mRefreshHeader.setText("正在刷新...");
            setHeaderHeight(mRefreshHeight);
        }
        mRefreshListener.onRefresh();
    }

    /**
     * Ends the refresh or the load-more in progress. A finished refresh clears the no-more state.
     */
    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mRefreshing = false;
            mNoMore = false;
            setHeaderHeight(0);
            mLoadMoreFooter.onComplete();
        } else if (mLoadingData) {
            mLoadingData = false;
            mLoadMoreFooter.onComplete();
        }
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        mNoMore = noMore;
        // 列表为空时不显示“没有更多”
        if (noMore && mWrapAdapter != null && mWrapAdapter.getInnerAdapter().getItemCount() > 0) {
            mLoadMoreFooter.onNoMore();
        } else {
            mLoadMoreFooter.onComplete();
        }
    }

    /**
     * The view is only kept and shown or hidden; the caller places it. While the adapter's data is
     * empty the view shows and the list hides.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    private void checkEmpty() {
        if (mEmptyView == null) {
            return;
        }
        boolean empty = mWrapAdapter == null || mWrapAdapter.getInnerAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mRefreshHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                int height = mRefreshHeader.getLayoutParams().height;
                // 头部在顶部时下拉，拉出头部
                boolean onTop = mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= 0;
                if (mPullRefreshEnabled && !mRefreshing && onTop && (deltaY > 0 || height > 0)) {
                    height += (int) (deltaY / 2);
                    mRefreshHeader.setText(height >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                    setHeaderHeight(height);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPullRefreshEnabled && !mRefreshing) {
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && mRefreshListener != null
                            && mRefreshHeader.getLayoutParams().height >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // 滑到最后一条数据（底部视图之前）时加载更多
        if (dy <= 0 || mLoadMoreListener == null || !mLoadMoreEnabled || mLoadingData || mNoMore || mRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) {
            mLoadingData = true;
            mLoadMoreFooter.onLoading();
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Default load-more footer: one line of text.
     */
    private static class TextFooter implements ILoadMoreFooter {

        private TextView mText;

        TextFooter(Context context) {
            mText = new TextView(context);
            mText.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            mText.setPadding(0, padding, 0, padding);
            mText.setVisibility(GONE);
        }

        @Override
        public void onReset() {
            mText.setVisibility(GONE);
        }

        @Override
        public void onLoading() {
            mText.setText("正在加载...");
            mText.setVisibility(VISIBLE);
        }

        @Override
        public void onComplete() {
            mText.setVisibility(GONE);
        }

        @Override
        public void onNoMore() {
            mText.setText("没有更多了");
            mText.setVisibility(VISIBLE);
        }

        @Override
        public View getFootView() {
            return mText;
        }

        /**
         * This footer has no error or click-to-load state, so these listeners are not used.
         */
        @Override
        public void setNetworkErrorViewClickListener(OnNetWorkErrorListener listener) {
        }

        @Override
        public void setOnClickLoadMoreListener(OnLoadMoreListener listener) {
        }
    }
}
