/*
 * Response model for one background's detail, held in data: its images, price, score, sales,
 * purchase status, shelf status and unlock type. The constants give the values that buyStatus and
 * unlockType take. The two helpers turn unlockType into the checks callers use to decide how the
 * item is unlocked.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserManager;

/**
 * @desc : 背景详情对象
 */
public class BgDetailEntity extends Base2Entity {

    /**
     * 未购买
     */
    public static final int BUY_STATUE_NOT_BUY = 0;
    /**
     * 购买-未使用
     */
    public static final int BUY_STATUE_HAS_BUY = 1;

    /**
     * 购买-已使用
     */
    public static final int BUY_STATUE_USE = 2;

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

    public DataBean data;

    public static class DataBean {
        public String img;
        public String type;
        public String bgCode;
        public String bgName;
        /**
         * 广告解锁时需要的观看次数
         */
        public int adNum;
        /**
         * 积分数
         */
        public int score;
        /**
         * 售卖单价
         */
        public int price;
        /**
         * 卖出数量
         */
        public int sales;
        /**
         * 购买状态
         * 0: 未购买
         * 1: 购买-未使用
         * 2: 购买-已使用
         */
        public int buyStatus;
        /**
         * 状态
         * 0-正常,1-下架,2-删除'
         */
        public int status;
        /**
         * 版权名称
         */
        public String copyright;
        public String headImg;
        public String footImg;
        public String bodyImg;
        /**
         * 色值
         */
        public String discolor;

        /**
         * 是否上新 0,否 1,是
         */
        public int isNew;
        public String downloadUrl;
        public String downloadSize;

        /**
         * 是否是用广告解锁
         */
        public boolean isVideo() {
            // Video unlock applies only to users who are not VIP, so a VIP user gets false even
            // for a "video" item. A null unlockType gives false, because TextUtils.equals treats
            // null as unequal to a non-null string.
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserManager.isVip();
        }

        /**
         * 是否是VIP专属
         */
        public boolean isVip() {
            // True only for the exact text "vip", and case matters. Unlike isVideo, it ignores
            // whether the current user is VIP.
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }

        /**
         * free-免费 video-广告 vip-VIP
         */
        public String unlockType;

    }

}
