/*
 * Shows recommended diaries as cards with a cover image, the author's avatar and name, text and a
 * praise count. Binding reads each ListDTO. A card tap reports its current adapter position
 * through RecommendListener. The praise button hands the current state to DiaryStatusUpdater2,
 * whose callback flips the stored praise state and count on the same ListDTO and then rebinds.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.RecommendListEntity;

import app.util.DiaryStatusUpdater2;
import app.util.ImageLoader;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    public List<RecommendListEntity.ListDTO> data;
    public Activity activity;
    public RecommendListener iOnRecommendListener;

    public RecommendAdapter(Activity activity, List<RecommendListEntity.ListDTO> listDTOS, RecommendListener onRecommendListener) {
        data = listDTOS;
        this.activity = activity;
        iOnRecommendListener = onRecommendListener;

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RecommendListEntity.ListDTO listDTO = data.get(position);
        // Placeholder colours cycle by position modulo the array length; with four colours, for
        // example, position 5 uses index 1.
        ImageLoader.loadImageWithRadius(activity, listDTO.renderImg, holder.diaryImage,
                ImageLoader.PLACEHOLDER_COLORS[holder.getAbsoluteAdapterPosition() % ImageLoader.PLACEHOLDER_COLORS.length]);
        // userInfo is read without a null check here and again for the name below, so each item
        // needs one.
        if (!TextUtils.isEmpty(listDTO.userInfo.userImg)) {
            ImageLoader.loadImageWithReferer(activity, listDTO.userInfo.userImg, holder.header);
        } else {
            holder.header.setImageResource(R.mipmap.user_default_img_small);
        }

        // Without a brief, only the title view shows. With one, the desc view shows the title and
        // brief joined by a space, and the title view is emptied and hidden.
        if (TextUtils.isEmpty(listDTO.brief)) {
            holder.desc.setText("");
            holder.title.setText(listDTO.title);

            holder.desc.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setText(String.format("%s %s", listDTO.title, listDTO.brief));
            holder.title.setText("");
            holder.desc.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
        }

        // The position is read at click time, so it follows any shift in item positions; the
        // listener is called without a null check and must be supplied.
        holder.itemView.setOnClickListener(v -> iOnRecommendListener.onItemClick(holder.getAbsoluteAdapterPosition()));
        holder.name.setText(listDTO.userInfo.userName);
        holder.praise.setImageResource(listDTO.isPraise == 1 ? R.mipmap.praise_on : R.mipmap.praise_off);
        holder.praise.setOnClickListener(v -> {
            // The state before the toggle is passed in, and the callback flips it and adjusts
            // praiseNum. For example, isPraise 1 with 10 praises becomes 0 with 9. From 0 with 10
            // it becomes 1 with 11, and onPraiseClick fires, since it is reported only when the
            // item ends up praised.
            DiaryStatusUpdater2.updateStatus(activity, listDTO.isPraise, listDTO.diaryId, () -> {
                int isPraise = listDTO.isPraise;
                listDTO.isPraise = isPraise == 1 ? 0 : 1;
                if (isPraise == 1) {
                    listDTO.praiseNum--;
                } else {
                    listDTO.praiseNum++;
                }

                if (listDTO.isPraise == 1) {
                    iOnRecommendListener.onPraiseClick();
                }

                notifyDataSetChanged();
            });

        });
        // The count text is set on each bind, so after the callback's rebind it shows the adjusted
        // praiseNum.
        holder.praiseNum.setText(String.valueOf(listDTO.praiseNum));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_recommend,parent,false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView diaryImage;
        public ImageView header;
        public ImageView praise;
        public TextView desc;
        public TextView name;
        public TextView praiseNum;
        public TextView title;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            diaryImage = itemView.findViewById(R.id.diaryImage);
            header = itemView.findViewById(R.id.header);
            praise = itemView.findViewById(R.id.praise);
            desc = itemView.findViewById(R.id.desc);
            name = itemView.findViewById(R.id.name);
            praiseNum = itemView.findViewById(R.id.praiseNum);
            title = itemView.findViewById(R.id.title);

        }
    }

    public interface RecommendListener {
        void onItemClick(int position);

        void onPraiseClick();
    }

}
