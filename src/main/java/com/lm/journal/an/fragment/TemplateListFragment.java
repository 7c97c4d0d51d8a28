/*
 * Shows one tab of a paged, two-column template grid: either the signed-in user's collected
 * templates (position 0) or the templates under one tag. init reads the arguments set by start,
 * builds the grid and adapter, fires the first request, and subscribes to collect-change events
 * and pull-to-refresh. A successful request fills mListData through showList, which clears it on
 * page 1, may add a jump entry and refreshes the adapter; a failure steps the inherited page
 * counter back. Tapping an entry either opens the diary editor directly or shows a template detail
 * popup whose confirm action opens the editor with that template.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.adapter.DiaryTemplateAdapter2;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.TemplateListEntity;
import com.lm.journal.an.popup.DiaryTemplateDetailPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.network.ServiceFactory;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.Logger;
import app.util.ReportManager;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.DiaryHelper;
import app.util.event.CollectChangeEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TemplateListFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_emptyView)
    public View mEmptyView;

    public DiaryTemplateAdapter2 mAdapter;
    public String mBookId;
    public String mCloudBookId;

    //0-收藏
    public int mPosition;
    /**
     * start sets this to true exactly when position is 0, so for fragments built that way it
     * repeats mPosition == 0.
     */
    public boolean mIsInCollect;
    public String mTagId;

    /**
     * Holds the last successful response; showList reads its jumpInfo to decide whether to add a
     * jump entry.
     */
    public TemplateListEntity mDataEntity;
    /**
     * Passed to the adapter at construction and afterwards only cleared or appended, never
     * reassigned, before each notifyDataSetChanged.
     */
    public List<TemplateListEntity.ListDTO> mListData = new ArrayList<>();

    /**
     * Stores the arguments under the keys init reads; for example, start(0, tag, book, cloud)
     * gives a collect tab, and any other position gives a tag tab.
     */
    public static TemplateListFragment start(int position, String tagId, String bookId, String cloudBookId) {
        TemplateListFragment fragment = new TemplateListFragment();
        Bundle b = new Bundle();
        b.putString("key_diary_book_id", bookId);
        b.putString("key_cloud_diary_book_id", cloudBookId);
        b.putInt("position", position);
        b.putBoolean("isInCollect", position == 0);
        b.putString("tagId", tagId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void init() {
        mBookId = getArguments().getString("key_diary_book_id");
        mCloudBookId = getArguments().getString("key_cloud_diary_book_id");
        mTagId = getArguments().getString("tagId");
        mPosition = getArguments().getInt("position");
        mIsInCollect = getArguments().getBoolean("isInCollect");
        // The grid and adapter must exist before requestData runs. When the user is logged out,
        // the collect tab calls showList synchronously, and showList touches mAdapter and
        // mRefreshLayout.
        initRecyclerView();
        requestData();
        initRxBus();
        initRefreshLayout();

    }

    private void initRecyclerView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout does not move items to close gaps by itself, so the
        // scroll listener below makes it recompute column assignments on every scroll state
        // change.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                layoutManager.invalidateSpanAssignments();
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // Item height is the column width times the diary aspect ratio, where the column width is
        // the screen width minus 30dp of margins and 8 pixels of spacing, halved for two columns.
        // With a 1080-pixel screen where 30dp is 90 pixels, each column is (1080 - 90 - 8) / 2 =
        // 491 pixels wide.
        int h = (int) (((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F) - 8) / 2) * DiaryHelper.getAspectRatio());
        mAdapter = new DiaryTemplateAdapter2(mActivity, mListData, h, true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(p -> {
            // A null entry opens the editor with only the book ids, with no edit type and no
            // template id.
            if (mListData.get(p) == null) {
                Intent editIntent = new Intent(mActivity, DiaryEditActivity.class);
                editIntent.putExtra("key_diary_book_id", mBookId);
                editIntent.putExtra("key_cloud_diary_book_id", mCloudBookId);
                mActivity.startActivity(editIntent);
            } else {
                DiaryTemplateDetailPopup popup = new DiaryTemplateDetailPopup(mActivity, mListData.get(p).templateId, mListData.get(p).type, false, () -> {
                    // The confirm callback runs after the popup is shown, so it checks that the
                    // fragment still has an activity before starting the editor.
                    if (mActivity == null) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, DiaryEditActivity.class);
                    intent.putExtra("diary_edit_type_key", 1);
                    intent.putExtra("intent_template_id", mListData.get(p).templateId);
                    intent.putExtra("key_diary_book_id", mBookId);
                    intent.putExtra("key_cloud_diary_book_id", mCloudBookId);
                    mActivity.startActivity(intent);
                });
                popup.show();
            }

        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page and refresh resets to page 1; showList then
                // appends or replaces the data to match.
                mPageNum++;
                requestData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                requestData();
            }
        });
    }

    private void initRxBus() {
        mSubList.add(RxBus.getInstance()
                .toObservable(CollectChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(collectChangeEvent -> onCollectChange(collectChangeEvent)));
    }

    private void onCollectChange(CollectChangeEvent event) {
        // On the collect tab the whole list is reloaded from page 1, because its entries depend on
        // collect state. On tag tabs only the matching items' isCollect flag is updated in place.
        if (event.entity != null && mListData != null) {
            if (mPosition == 0) {
                mPageNum = 1;
                requestData();
            } else {
                for (TemplateListEntity.ListDTO dto : mListData) {
                    if (dto != null && TextUtils.equals(dto.templateId, event.entity.templateId)) {
                        dto.isCollect = event.entity.isCollect;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void requestData() {
        if (mPosition == 0) {
            requestCollectData();
        } else {
            Map<String, Object> map = new HashMap<>();
            // The tag tab's request body carries the tag id plus the current page and page size;
            // the collect tab sends only page and page size.
            map.put("tagId", mTagId);
            map.put("page", mPageNum);
            map.put("pageSize", mPageSize);
            mSubList.add(ServiceFactory.getTemplateApi().listTemplates(JsonUtil.buildRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // A busCode of "0" marks success; any other code shows busMsg as a toast.
                        if (TextUtils.equals("0", entity.busCode)) {
                            mDataEntity = entity;
                            showList(mDataEntity.list, true);
                        } else {
                            // This undoes the increment made by load-more, so the next attempt
                            // asks for the same page again. A failure on page 3 leaves mPageNum at
                            // 2, and the next load-more retries page 3. Page 1 is never
                            // decremented.
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                            ToastUtils.showToast(entity.busMsg);
                        }
                    }, err -> {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        Logger.logError("requestTag err=" + err.toString());
                    }));
        }
    }

    private void requestCollectData() {
        Map<String, Object> map = new HashMap<>();
        // Logged-out users get an empty list without a network call; on page 1 showList clears the
        // data and shows the empty view.
        if (!UserManager.isLoggedIn()) {
            showList(new ArrayList<>(), true);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        map.put("page", mPageNum);
        map.put("pageSize", mPageSize);
        mSubList.add(ServiceFactory.getTemplateApi().listCollectedTemplates(JsonUtil.buildRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (listNotEmpty(entity.list)) {
                            // Every entry in the collected list is marked as collected, whatever
                            // flag the response gave it.
                            for (TemplateListEntity.ListDTO dto : entity.list) {
                                dto.isCollect = 1;
                            }
                        }
                        mDataEntity = entity;
                        // checkContain is false here, so collected items keep the type from the
                        // response instead of being set to template.
                        showList(mDataEntity.list, false);
                    } else {
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, err -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    err.printStackTrace();
                }));
    }

    private void showList(List<TemplateListEntity.ListDTO> list, boolean checkContain) {
        // Page 1 replaces the previous contents; later pages append to them.
        if (mPageNum == 1) {
            mListData.clear();
        }
        if (list != null) {
            // The jump entry is reported as shown only on page 1 of the tab at position 1. In
            // every other case a present jumpInfo still adds an entry without reporting, including
            // on later pages.
            if (mPosition == 1 && !mIsInCollect && mPageNum == 1 && mDataEntity != null && mDataEntity.jumpInfo != null) {
                TemplateListEntity.ListDTO dto1 = new TemplateListEntity.ListDTO();
                dto1.jumpInfo = mDataEntity.jumpInfo;
                ReportManager.reportEventWithCode(ReportManager.EventType.jump_show, dto1.jumpInfo.jumpId);
                mListData.add(dto1);
            } else if (mDataEntity != null && mDataEntity.jumpInfo != null) {
                TemplateListEntity.ListDTO dto1 = new TemplateListEntity.ListDTO();
                dto1.jumpInfo = mDataEntity.jumpInfo;
                mListData.add(dto1);
            }
            if (checkContain) {
                for (TemplateListEntity.ListDTO dto : list) {
                    dto.type = "template";
                }
            }

            int index = mListData.size();
            mListData.addAll(list);
        }
        // Jump entries count toward the list, so the empty view stays hidden when only a jump
        // entry is present.
        if (mListData.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // A short page ends paging: with a page size of 20, a page of 12 items or a null list
        // turns off further load-more.
        mRefreshLayout.setNoMoreData(list == null || list.size() < mPageSize);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_viewpager_template;
    }
}
