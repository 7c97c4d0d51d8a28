/*
 * Lists diaries in swipeable rows. Each row shows a countdown until removal, the creation time,
 * the title, the size and the cover image, plus a state icon for local diaries. Rows are grouped
 * by month: a year-month header shows on a row only when it differs from the previous row's, so
 * the list must be ordered by createTime for each month to get a single header. Taps on the row
 * and on the edit-info view go by position to the callbacks set through the setters, and each tap
 * closes the row's swipe menu.
 */
package com.lm.journal.an.adapter;

import android.annotation.SuppressLint;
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

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.weiget.SwipeMenuLayout;

import app.listener.IndexCallback;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.util.List;

public class RecyclerDiaryAdapter extends RecyclerView.Adapter<RecyclerDiaryAdapter.ViewHolder> {

    public List<DiaryTable> mListData;
    public IndexCallback mOnItemClickListener;
    public OnEditInfoClickListener mOnEditInfoClickListener;
    /**
     * Thirty days in milliseconds. The 86,400,000 ms day fits in an int, but it is cast to long
     * before multiplying by 30, because the 2,592,000,000 result would overflow int.
     */
    public long mRecyclerTime = (long) (24 * 60 * 60 * 1000) * 30;

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    /**
     * Replaces the list reference and rebinds all rows. Null is accepted and shows an empty list.
     */
    public void setListData(List<DiaryTable> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    public void setOnEditInfoClickListener(OnEditInfoClickListener onEditInfoClickListener) {
        this.mOnEditInfoClickListener = onEditInfoClickListener;
    }

    public void setOnItemClickListener(IndexCallback listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiaryTable diaryTable = mListData.get(position);
        // Example: a diary deleted 10 days ago passes 30 - 10 = 20 days' worth of milliseconds to
        // formatCountdown.
        long remainTime = mRecyclerTime - (System.currentTimeMillis() - diaryTable.deleteTime);
        holder.tvDay.setText(DateUtils.formatCountdown(remainTime));
        holder.tvHour.setText(DateUtils.formatTime(diaryTable.createTime));
        holder.tvTitle.setText(diaryTable.diaryName);
        String imgPath = diaryTable.diaryImg;
        // Cloud diaries use diaryImg as given and hide the state icon. Local ones resolve the
        // image inside the diary's own folder and show the icon.
        if (diaryTable.isCloudDiary) {
            holder.state.setVisibility(View.GONE);
        } else {
            imgPath = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
            holder.state.setVisibility(View.VISIBLE);
        }
        // A size of 0 clears the size text.
        if (diaryTable.size != 0) {
            holder.diary_size.setText(FileUtils.FileSizeFormatter.formatSize(diaryTable.size));
        } else {
            holder.diary_size.setText("");
        }
        ImageLoader.loadImageWithCache(holder.ivImg.getContext(), imgPath, holder.ivImg);

        // Example: for rows created in March, March and April, the header shows on rows 0 and 2
        // only. Row 0 always shows it.
        String yearMonth = DateUtils.formatYearMonth(diaryTable.createTime);
        holder.tvYearMonth.setText(yearMonth);
        // Both visibility states are set explicitly because a recycled holder keeps the previous
        // row's header visibility.
        if (position == 0) {
            holder.tvYearMonth.setVisibility(View.VISIBLE);
        } else {
            DiaryTable diaryTable1 = mListData.get(position - 1);
            if (TextUtils.equals(yearMonth, DateUtils.formatYearMonth(diaryTable1.createTime))) {
                holder.tvYearMonth.setVisibility(View.GONE);
            } else {
                holder.tvYearMonth.setVisibility(View.VISIBLE);
            }
        }
        // The reported position is the one captured when this row was last bound.
        holder.llItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
            // Closes an open swipe menu after the tap so the row returns to its resting state.
            if (holder.swipeMenuLayout.isMenuOpen()) {
                holder.swipeMenuLayout.closeMenu();
            }
        });
        holder.tvEditInfo.setOnClickListener(v -> {
            if (mOnEditInfoClickListener != null) {
                mOnEditInfoClickListener.onEditInfoClick(position);
            }
            // The menu is closed after the edit action even when no listener is set.
            holder.swipeMenuLayout.quickCloseMenu();
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_diary, null);
        return new ViewHolder(inflate);
    }

    /**
     * A non-static inner class; ButterKnife.bind fills its annotated fields through the generated
     * binding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.swipeMenuLayout)
        public SwipeMenuLayout swipeMenuLayout;
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.tv_day)
        public TextView tvDay;
        @BindView(R.id.tv_hour)
        public TextView tvHour;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_year_month)
        public TextView tvYearMonth;
        @BindView(R.id.tv_edit_info)
        public TextView tvEditInfo;
        @BindView(R.id.state)
        public ImageView state;
        @BindView(R.id.diary_size)
        public TextView diary_size;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position captured at bind time for the tapped row.
     */
    public interface OnEditInfoClickListener {
        void onEditInfoClick(int index);
    }
}
