/*
 * Opens the watch record screen and checks that its history pages in and that tapping a row starts
 * the video player with that row's video. waitForRows counts two adapter positions beyond the data
 * rows, and open starts the activity and waits for the first ten rows. The second test then builds
 * the player from the started intent to check its titles and playback.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;
import com.solvivia.app.custom.RefreshViewNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WatchRecordActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private WatchRecordActivity activity;

    private static void waitForRows(final RefreshViewNew list, final int rows) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is checked for null first because it is only set once data has
                // arrived.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 2;
            }
        });
    }

    private RefreshViewNew open() throws Exception {
        activity = Robolectric.buildActivity(WatchRecordActivity.class).setup().get();
        RefreshViewNew list = activity.findViewById(R.id.layer_watch_record);
        waitForRows(list, 10);
        return list;
    }

    @Test
    public void historyLoadsPageByPageUntilNoMore() throws Exception {
        RefreshViewNew list = open();
        // The loading layer is hidden once the first page is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layer_loading).getVisibility());
        list.scrollBy(0, 100000);
        // The second page brings two rows, taking the count from 10 to 12.
        waitForRows(list, 12);
        list.scrollBy(0, 100000);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the no-more-data toast the count stays at 12 rows plus the two extra positions.
        assertEquals(12 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void tapPlaysThatVideo() throws Exception {
        View row = open().getChildAt(2);
        String title = ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
        String author = ((TextView) row.findViewById(R.id.txt_author)).getText().toString();
        assertEquals("街头小吃 木子", title + " " + author);
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The player is built from the very intent the row started, so its titles and video path
        // come from that intent's extras.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) player.findViewById(R.id.txt_video_title)).getText().toString());
        assertEquals(author, ((TextView) player.findViewById(R.id.txt_video_author)).getText().toString());
        VideoView video = player.findViewById(R.id.video_view);
        assertNotNull(intent.getStringExtra("href"));
        // The href extra must reach the VideoView as its path, and playback must have been
        // started.
        assertEquals(intent.getStringExtra("href"), shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
