/*
 * Lists diary books as choices in a RecyclerView and keeps exactly one selected index, marked with
 * a check icon. Each bind draws the book's storage-type icon, cover and name label from its
 * DiaryBookTable. Which cover views are visible depends on coverType. Tapping a different row
 * reports the new index through IndexCallback, stores it as the selection and redraws every row.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.db.table.DiaryBookTable;

import app.listener.IndexCallback;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.ImageLoader;

import java.util.List;

/**
 * desc   : 日记的移动适配器
 */

public class DiaryMoveAdapter extends RecyclerView.Adapter<DiaryMoveAdapter.ViewHolder> {

    public List<DiaryBookTable> mListData;
    public IndexCallback mOnItemClickListener;
    /**
     * Starts at 0, so the first book shows as selected until setSelectItem or a tap changes it.
     */
    public int mSelectItem;
    public Context mContext;

    /**
     * The list is kept by reference; getItemCount and onBindViewHolder read it on every call.
     */
    public DiaryMoveAdapter(Context context, List<DiaryBookTable> mListData) {
        this.mContext = context;
        this.mListData = mListData;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setOnItemClickListener(IndexCallback listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Only stores the index; rows redraw only when the caller notifies the adapter.
     */
    public void setSelectItem(int position) {
        mSelectItem = position;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with mContext and a null parent, so the layout params on the item's root
        // element are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_move_diary, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DiaryBookTable info = mListData.get(position);

        if (position == mSelectItem) {
            holder.ivSelect.setImageResource(R.mipmap.ic_diary_book_select);
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }


        // Only saveType values 0, 1 and 2 set an icon. For any other value the icon stays as the
        // holder last showed it.
        if (info.saveType == 1) {
            holder.diary_info.setImageResource(R.mipmap.attr_local);
        } else if (info.saveType == 0) {
            holder.diary_info.setImageResource(R.mipmap.attr);
        } else if (info.saveType == 2) {
            holder.diary_info.setImageResource(R.mipmap.attr_cloud_upload);
        }
        // Loads the cover into common_image or custom_image; the block below then decides which of
        // those views is visible.
        showCoverBg(info, holder);

        if (info.isPublic == 1) {
            holder.isPublic.setText(mContext.getString(R.string.diary_public));
        } else {
            holder.isPublic.setText(mContext.getString(R.string.diary_private));
        }

        // coverType 0 shows only common_image. Any other value shows custom_image over custom_bg.
        if (info.coverType == 0) {
            holder.custom_bg.setVisibility(View.GONE);
            holder.custom_image.setVisibility(View.GONE);
            holder.common_image.setVisibility(View.VISIBLE);
        } else {
            holder.common_image.setVisibility(View.GONE);
            holder.custom_image.setVisibility(View.VISIBLE);
            holder.custom_bg.setVisibility(View.VISIBLE);
        }
        // 设置日记名称
        holder.book_name.setText(info.bookName);
        // Label URLs containing "http" are loaded remotely. Otherwise the label resource is chosen
        // from bookCoverUri, not from coverLabelUrl.
        if (!TextUtils.isEmpty(info.coverLabelUrl) && info.coverLabelUrl.contains("http")) {
            ImageLoader.loadImageWithAppContext(info.coverLabelUrl, holder.book_name_bg);
        } else {
            holder.book_name_bg.setImageResource(BitmapUtils.getCoverLabelResId(info.bookCoverUri));
        }


        // Tapping the row that is already selected does nothing. Otherwise the callback sees the
        // new index before mSelectItem changes, and the full rebind moves the check icon from the
        // old row to the new one.
        holder.rlItem.setOnClickListener(view -> {
            if (mSelectItem == position) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
            mSelectItem = position;
            notifyDataSetChanged();
        });


    }

    // 显示封面背景
    private void showCoverBg(DiaryBookTable note, ViewHolder holder) {
        // 封面类型 0.内置封面 1.自定义封面
        if (note.coverType == 1) {
            // Only coverType 1 counts as custom here. Every other value goes to the built-in
            // branch, which needs a non-null bookCoverUri for its contains call.
            ImageLoader.loadImageWithAppContext(note.bookCoverUri, holder.custom_image);
        } else {
            if (note.bookCoverUri.contains("http")) {
                ImageLoader.loadImageWithAppContext(note.bookCoverUri, holder.common_image);
            } else {
                // A bookCoverUri without "http" is decoded directly and set as a bitmap, without
                // going through ImageLoader.
                holder.common_image.setImageBitmap(BitmapUtils.decodeBitmap(note.bookCoverUri));
            }

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.common_image)
        public ImageView common_image;
        @BindView(R.id.book_name)
        public TextView book_name;
        @BindView(R.id.isPublic)
        public TextView isPublic;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        @BindView(R.id.custom_bg)
        public ImageView custom_bg;
        @BindView(R.id.custom_image)
        public ImageView custom_image;
        @BindView(R.id.book_name_bg)
        public ImageView book_name_bg;
        @BindView(R.id.iv_attr)
        public ImageView diary_info;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView once, when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
