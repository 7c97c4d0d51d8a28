/*
 * Shows how many diaries a diary book holds in a TextView. Type-2 books count every type-2 diary,
 * and other books count local rows for the book plus its cloudDiaryNum. While the book is
 * uploading, the text is left as it is.
 */
package app.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;

import app.database.dao.DiaryTableDao;

import java.util.List;

public class DiaryCountLabel {

    public static void showDiaryCount(TextView tv, DiaryBookTable bookTable) {
        int result = 0;

        if (bookTable.bookType == 2) {
            List<DiaryTable> diaryTableList = DiaryTableDao.queryByType(2);
            result = diaryTableList != null ? diaryTableList.size() : 0;
        } else {
            if (!TextUtils.isEmpty(bookTable.bookId)) {
                result = DiaryTableDao.countByBookId(bookTable.bookId) + bookTable.cloudDiaryNum;
            } else {
                // When bookId is empty, cloudBookId is the key for the local count.
                result = DiaryTableDao.countByBookId(bookTable.cloudBookId) + bookTable.cloudDiaryNum;
            }
        }
        // The count is computed even during an upload, but the label is then re-set to its own
        // current text, so it does not change.
        if (DiaryUploader.getInstance().isUploading(bookTable)) {
            tv.setText(tv.getText().toString());
        } else {
            String num = String.format(MyApp.getContext().getString(R.string.piece_diary), result);
            tv.setText(num);
        }
    }

}
