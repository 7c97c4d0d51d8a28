/*
 * The nested data holds the font's downloadUrl and its fontMd5, both plain strings.
 */
package com.lm.journal.an.network.entity;

/**
 * @desc 字体下载地址
 */
public class FontDownloadEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {
        public String downloadUrl;
        public String fontMd5;
    }
}
