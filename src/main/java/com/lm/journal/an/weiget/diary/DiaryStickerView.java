/*
 * Sticker item on a diary page, built on DiaryBaseView, that also carries the sticker's key, image
 * URL, discolor value, title and subtitle.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lm.journal.an.bean.diary.DiaryViewItem;

public class DiaryStickerView extends DiaryBaseView {
    public String discolor;
    public String stickerKey;
    public String stickerUrl;
    public DiaryViewItem viewItem;
    public String stickerTitle;
    public String stickerSubtitle;

    /**
     * Keeps the local discolor and the base discolorState in step, then calls updateScaleType so
     * the new value is applied.
     */
    public void setDiscolor(String discolor) {
        this.discolor = discolor;
        super.discolorState = discolor;
        updateScaleType();
    }

    public DiaryStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public DiaryStickerView(Context context, int diaryId, DiaryViewItem diaryViewItem, ScrollView scrollView, ViewGroup newParentContent, ViewGroup parentView, String stickerKey, String stickerUrl, String discolor, String title, String subtitle) {
        super(context, diaryId, diaryViewItem, scrollView, newParentContent, parentView);
        this.viewItem = diaryViewItem;
        this.stickerKey = stickerKey;
        this.stickerUrl = stickerUrl;
        // This constructor sets both copies of discolor as well, but unlike setDiscolor it does
        // not call updateScaleType.
        this.discolor = discolor;
        this.discolorState = discolor;
        this.stickerTitle = title;
        this.stickerSubtitle = subtitle;

    }
}
