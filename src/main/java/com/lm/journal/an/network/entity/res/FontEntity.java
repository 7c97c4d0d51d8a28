package com.lm.journal.an.network.entity.res;

import android.text.TextUtils;

import com.lm.journal.an.bean.MyFontListEntity;
import com.lm.journal.an.network.entity.Base2Entity;
import com.lm.journal.an.network.entity.SearchResultEntity;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;

import java.util.List;

public class FontEntity extends Base2Entity {

    /**
     * 免费
     */
    public static final String UNLOCK_TYPE_FREE = "free";
    /**
     * 会员
     */
    public static final String UNLOCK_TYPE_VIP = "vip";

    /**
     * Boxed Integer; null when absent.
     */
    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {

        public String fontCode;
        public String fontDesc;
        public String smallImg;
        public String tips;
        public String fontName;
        public String unlockType;

        public ListDTO() {
        }

        /**
         * Copies code, description, image and unlock type; fontName and tips stay null.
         */
        public ListDTO(MyFontListEntity.DataBean dataBean) {
            fontCode = dataBean.fontCode;
            fontDesc = dataBean.fontDesc;
            smallImg = dataBean.smallImg;
            unlockType = dataBean.unlockType;
        }

        /**
         * The search result's resName goes into fontDesc, not fontName, which stays null.
         */
        public ListDTO(SearchResultEntity.DataBean dataBean) {
            fontCode = dataBean.resCode;
            fontDesc = dataBean.resName;
            smallImg = dataBean.resImg;
            unlockType = dataBean.unlockType;
        }

        /**
         * Always marked VIP whatever the source says, so isVip() returns true for these.
         */
        public ListDTO(VipResourceEntity.ListDTO.ResListDTO resListDTO){
            fontCode = resListDTO.resCode;
            fontDesc = resListDTO.resName;
            smallImg = resListDTO.resImg;
            unlockType = UNLOCK_TYPE_VIP;
        }


        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }
    }
}
