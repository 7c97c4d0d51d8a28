/*
 * Renders a chat conversation from a list of ChatBean messages, styling each row by sender type
 * and reply status. onBindViewHolder first sets the row's bottom margin, then picks the
 * background, sender label and error icon from the type, and finally picks the text and its color
 * from the status. The list is held by reference, so the caller's later changes show only after it
 * notifies the adapter.
 */
package com.lm.journal.an.adapter.chat;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.ChatBean;

import app.util.DensityUtils;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    public List<ChatBean> mListData;

    public ChatAdapter(List<ChatBean> listData) {
        this.mListData = listData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any messages exist.
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatBean bean = mListData.get(position);

        // The margin is written on every bind in both branches, because rows are recycled and
        // would otherwise keep another position's margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        // The last message gets 50dp of space below it and every other message 20dp.
        if (position == getItemCount() - 1) {
            params.bottomMargin = DensityUtils.dp2px(50.0F);
        } else {
            params.bottomMargin = DensityUtils.dp2px(20.0F);
        }
        // Only the exact type chat_ai is treated as an AI reply; any other value, including null,
        // is drawn as a user message.
        if (TextUtils.equals(bean.type, "chat_ai")) {
            // status 2: the reply failed
            if (bean.status == 2) {
                holder.tvContent.setBackgroundResource(R.drawable.shape_chat_ai_error_item_bg);
                holder.ivError.setVisibility(View.VISIBLE);
            } else {
                holder.tvContent.setBackgroundResource(R.drawable.shape_chat_ai_item_bg);
                holder.ivError.setVisibility(View.GONE);
            }
            holder.tvAi.setVisibility(View.VISIBLE);
            holder.tvUser.setVisibility(View.GONE);
        } else {
            // User rows always hide the error icon, even with status 2, although the status-based
            // text below still applies to them.
            holder.tvContent.setBackgroundResource(R.drawable.shape_chat_user_item_bg);
            holder.tvAi.setVisibility(View.GONE);
            holder.tvUser.setVisibility(View.VISIBLE);
            holder.ivError.setVisibility(View.GONE);
        }

        // status 1: reply in progress, 2: reply failed
        if (bean.status == 1) {
            holder.tvContent.setText(R.string.ai_in_reply);
            // A hard-coded color for the in-progress placeholder, unlike the color resource used
            // by the other two branches.
            holder.tvContent.setTextColor(Color.parseColor("#A5D0ED"));
        } else if (bean.status == 2) {
            holder.tvContent.setText(R.string.ai_reply_failed);
            holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), R.color.item_title_font_color));
        } else {
            holder.tvContent.setText(bean.content);
            holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), R.color.item_title_font_color));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.tv_ai)
        public TextView tvAi;
        @BindView(R.id.iv_error)
        public ImageView ivError;
        @BindView(R.id.tv_user)
        public TextView tvUser;
        @BindView(R.id.tv_content)
        public TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
