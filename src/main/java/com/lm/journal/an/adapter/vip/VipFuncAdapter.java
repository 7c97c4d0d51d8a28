/*
 * Supplies the pages of the function banner. Each VipFuncBean becomes one page, and its type field
 * is used directly as the view type. Type 1 pages show a grid of the bean's funcList through a new
 * FuncAdapter, with four columns for SVip and three otherwise. Any other type shows one function
 * with image, name and description. data must be non-null, because getItemCount calls size on it.
 */
package com.lm.journal.an.adapter.vip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.vip.VipFuncBean;

import app.widget.list.decoration.GridDecorationBuilder;
import app.util.ImageLoader;

import java.util.List;

public class VipFuncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public List<VipFuncBean> data;
    public boolean isSVip;

    public VipFuncAdapter(Activity activity, boolean isSVip, List<VipFuncBean> data) {
        this.activity = activity;
        this.isSVip = isSVip;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both onCreateViewHolder and onBindViewHolder treat any value other than 1 as a
        // single-function page.
        return data.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VipFuncBean funcBean = data.get(position);
        if (funcBean.type == 1) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // A new adapter and grid layout manager are set on every bind, so a recycled header
            // page shows the current bean's funcList.
            viewHolder.recyclerView.setAdapter(new FuncAdapter(activity, funcBean.funcList));
            viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(activity, isSVip ? 4 : 3));

            RecyclerView.ItemDecoration itemDecoration = new GridDecorationBuilder(activity)
                    .setSpace(7.0f)
                    .setOrientation(GridDecorationBuilder.ORIENTATION_BOTH)
                    .setIncludeStart(false)
                    .setIncludeEnd(false)
                    .build();
            // The decoration is built on each bind but added only when the list has none, so
            // rebinding a recycled header does not stack spacing; the first one added stays for
            // later beans.
            if (viewHolder.recyclerView.getItemDecorationCount() == 0) {
                viewHolder.recyclerView.addItemDecoration(itemDecoration); // 配置分隔线
            }

        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.desc.setText(funcBean.desc);
            viewHolder.name.setText(funcBean.name);
            // resId is handed to ImageLoader with caching to fill the page's image.
            ImageLoader.loadImageWithCache(activity, funcBean.resId, viewHolder.image);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recycler, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_func_desc, parent, false));
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc;
        public ImageView image;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
        }
    }
}
