/*
 * Shows saved drafts as a two-column grid of cards, each with a thumbnail, its creation date and
 * time, and a delete button. setListData replaces the list and rebinds every row. Taps on the card
 * and on the delete button reach the AdapterListener with the row position. Images load through
 * ImageLoader; with no image the view is cleared through Glide.
 */
package com.lm.journal.an.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryTable;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class DiaryDraftAdapter extends RecyclerView.Adapter<DiaryDraftAdapter.ViewHolder> {



    /**
     * The callbacks a screen implements to react to a card tap or a delete tap. Both receive the
     * position that was bound.
     */
    public interface AdapterListener{
        /**
         * 点击了item
         * @param index 位置
         */
        void onItemClick(int index);

        /**
         * 删除item
         * @param index 位置
         */
        void onDeleteClick(int index);
    }

    public AdapterListener mAdapterListener;

    public void setAdapterListener(AdapterListener adapterListener) {
        mAdapterListener = adapterListener;
    }

    /**
     * Null until setListData is called. getItemCount then returns 0, so onBindViewHolder never
     * reads a null list.
     */
    public List<DiaryTable> mListData;

    @Override
    public int getItemCount() {
        return mListData == null?0:mListData.size();
    }


    public void setListData(List<DiaryTable> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        DiaryTable diaryTable = mListData.get(position);
        // Date and time of createTime, joined by two spaces.
        String str = DateUtils.formatDate(diaryTable.createTime)+"  "+DateUtils.formatTime(diaryTable.createTime);
        holder.tvDate.setText(str);
        // Drafts always use the singleId folder, whatever their diaryType.
        String diary = FileUtils.getDiaryDir()+"/"+diaryTable.singleId+"/"+diaryTable.diaryImg;

        if (!TextUtils.isEmpty(diaryTable.diaryImg)){
                // The test is contains, not startsWith, so any diaryImg with "http" anywhere in it
                // is loaded as given, not joined to the folder path.
                if (diaryTable.diaryImg.contains("http")){

                ImageLoader.loadImageWithCache(holder.ivImg.getContext(),diaryTable.diaryImg,holder.ivImg);
            }else {
                    ImageLoader.loadImageWithCache(holder.ivImg.getContext(),diary,holder.ivImg);
            }
        }else {
            // Clearing also cancels a load still pending for the previous row.
            Glide.with(holder.ivImg.getContext()).clear(holder.ivImg);
        }


        holder.llItem.setOnClickListener(v -> {
            if (mAdapterListener != null){
                // Positions are fixed at bind time. They stay correct only while list changes go
                // through setListData, which rebinds every row.
                mAdapterListener.onItemClick(position);
            }
        });

        holder.llDelete.setOnClickListener(v -> {
            if (mAdapterListener != null){
                mAdapterListener.onDeleteClick(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent. The holder constructor then sets the sizes it needs
        // on the child views.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_draft, null);
        return new ViewHolder(inflate);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.ll_img_parent)
        public LinearLayout llImgParent;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.ll_delete)
        public LinearLayout llDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            //每行按照两个item计算宽度
            int itemW = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45)) / 2;
            llItem.getLayoutParams().width = itemW;
            // The image area is 1.29 times the card width. For example, a 1080 px screen at
            // density 3 gives (1080 - 135) / 2 = 472 px wide, and the height is (int) 608.88 = 608
            // px.
            llImgParent.getLayoutParams().height = (int) (itemW * 1.29f);
        }
    }
}
