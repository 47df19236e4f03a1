// Plain stand-in for the identity SDKs' logger (not rebuilt): writes to the Android log.
package com.webank.normal.tools;

import android.util.Log;

public class WLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
