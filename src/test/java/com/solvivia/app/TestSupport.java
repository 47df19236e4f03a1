package com.solvivia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.server.ApiServer;
import com.solvivia.server.Backend;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Starts the backend replacement for a test and waits for its answers on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** A fresh backend on a free port; the app is pointed at it through the app.host setting. */
    public static ApiServer startServer() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("app.host", server.url());
        return server;
    }

    /** A fresh backend for each test, stopped after it. */
    public static class Server extends ExternalResource {
        private ApiServer server;

        @Override
        protected void before() throws Exception {
            start();
        }

        /** Starts the backend again, fresh, after a test stopped it. */
        public void start() throws Exception {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
            signIn("10001");
        }

        public void stop() {
            server.stop();
        }

        public String url() {
            return server.url();
        }

        public Backend backend() {
            return server.backend();
        }

        /** Calls the backend directly as the signed-in user, as another device of theirs would. */
        public com.alibaba.fastjson.JSONObject call(String name, String... kv) {
            Backend.Req req = new Backend.Req();
            req.params = new HashMap<>();
            req.params.put("uid", "10001");
            for (int i = 0; i < kv.length; i += 2) {
                req.params.put(kv[i], kv[i + 1]);
            }
            return server.backend().call(name, req);
        }
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until no request is out and every answer (and what it starts) has run. */
    public static void settle() throws Exception {
        final Dispatcher dispatcher = ((OkHttpClient) ReflectionHelpers.getStaticField(HttpUtil.class, "sClient")).dispatcher();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idle();
                return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
            }
        });
    }

    /** The app's signed-in user; one the backend does not know is refused (ret 400, 请先登录). */
    public static void signIn(String uid) {
        ReflectionHelpers.setField(AppConfig.getInstance(), "mUid", uid);
    }

    /** Back to the top of the list, then a pull down and release, as a user refreshes. */
    public static void pull(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        waitFor(() -> !list.isLayoutRequested());
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Row i of a RefreshViewNew list, made and bound by the app's own adapter. */
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /**
     * FileProvider keeps its path roots in a static cache, but each Robolectric test has its own
     * files directory: clear it before a test that hands out file uris.
     */
    public static void clearFileProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
