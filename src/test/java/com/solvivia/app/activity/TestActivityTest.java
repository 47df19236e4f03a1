/*
 * Checks that the test activity inflates a layout with a title bar and can host the home user
 * fragment, and that an AppBarStateListener fed by a real app bar records a state only when it
 * differs from the last one. The second test builds a coordinator with an app bar holding one
 * 200-pixel scrolling child, so offsets from 0 down to -200 are possible.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.solvivia.app.R;
import com.solvivia.app.fragment.HomeUserFragment;
import com.solvivia.app.interfaces.AppBarStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void inflatesItsLayoutAndHostsHomeUserFragment() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.layer_title));
        HomeUserFragment fragment = new HomeUserFragment();
        // commitNow attaches the fragment at once, so its view exists when it is checked.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
    }

    @Test
    public void appBarStateListenerReportsChangesOnly() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        AppBarLayout appBar = new AppBarLayout(activity);
        View bar = new View(activity);
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(bar, lp);
        coordinator.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final List<Integer> states = new ArrayList<>();
        AppBarStateListener listener = new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                states.add(state);
            }
        };
        appBar.addOnOffsetChangedListener(listener);
        activity.setContentView(coordinator);
        // Idling after setContentView lets the first layout deliver the first offset callback.
        shadowOf(Looper.getMainLooper()).idle();
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        // -100 and -50 both lie inside the 200-pixel scroll range, so the second call yields the
        // same state as the first and adds nothing.
        listener.onOffsetChanged(appBar, -100);
        listener.onOffsetChanged(appBar, -50);
        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The first layout, the collapse, the -100 offset and the expand each add one entry; the
        // -50 call adds none, giving four.
        assertEquals("[1, 3, 2, 1]", states.toString());
    }
}
