/*
 * Every public method names its endpoint and passes key/value pairs; post turns them into a form
 * through form and hands it to send, which enqueues the call on one shared client and routes the
 * parsed body or the failure through deliver. deliver posts every user callback to the main
 * looper. HttpCallbackNew receives the whole JSON body plus start and finish hooks, while
 * HttpCallback receives only the data.info items as strings, built by info. Calls can be found by
 * endpoint name, which cancel relies on.
 */
package com.solvivia.app.http;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Response;
import com.solvivia.app.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 后台接口。每个接口 POST 到 host + "api/" + 接口名，表单参数带上当前 uid，请求以接口名为 tag。
 * 返回体是 JSON：{"ret":200,"code":1,"msg":"…","data":…}，回调都在主线程。
 */
public class HttpUtil {

    /**
     * One client for every request, so its dispatcher holds all queued and running calls that
     * cancel walks.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * OkHttp runs its Callback on a background thread, so every user callback is posted through
     * this main-looper handler.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 余额：现金、QQT、VVT 及其价格和折合金额
     */
    public static void getMondyYue(HttpCallbackNew callback) {
        post("getMondyYue", callback);
    }

    /**
     * 邀请信息
     */
    public static void postInviteInfo(HttpCallbackNew callback) {
        post("postInviteInfo", callback);
    }

    /**
     * 提币页数据：可用 QQT、折合金额、手续费
     */
    public static void coinData(HttpCallbackNew callback) {
        post("coinData", callback);
    }

    /**
     * 提 QQT 到地址
     */
    public static void postCoin(HttpCallbackNew callback, String coin, String address) {
        // A null coin or address is dropped by form rather than sent as an empty field.
        post("postCoin", callback, "coin", coin, "address", address);
    }

    /**
     * 现金记录，页码从 1 开始
     */
    public static void getMondyList(int page, HttpCallbackNew callback) {
        post("getMondyList", callback, "page", String.valueOf(page));
    }

    /**
     * 观看记录，页码从 1 开始
     */
    public static void watchVideoRecord(HttpCallbackNew callback, int page) {
        post("watchVideoRecord", callback, "page", String.valueOf(page));
    }

    /**
     * VVT 明细
     */
    public static void postVVTList(HttpCallbackNew callback, int page, int pageSize) {
        post("postVVTList", callback, "page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
    }

    /**
     * 配置项
     */
    public static void getConfigValue(String param, HttpCallbackNew callback) {
        post("getConfigValue", callback, "param", param);
    }

    /**
     * 邀请码和注册地址
     */
    public static void postGetCode(HttpCallbackNew callback) {
        post("postGetCode", callback);
    }

    /**
     * 签到
     */
    public static void qiandao(HttpCallbackNew callback, String id) {
        post("qiandao", callback, "id", id);
    }

    /**
     * 签到记录
     */
    public static void qiandaoList(HttpCallbackNew callback) {
        post("qiandaoList", callback);
    }

    /**
     * 我邀请的好友，页码从 1 开始
     */
    public static void postFriendList(HttpCallbackNew callback, int page, int type) {
        post("postFriendList", callback, "page", String.valueOf(page), "type", String.valueOf(type));
    }

    /**
     * VVT 提币记录
     */
    public static void postTiBiRecord(HttpCallbackNew callback, int page, int pageSize) {
        post("postTiBiRecord", callback, "page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
    }

    /**
     * 提现选项
     */
    public static void getWithdrawCofnigInfo(HttpCallbackNew callback) {
        post("getWithdrawCofnigInfo", callback);
    }

    /**
     * VVT 提币信息
     */
    public static void postTiBiInfo(HttpCallbackNew callback) {
        post("postTiBiInfo", callback);
    }

    /**
     * VVT 提币，type 为档位 1..6
     */
    public static void postTiBiSubmit(HttpCallbackNew callback, int type) {
        post("postTiBiSubmit", callback, "type", String.valueOf(type));
    }

    /**
     * 绑定页地址
     */
    public static void postAuthUrl(HttpCallbackNew callback) {
        post("postAuthUrl", callback);
    }

    /**
     * 找回密码验证码
     */
    public static void getForgetCode(String mobile, HttpCallback callback) {
        // Uses the older callback style, so no onStart or onFinish fires and the caller reads the
        // data.info items.
        send("getForgetCode", form("mobile", mobile), null, callback);
    }

    /**
     * 重置密码
     */
    public static void findPass(String mobile, String newPwd, String newPwdConfirm, String code, HttpCallbackNew callback) {
        // Both copies of the new password go to the server as pass and pass2; nothing here
        // compares them.
        post("findPass", callback, "mobile", mobile, "pass", newPwd, "pass2", newPwdConfirm, "code", code);
    }

    /**
     * 我的 QQT 奖励记录，页码从 1 开始
     */
    public static void postQQTList(HttpCallbackNew callback, int page, int pageSize) {
        post("postQQTList", callback, "page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
    }

    /**
     * 好友邀请奖励记录，页码从 0 开始
     */
    public static void postInviteList(HttpCallbackNew callback, int page, int type) {
        post("postInviteList", callback, "page", String.valueOf(page), "type", String.valueOf(type));
    }

    /**
     * 今天是否已签到：data 为 1 或 0
     */
    public static void isSign(HttpCallbackNew callback) {
        post("isSign", callback);
    }

    /**
     * 任务分类和任务
     */
    public static void getTaskList(HttpCallbackNew callback) {
        post("getTaskList", callback);
    }

    /**
     * QQT 兑换现金
     */
    public static void coinToCash(double amount, HttpCallbackNew callback) {
        // The amount is sent as Java's double text, e.g. 12.5 becomes "12.5" and 100 becomes
        // "100.0".
        post("coinToCash", callback, "amount", String.valueOf(amount));
    }

    /**
     * 完成任务，callback 可以为 null
     */
    public static void overTask(String taskId, int taskType, HttpCallbackNew callback) {
        // A null callback is allowed because send and deliver skip every HttpCallbackNew hook when
        // it is null.
        post("overTask", callback, "taskId", taskId, "taskType", String.valueOf(taskType));
    }

    /**
     * 取消 tag（接口名）相同的请求，取消的请求不再回调
     */
    public static void cancel(String tag) {
        // A cancelled queued call still reaches onFailure, where the isCanceled check keeps it
        // silent.
        for (Call call : sClient.dispatcher().queuedCalls()) {
            // equals is called on the argument, so tag must not be null, while a call's own tag
            // may be.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // A running call's late response is dropped by the isCanceled check in onResponse, so a
        // cancelled request never reaches onFinish either.
        for (Call call : sClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 宝箱状态
     */
    public static void getTreasureChestInfo(HttpCallbackNew callback) {
        post("getTreasureChestInfo", callback);
    }

    /**
     * 开宝箱
     */
    public static void getTreasureChest(HttpCallbackNew callback, String phaseId, String boxId) {
        post("getTreasureChest", callback, "phaseId", phaseId, "boxId", boxId);
    }

    /**
     * 上传文件，成功时 info[0] 是 {"name":…} 的文本
     */
    public static void uploadFile(File file, HttpCallback callback) {
        // A multipart body, not form, so uid is added here by hand; the file part carries the
        // local file name and raw octet-stream bytes.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", AppConfig.getInstance().getUid())
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // Only the old callback is given, so this upload has no onStart or onFinish.
        send("uploadFile", body, null, callback);
    }

    /**
     * 看完视频宝箱奖励翻倍，data 为提示文字
     */
    public static void boxDoubleReward(HttpCallbackNew callback) {
        post("boxDoubleReward", callback);
    }

    private static void post(String name, HttpCallbackNew callback, String... params) {
        // New-style requests never pass an old callback; both kinds share send.
        send(name, form(params), callback, null);
    }

    /**
     * 表单：uid 加上 params（key, value, key, value…），值为 null 的参数不发送
     */
    private static RequestBody form(String... params) {
        // uid comes first in every form and is read from AppConfig on each request, so a change of
        // user applies to the next call.
        FormBody.Builder form = new FormBody.Builder().add("uid", AppConfig.getInstance().getUid());
        // params must hold an even count, read as pairs: ("page", "2", "type", null) sends uid and
        // page=2 only.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(params[i], params[i + 1]);
            }
        }
        return form.build();
    }

    /**
     * Callers here fill at most one of the two callbacks. onStart is posted before enqueueing, and
     * results go through the same handler, so onStart runs first on the main thread.
     */
    private static void send(String name, RequestBody body, final HttpCallbackNew callback, final HttpCallback oldCallback) {
        if (callback != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        // The path is joined by plain concatenation, so a host ending in "/" yields
        // host/api/isSign; the name tag is what cancel matches.
        Request request = new Request.Builder().url(AppConfig.getInstance().getHost() + "api/" + name)
                .post(body).tag(name).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls also fail here and are dropped; a real failure is wrapped with
                // -1, the exception text, no body and the exception.
                if (!call.isCanceled()) {
                    deliver(callback, oldCallback, null, new Response<JSONObject>(-1, e.toString(), null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // The body is read and parsed before the cancel check; any read or parse error
                // leaves obj null and keeps the exception.
                JSONObject obj = null;
                Exception error = null;
                try {
                    obj = new JSONObject(response.body().string());
                } catch (Exception e) {
                    error = e;
                }
                if (call.isCanceled()) {
                    return;
                }
                // Success needs a 2xx status and a body that parses as a JSON object; the body's
                // own code field is not checked, onSuccess gets it. A 2xx with non-JSON text, or a
                // 500 with JSON, goes to onError with status, message, parsed body and parse
                // error.
                if (response.isSuccessful() && obj != null) {
                    deliver(callback, oldCallback, obj, null);
                } else {
                    deliver(callback, oldCallback, null, new Response<>(response.code(), response.message(), obj, error));
                }
            }
        });
    }

    /**
     * 在主线程回调：成功时 obj 不为 null，失败时 error 不为 null
     */
    private static void deliver(final HttpCallbackNew callback, final HttpCallback oldCallback,
                                final JSONObject obj, final Response<JSONObject> error) {
        // One post runs both callback styles, new then old, so their order on the main thread is
        // fixed.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (obj != null) {
                        // optInt yields 0 when code is missing or not numeric, so callers see 0
                        // instead of an exception.
                        callback.onSuccess(obj.optInt("code"), obj.optString("msg"), obj);
                    } else {
                        // The detailed onError comes before the no-argument one, and onFinish
                        // follows either branch.
                        callback.onError(error);
                        callback.onError();
                    }
                    callback.onFinish();
                }
                if (oldCallback != null) {
                    if (obj != null) {
                        // The old style gets the same code and msg but only the data.info texts,
                        // not the whole body.
                        oldCallback.onSuccess(obj.optInt("code"), obj.optString("msg"), info(obj));
                    } else {
                        // The old style has no failure details and no finish hook.
                        oldCallback.onError();
                    }
                }
            }
        });
    }

    /**
     * data.info 数组的各项文本，没有时为空数组
     */
    private static String[] info(JSONObject obj) {
        // Example: {"data":{"info":[{"name":"a.jpg"},"x"]}} gives two strings, the object's JSON
        // text and "x"; data missing, not an object, or lacking an info array gives a zero-length
        // array.
        JSONObject data = obj.optJSONObject("data");
        JSONArray array = data != null ? data.optJSONArray("info") : null;
        // Length is zero when array is null, so the loop never touches a null array.
        String[] info = new String[array != null ? array.length() : 0];
        for (int i = 0; i < info.length; i++) {
            info[i] = array.optString(i);
        }
        return info;
    }
}
