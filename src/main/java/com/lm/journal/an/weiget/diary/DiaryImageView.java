package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lm.journal.an.bean.diary.DiaryViewItem;

/**
 * 日记中的图片元素（照片/背景图）。Image path, size, rotation, alpha and the background flag are all
 * kept by DiaryBaseView; this type only marks the element as a picture.
 */
public class DiaryImageView extends DiaryBaseView {

    public DiaryImageView(Context context) {
        this(context, null);
    }

    public DiaryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * hostContext must be the editing Activity (see DiaryBaseView).
     */
    public DiaryImageView(Context hostContext, int type, DiaryViewItem item, ScrollView scrollView, ViewGroup parentGroup, ViewGroup bgGroup) {
        super(hostContext, type, item, scrollView, parentGroup, bgGroup);
    }
}
