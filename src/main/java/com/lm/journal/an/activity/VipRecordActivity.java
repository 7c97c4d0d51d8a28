/*
 * Shows a paged list of vip purchase records with pull-to-refresh and load-more. mPageNum and
 * mPageSize come from the base class. Refresh sets the page to 1 and load-more increments it
 * before calling requestData, which sends both values. Page 1 replaces the list and later pages
 * append to it. A page shorter than mPageSize ends paging, and a failure rolls the page number
 * back.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.vip.VipRecordAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.vip.VipRecordEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.network.ServiceFactory;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.ui.widget.decoration.DecorationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("NonConstantResourceId")
public class VipRecordActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.emptyView)
    public View mEmptyView;
    @BindView(R.id.tv_title_name)
    public TextView mTitle;

    /**
     * The adapter is given this same list, so changes made in requestData show after
     * notifyDataSetChanged.
     */
    public final List<VipRecordEntity.ListDTO> mDataList = new ArrayList<>();
    public VipRecordAdapter mVipRecordAdapter;


    public static void start(Context context) {
        context.startActivity(new Intent(context, VipRecordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_record;
    }

    @Override
    public void init() {
        mTitle.setText(getString(R.string.open_record));
        initRecyclerView();
        requestData();
    }

    private void initRecyclerView() {
        mVipRecordAdapter = new VipRecordAdapter(R.layout.item_vip_record, mDataList);
        mRecyclerView.setAdapter(mVipRecordAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new DecorationBuilder(this)
                .setSpace(10)
                .setDrawHorizontal(true)
                .setDrawVertical(true)
                .setHeaderProvider(() -> null)
                .setDrawableProvider(null)
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the first page; the response will clear the old rows.
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; requestData decrements it again if the request
                // fails.
                mPageNum++;
                requestData();
            }
        });

    }


    @SuppressLint("NotifyDataSetChanged")
    private void requestData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        ServiceFactory.getVipApi()
                .listVipRecords(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vipRecordEntity -> {
                    // Both indicators are stopped whichever gesture started the request.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", vipRecordEntity.busCode)) {
                        if (listNotEmpty(vipRecordEntity.list)) {
                            // Only the first page clears the list, so a refresh replaces the rows
                            // and load-more adds to them.
                            if (mPageNum == 1) {
                                mDataList.clear();
                            }
                            mDataList.addAll(vipRecordEntity.list);
                            mVipRecordAdapter.notifyDataSetChanged();
                            // With mPageSize 10, a page of 7 means the end has been reached; a
                            // full page of 10 keeps load-more enabled.
                            if (vipRecordEntity.list.size() < mPageSize) {
                                mSmartRefreshLayout.setNoMoreData(true);
                            } else {
                                mSmartRefreshLayout.setNoMoreData(false);
                            }
                        } else {
                            // An empty page ends paging. The empty view appears only when nothing
                            // was loaded at all.
                            mSmartRefreshLayout.setNoMoreData(true);
                            if (mDataList.isEmpty()) {
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Rolls back a failed load-more so the next attempt asks for the same page
                        // again, e.g. page 3 fails, mPageNum returns to 2, and the next load-more
                        // requests 3. Page 1 is never decremented.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showToast(vipRecordEntity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                });
    }
}
