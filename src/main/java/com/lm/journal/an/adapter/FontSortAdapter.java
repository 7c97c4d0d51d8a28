/*
 * Shows the user's fonts as draggable square tiles, each with a preview image and a description,
 * sized like FontListAdapter's rows. The base adapter holds the list and handles dragging; convert
 * only fills in one tile.
 */
package com.lm.journal.an.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.MyFontListEntity;

import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class FontSortAdapter extends BaseItemDraggableAdapter<MyFontListEntity.DataBean, BaseViewHolder> {

    /**
     * Computed once, when the adapter is created, as (screen width - 75dp) / 4, so the tiles do
     * not follow a later change in width.
     */
    public int mFontWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(75.0F)) / 4;

    public FontSortAdapter(List<MyFontListEntity.DataBean> list) {
        super(R.layout.item_font_sort, list);
    }

    @Override
    public void convert(BaseViewHolder helper, MyFontListEntity.DataBean item) {
        helper.getView(R.id.rl_root).getLayoutParams().width = mFontWidth;
        helper.getView(R.id.rl_root).getLayoutParams().height = mFontWidth;
        ImageLoader.loadImageSimple(mContext, item.smallImg, helper.getView(R.id.iv_font));
        helper.setText(R.id.tv_name, item.fontDesc);
    }
}
