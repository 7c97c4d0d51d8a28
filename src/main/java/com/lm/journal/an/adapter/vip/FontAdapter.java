/*
 * Shows font resources with an image and a name. Each holder gets a square root view sized from
 * the screen width.
 */
package com.lm.journal.an.adapter.vip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;

import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class FontAdapter extends BaseQuickAdapter<VipResourceEntity.ListDTO.ResListDTO, FontAdapter.ViewHolder> {

    public FontAdapter(int layoutResId, @Nullable List<VipResourceEntity.ListDTO.ResListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ViewHolder helper, VipResourceEntity.ListDTO.ResListDTO item) {
        // resImg supplies the preview image, and resName supplies the label.
        ImageLoader.loadImageSimple(mContext, item.resImg, helper.image);
        helper.name.setText(item.resName);
    }

    public static class ViewHolder extends BaseViewHolder {

        public View root_layout;
        public ImageView image;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            // The size is set once, when the holder is created, so rebinding never changes it.
            root_layout = itemView.findViewById(R.id.root_layout);
            ViewGroup.LayoutParams params = root_layout.getLayoutParams();
            // The width is 30% of the screen and the height equals the width. On a 1080-pixel
            // screen the box is 324 by 324.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.3f);
            params.height=params.width;
            root_layout.setLayoutParams(params);

        }
    }
}
