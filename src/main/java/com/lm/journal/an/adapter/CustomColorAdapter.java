/*
 * Binds ColorBean items to color swatch rows through BaseQuickAdapter, which inflates the given
 * layout and calls convert for each row. convert copies the bean's color and selected flag into
 * the row's ColorView, so a change in selection shows once the data is rebound.
 */
package com.lm.journal.an.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.bean.diary.ColorBean;
import com.lm.journal.an.weiget.diary.ColorView;

import java.util.List;

public class CustomColorAdapter extends BaseQuickAdapter<ColorBean, BaseViewHolder> {
    public CustomColorAdapter(int layoutResId, @Nullable List<ColorBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ColorBean item) {
        ColorView colorView = helper.getView(R.id.iv_color);
        colorView.setColor(item.getColor());
        colorView.setSelected(item.isSelected());
    }
}
