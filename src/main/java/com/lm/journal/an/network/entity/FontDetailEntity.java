package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserManager;

public class FontDetailEntity extends Base2Entity {

    /**
     * 未购买
     */
    public static final int BUY_STATUS_NOT_BUY = 0;
    /**
     * 已购买
     */
    public static final int BUY_STATUS_BUY = 1;

    /**
     * 购买-未下载
     */
    public static final int BUY_STATUS_BUY_NOT_DOWNLOAD = 2;

    /**
     * 购买-已下载
     */
    public static final int BUY_STATUS_BUY_DOWNLOAD = 3;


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

        /**
         * 是否在下载中
         */
        public boolean isDownloading;
        /**
         * 状态
         * 0-正常,1-下架,2-删除'
         */
        public int status;
        /**
         * 购买状态
         * 0: 未购买
         * 1: 已购买
         * 2：购买-未下载
         * 3: 购买-已下载
         */
        public int buyStatus;
        public String fontCode;
        public String fontName;
        public String type;
        public String image;
        /**
         * 预览图
         */
        public String reviewImg;
        public String fontDesc;
        public String md5;
        /**
         * 版权名称
         */
        public String copyright;
        /**
         * 字体厂商
         */
        public String fontComp;
        /**
         * 售卖单价
         */
        public int price;
        /**
         * 积分数
         */
        public int score;
        /**
         * 卖出数量
         */
        public int sales;
        public String tips;

        /**
         * 广告解锁时需要的观看次数
         */
        public int adNum;
        /**
         * VIP原价
         */
        public int vipPrice;
        /**
         * VIP专享价
         */
        public int payPrice;

        /**
         * 时光币价格
         */
        public int coin;

        /**
         * VIP时光币价格.
         */
        public int vipCoin;

        /**
         * free-免费 video-广告 vip-VIP
         */
        public String unlockType;

        /**
         * 是否是用广告解锁
         */
        public boolean isVideo() {
            // Video unlock applies only to users who are not VIP. A VIP user, or a null or
            // different unlockType, gives false.
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserManager.isVip();
        }

        /**
         * 是否是VIP专属
         */
        public boolean isVip() {
            // True only for the exact text "vip", whatever the user's own VIP state.
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }

    }
}
