/*
 * Lazily creates one shared wrapper over the app's private preferences and stores a single
 * integer, the saved coin-to-cash day of the month.
 */
package com.solvivia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvivia.app.AppContext;

/**
 * Singleton over the private "app_sharedPreferences" file.
 */
public class SharedPreferencesUtil {
    private SharedPreferences mSharedPreferences;
    private static SharedPreferencesUtil sInstance;
    private final String coinToCashDay = "coin_to_cash_day";

    private SharedPreferencesUtil() {
        // Built from the application instance in AppContext, so AppContext.sInstance must be set
        // before the first getInstance call.
        mSharedPreferences = AppContext.sInstance.getSharedPreferences("app_sharedPreferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存金币兑换现金的日期(day of month)
     */
    public void saveCoinToCashDay(int day) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(coinToCashDay, day);
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getCoinToCashDay already returns day.
        editor.apply();
    }

    /**
     * 获取金币兑换现金的日期; 0 until one is saved, which matches no day of the month
     */
    public int getCoinToCashDay() {
        return mSharedPreferences.getInt(coinToCashDay, 0);
    }
}
