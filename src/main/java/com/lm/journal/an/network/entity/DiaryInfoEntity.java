/*
 * Adds one nested data object to the inherited codes; its albumId identifies the saved album.
 */
package com.lm.journal.an.network.entity;

/**
 * @desc 保存日记本返回数据
 */
public class DiaryInfoEntity extends Base2Entity {

    public DataDTO data;

    public static class DataDTO {
        // 新建时为服务端生成的id
        public String albumId;
    }
}
