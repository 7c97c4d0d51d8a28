/*
 * Shows one full image per diary in a list, loading each image through Glide into a CustomTarget
 * kept on the holder. Binding first cancels the holder's previous target and blanks the view, then
 * starts a new load. An http diaryImg is loaded as a GlideUrl. Any other diaryImg is loaded from
 * the path built from the diary folder, or used as it is for cloud diaries.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryTable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.FileUtils;
import app.util.ImageLoader;

import java.util.List;

public class DiaryDetailAdapter extends RecyclerView.Adapter<DiaryDetailAdapter.ViewHolder> {

    /**
     * The list is held by reference. getItemCount reads its current size, so callers must notify
     * the adapter after they change it.
     */
    public List<DiaryTable> diaryTables;
    public Context context;

    public DiaryDetailAdapter(List<DiaryTable> _diaryTables, Context _context) {
        diaryTables = _diaryTables;
        context = _context;
    }

    @Override
    public int getItemCount() {
        return diaryTables.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        DiaryTable diaryTable = diaryTables.get(position);
        String diary = diaryTable.diaryImg;
        // For a local diary, type 2 keeps its image under the singleId folder and every other type
        // under the diaryId folder. For example, singleId "a1" with diaryImg "p.png" gives
        // "<diaryDir>/a1/p.png". A cloud diary keeps the raw diaryImg.
        if (diaryTable.diaryType == 2) {
            String _url;
            if (!diaryTable.isCloudDiary) {
                _url = FileUtils.getDiaryDir() + "/" + diaryTable.singleId + "/" + diaryTable.diaryImg;
                diary = _url;
            }

        } else {

            String _url;
            if (!diaryTable.isCloudDiary) {
                _url = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId + "/" + diaryTable.diaryImg;
                diary = _url;
            }
        }
        // A recycled holder may still have a load running for its previous row. Clearing it stops
        // that bitmap from landing on this row.
        if (holder.target != null) {
            Glide.with(context).clear(holder.target);
            holder.target = null;
        }
        // The view is blanked at once, so an empty diaryImg, or the wait before the new load
        // finishes, never shows the old image.
        holder.iv_img.setImageDrawable(null);
        if (!TextUtils.isEmpty(diaryTable.diaryImg)) {
            if (diaryTable.diaryImg.startsWith("http")) {
                // Remote images go through ImageLoader.getGlideUrl, not a plain string, so its
                // request settings apply to this load.
                GlideUrl imgUrl = ImageLoader.getGlideUrl(diaryTable.diaryImg);
                holder.target = Glide.with(context)
                        .asBitmap()
                        .load(imgUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                holder.iv_img.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                holder.iv_img.setImageDrawable(null);
                            }
                        });
            } else {

                // The string here is the built local path, or the raw diaryImg for a cloud diary
                // whose value does not start with "http".
                holder.target = Glide.with(context).asBitmap()
                        .load(diary)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                holder.iv_img.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                holder.iv_img.setImageDrawable(null);
                            }
                        });

            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the layout's own row params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_detail, parent, false);
        return new ViewHolder(inflate);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_img;

        /**
         * The running load for this holder. It is kept so the next bind can cancel it.
         */
        private CustomTarget<Bitmap> target;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_img);
        }
    }
}
