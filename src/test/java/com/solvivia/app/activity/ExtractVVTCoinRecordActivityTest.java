/*
 * Robolectric tests for the VVT withdrawal record list, backed by the test server rule. open
 * builds the activity and waits until the RecyclerView has an adapter, which the tests take as the
 * first page being loaded. The tests then check the first row and whether the empty view shows.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;
import com.solvivia.server.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtractVVTCoinRecordActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private RecyclerView open() throws Exception {
        ExtractVVTCoinRecordActivity a = Robolectric.buildActivity(ExtractVVTCoinRecordActivity.class).setup().get();
        final RecyclerView list = a.findViewById(R.id.refresh_record);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void showsRecordsFromTheFirstPage() throws Exception {
        RecyclerView list = open();
        // The adapter holds two items beyond the records, so two records give an item count of 4.
        assertEquals(2, list.getAdapter().getItemCount() - 2);
        View row = TestSupport.row(list, 0);
        assertEquals("提币 5 VVT", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("已到账", ((TextView) row.findViewById(R.id.txt_status)).getText().toString());
        // The empty view is found through the list's parent and stays hidden while there are
        // records.
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void noRecordsShowsTheEmptyView() throws Exception {
        // The backend's private tibiRecords list is emptied by reflection before the activity
        // opens, so the first page comes back with no records.
        Field records = Backend.class.getDeclaredField("tibiRecords");
        records.setAccessible(true);
        ((List<?>) records.get(server.backend())).clear();
        RecyclerView list = open();
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
