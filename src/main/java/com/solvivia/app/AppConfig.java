/*
 * Holds the process-wide user id and server config in one lazily created instance, and resolves
 * the server address each time getHost is called. getInstance creates the object on its first call
 * and returns that same object afterwards.
 */
package com.solvivia.app;

/**
 * 应用配置：当前登录用户和后台地址。
 */
public class AppConfig {

    private static AppConfig sInstance;

    // 当前登录用户的 id
    private String mUid = "10001";
    /**
     * Created with the instance, so getConfig never returns null.
     */
    private Config mConfig = new Config();

    public static AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public String getUid() {
        return mUid;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * 后台地址：系统属性 app.host 优先（测试时设置），否则取资源 app_host。以 "/" 结尾。
     */
    public String getHost() {
        String host = System.getProperty("app.host");
        // Reads AppContext.sInstance, so this needs the Application's onCreate to have run unless
        // the app.host property is set.
        return host != null ? host : AppContext.sInstance.getString(R.string.app_host);
    }

    /**
     * 服务端下发的配置；这里只保存签名。
     */
    public static class Config {
        private String decryptSign = "";

        public String getDecryptSign() {
            return decryptSign;
        }
    }
}
