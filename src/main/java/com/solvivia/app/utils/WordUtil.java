/*
 * Looks up string resources by id through the application's Resources, fetched once from
 * AppContext.sInstance when the class loads.
 */
package com.solvivia.app.utils;

import android.content.res.Resources;

import com.solvivia.app.AppContext;

public class WordUtil {
    private static Resources sResources;

    static{
        sResources = AppContext.sInstance.getResources();
    }
    public static String getString(int resId){
        return sResources.getString(resId);
    }
}
