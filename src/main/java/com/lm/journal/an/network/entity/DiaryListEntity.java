/*
 * A page of diary summaries with their total count. Boxed fields stay null when absent, while
 * isVisible is a primitive that defaults to 0.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * @desc 日记列表数据对象
 */
public class DiaryListEntity extends Base2Entity {

    public Integer count;
    public List<ListDTO> list;

    public static class ListDTO {
        public String showDate;
        public String title;
        public String brief;
        public String templateId;
        public Long showTime;
        public Integer isPublic;
        public Integer size;
        public String diaryId;
        public String albumId;
        public String totalHeight;
        public String renderImg;
        public Integer pageHeight;
        public Integer pageWidth;
        public int isVisible;

    }
}
