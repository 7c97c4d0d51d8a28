/*
 * Records one edit in the diary editor for undo and redo. Each record holds a type constant, the
 * affected view and id, and paired old and new values for layer index, rotation, size, relative
 * position, background item, custom background images and background color. revoke and restore
 * switch on the type and call back into the OperateListener for page and background edits; every
 * other type passes through both switches with no effect. setOperateListener has to be called
 * before either method runs for those types.
 */
package com.lm.journal.an.bean.diary;

import android.view.View;

import androidx.annotation.ColorInt;

import java.util.List;

public class BaseViewProperty {

    /**
     * The type codes run from 0 to 29 with no gaps or repeats, and the type field holds one of
     * them.
     */
    public static final int TYPE_ADD_VIEW = 0;//添加
    public static final int TYPE_DELETE_VIEW = 1;//删除
    public static final int TYPE_CHANGE_POS = 2;//移动
    public static final int TYPE_FAN = 3;//翻转/扇子的张开或关闭
    public static final int TYPE_ROTATE_AND_SCALE = 4;//上下放大和旋转同时执行
    public static final int TYPE_CHANGE_PIC = 5;//替换图片
    public static final int TYPE_CHANGE_ALPHA = 6;//透明度
    public static final int TYPE_CHANGE_INDEX = 7;//逻辑层次
    public static final int TYPE_CHANGE_TEXT = 8;//改变文本内容
    public static final int TYPE_STRETCH = 9;//拉伸tv
    public static final int TYPE_CHANGE_FONT = 10;//改变字体
    public static final int TYPE_CHANGE_TEXTCOLOR = 11;//改变字体颜色
    public static final int TYPE_CHANGE_TEXTSHADOWCOLOR = 12;//改变字体阴影颜色
    public static final int TYPE_CHANGE_BOLD = 13;//改变字体加粗
    public static final int TYPE_CHANGE_TEXT_SIZE = 14;//改变字体大小
    public static final int TYPE_CHANGE_BG = 15;//改变背景
    public static final int TYPE_USE_TEMPLATE = 16;//模板
    public static final int TYPE_ADD_PAGE = 17;//添加页面
    public static final int TYPE_DELETE_PAGE = 18;//删除页面
    public static final int TYPE_EDIT_DIARY = 19;//编辑日记
    public static final int TYPE_CHANGE_STICKER = 20;//替换贴纸
    public static final int TYPE_DRAG_RECT = 21;//在矩形选框中拖拽
    public static final int TYPE_CHANGE_CUSTOM_BG = 22;//替换自定义背景
    public static final int TYPE_DELETE_RECT = 23;//在矩形选框中删除
    public static final int TYPE_CHANGE_TEXT_ALPHA = 24;
    public static final int TYPE_CHANGE_GRAVITY = 25;//文本对齐方式
    public static final int TYPE_CHANGE_SPACE = 26;//行距
    public static final int TYPE_CHANGE_LETTER = 27;//字距
    public static final int TYPE_COPY_RECT = 28;//拷贝矩形框
    public static final int TYPE_STICKER_STRETCH = 29;//拉伸贴纸


    /**
     * Each value field has a twin prefixed old_ or mOld that holds the state before the edit.
     */
    public int type;
    public View view;
    public int id;
    public int z_index;
    public int old_z_index;
    public float rotate;
    public float old_rotate;
    public float height;
    public float old_height;
    public float width;
    public float old_width;
    public float xRate;
    public float old_xRate;
    public float yRate;
    public float old_yRate;
    public DiaryBgItem diaryBgItem;
    public DiaryBgItem old_diaryBgItem;
    public OperateListener operateListener;//撤销执行接口
    /**
     * The custom background lists, beans and colors are set only through their own setters, never
     * by setProperties.
     */
    public List<CustomBgBean> mCustomBgList;//图片列表
    public List<CustomBgBean> mOldCustomBgList;//原来的图片列表
    public CustomBgBean mCustomBean;//自定义背景
    public CustomBgBean mOldCustomBean;//原自定义背景
    /**
     * Both colors default to 0, which as a color int is fully transparent black, and stay 0 unless
     * a setter assigns them.
     */
    @ColorInt
    public int mOldCustomBgColor = 0;
    @ColorInt
    public int mCustomBgColor = 0;


    /**
     * The getters and setters read and write fields directly. Lists are stored and returned by
     * reference, so changing a returned list changes this record.
     */
    public List<CustomBgBean> getCustomBgList() {
        return mCustomBgList;
    }

    public List<CustomBgBean> getOldCustomBgList() {
        return mOldCustomBgList;
    }

    public CustomBgBean getCustomBean() {
        return mCustomBean;
    }

    public CustomBgBean getOldCustomBean() {
        return mOldCustomBean;
    }

    public int getOldCustomBgColor() {
        return mOldCustomBgColor;
    }

    public int getCustomBgColor() {
        return mCustomBgColor;
    }

    public DiaryBgItem getOld_diaryBgItem() {
        return old_diaryBgItem;
    }

    public DiaryBgItem getDiaryBgItem() {
        return diaryBgItem;
    }

    public int getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public int getId() {
        return id;
    }

    public int getOld_z_index() {
        return old_z_index;
    }

    public int getZ_index() {
        return z_index;
    }

    public float getOld_rotate() {
        return old_rotate;
    }

    public float getRotate() {
        return rotate;
    }

    public float getOld_height() {
        return old_height;
    }

    public float getHeight() {
        return height;
    }

    public float getOld_width() {
        return old_width;
    }

    public float getWidth() {
        return width;
    }

    public float getOld_xRate() {
        return old_xRate;
    }

    public float getxRate() {
        return xRate;
    }

    public float getOld_yRate() {
        return old_yRate;
    }

    public float getyRate() {
        return yRate;
    }

    public OperateListener getOperateListener() {
        return operateListener;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Assigns type exactly as setType does.
     */
    public void setPropertied(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOld_z_index(int old_z_index) {
        this.old_z_index = old_z_index;
    }

    public void setZ_index(int z_index) {
        this.z_index = z_index;
    }

    public void setOld_rotate(float old_rotate) {
        this.old_rotate = old_rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setOld_height(float old_height) {
        this.old_height = old_height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setOld_width(float old_width) {
        this.old_width = old_width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setOld_xRate(float old_xRate) {
        this.old_xRate = old_xRate;
    }

    public void setxRate(float xRate) {
        this.xRate = xRate;
    }

    public void setOld_yRate(float old_yRate) {
        this.old_yRate = old_yRate;
    }

    public void setyRate(float yRate) {
        this.yRate = yRate;
    }

    public void setOldCustomBgList(List<CustomBgBean> oldCustomBgList) {
        this.mOldCustomBgList = oldCustomBgList;
    }

    public void setCustomBgList(List<CustomBgBean> customBgList) {
        this.mCustomBgList = customBgList;
    }

    public void setOldCustomBean(CustomBgBean mOldCustomBean) {
        this.mOldCustomBean = mOldCustomBean;
    }

    public void setCustomBean(CustomBgBean customBean) {
        this.mCustomBean = customBean;
    }

    public void setOldCustomBgColor(@ColorInt int oldCustomBgColor) {
        this.mOldCustomBgColor = oldCustomBgColor;
    }

    public void setCustomBgColor(@ColorInt int customBgColor) {
        this.mCustomBgColor = customBgColor;
    }

    public void setDiaryBgItem(DiaryBgItem diaryBgItem) {
        this.diaryBgItem = diaryBgItem;
    }

    public void setOld_diaryBgItem(DiaryBgItem old_diaryBgItem) {
        this.old_diaryBgItem = old_diaryBgItem;
    }


    /**
     * Fills the view, type, id and every old/new geometry and background item pair in one call,
     * each pair passed old first. Custom background lists, beans, colors and the listener are left
     * untouched. For a move from xRate 0.2 to 0.5, old_xRate becomes 0.2 and xRate 0.5.
     */
    public void setProperties(View view, int type, int id, int old_z_index, int z_index, float old_rotate, float rotate, float old_height, float height, float old_width, float width, float old_xRate, float xRate, float old_yRate, float yRate, DiaryBgItem old_diaryBgItem, DiaryBgItem diaryBgItem) {
        this.view = view;
        this.type = type;
        this.id = id;
        this.old_z_index = old_z_index;
        this.z_index = z_index;
        this.old_rotate = old_rotate;
        this.rotate = rotate;
        this.old_height = old_height;
        this.height = height;
        this.old_width = old_width;
        this.width = width;
        this.old_xRate = old_xRate;
        this.xRate = xRate;
        this.old_yRate = old_yRate;
        this.yRate = yRate;
        this.old_diaryBgItem = old_diaryBgItem;
        this.diaryBgItem = diaryBgItem;
    }

    /**
     * 根据type，确定状态是否需要还原
     */
    public void revoke(List<BaseViewProperty> oldDataList) {
        // Only five types reach the listener, and each of those listener methods takes no
        // arguments, so the call gives no hint of direction. The first four cases call the
        // listener without a null check, so it has to be set for them.
        switch (type) {
            case BaseViewProperty.TYPE_CHANGE_BG:
                operateListener.operateBg();
                break;
            case BaseViewProperty.TYPE_USE_TEMPLATE:
                operateListener.operateTemplate();
                break;
            case BaseViewProperty.TYPE_ADD_PAGE:
                operateListener.operateAddPage();
                break;
            case BaseViewProperty.TYPE_DELETE_PAGE:
                operateListener.operateDelPage();
                break;
            case TYPE_CHANGE_CUSTOM_BG:
                // This is the only case that checks for a missing listener, so a custom background
                // record without one does nothing.
                if (operateListener != null) {
                    operateListener.operateChangeCustomBg();
                }
                break;
        }
    }

    /**
     * 恢复时，需要重置参数状态
     */
    public void restore() {
        // Dispatches exactly as revoke does, type by type. Undoing and redoing a background,
        // template, page or custom background edit therefore invoke the same listener method.
        switch (type) {

            case BaseViewProperty.TYPE_CHANGE_BG:
                operateListener.operateBg();
                break;

            case BaseViewProperty.TYPE_USE_TEMPLATE:
                operateListener.operateTemplate();
                break;
            case BaseViewProperty.TYPE_ADD_PAGE:
                operateListener.operateAddPage();
                break;

            case BaseViewProperty.TYPE_DELETE_PAGE:
                operateListener.operateDelPage();
                break;
            case TYPE_CHANGE_CUSTOM_BG:
                if (operateListener != null) {
                    operateListener.operateChangeCustomBg();
                }
                break;
        }
    }

    /**
     * Callbacks that replay edits. revoke and restore use five argument-free methods, while the
     * others carry direction or values as parameters, such as isRestore for adding or deleting
     * views.
     */
    public interface OperateListener {

        public void operateAddView(boolean isRestore);//逻辑添加控件，包括翻页添加/图片添加/自定义控件添加

        public void operateDelView(boolean isRestore);//逻辑删除已有控件

        public void operateChangeIndex(boolean isback);//是否返回上一级

        public void operateChangeAlpha(int progress, @ColorInt int color);//改变透明度

        public void operateAddPage();

        public void operateDelPage();

        public void operateTemplate();

        public void operateBg();

        public void operateChangeCustomBg();//切换自定义背景

        public void operateRectDelete();//矩形选框中，向前删除了一个文字

    }

}
