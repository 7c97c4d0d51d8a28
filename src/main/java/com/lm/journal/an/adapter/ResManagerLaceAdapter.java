/*
 * Shows lace resources in a four-column grid of square image cells, each with a select marker.
 * Selection lives in each DiaryLaceTable's isSelect flag. A tap flips the flag, redraws only that
 * cell's marker and then reports the position to the optional IndexCallback. Each holder computes
 * its cell size once from the screen width, and the image comes from squareImg.
 */
package com.lm.journal.an.adapter;

import android.annotation.SuppressLint;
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
import com.lm.journal.an.db.table.DiaryLaceTable;

import app.listener.IndexCallback;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class ResManagerLaceAdapter extends RecyclerView.Adapter<ResManagerLaceAdapter.ViewHolder> {

    public List<DiaryLaceTable> mListData;
    /**
     * Top margin for the first grid row only, converted from dp when the adapter is created.
     */
    public int mTopMargin = DensityUtils.dp2px(15.0F);
    public IndexCallback mOnItemClickListener;

    public ResManagerLaceAdapter(List<DiaryLaceTable> listData) {
        mListData = listData;

    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    public void setOnItemClickListener(IndexCallback listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        int secondMarginTop = 0;
        // Positions 0–3 make up the first row of the four-column grid and get the top margin. All
        // other positions get zero, set explicitly because recycled holders keep their old params.
        if (position < 4) {
            marginLayoutParams.topMargin = mTopMargin;
        } else {
            marginLayoutParams.topMargin = secondMarginTop;
        }
        DiaryLaceTable diaryLaceTable = mListData.get(position);
        ImageLoader.loadImageSimple(holder.ivImg.getContext(), diaryLaceTable.squareImg, holder.ivImg);
        setSelectUI(holder.ivSelect, diaryLaceTable);
        //选中item
        holder.rlItem.setOnClickListener((v) -> {
            // 选中
            diaryLaceTable.isSelect = !diaryLaceTable.isSelect;
            // Only this cell's marker is redrawn; no notify call is made, so the flag and the view
            // are kept in step here.
            setSelectUI(holder.ivSelect, diaryLaceTable);
            // The callback runs after the flip, so it sees the new selection state for this
            // position.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_res_manager_lace, null);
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

            // 调整布局大小,每行4个
            int squareWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60.0F)) / 4;
            // Example: on a 1080 px screen at density 3, 60 dp is 180 px, giving (1080 - 180) / 4
            // = 225 px. The height equals the width, so each cell is a 225 px square.
            rlItem.getLayoutParams().width = squareWidth;
            rlItem.getLayoutParams().height = squareWidth;
        }
    }

    /**
     * 设置selectUI
     */
    private void setSelectUI(ImageView ivSelect, DiaryLaceTable diaryLaceTable) {
        // Shows the select icon when the flag is set and the unselected shape otherwise. Both
        // branches set the image because holders are recycled.
        if (diaryLaceTable.isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_diary_book_select);
        } else {
            ivSelect.setImageResource(R.drawable.shape_unselect_bg);
        }
    }
}
