/*
 * Shows a fixed list of crop aspect-ratio options built in the constructor and tracks which one is
 * chosen. Each bind paints a row from its bean's isSelect flag and name. A tap moves the
 * selection: it clears every flag, marks the tapped bean, reports it through CropScaleListener and
 * rebinds all rows. mSelectPosition and the beans' isSelect flags together hold the selection, so
 * both are changed in the same click handler.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.CropScaleBean;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describe : 图片剪裁，比例
 */
public class PhotoCropScaleAdapter extends RecyclerView.Adapter<PhotoCropScaleAdapter.ViewHolder> {
    public Context mContext;
    public List<CropScaleBean> mListData = new ArrayList<>();
    /**
     * Starts at 1, the index of the "free" entry, which is the second bean added in the
     * constructor; a tap on that row is ignored until another row has been chosen.
     */
    public int mSelectPosition = 1;
    public CropScaleListener mOnItemClickListener;

    public PhotoCropScaleAdapter(Context context) {
        this.mContext = context;

        // Entry order sets both the row order and the indexes compared with mSelectPosition: 0 is
        // original, 1 is free, then the seven fixed ratios run through index 8.
        CropScaleBean originalBean = new CropScaleBean("original",
                R.mipmap.ic_crop_origin,
                R.mipmap.ic_crop_origin_select);
        mListData.add(originalBean);

        CropScaleBean freeBean = new CropScaleBean("free",
                R.mipmap.ic_crop_free,
                R.mipmap.ic_crop_free_select, true);
        mListData.add(freeBean);

        CropScaleBean scale1_1 = new CropScaleBean("1:1",
                R.mipmap.ic_crop_1_1,
                R.mipmap.ic_crop_1_1_select);
        mListData.add(scale1_1);

        CropScaleBean scale3_4 = new CropScaleBean("3:4",
                R.mipmap.ic_crop_3_4,
                R.mipmap.ic_crop_3_4_select);
        mListData.add(scale3_4);

        CropScaleBean scale2_3 = new CropScaleBean("2:3",
                R.mipmap.ic_crop_2_3,
                R.mipmap.ic_crop_2_3_selct);
        mListData.add(scale2_3);

        CropScaleBean scale9_16 = new CropScaleBean("9:16",
                R.mipmap.ic_crop_9_16,
                R.mipmap.ic_crop_9_16_select);
        mListData.add(scale9_16);

        CropScaleBean scale16_9 = new CropScaleBean("16:9",
                R.mipmap.ic_crop_16_9,
                R.mipmap.ic_crop_16_9_select);
        mListData.add(scale16_9);

        CropScaleBean scale3_2 = new CropScaleBean("3:2",
                R.mipmap.ic_crop_3_2,
                R.mipmap.ic_crop_3_2_select);
        mListData.add(scale3_2);

        CropScaleBean scale4_3 = new CropScaleBean("4:3",
                R.mipmap.ic_crop_4_3,
                R.mipmap.ic_crop_4_3_select);
        mListData.add(scale4_3);

    }

    /**
     * Clears isSelect on every bean so that only the one marked afterwards in the click handler is
     * drawn as selected.
     */
    private void resetSelectPosition() {
        Iterator<CropScaleBean> iterator = mListData.iterator();
        while (iterator.hasNext()) {
            iterator.next().isSelect = false;
        }
    }

    /**
     * Uses the highlighted icon and theme text colour for a selected bean, otherwise the plain
     * icon and description colour; both branches set both views so a recycled holder keeps no
     * stale look.
     */
    private void setSelectUI(ViewHolder holder, CropScaleBean bean) {
        if (bean.isSelect) {
            holder.ivImg.setImageResource(bean.selectResId);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
        } else {
            holder.ivImg.setImageResource(bean.resId);
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.item_desc));
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setOnItemClickListener(CropScaleListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CropScaleBean bean = mListData.get(position);

        setSelectUI(holder, bean);

        // The two non-ratio entries are shown through string resources, while ratio entries such
        // as "16:9" display their name directly.
        if (TextUtils.equals(bean.name, "original")) {
            holder.tvName.setText(R.string.original);
        } else if (TextUtils.equals(bean.name, "free")) {
            holder.tvName.setText(R.string.free);
        } else {
            holder.tvName.setText(bean.name);
        }

        ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams());
        // Only the last row gets a 23dp right margin, and every other row is reset to 0 because
        // holders are reused; with nine entries, index 8 (4:3) gets the margin.
        if (position == mListData.size() - 1)
            params.rightMargin = DensityUtils.dp2px(23.0F);
        else
            params.rightMargin = 0;
        // position is captured at bind time; every click that changes the selection ends in
        // notifyDataSetChanged, so all rows are rebound and their captured positions refreshed.
        holder.llItem.setOnClickListener(v -> {
            if (mSelectPosition == position)
                return;

            mSelectPosition = position;

            resetSelectPosition();
            bean.isSelect = true;
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(bean);
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public PhotoCropScaleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crop_scale, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CropScaleListener {
        void onItemClick(CropScaleBean bean);
    }

}
