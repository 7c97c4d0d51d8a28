/*
 * Shows a row of shop category tabs, one per ShopCateBean. The tab whose position equals
 * selectPosition is drawn bold in the theme color, and the others are drawn plain in the second
 * color. A tap does not move the highlight. It only reports the tapped position to the
 * IndexCallback, so the highlight changes only when setSelect is called, and that call rebinds
 * every row.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.search.ShopCateBean;

import app.listener.IndexCallback;
import app.util.FontHelper;

import java.util.List;

public class ShopSearchIndicatorAdapter extends RecyclerView.Adapter<ShopSearchIndicatorAdapter.ViewHolder> {
    public Activity activity;
    public List<ShopCateBean> tabList;

    /**
     * Defaults to 0, so the first tab is highlighted until setSelect is called. A value outside
     * the list highlights no tab.
     */
    public int selectPosition;
    public IndexCallback onItemClickListener;

    public ShopSearchIndicatorAdapter(Activity context, List<ShopCateBean> data) {
        activity = context;
        tabList = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving the attaching to RecyclerView itself.
        View view=LayoutInflater.from(activity).inflate(R.layout.tab_search_shop,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both branches set weight and color because holders are recycled. Without the else
        // branch, a row reused from the highlighted tab would stay bold and themed.
        if (selectPosition == position) {
            FontHelper.setBold(true, holder.shop_tab);
            holder.shop_tab.setTextColor(activity.getColor(R.color.app_theme_color));
        } else {
            FontHelper.setBold(false, holder.shop_tab);
            holder.shop_tab.setTextColor(activity.getColor(R.color.color_8b867d));
        }
        holder.shop_tab.setText(tabList.get(position).cateName);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null){
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct if rows shift without a rebind. It can be NO_POSITION (-1) if the
                // holder has left the adapter.
                onItemClickListener.onIndexChanged(holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return tabList == null ? 0: tabList.size();
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelect(int index) {
        selectPosition = index;
        // A full refresh is used because the previous index is not kept, and both the old and the
        // new tab must restyle.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView shop_tab;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            shop_tab = itemView.findViewById(R.id.shop_tab);
        }
    }
}
