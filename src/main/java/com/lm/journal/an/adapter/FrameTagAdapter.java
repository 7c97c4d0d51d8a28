/*
 * Shows a row of photo-frame ratio tags in a RecyclerView with one tag highlighted as selected.
 * setListData swaps the backing list and redraws everything. Each bind picks the icon for the
 * bean's ratio, in its selected or plain form depending on mCurrentPosition, and sets the right
 * margin by position. A tap stores the new selection, redraws all rows so the old and new tags
 * swap icons, then reports the position to the listener.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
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
import com.lm.journal.an.network.entity.PhotoFrameEntity;

import app.util.DensityUtils;

import java.util.List;

public class FrameTagAdapter extends RecyclerView.Adapter<FrameTagAdapter.ViewHolder> {

    public Context mContext;
    public OnItemClickListener mOnItemClickListener;
    public List<PhotoFrameEntity.DataBean> mListData;
    /**
     * Index of the highlighted tag; starting at 0 makes the first tag appear selected after the
     * first load.
     */
    public int mCurrentPosition = 0;

    public FrameTagAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_frame_tag, null);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setListData call, counts as empty, so nothing is bound.
        return mListData == null ? 0 :mListData.size();
    }

    public void setListData(List<PhotoFrameEntity.DataBean> list) {
        mListData = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry returns early, leaving the holder with whatever icon, margin and listener
        // it had before.
        final PhotoFrameEntity.DataBean bean = mListData.get(position);
        if (bean == null) return;
        setImgIcon(holder,bean,position);
        setItemWidth(holder,position);

        // position is captured at bind time; because notifyDataSetChanged rebinds every row after
        // a tap, each row's captured value is refreshed along with its icon.
        holder.rlItem.setOnClickListener(v -> {
            mCurrentPosition = position;
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Only the rates 3:4, 4:3 and 1:1 map to icons; any other rate passes resource id 0 to
     * setImageResource.
     */
    private void setImgIcon(ViewHolder holder, PhotoFrameEntity.DataBean bean, int position) {
        int iconRes = 0;
        switch (bean.rate) {
            case "3:4":
                iconRes = position == mCurrentPosition ? R.mipmap.ic_frame_3_4_select : R.mipmap.ic_frame_3_4;
                break;
            case "4:3":
                iconRes = position == mCurrentPosition ? R.mipmap.ic_frame_4_3_select : R.mipmap.ic_frame_4_3;
                break;
            case "1:1":
                iconRes = position == mCurrentPosition ? R.mipmap.ic_frame_1_1_select : R.mipmap.ic_frame_1_1;
                break;
        }
        holder.ivImg.setImageResource(iconRes);
    }

    private void setItemWidth(ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.rlItem.getLayoutParams();
        // Every tag but the last gets a 40dp right gap so the row ends flush; with 3 items,
        // positions 0 and 1 get the gap and position 2 gets 0. Both branches assign because a
        // recycled holder keeps the margin from its previous position.
        if(position == mListData.size() - 1) {
            params.rightMargin = 0;
        } else {
            params.rightMargin = DensityUtils.dp2px(40.0F);
        }
        holder.rlItem.setLayoutParams(params);
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Inner holder whose rlItem and ivImg are filled by ButterKnife.bind through the matching
     * ViewBinding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.iv_img)
        public ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
