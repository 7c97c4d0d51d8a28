/*
 * Response body carrying a list of ShopCateBean entries on top of Base2Entity's fields.
 */
package com.lm.journal.an.network.entity.search;

import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

/**
 * @desc 商城分类列表
 */
public class ShopCateEntity extends Base2Entity {

    public List<ShopCateBean> list;
}
