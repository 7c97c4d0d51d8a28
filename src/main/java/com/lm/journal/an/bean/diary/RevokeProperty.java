/*
 * Holds a snapshot of view and page attributes: text style, size, image, transform, stacking
 * order, background choices, sticker id, drawn points and moved-view offsets. It has no logic.
 * Every field is public and also has a plain getter and setter, so callers may use either. Fields
 * that are never set keep Java defaults (0, false or null), except locationBeanList, which starts
 * as an empty list.
 */
package com.lm.journal.an.bean.diary;

import androidx.annotation.ColorInt;

import com.lm.journal.an.weiget.diary.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ListProperty it has no revoke or restore of its own and only carries values.
 */
public class RevokeProperty{
    public int fontColor;
    public boolean isBold;
    /**
     * Kept apart from alpha, which is read through getImgAlpha, so the two opacities can differ.
     */
    public float fontAlpha;
    public String fontType;
    public float fontSize;
    public float letter;
    public float width,height;
    public String pic;
    public float scale;
    public float rotate;
    public int z_index;
    public float lacescale;
    //自定义背景实体类
    public CustomBgBean mCustomBean;
    public DiaryBgItem diaryBgItem;
    //贴纸id
    public String stickerId;
    //字符间隔
    public float space;
    public int shadowColor;
    public String fanStatus;
    public String discolor;

    public String gravity;
    public float xRate,yRate;

    @ColorInt
    public int mCustomBgColor = 0;// 自定义背景颜色
    @ColorInt
    public int mColor = 0;

    //自定义纯色背景集合
    public List<CustomBgBean> mCustomBgList;

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String strType;

    public int mInsertIndex = 0;

    /**
     * Starts as an empty list, so reading it before any set never gives null, unlike points or
     * mCustomBgList.
     */
    public List<ListProperty.LocationBean> locationBeanList = new ArrayList<>();


    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    /**
     * Declared after its accessors and left null until setPoints runs; field order in a Java class
     * does not affect this.
     */
    public List<Point> points;
    public float alpha;//图片透明度
    public String text;


    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }

    public CustomBgBean getCustomBean() {
        return mCustomBean;
    }

    public void setCustomBean(CustomBgBean mCustomBean) {
        this.mCustomBean = mCustomBean;
    }

    public DiaryBgItem getDiaryBgItem() {
        return diaryBgItem;
    }

    public void setDiaryBgItem(DiaryBgItem diaryBgItem) {
        this.diaryBgItem = diaryBgItem;
    }

    public float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public String getFanStatus() {
        return fanStatus;
    }

    public void setFanStatus(String fanStatus) {
        this.fanStatus = fanStatus;
    }

    public String getDiscolor() {
        return discolor;
    }

    public void setDiscolor(String discolor) {
        this.discolor = discolor;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public float getxRate() {
        return xRate;
    }

    public void setxRate(float xRate) {
        this.xRate = xRate;
    }

    public float getyRate() {
        return yRate;
    }

    public void setyRate(float yRate) {
        this.yRate = yRate;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The getter name differs from setAlpha, but both read and write alpha, not fontAlpha.
     */
    public float getImgAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }


    public int getInsertIndex() {
        return mInsertIndex;
    }

    public void setInsertIndex(int mInsertIndex) {
        this.mInsertIndex = mInsertIndex;
    }

    public float getLacescale() {
        return lacescale;
    }

    public void setLacescale(float lacescale) {
        this.lacescale = lacescale;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public float getFontAlpha() {
        return fontAlpha;
    }

    public void setFontAlpha(float fontAlpha) {
        this.fontAlpha = fontAlpha;
    }

    public String getFontType() {
        return fontType;
    }

    public float getLetter() {
        return letter;
    }

    public void setLetter(float letter) {
        this.letter = letter;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }



    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ListProperty.LocationBean> getLocationBeanList() {
        return locationBeanList;
    }

    /**
     * Replaces the reference, not the contents, so the caller's list and this object share later
     * changes.
     */
    public void setLocationBeanList(List<ListProperty.LocationBean> locationBeanList) {
        this.locationBeanList = locationBeanList;
    }

    public int getZ_index() {
        return z_index;
    }

    public void setZ_index(int z_index) {
        this.z_index = z_index;
    }

    public int getCustomBgColor() {
        return mCustomBgColor;
    }

    public void setCustomBgColor(int color) {
        this.mCustomBgColor = color;
    }

    public List<CustomBgBean> getCustomBgList() {
        return mCustomBgList;
    }

    /**
     * Stores the caller's list as given; it is null until this is called.
     */
    public void setCustomBgList(List<CustomBgBean> customBgList) {
        this.mCustomBgList = customBgList;
    }


    /**
     * Pairs with setGravity further up; gravity is stored as a String, unlike the numeric xRate
     * and yRate.
     */
    public String getGravity() {
        return gravity;
    }
}
