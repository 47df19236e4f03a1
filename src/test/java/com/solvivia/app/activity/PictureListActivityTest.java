/*
 * Checks that the picture list screen reads image files from shared storage once read permission
 * is granted, and asks for that permission otherwise. The first test plants files with set
 * modification times under the pictures and camera folders, then expects the two images newest
 * first. The second starts without permission and expects a request and an empty list.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PictureListActivityTest {

    /**
     * Creates an empty file, making parent folders as needed, and stamps its modification time so
     * the test controls the sort order.
     */
    private static File picture(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(time);
        return f;
    }

    @Test
    public void listsDevicePicturesNewestFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.jpg", 1000000);
        // Sits two folders below DCIM and has an upper-case extension, so its presence in the list
        // shows the scan goes into subfolders and matches extensions regardless of case.
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/2024"), "b.PNG", 2000000);
        // Newest of the three files, yet not expected in the list because it is not an image.
        picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "notes.txt", 3000000);
        PictureListActivity activity = Robolectric.buildActivity(PictureListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view_picture);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        // Lets the main looper lay out the rows so getChildAt returns bound views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // b.PNG, stamped 2000000, comes before a.jpg, stamped 1000000.
        assertEquals("b.PNG", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText());
        assertEquals("a.jpg", ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText());
    }

    @Test
    public void asksForReadPermissionWithoutIt() {
        PictureListActivity activity = Robolectric.buildActivity(PictureListActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Nothing is listed while the permission request is pending.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view_picture)).getAdapter().getItemCount());
    }
}
