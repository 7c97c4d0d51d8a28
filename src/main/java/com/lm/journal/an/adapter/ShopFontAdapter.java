/*
 * Shows shop fonts in square grid cells with a preview image, the font description and a VIP
 * marker, and passes each tapped position to an optional IndexCallback. The list starts as null,
 * so the grid is empty until setListData supplies one and triggers a full redraw.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.res.FontEntity;

import app.listener.IndexCallback;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class ShopFontAdapter extends RecyclerView.Adapter<ShopFontAdapter.ViewHolder> {
    public List<FontEntity.ListDTO> mListData;
    public IndexCallback mOnItemClickListener;
    public Context mContext;

    public ShopFontAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<FontEntity.ListDTO> listData) {
        this.mListData = listData;
        // Rebinds every visible item, because no per-item change is computed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_root)
        public RelativeLayout rlRoot;
        @BindView(R.id.iv_font)
        public ImageView ivFont;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.vip_material)
        public View vip_material;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Uses a 65dp margin: a 1080px, density 3 screen gives (1080 - 195) / 4 = 221px, with
            // integer division dropping the .25, used for both sides.
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(65.0F)) / 4;
            rlRoot.getLayoutParams().width = width;
            rlRoot.getLayoutParams().height = width;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        FontEntity.ListDTO item = mListData.get(position);
        ImageLoader.loadImageSimple(mContext, item.smallImg,holder.ivFont);
        holder.tvName.setText(item.fontDesc);
        // The marker is hidden explicitly for non-VIP fonts, so a recycled holder does not keep a
        // marker from an earlier VIP font.
        if (item.isVip()) {
            holder.vip_material.setVisibility(View.VISIBLE);
        } else {
            holder.vip_material.setVisibility(View.GONE);
        }
        // The callback gets the position captured when this holder was bound.
        holder.rlRoot.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's context.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_shop_font, null);
        return new ViewHolder(inflate);
    }
}
