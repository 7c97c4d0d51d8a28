package com.lm.journal.an.bean.search;

/**
 * A shop category: cateId is the resource type key ("paster", "bg", "font", ...), cateName its title.
 */
public class ShopCateBean {
    public String cateId;
    public String cateName;

    public ShopCateBean(String cateId, String cateName) {
        this.cateId = cateId;
        this.cateName = cateName;
    }
}
