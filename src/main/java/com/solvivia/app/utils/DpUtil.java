/*
 * Converts dp to pixels using the app's display density, rounding to the nearest pixel.
 */
package com.solvivia.app.utils;

import com.solvivia.app.AppContext;

/**
 * 单位转换
 */

public class DpUtil {

    private static float scale = AppContext.sInstance.getResources().getDisplayMetrics().density;

    public static int dp2px(int dpVal) {
        // Adding 0.5 before truncation rounds the result: at density 2.75, 3 dp gives 8.25 + 0.5,
        // which becomes 8.
        return (int) (scale * dpVal + 0.5f);
    }
}
