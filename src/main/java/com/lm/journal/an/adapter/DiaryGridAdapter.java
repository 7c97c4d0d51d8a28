/*
 * Shows the diaries of one book as a two-column grid of cards with a name, date line, thumbnail
 * and sync-state icon. setListData must supply the activity, the book and the list before binding,
 * because binding reads all three. For each diary, binding builds the image location and sets the
 * state icon from the diary's and the book's cloud ids. A tap on a card reports its position
 * through the IndexCallback.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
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
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;

import app.listener.IndexCallback;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class DiaryGridAdapter extends RecyclerView.Adapter<DiaryGridAdapter.ViewHolder> {

    /**
     * Null until setListData is called. getItemCount then returns 0.
     */
    public List<DiaryTable> mListData;
    /**
     * Must not be null once items exist, because onBindViewHolder reads cloudBookId from it for
     * every row.
     */
    public DiaryBookTable mBookTable;
    public int mItemLeftMargin = DensityUtils.dp2px(15);
    public IndexCallback mOnItemClickListener;
    /**
     * The context for ImageLoader and Glide. It is set together with the list, so it is present
     * whenever rows are bound.
     */
    public Activity activity;

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }


    public void setListData(Activity _activity,DiaryBookTable diaryBookTable, List<DiaryTable> listData) {
        mListData = listData;
        mBookTable = diaryBookTable;
        activity = _activity;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        DiaryTable diaryTable = mListData.get(position);
        String gridDate;
        // A non-zero size adds the formatted file size as a third part of the date line. A size of
        // 0 shows only the date and time.
        if (diaryTable.size != 0){
            gridDate = DateUtils.formatDate(diaryTable.createTime) + "  " + DateUtils.formatTime(diaryTable.createTime)+"  "+ FileUtils.FileSizeFormatter.formatSize(diaryTable.size);
        }else {
            gridDate = DateUtils.formatDate(diaryTable.createTime) + "  " + DateUtils.formatTime(diaryTable.createTime);
        }

        holder.tvDate.setText(gridDate);
        holder.tvName.setText(diaryTable.diaryName);
        String diary;
        if (diaryTable.isCloudDiary) {
            diary = diaryTable.diaryImg;
            // A cloud diary with no cloudDiaryId shows the state icon, and one that has an id
            // hides it.
            if (TextUtils.isEmpty(diaryTable.cloudDiaryId)) {
                holder.state.setVisibility(View.VISIBLE);
            } else {
                holder.state.setVisibility(View.GONE);
            }
        } else {
            diary = FileUtils.getDiaryDir()+"/"+diaryTable.diaryId+"/"+diaryTable.diaryImg;
            holder.state.setVisibility(View.GONE);
        }
        if (diaryTable.diaryType == 2) {
            if (!diaryTable.isCloudDiary) {
                diary = FileUtils.getDiaryDir() + "/" + diaryTable.singleId + "/" + diaryTable.diaryImg;
            }
        } else {
            if (!diaryTable.isCloudDiary){
                diary = FileUtils.getDiaryDir()+"/"+diaryTable.diaryId+"/"+diaryTable.diaryImg;
            }
        }
        if (!TextUtils.isEmpty(mBookTable.cloudBookId) && !diaryTable.isCloudDiary) {
            holder.state.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(diaryTable.diaryImg)){
            // Only a diaryImg starting with "http" loads as a URL. Everything else loads from the
            // built path, and an empty diaryImg clears the image.
            if (diaryTable.diaryImg.startsWith("http")){
                ImageLoader.loadImageWithCache(activity,diaryTable.diaryImg,holder.ivImg);
            }else {
                ImageLoader.loadImageWithCache(activity,diary,holder.ivImg);
            }
        } else {
            // Clearing also cancels a load still pending for the previous row.
            Glide.with(activity).clear(holder.ivImg);
        }

        // The position is captured at bind time and reported as the index of the tapped card.
        holder.llItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent. The holder constructor then sizes the card and its
        // image area directly.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_grid, null);
        return new ViewHolder(inflate);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_img_parent)
        public LinearLayout llImgParent;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.state)
        public ImageView state;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            //每行按照两个item计算宽度
            int itemW = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45)) / 2;
            llItem.getLayoutParams().width = itemW;
             // The image height is the card width times DiaryHelper.getAspectRatio(), minus 54 dp.
             // For example, a 472 px card with a ratio of 1.5 at density 3 gets 708 - 162 = 546
             // px.
             llImgParent.getLayoutParams().height = (int) (itemW * DiaryHelper.getAspectRatio())-DensityUtils.dp2px(54);
        }
    }


}
