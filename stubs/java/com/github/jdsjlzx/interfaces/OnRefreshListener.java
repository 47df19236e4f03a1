// Working replacement of the pull-to-refresh list library's interface, written from its callers.
package com.github.jdsjlzx.interfaces;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
