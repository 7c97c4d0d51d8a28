/*
 * Frames are grouped by aspect ratio: each DataBean pairs one rate with its frameList. The imgPos
 * values are typed Object, so readers must convert them to numbers before use.
 */
package com.lm.journal.an.network.entity;

import java.util.List;
import java.util.Map;

/**
 * @desc 相框列表数据对象
 */
public class PhotoFrameEntity extends Base2Entity {

    public List<DataBean> list;

    public static class DataBean {
        // 比例 "3:4" "4:3" "1:1"
        public String rate;
        public List<ItemsBean> frameList;

        public static class ItemsBean {
            // 照片在相框中的位置 {x, y, w, h}，单位为相框图片像素
            public Map<String, Object> imgPos;
            public String resImg;
            public String thumbImg;
        }
    }
}
