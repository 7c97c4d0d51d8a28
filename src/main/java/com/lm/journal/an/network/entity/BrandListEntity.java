/*
 * Response holding a list of brands, each a BrandDetailBean.
 */
package com.lm.journal.an.network.entity;

import com.lm.journal.an.bean.search.BrandDetailBean;

import java.util.List;

/**
 * @desc : 品牌列表数据对象
 */
public class BrandListEntity extends Base2Entity {
    public List<BrandDetailBean> resList;

}
