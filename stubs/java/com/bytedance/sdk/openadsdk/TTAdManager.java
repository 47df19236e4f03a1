// Plain stand-in for the ad SDK's TTAdManager (no ad service here; not rebuilt).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /**
     * No ad service, so no permission is asked for.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
