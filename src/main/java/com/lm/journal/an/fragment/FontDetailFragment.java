/*
 * Shows one font's detail screen and drives it from "get" through download to use. init reads the
 * font id and origin from the arguments set by newInstance and calls requestDetail, whose result
 * fills mDetailBean and the views; the click handlers read that bean and return early or do
 * nothing before it arrives. The bean's buyStatus is the shared state: showInfo, onClickDownload,
 * startUse and the network and ad callbacks move it between 0, 1, 2 and 3 and rewrite the button
 * text and background to match. Video fonts also compare a locally stored watched-ad count
 * (AdRecordDao, keyed by fontCode) against the required adNum before unlocking.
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

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.BigPicActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.VipActivity;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.network.entity.FontDetailEntity;

import ad.reward.RewardVideoAds;
import app.database.dao.AdRecordDao;
import app.listener.FinishCallback;
import app.listener.ProgressCallback;
import app.network.ServiceFactory;
import app.util.AgreementOpener;
import app.util.AppUtils;
import app.util.DownloadTask;
import app.util.FileUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.Md5Utils;
import app.util.PrefsHelper;
import app.util.ReportManager;
import app.util.ResourceUsageApi;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.FontListRefreshEvent;
import app.util.event.FontUseEvent;
import app.util.event.RxBus;
import app.util.TaskExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FontDetailFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read in init, so both sides must use these
     * constants.
     */
    public static final String KEY_FONT_ID = "key_font_id";
    public static final String KEY_IS_FROM_EDIT = "key_is_from_edit";

    @BindView(R.id.tv_name)
    public TextView mNameTV;

    @BindView(R.id.tv_buy_count)
    public TextView mBuyCountTV;

    @BindView(R.id.iv_img)
    public ImageView mImgIV;

    @BindView(R.id.tv_tips)
    public TextView mTipsTV;

    @BindView(R.id.tv_download)
    public TextView mDownloadTV;

    @BindView(R.id.progressBar)
    public ProgressBar mProgressBar;

    @BindView(R.id.ll_download)
    public View mLLDownload;

    @BindView(R.id.ad_logo)
    public View mAdLogo;

    public String mFontId;
    /**
     * Null until requestDetail gets a successful response with data; onClickImg and
     * onClickDownload check for that before touching it.
     */
    public FontDetailEntity.DataBean mDetailBean;
    public boolean mIsRequestDownloadData;
    /**
     * When true, using a font returns it to the calling screen and finishes; otherwise a new diary
     * editor is opened.
     */
    public boolean mIsFromEdit;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_font_detail;
    }

    @Override
    public void init() {
        // Requires the arguments bundle from newInstance, since getArguments() returns null for a
        // fragment created without one.
        mFontId = getArguments().getString(KEY_FONT_ID);
        mIsFromEdit = getArguments().getBoolean(KEY_IS_FROM_EDIT);
        requestDetail();
    }

    /**
     * One handler for four views; the binding class wraps each in a debouncing listener before
     * calling here.
     */
    @OnClick({R.id.iv_img, R.id.ll_download, R.id.tv_service_statement, R.id.tv_tort_complaint})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_download:
                onClickDownload();
                break;
            case R.id.iv_img:
                onClickImg();
                break;
            case R.id.tv_tort_complaint:
                onClickTortComplaint();
                break;
            case R.id.tv_service_statement:
                onClickServiceStatement();
                break;
            default:
                break;
        }
    }

    private void onClickServiceStatement() {
        AgreementOpener.openAgreement(mActivity, AgreementOpener.AgreementType.service_statement);
    }

    private void onClickTortComplaint() {
        AgreementOpener.openAgreement(mActivity, AgreementOpener.AgreementType.tort_complaint);
    }

    private void onClickImg() {
        // Opens the preview full size only when the throttle window has passed and a review image
        // URL is loaded; the (0, 0) transition turns off the enter and exit animation.
        if (AppUtils.isThrottleElapsed() && mDetailBean != null && !TextUtils.isEmpty(mDetailBean.reviewImg)) {
            Intent intent = new Intent(getActivity(), BigPicActivity.class);
            intent.putExtra("intent_image_path", mDetailBean.reviewImg);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Chooses the bottom button's action by font type: VIP fonts need a VIP user, video fonts need
     * enough watched ads, all others go straight to startUse. Example for a video font with
     * buyStatus 0 and adNum 3: after an ad, a stored count of 3 calls fontBuyVideo, while a count
     * of 1 only relabels the button with 1 of 3.
     */
    private void onClickDownload() {
        if (mDetailBean == null) {
            return;
        }
        if (mDetailBean.isVip()) {
            if (UserManager.isVip()) {
                startUse();
            } else {
                VipActivity.start(mActivity);
            }
        } else if (mDetailBean.isVideo()) {
            if (mDetailBean.buyStatus == 0) {
                // The callback re-reads the stored count rather than counting here; with no stored
                // record it changes nothing.
                RewardVideoAds.getInstance().show(mActivity, mDetailBean.fontCode, RewardVideoAds.AdLocation.font, () -> {
                    AdRecordTable table = AdRecordDao.query(mDetailBean.fontCode);
                    if (table != null) {
                        if (table.adNum >= mDetailBean.adNum) {
                            fontBuyVideo();
                        } else {
                            String text = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), table.adNum, mDetailBean.adNum);
                            mDownloadTV.setText(text);
                        }
                    }
                });
            } else if (mDetailBean.buyStatus == 1) {
                // A logged-out user at status 1 must again have reached adNum in the local record
                // before startUse runs; otherwise another ad is shown.
                if (!UserManager.isLoggedIn()) {
                    AdRecordTable table = AdRecordDao.query(mDetailBean.fontCode);
                    if (table != null && table.adNum >= mDetailBean.adNum) {
                        mDetailBean.buyStatus = 2;
                        startUse();
                    } else {
                        showVideoWithNotLogin();
                    }
                } else {
                    startUse();
                }
            } else {
                //mDetailBean.buyStatus=2 的时候，直接点击使用
                startUse();
            }
        } else {
            startUse();
        }
    }

    /**
     * Reports the font as obtained through ResourceUsageApi; its callback sets status 1 and lets
     * showInfo recompute the button, which may then advance it to 2 or 3 depending on login and
     * the local file.
     */
    private void fontBuyVideo() {
        ResourceUsageApi.useFont(mDetailBean.fontCode, () -> {
            mDetailBean.buyStatus = 1;
            showInfo();
            mAdLogo.setVisibility(View.GONE);
        });
    }

    /**
     * Same ad flow as the status-0 branch, but on reaching adNum it unlocks locally by setting
     * status 2 and calls startUse at once, which downloads or marks the font ready; below the
     * count the label shows progress with the download label.
     */
    private void showVideoWithNotLogin() {
        RewardVideoAds.getInstance().show(mActivity, mDetailBean.fontCode, RewardVideoAds.AdLocation.font, () -> {

            AdRecordTable table = AdRecordDao.query(mDetailBean.fontCode);

            if (table != null) {
                if (table.adNum >= mDetailBean.adNum) {
                    mDetailBean.buyStatus = 2;
                    mAdLogo.setVisibility(View.GONE);
                    startUse();
                } else {
                    String text = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.download_now), table.adNum, mDetailBean.adNum);
                    mDownloadTV.setText(text);
                }
            }
        });
    }

    /**
     * Claims a free font on the server by mFontId. The callback runs only on busCode "0"; network
     * errors are only printed, so the status and button stay as they were.
     */
    private void buy(FinishCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("fontCode", mFontId);
        RequestBody body = JsonUtil.buildRequestBody(map);
        ServiceFactory.getFontApi().buyFreeFont(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if ("0".equals(entity.busCode)) {
                // Only busCode "0" counts as success. Any other code shows the server's busMsg.
                callback.finish();
            } else {
                ToastUtils.showToast(entity.busMsg);
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Fetches the download URL and checksum. Both views are disabled to block repeated taps while
     * the request is in flight and re-enabled on every outcome, before downloadFont disables them
     * again for the file transfer.
     */
    private void download() {
        mDownloadTV.setEnabled(false);
        mLLDownload.setEnabled(false);
        Map<String, Object> map = new HashMap<>();
        map.put("fontCode", mFontId);
        RequestBody body = JsonUtil.buildRequestBody(map);
        ServiceFactory.getFontApi().downloadFont(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            mDownloadTV.setEnabled(true);
            mLLDownload.setEnabled(true);
            if ("0".equals(entity.busCode)) {
                downloadFont(entity.data.downloadUrl, entity.data.fontMd5);
            } else {
                ToastUtils.showToast(entity.busMsg);
            }
        }, e -> {
            mDownloadTV.setEnabled(true);
            mLLDownload.setEnabled(true);
            e.printStackTrace();
        });
    }

    /**
     * Loads the detail for mFontId; a success with null data leaves mDetailBean null and the views
     * unfilled.
     */
    private void requestDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("fontCode", mFontId);
        RequestBody body = JsonUtil.buildRequestBody(map);
        ServiceFactory.getFontApi().fontDetail(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            if ("0".equals(entity.busCode)) {
                if (entity.data != null) {
                    mDetailBean = entity.data;
                    fillData();
                }
            } else {
                ToastUtils.showToast(entity.busMsg);
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Fills the static fields and reveals the download row. For a VIP font seen by a non-VIP user
     * showInfo is skipped, so buyStatus is left untouched and the button only offers opening VIP.
     */
    private void fillData() {
        mNameTV.setText(mDetailBean.fontDesc);
        mBuyCountTV.setText(getString(R.string.sales_volume) + ": " + mDetailBean.sales);
        ImageLoader.loadImageSimple(getContext(), mDetailBean.reviewImg, mImgIV);
        mTipsTV.setText(String.format(getString(R.string.temp_comp_desc), mDetailBean.copyright));
        mLLDownload.setVisibility(View.VISIBLE);
        if (mDetailBean.isVip()) {
            if (UserManager.isVip()) {
                showInfo();
            } else {
                //这里一种情况是针对非vip的
                mLLDownload.setBackgroundResource(R.drawable.selector_radius_25_ffd352);
                mDownloadTV.setText(R.string.shop_vip_open);
            }
        } else {
            showInfo();
        }
    }

    // buyStatus：0 未获取；1 已获取；2 待下载；3 可使用
    private void showInfo() {
        // Maps buyStatus to the button label and background, and may advance status 1 based on the
        // local file and login state. Statuses 2 and 3 match no branch here, so the current label
        // stays.
        if (mDetailBean.buyStatus == 0) {
            if (mDetailBean.isVideo()) {
                mAdLogo.setVisibility(View.VISIBLE);
                int adCount = 0;
                AdRecordTable table = AdRecordDao.query(mDetailBean.fontCode);
                if (table != null) {
                    adCount = table.adNum;
                }
                // A single required ad shows the plain label; otherwise a counter, e.g. stored 2
                // with adNum 5 formats R.string.ad_num with the get label, 2 and 5.
                if (mDetailBean.adNum == 1) {
                    mDownloadTV.setText(R.string.get);
                } else {
                    String text = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.get), adCount, mDetailBean.adNum);
                    mDownloadTV.setText(text);
                }
                mLLDownload.setBackgroundResource(R.mipmap.button_green);
            } else {
                mLLDownload.setBackgroundResource(R.mipmap.button_green);
                mDownloadTV.setText(R.string.get);
            }
        } else if (mDetailBean.buyStatus == 1) {
            // A non-empty fontName + ".ttf" in the download directory means the font is already on
            // the device, so it jumps straight to ready (3).
            if (FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + mDetailBean.fontName + ".ttf")) {
                mDetailBean.buyStatus = 3;
                mDownloadTV.setText(R.string.use_immediate);
                mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            } else {
                // Logged-in users and non-video fonts can download now (2). Logged-out video fonts
                // stay at 1 and depend on the local ad count, which onClickDownload checks again
                // before downloading.
                if (UserManager.isLoggedIn()) {
                    mDetailBean.buyStatus = 2;
                    mDownloadTV.setText(R.string.download_now);
                } else {
                    if (mDetailBean.isVideo()) {
                        AdRecordTable table = AdRecordDao.query(mDetailBean.fontCode);
                        if (table != null) {
                            if (table.adNum >= mDetailBean.adNum) {
                                mAdLogo.setVisibility(View.GONE);
                                mDownloadTV.setText(R.string.download_now);
                            } else {
                                showNotBuy(table);
                            }
                        } else {
                            showNotBuy(null);
                        }
                    } else {
                        mDetailBean.buyStatus = 2;
                        mDownloadTV.setText(R.string.download_now);
                    }
                }
            }
        }
    }

    /**
     * Shows the ad badge and the download label; with more than one required ad the label carries
     * the stored count, which is 0 when no record exists.
     */
    private void showNotBuy(AdRecordTable table) {
        mAdLogo.setVisibility(View.VISIBLE);
        if (mDetailBean.adNum == 1) {
            mDownloadTV.setText(R.string.download_now);
        } else {
            int adCount = 0;
            if (table != null) {
                adCount = table.adNum;
            }
            String text = String.format(mActivity.getString(R.string.ad_num), mActivity.getString(R.string.download_now), adCount, mDetailBean.adNum);
            mDownloadTV.setText(text);
        }
    }

    /**
     * Performs the next step for the current status: 0 claims the font and moves to 2, 2 downloads
     * unless the file is already there, 3 applies the font. Status 1 matches no branch.
     */
    private void startUse() {
        if (mDetailBean.buyStatus == 0) {
            buy(() -> {
                RxBus.getInstance().post(new FontListRefreshEvent());
                mDetailBean.buyStatus = 2;
                mDownloadTV.setText(R.string.download_now);
                mLLDownload.setBackgroundResource(R.mipmap.ic_diary_book_sort_bt);
            });
        } else if (mDetailBean.buyStatus == 2) {
            // Same file check as showInfo, so a font downloaded earlier is not fetched again.
            File file = new File(FileUtils.getDownloadDir() + mDetailBean.fontName + ".ttf");
            if (file.exists() && file.length() > 0) {
                mDetailBean.buyStatus = 3;
                mDownloadTV.setText(R.string.use_immediate);
                mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
            } else {
                download();
            }
        } else if (mDetailBean.buyStatus == 3) {
            ReportManager.reportEventWithCode(ReportManager.EventType.font_use,mDetailBean.fontCode);
            // From the editor, the font name goes back both in the result intent (code 1) and as a
            // FontUseEvent before the host activity finishes.
            if (mIsFromEdit) {
                Intent intent = new Intent();
                intent.putExtra("intent_font_name", mDetailBean.fontName);
                RxBus.getInstance().post(new FontUseEvent(mDetailBean.fontName));
                getActivity().setResult(1, intent);
                getActivity().finish();
            } else {
                Intent intent = new Intent(getContext(), DiaryEditActivity.class);
                // Remembers the font as last used and opens the editor in mode 3 with it.
                PrefsHelper.putValue("last_use_font_name",mDetailBean.fontName);
                intent.putExtra("intent_font_name", mDetailBean.fontName);
                intent.putExtra("diary_edit_type_key", 3);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs DownloadTask on TaskExecutor and drives the progress bar from its callbacks. Completion
     * checks the transfer: the file at the expected path must be non-empty and match md5,
     * otherwise it is deleted so the later file checks in showInfo and startUse do not take a bad
     * file as ready.
     */
    private void downloadFont(String downloadUrl, String md5) {
        mDownloadTV.setEnabled(false);
        mLLDownload.setEnabled(false);
        DownloadTask downloadTask = new DownloadTask(getContext(), downloadUrl);
        downloadTask.setListener(new ProgressCallback() {
            @Override
            public void onCancel() {
                mProgressBar.setVisibility(View.GONE);
                mDownloadTV.setEnabled(true);
                mLLDownload.setEnabled(true);
                ToastUtils.showToast(R.string.download_fail);
            }

            @Override
            public void onProgress(int maxLength) {
                mProgressBar.setMax(maxLength);
            }

            @Override
            public void onStep(int progress) {
                // Skips view updates once the fragment is no longer added to its activity.
                if (!isAdded()) {
                    return;
                }
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onComplete() {
                if (!isAdded()) {
                    return;
                }
                // Result handling is posted through MyApp.post. The button is re-enabled even when
                // verification fails, and the status stays 2, so a new tap goes through startUse
                // and downloads again.
                MyApp.post(() -> {
                    mProgressBar.setVisibility(View.GONE);
                    mDownloadTV.setEnabled(true);
                    mLLDownload.setEnabled(true);
                    File file = new File(FileUtils.getDownloadDir() + mDetailBean.fontName + ".ttf");
                    if (file.exists() && file.length() > 0) {
                        try {
                            if (Md5Utils.isFileMd5Equal(file, md5)) {
                                ReportManager.reportEventWithCode(ReportManager.EventType.font_down,mDetailBean.fontCode);
                                RxBus.getInstance().post(new FontListRefreshEvent());
                                mDetailBean.buyStatus = 3;
                                mDownloadTV.setText(R.string.use_immediate);
                                mLLDownload.setBackgroundResource(R.mipmap.bg_marketdetail_bottom_use);
                            } else {
                                //md5不匹配，删除文件
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //校验出错时删除文件
                            file.delete();
                        }
                    }
                });
            }

            @Override
            public void onStart() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        TaskExecutor.executeAlone(downloadTask);
    }

    /**
     * Builds the fragment with the two arguments init requires.
     */
    public static Fragment newInstance(String id, boolean isFromEdit) {
        Fragment fragment = new FontDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FONT_ID, id);
        bundle.putBoolean(KEY_IS_FROM_EDIT, isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

}
