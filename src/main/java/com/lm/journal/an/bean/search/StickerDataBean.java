/*
 * Serializable sticker record, with string constants for how a sticker unlocks and int constants
 * for purchase state; isVideo reports whether unlockType is the video unlock value.
 */
package com.lm.journal.an.bean.search;

import android.text.TextUtils;

import java.io.Serializable;

public class StickerDataBean implements Serializable {

    public static final String UNLOCK_TYPE_VIP="vip";

    public static final String UNLOCK_TYPE_VIDEO="video";

    public static final String UNLOCK_TYPE_FREE="free";

    public static final int BUY_STATUE_NOT_BUY=0;

    public static final int BUY_STATUE_HAS_BUY=1;

    public static final int BUY_STATUE_USE=2;

    public String isnew;
    public String pasterCode;
    public String pasterName;
    public String type;
    public String img;
    /**
     * DiaryStickerTable treats 1 as collected and any other value as not kept.
     */
    public int isCollect;
    public int price;
    public int score;
    public String status;
    public int coin;
    public String discolor;
    public String tips;
    /**
     * 获取方式：free:免费；vip:付费；video:看广告
     */
    public String unlockType;
    public boolean isDownload;

    public String bgColor;
    public boolean buy;
    public String resType;

    public int buyStatus;

    public boolean keep;

    /**
     * 是否是视频
     */
    public boolean isVideo(){
        // TextUtils.equals accepts nulls, so a null unlockType gives false instead of throwing.
        return TextUtils.equals(unlockType,UNLOCK_TYPE_VIDEO);
    }
}
