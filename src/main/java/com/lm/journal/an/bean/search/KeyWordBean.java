package com.lm.journal.an.bean.search;

/**
 * A material tag; tagId "" is used for the locally added tags (e.g. collect).
 */
public class KeyWordBean {
    public String tagId;
    public String tagName;

    public KeyWordBean() {
    }

    public KeyWordBean(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }
}
