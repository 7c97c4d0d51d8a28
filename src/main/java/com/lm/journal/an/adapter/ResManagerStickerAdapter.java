/*
 * Shows stickers in square grid cells; tapping a cell flips that sticker's isSelect flag on the
 * list entry itself, redraws the check mark and then reports the position to an optional
 * IndexCallback. The caller owns the list and the adapter reads it on every bind, so selection
 * state lives in the data, not in the views.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryStickerTable;

import app.listener.IndexCallback;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class ResManagerStickerAdapter extends RecyclerView.Adapter<ResManagerStickerAdapter.ViewHolder> {
    public IndexCallback mOnItemClickListener;
    /**
     * 15dp converted to pixels once, used as the top margin of the first four positions.
     */
    public int mTopMargin = DensityUtils.dp2px(15.0F);
    public List<DiaryStickerTable> mListData;

    public ResManagerStickerAdapter(List<DiaryStickerTable> listData) {
        this.mListData = listData;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        // Holders are recycled, so later positions must reset the margin to zero; otherwise a
        // holder reused from the first row would keep its 15dp gap.
        if (position < 4) {
            layoutParams.topMargin = mTopMargin;
        } else {
            layoutParams.topMargin = 0;
        }
        DiaryStickerTable data = mListData.get(position);

        ImageLoader.loadImageSimple(holder.ivImg.getContext(), data.resimg, holder.ivImg);

        setSelectUI(holder.ivSelect, data);

        // The listener captures the bind-time position and entry; because the flag is stored on
        // the entry, a recycled holder shows the right state on its next bind.
        holder.rlItem.setOnClickListener(v -> {
            data.isSelect = !data.isSelect;
            setSelectUI(holder.ivSelect, data);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    /**
     * Chooses the checked icon or the empty shape from the entry's isSelect flag.
     */
    private void setSelectUI(ImageView ivSelect, DiaryStickerTable data) {
        if (data.isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_diary_book_select);
        } else {
            ivSelect.setImageResource(R.drawable.shape_unselect_bg);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_res_manager_sticker, null);
        return new ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Cell side is screen width minus 60dp, split four ways: a 1080px screen at density 3
            // gives (1080 - 180) / 4 = 225px, applied to both width and height so the cell is
            // square.
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60.0F)) / 4;
            rlItem.getLayoutParams().width = width;
            rlItem.getLayoutParams().height = width;
        }
    }
}
