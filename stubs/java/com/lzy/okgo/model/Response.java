/*
 * Working replacement of OkGo's com.lzy.okgo.model.Response<T> (OkGo is served by no registry):
 * the result of one request as HttpUtil hands it to HttpCallbackNew.onError(Response).
 */
package com.lzy.okgo.model;

public final class Response<T> {

    private final int code;
    private final String message;
    private final T body;
    private final Throwable exception;

    public Response(int code, String message, T body, Throwable exception) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.exception = exception;
    }

    /** HTTP status, -1 when no answer arrived. */
    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message
                + (exception != null ? ", exception=" + exception : "") + ", body=" + body + "}";
    }
}
