/*
 * Thin wrapper over Log.e; the one-argument form uses the fixed tag "log--->".
 */
package com.solvivia.app.utils;

import android.util.Log;

/**
 * Log
 */

public class L {
    private static final String TAG = "log--->";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
