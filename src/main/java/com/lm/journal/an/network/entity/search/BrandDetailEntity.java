/*
 * Response body that wraps one BrandDetailBean in data, beside Base2Entity's common fields.
 */
package com.lm.journal.an.network.entity.search;

import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.network.entity.Base2Entity;

/**
 * @desc 贴纸品牌详情
 */
public class BrandDetailEntity extends Base2Entity {

    public BrandDetailBean data;
}
