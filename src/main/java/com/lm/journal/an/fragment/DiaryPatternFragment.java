/*
 * Shows a two-column grid of lace items that are fetched page by page from the market API. When
 * the fragment is opened from the diary editor, a tap hands the chosen item back to the calling
 * activity. init reads the editor flag from the arguments and builds the grid, the adapter and the
 * refresh listeners, and onResume starts the first load. Pull-to-refresh and load-more change
 * mPageNum and then call requestData. Each successful page replaces or extends mListData, which
 * the adapter shares, and checkDownloadStatus then marks every entry against the local lace table.
 */
package com.lm.journal.an.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.PatternAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.LaceDetailEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.widget.list.decoration.GridDecorationBuilder;
import app.database.dao.DiaryLaceDao;
import app.network.ServiceFactory;
import app.util.DiaryHelper;
import app.util.ReportManager;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.event.ActivityVisibleEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class DiaryPatternFragment extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public PatternAdapter mAdapter;

    /**
     * Backing list handed to the adapter through setListData; the positions passed to the click
     * callback index straight into it.
     */
    public List<LaceDetailEntity> mListData = new ArrayList<>();
    /**
     * One-based page number sent to the server. Load-more raises it before the request and a
     * failed request lowers it again, so it stays at the last page that loaded.
     */
    public int mPageNum = 1;
    /**
     * A reply shorter than this many items tells the refresh layout that no more pages exist.
     */
    public int mPageSize = 30;
    /**
     * Read from the arguments in init; decides whether a tap returns the item or only shows a
     * hint.
     */
    public boolean mIsFromEdit;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pattern;
    }

    @Override
    public void init() {
        // getArguments() must be non-null here; instances built by newInstance always carry the
        // flag, and it defaults to false.
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsDataLoad comes from the base class and limits the automatic load of page 1 to the
        // first resume; later resumes keep the current list.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            requestData();
        }
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Adds 15-unit white gaps around every cell, including the outer edges of the grid.
        RecyclerView.ItemDecoration mItemDecoration = new GridDecorationBuilder(mActivity).setSpace(15.0F).setColor(Color.WHITE).setIncludeStart(true).setIncludeEnd(true).build();
        mRecyclerView.addItemDecoration(mItemDecoration);
        // The adapter gets the editor flag and the pic_down event type used for reporting.
        mAdapter = new PatternAdapter(getContext(), mIsFromEdit, ReportManager.EventType.pic_down);
        mAdapter.setOnItemClickListener(position -> {
            // In editor mode the tapped entity is converted with DiaryHelper.toLaceItem and
            // returned with type key 0, the host activity finishes, and an
            // ActivityVisibleEvent(false) is posted; outside the editor only a hint toast appears.
            if (mIsFromEdit) {
                if (mActivity != null) {
                    LaceDetailEntity entity = mListData.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("intent_entity_key", DiaryHelper.toLaceItem(entity));
                    intent.putExtra("intent_type_key", 0);
                    Activity activity = getActivity();
                    if (activity != null) {
                        // The result intent must be set before finish() so that the caller
                        // receives the extras.
                        activity.setResult(Activity.RESULT_CANCELED, intent);
                        activity.finish();
                    }
                    RxBus.getInstance().post(new ActivityVisibleEvent(false));
                }
            } else {
                ToastUtils.showToast(R.string.please_edit_use);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; if that request fails, requestData steps mPageNum back.
                mPageNum++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response clear mListData before the new items are
                // appended.
                mPageNum = 1;
                requestData();
            }
        });
    }

    /**
     * Stores the editor flag in the arguments bundle that init reads.
     */
    public static Fragment newInstance(boolean isFromEditDiary) {
        Fragment fragment = new DiaryPatternFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_from_edit_diary", isFromEditDiary);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts page, pageSize and type "lace" as a JSON body to listBrushes on the io scheduler and
     * handles the reply on the main thread. The subscription is kept in the base class's mSubList.
     */
    private void requestData() {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("page", mPageNum);
        requestData.put("pageSize", mPageSize);
        requestData.put("type", "lace");
        RequestBody requestBody = JsonUtil.buildRequestBody(requestData);
        mSubList.add(ServiceFactory.getMarketApi().listBrushes(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both indicators are stopped whatever the outcome, because this call may have
                    // come from either a refresh or a load-more.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    // A busCode of "0" counts as success. A null list then leaves the data and the
                    // page number unchanged.
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (entity.list != null) {
                            if (mPageNum == 1) {
                                mListData.clear();
                            }
                            mListData.addAll(entity.list);
                            mAdapter.setListData(mListData);
                            // With pageSize 30, a page of 12 items turns load-more off, and a full
                            // page of 30 turns it back on.
                            if (entity.list.size() < mPageSize) {
                                mSmartRefreshLayout.setNoMoreData(true);
                            } else {
                                mSmartRefreshLayout.setNoMoreData(false);
                            }
                            checkDownloadStatus();
                        }
                    } else {
                        // Undoes the page increment so the next load-more asks for the same page
                        // again; page 1 never drops below 1.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showBusCode(entity.busCode);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                    // Network failures roll back the page counter in the same way as business
                    // errors.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }));
    }


    /**
     * Re-marks every loaded item, not only the new page, by looking up its brushCode in
     * DiaryLaceDao on the main thread, then redraws the whole grid.
     */
    private void checkDownloadStatus() {
        for (LaceDetailEntity mLaceDetailEntity : mListData) {
            mLaceDetailEntity.isDownloaded = DiaryLaceDao.query(mLaceDetailEntity.brushCode) != null;
        }
        mAdapter.notifyDataSetChanged();
    }
}
