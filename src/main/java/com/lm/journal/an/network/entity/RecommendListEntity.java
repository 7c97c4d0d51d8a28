package com.lm.journal.an.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as do all nested DTOs; adding a field of a non-serializable type would
 * make Java serialization of this object throw.
 */
public class RecommendListEntity extends Base2Entity implements Serializable {


    public int count;
    public List<ListDTO> list;

    public static class ListDTO implements Serializable{

        public String diaryId;
        public String userId;
        //封面id
        public String templateId;
        public String effectCode;
        /**
         * effectInfo and userInfo are nested objects and may be null if the response omits them.
         */
        public EffectInfoDTO effectInfo;
        public String brief;
        //标题
        public String title;
        public String albumId;
        public int size;
        /**
         * showTime and createTime are boxed Long, so they stay null when absent; unboxing them
         * into a long would throw.
         */
        public Long showTime;
        public Long createTime;
        public int isPublic;
        //是否推荐1是  0不是
        public int isRecom;
        public String showDate;
        /**
         * Integer page size here, while TemplateDetailEntity uses double for the same fields.
         */
        public int pageWidth;
        public int pageHeight;
        //渲染图
        public String renderImg;
        public String totalHeight;
        //点赞数量
        public int praiseNum;
        public int isPraise;
        //收藏数量
        public int collectNum;
        public int isCollect;
        //活动数据
        public int activityFlag;
        //剩余领取数量
        public int remainNum;
        //下载数量
        public int downloadNum;
        //用户信息
        public UserInfoDTO userInfo;


        public static class EffectInfoDTO implements Serializable {

            public int score;
            public String effectCode;
            public String effectName;
            public String floatType;
            public int isSpin;
            public String speed;
            public String element;
            public String tips;
            public String bgImg;
        }

        public static class UserInfoDTO implements Serializable {

            public String userId;
            public String userName;
            public String userImg;
            public String userDesc;
            public String sex;
            public HonorDTO honor;
        }

        public static class HonorDTO implements Serializable {

            public String honorId;
            public String honorName;
            public String frameImg;
            public boolean adorn;
            public boolean own;
        }
    }
}
