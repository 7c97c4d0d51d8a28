/*
 * Shows the five cutout tools as icon-and-label buttons and tracks which one is highlighted. The
 * tool list is built once in the constructor from the activity's strings and mipmaps. mSelectIndex
 * decides which entry draws with its selected icon, highlight background and white text. A tap may
 * move mSelectIndex and redraw all rows, then reports the index through the IndexCallback.
 */
package com.lm.journal.an.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.FuncBean;

import app.listener.IndexCallback;

import java.util.ArrayList;
import java.util.List;

public class CutoutFuncAdapter extends RecyclerView.Adapter<CutoutFuncAdapter.ViewHolder> {

    public final Activity mActivity;
    public final List<FuncBean> mFuncList;
    /**
     * Starts at 1, so the second entry is highlighted before any tap.
     */
    public int mSelectIndex = 1;
    public IndexCallback mOnItemClickListener;

    public CutoutFuncAdapter(Activity activity) {
        mActivity = activity;
        mFuncList = new ArrayList<>();
        mFuncList.add(new FuncBean(R.mipmap.ic_cutout_select, R.mipmap.ic_cutout_unselect, mActivity.getString(R.string.person_cut)));
        mFuncList.add(new FuncBean(R.mipmap.ic_paint_select, R.mipmap.ic_paint_unselect, mActivity.getString(R.string.tumo)));
        mFuncList.add(new FuncBean(R.mipmap.ic_shape_select, R.mipmap.ic_shape_unselect,  mActivity.getString(R.string.shape)));
        mFuncList.add(new FuncBean(R.mipmap.ic_eraser_select, R.mipmap.ic_eraser_unselect,  mActivity.getString(R.string.rubble)));
        // The last entry uses the unselected icon for both states, so it looks the same either
        // way.
        mFuncList.add(new FuncBean(R.mipmap.ic_restore_unselect, R.mipmap.ic_restore_unselect, mActivity.getString(R.string.restore)));
    }

    @Override
    public int getItemCount() {
        return mFuncList.size();
    }


    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FuncBean bean = mFuncList.get(position);
        holder.name.setText(bean.name);
        // Every branch sets the background, text color and icon, so a recycled holder never keeps
        // the previous row's look.
        if (position == mSelectIndex) {
            holder.ll_root.setBackgroundResource(R.drawable.shape_e79a79_10);
            holder.name.setTextColor(mActivity.getColor(R.color.white));
            holder.image.setImageResource(bean.selectResId);
        } else {
            holder.ll_root.setBackgroundResource(R.drawable.shape_fff9e7_10);
            holder.name.setTextColor(mActivity.getColor(R.color.color_999999));
            holder.image.setImageResource(bean.unSelectResId);
        }

        holder.ll_root.setOnClickListener(view -> {
            // The position is read from the holder at click time rather than captured at bind
            // time, so it stays correct after the list is rebound.
            int index = holder.getAbsoluteAdapterPosition();
            // Tapping the first or last tool leaves mSelectIndex and the highlight as they
            // were. The listener is told about every tap.
            if (index != mFuncList.size() - 1 && index != 0) {
                mSelectIndex = index;
                // A full refresh redraws both the old and the new highlighted rows; with five
                // items the cost is small.
                notifyDataSetChanged();
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onIndexChanged(index);
            }
        });

    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // It is inflated with a null parent, so the root's layout width and height attributes are
        // not turned into layout params.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_cutout_func, null));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView image;
        public LinearLayout ll_root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }
}
