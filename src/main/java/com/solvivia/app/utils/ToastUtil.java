/*
 * Shows a short toast with the application context, usable without an activity.
 */
package com.solvivia.app.utils;

import android.widget.Toast;

import com.solvivia.app.AppContext;

public class ToastUtil {

    public static void show(String s) {
        Toast.makeText(AppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }
}
