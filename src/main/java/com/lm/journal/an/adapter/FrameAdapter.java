/*
 * Lists photo frame thumbnails, sizes each one for the aspect ratio passed to setListData, and
 * outlines the selected one. setListData and setSelectPosition update the shared state (list,
 * scale string and selected index) and redraw every row. onBindViewHolder reads that state for
 * each row. A tap on an unselected row reports its position to the FrameItemClickListener; the
 * adapter never moves mSelectPosition on a tap by itself.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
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
import com.lm.journal.an.network.entity.PhotoFrameEntity;

import app.util.DensityUtils;
import app.util.ImageLoader;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    public Context mContext;
    public List<PhotoFrameEntity.DataBean.ItemsBean> mListData;
    public FrameItemClickListener mOnItemClickListener;
    /**
     * Base thumbnail size is 68x90dp converted to pixels; the two values are swapped for 4:3
     * frames.
     */
    public int mDefaultWidth = DensityUtils.dp2px(68.0F);
    public int mDefaultHeight = DensityUtils.dp2px(90.0F);
    public String mScale;
    /**
     * -1 means no frame is outlined, since no position equals it.
     */
    public int mSelectPosition = -1;

    public FrameAdapter(Context context) {
        mContext = context;
    }

    /**
     * Every item gets a 20dp left margin, and only the last item also gets a 20dp right margin,
     * giving 20dp gaps between items and at both ends.
     */
    private void setItemMargin(ViewHolder viewHolder, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.llItem.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(20.0F);
        if (position == mListData.size() - 1) {
            layoutParams.rightMargin = DensityUtils.dp2px(20.0F);
        } else {
            layoutParams.rightMargin = 0;
        }
        viewHolder.llItem.setLayoutParams(layoutParams);
    }

    /**
     * mScale picks the box: "3:4" gives 68x90dp, "4:3" gives 90x68dp and "1:1" gives 68x68dp,
     * while any other value leaves the params unchanged. mScale must not be null, because a switch
     * on a null String throws NullPointerException.
     */
    private void setItemWidthHeight(ViewHolder viewHolder,  PhotoFrameEntity.DataBean.ItemsBean itemsBean) {
        ViewGroup.LayoutParams layoutParams = viewHolder.rlPicParent.getLayoutParams();
        switch (mScale) {
            case "3:4":
                layoutParams.width =  mDefaultWidth;
                layoutParams.height = mDefaultHeight;
                break;
            case "4:3":
                layoutParams.width =  mDefaultHeight;
                layoutParams.height = mDefaultWidth;
                break;

            case "1:1":
                layoutParams.width = layoutParams.height = mDefaultWidth;
                break;
        }

        viewHolder.rlPicParent.setLayoutParams(layoutParams);
    }

    private void setSelectBg(ViewHolder viewHolder, int position) {
        if(position == mSelectPosition){
            viewHolder.rlPicParent.setBackgroundResource(R.drawable.shape_frame_select_bg);
        } else {
            // Resource 0 removes the background, so a recycled holder loses an earlier outline.
            viewHolder.rlPicParent.setBackgroundResource(0);
        }
    }
    @Override
    public int getItemCount() {
        // Before setListData is first called the list is null, and the adapter reports no items.
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_frame, null);
        return new ViewHolder(view);
    }

    public List<PhotoFrameEntity.DataBean.ItemsBean> getListData() {
        return mListData;
    }

    /**
     * Replaces the list, scale and selection together and then redraws; the list is kept by
     * reference.
     */
    public void setListData(List<PhotoFrameEntity.DataBean.ItemsBean> listData, String scale, int selectPos) {
        mListData = listData;
        mScale = scale;
        mSelectPosition = selectPos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(FrameItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry is skipped without rebinding the holder.
        PhotoFrameEntity.DataBean.ItemsBean model = mListData.get(position);
        if (model == null){
            return;
        }
        ImageLoader.loadImageSimple(mContext, model.thumbImg, holder.ivImg);
        setItemWidthHeight(holder,model);
        setSelectBg(holder,position);
        setItemMargin(holder, position);
        // The captured position matches the row because every change made through this adapter's
        // setters calls notifyDataSetChanged, which rebinds all rows. Tapping the row that is
        // already selected does nothing.
        holder.llItem.setOnClickListener(view -> {
            if(mSelectPosition == position){
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.rl_pic_parent)
        public RelativeLayout rlPicParent;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position of a tapped frame that is not the current selection.
     */
    public interface FrameItemClickListener {
        void onItemClick(int pos);
    }
}
