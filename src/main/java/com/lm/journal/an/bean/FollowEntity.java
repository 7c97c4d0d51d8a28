package com.lm.journal.an.bean;

/**
 * A "follow us" entry: the platform icon (also used as its key) and its name.
 */
public class FollowEntity {
    public int resId;
    public String name;

    public FollowEntity(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }
}
