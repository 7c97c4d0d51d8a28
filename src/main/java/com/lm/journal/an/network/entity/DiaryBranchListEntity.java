/*
 * Adds only a list of StickerDataBean to the inherited response codes.
 */
package com.lm.journal.an.network.entity;

import com.lm.journal.an.bean.search.StickerDataBean;

import java.util.List;

/**
 * @desc 贴纸品牌下的贴纸列表
 */
public class DiaryBranchListEntity extends Base2Entity {

    public List<StickerDataBean> list;
}
