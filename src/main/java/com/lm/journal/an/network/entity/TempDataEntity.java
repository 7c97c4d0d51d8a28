package com.lm.journal.an.network.entity;

/**
 * @desc 模板内容
 */
public class TempDataEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {
        // 模板的日记内容 JSON
        public String contentJson;
        // 1 表示 contentJson 已压缩
        public int compressFlag;
    }
}
