// Working replacement of the media picker's PickerManagerKit, written from its callers.
package com.tencent.qcloud.ugckit.module.picker.data;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the device's pictures in the public Pictures folder and in DCIM/Camera (with subfolders).
 */
public class PickerManagerKit {

    private static PickerManagerKit sInstance;

    private PickerManagerKit() {
    }

    /**
     * The folders are public, so the context is not needed.
     */
    public static synchronized PickerManagerKit getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PickerManagerKit();
        }
        return sInstance;
    }

    /**
     * Image files (jpg, jpeg, png, webp, gif), newest first.
     */
    public ArrayList<TCVideoFileInfo> getAllPictrue() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        ArrayList<TCVideoFileInfo> result = new ArrayList<>();
        for (File file : files) {
            result.add(new TCVideoFileInfo(file.getAbsolutePath(), file.getName()));
        }
        return result;
    }

    private void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif")) {
                out.add(file);
            }
        }
    }
}
