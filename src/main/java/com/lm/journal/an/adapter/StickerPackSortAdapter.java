/*
 * Shows sticker packs in a draggable grid so they can be reordered. Each cell is a square
 * mItemWidth on a side. Taps on the delete icon and on the image go through the base adapter's
 * child-click listener, and the delete icon is visible only for packs whose isFixed is "0".
 */
package com.lm.journal.an.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.res.StickerEntity;

import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class StickerPackSortAdapter extends BaseItemDraggableAdapter<StickerEntity.ListDTO, BaseViewHolder> {
    /**
     * The same quarter-width rule as a four-column grid: the screen width less 60 dp, divided by 4
     * with truncation.
     */
    public int mItemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60.0F)) / 4;

    public StickerPackSortAdapter(int layoutResId, List<StickerEntity.ListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, StickerEntity.ListDTO data) {
        // Width and height are both set to mItemWidth so each cell stays square, whatever the
        // layout declares.
        baseViewHolder.getView(R.id.rl_item).getLayoutParams().width = mItemWidth;
        baseViewHolder.getView(R.id.rl_item).getLayoutParams().height = mItemWidth;
        baseViewHolder.setText(R.id.tv_name, data.title);
        // Registering these child ids routes taps on them to the adapter's item-child click
        // listener instead of the row click.
        baseViewHolder.addOnClickListener(R.id.iv_delete);
        baseViewHolder.addOnClickListener(R.id.iv_img);
        // TextUtils.equals accepts null, so a pack with a null isFixed is treated like any value
        // other than "0" and does not get the delete icon shown.
        baseViewHolder.setVisible(R.id.iv_delete, TextUtils.equals(data.isFixed, "0"));
        ImageLoader.loadImageSimple(baseViewHolder.getView(R.id.iv_img).getContext(), data.icon, (ImageView) baseViewHolder.getView(R.id.iv_img));
    }
}
