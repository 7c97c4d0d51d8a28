/*
 * Shows purchasable goods as fixed-size cards and tracks one highlighted card by position in
 * selectIndex. setSelectIndex changes the highlight from outside and redraws every card. A tap
 * sets the index from the holder's position, posts a GoodSelectEvent, redraws, and then calls the
 * IndexCallback. convert also posts a GoodSelectEvent each time the selected card binds, so the
 * selection is announced again on every redraw as well as on the tap.
 */
package com.lm.journal.an.adapter.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.bonus.GoodEntity;

import app.listener.IndexCallback;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.event.GoodSelectEvent;
import app.util.event.RxBus;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<GoodEntity.GoodBean, VipAdapter.ViewHolder> {
    /**
     * -1 means no card is highlighted. Other values index list, which is the same list given to
     * the base adapter.
     */
    public int selectIndex = -1;
    public Activity activity;
    public IndexCallback mOnClickListener;
    public List<GoodEntity.GoodBean> list;

    public VipAdapter(Activity activity, int layoutResId, @Nullable List<GoodEntity.GoodBean> data, IndexCallback listener) {
        super(layoutResId, data);
        this.activity = activity;
        this.list = data;
        this.mOnClickListener = listener;
    }

    public GoodEntity.GoodBean getCurSelect() {
        // A null list, an empty list or a negative index gives null; otherwise the result is the
        // good at selectIndex.
        if (list == null || list.isEmpty() || selectIndex < 0) {
            return null;
        }
        return list.get(selectIndex);
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setSelectIndex(int index) {
        selectIndex = index;
        // A full redraw, so convert resets the background of the old card as well as the new one.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convert(ViewHolder holder, GoodEntity.GoodBean item) {
        holder.name.setText(item.goodsName);
        holder.title.setText(item.badgeText);
        holder.price.setText(String.format(activity.getString(R.string.dollar), item.getPrice()));
        holder.originPrice.setText(String.format(activity.getString(R.string.dollar), item.getOriginPrice()));
        holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.originPrice.getPaint().setAntiAlias(true);//抗锯齿
        // The highlight is decided by comparing positions at bind time. Every other card has its
        // background cleared, because holders are reused across goods.
        if (selectIndex == holder.getAbsoluteAdapterPosition()) {   // 当前点击Item选中
            RxBus.getInstance().post(new GoodSelectEvent(item));
            holder.root_bg.setBackgroundResource(R.drawable.shape_stroke_9dd31b);
        } else {
            holder.root_bg.setBackgroundResource(0);
        }
        // The listener is set again on every bind, so it always captures the good currently shown
        // in this holder.
        holder.root_view.setOnClickListener(v -> {
            selectIndex = holder.getAbsoluteAdapterPosition();
            RxBus.getInstance().post(new GoodSelectEvent(item));
            notifyDataSetChanged();
            // The callback runs after the redraw and gets the new index.
            mOnClickListener.onIndexChanged(selectIndex);
        });
    }


    public static class ViewHolder extends BaseViewHolder {
        public TextView name, title, price, originPrice;
        public View root_view, root_bg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            root_bg = itemView.findViewById(R.id.root_bg);
            originPrice = itemView.findViewById(R.id.originPrice);

            root_view = itemView.findViewById(R.id.root_view);
            ViewGroup.LayoutParams lp = root_view.getLayoutParams();
            // Leaves four 15dp gaps around three cards. If the screen width is 1080 and
            // dp2px(15.0f) returns 45, the width is (1080 − 180) / 3 = 300 and the height is
            // (int)(300 × 1.15), about 345.
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15.0f) * 4) / 3;
            int height = (int) (width * 1.15);
            lp.width = width;
            lp.height = height;
            root_view.setLayoutParams(lp);

        }
    }
}
