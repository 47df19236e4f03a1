/*
 * Callback base that HttpUtil drives on the main thread; only onSuccess must be implemented, and
 * the other hooks do nothing unless overridden.
 */
package com.solvivia.app.http;

import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 请求回调，都在主线程调用：onStart，然后 onSuccess 或 onError(response) + onError()，最后 onFinish。
 * onSuccess 的 code、msg 取自返回体，obj 是整个返回体。
 */
public abstract class HttpCallbackNew {

    // 调用方是否要显示加载中；HttpUtil 自己不显示任何加载框
    protected boolean showLoading;

    public HttpCallbackNew() {
        this(false);
    }

    public HttpCallbackNew(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public abstract void onSuccess(int code, String msg, JSONObject obj);

    public void onStart() {
    }

    public void onError() {
    }

    /**
     * Runs just before the no-argument onError with the same failure, wrapping either the HTTP
     * status and message or -1 and the exception text.
     */
    public void onError(Response<JSONObject> response) {
    }

    public void onFinish() {
    }
}
