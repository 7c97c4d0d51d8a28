/*
 * Shows a list of DiaryTable entries in a RecyclerView, one row per diary with its time, name,
 * description, size and a cloud-or-local icon. setListData replaces the whole list and redraws
 * every row. Row clicks report the bound position through the IndexCallback given to
 * setOnItemClickListener. Until setListData is called the list is null and the adapter shows no
 * rows.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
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

import app.listener.IndexCallback;
import app.util.FileUtils;
import app.util.DateUtils;

import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

    public List<DiaryTable> mListData;
    public Context mContext;
    public IndexCallback mOnItemClickListener;

    public CalendarAdapter(Context context) {
        this.mContext = context;
    }


    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<DiaryTable> listData) {
        this.mListData = listData;
        // The list is kept by reference, so later changes the caller makes to it only appear after
        // another refresh.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        DiaryTable item = mListData.get(position);
        holder.tvHour.setText(DateUtils.formatTime(item.createTime));
        holder.tvName.setText(item.diaryName);
        holder.tvDesc.setText(item.diaryDesc);
        // A size of zero shows blank text instead of a formatted value; the else branch also
        // clears text left over from a recycled row.
        if (item.size != 0) {
            holder.tvSize.setText(FileUtils.FileSizeFormatter.formatSize(item.size));
        } else {
            holder.tvSize.setText("");
        }
        // Both branches set an image, so a recycled holder never keeps the previous diary's icon.
        if (item.isCloudDiary) {
            holder.iv_save_type.setImageResource(R.mipmap.attr_uploaded_orange);
        } else {
            holder.iv_save_type.setImageResource(R.mipmap.attr_local_orange);
        }
        // The lambda captures the position from this bind, and the listener is checked at click
        // time, so the listener may be set after rows are bound.
        holder.llItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        });

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_calen, parent, false);
        return new ViewHolder(rootView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_hour)
        public TextView tvHour;
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_desc)
        public TextView tvDesc;
        @BindView(R.id.tv_size)
        public TextView tvSize;
        @BindView(R.id.iv_save_type)
        public ImageView iv_save_type;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
