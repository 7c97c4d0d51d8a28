/*
 * Shows the fonts listed on a template detail page. Each row loads smallImg and shows fontDesc,
 * and a tap on the row root passes a position to the callback if one is set. The holder sizes
 * every row to a quarter of the screen width less 55 dp, with a square image area of the same
 * size.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.journal.an.R;
import com.lm.journal.an.network.entity.TemplateDetailEntity;

import app.listener.IndexCallback;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import java.util.List;

/**
 * 模板详情字体adapter
 */
public class TemplateDetailFontAdapter extends RecyclerView.Adapter<TemplateDetailFontAdapter.MyViewHolder> {
    public IndexCallback mOnItemClickListener;
    public Context mContext;
    public List<TemplateDetailEntity.FontListBean> mListData;

    public TemplateDetailFontAdapter(Context context, List<TemplateDetailEntity.FontListBean> list) {
        mContext = context;
        mListData = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mListData == null) return 0;
        return mListData.size();
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TemplateDetailEntity.FontListBean gfg = mListData.get(position);
        // A null bean binds nothing for that row.
        if (gfg == null) return;
        ImageLoader.loadImageSimple(mContext, gfg.smallImg, holder.ivImg);
        holder.tvName.setText(gfg.fontDesc);
        holder.llRoot.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position reported is the one given to this bind, not one looked up when the
                // tap happens.
                mOnItemClickListener.onIndexChanged(position);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_template_detail_font, null);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        public LinearLayout llRoot;
        @BindView(R.id.ll_img_parent)
        public LinearLayout llImgParentLL;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must come first, because llRoot and llImgParentLL are null until it runs.
            ButterKnife.bind(this, itemView);
            // For example, if dp2px(55) gives 165 on a 1080-pixel-wide screen, then (1080 - 165) /
            // 4 = 915 / 4 = 228 after truncation.
            int size = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(55.0F)) / 4;
            // Only the root's width is forced. Its height comes from the layout and the square
            // image area below it.
            llRoot.getLayoutParams().width = size;
            ViewGroup.LayoutParams layoutParams = llImgParentLL.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            // Setting the edited params back makes the image area square at size by size.
            llImgParentLL.setLayoutParams(layoutParams);
        }
    }
}
