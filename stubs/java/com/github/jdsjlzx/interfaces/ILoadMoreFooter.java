// Working replacement of the pull-to-refresh list library's interface, written from its callers.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * 加载更多底部视图，LRecyclerView 按状态调用
 */
public interface ILoadMoreFooter {
    void onReset();

    void onLoading();

    void onComplete();

    void onNoMore();

    View getFootView();

    void setNetworkErrorViewClickListener(OnNetWorkErrorListener listener);

    void setOnClickLoadMoreListener(OnLoadMoreListener listener);
}
