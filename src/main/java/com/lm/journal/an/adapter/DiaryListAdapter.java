/*
 * Shows a diary book's entries in a RecyclerView, one swipeable row per DiaryTable, and reports
 * row taps by position. setListData supplies the activity, the owning book and the list, then
 * triggers a full rebind. onBindViewHolder fills each row from that shared state. It derives the
 * local image path, the sync-state icon and the month header by looking at the previous row. Tap
 * and edit-info listeners are optional and are set separately.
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
import com.lm.journal.an.weiget.SwipeMenuLayout;

import app.listener.IndexCallback;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.util.List;

public class DiaryListAdapter extends RecyclerView.Adapter<DiaryListAdapter.ViewHolder> {


    /**
     * Held by reference, not copied; getItemCount reads it directly, so changes made through it
     * show only after a notify call.
     */
    public List<DiaryTable> mListData;
    /**
     * Must be non-null before any row binds, because onBindViewHolder reads its cloudBookId.
     */
    public DiaryBookTable mBookTable;
    public IndexCallback mOnItemClickListener;
    public OnEditInfoClickListener mOnEditInfoClickListener;
    public Activity activity;

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than failing.
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(Activity activity, DiaryBookTable bookInfo, List<DiaryTable> list) {
        this.mListData = list;
        mBookTable = bookInfo;
        this.activity = activity;
        // Rebinds every row, which also recomputes each month header.
        notifyDataSetChanged();
    }

    public void setOnEditInfoClickListener(OnEditInfoClickListener listener) {
        mOnEditInfoClickListener = listener;
    }

    public void setOnItemClickListener(IndexCallback listener) {
        mOnItemClickListener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params declared on the item's root element
        // are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiaryTable bean = mListData.get(position);

        holder.tvDay.setText(DateUtils.formatDay(bean.createTime) + "");
        holder.tvWeek.setText(DateUtils.formatWeek(bean.createTime));
        holder.tvHour.setText(DateUtils.formatTime(bean.createTime));
        holder.tvTitle.setText(bean.diaryName);
        String imgUrl = bean.diaryImg;
        // For cloud diaries diaryImg is used as given, and the state icon shows only while
        // cloudDiaryId is empty.
        if (bean.isCloudDiary) {
            if (TextUtils.isEmpty(bean.cloudDiaryId)) {
                holder.state.setVisibility(View.VISIBLE);
            } else {
                holder.state.setVisibility(View.GONE);
            }
        } else {
            imgUrl = FileUtils.getDiaryDir() + "/" + bean.diaryId + "/" + bean.diaryImg;
            holder.state.setVisibility(View.GONE);
        }

        // Runs after the branch above and overrides it: a local diary inside a book that has a
        // cloudBookId always shows the state icon.
        if (!TextUtils.isEmpty(mBookTable.cloudBookId) && !bean.isCloudDiary) {
            holder.state.setVisibility(View.VISIBLE);

        }
        // own_visible appears only when isVisible is exactly 0.
        holder.own_visible.setVisibility(bean.isVisible == 0 ? View.VISIBLE : View.GONE);

        long size = bean.size;
        // Reset to empty text for size 0, so a reused holder does not keep the size shown for an
        // earlier row.
        if (size != 0) {
            holder.diary_size.setText(FileUtils.FileSizeFormatter.formatSize(size));
        } else {
            holder.diary_size.setText("");
        }

        // Local image folders are keyed by singleId when diaryType is 2, and by diaryId otherwise.
        // For example, singleId "s1" with diaryImg "a.png" gives getDiaryDir() + "/s1/a.png".
        if (bean.diaryType == 2) {
            if (!bean.isCloudDiary) {
                imgUrl = FileUtils.getDiaryDir() + "/" + bean.singleId + "/" + bean.diaryImg;
            }
        } else {
            if (!bean.isCloudDiary) {
                imgUrl = FileUtils.getDiaryDir() + "/" + bean.diaryId + "/" + bean.diaryImg;
            }
        }

        if (!TextUtils.isEmpty(bean.diaryImg)) {
            // A diaryImg that starts with "http" is loaded as is, whatever path was built above.
            if (bean.diaryImg.startsWith("http")) {
                ImageLoader.loadImageWithCache(activity, bean.diaryImg, holder.ivImg);
            } else {
                ImageLoader.loadImageWithCache(activity, imgUrl, holder.ivImg);
            }
        } else {
            // Clearing also cancels a load still pending for the previous row.
            Glide.with(activity).clear(holder.ivImg);
        }


        final String yearMonth = DateUtils.formatYearMonth(bean.createTime);
        holder.tvYearMonth.setText(yearMonth);
        // The year-month header shows on the first row and wherever the month differs from the
        // previous row. For rows from March, March and April, it shows on rows 0 and 2. Months
        // that are not adjacent in the list each get their own header.
        if (position == 0) {
            holder.tvYearMonth.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.equals(yearMonth, DateUtils.formatYearMonth(mListData.get(position - 1).createTime))) {
                holder.tvYearMonth.setVisibility(View.GONE);
            } else {
                holder.tvYearMonth.setVisibility(View.VISIBLE);
            }
        }

        // The position captured here is the one passed to this bind. After a tap is reported, an
        // open swipe menu is closed.
        holder.llItem.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }

            if (holder.swipeMenuLayout.isMenuOpen()) {
                holder.swipeMenuLayout.closeMenu();
            }
        });

        // Reports the edit request, then closes the menu with quickCloseMenu even when no listener
        // is set.
        holder.tvEditInfo.setOnClickListener(view -> {
            if (mOnEditInfoClickListener != null) {
                mOnEditInfoClickListener.onEditInfoClick(position);
            }
            holder.swipeMenuLayout.quickCloseMenu();
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.swipeMenuLayout)
        public SwipeMenuLayout swipeMenuLayout;
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.tv_day)
        public TextView tvDay;
        @BindView(R.id.tv_week)
        public TextView tvWeek;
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

        @BindView(R.id.own_visible)
        public TextView own_visible;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView once per holder; they stay set for every
            // later bind of this holder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position of the row whose edit-info button was tapped.
     */
    public interface OnEditInfoClickListener {
        void onEditInfoClick(int position);
    }


}
