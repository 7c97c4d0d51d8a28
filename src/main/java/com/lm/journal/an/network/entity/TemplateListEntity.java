package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TemplateListEntity extends Base2Entity implements Serializable {

    public static final String UNLOCK_TYPE_VIP = "vip";
    public static final String UNLOCK_TYPE_FREE = "free";
    public Integer count;

    public JumpDTO jumpInfo;

    public List<ListDTO> list;

    public static class ListDTO implements Serializable {

        public String templateId;

        public JumpDTO jumpInfo;

        public String imageSign;

        public String name;
        public String unlockType;

        public String type;
        /**
         * Boxed Integer, so it is null when the default constructor is used and the field is
         * absent; check before unboxing.
         */
        public Integer buyStatus;

        public Integer isCollect;

        public ListDTO() {
        }

        /**
         * Maps a search hit: resCode becomes templateId and resImg becomes imageSign. isCollect is
         * forced to 0, and jumpInfo and type stay null.
         */
        public ListDTO(SearchResultEntity.DataBean dataBean) {
            templateId = dataBean.resCode;
            buyStatus = dataBean.buyStatus;
            imageSign = dataBean.resImg;
            name = dataBean.resName;
            unlockType = dataBean.unlockType;
            isCollect = 0;
        }

        public boolean isVip() {
            // The literal matches UNLOCK_TYPE_VIP.
            return TextUtils.equals(unlockType, "vip");
        }
    }

}
