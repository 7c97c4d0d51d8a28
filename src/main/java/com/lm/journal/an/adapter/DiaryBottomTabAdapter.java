/*
 * Shows one row of bottom tabs, drawn from the shared DiaryBottomTabs list, and highlights the tab
 * whose type equals the selected type. setSelectItem stores that type and rebinds every row, so
 * the highlight moves in one step. A tap on a tab reports the tab's list index through the
 * IndexCallback. Each holder gets an equal share of the screen width, so all tabs fit without
 * scrolling.
 */
package com.lm.journal.an.adapter;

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
import com.lm.journal.an.bean.DiaryBottomTabBean;

import app.constant.DiaryBottomTabs;
import app.listener.IndexCallback;
import app.util.ScreenUtils;

public class DiaryBottomTabAdapter extends RecyclerView.Adapter<DiaryBottomTabAdapter.ViewHolder> {

    public IndexCallback mOnItemClickListener;

    /**
     * The type string of the highlighted tab. It is compared against DiaryBottomTabBean.type, not
     * against a position.
     */
    public String mSelectItemType;

    public DiaryBottomTabAdapter(IndexCallback onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // The count is read from the shared tab list on every call, so the adapter keeps no copy
        // of its own.
        return DiaryBottomTabs.getBottomTabs().size();
    }

    public void setSelectItem(String selectItemType) {
        mSelectItemType = selectItemType;
        // Every row is rebound, not just the two that changed, so the old highlight is removed and
        // the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        DiaryBottomTabBean diaryBottomTabBean = DiaryBottomTabs.getBottomTabs().get(position);
        holder.ivIcon.setImageResource(diaryBottomTabBean.iconResId);
        holder.tvName.setText(diaryBottomTabBean.nameResId);
        // TextUtils.equals accepts nulls, so before setSelectItem is called no tab with a non-null
        // type is highlighted.
        if (TextUtils.equals(mSelectItemType, diaryBottomTabBean.type)) {
            //选中
            holder.llItem.setBackgroundResource(R.drawable.shape_diary_bottom_tab_item_press_bg);
        }else {
            // Resource 0 removes the background. This matters because a recycled row may still
            // carry the pressed background from an earlier tab.
            holder.llItem.setBackgroundResource(0);
        }
        holder.llItem.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is captured when the row is bound and passed on unchanged as the
                // tab index.
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the constructor sets the root's layout params
        // itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_bottom_tab, null, false);
        return new ViewHolder(inflate);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        public RelativeLayout rlRoot;
        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Holders are created only when the list has items, so the divisor is at least 1. For
            // example, a 1080 px screen with 5 tabs gives 216 px per tab.
            int width = ScreenUtils.getScreenWidth() / DiaryBottomTabs.getBottomTabs().size();
            rlRoot.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
