/*
 * Holds one TTAdManager created when the class loads and hands that same instance to every caller.
 */
package com.solvivia.app.utils.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * 广告 SDK 管理对象
 */
public class TTAdManagerHolder {

    private static final TTAdManager sTTAdManager = new TTAdManager();

    public static TTAdManager get() {
        return sTTAdManager;
    }
}
