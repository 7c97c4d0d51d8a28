/*
 * Lists text-shadow choices as preview images, highlights the row at the selected index and
 * reports taps by index. The constructor builds mListData with a leading transparent no-shadow
 * item, followed by one item for each pair of mShadowColors and mShadowImgs. A tap does not move
 * the highlight by itself; setSelectItem must be called for that. The colors are read back through
 * getListData using the reported index.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.TextShadowItem;

import java.util.ArrayList;
import java.util.List;

public class TextShadowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;

    public TextShadowAdapter(Context context) {
        this.mContext = context;

        // The field initializers for mShadowColors and mShadowImgs run before this constructor
        // body, so both arrays are already filled here.
        mListData = new ArrayList<>();
        // Index 0 is the no-shadow entry, which shifts every shadow by one; for example,
        // mShadowColors[2] ends up at list position 3.
        mListData.add(new TextShadowItem(Color.TRANSPARENT, R.mipmap.no_shadow));
        // Indexes mShadowImgs with the same i, so it must have at least as many entries as
        // mShadowColors (13 each here).
        for (int i = 0; i < mShadowColors.length; i++) {
            mListData.add(new TextShadowItem(mShadowColors[i], mShadowImgs[i]));
        }
    }


    /**
     * Color resource ids, paired by index with the preview images in mShadowImgs.
     */
    public int[] mShadowColors = {
            R.color.text_shadow1, R.color.text_shadow2,
            R.color.text_shadow3, R.color.text_shadow4,
            R.color.text_shadow5, R.color.text_shadow6,
            R.color.text_shadow7, R.color.text_shadow8,
            R.color.text_shadow9, R.color.text_shadow10,
            R.color.text_shadow11, R.color.text_shadow12,
            R.color.text_shadow13,
    };
    public int[] mShadowImgs = {
            R.mipmap.shadow1,
            R.mipmap.shadow2,
            R.mipmap.shadow3,
            R.mipmap.shadow4,
            R.mipmap.shadow5,
            R.mipmap.shadow6,
            R.mipmap.shadow7,
            R.mipmap.shadow8,
            R.mipmap.shadow9,
            R.mipmap.shadow10,
            R.mipmap.shadow11,
            R.mipmap.shadow12,
            R.mipmap.shadow13,
    };

    public ArrayList<TextShadowItem> mListData;

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.pic.setImageResource(mListData.get(position).imgRes);

        // mSelectItem starts at 0, so the no-shadow row is highlighted until setSelectItem is
        // called.
        if (mSelectItem == position) {
            viewHolder.root_layout.setBackgroundResource(R.drawable.shape_font_shadow_select_bg);
        } else {
            // Clears the highlight on a recycled row that was once the selected one.
            viewHolder.root_layout.setBackground(null);
        }

        viewHolder.root_layout.setOnClickListener(v -> {
            // Reports the list position, which counts the leading no-shadow item;
            // getListData().get(position) returns the matching color and image.
            mOnClickListener.onShadowClick(position);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_text_shadow, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_layout)
        public LinearLayout root_layout;
        @BindView(R.id.pic)
        public ImageView pic;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int mSelectItem;

    public interface OnShadowClickListener {
        void onShadowClick(int selectItem);
    }

    public OnShadowClickListener mOnClickListener;

    public void setOnClickListener(OnShadowClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setSelectItem(int selectItem) {
        this.mSelectItem = selectItem;
        // Rebinds every row so the old highlight is removed and the new one drawn.
        notifyDataSetChanged();
    }

    public List<TextShadowItem> getListData() {
        return mListData;
    }
}
