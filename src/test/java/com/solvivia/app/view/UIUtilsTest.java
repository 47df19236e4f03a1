/*
 * Checks UIUtils on a 360 by 640 dp xhdpi screen, which is 720 px wide at density 2 (so dp2px(10)
 * is 20). It covers sizes and margins scaled from a 750-wide design, delayed sizing for views
 * without layout parameters, two countdown forms, the fast-click check and a bitmap taken from a
 * view.
 */
package com.solvivia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivia.app.activity.TestActivity;
import com.solvivia.app.utils.DpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UIUtilsTest {

    @Test
    public void sizesFollowThe750DesignWidth() {
        View view = new View(Robolectric.buildActivity(TestActivity.class).get());
        view.setLayoutParams(new LinearLayout.LayoutParams(10, 20));
        // A width of 375 on the 750 design becomes 375 × 720 / 750 = 360 px. The height of 0
        // leaves the existing 20 untouched, and the margin of 75 scales to 72.
        UIUtils.setViewSize(view, 375, 0);
        UIUtils.setViewMargin(view, 75, 0, 0, 0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        assertEquals(360, lp.width);
        assertEquals(20, lp.height);
        assertEquals(72, lp.bottomMargin);
        // 还没有布局参数：在之后第一次布局时设上，只设这一次
        View late = new View(view.getContext());
        UIUtils.setViewSize(late, 375, 0);
        UIUtils.setViewMargin(late, 75, 0, 0, 0);
        new LinearLayout(view.getContext()).addView(late);
        // Dispatching the global layout directly triggers the first-layout callback without a real
        // layout pass.
        late.getViewTreeObserver().dispatchOnGlobalLayout();
        lp = (LinearLayout.LayoutParams) late.getLayoutParams();
        assertEquals(360, lp.width);
        assertEquals(72, lp.bottomMargin);
        lp.width = 10;
        lp.bottomMargin = 0;
        late.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(10, lp.width);
        assertEquals(0, lp.bottomMargin);
        assertEquals(20, DpUtil.dp2px(10));
    }

    @Test
    public void countdownFastClickAndViewBitmap() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView btn = new TextView(activity);
        final boolean[] over = new boolean[1];
        UIUtils.countDowm(activity, 65L, btn, "重新获取", new UIUtils.OnTimeOutListener() {
            @Override
            public void onTimeOut() {
                over[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // 65 seconds is shown as 00:01:05, and the button cannot be clicked while counting.
        assertEquals("倒计时00:01:05", btn.getText().toString());
        assertFalse(btn.isClickable());
        // 66 seconds runs past the full 65. After that the text and clickability come back and the
        // listener has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
        assertEquals("重新获取", btn.getText().toString());
        assertTrue(btn.isClickable() && over[0]);

        // int 版：10 秒从 还剩10秒 数到 10 秒整
        UIUtils.countDowm(activity, 10, btn, "获取");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还剩10秒", btn.getText().toString());
        // The countdown is still running at 9.9 s; by 10.1 s the text is back to the given label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertFalse(btn.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("获取", btn.getText().toString());

        UIUtils.isFastClick();
        // The first call's result is dropped; the second, made straight after, must be false.
        assertFalse(UIUtils.isFastClick());

        btn.layout(0, 0, 50, 40);
        final Bitmap[] shot = new Bitmap[1];
        // The bitmap is read right after the call, so the result must arrive before
        // getBitmapFromView returns, sized to the view's 50 by 40 layout.
        UIUtils.getBitmapFromView(activity, btn, new UIUtils.CacheResult() {
            @Override
            public void result(Bitmap bitmap) {
                shot[0] = bitmap;
            }
        });
        assertEquals(50, shot[0].getWidth());
        assertEquals(40, shot[0].getHeight());
    }
}
