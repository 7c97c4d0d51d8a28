/*
 * Shows deleted diaries in a recycle list. Each row has a remaining-days count, a cover image, the
 * creation time, the title and a cloud or local state icon. The adapter keeps the caller's
 * DiaryTable list and writes each entry's isSelect flag directly. setEdit switches modes: in edit
 * mode a tap toggles selection and rebinds every row, and in normal mode a tap opens
 * RecyclerDetailActivity with the position, the diary and the book list. getSelectList and reset
 * read and clear those same flags, so selections must be collected before reset is called.
 */
package com.lm.journal.an.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.RecyclerDetailActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;

import app.util.DateUtils;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    /**
     * Shared by reference with the caller, and isSelect is written into its elements. getItemCount
     * accepts null, but getSelectList, reset and onBindViewHolder iterate it directly, so they
     * need a non-null list.
     */
    public ArrayList<DiaryTable> data;
    public Activity activity;
    public boolean isEdit;
    public ArrayList<DiaryBookTable> diaryBookTables;
    /**
     * Base retention window in milliseconds for local diaries. onBindViewHolder doubles it for VIP
     * users before computing the countdown.
     */
    public long mRecyclerTime = 2505600000L;

    public RecyclerAdapter(ArrayList<DiaryTable> data, Activity activity, ArrayList<DiaryBookTable> diaryBookTables) {
        this.data = data;
        this.activity = activity;
        this.diaryBookTables = diaryBookTables;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Builds a new list of the flagged entries, in list order. It is empty when nothing is
     * selected.
     */
    public List<DiaryTable> getSelectList() {
        List<DiaryTable> list = new ArrayList<>();
        for (DiaryTable datum : data) {
            if (datum.isSelect) {
                list.add(datum);
            }
        }
        return list;
    }

    /**
     * Clears every flag and rebinds all rows, so checkmarks shown in edit mode disappear.
     */
    public void reset() {
        for (DiaryTable datum : data) {
            datum.isSelect = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Every row is rebound because this flag decides whether each row shows its checkbox and
     * overlay.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiaryTable diaryTable = data.get(position);
        // Cloud diaries show the stored remainNum and load diaryImg as given, with no local
        // countdown.
        if (diaryTable.isCloudDiary) {
            holder.tv_day.setText(String.format(activity.getString(R.string.num_day), diaryTable.remainNum));
            ImageLoader.loadImageWithAppContext(diaryTable.diaryImg, holder.iv_img);
        } else {
            // Example: with window W and a deletion D ms ago, remainTime is W - D, or 2W - D for
            // VIP. Once D passes the window the value is clamped to 0, so the day count never goes
            // negative.
            long deleteRecyclerTime = UserManager.isVip() ? mRecyclerTime * 2 : mRecyclerTime;
            long remainTime = deleteRecyclerTime - (System.currentTimeMillis() - diaryTable.deleteTime);
            if (remainTime < 0) {
                remainTime = 0;
            }
            holder.tv_day.setText(String.format(activity.getString(R.string.num_day), DateUtils.getRemainDays(remainTime)));
            // A local diary whose image string starts with http loads it directly. Otherwise
            // diaryImg is treated as a file name inside that diary's folder under the diary
            // directory.
            if (!TextUtils.isEmpty(diaryTable.diaryImg) && diaryTable.diaryImg.startsWith("http")) {
                ImageLoader.loadImageWithAppContext(diaryTable.diaryImg, holder.iv_img);
            } else {
                ImageLoader.loadImageWithAppContext(FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg, holder.iv_img);
            }
        }
        holder.tv_create_time.setText(DateUtils.formatCreateTime(diaryTable.createTime));
        holder.tv_title.setText(diaryTable.diaryName);
        // Both branches set select_bg and iv_check explicitly because a recycled holder keeps the
        // visibility of the row it showed before.
        if (isEdit) {
            if (diaryTable.isSelect) {
                holder.select_bg.setVisibility(View.VISIBLE);
                holder.iv_check.setImageResource(R.mipmap.attr_check);
            } else {
                holder.select_bg.setVisibility(View.GONE);
                holder.iv_check.setImageResource(R.mipmap.attr_uncheck);
            }
            holder.iv_check.setVisibility(View.VISIBLE);
        } else {
            holder.select_bg.setVisibility(View.GONE);
            holder.iv_check.setVisibility(View.GONE);
        }

        if (diaryTable.isCloudDiary) {
            holder.state.setImageResource(R.mipmap.attr_uploaded_orange);
        } else {
            holder.state.setImageResource(R.mipmap.attr_local_orange);
        }

        // diaryTable is captured at bind time. The detail launch instead rereads the item at the
        // holder's current adapter position.
        holder.itemView.setOnClickListener(v -> {
            if (isEdit) {
                // The selection lives on the data, not the view, so the whole list is rebound to
                // redraw the checkmark.
                diaryTable.isSelect = !diaryTable.isSelect;
                notifyDataSetChanged();
            } else {
                RecyclerDetailActivity.start(activity, holder.getAbsoluteAdapterPosition(),
                        data.get(holder.getAbsoluteAdapterPosition()), diaryBookTables);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not build layout params from the item root
        // against the RecyclerView.
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list, null, false);
        return new ViewHolder(inflate);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_create_time;
        public TextView tv_countdown;
        public TextView tv_day;
        public ImageView state;
        public ImageView iv_check;
        public ImageView select_bg;
        public ImageView iv_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_countdown = itemView.findViewById(R.id.tv_countdown);
            tv_create_time = itemView.findViewById(R.id.tv_create_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            state = itemView.findViewById(R.id.state);
            iv_img = itemView.findViewById(R.id.iv_img);
            select_bg = itemView.findViewById(R.id.select_bg);
            iv_check = itemView.findViewById(R.id.iv_check);
        }
    }
}
