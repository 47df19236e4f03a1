/*
 * Covers several helpers: the coin fly-out animation and its easing curve, the guide and privacy
 * flags, date and number conversion, and speech-result forwarding. For the last, the recognized
 * text is set beforehand with setSpokenText.
 */
package com.solvivia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.speech.EventManagerFactory;
import com.solvivia.app.interceptor.QuintInOutInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void coinFliesFromCentreToLowerLeftAndFades() {
        FrameLayout box = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageView coin = new ImageView(box.getContext());
        box.layout(0, 0, 1080, 1920);
        coin.layout(0, 0, 100, 100);
        assertNull(RedBagAnimUtil.getCoinLeftAnim(box, null));
        Animator[] anims = RedBagAnimUtil.getCoinLeftAnim(box, coin);
        // 二阶贝塞尔：从居中处出发，经上方的控制点，落到底边左侧
        ((ValueAnimator) anims[0]).setCurrentFraction(0f);
        // The start point is 490 = (1080 − 100) / 2 and 910 = (1920 − 100) / 2, so the 100 px coin
        // begins centred in the box.
        assertEquals("490.0,910.0", coin.getX() + "," + coin.getY());
        ((ValueAnimator) anims[0]).setCurrentFraction(0.5f);
        assertEquals("284.0,467.0", coin.getX() + "," + coin.getY());
        for (Animator a : anims) {
            ((ValueAnimator) a).setCurrentFraction(1f);
        }
        // At the end the coin's top edge lies on the box's bottom edge, at full scale and fully
        // transparent.
        assertEquals("108.0,1920.0", coin.getX() + "," + coin.getY());
        assertEquals(1f, coin.getScaleX(), 0f);
        assertEquals(0f, coin.getAlpha(), 0f);
        // 播完一轮就再播，取消了就停；取消后再 start 又接着循环
        for (Animator a : anims) {
            a.start();
            a.cancel();
            assertFalse(a.isStarted());
        }
        anims[0].start();
        // end() finishes one round, and the animator is expected to be running again at once; only
        // cancel() stops it.
        anims[0].end();
        assertTrue(anims[0].isStarted());
        anims[0].cancel();
        assertFalse(anims[0].isStarted());
        QuintInOutInterceptor in = new QuintInOutInterceptor();
        // The expected values fit 2t² below the midpoint and 1 − 2(1 − t)² above it: 2 × 0.25² =
        // 0.125 and 1 − 2 × 0.25² = 0.875.
        assertEquals(0.125f, in.getInterpolation(0.25f), 1e-6);
        assertEquals(0.875f, in.getInterpolation(0.75f), 1e-6);
        assertEquals(1f, in.getInterpolation(1f), 1e-6);
    }

    @Test
    public void guideShowsUntilSeenForVersion1() {
        GuideSharedPreferencesUtil guide = GuideSharedPreferencesUtil.getInstance();
        // Clears the saved flags first so the checks start from nothing stored.
        guide.clear();
        assertTrue(guide.shouldShowGuide());
        guide.saveGuidPage(true);
        assertFalse(guide.shouldShowGuide());
        // Saving version code 2 brings the guide back, so the seen flag does not carry over to
        // another version code.
        guide.saveVersionCode(2);
        assertTrue(guide.shouldShowGuide());
        assertFalse(guide.getAgreePrivacy());
        guide.saveAgreePrivacy(true);
        assertTrue(guide.getAgreePrivacy());
    }

    @Test
    public void datesAndNumbers() {
        String stamp = DateFormatUtil.date2TimeStamp("2024-05-28 20:00:00", "yyyy-MM-dd HH:mm:ss");
        // Ten digits means the stamp is in seconds, not milliseconds.
        assertEquals(10, stamp.length());
        assertEquals("2024-05-28 20:00:00", DateFormatUtil.timeStamp2Date(stamp, null));
        assertEquals("05-28", DateFormatUtil.timeStamp2Date(stamp, "MM-dd"));
        assertEquals("", DateFormatUtil.timeStamp2Date("null", null));
        assertEquals("", DateFormatUtil.date2TimeStamp("昨天", "yyyy-MM-dd"));
        assertTrue(DateFormatUtil.getCurTimeString().matches("\\d{17}"));
        // Halves round toward positive infinity: 2.5 gives 3 and −2.5 gives −2.
        assertEquals(3, NumberUtil.digit2Integer(2.5f));
        assertEquals(-2, NumberUtil.digit2Integer(-2.5f));
    }

    @Test
    public void asrForwardsWhatIsSaidUntilReleased() {
        final List<String> heard = new ArrayList<>();
        AsrUtil asr = new AsrUtil(RuntimeEnvironment.getApplication());
        asr.setAsrCallback(new AsrUtil.AsrCallback() {
            @Override
            public void onResult(String string) {
                heard.add(string);
            }
        });
        EventManagerFactory.setSpokenText("打开宝箱");
        asr.start();
        asr.stop();
        EventManagerFactory.setSpokenText("去提现");
        // This start's text is heard at once, before release().
        asr.start();
        asr.release();
        // After release(), a start must add nothing. The static spoken text is then reset so it
        // does not leak into other tests.
        asr.start();
        EventManagerFactory.setSpokenText(null);
        assertEquals("[打开宝箱, 去提现]", heard.toString());
    }
}
