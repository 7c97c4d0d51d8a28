/*
 * Records one edit to a lace layout on the diary canvas so that it can be redone or undone.
 * setProperties takes the old points and old lace scale from a RevokeProperty snapshot, the new
 * points and signs from the caller, the lace scale from the LaceLayout, and the rotation through
 * BaseViewProperty. restore and revoke switch on getType(). Add, delete and layer changes go to
 * the operate listener, a move swaps the whole point list, and scale/rotate applies rotation
 * together with the lace scale. Any other code falls through to the base class.
 */
package com.lm.journal.an.bean.diary;

import android.view.View;

import com.lm.journal.an.weiget.diary.LaceLayout;

import com.lm.journal.an.weiget.diary.Point;

import java.util.List;

/**
 * 流苏操作记录实体
 */

public class LaceViewProperty extends BaseViewProperty {
    /**
     * 造型
     */
    public List<String> signs;

    /**
     * 原打点坐标
     */
    public List<Point> old_points;

    /**
     * 打点坐标
     */
    public List<Point> points;

    /**
     * Not read by restore or revoke.
     */
    public int lacetype;

    /**
     * 缩放
     */
    public float scale;


    /**
     * 原数缩放
     */
    public float old_lacescale;

    /**
     * 流苏缩放
     */
    public float lacescale;

    /**
     * 颜色值
     */
    public int lightColor;

    /**
     * 打点坐标
     */
    public List<Point> getPoints() {
        return points;
    }

    public int getLaceType() {
        return lacetype;
    }

    public float getLacescale() {
        return lacescale;
    }

    public float getOld_lacescale() {
        return old_lacescale;
    }

    public int getLightColor() {
        return lightColor;
    }

    public float getScale() {
        return scale;
    }

    public List<Point> getOld_points() {
        return old_points;
    }

    public List<String> getSigns() {
        return signs;
    }

    /**
     * 打点坐标
     */
    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setLaceType(int lacetype) {
        this.lacetype = lacetype;
    }

    public void setLacescale(float lacescale) {
        this.lacescale = lacescale;
    }

    public void setOld_lacescale(float old_lacescale) {
        this.old_lacescale = old_lacescale;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOld_points(List<Point> old_points) {
        this.old_points = old_points;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }

    /**
     * Returns without touching any field when revokeProperty is null. The point and sign lists are
     * stored as given, not copied, so later changes to those lists show up here.
     */
    public void setProperties(View view, int frameZlevle, int initLevel, DiaryBgItem initBg, List<Point> lacePoints, List<String> lightSigns, RevokeProperty revokeProperty) {
        if (revokeProperty == null) {
            return;
        }
        //旧得属性值
        setOld_points(revokeProperty.getPoints());
        setOld_lacescale(revokeProperty.getLacescale());

        setPoints(lacePoints);
        setSigns(lightSigns);
        setScale(scale);
        setLaceType(lacetype);
        setLightColor(lightColor);

        // Throws ClassCastException if view is not a LaceLayout; the new lace scale is read from
        // the layout after the cast.
        LaceLayout laceLayout = (LaceLayout) view;
        setLacescale(laceLayout.getLaceScale());
        // Height, width, x and y are all passed as 0 for both old and new. A lace is placed by its
        // point list, so only rotation carries geometry into the base record.
        super.setProperties(view, frameZlevle, view.getId(), revokeProperty.getZ_index(), initLevel,
                revokeProperty.getRotate(), laceLayout.getDegree(),
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                revokeProperty.getDiaryBgItem(), initBg);
    }

    @Override
    public void restore() {
        // Every listener call here, and in revoke, passes false as the background flag.
        switch (getType()) {
            case 0://添加
                getOperateListener().operateAddView(false);
                break;
            case 1://删除
                getOperateListener().operateDelView(false);
                break;
            // A move is redone by handing the whole new point list to the layout.
            case 2://移动
                ((LaceLayout) getView()).setPoints(points);
                break;
            // Scaling uses lacescale, read from the layout in setProperties, rather than the scale
            // field.
            case 4://缩放和旋转
                ((LaceLayout) getView()).setTransform(getRotate(), getLacescale());
                break;
            case 7://切换图层
                getOperateListener().operateChangeIndex(false);
                break;
            default:
                super.restore();
                break;
        }
    }

    @Override
    public void revoke(List<BaseViewProperty> list) {
        // Undo mirrors redo; add, delete and layer changes make the same listener calls in both
        // directions.
        switch (getType()) {
            case 0://添加
                getOperateListener().operateAddView(false);
                break;
            case 1://删除
                getOperateListener().operateDelView(false);
                break;
            // A move is undone by restoring the point list captured from the snapshot.
            case 2://移动
                ((LaceLayout) getView()).setPoints(getOld_points());
                break;
            // Pairs the old rotation with the old lace scale from the snapshot.
            case 4://缩放和旋转
                ((LaceLayout) getView()).setTransform(getOld_rotate(), getOld_lacescale());
                break;
            case 7://切换图层
                getOperateListener().operateChangeIndex(false);
                break;
            default:
                super.revoke(list);
                break;
        }
    }
}
