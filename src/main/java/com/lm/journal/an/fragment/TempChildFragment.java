/*
 * Shows one tab's templates in a three-column grid with pull-to-refresh and load-more paging. init
 * reads the tab key from the arguments packed by newInstance, wires the refresh listener and the
 * grid, then fetches page 1. Each refresh resets mPageNum to 1 and each load-more increments it
 * before calling requestData. Replies go into mListData, which the adapter holds by reference, so
 * the list is changed in place and then notifyDataSetChanged is called. Tapping a cell opens a
 * detail popup whose confirm action starts the diary editor with that template id.
 */
package com.lm.journal.an.fragment;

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
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.adapter.DiaryTemplateAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.popup.DiaryTemplateDetailPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.network.ServiceFactory;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import app.widget.list.decoration.GridDecorationBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


/**
 * @描述: 模板子tab内容
 */
public class TempChildFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    // request
    public String mTabKey;
    public String mTabValue;
    /**
     * Pages start at 1; requestData treats page 1 as a fresh load that clears the list before
     * adding the reply.
     */
    public int mPageNum = 1;
    /**
     * Page size sent to the server; a reply shorter than this is taken as the last page.
     */
    public int mPageCount = 50;

    public DiaryTemplateAdapter mAdapter;
    /**
     * The adapter keeps this same list object, so it must be cleared and filled in place, never
     * reassigned.
     */
    public List<TemplateListEntity.ListDTO> mListData = new ArrayList<>();
    public boolean mIsFromEdit;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_market_template_child;
    }

    @Override
    public void init() {
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        mTabKey = getArguments().getString("res_tab_key");
        mTabValue = getArguments().getString("res_tab_value");
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary");

        // The refresh layout and adapter are set up before the first request because its callback
        // calls finishRefresh and notifyDataSetChanged on them.
        initRefreshLayout();
        initRecyclerView();
        requestData();
    }


    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int margin = 10;
        int padding = 20;
        int spanCount = 3;

        // Usable width is the screen width minus 20dp padding on each side.
        int screenWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(2 * padding);

        // Cell width is one third of that, less margin/5 = 2dp; e.g. a 1080px screen at density 3
        // gives (1080 − 120) / 3 − 6 = 314px.
        int pictureReviewWidth = screenWidth / spanCount - DensityUtils.dp2px(margin / 5f);
        int pictureReviewHeight = (int) (pictureReviewWidth * DiaryHelper.getAspectRatio());

        RecyclerView.ItemDecoration itemDecoration =
                new GridDecorationBuilder(mActivity)
                        .setSpace(margin)
                        .setColor(Color.TRANSPARENT)
                        .setIncludeStart(true)
                        .setIncludeEnd(true)
                        .build();
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new DiaryTemplateAdapter(mActivity, mListData, pictureReviewHeight, false);
        mRecyclerView.setAdapter(mAdapter);
        // pos indexes mListData, which the adapter shows in the same order.
        mAdapter.setOnItemClickListener(pos -> {

            DiaryTemplateDetailPopup diaryTemplateDetailPopup = new DiaryTemplateDetailPopup(mActivity, mListData.get(pos).templateId,
                    "template", true, () -> {
                Intent intent = new Intent(mActivity, DiaryEditActivity.class);
                intent.putExtra("diary_edit_type_key", 1);
                intent.putExtra("intent_template_id", mListData.get(pos).templateId);
                mActivity.startActivity(intent);
            });
            diaryTemplateDetailPopup.show();
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes requestData replace the list instead of appending.
                mPageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; requestData steps it back if that
                // request fails.
                mPageNum++;
                requestData();
            }
        });
    }

    public static final int REQUEST_CODE_TEMPLATE_DETAIL = 1;


    public static Fragment newInstance(String tabKey, String tabValue, boolean isFromEdit) {
        Fragment tempFragment = new TempChildFragment();
        Bundle argument = new Bundle();
        argument.putString("res_tab_key", tabKey);
        argument.putString("res_tab_value", tabValue);
        argument.putBoolean("is_from_edit_diary", isFromEdit);
        tempFragment.setArguments(argument);
        return tempFragment;
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("tagId", mTabKey);
        params.put("page", mPageNum);
        params.put("pageSize", mPageCount);

        // The network call runs on the io scheduler and the reply is handled on the main thread,
        // where views and mListData are touched.
        mSubList.add(ServiceFactory.getTemplateApi().listTemplates(JsonUtil.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both finish calls run on every reply so whichever indicator is spinning
                    // stops.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A busCode of "0" marks success; any other code only shows the server's
                    // message.
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (mPageNum == 1) {
                            mListData.clear();
                        }
                        if (entity.list != null) {
                            mListData.addAll(entity.list);
                        }

                        // A missing or short page ends load-more: with mPageCount 50, a reply of
                        // 30 items sets no-more-data, while 50 items keeps it enabled.
                        if (entity.list == null || entity.list.size() < mPageCount) {
                            mRefreshLayout.setNoMoreData(true);
                        } else {
                            mRefreshLayout.setNoMoreData(false);
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Undoes the increment from onLoadMore so the next pull retries the same
                        // page; page 1 is never decremented.
                        if (mPageNum > 1) mPageNum--;
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();

                    // Same rollback as for an error busCode; a failed refresh keeps the old list
                    // on screen.
                    if (mPageNum > 1) mPageNum--;
                    Logger.logError("requestTag err=" + throwable.toString());
                }));
    }
}
