/*
 * Shows the list of cutout shapes given to the constructor, one image per item, and reports taps
 * through ShapeItemClickListener. Each bind also sets the item's horizontal margins: the first
 * item gets 10dp on its left and the last gets 10dp on its right, which pads the row at both ends.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.CutoutShapeBean;

import app.util.DensityUtils;

import java.util.List;

public class CutoutShapeAdapter extends RecyclerView.Adapter<CutoutShapeAdapter.ViewHolder> {

    public Context mContext;
    public List<CutoutShapeBean> mListData;
    public ShapeItemClickListener mOnItemClickListener;

    public CutoutShapeAdapter(Context context, List<CutoutShapeBean> listData) {
        this.mContext = context;
        this.mListData = listData;
    }


    public void setOnItemClickListener(ShapeItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        CutoutShapeBean cutoutShapeBean = mListData.get(position);
        holder.ivImg.setImageResource(cutoutShapeBean.resId);
        setLayoutParams(holder,position);
        // The click reports the position captured at this bind.
        holder.llItem.setOnClickListener(v -> {
            if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    private void setLayoutParams(ViewHolder holder, int position) {
        // The cast relies on the parent giving MarginLayoutParams, which RecyclerView.LayoutParams
        // extends.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        // The first-item test comes first, so a single shape gets only the left margin. Both
        // margins are set in every branch because a recycled holder may carry margins from another
        // position.
        if (position == 0){
            layoutParams.leftMargin = DensityUtils.dp2px(10.0F);
            layoutParams.rightMargin = 0;
        }else if (position == (mListData.size() - 1)){
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = DensityUtils.dp2px(10.0F);
        }else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        // Setting the params again makes the view request a new layout with the changed margins.
        holder.llItem.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_cutout_shape, null);
        return new ViewHolder(rootView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.iv_img)
        public ImageView ivImg;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback that receives the adapter position of a tapped shape.
     */
    public interface ShapeItemClickListener {
        void onItemClick(int position);
    }
}
