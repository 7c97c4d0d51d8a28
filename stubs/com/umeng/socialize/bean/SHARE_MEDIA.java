// Stand-in for Umeng share/login (com.umeng.socialize), which no registry serves: no WeChat/QQ sign-in here, so it never reports success.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    QQ("com.tencent.mobileqq");

    /** Package of the platform's app. */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
