package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import app.util.UserManager;

import java.util.List;

public class TemplateDetailEntity extends Base2Entity {
    /**
     *0:未购买.
     * 1:购买
     * 2:购买未下载
     * 3:购买已下载
     */
    public static final int BUY_STATUS_NOT_BUY = 0;
    public static final int BUY_STATUS_BUY = 1;
    public static final int BUY_STATUS_BUY_NOT_DOWNLOAD = 2;
    public static final int BUY_STATUS_BUY_DOWNLOAD = 3;

    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIDEO = "video";
    public static final String UNLOCK_TYPE_VIP = "vip";

    public DataDTO data;
    public static class DataDTO {
        //封面id
        public String templateId;


        public String intro;
        //模板名称
        public String name;
        //封面用的图片
        public String imageSign;
        public String fontName;
        //是否被收藏 1是 0不是
        public int isCollect;
        public String type;

        public String totalHeight;

        /**
         * Double here, while RecommendListEntity keeps page sizes as int.
         */
        public double pageWidth;

        public double pageHeight;
        public UserEntity.UserBean userInfo;

        public int adNum;

        /**
         * Holds a BUY_STATUS_* value; if the field is absent it stays 0, which reads as
         * BUY_STATUS_NOT_BUY.
         */
        public int buyStatus;

        public List<FontListBean> fontList;

        public String unlockType;

        /**
         * Same rule as the other entities: video unlock counts only while the user is not a VIP.
         */
        public boolean isVideo() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserManager.isVip();
        }

        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }
    }

    public static class FontListBean {
        public String fontCode;
        public String fontName;
        public String smallImg;
        public String downloadImg;
        public String fontDesc;
        /**
         * Each font carries its own buyStatus, separate from the template's buyStatus.
         */
        public int buyStatus;
    }
}
