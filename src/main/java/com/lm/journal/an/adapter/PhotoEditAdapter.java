/*
 * Shows a strip of image paths with an optional trailing add tile, in one of two modes. In normal
 * mode a tap on an image selects it and reports onItemSelect. A long press switches into edit
 * mode, where image tiles show a delete control that reports onDeleteClick and taps on images do
 * nothing. The add tile reports onAddClick and leaves edit mode. mSelectPos, mIsEditState and
 * mIsShowAdd are shared by binding and the click handlers, and each change to them is followed by
 * a full rebind.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;

import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

/**
 * Describe : 图片编辑
 */
public class PhotoEditAdapter extends RecyclerView.Adapter<PhotoEditAdapter.ViewHolder> {
    public List<String> mListData;
    public boolean mIsShowAdd;
    public PhotoEditListener mOnItemClickListener;
    /**
     * Defaults to 0, so the first tile shows the selection marker until setSelectPos or a tap
     * changes it.
     */
    public int mSelectPos;
    public boolean mIsEditState;

    public PhotoEditAdapter(List<String> listData, boolean isShowAdd) {
        this.mListData = listData;
        this.mIsShowAdd = isShowAdd;
    }

    public boolean isEditState() {
        return mIsEditState;
    }

    public void setEditState(boolean isEdit) {
        this.mIsEditState = isEdit;
        notifyDataSetChanged();
    }

    public void setIsShowAdd(boolean isShowAdd) {
        mIsShowAdd = isShowAdd;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and the add-tile flag together; a deletion reported through onDeleteClick
     * reaches the screen only when the caller passes the updated list here.
     */
    public void setListData(List<String> strings, boolean isShowAdd) {
        this.mListData = strings;
        this.mIsShowAdd = isShowAdd;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(PhotoEditListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setSelectPos(int selectPos) {
        this.mSelectPos = selectPos;
        notifyDataSetChanged();
    }

    /**
     * With the add tile shown, the count is one more than the list size. For example, three paths
     * give four items: positions 0 to 2 are images and 3 is the add tile. A null list yields zero.
     */
    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        if (mIsShowAdd) {
            return mListData.size() + 1;
        }

        return mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        // Only the first tile gets a 24dp left margin; every other position is reset to 0 because
        // holders are reused.
        if (position == 0) {
            params.leftMargin = DensityUtils.dp2px(24.0F);
        } else {
            params.leftMargin = 0;
        }

        // position == mListData.size() is reachable only when mIsShowAdd is set, and it identifies
        // the add tile, which shows a fixed icon instead of a loaded image.
        if (mIsShowAdd && position == mListData.size()) {
            holder.ivImg.setImageResource(R.mipmap.ic_photo_edit_add);
        } else {
            ImageLoader.loadImageWithAppContext(mListData.get(position), holder.ivImg);
        }

        if (position == mSelectPos) {
            holder.vSelect.setVisibility(View.VISIBLE);
        } else {
            holder.vSelect.setVisibility(View.GONE);
        }

        // Delete controls appear only in edit mode and never on the add tile.
        if (mIsEditState) {
            if (mIsShowAdd && position == mListData.size()) {
                holder.llDelete.setVisibility(View.GONE);
            } else {
                holder.llDelete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.llDelete.setVisibility(View.GONE);
        }

        setImageClickListener(holder,position);
        setImageLongClickListener(holder);
        setDeleteListener(holder,position);
    }

    private void setImageClickListener(ViewHolder holder, final int position) {
        holder.rlItem.setOnClickListener(v -> {
            if (mOnItemClickListener == null) {
                return;
            }
            // Taps on the add tile pass through AppUtils.isThrottleElapsed; when it blocks, the
            // tap is dropped and edit mode stays as it was.
            if (mIsShowAdd && position == mListData.size()) {
                if (AppUtils.isThrottleElapsed()) {
                    mOnItemClickListener.onAddClick();
                    if (mIsEditState) {
                        mIsEditState = false;
                        notifyDataSetChanged();
                    }
                }
                return;
            }

            if (mIsEditState) {
                return;
            }

            if (mSelectPos == position) {
                return;
            }

            // The listener hears the new position before mSelectPos is updated and the rows are
            // redrawn with the marker moved.
            mOnItemClickListener.onItemSelect(position);
            mSelectPos = position;
            notifyDataSetChanged();
        });
    }

    private void setImageLongClickListener(ViewHolder holder) {
        holder.rlItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true in both branches consumes the long press, so the tile's click
                // handler does not also run; entering edit mode rebinds the rows so the delete
                // controls appear.
                if (mIsEditState)
                    return true;

                mIsEditState = true;

                notifyDataSetChanged();
                return true;
            }
        });
    }

    private void setDeleteListener(ViewHolder holder, final int position) {
        holder.llDelete.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDeleteClick(position);
            }
        });
    }

    @NonNull
    @Override
    public PhotoEditAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_edit, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.v_select)
        public View vSelect;
        @BindView(R.id.ll_delete)
        public LinearLayout llDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface PhotoEditListener {
        void onAddClick();

        void onItemSelect(int position);

        void onDeleteClick(int position);
    }
}
