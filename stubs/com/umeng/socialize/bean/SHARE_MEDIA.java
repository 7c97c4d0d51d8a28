// Stand-in for Umeng share/login (com.umeng.socialize), which no registry serves: the platforms the app signs in with.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
