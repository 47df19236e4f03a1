// Working replacement of the pull-to-refresh list library's interface, written from its callers.
package com.github.jdsjlzx.interfaces;

/**
 * 上拉加载更多回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
