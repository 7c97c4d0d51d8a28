/*
 * The nested data carries only the imageUrl of the cutout result.
 */
package com.lm.journal.an.network.entity;

/**
 * @desc 人像抠图结果
 */
public class SegmentPicEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {
        public String imageUrl;
    }
}
