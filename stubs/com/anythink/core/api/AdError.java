// Stand-in for the AnyThink ad SDK (com.anythink), which no registry serves: there is never an ad, so no reward is ever granted.
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
