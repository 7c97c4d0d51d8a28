/*
 * Lists goods, with each row showing an image, a name and a price, and reports a row tap through
 * an index callback. The list passed in is held as it is and must not be null, because the count
 * reads its size directly.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import app.listener.IndexCallback;
import app.util.ImageLoader;

import java.util.List;

public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.ViewHolder> {

    public final Context context;
    public final List<GoodEntity.GoodBean> data;
    /**
     * This is optional; taps are ignored while it is null.
     */
    public IndexCallback listener;

    public BonusAdapter(Context context, List<GoodEntity.GoodBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(IndexCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BonusAdapter.ViewHolder holder, int position) {
        final GoodEntity.GoodBean bonus = data.get(position);
        ImageLoader.loadImageWithAppContext(bonus.goodsImg, holder.image);
        // The stored price is divided by 100 before it is placed into the yuan string template.
        holder.price.setText(String.format(context.getString(R.string.yuan), bonus.price / 100));
        holder.name.setText(bonus.goodsName);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time rather than at bind time, so the reported
                // index stays correct after items shift.
                listener.onIndexChanged(holder.getAbsoluteAdapterPosition());
            }
        });
        ViewGroup.LayoutParams layoutParams = holder.relativeLayout.getLayoutParams();
        // A value of -1 is MATCH_PARENT, so the row spans the full list width whatever the layout
        // file says.
        layoutParams.width = -1;
        holder.relativeLayout.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public BonusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the root the RecyclerView's layout params
        // without attaching it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bonus, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;
        public TextView price;
        public RelativeLayout relativeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
        }
    }
}
