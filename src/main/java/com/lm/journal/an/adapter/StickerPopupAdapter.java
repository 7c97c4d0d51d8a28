/*
 * Shows the stickers of one brand detail as image cells, each loading its img URL. Every row gets
 * a fixed height computed in the holder from constant dp values. No click handling is attached
 * here.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.BrandDetailBean;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

public class StickerPopupAdapter extends RecyclerView.Adapter<StickerPopupAdapter.ViewHolder> {
    public List<BrandDetailBean.PasterListDTO> data;
    public Activity activity;

    public StickerPopupAdapter(Activity context, List<BrandDetailBean.PasterListDTO> data) {
        activity = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BrandDetailBean.PasterListDTO index = data.get(position);
        ImageLoader.loadImageSimple(activity, index.img, holder.image);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_sticker_popup, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View rl_root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            rl_root = itemView.findViewById(R.id.rl_root);
            ViewGroup.LayoutParams layoutParams = rl_root.getLayoutParams();
            // A fixed amount less 40 dp and three 11 dp amounts, divided by four. For example, if
            // dp2px multiplies by 3, then (930 - 120 - 99) / 4 = 711 / 4 = 177 after integer
            // truncation.
            layoutParams.height = (DensityUtils.dp2px(310.0F) - DensityUtils.dp2px(40.0F) - DensityUtils.dp2px(11.0F) * 3) / 4;
            // The edited params object is set back on rl_root so the view applies the new height.
            rl_root.setLayoutParams(layoutParams);
        }
    }
}
