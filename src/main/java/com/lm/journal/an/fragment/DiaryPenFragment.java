/*
 * Shows a two-column grid of pen styles fetched page by page from the market API with type
 * "brush". In diary-editor mode a tap returns the pen's settings to the calling activity. init
 * reads the editor flag and sets up the grid and the refresh listeners, onResume loads page 1
 * once, and the refresh callbacks move mPageNum before calling requestData. Every entry in
 * mListData is marked as downloaded after each successful page.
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
import app.network.ServiceFactory;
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


public class DiaryPenFragment extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public PatternAdapter mAdapter;
    /**
     * Shared with the adapter; click positions index into this list.
     */
    public List<LaceDetailEntity> mListData = new ArrayList<>();
    /**
     * One-based page counter; it is raised for load-more, reset to 1 on refresh, and lowered again
     * when a request fails.
     */
    public int mPageNum = 1;
    /**
     * A page shorter than this ends paging.
     */
    public int mPageSize = 30;
    public boolean mIsFromEdit;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pattern;
    }

    @Override
    public void init() {
        // getArguments() must be non-null; newInstance always supplies the flag, and it defaults
        // to false.
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base-class flag makes the automatic first load happen on the first resume only.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            requestData();
        }
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RecyclerView.ItemDecoration mItemDecoration = new GridDecorationBuilder(mActivity).setSpace(15.0F).setColor(Color.WHITE).setIncludeStart(true).setIncludeEnd(true).build();
        mRecyclerView.addItemDecoration(mItemDecoration);
        // Same grid setup as the lace list, but the adapter reports with the tape_down event type.
        mAdapter = new PatternAdapter(getContext(), mIsFromEdit, ReportManager.EventType.tape_down);
        mAdapter.setOnItemClickListener(position -> {
            // In editor mode the result carries a fixed color resource id, the entity's cate as
            // pen_type, its rainbowColors and type key 1; the activity then finishes and an
            // ActivityVisibleEvent(false) is posted.
            if (mIsFromEdit) {
                LaceDetailEntity entity = mListData.get(position);
                Intent intent = new Intent();
                intent.putExtra("color", R.color.paint_brush1);
                intent.putExtra("pen_type", entity.cate);
                intent.putExtra("rainbowColors", entity.rainbowColors);
                intent.putExtra("intent_type_key", 1);
                // Unlike the lace list, this path posts the event even when the fragment has no
                // host activity.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    activity.finish();
                }
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
            } else {
                ToastUtils.showToast(R.string.please_edit_use);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Next page; requestData rolls the counter back if the request fails.
                mPageNum++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the response replace mListData instead of appending to it.
                mPageNum = 1;
                requestData();
            }
        });
    }

    /**
     * Puts the editor flag into the arguments bundle that init reads.
     */
    public static Fragment newInstance(boolean isFromEditDiary) {
        Fragment fragment = new DiaryPenFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_from_edit_diary", isFromEditDiary);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Sends page, pageSize and type "brush" to listBrushes off the main thread and applies the
     * reply on the main thread; the subscription is kept in mSubList.
     */
    private void requestData() {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("page", mPageNum);
        requestData.put("pageSize", mPageSize);
        requestData.put("type", "brush");
        RequestBody requestBody = JsonUtil.buildRequestBody(requestData);
        mSubList.add(ServiceFactory.getMarketApi().listBrushes(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both indicators are stopped before the result is checked, since either
                    // gesture may have started this request.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    // Success is a busCode of "0"; a null list changes nothing.
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (entity.list != null) {
                            if (mPageNum == 1) {
                                mListData.clear();
                            }
                            mListData.addAll(entity.list);
                            // Every item in the list, old and new, is flagged as downloaded; no
                            // local lookup is done for pens.
                            for (LaceDetailEntity mLaceDetailEntity : mListData) {
                                mLaceDetailEntity.isDownloaded = true;
                            }
                            mAdapter.setListData(mListData);
                            // With pageSize 30, a reply of 30 items keeps load-more on and one of
                            // 29 turns it off.
                            if (entity.list.size() < mPageSize) {
                                mSmartRefreshLayout.setNoMoreData(true);
                            } else {
                                mSmartRefreshLayout.setNoMoreData(false);
                            }
                        }
                    } else {
                        // Undoes the increment for any page above 1 so a retry asks for the same
                        // page.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showBusCode(entity.busCode);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                    // Network errors roll back the page counter the same way.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }));
    }
}
