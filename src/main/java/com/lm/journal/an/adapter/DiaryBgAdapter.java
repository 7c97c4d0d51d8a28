/*
 * Shows a three-column grid of background choices and reports taps as a list index. Each cell has
 * a thumbnail, a name and a VIP badge. The constructor computes one item width and one picture
 * height from the screen width. Each ViewHolder applies that height to its image and container
 * once, when it is created. onBindViewHolder then fills the views from the list entry at the
 * position, and forwards clicks to the IndexCallback given to setOnItemClickListener, if any.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.BgListEntity;

import app.listener.IndexCallback;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

public class DiaryBgAdapter extends RecyclerView.Adapter<DiaryBgAdapter.ViewHolder> {
    public Context mContext;

    public IndexCallback mOnItemClickListener;
    public List<BgListEntity.ListDTO> mListData;

    public int mItemWidth;
    public int mPicHeight;

    public DiaryBgAdapter(Context context, List<BgListEntity.ListDTO> listData) {
        mContext = context;
        mListData = listData;
        // Takes the screen width minus 60 dp of spacing and splits it into three columns. For
        // example, a 1080 px screen at 3x density gives (1080 - 180) / 3 = 300 px.
        mItemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60.0F)) / 3;
        // The picture height is the width minus 2 dp, scaled by DiaryHelper.getAspectRatio() and
        // truncated. With the 300 px width above and a ratio of 1.5, (300 - 6) * 1.5 = 441 px.
        mPicHeight = (int) ((mItemWidth - DensityUtils.dp2px(2.0F)) * DiaryHelper.getAspectRatio());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * 主要需要实现该点击事件
     */
    public void setOnItemClickListener(IndexCallback listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BgListEntity.ListDTO mData = mListData.get(position);
        // A null entry returns early, so the recycled holder keeps whatever it last showed.
        if (mData == null){
            return;
        }
        ImageLoader.loadImageSimple(mContext, mData.img, holder.ivImg);
        holder.text.setText(mData.bgName);
        // Both branches set the badge, because a recycled holder may still show the badge of an
        // earlier VIP entry.
        if (mData.isVip()) {
            holder.vip_material.setVisibility(View.VISIBLE);
        } else {
            holder.vip_material.setVisibility(View.GONE);
        }
        // Tapping the root reports the position that was bound here. Nothing happens until a
        // listener is set.
        holder.llRoot.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_bg, null);
        return new ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        public LinearLayout llRoot;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.text)
        public TextView text;
        @BindView(R.id.vip_material)
        public ImageView vip_material;

        @BindView(R.id.rl_item)
        public RelativeLayout rl_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Runs once per holder, so every item uses the height fixed in the adapter
            // constructor.
            ivImg.getLayoutParams().height = mPicHeight;

            ViewGroup.LayoutParams layoutParams = rl_item.getLayoutParams();
            // The container is 8 dp taller than the picture, for example 441 + 24 = 465 px at 3x
            // density.
            layoutParams.height = mPicHeight + DensityUtils.dp2px(8.0F);
            rl_item.setLayoutParams(layoutParams);
        }
    }
}
