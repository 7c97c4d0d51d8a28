/*
 * Lists diary books waiting to upload, one card each, showing cover, cover label, name and an
 * upload progress bar. The cover goes into one of two image views depending on coverType. The bar
 * width compares how many diaries for the adapter's bookId remain in the local table with the
 * uploader's total. Every card queries the same bookId, so all cards show the same remaining count
 * and bar width.
 */
package com.lm.journal.an.adapter;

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
import com.lm.journal.an.db.table.DiaryBookTable;

import app.database.dao.DiaryTableDao;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DiaryUploader;
import app.util.ImageLoader;
import app.util.Logger;

import java.util.List;

public class DiaryUploadAdapter extends RecyclerView.Adapter<DiaryUploadAdapter.ViewHolder> {

    public List<DiaryBookTable> data;
    public Activity activity;
    public String bookId;

    public DiaryUploadAdapter(Activity activity, String bookId, List<DiaryBookTable> data) {
        this.data = data;
        this.activity = activity;
        this.bookId = bookId;

    }

    /**
     * coverType 1 loads into custom_bg. For other types, a URI containing "http" loads into
     * ivCover as a remote image, and anything else is decoded through BitmapUtils.decodeBitmap.
     */
    private void showCoverBg(DiaryBookTable coverBg, ViewHolder holder) {
        if (coverBg.coverType == 1) {
            ImageLoader.loadImageWithAppContext(coverBg.bookCoverUri, holder.custom_bg);
        } else {
            if (coverBg.bookCoverUri.contains("http")) {
                ImageLoader.loadImageWithAppContext(coverBg.bookCoverUri, holder.ivCover);
            } else {
                holder.ivCover.setImageBitmap(BitmapUtils.decodeBitmap(coverBg.bookCoverUri));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiaryBookTable item = data.get(position);
        // A null or empty name sets "", so a recycled card does not keep the previous book's name.
        if (!TextUtils.isEmpty(item.bookName)) {
            holder.mBookNameTV.setText(item.bookName);
        } else {
            holder.mBookNameTV.setText("");
        }
        showCoverBg(item, holder);

        // The label loads remotely only when coverLabelUrl is non-empty and contains "http".
        // Otherwise BitmapUtils picks a resource from the cover URI.
        if (!TextUtils.isEmpty(item.coverLabelUrl) && item.coverLabelUrl.contains("http")) {
            ImageLoader.loadImageWithAppContext(item.coverLabelUrl, holder.cover_bg);
        } else {
            holder.cover_bg.setImageResource(BitmapUtils.getCoverLabelResId(item.bookCoverUri));
        }

        // The visibility here mirrors the view that showCoverBg filled. coverType 1 shows iv_bg
        // and custom_bg, and any other type shows ivCover alone.
        if (item.coverType == 1) {
            holder.iv_bg.setVisibility(View.VISIBLE);
            holder.custom_bg.setVisibility(View.VISIBLE);
            holder.ivCover.setVisibility(View.GONE);

        } else {
            holder.iv_bg.setVisibility(View.GONE);
            holder.custom_bg.setVisibility(View.GONE);
            holder.ivCover.setVisibility(View.VISIBLE);
        }
        // The table is queried again on every bind. A null result leaves the description and bar
        // untouched.
        List list = DiaryTableDao.queryByBookId(bookId);
        if (list != null) {
            holder.desc.setText(String.format(activity.getString(R.string.upload_need_count), list.size()));
            int total = DiaryUploader.getInstance().getTotal();
            // lp is taken before the post and changed inside it, then reapplied to progress.
            ViewGroup.LayoutParams lp = holder.progress.getLayoutParams();
            Logger.logError("" + list.size());
            Logger.logError("" + total);
            // post defers the work until total_progress is laid out, so getWidth returns its
            // measured width instead of 0 on a first bind.
            holder.total_progress.post(() -> {
                Logger.logError("" + holder.total_progress.getWidth());
                // share of the total that no longer needs uploading
                float i = 1 - list.size() * 1.0f / total;

                Logger.logError("" + i);
                // For example, 3 remaining of a total of 12 gives 1 - 0.25 = 0.75, so a 400 px
                // track gets a 300 px bar.
                int width = (int) (holder.total_progress.getWidth() * i);
                lp.width = width;
                holder.progress.setLayoutParams(lp);
            });
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_upload, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCover;
        public TextView mBookNameTV;
        public ImageView iv_bg;
        public ImageView custom_bg;
        public TextView desc;
        public ImageView total_progress, progress;
        public ImageView cover_bg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            mBookNameTV = itemView.findViewById(R.id.tv_book_name);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            custom_bg = itemView.findViewById(R.id.custom_bg);
            desc = itemView.findViewById(R.id.desc);
            total_progress = itemView.findViewById(R.id.total_progress);
            progress = itemView.findViewById(R.id.progress);
            cover_bg = itemView.findViewById(R.id.cover_bg);
        }
    }
}
