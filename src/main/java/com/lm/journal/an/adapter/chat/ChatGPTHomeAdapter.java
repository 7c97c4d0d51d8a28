/*
 * Shows chat scenes as a list of cover images loaded through ImageLoader and reports taps by list
 * index to an optional IndexCallback. The list passed in is held by reference and may be null, in
 * which case nothing is shown.
 */
package com.lm.journal.an.adapter.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.chat.ChatSceneListEntity;

import app.listener.IndexCallback;
import app.util.ImageLoader;

import java.util.List;

public class ChatGPTHomeAdapter extends RecyclerView.Adapter<ChatGPTHomeAdapter.ViewHolder> {
    public List<ChatSceneListEntity.DataBean> mListData;
    public IndexCallback mOnItemClickListener;

    public ChatGPTHomeAdapter(List<ChatSceneListEntity.DataBean> listData) {
        mListData = listData;
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        ChatSceneListEntity.DataBean dataBean = mListData.get(i);
        // Loads coverImg on every bind, so a recycled image view is refilled with this row's
        // cover.
        ImageLoader.loadImageWithCache(holder.ivImg.getContext(), dataBean.coverImg, holder.ivImg);
        holder.ivImg.setOnClickListener(v -> {
            // The listener is optional; taps are ignored until setOnItemClickListener is called.
            if (mOnItemClickListener != null) {
                // Passes the index fixed at bind time rather than the holder's current adapter
                // position.
                mOnItemClickListener.onIndexChanged(i);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_width and layout_height of the layout
        // root, so the RecyclerView supplies default layout params instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_gpt_home, null, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        public ImageView ivImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
