/*
 * A page of the user's collected stickers with a total count. Each entry carries its brand,
 * collect flag, purchase status, colour and unlock type. isVideo and isVip read unlockType the
 * same way the other resource models do.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserManager;

import java.util.List;

/**
 * @desc: 收藏素材对象
 */
public class CollectStickerEntity extends Base2Entity {

    /**
     * 付费类型:免费
     */
    public static final String UNLOCK_TYPE_FREE = "free";

    /**
     * 付费类型:视频解锁
     */
    public static final String UNLOCK_TYPE_VIDEO = "video";

    /**
     * 付费类型:VIP
     */
    public static final String UNLOCK_TYPE_VIP = "vip";
    
    public List<DataBean> list;
    public int count;
    
    public static class DataBean {

        public String pasterName;
        public String pasterCode;
        public String img;
        public String brandCode;
        public int isCollect;
        public int buyStatus; //购买状态 0未购买 1已购买

        /**
         * The colour is held as an int here, while BgDetailEntity keeps its discolor as a String.
         */
        public int discolor;//色值

        /**
         * 是否是用广告解锁
         */
        public boolean isVideo(){
            // Returns false for VIP users, and for any unlockType other than "video", including
            // null.
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserManager.isVip();
        }

        /**
         * 是否是VIP专属
         */
        public boolean isVip(){
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }
        /**
         * free-免费 video-广告 vip-VIP
         */
        public String unlockType;

        /**
         * 广告数量
         */
        public int adNum;

        /**
         * 免下载的标识
         */
        public boolean isDownload;
        public boolean isSelect;

    }
}
