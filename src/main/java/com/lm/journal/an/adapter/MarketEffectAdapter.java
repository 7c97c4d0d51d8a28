/*
 * Binds market effect cards, each with a background image, name, heat count, an animated
 * falling-element preview and a bottom action label. Items are VIP-only, video-unlocked or plain;
 * video items compare the local AdRecordDao count of watched reward ads with the bean's required
 * adNum. Two tap targets, the image and ll_use, apply the same gating and end in onPreview or
 * onUse on the listener. On the unbought path, meeting the ad count calls
 * ResourceUsageApi.useEffect, marks the bean bought and updates the holder's label in place.
 */
package com.lm.journal.an.adapter;

import android.app.Activity;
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

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.network.entity.EffectListEntity;
import com.lm.journal.an.weiget.special_anim.FallingView;

import ad.reward.RewardVideoAds;
import app.database.dao.AdRecordDao;
import com.lm.journal.an.weiget.special_anim.FallObject;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.FallObjectFactory;
import app.util.ImageLoader;
import app.util.ResourceUsageApi;
import app.util.ScreenUtils;
import app.util.TaskExecutor;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MarketEffectAdapter extends RecyclerView.Adapter<MarketEffectAdapter.EffectViewHolder> {

    public Activity mContext;
    public List<EffectListEntity.ResListBean> mListData;
    public OnEffectClickListener mOnClickListener;
    /**
     * Card width in px: screen width minus 45dp, halved with integer division; if dp2px(45)
     * returns 135, a 1080px screen gives (1080 - 135) / 2 = 472.
     */
    public int mItemWidth;
    /**
     * Image area height: mItemWidth times DiaryHelper.getAspectRatio(), truncated to int. Both
     * sizes are fixed at construction and applied by every EffectViewHolder.
     */
    public int mPicHeight;


    public MarketEffectAdapter(Activity context, List<EffectListEntity.ResListBean> list) {
        mItemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(45.0F)) / 2;
        mPicHeight = (int) ((mItemWidth) * DiaryHelper.getAspectRatio());
        mContext = context;
        mListData = list;
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(MyApp.getContext()).inflate(R.layout.item_effect, null);
        return new EffectViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setOnClickListener(OnEffectClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final EffectViewHolder holder, final int position) {

        // A null entry returns before any text or listener is set, so the holder keeps the
        // previous item's content and click handlers.
        final EffectListEntity.ResListBean bean = mListData.get(position);
        if (bean == null) {
            return;
        }
        holder.tvName.setText(bean.effectName);
        // The sales line is the localized heat label, a colon and space, then the sales value.
        holder.tvSale.setText(mContext.getString(R.string.market_detail_heat) + ": " + bean.sales);
        String bgUrl = bean.bgImg;
        if (!TextUtils.isEmpty(bgUrl)) {
            // The quality query is appended only when the URL has no query yet, so an existing
            // query string is left as is; an empty or null URL is passed on unchanged.
            if (!bgUrl.contains("?")) {
                bgUrl = bgUrl + "?imageMogr2/quality/80";
            }
        }
        ImageLoader.loadImageSimple(mContext, bgUrl, holder.ivImg);

        // Starts asynchronous falling-element loading; a result for a holder rebound in the
        // meantime is dropped inside.
        loadFallingView(holder, bean);

        // Resets the bottom label to use before the video branch below may replace it, so a
        // recycled holder does not keep another item's ad progress text.
        setUseText(holder, bean);

        //预览
        holder.ivImg.setOnClickListener(v -> {
            // Preview gate: VIP items need a VIP user or open VipActivity; video items with
            // buyStatus 0 play a reward ad first; buyStatus 1 or 2 previews at once for logged-in
            // users and otherwise only once the local ad count reaches bean.adNum; other buyStatus
            // values do nothing; plain items preview directly.
            if (bean.isVip()) {//vip素材
                if (UserManager.isVip()) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onPreview(position);
                    }
                } else {
                    VipActivity.start(mContext);
                }
            } else if (bean.isVideo()) {//视频素材
                if (bean.buyStatus == 0) {
                    // Every tap on a buyStatus 0 item starts a new ad, even if the count already
                    // suffices; only the callback decides whether to buy.
                    RewardVideoAds.getInstance().show(mContext, bean.effectCode, RewardVideoAds.AdLocation.effect, () -> {
                        // The record is read in the callback, after the ad, not before it. With no
                        // record the tap ends with no change; with adNum 3 and a count of 2 the
                        // label shows get-progress filled with 2 and 3, and at 3 the item is
                        // bought.
                        AdRecordTable adRecordTable = AdRecordDao.query(bean.effectCode);
                        if (adRecordTable != null) {
                            if (adRecordTable.adNum >= bean.adNum) {
                                effectBuyVideo(bean, position, holder);
                            } else {
                                String text = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.get), adRecordTable.adNum, bean.adNum);
                                holder.tvBottom.setText(text);
                            }
                        }
                    });
                } else if (bean.buyStatus == 1 || bean.buyStatus == 2) {
                    if (!UserManager.isLoggedIn()) {
                        // Logged-out users are unlocked only by local ad records; a missing record
                        // is treated like too few views and plays another ad.
                        AdRecordTable adRecordTable = AdRecordDao.query(bean.effectCode);
                        if (adRecordTable != null) {
                            if (adRecordTable.adNum >= bean.adNum) {//解锁
                                if (mOnClickListener != null) {
                                    mOnClickListener.onPreview(position);
                                }
                            } else {
                                showVideoWithNotLogin2(bean, holder, position);
                            }
                        } else {
                            showVideoWithNotLogin2(bean, holder, position);
                        }
                    } else {
                        if (mOnClickListener != null) {
                            mOnClickListener.onPreview(position);
                        }

                    }
                }
            } else {//普通素材
                if (mOnClickListener != null) {
                    mOnClickListener.onPreview(position);
                }
            }
        });

        //使用
        holder.ll_use.setOnClickListener(v -> {
            // Same gating as the preview tap but ending in onUse; the logged-out unlocked path
            // also hides ad_logo and sets the use label before reporting.
            if (bean.isVip()) {//vip素材
                if (UserManager.isVip()) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onUse(position);
                    }
                } else {
                    VipActivity.start(mContext);
                }
            } else if (bean.isVideo()) {//视频素材
                if (bean.buyStatus == 0) {
                    RewardVideoAds.getInstance().show(mContext, bean.effectCode, RewardVideoAds.AdLocation.effect, () -> {
                        AdRecordTable adRecordTable = AdRecordDao.query(bean.effectCode);
                        if (adRecordTable != null) {
                            if (adRecordTable.adNum >= bean.adNum) {
                                effectBuyVideoUse(bean, position, holder);
                            } else {
                                // This progress text uses the get label, while the bound state
                                // below uses the use label.
                                String text = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.get), adRecordTable.adNum, bean.adNum);
                                holder.tvBottom.setText(text);
                            }
                        }
                    });
                } else if (bean.buyStatus == 1 || bean.buyStatus == 2) {
                    if (!UserManager.isLoggedIn()) {
                        AdRecordTable adRecordTable = AdRecordDao.query(bean.effectCode);
                        if (adRecordTable != null) {
                            if (adRecordTable.adNum >= bean.adNum) {//解锁
                                holder.ad_logo.setVisibility(View.GONE);
                                holder.tvBottom.setText(R.string.use);
                                if (mOnClickListener != null) {
                                    mOnClickListener.onUse(position);
                                }
                            } else {
                                showVideoWithNotLogin(bean, holder, position);
                            }
                        } else {
                            showVideoWithNotLogin(bean, holder, position);
                        }
                    } else {
                        if (mOnClickListener != null) {
                            mOnClickListener.onUse(position);
                        }
                    }
                }
            } else {//普通素材
                if (mOnClickListener != null) {
                    mOnClickListener.onUse(position);
                }
            }
        });

        // The badge and label state below depends only on the bean, login status and local
        // records, and is reapplied on every bind.
        if (bean.isVip()) {//vip素材
            holder.vip_material.setVisibility(View.VISIBLE);
        } else {
            holder.vip_material.setVisibility(View.GONE);
        }

        if (bean.isVideo()) {
            // An unbought video item always shows the ad badge; a single required ad shows the
            // plain use label, while more fill the ad_num text with the use label, the watched
            // count (0 with no record) and the required count.
            if (bean.buyStatus == 0) {//未购买 且 有广告
                holder.ad_logo.setVisibility(View.VISIBLE);
                AdRecordTable adRecordTable = AdRecordDao.query(bean.effectCode);
                int adNum = 0;
                if (adRecordTable != null) {
                    adNum = adRecordTable.adNum;
                }
                if (bean.adNum == 1) {
                    holder.tvBottom.setText(R.string.use);
                } else {
                    String text = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.use), adNum, bean.adNum);
                    holder.tvBottom.setText(text);
                }
            } else if (bean.buyStatus == 1 || bean.buyStatus == 2) {
                if (!UserManager.isLoggedIn()) {
                    AdRecordTable adRecordTable = AdRecordDao.query(bean.effectCode);
                    if (adRecordTable != null) {
                        // Enough local views unlock the item for a logged-out user, so the badge
                        // is hidden and the plain use label shown.
                        if (adRecordTable.adNum >= bean.adNum) {//解锁
                            holder.ad_logo.setVisibility(View.GONE);
                            holder.tvBottom.setText(R.string.use);
                            holder.ad_logo.setVisibility(View.GONE);
                        } else {
                            showNotBuy(holder, adRecordTable, bean);
                        }
                    } else {
                        // A missing record is passed as null, which showNotBuy counts as 0
                        // watched.
                        showNotBuy(holder, null, bean);
                    }
                } else {
                    holder.tvBottom.setText(R.string.use);
                    holder.ad_logo.setVisibility(View.GONE);
                }
            }
        } else {
            // Non-video items hide the ad badge because a recycled holder may have shown it.
            holder.ad_logo.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the ad badge and the label for a video item not yet unlocked: adNum 1 shows use,
     * otherwise progress from the record's count, or 0 when adRecordTable is null.
     */
    private void showNotBuy(EffectViewHolder holder, AdRecordTable adRecordTable, EffectListEntity.ResListBean bean) {
        holder.ad_logo.setVisibility(View.VISIBLE);
        if (bean.adNum == 1) {
            holder.tvBottom.setText(R.string.use);
        } else {
            int adNum = 0;
            if (adRecordTable != null) {
                adNum = adRecordTable.adNum;
            }
            String text = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.use), adNum, bean.adNum);
            holder.tvBottom.setText(text);
        }
    }

    /**
     * Ignores bean and writes the use label; the bind code overwrites it where ad progress
     * applies.
     */
    private void setUseText(EffectViewHolder holder, EffectListEntity.ResListBean bean) {
        holder.tvBottom.setText(R.string.use);
    }

    /**
     * Hides the falling view and tags it with bean, then through TaskExecutor splits bean.element
     * on commas and builds a FallObject per part with FallObjectFactory, skipping null results.
     * Through MyApp.post it sets and shows the objects only if the tag is still that same bean, so
     * a holder rebound meanwhile keeps its newer state. Any exception, such as from a null element
     * string, is printed and the view stays hidden.
     */
    private void loadFallingView(EffectViewHolder holder, EffectListEntity.ResListBean bean) {
        holder.fallingView.setVisibility(View.GONE);
        holder.fallingView.setTag(bean);
        TaskExecutor.execute(() -> {
            try {
                String[] elements = bean.element.split(",");
                if (elements != null) {
                    List<FallObject> fallingViewList = new ArrayList<FallObject>();
                    for (int i = 0; i < elements.length; i++) {
                        FallObject effect = FallObjectFactory.createFallObject(elements[i], bean.floatType, bean.speed, bean.isSpin);
                        if (effect != null) {
                            fallingViewList.add(effect);
                        }
                    }

                    MyApp.post(() -> {
                        // Identity comparison, not equals: only the exact bean tagged at bind time
                        // may fill this view.
                        if (holder.fallingView.getTag() != bean) {
                            return;
                        }
                        holder.fallingView.setFallObjects(fallingViewList, 15);
                        holder.fallingView.setVisibility(View.VISIBLE);

                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Plays a reward ad for a logged-out preview and reads the local count afterwards. Reaching
     * bean.adNum hides the badge, sets use and previews; fewer shows use-progress text; a missing
     * record changes nothing. No ResourceUsageApi call or buyStatus change is made on this path.
     */
    private void showVideoWithNotLogin2(EffectListEntity.ResListBean bean, EffectViewHolder holder, int position) {
        RewardVideoAds.getInstance().show(mContext, bean.effectCode, RewardVideoAds.AdLocation.effect, () -> {
            AdRecordTable adRecordTable = AdRecordDao.query(bean.effectCode);
            if (adRecordTable != null) {
                if (adRecordTable.adNum >= bean.adNum) {//解锁
                    holder.ad_logo.setVisibility(View.GONE);
                    holder.tvBottom.setText(R.string.use);
                    if (mOnClickListener != null) {
                        mOnClickListener.onPreview(position);
                    }
                } else {
                    String text = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.use), adRecordTable.adNum, bean.adNum);
                    holder.tvBottom.setText(text);
                }
            }
        });
    }

    /**
     * Use-side counterpart of showVideoWithNotLogin2, reporting onUse instead of onPreview once
     * the count suffices.
     */
    private void showVideoWithNotLogin(EffectListEntity.ResListBean bean, EffectViewHolder holder, int position) {
        RewardVideoAds.getInstance().show(mContext, bean.effectCode, RewardVideoAds.AdLocation.effect, () -> {
            AdRecordTable adRecordTable = AdRecordDao.query(bean.effectCode);
            if (adRecordTable != null) {
                if (adRecordTable.adNum >= bean.adNum) {//解锁
                    holder.ad_logo.setVisibility(View.GONE);
                    holder.tvBottom.setText(R.string.use);
                    if (mOnClickListener != null) {
                        mOnClickListener.onUse(position);
                    }
                } else {
                    String text = String.format(mContext.getString(R.string.ad_num), mContext.getString(R.string.use), adRecordTable.adNum, bean.adNum);
                    holder.tvBottom.setText(text);
                }
            }
        });
    }

    /**
     * Reports the unlock through ResourceUsageApi.useEffect; only in its callback is buyStatus set
     * to 1, so later binds take the bought branch, then the badge is hidden and the preview
     * opened. Nothing here changes until that callback runs.
     */
    private void effectBuyVideo(EffectListEntity.ResListBean bean, int position, EffectViewHolder holder) {
        ResourceUsageApi.useEffect(bean.effectCode, () -> {
            bean.buyStatus = 1;
            holder.ad_logo.setVisibility(View.GONE);
            holder.tvBottom.setText(R.string.use);
            if (mOnClickListener != null) {
                mOnClickListener.onPreview(position);
            }
        });
    }

    /**
     * Same as effectBuyVideo but ends in onUse.
     */
    private void effectBuyVideoUse(EffectListEntity.ResListBean bean, int position, EffectViewHolder holder) {
        ResourceUsageApi.useEffect(bean.effectCode, () -> {
            bean.buyStatus = 1;
            holder.ad_logo.setVisibility(View.GONE);
            holder.tvBottom.setText(R.string.use);
            if (mOnClickListener != null) {
                mOnClickListener.onUse(position);
            }
        });
    }


    /**
     * Both methods receive the adapter position captured when the holder was bound.
     */
    public interface OnEffectClickListener {
        void onPreview(int position);

        void onUse(int position);
    }

    /**
     * Non-static so the constructor can read mItemWidth and mPicHeight. It edits the existing
     * layout params of llRoot and rlRoot in place, setting the card width and image height.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_root)
        public RelativeLayout rlRoot;

        @BindView(R.id.ll_root)
        public LinearLayout llRoot;

        @BindView(R.id.iv_img)
        public ImageView ivImg;

        @BindView(R.id.tv_name)
        public TextView tvName;

        @BindView(R.id.tv_sales)
        public TextView tvSale;
        @BindView(R.id.tv_bottom)
        public TextView tvBottom;

        @BindView(R.id.vip_material)
        public View vip_material;

        @BindView(R.id.ll_use)
        public View ll_use;

        @BindView(R.id.ad_logo)
        public View ad_logo;

        /**
         * Found directly by id instead of through the binding, so unbind does not clear it.
         */
        public FallingView fallingView;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            fallingView = itemView.findViewById(R.id.fallingView);
            ViewGroup.LayoutParams llparams = llRoot.getLayoutParams();
            llparams.width = mItemWidth;

            ViewGroup.LayoutParams params = rlRoot.getLayoutParams();
            params.height = mPicHeight;

        }
    }
}
