/*
 * Shows collected stickers as square grid tiles with a selection mark. Tapping a tile flips the
 * isSelect flag stored on its data bean and reports the position to the IndexCallback. The caller
 * can therefore read the selection back from the list it passed to setListData.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.CollectStickerEntity;

import app.listener.IndexCallback;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStickerCollectAdapter
        extends RecyclerView.Adapter<com.lm.journal.an.adapter.MyStickerCollectAdapter.ViewHolder> {

    /**
     * Starts empty. setListData replaces it with the caller's list, which may be null and then
     * gives zero items.
     */
    public List<CollectStickerEntity.DataBean> mListData = new ArrayList<>();

    public IndexCallback mOnItemClickListener;
    public Activity mActivity;

    public MyStickerCollectAdapter(Activity activity, IndexCallback onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setListData(List<CollectStickerEntity.DataBean> listData) {
        mListData = listData;
        // Redraws every tile, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final com.lm.journal.an.adapter.MyStickerCollectAdapter.ViewHolder holder, int position) {
        final CollectStickerEntity.DataBean bean = mListData.get(position);
        // Null entries are skipped, leaving the tile's views and listener as they were.
        if (bean == null) {
            return;
        }
        ImageLoader.loadImageWithCache(mActivity, bean.img, holder.ivImg);
        setSelectUI(holder.ivSelect, bean);
        holder.rlItem.setOnClickListener(v -> {
            // Selection lives on the bean, so it survives scrolling and rebinding. The mark is
            // updated here directly instead of through a notify call.
            bean.isSelect = !bean.isSelect;
            setSelectUI(holder.ivSelect, bean);
            if (mOnItemClickListener != null) {
                // Reports the position captured when this tile was bound.
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    private void setSelectUI(ImageView ivSelect,
                             CollectStickerEntity.DataBean bean) {
        if (bean.isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_diary_book_select);
        } else {
            ivSelect.setImageResource(R.drawable.shape_unselect_bg);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_sticker_collect, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Four tiles per row: the screen width less 60dp, divided by 4, is used for both
            // sides. For example, 1080px with 60dp at 180px gives 225px squares.
            int spanCount = 4;
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60)) / spanCount;
            rlItem.getLayoutParams().width = width;
            rlItem.getLayoutParams().height = width;
        }
    }
}
