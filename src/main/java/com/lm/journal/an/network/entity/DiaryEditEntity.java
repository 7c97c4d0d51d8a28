package com.lm.journal.an.network.entity;

/**
 * @desc 编辑云日记时获取的日记内容
 */
public class DiaryEditEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {
        // 压缩后的日记内容，用 CompressUtils.decompress 还原
        public String content;
    }
}
