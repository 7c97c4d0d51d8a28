/*
 * Describes one custom background image by local path, remote url, a vertical point and an
 * optional index, with accessors for each.
 */
package com.lm.journal.an.bean.diary;

public class CustomBgBean {
    public String localUrl;

    public String url;

    public float pointY;

    /**
     * A boxed Integer, so it can be null. It stays null unless the four-argument constructor or
     * setIndex supplies one.
     */
    public Integer index;

    public CustomBgBean() {
    }
    public Integer getIndex() {
        return index;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public float getPointY() {
        return pointY;
    }

    public String getUrl() {
        return url;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public void setUrl(String url) {
        this.url = url;
    }



    /**
     * Leaves index null.
     */
    public CustomBgBean(String localUrl, String url, float pointY) {
        this.localUrl = localUrl;
        this.url = url;
        this.pointY = pointY;
    }

    public CustomBgBean(String localUrl, String url, float pointY, Integer index) {
        this.localUrl = localUrl;
        this.url = url;
        this.pointY = pointY;
        this.index = index;
    }
}
