/*
 * Shows a four-column grid of stickers that the user can select and delete, in one of two modes
 * chosen by the isLocalSticker extra. In local mode the list is built from the files in the cutout
 * directory, refresh and paging are off, and deletion removes the files. Otherwise pages of
 * collected stickers are fetched from the brand API with pull-to-refresh and load-more, and
 * deletion sends the selected paster codes to the API. mListData holds every shown bean and
 * mSelectList the chosen subset; each change to either ends in setSelectAllUI, and each successful
 * delete posts an RxBus event.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.MyStickerCollectAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.CollectStickerEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.event.RemoveCollectStickerEvent;
import app.util.event.RxBus;
import app.util.event.StickerCutoutChangedEvent;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class MyStickerCollectActivity extends BaseActivity {
    @BindView(R.id.tv_select_all)
    public TextView mSelectAllTV;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_delete)
    public LinearLayout mDeleteLL;
    @BindView(R.id.title)
    public TextView mTitle;

    public MyStickerCollectAdapter mAdapter;

    /**
     * One-based page index for the remote list; raised before a load-more request and lowered
     * again if that request fails.
     */
    public int mPageNum = 1;
    public int mPageSize = 20;

    /**
     * Handed to the adapter through setListData; the selection callback indexes into it by adapter
     * position.
     */
    public List<CollectStickerEntity.DataBean> mListData = new ArrayList<>();
    public List<CollectStickerEntity.DataBean> mSelectList = new ArrayList<>();

    /**
     * Read once in init; it decides the data source, the title, paging and which delete path runs.
     */
    public boolean mIsLocalSticker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sticker_collect;
    }

    /**
     * Entry point; callers pick the mode with isLocalSticker, which defaults to false when absent.
     */
    public static void start(Context context, boolean isLocalSticker) {
        Intent intent = new Intent(context, MyStickerCollectActivity.class);
        intent.putExtra("isLocalSticker", isLocalSticker);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        mIsLocalSticker = getIntent().getBooleanExtra("isLocalSticker", false);
        // Both setup calls run after the mode flag is read, since initSmartRefreshLayout branches
        // on it and the loaders need mAdapter.
        initSmartRefreshLayout();
        initRecyclerView();

        if (mIsLocalSticker) {
            mTitle.setText(getString(R.string.my_sticker));
            getLocalStickerCutoutList();
        } else {
            mTitle.setText(getString(R.string.my_collect));
            requestCollectSticker();
        }
    }

    /**
     * Adds one bean per file with only img set to the absolute path, walking from last to first so
     * the grid shows the reverse of the listFiles order. A missing directory or empty listing
     * leaves the grid empty.
     */
    private void getLocalStickerCutoutList() {
        String path = FileUtils.getCutoutDir();
        File fileArray = new File(path);
        if (fileArray.exists()) {
            File[] files = fileArray.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            for (int i = files.length - 1; i >= 0; i--) {
                CollectStickerEntity.DataBean bean = new CollectStickerEntity.DataBean();
                bean.img = files[i].getAbsolutePath();
                mListData.add(bean);
            }
            mAdapter.setListData(mListData);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Decides by the bean's current isSelect flag whether to add it to or remove it from the
        // selection, then refreshes the select-all state.
        mAdapter = new MyStickerCollectAdapter(this, (position) -> {
            CollectStickerEntity.DataBean dataBean = mListData.get(position);
            if (dataBean.isSelect) {
                mSelectList.add(dataBean);
            } else {
                mSelectList.remove(dataBean);
            }
            setSelectAllUI();
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initSmartRefreshLayout() {
        if (!mIsLocalSticker) {
            mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                // refresh: reload from the first page
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    mPageNum = 1;
                    requestCollectSticker();
                }

                // load more: request the next page
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    mPageNum++;
                    requestCollectSticker();
                }
            });
        } else {
            // Local mode has a single fixed list, so both gestures are disabled.
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setEnableRefresh(false);
        }
    }

    @OnClick({R.id.tv_select_all, R.id.ll_delete})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_select_all:
                onClickSelectAll();
                break;
            case R.id.ll_delete:
                onClickDelete();
                break;
            default:
                break;
        }
    }

    /**
     * With nothing selected there is nothing to delete, so no request or file work happens.
     */
    private void onClickDelete() {
        if (mSelectList.isEmpty()) {
            return;
        }

        if (mIsLocalSticker) {
            // Local files are deleted one by one before the beans leave the list; no API call is
            // made.
            for (CollectStickerEntity.DataBean bean : mSelectList) {
                FileUtils.deleteFile(bean.img);
            }

            mListData.removeAll(mSelectList);
            mAdapter.notifyDataSetChanged();

            mSelectList.clear();
            setSelectAllUI();

            RxBus.getInstance().post(new StickerCutoutChangedEvent());
            ToastUtils.showToast(R.string.delete_success);

            return;
        }

        List<String> pasterCodeList = new ArrayList<>();
        for (CollectStickerEntity.DataBean bean : mSelectList) {
            pasterCodeList.add(bean.pasterCode);
        }

        AlertDialog alertDialog = LoadingDialogHelper.showLoading(this);
        Map<String, Object> rootMap = new HashMap<>();
        // The codes go as an array together with a fixed status value in one JSON body.
        rootMap.put("pasterCodeList", pasterCodeList.toArray());
        rootMap.put("status", "4");
        RequestBody requestBody = JsonUtil.buildRequestBody(rootMap);
        mSubList.add(ServiceFactory.getBrandApi().collectPaster(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((baseEntity) -> {
                    alertDialog.dismiss();
                    // Only busCode "0" removes the beans locally. Any other code leaves the list
                    // and selection as they were and shows busMsg.
                    if (TextUtils.equals("0", baseEntity.busCode)) {
                        mListData.removeAll(mSelectList);
                        mAdapter.notifyDataSetChanged();

                        mSelectList.clear();
                        setSelectAllUI();
                        // The event carries the removed codes so listeners can drop the same
                        // stickers.
                        RxBus.getInstance().post(new RemoveCollectStickerEvent(pasterCodeList));
                        ToastUtils.showToast(R.string.delete_success);
                    } else {
                        ToastUtils.showToast(baseEntity.busMsg);
                    }
                }, (e) -> {
                    e.printStackTrace();
                    alertDialog.dismiss();
                    ToastUtils.showNetworkError();
                }));
    }

    /**
     * Toggles between all and none: when the selection is not the whole list it selects
     * everything, otherwise it clears it. For example, 3 of 5 selected gives isSelectAll true and
     * all 5 become selected, while 5 of 5 gives false and all are cleared. With an empty list both
     * sizes are 0, so nothing gets selected.
     */
    private void onClickSelectAll() {
        boolean isSelectAll = mSelectList.size() != mListData.size();

        mSelectList.clear();
        if (isSelectAll) {
            mSelectList.addAll(mListData);
        }
        // Sets isSelect on every bean so the adapter draws the same state that mSelectList holds.
        for (CollectStickerEntity.DataBean dataBean : mListData) {
            dataBean.isSelect = isSelectAll;
        }
        mAdapter.notifyDataSetChanged();
        setSelectAllUI();
    }

    /**
     * Sends the current mPageNum and mPageSize, so callers must set mPageNum first: 1 for refresh,
     * incremented for load more.
     */
    private void requestCollectSticker() {
        Map<String, Object> rootMap = new HashMap<>();
        rootMap.put("page", mPageNum);
        rootMap.put("pageSize", mPageSize);
        RequestBody requestBody = JsonUtil.buildRequestBody(rootMap);
        mSubList.add(ServiceFactory.getBrandApi().listCollectedPasters(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((entity) -> {
                    // Both finish calls run on every result, so whichever gesture started the
                    // request stops its indicator.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", entity.busCode)) {
                        // Page 1 replaces the whole list, and the selection is cleared with it
                        // since the old beans are gone.
                        if (mPageNum == 1) {
                            mListData.clear();
                            mAdapter.setListData(mListData);

                            mSelectList.clear();
                            setSelectAllUI();
                        }
                        if (entity.list != null) {
                            mListData.addAll(entity.list);
                            mAdapter.setListData(mListData);
                            // An empty or null page marks the end of data. A non-empty page
                            // re-enables load more, even if fewer than mPageSize items arrived.
                            if (entity.list.size() == 0) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                    } else {
                        // A failed page is rolled back so the next load more asks for the same
                        // page; for example, a failed request for page 3 leaves mPageNum at 2.
                        // Page 1 is never lowered.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, (e) -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                }));
    }

    /**
     * The delete row takes the theme color whenever anything is selected, and the label reads
     * deselect-all only when every bean is selected.
     */
    private void setSelectAllUI() {
        if (mSelectList.isEmpty()) {
            mSelectAllTV.setText(R.string.select_all);
            mDeleteLL.setBackgroundColor(ContextCompat.getColor(this, R.color.view_line_color));
        } else {
            mDeleteLL.setBackgroundColor(ContextCompat.getColor(this, R.color.app_theme_color));
            if (mSelectList.size() == mListData.size()) {
                mSelectAllTV.setText(R.string.deselect_all);
            } else {
                mSelectAllTV.setText(R.string.select_all);
            }
        }
    }
}
