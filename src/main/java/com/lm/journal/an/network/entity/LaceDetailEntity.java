/*
 * Serializable brush resource: images, sign images, background and rainbow colours, size, category
 * and download URL, with iconSign as an array. It does not extend Base2Entity. isVip checks
 * unlockType, and isDownloaded defaults to false.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class LaceDetailEntity implements Serializable {

    /**
     * 付费类型:免费
     */
    public static final String UNLOCK_TYPE_FREE = "free";

    /**
     * 付费类型:VIP
     */
    public static final String UNLOCK_TYPE_VIP = "vip";

    public String resImg;
    public String backgroundColor;
    public String squareImg;
    public String type;
    public String imageSign;
    public String imageSign2;
    public String size;
    public String isNew;
    public String rainbowColors;
    public String[] iconSign;
    public String brushName;
    public String brushCode;
    //free-免费 vip-VIP
    public String unlockType;
    public String cate;
    public String downloadUrl;

    /**
     * True only for the exact text "vip"; null or "free" gives false. This model defines no video
     * unlock type.
     */
    public boolean isVip() {
        return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
    }

    public boolean isDownloaded;
}
