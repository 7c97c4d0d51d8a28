/*
 * Shows sticker-pack tabs from a BrandDetailBean list, each with an icon, a title, an optional VIP
 * badge and an outline plus bold title on the current tab. Data arrives through setListData rather
 * than the constructor, so the count is 0 until then. Tapping another tab moves mCurrentPos here,
 * refreshes only the old and new rows, then reports the new position. setCurrentPos moves the
 * selection from outside, rebinding all rows without calling the listener.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.lm.journal.an.bean.search.BrandDetailBean;

import app.listener.IndexCallback;
import app.util.FontHelper;
import app.util.ImageLoader;

import java.util.List;

public class StickerTagAdapter extends RecyclerView.Adapter<StickerTagAdapter.ViewHolder> {
    /**
     * Defaults to 0, so the first tab is current until changed.
     */
    public int mCurrentPos;
    public Context mContext;
    public List<BrandDetailBean> mTabList;
    public IndexCallback mOnItemClickListener;

    public StickerTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mTabList == null ? 0 : mTabList.size();
    }

    public void setCurrentPos(int pos) {
        mCurrentPos = pos;
        notifyDataSetChanged();
    }

    public void setListData(List<BrandDetailBean> list) {
        mTabList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BrandDetailBean info = mTabList.get(position);
        // A null bean binds nothing for that row.
        if (info == null) return;
        String imageUrl = info.icon;
        String url = imageUrl;
        // The quality suffix is appended only to a non-empty URL with no query string. For
        // example, "a.png" becomes "a.png?imageMogr2/quality/80", while "a.png?x=1" and an empty
        // URL pass through unchanged.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("?")) {
            url = url + "?imageMogr2/quality/80";
        }
        ImageLoader.loadImageSimple(mContext, url, holder.ivImg);
        holder.tvName.setText(info.title);
        if (info.isVip()) {
            holder.img_sticker_status.setImageResource(R.mipmap.ic_status_vip);
            holder.img_sticker_status.setVisibility(View.VISIBLE);
        } else {
            // The badge is hidden explicitly because a recycled row may still show the VIP badge
            // from an earlier tab.
            holder.img_sticker_status.setVisibility(View.GONE);
        }
        FontHelper.setBold(mCurrentPos == position, holder.tvName);
        if (mCurrentPos == position) {
            holder.vSelect.setBackgroundResource(R.drawable.shape_radius_10_stroke_app_theme_bg);
        } else {
            // Resource id 0 removes the outline that a recycled row may carry from being current.
            holder.vSelect.setBackgroundResource(0);
        }
        holder.llItem.setOnClickListener(v -> {
            // Tapping the current tab returns early, so it causes neither a refresh nor a
            // callback.
            if (mCurrentPos == position) {
                return;
            }
            // The old index is saved before it is overwritten so that both the old and the new row
            // can be redrawn.
            int oldPos = mCurrentPos;
            mCurrentPos = position;
            // Only the two affected rows rebind, rather than the whole list as setCurrentPos does.
            notifyItemChanged(oldPos);
            notifyItemChanged(position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sticker_pack, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.rl_img_parent)
        public RelativeLayout rlImgParent;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.img_sticker_status)
        public ImageView img_sticker_status;
        @BindView(R.id.v_select)
        public View vSelect;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // This fills the @BindView fields, so none of them can be used before this line runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
