/*
 * Shows a fixed two-cell grid for choosing a background: cell 0 offers a solid color and cell 1 a
 * custom image. Each cell's size is computed from the screen width when its holder is built. A
 * click is reported to the registered listener through one of two callbacks, chosen by position.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;

import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ScreenUtils;

/**
 * @desc ：自定义背景Adapter
 */
public class BgCustomAdapter extends RecyclerView.Adapter<BgCustomAdapter.MyViewHolder> {

    /**
     * This may be null, in which case clicks are ignored.
     */
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onSolidClick();

        void onCustomClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only positions 0 and 1 exist, so the else branch always means the custom cell.
        if (position == 0) {
            holder.ivImg.setImageResource(R.mipmap.ic_select_color);
            holder.tvName.setText(R.string.solid_background);
        } else {
            holder.ivImg.setImageResource(R.mipmap.ic_plus_custom);
            holder.tvName.setText(R.string.custom);
        }

        // The listener is replaced on every bind. The position captured at bind time stays correct
        // because the set of items never changes.
        holder.rlRoot.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                if (position == 0) {
                    mOnItemClickListener.onSolidClick();
                } else {
                    mOnItemClickListener.onCustomClick();
                }
            }
        });
    }

    @NonNull
    @Override
    public BgCustomAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_custom, null);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is fixed because no data list backs this adapter.
        return 2;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_root)
        public RelativeLayout rlRoot;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // This fits three cells across after 60dp of total margin. If dp2px(60) returns 180 on
            // a 1080px-wide screen, w = (1080 - 180) / 3 = 300. The height then follows the diary
            // aspect ratio, so a ratio of 1.5 gives 450.
            int w = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(60.0F)) / 3;
            int h = (int) (w * DiaryHelper.getAspectRatio());
            rlRoot.getLayoutParams().width = w;
            rlRoot.getLayoutParams().height = h;
        }
    }
}
