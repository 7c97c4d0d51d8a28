package com.lm.journal.an.bean.diary;

import java.util.List;

/**
 * A sticker category used in a diary: the paster type and the ids of the brands used under it.
 * getIdList returns the stored list itself, so callers add to it in place.
 */
public class BrandCateBean {
    private String cate;
    private List<String> idList;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }
}
