/*
 * Records one edit made to a flower-words view on the diary canvas so that it can be redone or
 * undone. setProperties fills the record once. The old_ fields come from a RevokeProperty snapshot
 * taken before the edit, and the plain fields come from the DiaryFlowerWordsView as it stands now.
 * Shared geometry is handed to BaseViewProperty. restore reapplies the edit with the new values
 * and revoke rolls it back with the old ones; both choose the action from the integer code
 * returned by getType(), read the fields setProperties filled, and pass any other code to the base
 * class.
 */
package com.lm.journal.an.bean.diary;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.ColorInt;

import com.lm.journal.an.weiget.diary.DiaryFlowerWordsView;

import app.util.Logger;
import app.util.ScreenUtils;

import java.util.List;

/***
 *   花字
 */

public class FlowerWordsProperty extends BaseViewProperty {
    /**
     * 透明度
     */
    public float alpha;

    /**
     * 缩放
     */
    public float scale;

    /**
     * 图片地址
     */
    public String pic;

    /**
     * 原图片地址
     */
    public String old_pic;

    //原透明度
    public float old_alpha;

    /**
     * Copied from the view's getIsBg when the record is filled, and passed unchanged to the add,
     * delete and layer listener calls in both restore and revoke.
     */
    public boolean isBg;

    /**
     * 原数缩放
     */
    public float old_scale;

    /**
     * 中间颜色值
     */
    @ColorInt
    public int color = 0;

    //原中间颜色值
    @ColorInt
    public int old_color = 0;

    /**
     * 正反面状态
     */
    public String fanStatus;

    //前一次fanStatus--正反面状态
    public String old_fanStatus;

    /**
     * 前一次贴图id
     */
    public String old_id;

    /**
     * 新的贴图id
     */
    public String new_id;

    /**
     * setProperties fills only old_discolor, from the snapshot; restore and revoke in this class
     * read neither field.
     */
    public String old_discolor;
    public String discolor;

    /**
     * 旧得贴图类型
     */
    public String old_type;

    /**
     * 新的贴图类型
     */
    public String new_type;

    public int getColor() {
        return color;
    }

    public String getFanStatus() {
        return fanStatus;
    }

    public float getImgAlpha() {
        return alpha;
    }

    public String getOld_id() {
        return old_id;
    }

    public String getOld_pic() {
        return old_pic;
    }

    public String getOld_type() {
        return old_type;
    }

    public String getPic() {
        return pic;
    }

    public String getNew_id() {
        return new_id;
    }

    public String getNew_type() {
        return new_type;
    }

    public float getScale() {
        return scale;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFanStatus(String fanStatus) {
        this.fanStatus = fanStatus;
    }

    public void setOld_id(String old_id) {
        this.old_id = old_id;
    }

    public void setOld_pic(String old_pic) {
        this.old_pic = old_pic;
    }

    public void setOld_type(String old_type) {
        this.old_type = old_type;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setNew_id(String new_id) {
        this.new_id = new_id;
    }

    public void setNew_type(String new_type) {
        this.new_type = new_type;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getOld_fanStatus() {
        return old_fanStatus;
    }

    public float getOld_alpha() {
        return old_alpha;
    }

    public float getOld_scale() {
        return old_scale;
    }

    public int getOld_color() {
        return old_color;
    }

    public void setOld_alpha(float old_alpha) {
        this.old_alpha = old_alpha;
    }

    public void setOld_scale(float old_scale) {
        this.old_scale = old_scale;
    }

    public void setOld_fanStatus(String old_fanStatus) {
        this.old_fanStatus = old_fanStatus;
    }

    public void setOld_color(int old_color) {
        this.old_color = old_color;
    }

    public void setDiscolor(String discolor) {
        this.discolor = discolor;
    }

    public String getDiscolor() {
        return discolor;
    }

    public void setOld_discolor(String old_discolor) {
        this.old_discolor = old_discolor;
    }

    public String getOld_discolor() {
        return old_discolor;
    }

    public boolean isBg() {
        return isBg;
    }

    public void setBg(boolean bg) {
        isBg = bg;
    }

    /**
     * Returns without touching any field when revokeProperty is null, so the record keeps whatever
     * it already held. Throws ClassCastException if view is not a DiaryFlowerWordsView, because
     * the cast below is unchecked.
     */
    public void setProperties(View view, int frameZlevle, int initLevel, DiaryBgItem initBg, RevokeProperty revokeProperty) {
        if (revokeProperty == null) {
            return;
        }
        //旧得属性值
        setOld_pic(revokeProperty.getPic());
        // Every value read from revokeProperty describes the view before the edit, and every value
        // read from the view describes it after; each old/new pair relies on that split.
        setOld_alpha(revokeProperty.getImgAlpha());
        setOld_fanStatus(revokeProperty.getFanStatus());
        setOld_scale(revokeProperty.getScale());
        setOldCustomBean(revokeProperty.getCustomBean());

        DiaryFlowerWordsView diaryFlowerWordsView = (DiaryFlowerWordsView) view;
        setPic(diaryFlowerWordsView.getLocalImagePath());
        setScale(diaryFlowerWordsView.getImageScale());
        setFanStatus(diaryFlowerWordsView.getFanStatus());
        setAlpha(diaryFlowerWordsView.getImgAlpha());
        setBg(diaryFlowerWordsView.getIsBg());
        // The new custom background bean combines the view's local image path, its image path and
        // the vertical coordinate of its current center point.
        setCustomBean(new CustomBgBean(diaryFlowerWordsView.getLocalImagePath(), diaryFlowerWordsView.getImagePath(), diaryFlowerWordsView.centerPoint.y));

        setOld_id(revokeProperty.getStickerId());
        setOld_type(revokeProperty.getStrType());
        setOld_color(revokeProperty.getColor());
        // The old color comes from the snapshot and the new one from the view's getImgColor; case
        // 6 and the add branches read this pair.
        setColor(diaryFlowerWordsView.getImgColor());
        setOld_discolor(revokeProperty.getDiscolor());

        // Each geometry pair passes the snapshot value first and the view's current value second,
        // in this order: rotation, height, width, x and y. The view's own id goes in beside the
        // frame level.
        super.setProperties(view, frameZlevle, view.getId(), revokeProperty.getZ_index(), initLevel,
                revokeProperty.getRotate(), diaryFlowerWordsView.getImageDegree(),
                revokeProperty.getHeight(), diaryFlowerWordsView.getImageHeight(),
                revokeProperty.getWidth(), diaryFlowerWordsView.getImageWidth(),
                revokeProperty.getxRate(), diaryFlowerWordsView.getImageX(),
                revokeProperty.getyRate(), diaryFlowerWordsView.getImageY(),
                revokeProperty.getDiaryBgItem(), initBg);
    }

    @Override
    public void restore() {
        Logger.logError("还原 type=" + getType());
        // Every branch here uses the new-value fields; revoke mirrors the same codes with the old_
        // fields where the action has them.
        switch (getType()) {
            case 0://添加
                // After the listener call, the size is refreshed from the scale and then the
                // center is rebuilt from the stored rates. Both rates are multiplied by the screen
                // width: with xRate 0.5 and yRate 1.2 on a 1080-pixel-wide screen, the center
                // becomes (540, 1296).
                getOperateListener().operateAddView(isBg);
                ((DiaryFlowerWordsView) getView()).updateSizeWithScale();
                ((DiaryFlowerWordsView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                if (getView() instanceof DiaryFlowerWordsView) ((DiaryFlowerWordsView) getView()).setImgColor(getColor());
                break;
            case 1://删除
                getOperateListener().operateDelView(isBg);
                break;
            case 2://移动
                ((DiaryFlowerWordsView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            case 3://切换标签(正反面)
                ((DiaryFlowerWordsView) getView()).setStatusLabel(fanStatus);
                break;
            case 4://缩放和旋转
                ((DiaryFlowerWordsView) getView()).setScaleAndRotation(getRotate(), getScale());
                break;
            case 5://替换图片
                ((DiaryFlowerWordsView) getView()).setImageSource(pic);
                break;
            case 6://替换中间颜色以及透明度
                // The listener takes alpha as a whole percentage and the cast truncates rather
                // than rounds: an alpha of 0.857 gives (int) 85.7 = 85. The view itself receives
                // the unscaled float.
                getOperateListener().operateChangeAlpha((int) (alpha * 100), color);
                ((DiaryFlowerWordsView) getView()).setImgAlphaAndColor(alpha, color);
                break;
            case 7://切换图层
                // A layer change calls the same listener in both directions. It then re-lays the
                // view out from the current scale and rates, as an add does.
                getOperateListener().operateChangeIndex(isBg);
                ((DiaryFlowerWordsView) getView()).updateSizeWithScale();
                ((DiaryFlowerWordsView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            default:
                super.restore();
                break;
        }
    }

    @Override
    public void revoke(List<BaseViewProperty> list) {
        Logger.logError("撤销 type=" + getType());
        // Undo reads the old_ fields for move, flip, scale/rotate, image and color. Add, delete
        // and layer changes reuse the listener calls and the current rates.
        switch (getType()) {
            case 0://添加
                // Undoing an add calls operateAddView, the same call redo makes, and then applies
                // the old color.
                getOperateListener().operateAddView(isBg);
                if (getView() instanceof DiaryFlowerWordsView) ((DiaryFlowerWordsView) getView()).setImgColor(getOld_color());
                break;
            case 1://删除
                // After operateDelView, the size and center are rebuilt from the current scale and
                // rates, the same steps redo runs for an add.
                getOperateListener().operateDelView(isBg);
                ((DiaryFlowerWordsView) getView()).updateSizeWithScale();
                ((DiaryFlowerWordsView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            case 2://移动
                ((DiaryFlowerWordsView) getView()).setCenterPoint(new PointF(getOld_xRate() * ScreenUtils.getScreenWidth(), getOld_yRate() * ScreenUtils.getScreenWidth()));
                break;
            case 3://切换标签(正反面)
                ((DiaryFlowerWordsView) getView()).setStatusLabel(getOld_fanStatus());

                break;
            case 4://缩放和旋转
                ((DiaryFlowerWordsView) getView()).setScaleAndRotation(getOld_rotate(), getOld_scale());
                break;
            case 5://替换图片
                ((DiaryFlowerWordsView) getView()).setImageSource(getOld_pic());
                ((DiaryFlowerWordsView) getView()).setScaleAndRotation(getOld_rotate(), getOld_scale());
                break;
            case 6://替换中间颜色以及透明度
                // Same percentage conversion as redo, applied to old_alpha and old_color.
                getOperateListener().operateChangeAlpha((int) (old_alpha * 100), old_color);
                ((DiaryFlowerWordsView) getView()).setImgAlphaAndColor(old_alpha, old_color);
                break;
            case 7://切换图层
                getOperateListener().operateChangeIndex(isBg);
                ((DiaryFlowerWordsView) getView()).updateSizeWithScale();
                ((DiaryFlowerWordsView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            default:
                super.revoke(list);
                break;
        }
    }
}
