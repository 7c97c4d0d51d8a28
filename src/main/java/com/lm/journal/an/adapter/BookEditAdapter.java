/*
 * Lists diary covers to choose from, using three kinds of row. Position 0 is always a header cell,
 * cover entries with coverType 1 use the custom layout, and all other entries use the standard
 * cover layout. The book name set through setBookName is drawn on every cover row, and changing it
 * redraws the whole list. Only the header reports taps, through the index callback.
 */
package com.lm.journal.an.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.DiaryCoverEntity;

import app.listener.IndexCallback;
import app.util.ImageLoader;

import java.util.List;

/**
 * @desc ：日记本编辑适配器
 */
public class BookEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view type codes. getItemViewType and onCreateViewHolder must agree on them.
     */
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM = 2;
    public static final int CUSTOM = 3;

    public List<DiaryCoverEntity.ListDTO> data;
    public IndexCallback mOnItemClickListener;
    public String bookName;

    public BookEditAdapter(List<DiaryCoverEntity.ListDTO> data) {
        this.data = data;
    }


    @Override
    public int getItemCount() {
        // A null list means no rows. Position 0 is taken by the header, so entry 0 of the list is
        // counted but never drawn as a cover.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This check comes before any list read, so entry 0 is never inspected.
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        }
        DiaryCoverEntity.ListDTO listDTO = data.get(position);
        if (listDTO.coverType == 1) {//自定义封面
            return CUSTOM;
        }
        return ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position to choose the cast. It matches the holder that
        // onCreateViewHolder built for this type.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.mFoot.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, and for the header it is 0.
                    mOnItemClickListener.onIndexChanged(holder.getAbsoluteAdapterPosition());
                }
            });
        } else if (viewType == ITEM) {
            DiaryCoverEntity.ListDTO listDTO = data.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // An empty or null name clears the text, so a recycled row never shows a name from an
            // earlier bind.
            if (!TextUtils.isEmpty(bookName)) {
                myViewHolder.mBookNameTV.setText(bookName);
            } else {
                myViewHolder.mBookNameTV.setText("");
            }
            // When there is no label URL, the bundled label image is used instead.
            if (TextUtils.isEmpty(listDTO.coverLabelUrl)) {
                ImageLoader.loadImageWithAppContext(R.mipmap.ic_diary_book_name_bg1, myViewHolder.cover_name);
            } else {
                ImageLoader.loadImageWithAppContext(listDTO.coverLabelUrl, myViewHolder.cover_name);
            }
            ImageLoader.loadImageWithAppContext(listDTO.coverUrl, myViewHolder.mCoverIV);
        } else if (viewType == CUSTOM) {
            // Custom covers show only the cover image and the book name; they have no label image.
            DiaryCoverEntity.ListDTO listDTO = data.get(position);
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;
            ImageLoader.loadImageWithAppContext(listDTO.coverUrl, customViewHolder.custom_bg);
            if (!TextUtils.isEmpty(bookName)) {
                customViewHolder.tv_book_name.setText(bookName);
            } else {
                customViewHolder.tv_book_name.setText("");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_book_edit, parent, false));
        } else if (viewType == CUSTOM) {
            return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover_custom, parent, false));
        }
        // Any remaining type, which is ITEM, gets the standard cover layout.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_diary_book, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setBookName(String bookName) {
        this.bookName = bookName;
        // The whole list is redrawn because the name appears on every cover row.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IndexCallback listener) {
        mOnItemClickListener = listener;
    }

    public boolean isCustom(int index) {
        return index == 0;
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public View mFoot;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            mFoot = itemView.findViewById(R.id.rl_foot);
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView mCoverIV;
        public TextView mBookNameTV;
        public ImageView cover_name;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mCoverIV = itemView.findViewById(R.id.iv_cover);
            mBookNameTV = itemView.findViewById(R.id.tv_book_name);
            cover_name = itemView.findViewById(R.id.cover_name);
        }
    }


    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView custom_bg;
        public TextView tv_book_name;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            custom_bg = itemView.findViewById(R.id.custom_bg);
            tv_book_name = itemView.findViewById(R.id.tv_book_name);
        }
    }
}
