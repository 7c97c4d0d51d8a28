/*
 * Shows each template entry as an image loaded from resImg with resName below it; the holder sizes
 * every card from the screen width.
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

public class TemplateAdapter extends BaseQuickAdapter<VipResourceEntity.ListDTO.ResListDTO, TemplateAdapter.ViewHolder> {
    public TemplateAdapter(int layoutResId, @Nullable List<VipResourceEntity.ListDTO.ResListDTO> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(ViewHolder holder, VipResourceEntity.ListDTO.ResListDTO item) {
        ImageLoader.loadImageSimple(mContext, item.resImg, holder.image);
        holder.name.setText(item.resName);

    }


    public static class ViewHolder extends BaseViewHolder {
        public View root_layout;
        public ImageView image;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);

            root_layout = itemView.findViewById(R.id.root_layout);
            // Size is set in the holder constructor, so it is computed once for each created view.
            // With a screen width of 1080, the width is (int)(1080 × 0.4f) = 432 and the height is
            // (int)(432 × 1.47f) = 635.
            ViewGroup.LayoutParams lp = root_layout.getLayoutParams();
            int width = (int) (ScreenUtils.getScreenWidth() * 0.4f);
            int height = (int) (width * 1.47f);
            lp.width = width;
            lp.height = height;
            root_layout.setLayoutParams(lp);

        }
    }


}
