/*
 * Runs the app's HTTP helper against a fresh backend replacement, which the Server rule starts for
 * each test. Each request gets its own Answer, which records the callbacks in the order they
 * arrive. await() pumps the main looper until "finish" appears, so assertions only read an Answer
 * once its request has fully ended. Several requests are fired before any await, so they are in
 * flight together. The tests cover paging, daily sign-in, refused requests and the callback order
 * when the server is gone.
 */
package com.solvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.model.Response;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * HttpUtil against the backend replacement: pages, sign-in, refusals, and the callbacks of a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** Records the callbacks in order and keeps the answer. */
    private static class Answer extends HttpCallbackNew {
        /**
         * Filled in arrival order, so a test can check the whole callback sequence, not just which
         * callbacks ran.
         */
        final List<String> calls = new ArrayList<>();
        int code;
        String msg;
        /**
         * Set only by onSuccess; after a failed request it stays null.
         */
        JSONObject obj;

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onSuccess(int code, String msg, JSONObject obj) {
            calls.add("success");
            this.code = code;
            this.msg = msg;
            this.obj = obj;
        }

        @Override
        public void onError(Response<JSONObject> response) {
            calls.add("error(response)");
        }

        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        /**
         * Waits for "finish", the last callback, so every other callback has already been
         * recorded. TestSupport.waitFor gives up with an AssertionError after about 10 seconds.
         */
        Answer await() throws Exception {
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return calls.contains("finish");
                }
            });
            return this;
        }

        /**
         * Needs a successful answer: obj is null after an error, and this would throw a
         * NullPointerException.
         */
        JSONArray info() {
            return obj.optJSONObject("data").optJSONArray("info");
        }
    }

    @Test
    public void friendPagesFromOneInviteRewardPagesFromZero() throws Exception {
        Answer p1 = new Answer(), p3 = new Answer(), i0 = new Answer(), i1 = new Answer();
        // For friends the second argument counts pages from 1; for invite rewards it counts from
        // 0, as the test name says.
        HttpUtil.postFriendList(p1, 1, 0);
        HttpUtil.postFriendList(p3, 3, 0);
        HttpUtil.postInviteList(i0, 0, 1);
        HttpUtil.postInviteList(i1, 1, 1);
        // 23 位好友：第 1 页 10 个，第 3 页剩下 3 个
        assertEquals(10, p1.await().info().length());
        assertEquals(3, p3.await().info().length());
        assertEquals("小鱼", p1.info().getJSONObject(0).getString("user_nicename"));
        assertEquals("可乐", p3.info().getJSONObject(0).getString("user_nicename"));
        // 8 条提成记录都在第 0 页
        assertEquals(8, i0.await().info().length());
        // All 8 records fit on page 0, so page 1 comes back as an empty info array rather than as
        // an error.
        assertEquals(0, i1.await().info().length());
    }

    @Test
    public void signInOnceADayTurnsIsSignToOne() throws Exception {
        Answer before = new Answer();
        HttpUtil.isSign(before);
        assertEquals(0, before.await().obj.getInt("data"));

        Answer sign = new Answer();
        HttpUtil.qiandao(sign, "15");
        assertEquals(1, sign.await().code);
        Answer after = new Answer();
        HttpUtil.isSign(after);
        assertEquals(1, after.await().obj.getInt("data"));

        Answer again = new Answer();
        HttpUtil.qiandao(again, "15");
        // A second sign-in on the same day is refused. Only "not 1, with a message" is pinned, not
        // the exact code or text.
        assertNotEquals(1, again.await().code);
        assertFalse(again.msg.isEmpty());
    }

    @Test
    public void requestsOverTheBalanceOrWithBadParametersAreRefused() throws Exception {
        Answer over = new Answer(), bad = new Answer(), data = new Answer();
        // The amount equals the whole free balance that the end of this test reads back, and the
        // server still refuses it with a message containing 不足.
        HttpUtil.postCoin(over, "1280", "0xabc");
        HttpUtil.coinToCash(-1, bad);
        assertNotEquals(1, over.await().code);
        assertTrue(over.msg.contains("不足"));
        assertNotEquals(1, bad.await().code);
        assertFalse(bad.msg.isEmpty());
        // 余额没有变
        HttpUtil.coinData(data);
        // Both refusals left the free balance at its starting 1280.
        assertEquals("1280", data.await().obj.getJSONObject("data").getString("free"));
    }

    @Test
    public void failedRequestEndsInErrorThenFinish() throws Exception {
        // The backend is stopped before the request, so the connection itself fails.
        server.stop();
        Answer a = new Answer();
        HttpUtil.getMondyYue(a);
        // A failed request first calls the error callback with the response, then the one without
        // arguments, then finish.
        assertEquals(Arrays.asList("start", "error(response)", "error", "finish"), a.await().calls);
    }
}
