/*
 * Detail of one diary: display and timing fields, page size, collect and like counts with the
 * viewer's own flags, the author's info with VIP entries, and attached topics. Most numbers are
 * boxed Integer or Long, so a value absent from the response stays null and must be checked before
 * unboxing. isVip, by contrast, is a primitive int that defaults to 0.
 */
package com.lm.journal.an.network.entity;

import com.lm.journal.an.network.entity.topic.TopicListEntity;

import java.util.List;

/**
 * @desc :日记详情 接口信息.
 */
public class DiaryDetailEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {

        public String showDate;
        public String title;
        public String brief;
        public Integer collectNum;
        public Integer isCollect;
        public Integer praiseNum;
        public Integer isPraise;
        public Integer remainNum;
        public Long showTime;
        public Integer pageHeight;
        public Integer pageWidth;
        public Integer isRecom;
        public Integer isPublic;
        public Long createTime;
        public Integer downloadNum;
        /**
         * totalHeight is a String while pageHeight is an Integer, so totalHeight needs parsing
         * before any arithmetic.
         */
        public String totalHeight;
        public String userId;
        public String renderImg;
        public String templateId;
        public String diaryId;
        public String albumId;
        // 是否为vip贴纸 0 不是，1 是
        public int isVip;

        public Integer size;
        public Integer activityFlag;
        public UserInfoDTO userInfo;

        public List<TopicListEntity.ListDTO> topicList;

        public static class UserInfoDTO {
            public String userImg;
            public String userDesc;
            public String userName;
            public String userId;
            public List<UserEntity.VipListDTO> vipList;
        }
    }
}
