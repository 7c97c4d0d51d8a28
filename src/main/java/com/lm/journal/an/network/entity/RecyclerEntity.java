/*
 * Holds the diaries in the recycle bin: each entry carries the diary's fields plus its recycle
 * time and the days left. recycleTime and remainNum are primitives, so they read 0 where the boxed
 * fields would stay null.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * @desc 回收站日记列表数据对象
 */
public class RecyclerEntity extends Base2Entity {

    public List<ListDTO> list;

    /**
     * Boxed fields stay null when unset, as in DiaryListEntity.
     */
    public static class ListDTO {
        public String diaryId;
        public String albumId;
        public String title;
        public String brief;
        public Integer isPublic;
        public Integer pageHeight;
        public Integer pageWidth;
        public String renderImg;
        public Long showTime;
        public Integer size;
        /**
         * totalHeight is a String, unlike the boxed Integer pageHeight and pageWidth.
         */
        public String totalHeight;
        // 进入回收站的时间
        public long recycleTime;
        // 剩余天数
        public int remainNum;
    }
}
