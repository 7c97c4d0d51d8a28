package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserManager;

import java.util.List;

public class SearchResultEntity extends Base2Entity {

    /**
     * 免费
     */
    public static final String UNLOCK_TYPE_FREE = "free";
    /**
     * 会员
     */
    public static final String UNLOCK_TYPE_VIP = "vip";
    /**
     * 视频
     */
    public static final String UNLOCK_TYPE_VIDEO = "video";


    public List<DataBean> list;


    public static class DataBean {
        public boolean isDownload;


        public String resName;
        public String resCode;
        public String brandCode;

        public String resImg;

        public int buyStatus;
        public int isSpin;

        public String floatType;
        public String speed;

        public String element;
        public int adNum;
        public int pasterNum;

        public String discolor;
        public String unlockType;
        public String resType;

        /**
         * True only for video-unlock items while the user is not a VIP; for a VIP the same item
         * returns false.
         */
        public boolean isVideo() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserManager.isVip();
        }
        /**
         * Ignores the user's VIP state and only checks the item's unlock type; a null unlockType
         * gives false.
         */
        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }
    }
}
