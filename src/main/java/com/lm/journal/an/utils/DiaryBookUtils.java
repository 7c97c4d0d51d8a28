/*
 * Shows how many entries a diary book holds by counting rows returned from the diary database and
 * writing that count into a TextView.
 */
package com.lm.journal.an.utils;

import android.widget.TextView;

import com.lm.journal.an.db.helper.DiaryDBHelper;
import com.lm.journal.an.db.table.DiaryTable;

import java.util.List;

/**
 * @describe 日记本工具类
 */

public class DiaryBookUtils {

    /**
     * 设置日记本篇目数量
     *
     * @param numTv TextView设置数值
     */
    public static void setBookNum(TextView numTv, final String bookId, int type) {
        int size = 0;
        // Draft books are counted by row type rather than by book id, so bookId is ignored for
        // them. A null query result shows 0.
        if (type == DiaryManager.DIARY_BOOK_TYPE_DRAFT) {
            //一键日记/草稿
            List<DiaryTable> draftData = DiaryDBHelper.queryByType(DiaryManager.DIARY_DB_TYPE_DRAFT);
            if (draftData != null) {
                size = draftData.size();
            }
        } else {
            // 日记本
            List<DiaryTable> diaryContent = DiaryDBHelper.queryByBookId(bookId);
            if (diaryContent != null) {
                size = diaryContent.size();
            }
        }
        // The count is written as decimal text, for example 0 when nothing was found.
        numTv.setText(size + "");
    }

}
