/*
 * Lists the stickers of one brand in a four-column grid and, when a sticker is tapped, either
 * posts it to the diary through an AddStickerEvent or shows the popup that fits the brand's unlock
 * state. init takes the brand from the arguments and sets up the grid, the paging listeners, the
 * first request and the event subscriptions. Paging works through mPageNum and requestList, and
 * each new page gets its local file check on a background thread. mBrandDetailBean is shared by
 * every path and can be replaced by getDetail, so later taps use the refreshed unlock state.
 */
package com.lm.journal.an.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryStickerAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.bean.search.StickerDataBean;
import com.lm.journal.an.db.table.AdRecordTable;
import com.lm.journal.an.popup.StickerDetailPopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.database.dao.AdRecordDao;
import app.network.ServiceFactory;
import app.util.DiaryHelper;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.TaskExecutor;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.AddStickerEvent;
import app.util.event.LoginEvent;
import app.util.event.RemoveCollectStickerEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class DiaryStickerFragment extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Brand whose stickers are listed; it supplies brandCode to every request and the unlock rules
     * for taps, and getDetail may replace it.
     */
    public BrandDetailBean mBrandDetailBean;

    public DiaryStickerAdapter mAdapter;

    public int mPageNum = 1;
    /**
     * A page shorter than 20 items ends paging.
     */
    public int mPageSize = 20;
    /**
     * Shared with the adapter; click positions and the collect-state updates both work on this
     * list.
     */
    public List<StickerDataBean> mListData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sticker;
    }

    @Override
    public void init() {
        // The brand must be in the arguments; requestList reads its brandCode, and a null value
        // would fail there.
        mBrandDetailBean = (BrandDetailBean) getArguments().getSerializable("intent_entity_key");
        initRecyclerView();
        initRefreshLayout();
        requestList();
        initRxBus();
    }

    private void initRecyclerView() {
        // The bean is read again inside the tap handler, so a brand replaced by getDetail applies
        // to the next tap.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new DiaryStickerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {
            StickerDataBean bean = mListData.get(position);
            if (mActivity == null) {
                return;
            }
            int buyStatus = mBrandDetailBean.buyStatus;
            // A buyStatus of 0 opens the brand popup, whose callback reloads the brand details.
            // Values 1 and 2 go through the unlock checks, and any other value does nothing.
            if (buyStatus == 0) {
                new StickerDetailPopup(mActivity, mBrandDetailBean.brandCode, true, () -> {
                    //请求品牌详情
                    getDetail();
                }).show();
            } else if (buyStatus == 1 || buyStatus == 2) {
                // VIP brands are usable only by VIP users; other users get the VIP prompt.
                if (mBrandDetailBean.isVip()) {
                    if (UserManager.isVip()) {
                        addSticker(bean);
                    } else {
                        new VipConfirmPopup(mActivity).show().setContentText(getString(R.string.open_vip_can_use));
                    }
                } else if (mBrandDetailBean.isVideo()) {
                    // For video-unlock brands a logged-in user gets the sticker directly. A guest
                    // needs a local ad record with at least the brand's adNum views: with adNum 3,
                    // a record of 3 adds the sticker and a record of 2 opens the popup.
                    if (UserManager.isLoggedIn()) {
                        addSticker(bean);
                    } else {
                        AdRecordTable adRecordTable = AdRecordDao.query(mBrandDetailBean.brandCode);
                        if (adRecordTable != null) {
                            if (adRecordTable.adNum >= mBrandDetailBean.adNum) {
                                addSticker(bean);
                            } else {
                                new StickerDetailPopup(mActivity, mBrandDetailBean.brandCode, true, () -> {
                                    //请求品牌详情
                                    getDetail();
                                }).show();
                            }
                        } else {
                            new StickerDetailPopup(mActivity, mBrandDetailBean.brandCode, true, () -> {
                                //请求品牌详情
                                getDetail();
                            }).show();
                        }
                    }
                } else {
                    // Brands that are neither VIP nor video-unlocked add the sticker directly.
                    addSticker(bean);
                }
            }
        });
    }

    /**
     * Builds a DiaryStickerItem from the sticker and its brand, passing img twice and a zero pair
     * of floats, and posts it on the RxBus. The brand code is then recorded in
     * DiaryHelper.currentBrandCode.
     */
    private void addSticker(StickerDataBean stickerDataBean) {
        DiaryStickerItem item = new DiaryStickerItem(
                stickerDataBean.pasterCode,
                mBrandDetailBean.brandCode,
                mBrandDetailBean.unlockType,
                stickerDataBean.pasterName,
                mBrandDetailBean.title,
                stickerDataBean.img,
                stickerDataBean.img,
                stickerDataBean.discolor,
                0.0F, 0.0F,
                stickerDataBean.isDownload,
                stickerDataBean.isCollect == 1);
        RxBus.getInstance().post(new AddStickerEvent(item));
        DiaryHelper.currentBrandCode = mBrandDetailBean.brandCode;
    }

    /**
     * Fetches fresh brand details and, on a busCode of "0", replaces mBrandDetailBean. Network
     * errors are only printed.
     */
    private void getDetail() {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("brandCode", mBrandDetailBean.brandCode);
        RequestBody requestBody = JsonUtil.buildRequestBody(requestData);
        mSubList.add(ServiceFactory.getBrandApi().brandDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        mBrandDetailBean = entity.data;
                    } else {
                        ToastUtils.showBusCode(entity.busCode);
                    }
                }, Throwable::printStackTrace));
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Next page; requestList lowers the counter again if the request fails.
                mPageNum++;
                requestList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the reply replace mListData.
                mPageNum = 1;
                requestList();
            }
        });
    }

    private void initRxBus() {
        // Collect-removal events clear the collect flag on the matching stickers. A login event
        // reloads the list from page 1.
        mSubList.add(RxBus.getInstance().toObservable(RemoveCollectStickerEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCancelCollectSticker));
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mPageNum = 1;
                    requestList();
                }));
    }

    /**
     * Puts the brand into the arguments under the key that init reads.
     */
    public static Fragment newInstance(BrandDetailBean bean) {
        Fragment fragment = new DiaryStickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("intent_entity_key", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mAdapter is null only if init never ran for this view.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    /**
     * Sets isCollect to 0 on every loaded sticker whose pasterCode is in the event, then redraws
     * the grid; any exception, such as a null code array, is caught and printed.
     */
    private void onCancelCollectSticker(RemoveCollectStickerEvent event) {
        try {
            for (StickerDataBean bean : mListData) {
                for (String pasterCode : event.pasterCodes) {
                    if (TextUtils.equals(bean.pasterCode, pasterCode)) {
                        bean.isCollect = 0;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends page, pageSize and the brand code to brandPasterList off the main thread and handles
     * the reply on the main thread; the subscription goes into mSubList.
     */
    private void requestList() {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("page", mPageNum);
        requestData.put("pageSize", mPageSize);
        requestData.put("brandCode", mBrandDetailBean.brandCode);
        RequestBody requestBody = JsonUtil.buildRequestBody(requestData);
        mSubList.add(ServiceFactory.getBrandApi().brandPasterList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both indicators are stopped first, since either a refresh or a load-more may
                    // have started this call.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A busCode of "0" counts as success; a null list leaves the data untouched.
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (entity.list != null) {
                            if (mPageNum == 1) {
                                mListData.clear();
                            }
                            mListData.addAll(entity.list);
                            mAdapter.setListData(mListData);
                            // Only the new page is checked. Files are checked on another thread
                            // after setListData; the isDownload flags are then set and the rows
                            // redrawn on the main thread.
                            checkIsDownload(entity.list);
                            // With pageSize 20, a page of 20 keeps load-more on and a page of 7
                            // turns it off.
                            if (entity.list.size() < mPageSize) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        }
                    } else {
                        // Undoes the increment for any page above 1 so the next load-more retries
                        // the same page.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showBusCode(entity.busCode);
                    }
                }, e -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Network failures roll the page counter back in the same way.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                }));
    }

    /**
     * The file checks run in a worker and collect their results in an array; the flags on the
     * items are set only in the main-thread task that follows. The items are the same objects that
     * were appended to mListData, so the redraw shows the new flags.
     */
    private void checkIsDownload(List<StickerDataBean> list) {
        //检测文件是否存在
        TaskExecutor.execute(() -> {
            boolean[] downloaded = new boolean[list.size()];
            for (int i = 0; i < downloaded.length; i++) {
                // A sticker counts as downloaded when the download directory holds a non-empty
                // file named after its img URL.
                downloaded[i] = FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + AppUtils.getFileNameFromUrl(list.get(i).img));
            }
            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                for (int i = 0; i < downloaded.length; i++) {
                    list.get(i).isDownload = downloaded[i];
                }
                mAdapter.notifyDataSetChanged();
            });
        });
    }

}
