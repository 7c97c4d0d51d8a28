/*
 * Shows a list of VIP features in a RecyclerView, with one image and one name per row. Images are
 * loaded through the Activity with caching. The list is held as passed and is read on every count
 * and bind.
 */
package com.lm.journal.an.adapter.vip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.vip.VipFuncBean;

import app.util.ImageLoader;

import java.util.List;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder> {

    /**
     * The list is not copied, so changes made by the caller show up after a notify call.
     */
    public List<VipFuncBean.FuncList> data;
    public Activity activity;

    public FuncAdapter(Activity activity, List<VipFuncBean.FuncList> data) {
        this.data = data;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // data must not be null, because its size is read directly.
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VipFuncBean.FuncList item = data.get(position);
        // resId is passed to the cached image loader with the Activity as context.
        ImageLoader.loadImageWithCache(activity, item.resId, holder.image);
        holder.name.setText(item.name);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the XML root's layout_* attributes are not applied.
        // RecyclerView gives the row its default layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_func, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
