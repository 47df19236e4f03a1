/*
 * Publishes the Application object in a static field when onCreate runs, so code without a Context
 * can reach resources; before that the field is null.
 */
package com.solvivia.app;

import android.app.Application;

/**
 * 应用入口：保存全局 Context，供工具类在类加载时读取。
 */
public class AppContext extends Application {
    public static AppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
