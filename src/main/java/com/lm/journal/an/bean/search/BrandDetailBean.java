package com.lm.journal.an.bean.search;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import app.util.UserManager;

/**
 * A sticker brand (pack). Passed to fragments as a Serializable argument.
 */
public class BrandDetailBean implements Serializable {

    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIP = "vip";
    public static final String UNLOCK_TYPE_VIDEO = "video";

    public String brandCode;
    public String title;
    public String icon;
    public String brief;
    public String copyright;
    public String previewImg;
    public int pasterNum;
    // 0 未获取 1 已获取 2 使用中
    public int buyStatus;
    // free vip video
    public String unlockType;
    // 视频解锁需要观看的广告次数
    public int adNum;
    public List<PasterListDTO> pasterList;

    public boolean isVip() {
        return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
    }

    /**
     * Video unlock counts only while the user is not a VIP.
     */
    public boolean isVideo() {
        return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserManager.isVip();
    }

    public static class PasterListDTO implements Serializable {
        public String img;
    }
}
