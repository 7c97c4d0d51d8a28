/*
 * Response body whose list field holds KeyWordBean items, beside Base2Entity's inherited fields.
 */
package com.lm.journal.an.network.entity.search;

import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.network.entity.Base2Entity;

import java.util.List;

/**
 * @desc 素材标签列表
 */
public class HotWordEntity extends Base2Entity {

    public List<KeyWordBean> list;
}
