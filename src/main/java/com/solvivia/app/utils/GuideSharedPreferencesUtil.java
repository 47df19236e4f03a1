/*
 * Stores first-launch flags in a private SharedPreferences file named "guide_sharedPreferences":
 * whether the guide page was shown, a saved version code, and whether the privacy agreement was
 * accepted. One lazily created instance holds that file, opened through AppContext.sInstance, so
 * the application context must be set before the first getInstance call. shouldShowGuide combines
 * the guide flag and the version code into a single decision, and the other accessors each read or
 * write one key.
 */
package com.solvivia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvivia.app.AppContext;

public class GuideSharedPreferencesUtil {
    private SharedPreferences mSharedPreferences;
    private static GuideSharedPreferencesUtil sInstance;
    private final String guideShowed = "guide_showed";
    private final String appVersionCode = "app_version_code";
    private final String AGREE_PRIVACY = "agree_privacy";

    private GuideSharedPreferencesUtil() {
        mSharedPreferences = AppContext.sInstance.getSharedPreferences("guide_sharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * 获取GuideSharedPreferencesUtil单例
     *
     * @return GuideSharedPreferencesUtil
     */
    public static GuideSharedPreferencesUtil getInstance() {
        // The first test skips locking once the instance exists; the second test, inside the lock,
        // keeps two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (GuideSharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new GuideSharedPreferencesUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 清除GuideSharedPreferencesUtil保存内容
     */
    public void clear() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // commit writes to disk before returning, while the save methods use apply, which updates
        // memory at once and writes in the background.
        editor.clear().commit();
    }

    /**
     * 保存引导页显示状态
     *
     * @param guidPage 布尔
     */
    public void saveGuidPage(boolean guidPage) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(guideShowed, guidPage);
        editor.apply();
    }

    /**
     * 获取引导页是否已经显示
     *
     * @return if showed true
     */
    public boolean isGuidePageShowed() {
        return mSharedPreferences.getBoolean(guideShowed, false);
    }

    /**
     * 保存app版本号
     *
     * @param versionCode app版本号
     */
    public void saveVersionCode(int versionCode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(appVersionCode, versionCode);
        editor.apply();

    }

    /**
     * 获取appVersionCode
     *
     * @return int versionCode
     */
    public int getVersionCode() {
        // Returns 1 when no code was ever saved, which is the value shouldShowGuide treats as
        // current.
        return mSharedPreferences.getInt(appVersionCode, 1);
    }

    /**
     * 是否需要显示引导页
     *
     * @return 布尔
     */
    public boolean shouldShowGuide() {
        // A fresh install has no flag, so this returns true; after saveGuidPage(true) with no
        // version saved it returns false; after saveVersionCode(2) it returns true again whatever
        // the flag says.
        return !isGuidePageShowed() || 1 != getVersionCode();
    }

    /**
     * 保存已读隐私协议
     *
     * @param isAgree 布尔
     */
    public void saveAgreePrivacy(boolean isAgree) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(AGREE_PRIVACY, isAgree);
        editor.apply();
    }

    /**
     * 获取隐私协议是否已读
     *
     * @return if showed true
     */
    public boolean getAgreePrivacy() {
        // False until saveAgreePrivacy has stored a value, and false again after clear.
        return mSharedPreferences.getBoolean(AGREE_PRIVACY, false);
    }
}
