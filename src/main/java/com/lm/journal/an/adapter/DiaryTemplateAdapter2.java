/*
 * Feeds a RecyclerView grid of diary templates that can also hold jump banners. Each list entry
 * picks its cell. A null entry becomes a "create diary" tile, and an entry with jumpInfo becomes
 * an image banner. Any other entry shows the template image, name, collect toggle and VIP badge.
 * Tapping a template cell reports its position to the IndexCallback given through
 * setOnItemClickListener. Tapping the collect icon goes through DiaryStatusUpdater.toggleCollect,
 * and its callback flips the flag, posts a CollectChangeEvent on RxBus and redraws that cell.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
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
import com.lm.journal.an.network.entity.TemplateListEntity;

import app.listener.IndexCallback;
import ad.reward.JumpRouter;
import app.util.DensityUtils;
import app.util.DiaryStatusUpdater;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.ReportManager;
import app.util.event.CollectChangeEvent;
import app.util.event.RxBus;

import java.util.List;

public class DiaryTemplateAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TemplateListEntity.ListDTO> mListData;
    public Activity mContext;
    public IndexCallback mOnItemClickListener;
    public int mPicHeight;
    public boolean mIsShowCollect;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_JUMP = 1;

    public DiaryTemplateAdapter2(Activity context, List<TemplateListEntity.ListDTO> listData, int picHeight,boolean isShowCollect) {
        this.mPicHeight = picHeight;
        this.mContext = context;
        this.mListData = listData;
        this.mIsShowCollect = isShowCollect;
    }

    /**
     * The flag flip, the RxBus post and the redraw of adapterPosition all sit inside the callback
     * handed to toggleCollect, so none of them happens before the updater calls back.
     */
    private void collect(TemplateListEntity.ListDTO item, int adapterPosition) {
        DiaryStatusUpdater.toggleCollect(mContext, item.templateId, "template", item.isCollect, () -> {
            // Any value other than 1 becomes 1, so 0 turns into 1 and 1 turns into 0.
            item.isCollect = item.isCollect == 1 ? 0 : 1;
            RxBus.getInstance().post(new CollectChangeEvent(item));
            notifyItemChanged(adapterPosition);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mListData == null) return 0;
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        TemplateListEntity.ListDTO listDTO = mListData.get(position);
        // A null entry counts as TYPE_ITEM, which onBindViewHolder draws as the create-diary tile.
        // Only a non-null entry with jumpInfo becomes TYPE_JUMP.
        return (listDTO == null || listDTO.jumpInfo == null) ? TYPE_ITEM : TYPE_JUMP;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed here to decide which holder cast to make, so it must match the
        // type onCreateViewHolder used for this position.
        int type = getItemViewType(position);
        TemplateListEntity.ListDTO item = mListData.get(position);
        if (type == TYPE_ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if (item == null) {
                ImageLoader.loadImageWithCache(mContext, R.mipmap.create_diary_bg, itemViewHolder.ivImg);
                itemViewHolder.tvName.setText(mContext.getString(R.string.create_diary));
                // The create tile hides the collect icon and the VIP badge, because a recycled
                // holder may still show them from an earlier template.
                itemViewHolder.collect.setVisibility(View.GONE);
                itemViewHolder.vip_material.setVisibility(View.GONE);
            } else {
                // The placeholder color cycles by position. For example, position 7 with a
                // five-color array uses index 7 % 5 = 2.
                ImageLoader.loadImageWithRadius(mContext, item.imageSign, itemViewHolder.ivImg,ImageLoader.PLACEHOLDER_COLORS[holder.getAbsoluteAdapterPosition()% ImageLoader.PLACEHOLDER_COLORS.length] );
                itemViewHolder.tvName.setText(item.name);
                itemViewHolder.collect.setImageResource(item.isCollect == 1 ? R.mipmap.collect_on : R.mipmap.collect_off);
                // The position is read when the tap happens, not when the cell is bound.
                itemViewHolder.collect.setOnClickListener(v -> collect(item, holder.getAbsoluteAdapterPosition()));
                itemViewHolder.collect.setVisibility(mIsShowCollect ? View.VISIBLE : View.GONE);
                if(item.isVip()){
                    itemViewHolder.vip_material.setVisibility(View.VISIBLE);
                }else{
                    itemViewHolder.vip_material.setVisibility(View.GONE);
                }
            }
            // This listener is set for both the create tile and template cells, and it reports the
            // position captured at bind time.
            itemViewHolder.llRoot.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.onIndexChanged(position);
            });
        } else {
            JumpViewHolder jumpViewHolder = (JumpViewHolder) holder;
            ImageLoader.loadImageSimple(mContext, item.jumpInfo.img, jumpViewHolder.image);
            // A banner tap first reports jump_click with the banner's jumpId, then hands the whole
            // jumpInfo to JumpRouter.
            jumpViewHolder.image.setOnClickListener(v -> {
                ReportManager.reportEventWithCode(ReportManager.EventType.jump_click, item.jumpInfo.jumpId);
                JumpRouter.dispatchJump(mContext, item.jumpInfo);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mItemView;
        if (viewType == TYPE_ITEM) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_template2, null, false);
            mItemView = new ItemViewHolder(mView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_template_jump, null, false);
            mItemView = new JumpViewHolder(view);
        }
        return mItemView;
    }

    public void setOnItemClickListener(IndexCallback onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * This is a non-static inner class, so its constructor can read the adapter's mPicHeight.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        public LinearLayout llRoot;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.collect)
        public ImageView collect;

        @BindView(R.id.vip_material)
        public View vip_material;

        public ItemViewHolder(@NonNull View itemView) {
            // ButterKnife.bind must run before the next lines, since it is what fills ivImg. After
            // that, every template cell's image height is forced to mPicHeight.
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
            lp.height = mPicHeight;
            ivImg.setLayoutParams(lp);
        }
    }

    public class JumpViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public JumpViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            // half of the screen width minus 45dp of spacing, shown at a 0.78 height ratio
            int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45.0F)) / 2;
            // For example, a 1080 px wide screen at 3x density gives (1080 - 135) / 2 = 472, and
            // 472 * 0.78 = 368.16, truncated to 368 px.
            image.getLayoutParams().height = (int) (width * 0.78);
        }
    }
}
