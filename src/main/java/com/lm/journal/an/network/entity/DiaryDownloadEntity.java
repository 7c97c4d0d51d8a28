package com.lm.journal.an.network.entity;

/**
 * @desc 云日记下载内容
 */
public class DiaryDownloadEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {
        // 压缩后的日记内容，用 CompressUtils.decompress 还原
        public String content;
    }
}
