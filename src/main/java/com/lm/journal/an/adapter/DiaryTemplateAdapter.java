/*
 * Shows diary templates as previews with names, an optional collect toggle and a VIP marker. A
 * null entry stands for a "create diary" tile with a fixed image and label and no collect icon or
 * VIP marker. A tap on any row passes its index to the IndexCallback. A tap on the collect icon
 * goes through DiaryStatusUpdater, and only its callback flips isCollect, posts a
 * CollectChangeEvent and refreshes every row. Every preview gets the fixed mPicHeight given at
 * construction.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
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
import com.lm.journal.an.network.entity.TemplateListEntity;

import app.listener.IndexCallback;
import app.util.ImageLoader;
import app.util.DiaryStatusUpdater;
import app.util.event.CollectChangeEvent;
import app.util.event.RxBus;

import java.util.List;

// 日记模板列表
public class DiaryTemplateAdapter extends RecyclerView.Adapter<DiaryTemplateAdapter.ViewHolder> {
    public Activity mContext;
    public List<TemplateListEntity.ListDTO> mListData;
    public IndexCallback mOnItemClickListener;
    public boolean mIsShowCollect;
    /**
     * Height in pixels applied to each preview image when a holder is created. Changing it later
     * affects only holders created afterwards.
     */
    public int mPicHeight = 0;

    public DiaryTemplateAdapter(Activity mContext, List<TemplateListEntity.ListDTO> listData, int picHeight, boolean isShowCollect) {
        mPicHeight = picHeight;
        this.mContext = mContext;
        mListData = listData;
        mIsShowCollect = isShowCollect;
    }

    @NonNull
    @Override
    public DiaryTemplateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false keeps the layout's own root params,
        // which the holder then resizes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_template, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryTemplateAdapter.ViewHolder holder, final int position) {
        final TemplateListEntity.ListDTO item = mListData.get(position);
        if (item == null) {
            ImageLoader.loadImageWithCache(mContext, R.mipmap.create_diary_bg, holder.ivImg);
            holder.tvName.setText(mContext.getString(R.string.create_diary));
            holder.collect.setVisibility(View.GONE);
            holder.vipMaterial.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImageSimple(mContext, item.imageSign, holder.ivImg);
            holder.tvName.setText(item.name);
            holder.collect.setImageResource(item.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
            // The listener captures this item, so the toggle acts on the data bound at this
            // moment.
            holder.collect.setOnClickListener(v -> collect(item));
            holder.collect.setVisibility(mIsShowCollect ? View.VISIBLE : View.GONE);
            if (item.isVip()) {
                holder.vipMaterial.setVisibility(View.VISIBLE);
            } else {
                holder.vipMaterial.setVisibility(View.GONE);
            }
        }
        holder.llRoot.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    private void collect(TemplateListEntity.ListDTO item) {
        // The current isCollect is passed before any change, and the local flip happens only
        // inside the callback given here.
        DiaryStatusUpdater.toggleCollect(mContext, item.templateId, "template", item.isCollect, () -> {
            item.isCollect = item.isCollect == 1 ? 0 : 1;
            RxBus.getInstance().post(new CollectChangeEvent(item));
            // 调用当前集合刷新 ui
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void setOnItemClickListener(IndexCallback callback) {
        mOnItemClickListener = callback;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.ll_root)
        public LinearLayout llRoot;

        @BindView(R.id.iv_img)
        public ImageView ivImg;

        @BindView(R.id.tv_name)
        public TextView tvName;

        @BindView(R.id.collect)
        public ImageView collect;

        @BindView(R.id.vip_material)
        public View vipMaterial;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
            // Every holder gets this height once, here, rather than on each bind.
            lp.height = mPicHeight;
            ivImg.setLayoutParams(lp);
        }

    }
}
