/*
 * Records one edit made to an image view on the diary canvas, with extra fields for stickers, so
 * that it can be redone or undone. setProperties fills the record once. The old_ fields come from
 * the RevokeProperty snapshot taken before the edit, and the plain fields come from the
 * DiaryBaseView as it stands. The sticker id, key, color and discolor are set only when the view
 * is a DiaryStickerView, and shared geometry goes through BaseViewProperty. restore reapplies the
 * edit and revoke reverts it, both switching on getType(). Besides codes 0 to 7, they handle 29, a
 * discolor switch, and 20, a sticker swap; these rewrite the size, paths and color on a sticker,
 * and every other code goes to the base class.
 */
package com.lm.journal.an.bean.diary;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.DiaryStickerView;

import app.util.FileUtils;
import app.util.Logger;
import app.util.FileUtils;
import app.util.ScreenUtils;

import java.util.List;
import app.util.AppUtils;

/**
 * 可操作得贴图属性
 */

public class ImageViewProperty extends BaseViewProperty {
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
     * Taken from the view's getIsBg when the record is filled, and passed to the add, delete and
     * layer listener calls in both directions.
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
     * Set from the sticker's discolor field and the snapshot. Codes 29 and 20 push the matching
     * one back onto the sticker, and code 20 also tests it against "1".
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
     * Returns without touching any field when revokeProperty is null. Otherwise the snapshot
     * supplies the old values and the view supplies the new ones; a view that is not a
     * DiaryBaseView throws ClassCastException.
     */
    public void setProperties(View view, int frameZlevle, int initLevel, DiaryBgItem initBg, RevokeProperty revokeProperty) {
        if (revokeProperty == null) {
            return;
        }
        //旧得属性值
        setOld_pic(revokeProperty.getPic());
        setOld_alpha(revokeProperty.getImgAlpha());
        setOld_fanStatus(revokeProperty.getFanStatus());
        setOld_scale(revokeProperty.getScale());
        setOldCustomBean(revokeProperty.getCustomBean());

        // The cast is to the base view, so any DiaryBaseView is accepted; sticker-only data is
        // read only inside the instanceof branch below.
        DiaryBaseView baseView = (DiaryBaseView) view;
        setPic(baseView.getLocalImagePath());
        setScale(baseView.getImageScale());
        setFanStatus(baseView.getFanStatus());
        setAlpha(baseView.getImgAlpha());
        setBg(baseView.getIsBg());
        setCustomBean(new CustomBgBean(baseView.getLocalImagePath(), baseView.getImagePath(), baseView.centerPoint.y));
        // For views that are not stickers, the id, type, color and discolor fields keep whatever
        // they held, and codes 20 and 29 skip their sticker steps.
        if (view instanceof DiaryStickerView) {//贴图
            setOld_id(revokeProperty.getStickerId());
            setOld_type(revokeProperty.getStrType());
            DiaryStickerView stickerView = (DiaryStickerView) view;
            // new_id holds the sticker's stickerUrl and new_type holds its stickerKey; code 20
            // writes them back in that same pairing, and revoke writes old_id and old_type back
            // the same way.
            setNew_id(stickerView.stickerUrl);
            setNew_type(stickerView.stickerKey);
            setOld_color(revokeProperty.getColor());
            setColor(stickerView.getImgColor());
            setOld_discolor(revokeProperty.getDiscolor());
            setDiscolor(stickerView.discolor);
            // For stickers, pic is replaced by viewItem.image, overwriting the local path set
            // above. Sticker switching (code 20) derives both the image file name and the local
            // download path from this value.
            setPic(stickerView.viewItem.image);
        }
        // Each geometry pair passes the snapshot value first and the view's current value second:
        // rotation, height, width, x and y.
        super.setProperties(view, frameZlevle, view.getId(), revokeProperty.getZ_index(), initLevel,
                revokeProperty.getRotate(), baseView.getImageDegree(),
                revokeProperty.getHeight(), baseView.getImageHeight(),
                revokeProperty.getWidth(), baseView.getImageWidth(),
                revokeProperty.getxRate(), baseView.getImageX(),
                revokeProperty.getyRate(), baseView.getImageY(),
                revokeProperty.getDiaryBgItem(), initBg);
    }

    @Override
    public void restore() {
        Logger.logError("还原 type=" + getType());
        // Every branch uses the new-value fields; revoke handles the same codes with the old_
        // fields.
        switch (getType()) {
            case 0://添加
                // The center is rebuilt from the stored rates after the size is refreshed. Both
                // rates are multiplied by the screen width, so an xRate of 0.25 and a yRate of 0.5
                // on a 720-pixel-wide screen give (180, 360).
                getOperateListener().operateAddView(isBg);
                ((DiaryBaseView) getView()).updateSizeParams();
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                if (getView() instanceof DiaryStickerView) ((DiaryStickerView) getView()).setImgColor(getColor());
                break;
            case 1://删除
                getOperateListener().operateDelView(isBg);
                break;
            case 2://移动
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            case 3://切换标签(正反面)
                ((DiaryBaseView) getView()).setFlipStateAndUpdate(fanStatus);
                break;
            case 4://缩放和旋转
                ((DiaryBaseView) getView()).restoreState(getRotate(), getScale());
                break;
            case 5://替换图片
                ((DiaryBaseView) getView()).setImageInfo(pic);
                break;
            case 6://替换中间颜色以及透明度
                // The listener receives alpha as a truncated percentage, so 0.857 becomes 85; the
                // view gets the float unchanged.
                getOperateListener().operateChangeAlpha((int) (alpha * 100), color);
                ((DiaryBaseView) getView()).setImageAlphaAndColor(alpha, color);
                break;
            case 7://切换图层
                // A layer change calls the same listener in both directions and then rebuilds the
                // size and center from the current values.
                getOperateListener().operateChangeIndex(isBg);
                ((DiaryBaseView) getView()).updateSizeParams();
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            case 29://切换变色
                ((DiaryBaseView) getView()).setWidth(getWidth());
                ((DiaryBaseView) getView()).setHeight(getHeight());
                if (getView() instanceof DiaryStickerView)
                    ((DiaryStickerView) getView()).setDiscolor(getDiscolor());
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                ((DiaryBaseView) getView()).updateLayoutSize();
                Logger.logError("还原====新参数====");
                Logger.logError("discolor=" + getDiscolor());
                break;
            case 20://切换贴图
                // A sticker swap does nothing for views that are not DiaryStickerView. Both paths
                // are derived from pic: the image path is the file name from
                // AppUtils.getFileNameFromUrl, and the local path prefixes that name with
                // FileUtils.getDownloadDir().
                if (getView() instanceof DiaryStickerView) {
                    Logger.logError("discolor=" + getDiscolor());
                    ((DiaryBaseView) getView()).setWidth(getWidth());
                    ((DiaryBaseView) getView()).setHeight(getHeight());
                    ((DiaryStickerView) getView()).stickerUrl = getNew_id();
                    ((DiaryStickerView) getView()).stickerKey = getNew_type();
                    ((DiaryStickerView) getView()).setDiscolor(getDiscolor());
                    ((DiaryStickerView) getView()).setImagePath(AppUtils.getFileNameFromUrl(pic));
                    ((DiaryStickerView) getView()).setLocalImagePath(FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(pic));
                    // The steps that follow apply the new color, re-center the view from the
                    // current rates, and then call updateBounds before updateLayoutSize.
                    Logger.logError("width=" + getWidth() + ", height=" + getHeight());
                    // sizeFixed (keep the stored size) is only switched on here; any value other than "1"
                    // leaves its current state.
                    if (TextUtils.equals("1", getDiscolor()))
                        ((DiaryStickerView) getView()).sizeFixed = true;
                    ((DiaryStickerView) getView()).setImgColor(color);
                    ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                    ((DiaryBaseView) getView()).updateBounds();
                    ((DiaryBaseView) getView()).updateLayoutSize();
                }
                break;
            default:
                super.restore();
                break;
        }
    }

    @Override
    public void revoke(List<BaseViewProperty> list) {
        Logger.logError("撤销 type=" + getType());
        switch (getType()) {
            case 0://添加
                // Undoing an add makes the same listener call as redo and then applies the old
                // color to a sticker.
                getOperateListener().operateAddView(isBg);
                if (getView() instanceof DiaryStickerView)
                    ((DiaryStickerView) getView()).setImgColor(getOld_color());
                break;
            case 1://删除
                // After operateDelView, the size and center are rebuilt from the current values,
                // the same steps redo runs for an add.
                getOperateListener().operateDelView(isBg);
                ((DiaryBaseView) getView()).updateSizeParams();
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            case 2://移动
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getOld_xRate() * ScreenUtils.getScreenWidth(), getOld_yRate() * ScreenUtils.getScreenWidth()));
                break;
            case 3://切换标签(正反面)
                ((DiaryBaseView) getView()).setFlipStateAndUpdate(getOld_fanStatus());
                break;
            case 4://缩放和旋转
                ((DiaryBaseView) getView()).restoreState(getOld_rotate(), getOld_scale());
                break;
            case 5://替换图片
                ((DiaryBaseView) getView()).setImageInfo(getOld_pic());
                ((DiaryBaseView) getView()).restoreState(getOld_rotate(), getOld_scale());
                break;
            case 6://替换中间颜色以及透明度
                // Same truncated percentage as redo, applied to old_alpha and old_color.
                getOperateListener().operateChangeAlpha((int) (old_alpha * 100), old_color);
                ((DiaryBaseView) getView()).setImageAlphaAndColor(old_alpha, old_color);
                break;
            case 7://切换图层
                getOperateListener().operateChangeIndex(isBg);
                ((DiaryBaseView) getView()).updateSizeParams();
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                break;
            case 29://切换变色
                ((DiaryBaseView) getView()).setWidth(getOld_width());
                ((DiaryBaseView) getView()).setHeight(getOld_height());
                if (getView() instanceof DiaryStickerView)
                    ((DiaryStickerView) getView()).setDiscolor(getOld_discolor());
                ((DiaryBaseView) getView()).setCenterPoint(new PointF(getOld_xRate() * ScreenUtils.getScreenWidth(), getOld_yRate() * ScreenUtils.getScreenWidth()));
                ((DiaryBaseView) getView()).updateLayoutSize();
                Logger.logError("撤销====旧参数====");
                Logger.logError("discolor=" + getOld_discolor());
                break;
            case 20://切换贴图
                ((DiaryBaseView) getView()).restoreState(getOld_rotate(), getOld_scale());
                if (getView() instanceof DiaryStickerView) {
                    // stickerKey and stickerUrl are restored from old_type and old_id, and both
                    // image paths are rebuilt from old_pic in the same way redo builds them from
                    // pic.
                    Logger.logError("discolor=" + getOld_discolor());
                    ((DiaryBaseView) getView()).setWidth(getOld_width());
                    ((DiaryBaseView) getView()).setHeight(getOld_height());
                    ((DiaryStickerView) getView()).stickerKey = getOld_type();
                    ((DiaryStickerView) getView()).stickerUrl = getOld_id();
                    ((DiaryStickerView) getView()).setDiscolor(getOld_discolor());
                    ((DiaryStickerView) getView()).setImagePath(AppUtils.getFileNameFromUrl(getOld_pic()));
                    ((DiaryStickerView) getView()).setLocalImagePath(FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(getOld_pic()));
                    Logger.logError("width=" + getOld_width() + ", height=" + getOld_height());
                    // The same sizeFixed rule as in redo, this time tested against old_discolor.
                    if (TextUtils.equals("1", getOld_discolor()))
                        ((DiaryStickerView) getView()).sizeFixed = true;
                    ((DiaryStickerView) getView()).setImgColor(old_color);
                    ((DiaryBaseView) getView()).setCenterPoint(new PointF(getxRate() * ScreenUtils.getScreenWidth(), getyRate() * ScreenUtils.getScreenWidth()));
                    ((DiaryBaseView) getView()).updateBounds();
                    ((DiaryBaseView) getView()).updateLayoutSize();
                }
                break;
            default:
                super.revoke(list);
                break;
        }
    }
}
