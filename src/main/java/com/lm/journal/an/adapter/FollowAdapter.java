/*
 * Shows followed entries as an image with a name below, and forwards taps on the image to a
 * listener. The same resId value feeds both the image loader and the click callback, so the
 * listener receives that value and not the row position.
 */
package com.lm.journal.an.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.FollowEntity;

import app.util.ImageLoader;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ViewHolder> {
    public List<FollowEntity> followEntityList;
    public OnItemClickListener clickListener;

    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int userInfo);
    }

    public FollowAdapter(List<FollowEntity> followEntityList) {
        this.followEntityList = followEntityList;
    }

    @Override
    public int getItemCount() {
        // size() is called without a null check, so the list given to the constructor must not be
        // null.
        return followEntityList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FollowEntity followEntity = followEntityList.get(position);
        ImageLoader.loadImageWithAppContext(followEntity.resId, holder.image);
        holder.name.setText(followEntity.name);
        holder.image.setOnClickListener(view -> {
            // The listener is read when the tap happens, so one set after binding still receives
            // taps. With none set, taps do nothing.
            if (clickListener != null) {
                clickListener.onItemClick(followEntity.resId);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false));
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
