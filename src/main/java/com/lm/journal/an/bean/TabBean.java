package com.lm.journal.an.bean;

/**
 * A tab: key is the resource type, value the title shown.
 */
public class TabBean {
    public String key;
    public String value;

    public TabBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
