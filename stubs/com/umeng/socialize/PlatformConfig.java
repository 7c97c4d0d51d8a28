// Stand-in for Umeng share/login (com.umeng.socialize), which no registry serves: sign-in answers with one local test account.
package com.umeng.socialize;

/** Keeps the app ids the app configures; nothing here talks to the platforms. */
public class PlatformConfig {

    public static String weixinAppId;
    public static String weixinAppSecret;
    public static String qqAppId;
    public static String qqAppKey;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }
}
