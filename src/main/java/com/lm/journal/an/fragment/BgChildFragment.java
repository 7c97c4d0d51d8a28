/*
 * Shows one tab of background images as a three-column grid, paging results from the background
 * list service by tag id with a page size of 50. init reads the tab key, tab value and edit flag
 * from the arguments, builds the grid and wires pull-to-refresh and load-more. Refresh resets
 * mPageNum and load-more advances it, and both then call requestData. The first onResume either
 * loads page one or, for the "custom" tab, swaps in a two-action adapter and turns off refresh and
 * load-more. Tapping a grid item hands the whole loaded list to DiaryHelper.backgroundList and
 * opens the detail screen at that position.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.adapter.BgCustomAdapter;
import com.lm.journal.an.adapter.DiaryBgAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.BgListEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.widget.list.decoration.GridDecorationBuilder;
import app.network.ServiceFactory;
import app.util.DiaryHelper;
import app.util.AppUtils;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.event.ActivityVisibleEvent;
import app.util.event.RxBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class BgChildFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    /**
     * Grid adapter built on mListData itself, so edits to that list appear after
     * notifyDataSetChanged.
     */
    public DiaryBgAdapter mAdapter;
    /**
     * Page index sent as "page", starting at 1. Load-more raises it, refresh resets it, and a
     * failed later page rolls it back.
     */
    public int mPageNum = 1;
    /**
     * Sent as "pageSize" and also used as the end-of-data threshold: a reply with fewer items than
     * this turns load-more off.
     */
    public int mPageCount = 50;
    public String mTabKey;
    public String mTabValue;
    public boolean mIsFromEdit;
    /**
     * Shared by reference with the adapter and, on tap, with DiaryHelper.backgroundList, so it is
     * cleared and refilled in place, never replaced.
     */
    public List<BgListEntity.ListDTO> mListData = new ArrayList<>();

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        //设置分割线
        RecyclerView.ItemDecoration decoration = new GridDecorationBuilder(mActivity).setSpace(10.0F).setColor(0).setIncludeStart(true).setIncludeEnd(true).build();
        mAdapter = new DiaryBgAdapter(getContext(), mListData);
        mRecyclerView.setAdapter(mAdapter);
        //设置分割线
        mRecyclerView.addItemDecoration(decoration);
        //设置点击事件
        mAdapter.setOnItemClickListener(position -> {
            // Opens the detail screen only while AppUtils.isThrottleElapsed() returns true.
            if (AppUtils.isThrottleElapsed()) {
                Intent intent = new Intent(getActivity(), BgDetailActivity.class);
                // The detail screen gets the list through this static field; only the tapped
                // position and the edit flag travel as extras.
                DiaryHelper.backgroundList = mListData;
                intent.putExtra("intent_item_pos", position);
                intent.putExtra("is_from_edit_diary", mIsFromEdit);
                startActivity(intent);
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advance before requesting; requestData undoes this step on failure, so the next
                // load-more asks for the same page again.
                mPageNum++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 so the success handler clears the old rows before adding the
                // fresh ones.
                mPageNum = 1;
                requestData();
            }
        });
    }

    /**
     * The argument keys written here must match the ones init reads back.
     */
    public static Fragment newInstance(String tabKey, String tabValue, boolean isFromEdit) {
        Fragment fragment = new BgChildFragment();
        Bundle args = new Bundle();
        args.putString("res_tab_key", tabKey);
        args.putString("res_tab_value", tabValue);
        args.putBoolean("is_from_edit_diary", isFromEdit);
        fragment.setArguments(args);
        return fragment;
    }

    private void requestData() {
        Map map = new HashMap();
        map.put("tagId", mTabKey);
        map.put("page", mPageNum);
        map.put("pageSize", mPageCount);
        // The subscription is kept in mSubList; the call runs on the io scheduler and the reply is
        // handled on the main thread, where views may be touched.
        mSubList.add(
                ServiceFactory.getBackgroundApi()
                .listBackgrounds(JsonUtil.buildRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both finish calls run on every reply, because this one handler serves both
                    // refresh and load-more.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", entity.busCode)) {
                        // Only a first-page reply replaces the list; later pages append. For
                        // example, pages 1 to 3 of 50 items each leave 150 rows.
                        if (mPageNum == 1) {
                            mListData.clear();
                        }
                        if (entity.list != null) {
                            mListData.addAll(entity.list);
                        }
                        // A full page of 50 or more items keeps load-more on. A short or null list
                        // marks the end, so 30 items on page 2 means page 3 is never requested.
                        if (entity.list != null && entity.list.size() >= mPageCount) {
                            mRefreshLayout.setNoMoreData(false);
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Undo the load-more increment so the failed page is retried; page 1 is
                        // never lowered.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Same rollback as for a business error, so a network failure on page 4 leaves
                    // mPageNum at 3.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    Logger.logError("requestTag err=" + throwable.toString());
                })
        );
    }

    /**
     * Replaces the grid adapter for the "custom" tab. Each of the two actions ends the host
     * activity with result code 1 (onSolidClick) or 2 (onCustomClick) and posts
     * ActivityVisibleEvent(false) on RxBus.
     */
    private void setCustomAdapter() {
        BgCustomAdapter adapter = new BgCustomAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BgCustomAdapter.OnItemClickListener() {
            @Override
            public void onSolidClick() {
                //返回值
                getActivity().setResult(1);
                //结束当前Activit
                getActivity().finish();
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
            }

            @Override
            public void onCustomClick() {
                //返回值
                getActivity().setResult(2);
                //结束当前Activit
                getActivity().finish();
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
            }
        });
    }

    @Override
    public void init() {
        // Relies on the arguments set by newInstance; the keys must match.
        mTabKey = getArguments().getString("res_tab_key");
        mTabValue = getArguments().getString("res_tab_value");
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary");
        //RecyclerView
        initRecyclerView();
        //RefreshLayout
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsDataLoad makes only the first resume load data, so returning to this tab does not
        // fetch again.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            // The "custom" tab makes no network request; it has only the two fixed actions.
            if (TextUtils.equals(mTabKey, "custom")) {
                setCustomAdapter();
                mRefreshLayout.setEnableRefresh(false);
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                requestData();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bg_child;
    }
}
