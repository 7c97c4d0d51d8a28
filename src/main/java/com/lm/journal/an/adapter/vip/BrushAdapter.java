/*
 * Shows brush resources with an image and a name. Each holder sets its root to a short box sized
 * from the screen width.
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

public class BrushAdapter extends BaseQuickAdapter<VipResourceEntity.ListDTO.ResListDTO, BrushAdapter.ViewHolder> {

    public BrushAdapter(int layoutResId, @Nullable List<VipResourceEntity.ListDTO.ResListDTO> data) {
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

            // Sizing happens once per holder at creation, so recycled rows are not measured again
            // on bind.
            root_layout = itemView.findViewById(R.id.root_layout);
            ViewGroup.LayoutParams params = root_layout.getLayoutParams();
            // The width is 37% of the screen and the height is 42% of that width. On a 1080-pixel
            // screen that gives 399 by 167, since 399.6 and 167.58 are both truncated.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.37f);
            params.height = (int) (params.width * 0.42f);
            root_layout.setLayoutParams(params);

        }
    }
}
