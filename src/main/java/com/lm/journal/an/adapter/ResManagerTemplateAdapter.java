/*
 * Shows diary templates in a three-column grid, each cell with a preview image sized to the diary
 * aspect ratio and the template name below. Tapping a cell flips isSelect on that list entry,
 * redraws the check mark and reports the position to an optional IndexCallback. The list passed to
 * the constructor is read on every bind and is not copied.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryTemplateTable;

import app.listener.IndexCallback;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class ResManagerTemplateAdapter extends RecyclerView.Adapter<ResManagerTemplateAdapter.ViewHolder> {
    public IndexCallback mOnItemClickListener;
    /**
     * 15dp in pixels, the top margin for the first three positions.
     */
    public int mTopMargin = DensityUtils.dp2px(15.0F);
    public List<DiaryTemplateTable> mListData;

    public ResManagerTemplateAdapter(List<DiaryTemplateTable> listData) {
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
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        // Three per row here, so positions 0 to 2 get the margin and all others are reset to zero,
        // since a recycled holder may still carry the margin from an earlier bind.
        if (position < 3) {
            layoutParams.topMargin = mTopMargin;
        } else {
            layoutParams.topMargin = 0;
        }
        DiaryTemplateTable data = mListData.get(position);

        ImageLoader.loadImageSimple(holder.ivImg.getContext(), data.imageSign, holder.ivImg);
        holder.tvName.setText(data.name);

        setSelectUI(holder.ivSelect, data);

        // The toggle writes into the data entry, so the selection survives scrolling; the callback
        // receives the bind-time position.
        holder.llItem.setOnClickListener(v -> {
            data.isSelect = !data.isSelect;
            setSelectUI(holder.ivSelect, data);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    /**
     * Same icon choice as the sticker grid: checked mipmap when selected, empty shape otherwise.
     */
    private void setSelectUI(ImageView ivSelect, DiaryTemplateTable data) {
        if (data.isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_diary_book_select);
        } else {
            ivSelect.setImageResource(R.drawable.shape_unselect_bg);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_res_manager_template, null);
        return new ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.rl_img_parent)
        public RelativeLayout rlImgParent;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Width is screen width minus 60dp over three: on a 1080px, density 3 screen that is
            // (1080 - 180) / 3 = 300px.
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60.0F)) / 3;
            llItem.getLayoutParams().width = width;
            rlImgParent.getLayoutParams().width = width;
            // Image height follows DiaryHelper.getAspectRatio(); a ratio of 1.5 with a 300px width
            // gives 450px, and the int cast drops any fraction.
            rlImgParent.getLayoutParams().height = (int) (width * DiaryHelper.getAspectRatio());
        }
    }
}
