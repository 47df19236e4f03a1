/*
 * Smoke test that the launcher fills its task centre from the backend. It builds MainActivity
 * through setup(), runs the main looper until layer_list gains a child (or waitFor times out after
 * 10 seconds), then checks that the loading layer is hidden.
 */
package com.solvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.LinearLayout;

import com.solvivia.app.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void launcherShowsTaskCentreFilledFromServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LinearLayout layerList = activity.findViewById(R.id.layer_list);
        assertNotNull(layerList);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layerList.getChildCount() > 0;
            }
        });
        // Only checked after rows exist, because the loading layer shows until the answer arrives.
        assertEquals(View.GONE, activity.findViewById(R.id.layer_loading).getVisibility());
    }
}
