/*
 * Shows the details of one background and drives its download-or-use button according to the
 * unlock type: VIP, rewarded video or free. init reads the background id, then requestDetail
 * fetches the entity, and fillData sets the texts and chooses the button label. Each tap goes
 * through onClickDownload. A VIP background opens the VIP screen for non-members; a video
 * background may first play reward ads, which are counted in AdRecordDao. Otherwise startUse
 * either downloads the file and saves a DiaryBgDao row or, once that row exists, opens the diary
 * editor with this background. mBgDetailEntity stays null until the detail reply arrives.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.db.table.DiaryBgTable;
import com.lm.journal.an.network.entity.BgDetailEntity;

import app.database.dao.AdRecordDao;
import app.database.dao.DiaryBgDao;
import app.listener.ProgressCallback;
import ad.reward.RewardVideoAds;
import app.network.ServiceFactory;
import app.util.AgreementOpener;
import app.util.DownloadTask;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ReportManager;
import app.util.ResourceUsageApi;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.ActivityVisibleEvent;
import app.util.event.RxBus;
import app.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class BgDetailFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and init.
     */
    public static final String KEY_BG_ID = "key_bg_id";
    public static final String KEY_IS_FROM_EDIT = "key_is_from_edit";
    @BindView(R.id.tv_name)
    public TextView mNameTV;
    @BindView(R.id.tv_buy_count)
    public TextView mBuyCountTV;
    @BindView(R.id.iv_img)
    public ImageView mImgIV;
    @BindView(R.id.tv_bg_tips)
    public TextView mBgTipsTV;
    @BindView(R.id.tv_download)
    public TextView mDownloadTV;
    @BindView(R.id.progressBar)
    public ProgressBar mProgressBar;
    @BindView(R.id.ll_download)
    public View mLLDownload;
    @BindView(R.id.ad_logo)
    public View mAdLogo;
    /**
     * Set only by a successful requestDetail; bgBuyVideo later changes buyStatus locally to 1.
     */
    public BgDetailEntity.DataBean mBgDetailEntity;
    public String mBgId;
    public boolean mIsFromEdit;

    /**
     * Asks ResourceUsageApi to record use of this background. Its callback marks the entity
     * bought, refreshes the label through showInfo and hides the ad badge.
     */
    private void bgBuyVideo() {
        ResourceUsageApi.useBackground(mBgDetailEntity.bgCode, () -> {
            mBgDetailEntity.buyStatus = 1;
            showInfo();
            mAdLogo.setVisibility(View.GONE);
        });
    }

    private void downloadBg() {
        final DownloadTask downloadTask = new DownloadTask(getContext(), mBgDetailEntity.downloadUrl);
        downloadTask.setListener(new ProgressCallback() {
            @Override
            public void onProgress(int countLength) {
                // The total length becomes the bar maximum, so the later onStep values are shown
                // against it.
                mProgressBar.setMax(countLength);
            }

            @Override
            public void onStep(int len) {
                // Progress updates are skipped once the fragment is no longer added.
                if (isAdded()) {
                    mProgressBar.setProgress(len);
                }
            }

            @Override
            public void onComplete() {
                // If the fragment was removed during the download, nothing is reported, changed on
                // screen or saved.
                if (!isAdded()) {
                    return;
                }
                ReportManager.reportEventWithCode(ReportManager.EventType.bg_down, mBgDetailEntity.bgCode);
                mLLDownload.setClickable(true);
                mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
                mDownloadTV.setText(R.string.use_immediate);
                mProgressBar.setVisibility(View.GONE);
                // This row is what showInfo and startUse look up, so after it is written the next
                // tap opens the editor instead of downloading again. Several columns are stored
                // empty, the image url fills two of them, and isNew and price are stored as
                // strings.
                DiaryBgDao.createOrUpdate(new DiaryBgTable(mBgDetailEntity.bgCode, "", "", mBgDetailEntity.bodyImg, "", mBgDetailEntity.downloadUrl,
                        mBgDetailEntity.footImg, "", mBgDetailEntity.headImg, "", mBgDetailEntity.img, mBgDetailEntity.img, "",
                        mBgDetailEntity.isNew + "", mBgDetailEntity.bgName, "", mBgDetailEntity.price + "", "0", "",
                        "", mBgDetailEntity.unlockType, true, false, false));
            }

            @Override
            public void onCancel() {
                // Makes the button tappable again and restores the download label so the user can
                // retry.
                mLLDownload.setClickable(true);
                mProgressBar.setVisibility(View.GONE);
                mDownloadTV.setText(R.string.download_now);
                ToastUtils.showToast(R.string.download_fail);
            }

            @Override
            public void onStart() {
                // The button stays disabled while downloading, so a second tap cannot start
                // another task.
                mLLDownload.setClickable(false);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        TaskExecutor.executeAlone(downloadTask);
    }

    private void fillData() {
        mNameTV.setText(mBgDetailEntity.bgName);
        mBuyCountTV.setText(getString(R.string.degree_of_heat) + ": " + mBgDetailEntity.sales);
        ImageLoader.loadImageSimple(getContext(), mBgDetailEntity.img, mImgIV);
        mBgTipsTV.setText(String.format(getString(R.string.temp_comp_desc), mBgDetailEntity.copyright));
        mDownloadTV.setVisibility(View.VISIBLE);
        // A VIP background shows the normal label only to VIP users; everyone else sees the
        // open-VIP label.
        if (mBgDetailEntity.isVip()) {//vip
            if (UserManager.isVip()) {
                showInfo();
            } else {
                mLLDownload.setBackgroundResource(R.drawable.selector_radius_25_ffd352);
                mDownloadTV.setText(R.string.shop_vip_open);
            }
        } else if (mBgDetailEntity.isVideo()) {//video
            // buyStatus 0 means not bought, so the label shows the ad prompt with the count
            // already stored for this background.
            if (mBgDetailEntity.buyStatus == 0) {//未购买
                showNotBuy(AdRecordDao.query(mBgDetailEntity.bgCode));
            } else if (mBgDetailEntity.buyStatus == 1
                    || mBgDetailEntity.buyStatus == 2) {//已购买、已过期
                //用户未登录状态
                if (!UserManager.isLoggedIn()) {
                    AdRecordTable record = AdRecordDao.query(mBgDetailEntity.bgCode);
                    if (record != null) {
                        if (record.adNum >= mBgDetailEntity.adNum) {//广告数量足够
                            mAdLogo.setVisibility(View.GONE);
                            showInfo();
                        } else {//广告数量不足
                            showNotBuy(record);
                        }
                    } else {
                        showNotBuy(null);
                    }
                } else {
                    showInfo();
                }
            }
        } else {//free
            // Any background that is neither VIP nor video is handled as free.
            showInfo();
        }
    }

    public static Fragment newInstance(String bgId, boolean isFromEdit) {
        Fragment fragment = new BgDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BG_ID, bgId);
        args.putBoolean(KEY_IS_FROM_EDIT, isFromEdit);
        fragment.setArguments(args);
        return fragment;
    }

    private void onClickDownload() {
        // Taps are ignored until the detail reply has filled mBgDetailEntity.
        if (mBgDetailEntity == null) {
            return;
        }
        if (mBgDetailEntity.isVip()) {//vip
            if (UserManager.isVip()) {//is vip
                startUse();
            } else {
                VipActivity.start(mActivity);
            }
        } else if (mBgDetailEntity.isVideo()) {//video
            if (mBgDetailEntity.buyStatus == 0) {//未购买
                // Plays a reward ad, then reads the ad record again in the callback. Once the
                // watched count reaches adNum it unlocks through bgBuyVideo; otherwise it shows
                // the count, for example 1 of 3. With no record nothing changes.
                RewardVideoAds.getInstance().show(mActivity, mBgDetailEntity.bgCode, RewardVideoAds.AdLocation.bg, () -> {
                    AdRecordTable record = AdRecordDao.query(mBgDetailEntity.bgCode);
                    if (record != null) {
                        if (record.adNum >= mBgDetailEntity.adNum) {//广告数量足够
                            bgBuyVideo();
                        } else {//广告数量不足
                            String tips = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.download_now), record.adNum, mBgDetailEntity.adNum);
                            mDownloadTV.setText(tips);
                        }
                    }
                });
            } else if (mBgDetailEntity.buyStatus == 1
                    || mBgDetailEntity.buyStatus == 2) {//已购买、已过期
                //用户未登录状态
                if (!UserManager.isLoggedIn()) {
                    AdRecordTable record = AdRecordDao.query(mBgDetailEntity.bgCode);
                    if (record != null) {
                        if (record.adNum >= mBgDetailEntity.adNum) {//广告数量足够
                            startUse();
                        } else {//广告数量不足
                            showVideoWithNotLogin();
                        }
                    } else {
                        showVideoWithNotLogin();
                    }
                } else {
                    startUse();
                }
            }
        } else {//free
            startUse();
        }
    }

    private void onClickServiceStatement() {
        AgreementOpener.openAgreement(mActivity, AgreementOpener.AgreementType.service_statement);
    }

    /**
     * Only busCode "0" stores the data and fills the views. Other codes show busMsg as a toast,
     * and network errors are only logged, which leaves the button unfilled.
     */
    private void requestDetail() {
        Map map = new HashMap();
        map.put("bgCode", mBgId);
        mSubList.add(
                ServiceFactory.getBackgroundApi()
                .backgroundDetail(JsonUtil.buildRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        mBgDetailEntity = entity.data;
                        fillData();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> Logger.logError("requestDetail err=" + throwable.toString()))
        );
    }

    /**
     * The label depends only on whether a local DiaryBgDao row exists for mBgId: no row shows
     * download, a row shows use.
     */
    private void showInfo() {
        final DiaryBgTable data = DiaryBgDao.query(mBgId);
        if (data == null) {
            mDownloadTV.setText(R.string.download_now);
            mLLDownload.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);
        } else {
            mDownloadTV.setText(R.string.use_immediate);
            mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
        }
    }

    /**
     * When one ad is enough the label is plain download. Otherwise ad_num shows the watched and
     * required counts, with 0 watched when there is no record, for example 0 of 3.
     */
    private void showNotBuy(AdRecordTable record) {
        mLLDownload.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);
        mAdLogo.setVisibility(View.VISIBLE);
        if (mBgDetailEntity.adNum == 1) {
            mDownloadTV.setText(R.string.download_now);
        } else {
            int adNum = 0;
            if (record != null) {
                adNum = record.adNum;
            }
            String tips = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.download_now), adNum, mBgDetailEntity.adNum);
            mDownloadTV.setText(tips);
        }
    }

    /**
     * Guest path for a bought or expired video that lacks enough stored views: plays another
     * reward ad. When the new count reaches adNum it hides the ad badge and continues to startUse.
     */
    private void showVideoWithNotLogin() {
        RewardVideoAds.getInstance().show(mActivity, mBgDetailEntity.bgCode, RewardVideoAds.AdLocation.bg, () -> {
            AdRecordTable record1 = AdRecordDao.query(mBgDetailEntity.bgCode);
            if (record1 != null) {
                if (record1.adNum >= mBgDetailEntity.adNum) {//广告数量足够
                    mAdLogo.setVisibility(View.GONE);
                    startUse();
                } else {//广告数量不足
                    String tips = String.format(mActivity.getString(R.string.ad_num),
                            mActivity.getString(R.string.download_now), record1.adNum, mBgDetailEntity.adNum);
                    mDownloadTV.setText(tips);
                }
            }
        });
    }

    /**
     * Downloads first when no local row exists. Otherwise it opens DiaryEditActivity with edit
     * type 2 and this background id, then posts ActivityVisibleEvent(false).
     */
    private void startUse() {
        final DiaryBgTable data = DiaryBgDao.query(mBgId);
        if (data == null) {
            downloadBg();
        } else {
            Intent intent = new Intent(getContext(), DiaryEditActivity.class);
            intent.putExtra("diary_edit_type_key", 2);
            intent.putExtra("intent_bg_id", mBgId);
            startActivity(intent);
            RxBus.getInstance().post(new ActivityVisibleEvent(false));
        }
    }

    @Override
    public void init() {
        // Relies on the arguments set by newInstance; the detail request starts right away.
        mBgId = getArguments().getString(KEY_BG_ID);
        mIsFromEdit = getArguments().getBoolean(KEY_IS_FROM_EDIT);
        requestDetail();
    }

    /**
     * Reached through the debouncing click listeners set up in the view binding.
     */
    @OnClick({R.id.ll_download, R.id.tv_service_statement})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_download://下载
                onClickDownload();
                break;
            case R.id.tv_service_statement://服务声明
                onClickServiceStatement();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bg_detail;
    }
}
