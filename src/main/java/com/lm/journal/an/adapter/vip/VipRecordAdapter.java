/*
 * Binds each VIP purchase record to a list row. convert fills the row holder's three cached text
 * views with the goods name, a formatted start time, and either a permanent label or a formatted
 * expiry time.
 */
package com.lm.journal.an.adapter.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.vip.VipRecordEntity;

import app.util.DateUtils;

import java.util.List;

public class VipRecordAdapter extends BaseQuickAdapter<VipRecordEntity.ListDTO, VipRecordAdapter.ViewHolder> {

    public VipRecordAdapter(int layoutResId, @Nullable List<VipRecordEntity.ListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ViewHolder holder, VipRecordEntity.ListDTO item) {
        //商品名称
        holder.vip_name.setText(item.goodsName);
        // Both time strings go through String.format with a localized template, so the start_time
        // and expire_time resources must each hold one string placeholder for the formatted date.
        holder.vip_start_time.setText(String.format(mContext.getString(R.string.start_time),
                DateUtils.formatTime(item.startTime)));
        // Only isForever equal to 1 shows the permanent label. 0 or any other value formats
        // endTime, so a record with isForever 2 still shows an expiry date.
        if (item.isForever == 1) {
            holder.vip_expire_time.setText(mContext.getString(R.string.forever));
        } else {
            holder.vip_expire_time.setText(String.format(mContext.getString(R.string.expire_time),
                    DateUtils.formatTime(item.endTime)));
        }
    }

    public static class ViewHolder extends BaseViewHolder {

        public TextView vip_name;
        public TextView vip_start_time;
        public TextView vip_expire_time;

        public ViewHolder(View view) {
            super(view);
            vip_name = itemView.findViewById(R.id.vip_name);
            vip_start_time = itemView.findViewById(R.id.vip_start_time);
            vip_expire_time = itemView.findViewById(R.id.vip_expire_time);
        }
    }
}
