/*
 * Adds a list of hot words; each DataBean holds only its wordName text.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * @desc 搜索热词
 */
public class SearchHotWordEntity extends Base2Entity {

    public List<DataBean> list;

    public static class DataBean {
        public String wordName;
    }
}
