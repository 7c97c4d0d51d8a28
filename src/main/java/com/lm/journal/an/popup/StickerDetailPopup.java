package com.lm.journal.an.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.adapter.StickerPopupAdapter;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.network.entity.res.StickerEntity;

import app.database.dao.AdRecordDao;
import app.network.ServiceFactory;
import ad.reward.RewardVideoAds;
import app.util.AnimationUtils2;
import app.util.DiaryHelper;
import app.util.JsonUtil;
import app.util.ResourceUsageApi;
import app.util.StickerUnlocker;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.RxBus;
import app.util.event.VipEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;


import razerdp.basepopup.BasePopupWindow;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StickerDetailPopup extends BasePopupWindow {
    public StickerRefreshListener mIStickerRefresh;
    public TextView mName;
    public TextView mDesc;
    public View mVipLogo;
    public TextView mCopyright;
    public TextView mDownload;
    public View mLLDownload;
    public ImageView mAdLogo;
    public StickerPopupAdapter mAdapter;
    /**
     * When true, startEdit only dismisses and does not launch DiaryEditActivity; only the
     * four-argument constructor sets it, the others leave it false.
     */
    public boolean mIsFromEdit;

    public BrandDetailBean mInfo;
    public Activity mActivity;

    public String mBrandCode;
    public List<BrandDetailBean.PasterListDTO> mData = new ArrayList<>();
    /**
     * Copied from the brand's isVip() in showInfo; when true, clicks depend on mMaterialVip.
     */
    public boolean mIsVip;
    public boolean mIsVideo;
    /**
     * List item the popup was opened from, if any; stickerBuyVideo writes status 1 back into it so
     * the caller's entry matches.
     */
    public StickerEntity.ListDTO mListDTO;
    /**
     * The user's VIP state from UserManager, read once in showInfo and not re-read afterwards.
     */
    public boolean mMaterialVip;
    /**
     * Kept so show and onClickUse can skip a new request while one is running, and so onDismiss
     * can cancel it.
     */
    private Subscription mDetailSubscription;

    public StickerDetailPopup(Activity activity, String brandCode, boolean isFromEdit, StickerRefreshListener iStickerRefresh) {
        super(activity);
        mBrandCode = brandCode;
        mIsFromEdit = isFromEdit;
        init(activity, null, iStickerRefresh);
    }

    public StickerDetailPopup(Activity activity, String brandCode, StickerRefreshListener iStickerRefresh) {
        super(activity);
        mBrandCode = brandCode;
        init(activity, null, iStickerRefresh);
    }

    /**
     * brandCode is taken from listDTO inside init, before getDetail runs at the end of init.
     */
    public StickerDetailPopup(Activity activity, StickerEntity.ListDTO listDTO, StickerRefreshListener iStickerRefresh) {
        super(activity);
        init(activity, listDTO, iStickerRefresh);
    }

    /**
     * On busCode "0" the grid is filled and the info shown. Any other busCode toasts busMsg. On
     * error the stack trace is printed and mInfo stays null, so a click on the button reloads.
     */
    private void getDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("brandCode", mBrandCode);

        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        // The request runs on the io scheduler and results arrive on the main thread, because both
        // callbacks touch views.
        mDetailSubscription = ServiceFactory.getBrandApi().brandDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        showList(entity.data.pasterList);
                        // mInfo must be set before showInfo, because the video branch there reads
                        // mInfo.adNum, not data.adNum.
                        mInfo = entity.data;
                        showInfo(entity.data);
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    private void init(@NonNull Activity activity, StickerEntity.ListDTO listDTO, StickerRefreshListener iStickerRefresh) {
        // Inflated with a null parent, hence the InflateParams suppression; setWidth below fixes
        // the size to 310dp.
        @SuppressLint({"InflateParams", "LocalSuppress"}) View view = activity.getLayoutInflater().inflate(R.layout.popup_sticker_detail, null);
        setContentView(view);
        setWidth(app.util.DensityUtils.dp2px(310.0F));
        setPopupGravity(Gravity.CENTER);
        setOverlayMask(true);

        // Only the ListDTO constructor passes a non-null listDTO; the other two set mBrandCode
        // before calling init.
        if (listDTO != null) {
            mListDTO = listDTO;
            mBrandCode = listDTO.brandCode;
        }

        mActivity = activity;
        mIStickerRefresh = iStickerRefresh;
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> dismiss());
        mName = view.findViewById(R.id.name);
        mDesc = view.findViewById(R.id.desc);
        mVipLogo = view.findViewById(R.id.vipLogo);
        mCopyright = view.findViewById(R.id.copyright);
        mDownload = view.findViewById(R.id.download);
        mLLDownload = view.findViewById(R.id.ll_download);
        mLLDownload.setOnClickListener(v -> onClickUse());
        mAdLogo = view.findViewById(R.id.ad_logo);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter holds mData itself, so showList only appends to it and notifies.
        mAdapter = new StickerPopupAdapter(activity, mData);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.addItemDecoration(new app.widget.list.decoration.GridDecorationBuilder(activity)
                .setSpace(10.0F)
                .setColor(Color.WHITE)
                .setIncludeStart(false)
                .setIncludeEnd(true)
                .build());

        // The request starts at construction, so the detail may already be loaded when show is
        // called.
        getDetail();
    }

    /**
     * Until the detail has loaded, a click reloads it. A VIP-only brand with a non-VIP user sends
     * the user to VIP instead of obtaining the sticker.
     */
    private void onClickUse() {
        if (mInfo == null) {
            // Avoids a second request while one is still in flight.
            if (mDetailSubscription == null || mDetailSubscription.isUnsubscribed()) {
                getDetail();
            }
            return;
        }

        // Safe to read here: mIsVip and mMaterialVip were set by showInfo in the same callback
        // that set mInfo.
        if (mIsVip) {
            // vip
            if (mMaterialVip) {
                // vip 解锁
                stickerClick();
            } else {
                // 非vip
                if (mActivity instanceof VipActivity) {
                    dismiss();
                    RxBus.getInstance().post(new VipEvent());
                } else {
                    dismiss();
                    VipActivity.start(mActivity);
                }
            }

        } else {
            // 普通
            stickerClick();
        }
    }

    /**
     * Both overloads set the button label, from a resource id or a ready string, together with the
     * background of the container.
     */
    private void setDownload(int resTxt, int resBg) {
        mDownload.setText(resTxt);
        mLLDownload.setBackgroundResource(resBg);
    }

    private void setDownload(String text, int resBg) {
        mDownload.setText(text);
        mLLDownload.setBackgroundResource(resBg);
    }

    /**
     * Only sets the look of the button; stickerClick decides what a click does. The description is
     * the sticker count from sticker_num, with " | " and brief appended when brief is non-empty.
     */
    private void showInfo(BrandDetailBean data) {
        mName.setText(data.title);
        if (TextUtils.isEmpty(data.brief)) {
            mDesc.setText(String.format(mActivity.getString(R.string.sticker_num), data.pasterNum));
        } else {
            mDesc.setText(String.format(mActivity.getString(R.string.sticker_num), data.pasterNum) + " | " + data.brief);
        }
        mCopyright.setText(String.format(mActivity.getString(R.string.copyright), data.copyright));
        mIsVip = data.isVip();
        mIsVideo = data.isVideo();
        mMaterialVip = UserManager.isVip(); // vip用户
        mVipLogo.setVisibility(mIsVip ? View.VISIBLE : View.GONE);

        // At status 0 the label tells what a click needs: VIP, ads, or nothing.
        if (data.buyStatus == 0) {
            if (mIsVip) {
                // vip
                if (mMaterialVip) {
                    setDownload(R.string.immediately_get, R.mipmap.bg_marketdetail_bottom);
                } else {
                    setDownload(R.string.shop_vip_open, R.drawable.selector_radius_25_ffd352);
                }
            } else if (mIsVideo) {
                // 广告贴纸
                AdRecordTable table = AdRecordDao.query(data.brandCode);
                // A brand with no AdRecordDao row counts as zero ads watched.
                int adNum;
                if (table != null) {
                    adNum = table.adNum;
                } else {
                    adNum = 0;
                }

                // With one required ad the progress is left out; otherwise ad_num is formatted
                // with the get label, the count watched and the count required, e.g. 1 and 3.
                if (mInfo.adNum == 1) {
                    setDownload(R.string.get, R.mipmap.bg_marketdetail_bottom);
                } else {
                    setDownload(String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), adNum, mInfo.adNum), R.mipmap.bg_marketdetail_bottom);
                }
                mAdLogo.setVisibility(View.VISIBLE);
            } else {
                // 马上获取
                setDownload(R.string.immediately_get, R.mipmap.bg_marketdetail_bottom);
            }

        } else if (data.buyStatus == 1 || data.buyStatus == 2) {
            // For status 1 or 2 a logged-in user always sees the use label; a guest gets a label
            // per brand flag, and video brands are checked against the locally stored ad count.
            if (!UserManager.isLoggedIn()) {
                // 游客
                if (mIsVip) {
                    // vip
                    if (mMaterialVip) {
                        setDownload(R.string.immediately_get, R.mipmap.bg_marketdetail_bottom);
                    } else {
                        setDownload(R.string.shop_vip_open, R.drawable.selector_radius_25_ffd352);
                    }
                } else if (mIsVideo) {
                    // 广告贴纸
                    AdRecordTable table = AdRecordDao.query(data.brandCode);
                    if (table != null) {
                        // Enough ads watched, e.g. 3 stored against 3 required, hides the ad badge
                        // and shows the use label; 2 of 3 falls to showNotBuy.
                        if (table.adNum >= data.adNum) {
                            // 可使用
                            mAdLogo.setVisibility(View.GONE);
                            setDownload(R.string.use_immediate, R.mipmap.bg_marketdetail_bottom_use);
                        } else {
                            // 不可使用，需要观看广告
                            showNotBuy(data, table);
                        }
                    } else {
                        // 不可使用，需要观看广告
                        showNotBuy(data, null);
                    }
                } else {
                    // 普通
                    setDownload(R.string.use_immediate, R.mipmap.bg_marketdetail_bottom);
                }
            } else {
                setDownload(R.string.use_immediate, R.mipmap.bg_marketdetail_bottom_use);
            }
        }
    }

    /**
     * Called only on a successful response, after which mInfo is non-null and no further request
     * is made, so the append happens at most once per popup. A null or empty list leaves the grid
     * as it is.
     */
    private void showList(List<BrandDetailBean.PasterListDTO> pasterList) {
        if (pasterList != null && !pasterList.isEmpty()) {
            mData.addAll(pasterList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the ad badge and a get label; with adNum 1 there is no progress text, otherwise a
     * missing table counts as 0 watched, e.g. 0 of 2.
     */
    private void showNotBuy(BrandDetailBean data, AdRecordTable table) {
        mAdLogo.setVisibility(View.VISIBLE);

        if (data.adNum == 1) {
            setDownload(R.string.immediately_get, R.mipmap.bg_marketdetail_bottom);
        } else {
            int adNum;
            if (table != null) {
                adNum = table.adNum;
            } else {
                adNum = 0;
            }
            setDownload(String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), adNum, data.adNum), R.mipmap.bg_marketdetail_bottom);
        }
    }

    /**
     * Plays one reward video for a guest whose brand is already at status 2. The callback reads
     * the stored count again: once it reaches data.adNum the badge is hidden, the listener is told
     * and the use label is shown; otherwise the progress is updated. With no record the label is
     * left unchanged.
     */
    private void showVideoWithNotLogin(BrandDetailBean data) {
        RewardVideoAds.getInstance().show(mActivity, data.brandCode, RewardVideoAds.AdLocation.sticker, () -> {
            AdRecordTable table1 = AdRecordDao.query(data.brandCode);
            if (table1 != null) {
                if (table1.adNum >= data.adNum) {
                    mAdLogo.setVisibility(View.GONE);
                    if (mIStickerRefresh != null) {
                        mIStickerRefresh.refresh();
                    }
                    setDownload(R.string.use_immediate, R.mipmap.bg_marketdetail_bottom_use);
                } else {
                    setDownload(String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), table1.adNum, data.adNum), R.mipmap.bg_marketdetail_bottom);
                }
            }
        });
    }

    /**
     * Always dismisses; only when not opened from the editor does it set
     * DiaryHelper.currentFontName to the brand code, before starting DiaryEditActivity.
     */
    private void startEdit(String brandCode) {
        dismiss();

        if (!mIsFromEdit) {
            Intent intent = new Intent(mActivity, DiaryEditActivity.class);
            DiaryHelper.currentFontName = brandCode;
            mActivity.startActivity(intent);
        }
    }

    /**
     * When useBrand reports back, the local status moves from 0 to 1 and the button switches to
     * the use state, so the next click takes the unlock branch without reloading the detail.
     */
    private void stickerBuy() {
        ResourceUsageApi.useBrand(mInfo.brandCode, () -> {
            mInfo.buyStatus = 1;
            mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            mDownload.setText(R.string.use_immediate);
            mDownload.setTextColor(mActivity.getColor(R.color.white));

            if (mIStickerRefresh != null) {
                mIStickerRefresh.refresh();
            }
        });
    }

    /**
     * Same as stickerBuy, but it also hides the ad badge and copies status 1 into mListDTO.
     */
    private void stickerBuyVideo() {
        ResourceUsageApi.useBrand(mInfo.brandCode, () -> {
            mInfo.buyStatus = 1;
            mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            mDownload.setText(R.string.use_immediate);
            mAdLogo.setVisibility(View.GONE);

            if (mListDTO != null) {
                mListDTO.buyStatus = 1;
            }

            mDownload.setTextColor(mActivity.getColor(R.color.white));
            if (mIStickerRefresh != null) {
                mIStickerRefresh.refresh();
            }
        });
    }

    /**
     * Requires a non-null mInfo, which onClickUse checks first. Status values other than 0, 1 and
     * 2 do nothing.
     */
    private void stickerClick() {
        if (mInfo.buyStatus == 0) {
            if (mInfo.isVideo()) {
                // 广告购买
                RewardVideoAds.getInstance().show(mActivity, mInfo.brandCode, RewardVideoAds.AdLocation.sticker, () -> {
                    AdRecordTable table = AdRecordDao.query(mInfo.brandCode);
                    if (table != null) {
                        if (table.adNum >= mInfo.adNum) {
                            stickerBuyVideo();
                        } else {
                            setDownload(String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), table.adNum, mInfo.adNum), R.mipmap.bg_marketdetail_bottom);
                        }
                    }
                });

            } else {
                // 不需要广告
                stickerBuy();
            }
        } else if (mInfo.buyStatus == 1) {
            // After unlocking, status becomes 2 and the listener is told before startEdit
            // dismisses the popup.
            StickerUnlocker.unlock(mInfo.brandCode, () -> {
                mInfo.buyStatus = 2;

                if (mIStickerRefresh != null) {
                    mIStickerRefresh.refresh();
                }

                startEdit(mInfo.brandCode);
            });
        } else if (mInfo.buyStatus == 2) {
            // 直接使用
            if (mInfo.isVideo()) {
                // Logged-in users skip the ad count; guests need at least mInfo.adNum ads stored
                // locally, otherwise another video plays.
                if (!UserManager.isLoggedIn()) {
                    AdRecordTable table1 = AdRecordDao.query(mInfo.brandCode);
                    if (table1 != null) {
                        if (table1.adNum >= mInfo.adNum) {
                            startEdit(mInfo.brandCode);
                        } else {
                            showVideoWithNotLogin(mInfo);
                        }
                    } else {
                        showVideoWithNotLogin(mInfo);
                    }
                } else {
                    startEdit(mInfo.brandCode);
                }
            } else {
                startEdit(mInfo.brandCode);
            }
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationUtils2.centerShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationUtils2.centerDismissAnimation();
    }

    /**
     * Requests the detail again if an earlier request failed or was cancelled by a dismiss, then
     * shows the popup.
     */
    public void show() {
        if (mInfo == null && (mDetailSubscription == null || mDetailSubscription.isUnsubscribed())) {
            getDetail();
        }
        showPopupWindow();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Cancels a running detail request so its callback does not update a dismissed popup;
        // mInfo stays null, so the next show or click requests it again.
        if (mDetailSubscription != null && !mDetailSubscription.isUnsubscribed()) {
            mDetailSubscription.unsubscribe();
        }
    }

    /**
     * Called when the status of the brand changes here, and when a guest reaches the required ad
     * count.
     */
    public interface StickerRefreshListener {
        void refresh();
    }
}
