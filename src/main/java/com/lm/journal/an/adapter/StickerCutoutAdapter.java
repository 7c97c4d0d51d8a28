/*
 * Lists cut-out sticker images mixed with header cells, and each bean's type field decides which
 * kind a row is. Item cells load picUrl, and a tap posts a PicReceivedEvent carrying that URL on
 * the RxBus. The header at position 0 shows an import control that reports its position to the
 * callback. The header at position 1 shows a delete control that opens MyStickerCollectActivity.
 * Both holders force their cell height to mItemHeight.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.MyStickerCollectActivity;
import com.lm.journal.an.bean.diary.StickerCutoutBean;

import app.listener.IndexCallback;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.event.PicReceivedEvent;
import app.util.event.RxBus;

import java.util.List;

/**
 * 素材--裁剪素材图
 */
public class StickerCutoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The value of StickerCutoutBean.type for an image cell. Any other type is built and bound as
     * a header.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    public Activity mActivity;
    public List<StickerCutoutBean> mData;
    public IndexCallback mOnItemClickListener;
    /**
     * A quarter of the screen width after subtracting 60 dp, truncated by integer division. For
     * example, if dp2px(60) gives 180 on a 1080-pixel-wide screen, then (1080 - 180) / 4 = 225.
     */
    public int mItemHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60.0F)) / 4;

    public StickerCutoutAdapter(Activity activity, List<StickerCutoutBean> list, IndexCallback onItemClickListener) {
        mData = list;
        mActivity = activity;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data, so the holder class chosen in
        // onCreateViewHolder always matches the bean bound at that position.
        return mData.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        StickerCutoutBean cutoutBean = mData.get(position);
        if (itemViewType == TYPE_ITEM) {
            // This cast holds because onCreateViewHolder built an ItemViewHolder for TYPE_ITEM.
            // Any other type got a HeaderViewHolder, which the else branch casts.
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            ImageLoader.loadImageWithCache(mActivity, cutoutBean.picUrl, itemViewHolder.iv_img);
            // The listener captures the bean from this bind, so a tap posts the URL that was shown
            // in the cell.
            itemViewHolder.itemView.setOnClickListener(view -> RxBus.getInstance().post(new PicReceivedEvent(cutoutBean.picUrl)));
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.iv_delete.setOnClickListener(view -> MyStickerCollectActivity.start(mActivity, true));
            // The callback is called without a null check, so a listener must be passed to the
            // constructor before the import control can be tapped.
            headerViewHolder.ll_import_pic.setOnClickListener(view -> mOnItemClickListener.onIndexChanged(holder.getAbsoluteAdapterPosition()));
            // Each of the first two positions shows exactly one of the two header controls and
            // hides the other.
            if (position == 0) {
                headerViewHolder.ll_import_pic.setVisibility(View.VISIBLE);
                headerViewHolder.iv_delete.setVisibility(View.GONE);
            } else if (position == 1) {
                headerViewHolder.ll_import_pic.setVisibility(View.GONE);
                headerViewHolder.iv_delete.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_cutout, null);
            holder = new ItemViewHolder(view);
        } else {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_sticker_cutout_header, null);
            holder = new HeaderViewHolder(view);
        }
        return holder;
    }

    /**
     * Inner rather than static so it can read the adapter's mItemHeight.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rl_item;
        public ImageView iv_img;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            rl_item = itemView.findViewById(R.id.rl_item);
            // Setting the height on the rl_item child makes every cell mItemHeight tall, whatever
            // height the layout declares.
            rl_item.getLayoutParams().height = mItemHeight;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View ll_import_pic;
        public View rl_item;
        public ImageView iv_delete;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            ll_import_pic = itemView.findViewById(R.id.ll_import_pic);
            rl_item = itemView.findViewById(R.id.rl_item);
            rl_item.getLayoutParams().height = mItemHeight;
        }
    }
}
