package com.solvivia.app.http;

/**
 * 旧式回调：info 是返回体 data.info 数组的各项文本（对象为其 JSON 文本）。
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
    }
}
