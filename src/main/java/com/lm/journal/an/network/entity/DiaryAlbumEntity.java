/*
 * Adds the album list to the inherited response codes; check busCode before reading list.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * @desc 云日记本列表数据对象
 */
public class DiaryAlbumEntity extends Base2Entity {

    public List<ListDTO> list;

    public static class ListDTO {
        public String albumId;
        public String albumName;
        public int albumIndex;
        // 1 公开 0 私密
        public int isPublic;
        // 0 云封面 1 自定义封面
        public int coverType;
        public String coverUrl;
        public String coverId;
        public String coverLabelUrl;
        public String coverName;
        public int diaryNum;

        /**
         * This explicit no-argument constructor is the class's only one, so instances start with
         * null strings and zero ints.
         */
        public ListDTO() {
        }
    }
}
