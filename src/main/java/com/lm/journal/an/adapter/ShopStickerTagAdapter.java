/*
 * Binds KeyWordBean tag chips from the layout passed in. The chip at selectIndex is marked
 * selected and bold, and setSelect moves that mark and rebinds every chip.
 */
package com.lm.journal.an.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.KeyWordBean;

import app.util.FontHelper;

import java.util.List;

public class ShopStickerTagAdapter extends BaseQuickAdapter<KeyWordBean, BaseViewHolder> {
    /**
     * Defaults to 0, so the first chip is selected until setSelect is called.
     */
    public int selectIndex;

    public ShopStickerTagAdapter(int layoutResId, @Nullable List<KeyWordBean> data) {
        super(layoutResId, data);
    }

    public void setSelect(int position) {
        selectIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, KeyWordBean keyWordBean) {
        TextView textView = baseViewHolder.getView(R.id.text);
        textView.setText(keyWordBean.tagName);
        // Both the selected state and the bold flag are set to true or false on every bind, so a
        // recycled chip never keeps a stale selection.
        textView.setSelected(baseViewHolder.getAbsoluteAdapterPosition() == selectIndex);
        FontHelper.setBold(baseViewHolder.getAbsoluteAdapterPosition() == selectIndex, textView);
    }
}
