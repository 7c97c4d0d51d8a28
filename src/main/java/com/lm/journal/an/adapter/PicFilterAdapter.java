/*
 * Lists image filters as rows with a preview image and a name, and highlights the row at
 * mSelectIndex with a background drawable. A tap records its position as the new selection,
 * reports it through FilterClickListener and rebinds all rows so the highlight moves.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.PicFilterBean;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

/**
 * Describe : 图片滤镜
 */
public class PicFilterAdapter extends RecyclerView.Adapter<PicFilterAdapter.FilterViewHolder> {
    public Context mContext;
    public List<PicFilterBean> mListData;
    public FilterClickListener mOnItemClickListener;

    /**
     * Set to 0 in the constructor, so the first filter starts highlighted.
     */
    public int mSelectIndex;

    public PicFilterAdapter(Context context, List<PicFilterBean> listData) {
        this.mSelectIndex = 0;
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    public void setOnItemClickListener(FilterClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, final int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        // Every row gets an 18dp left margin, and the last row also gets 18dp on the right, so the
        // list ends with the same spacing it starts with; with five filters, only position 4 has
        // the right margin.
        params.leftMargin = DensityUtils.dp2px(18.0F);
        params.rightMargin = 0;
        if (position == getItemCount() - 1) {
            params.rightMargin = params.leftMargin;
        }

        final PicFilterBean bean = mListData.get(position);
        ImageLoader.loadImageWithReferer(mContext, bean.getImg(), holder.ivImg);

        holder.tvName.setText(bean.getName());

        // The background is cleared on unselected rows because a recycled holder may still carry
        // the highlight.
        if (mSelectIndex == position) {
            holder.rlPicBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_pic_filter_select_bg));
        } else {
            holder.rlPicBg.setBackground(null);
        }

        holder.llItem.setOnClickListener(v -> {
            // The selection moves only when a listener is set; without one the tap changes
            // nothing. Tapping the already-selected row still calls onItemClick.
            if (mOnItemClickListener != null) {
                mSelectIndex = position;
                mOnItemClickListener.onItemClick(position);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_filter, null, false);
        return new FilterViewHolder(view);
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public View llItem, rlPicBg;
        public ImageView ivImg;
        public TextView tvName;

        /**
         * Views are looked up directly with findViewById; llItem and rlPicBg are kept as plain
         * Views because only their layout params, clicks and background are used.
         */
        public FilterViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            rlPicBg = itemView.findViewById(R.id.rl_pic_bg);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface FilterClickListener {
        void onItemClick(int position);
    }
}
