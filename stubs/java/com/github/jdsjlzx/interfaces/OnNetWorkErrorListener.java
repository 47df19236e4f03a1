// Working replacement of the pull-to-refresh list library's interface, written from its callers.
package com.github.jdsjlzx.interfaces;

/**
 * 加载失败后点击重试
 */
public interface OnNetWorkErrorListener {
    void reload();
}
