/*
 * Checks that RecordDurationView starts on the 15 item. Tapping the 60 item selects it, slides the
 * strip left by a third of its width and reports it once. A tap on the already selected item
 * reports nothing.
 */
package com.solvivia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solvivia.app.R;
import com.solvivia.app.activity.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordDurationViewTest {

    @Test
    public void tappingTheOtherDurationSelectsItAndSlidesTheStrip() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The view is added to the activity's content so it gets measured and laid out; the strip
        // width is checked later.
        RecordDurationView view = new RecordDurationView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        final List<Integer> picked = new ArrayList<>();
        view.setOnRecordDurationListener(new RecordDurationView.OnRecordModeListener() {
            @Override
            public void onRecordDurationSelect(int duration) {
                picked.add(duration);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        View tv15 = view.findViewById(R.id.tv_15);
        View tv60 = view.findViewById(R.id.tv_60);
        View strip = view.findViewById(R.id.layout_record_duration);
        assertTrue(tv15.isSelected());

        tv60.performClick();
        // 500 ms of looper time lets the slide finish before the translation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(tv60.isSelected());
        assertFalse(tv15.isSelected());
        assertTrue(strip.getWidth() > 0);
        // One pixel of tolerance covers rounding of the float translation.
        assertEquals(-strip.getWidth() / 3f, strip.getTranslationX(), 1f);

        // A second tap on the selected 60 item must leave picked without a new entry.
        tv60.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tv15.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, strip.getTranslationX(), 1f);
        // RECORD_DURATION_60, RECORD_DURATION_15
        assertEquals("[2, 1]", picked.toString());
    }
}
