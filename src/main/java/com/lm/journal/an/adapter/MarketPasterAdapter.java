/*
 * Binds sticker packs to shop cards whose single action button depends on whether a pack is
 * VIP-only, unlocked by rewarded videos, or free, on its buyStatus, and on the user's VIP and
 * login state. onBindViewHolder styles the button through showGet, showUse and showNotBuy.
 * onClickUse runs the matching action: the VIP screen, a rewarded video, claiming through
 * ResourceUsageApi or StickerUnlocker, or the diary editor. Claim and unlock callbacks write the
 * new buyStatus into the shared list entry, so later binds redraw from it. For logged-out users,
 * video packs count as usable only once the stored ad count reaches the pack's adNum.
 */
package com.lm.journal.an.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.popup.StickerDetailPopup;

import ad.reward.RewardVideoAds;
import app.database.dao.AdRecordDao;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import app.util.ResourceUsageApi;
import app.util.StickerUnlocker;
import app.util.UserManager;

import java.util.List;

public class MarketPasterAdapter
        extends RecyclerView.Adapter<com.lm.journal.an.adapter.MarketPasterAdapter.ItemHolder> {

    /**
     * Used as the context for image loading, colors, strings and popups, and for starting the VIP
     * and editor activities.
     */
    public final Activity mActivity;
    /**
     * Read directly, never copied; entries are changed in place when buyStatus changes. A null
     * list yields zero cards.
     */
    public final List<StickerEntity.ListDTO> mListData;
    /**
     * Card width is the screen width less 30dp, computed once when the adapter is created.
     * ItemHolder sets the card and cover height to 47% of it. For example, on a 1080px screen
     * where 30dp is 90px, the width is 990px and the height is 465px.
     */
    public final int mItemWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30);

    public MarketPasterAdapter(Activity activity, List<StickerEntity.ListDTO> listData) {
        mListData = listData;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own layout params are
        // kept and RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_sticker, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
        final StickerEntity.ListDTO dto = mListData.get(position);
        holder.tvName.setText(dto.title);
        String resImg = dto.resImg;
        // The placeholder color cycles through PLACEHOLDER_COLORS by adapter position. With 4
        // colors, positions 0 and 4 share the first one.
        ImageLoader.loadImageWithRadius(mActivity, resImg, holder.ivImg, ImageLoader.PLACEHOLDER_COLORS[holder.getAbsoluteAdapterPosition() % ImageLoader.PLACEHOLDER_COLORS.length]);
        // sticker_num is a format string filled with the pack's sticker count.
        holder.sticker_num.setText(String.format(holder.ivImg.getContext().getString(R.string.sticker_num), dto.pasterNum));
        // VIP packs show the VIP badge and hide the ad badge. VIP users get a claim or use button;
        // everyone else gets a button that leads to the VIP screen.
        if (dto.isVip()) {
            //VIP素材
            holder.vipMaterial.setVisibility(View.VISIBLE);
            holder.ad_logo.setVisibility(View.GONE);
            if (UserManager.isVip()) {
                int buyStatus = dto.buyStatus;
                // Only buyStatus 0, 1 and 2 restyle the button; any other value leaves it as it
                // was.
                if (buyStatus == 0) {
                    showGet(holder, R.drawable.shape_radius_15_ffd352, R.string.get, R.color.white);
                } else if (buyStatus == 1 || buyStatus == 2) {
                    showUse(holder);
                }
            } else {
                showGet(holder, R.drawable.shape_radius_15_ffd352, R.string.shop_vip_open, R.color.white);
            }
        } else {
            // For video packs, buyStatus 0 always shows the ad-count button. For 1 or 2, a
            // logged-in user sees the use button, while a logged-out user sees it only once the
            // local ad record reaches adNum.
            if (dto.isVideo()) {
                holder.vipMaterial.setVisibility(View.GONE);
                int buyStatus = dto.buyStatus;
                if (buyStatus == 0) {
                    showNotBuy(holder, dto);
                } else if (buyStatus == 1 || buyStatus == 2) {
                    if (!UserManager.isLoggedIn()) {
                        //未登录情况 判断当前的视频数量
                        AdRecordTable adRecordTable = AdRecordDao.query(dto.brandCode);
                        if (adRecordTable != null) {
                            // For example, with adNum 3, a stored count of 3 or more shows the use
                            // button, and a count of 2 falls back to the ad-count button.
                            if (adRecordTable.adNum >= dto.adNum) {
                                holder.ad_logo.setVisibility(View.GONE);
                                showUse(holder);
                            } else {
                                showNotBuy(holder, dto);
                            }
                        } else {
                            // There is no stored ad record for this brandCode, so the ad-count
                            // button shows progress from 0.
                            showNotBuy(holder, dto);
                        }
                    } else {
                        holder.ad_logo.setVisibility(View.GONE);
                        showUse(holder);
                    }
                }
            } else {
                // Free packs hide both badges. buyStatus 0 shows a white claim button with dark
                // text; 1 or 2 shows the use button.
                holder.ad_logo.setVisibility(View.GONE);
                holder.vipMaterial.setVisibility(View.GONE);
                int buyStatus = dto.buyStatus;
                if (buyStatus == 0) {
                    showGet(holder, R.drawable.shape_radius_15_white_bg, R.string.get, R.color.text_color_333333);
                } else if (buyStatus == 1 || buyStatus == 2) {
                    showUse(holder);
                }
            }
        }
        // Tapping the card opens the detail popup, whose callback refreshes every card. Both
        // listeners are reset on each bind so they capture the dto at the current position.
        holder.itemView.setOnClickListener(v -> new StickerDetailPopup(mActivity, dto, () -> MarketPasterAdapter.this.notifyDataSetChanged()).show());
        holder.ll_get.setOnClickListener(v -> {
            onClickUse(dto, holder);
        });
    }

    /**
     * String overload, for labels built at runtime such as the ad-progress text; otherwise the
     * same as the resource-id version.
     */
    private void showGet(@NonNull ItemHolder holder, @DrawableRes int backgroundResource, String text,
                         @ColorRes int textColor) {
        holder.ll_get.setBackgroundResource(backgroundResource);
        holder.get.setText(text);
        holder.get.setTextColor(mActivity.getColor(textColor));
    }

    private void showGet(@NonNull ItemHolder holder, @DrawableRes int backgroundResource, @StringRes int textRes,
                         @ColorRes int textColor) {
        holder.ll_get.setBackgroundResource(backgroundResource);
        holder.get.setText(textRes);
        holder.get.setTextColor(mActivity.getColor(textColor));
    }

    private void showUse(@NonNull ItemHolder holder) {
        // The use state is a yellow image background with white text. The claim callbacks and
        // showVideoWithNotLogin reproduce it through showGet.
        holder.ll_get.setBackgroundResource(R.mipmap.button_yellow_65_27);
        holder.get.setText(R.string.use_immediate);
        holder.get.setTextColor(mActivity.getColor(R.color.white));
    }

    /**
     * Shows the ad badge and a claim button. When only one ad is required, the label is the plain
     * claim text. Otherwise it shows progress from the stored ad record, counting 0 when none
     * exists: 1 watched of 3 fills ad_num with the claim text, 1 and 3.
     */
    private void showNotBuy(@NonNull ItemHolder holder, StickerEntity.ListDTO dto) {
        holder.ad_logo.setVisibility(View.VISIBLE);
        AdRecordTable adRecordTable = AdRecordDao.query(dto.brandCode);
        if (dto.adNum == 1) {
            showGet(holder, R.drawable.shape_radius_15_white_bg, R.string.get, R.color.text_color_333333);
        } else {
            int currentAdNum = adRecordTable != null ? adRecordTable.adNum : 0;
            String currentText = String.format(mActivity.getString(R.string.ad_num),
                    mActivity.getString(R.string.get), currentAdNum, dto.adNum);
            showGet(holder, R.drawable.shape_radius_15_white_bg,
                    currentText, R.color.text_color_333333);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up its views once and sizes the card from the enclosing adapter's mItemWidth, which is
     * why it is an inner class.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;
        public TextView tvName;
        public RelativeLayout rl_item;
        public View ll_get;
        public ImageView ad_logo;
        public View vipMaterial;
        public TextView get;
        public TextView sticker_num;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            ad_logo = itemView.findViewById(R.id.ad_logo);
            vipMaterial = itemView.findViewById(R.id.vip_material);
            rl_item = itemView.findViewById(R.id.rl_item);
            get = itemView.findViewById(R.id.get);
            sticker_num = itemView.findViewById(R.id.sticker_num);
            tvName = itemView.findViewById(R.id.tv_name);
            ivImg = itemView.findViewById(R.id.iv_img);
            ll_get = itemView.findViewById(R.id.ll_get);
            ViewGroup.LayoutParams params = rl_item.getLayoutParams();
            params.height = (int) (mItemWidth * 0.47);
            rl_item.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = ivImg.getLayoutParams();
            // The cover takes the card's height, so both are 47% of mItemWidth.
            params2.height = params.height;
            ivImg.setLayoutParams(params2);
        }
    }

    /**
     * Runs the action that matches the label chosen in onBindViewHolder. It branches first on
     * buyStatus, then on VIP or video type and the user's VIP state, all read at click time.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onClickUse(StickerEntity.ListDTO dto, com.lm.journal.an.adapter.MarketPasterAdapter.ItemHolder holder) {
        boolean isVip = dto.isVip();
        boolean isVideo = dto.isVideo();
        boolean isVipUser = UserManager.isVip();
        int buyStatus = dto.buyStatus;
        // For buyStatus 0, VIP users claim VIP packs directly and other users go to the VIP
        // screen. Video packs need a rewarded video first; free packs are claimed directly.
        if (buyStatus == 0) {
            if (isVip) {
                if (isVipUser) {
                    //会员直接下载
                    stickerBuy(dto, holder);
                } else {
                    VipActivity.start(mActivity);
                }
            } else {
                if (isVideo) {
                    //先播放视频
                    RewardVideoAds.getInstance().show(mActivity, dto.brandCode, RewardVideoAds.AdLocation.sticker, () -> {
                        //查看当前播放广告的次数
                        AdRecordTable adRecordTable = AdRecordDao.query(dto.brandCode);
                        // After each finished video, the stored ad count is read back. Once it
                        // reaches adNum the pack is claimed; otherwise the whole list is refreshed
                        // so the ad-count label shows the new progress. With no record, nothing
                        // happens.
                        if (adRecordTable != null) {
                            if (adRecordTable.adNum >= dto.adNum) {
                                //直接资源下载
                                stickerBuyVideo(dto, holder);
                            } else {
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    //直接资源下载
                    stickerBuy(dto, holder);
                }
            }
        } else if (buyStatus == 1) {
            // For buyStatus 1, VIP packs still require a VIP user. Otherwise StickerUnlocker
            // unlocks the pack, and its callback sets buyStatus 2 before opening the editor. Video
            // packs need no further ads at this status.
            if (isVip) {
                if (isVipUser) {
                    //会员直接下载
                    StickerUnlocker.unlock(dto.brandCode, () -> {
                        dto.buyStatus = 2;
                        startEdit(dto.brandCode);
                    });
                } else {
                    VipActivity.start(mActivity);
                }
            } else {
                //直接资源下载
                StickerUnlocker.unlock(dto.brandCode, () -> {
                    dto.buyStatus = 2;
                    startEdit(dto.brandCode);
                });
            }
        } else if (buyStatus == 2) {
            // For buyStatus 2, the editor opens directly, with two exceptions. VIP packs for
            // non-VIP users go to the VIP screen. Video packs for logged-out users whose stored ad
            // count is below adNum, or who have no record, play another rewarded video instead.
            if (isVip) {
                if (isVipUser) {
                    startEdit(dto.brandCode);
                } else {
                    VipActivity.start(mActivity);
                }
            } else {
                if (isVideo) {
                    if (!UserManager.isLoggedIn()) {
                        AdRecordTable adRecordTable = AdRecordDao.query(dto.brandCode);
                        if (adRecordTable != null) {
                            if (adRecordTable.adNum >= dto.adNum) {
                                startEdit(dto.brandCode);
                            } else {
                                showVideoWithNotLogin(holder, dto);
                            }
                        } else {
                            showVideoWithNotLogin(holder, dto);
                        }
                    } else {
                        startEdit(dto.brandCode);
                    }
                } else {
                    startEdit(dto.brandCode);
                }
            }
        }
    }

    /**
     * Plays a rewarded video for a logged-out user on a buyStatus 2 pack. Once the stored count
     * reaches adNum, only this holder is restyled to the use state and buyStatus is left as is.
     * Below adNum the list is refreshed to show progress; with no record nothing changes.
     */
    private void showVideoWithNotLogin(@NonNull ItemHolder holder, StickerEntity.ListDTO dto) {
        RewardVideoAds.getInstance().show(mActivity, dto.brandCode, RewardVideoAds.AdLocation.sticker,
                () -> {
                    //查看当前播放广告的次数
                    AdRecordTable adRecordTable = AdRecordDao.query(dto.brandCode);
                    if (adRecordTable != null) {
                        if (adRecordTable.adNum >= dto.adNum) {
                            holder.ad_logo.setVisibility(View.GONE);
                            showGet(holder,
                                    R.mipmap.button_yellow_65_27,
                                    R.string.use_immediate,
                                    R.color.white);
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Opens the diary editor, passing the pack's brandCode through the static
     * DiaryHelper.currentFontName, assigned before startActivity, rather than through an Intent
     * extra.
     */
    private void startEdit(String brandCode) {
        Intent intent = new Intent(mActivity, DiaryEditActivity.class);
        DiaryHelper.currentFontName = brandCode;
        mActivity.startActivity(intent);
    }

    /**
     * Claims the pack through ResourceUsageApi. On success the entry is marked buyStatus 1, this
     * holder gets the use button at once, and the whole list is redrawn from the updated data.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void stickerBuy(StickerEntity.ListDTO dto, com.lm.journal.an.adapter.MarketPasterAdapter.ItemHolder holder) {
        ResourceUsageApi.useBrand(dto.brandCode, () -> {
            dto.buyStatus = 1;
            showGet(holder, R.mipmap.button_yellow_65_27, R.string.use_immediate, R.color.white);
            notifyDataSetChanged();
        });
    }

    /**
     * Same steps as stickerBuy, reached once the stored ad count meets adNum after a rewarded
     * video.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void stickerBuyVideo(StickerEntity.ListDTO dto, com.lm.journal.an.adapter.MarketPasterAdapter.ItemHolder holder) {
        ResourceUsageApi.useBrand(dto.brandCode, () -> {
            dto.buyStatus = 1;
            showGet(holder, R.mipmap.button_yellow_65_27, R.string.use_immediate, R.color.white);
            notifyDataSetChanged();
        });
    }

}
