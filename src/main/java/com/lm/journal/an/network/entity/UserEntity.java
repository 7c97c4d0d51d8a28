package com.lm.journal.an.network.entity;

import java.util.List;

public class UserEntity extends Base2Entity {


    public UserBean data;

    public static class UserBean {

        public String userId;
        public String userName;
        public String userImg;
        public String userDesc;
        public String sex;
        public HonorBean honor;
        /**
         * Null when the response omits it; check before iterating.
         */
        public List<VipListDTO> vipList;

    }

    public static final String VIP_TYPE_S_VIP = "svip";

    /**
     * Unlike RecommendListEntity's HonorDTO, this has no adorn or own flags.
     */
    public static class HonorBean {

        public String honorId;
        public String honorName;
        public String frameImg;
    }


    public static class VipListDTO {
        public String vipType;
        public long startTime;
        public long endTime;
        public int isForever;
        public int isTrial;
        public int rechargeNum;

    }
}
