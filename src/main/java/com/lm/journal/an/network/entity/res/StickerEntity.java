package com.lm.journal.an.network.entity.res;

import android.text.TextUtils;

import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.SearchResultEntity;

import app.util.UserManager;

import java.util.List;

public class StickerEntity extends Base2Entity {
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

    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {

        public String icon;
        /**
         * A String, not an int flag; compare it as text.
         */
        public String isFixed;
        public String img;
        public String title;
        public int buyStatus;
        public String brandCode;
        public String unlockType;
        public String resImg;
        public int pasterNum;

        public int adNum;

        public ListDTO() {
        }

        /**
         * resCode maps to brandCode and resName to title; icon, img and isFixed stay null.
         */
        public ListDTO(SearchResultEntity.DataBean dataBean) {
            buyStatus = dataBean.buyStatus;
            brandCode = dataBean.resCode;
            resImg = dataBean.resImg;
            pasterNum = dataBean.pasterNum;
            title = dataBean.resName;
            unlockType = dataBean.unlockType;
            adNum = dataBean.adNum;
        }

        /**
         * Video unlock counts only while the user is not a VIP.
         */
        public boolean isVideo() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIDEO) && !UserManager.isVip();
        }

        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }
    }
}
