/*
 * Binds KeyWordBean tag chips and marks the chip at selectIndex selected and bold, as setSelect
 * moves that mark and rebinds every chip. The chip at position 0 always carries a star icon at its
 * start.
 */
package com.lm.journal.an.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.KeyWordBean;

import app.util.FontHelper;

import java.util.List;

public class TemplateTagAdapter extends BaseQuickAdapter<KeyWordBean, BaseViewHolder> {

    /**
     * Starts at 1, so the second chip is selected until setSelect is called.
     */
    public int selectIndex = 1;

    public TemplateTagAdapter(int layoutResId, @Nullable List<KeyWordBean> data) {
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
        textView.setSelected(baseViewHolder.getAbsoluteAdapterPosition() == selectIndex);
        FontHelper.setBold(baseViewHolder.getAbsoluteAdapterPosition() == selectIndex, textView);
        // Row 0 gets the star drawable with 5 pixels of padding. Every other row clears its
        // compound drawables, so a recycled view does not keep the star.
        if (baseViewHolder.getAbsoluteAdapterPosition() == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(mContext, R.mipmap.star), null, null, null);
            textView.setCompoundDrawablePadding(5);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
