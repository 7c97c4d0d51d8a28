/*
 * Shows the diary books as a draggable list for reordering. BaseItemDraggableAdapter calls convert
 * once per row with the matching DiaryBookTable. Each row shows the book's cover, name and diary
 * count, and only the final row hides its divider line.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryBookTable;

import com.lm.journal.an.utils.BitmapUtils;
import app.util.DiaryCountLabel;
import app.util.ImageLoader;

import java.util.List;

public class DiaryBookSortAdapter extends BaseItemDraggableAdapter<DiaryBookTable, BaseViewHolder> {

    public DiaryBookSortAdapter(List<DiaryBookTable> data) {
        super(data);
    }

    public DiaryBookSortAdapter(int layoutResId, List<DiaryBookTable> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DiaryBookTable item) {
        ImageView commonImage = helper.getView(R.id.common_image);
        ImageView customImage = helper.getView(R.id.custom_image);
        ImageView customBg = helper.getView(R.id.custom_bg);

        // coverType 1 loads the custom cover image. Otherwise a cover address containing "http"
        // loads from the network, and anything else is decoded by BitmapUtils as a local bitmap.
        if (item.coverType == 1) {
          ImageLoader.loadImageWithAppContext( item.bookCoverUri, customImage);
        } else {
            if(item.bookCoverUri.contains("http")){
                ImageLoader.loadImageWithAppContext( item.bookCoverUri, commonImage);
            }else{
                commonImage.setImageBitmap(BitmapUtils.decodeBitmap((item.bookCoverUri)));
            }
        }

        // coverType 0 shows only the common image. Any other value hides it and shows the custom
        // image with its background frame.
        if (item.coverType == 0) { // 通用封皮
            customBg.setVisibility(View.GONE);
            customImage.setVisibility(View.GONE);
            commonImage.setVisibility(View.VISIBLE);
        } else {
            commonImage.setVisibility(View.GONE);
            customImage.setVisibility(View.VISIBLE);
            customBg.setVisibility(View.VISIBLE);
        }

        TextView tvUsername = helper.getView(R.id.tv_book_name);
        tvUsername.setText(item.bookName);

        TextView tvDiaryNum = helper.getView(R.id.tv_diary_num);
        // DiaryCountLabel fills the count label for the book, the same helper the home card uses.
        DiaryCountLabel.showDiaryCount(tvDiaryNum, item);

        // Compares the row's position with the last index. For example, with 4 items, only
        // position 3 hides v_line.
        if (getViewHolderPosition(helper) == getItemCount() - 1) {
            helper.getView(R.id.v_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.v_line).setVisibility(View.VISIBLE);
        }
    }
}
