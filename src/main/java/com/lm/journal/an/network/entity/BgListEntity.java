/*
 * Paged background list: a total count plus the items in list. ListDTO can also be built from a
 * search result or a VIP resource entry. Those constructors copy the code, name and image, so such
 * items fit the same item type.
 */
package com.lm.journal.an.network.entity;

import android.text.TextUtils;

import com.lm.journal.an.network.entity.vip.VipResourceEntity;

import java.util.List;

/**
 * @desc : 背景素材列表数据对象
 */
public class BgListEntity extends Base2Entity {

    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_VIP = "vip";
    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {

        public String img;
        public String bgCode;
        public String bgName;

        public String headImg;
        public String footImg;
        public String bodyImg;

        public String downloadUrl;
        public String downloadSize;
        //free-免费 vip-VIP
        public String unlockType;

        public boolean isVip() {
            return TextUtils.equals(unlockType, UNLOCK_TYPE_VIP);
        }

        public ListDTO() {
        }

        /**
         * Search results leave unlockType null, so isVip returns false for them.
         */
        public ListDTO(SearchResultEntity.DataBean dataBean) {
            this.bgCode = dataBean.resCode;
            this.bgName = dataBean.resName;
            this.img = dataBean.resImg;
        }

        /**
         * Entries from VIP resources are always marked "vip", so isVip returns true.
         */
        public ListDTO(VipResourceEntity.ListDTO.ResListDTO resListDTO) {
            this.bgCode = resListDTO.resCode;
            this.bgName = resListDTO.resName;
            this.img = resListDTO.resImg;
            this.unlockType = UNLOCK_TYPE_VIP;
        }
    }
}
