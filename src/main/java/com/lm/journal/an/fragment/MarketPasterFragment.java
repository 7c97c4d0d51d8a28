/*
 * Shows a paged list of sticker entries filtered by a tag picked from a horizontal tag strip. On
 * the first resume it fetches the tags, builds the strip, selects the first tag and loads page 1.
 * After that, pull-to-refresh, load-more, tag clicks and StickerRefreshEvent broadcasts all call
 * requestPrepare, which sends the current mPageNum and mTagId. Each trigger sets those two fields
 * before calling it. The response handler then reads mPageNum to decide whether to replace
 * mDataBeanList or append to it.
 */
package com.lm.journal.an.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.MarketPasterAdapter;
import com.lm.journal.an.adapter.ShopStickerTagAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.utils.decoration.LinearVertical1Decoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.network.ServiceFactory;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.event.RxBus;
import app.util.event.StickerRefreshEvent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class MarketPasterFragment extends BaseFragment {
    @BindView(R.id.fragment_recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tagRecyclerView)
    public RecyclerView mTagRecyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;// 刷新控件

    /**
     * Backing list passed to the adapter; it is cleared for page 1 and appended to for later
     * pages, then the adapter is notified.
     */
    public List<StickerEntity.ListDTO> mDataBeanList = new ArrayList<>();
    public MarketPasterAdapter mMarketPasterAdapter;
    /**
     * 1-based page index; it is raised before a load-more request and lowered by one again if that
     * request fails.
     */
    public int mPageNum = 1;// 当前页数
    /**
     * Sent as pageSize; a response with fewer rows than this marks the end of the data.
     */
    public final int mCount = 30;// 每页条目数量
    /**
     * Tag filter sent with every list request; it stays null until the tag list has loaded.
     */
    public String mTagId;// 标签id
    /**
     * Positions in this list match the tag adapter's positions, because both come from the same
     * response list, so a clicked position indexes straight into it.
     */
    public List<KeyWordBean> mKeyWordBeans;

    public static MarketPasterFragment newInstance() {
        return new MarketPasterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sezrch;
    }

    @Override
    public void init() {
        initRecycle();
        initRefreshLayout();
        initRxBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsDataLoad is set before the request goes out, so later resumes skip the tag fetch
        // whether or not it succeeded.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            getHotWord();
        }
    }

    /**
     * 功能描述: 获取热门搜索词
     */
    private void getHotWord() {
        Map<String, Object> paramHashMap = new HashMap<>();
        paramHashMap.put("resType", "paster");
        RequestBody map = JsonUtil.buildRequestBody(paramHashMap);
        // The request runs on the io scheduler and the result is handled on the main thread,
        // because the callback touches views.
        ServiceFactory.getMarketApi().marketTag(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // Only busCode "0" with a non-empty list builds the strip; otherwise no strip is shown
            // and no sticker request is made.
            if ("0".equals(entity.busCode)) {
                if (entity.list != null && entity.list.size() > 0) {
                    mKeyWordBeans = entity.list;
                    List<String> keywords = new ArrayList<>();
                    for (int i = 0; i < entity.list.size(); i++) {
                        keywords.add(entity.list.get(i).tagName);
                    }
                    initTagView(entity.list);
                    // Defaults the filter to the first tag, so the first page loaded matches the
                    // tag the strip starts on.
                    mTagId = entity.list.get(0).tagId;
                    requestPrepare();
                }
            }
        }, throwable -> {
            ToastUtils.showNetworkError();
            throwable.printStackTrace();
        });
    }

    /**
     * 功能描述：初始化RecyclerView
     */
    private void initRecycle() {
        mMarketPasterAdapter = new MarketPasterAdapter(mActivity, mDataBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new LinearVertical1Decoration(10));
        mRecyclerView.setAdapter(mMarketPasterAdapter);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so requestPrepare appends instead of replacing.
                mPageNum++;
                requestPrepare();
            }

            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the response handler clear the list before adding rows.
                mPageNum = 1;
                requestPrepare();
            }
        });
        // Keeps the footer attached after the last item once setNoMoreData(true) has been called.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void initRxBus() {
        // Any StickerRefreshEvent reloads the current tag from page 1; the subscription is stored
        // in the inherited mSubList.
        mSubList.add(RxBus.getInstance().toObservable(StickerRefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(stickerRefreshEvent -> {
            mPageNum = 1;
            requestPrepare();
        }));
    }

    /**
     * 初始化标签栏布局
     */
    private void initTagView(List<KeyWordBean> tags) {
        int spanCount;
        // More than five tags use two horizontal rows, otherwise one: 6 tags give 2 rows, 5 tags
        // give 1.
        if (tags.size() > 5) {
            spanCount = 2;
        } else {
            spanCount = 1;
        }
        // 设置RecyclerView 布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        mTagRecyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        ShopStickerTagAdapter adapter = new ShopStickerTagAdapter(R.layout.item_shop_sticker_tag, tags);
        mTagRecyclerView.setAdapter(adapter);
        // 设置分割线
        RecyclerView.ItemDecoration itemDecoration = new lib.decoration.SpacingDecorationBuilder(mActivity)
                .setHorizontalSpace(15)
                .setVerticalSpace(10)
                .setEdgeEnabled(true)
                .build();
        mTagRecyclerView.addItemDecoration(itemDecoration);
        // 禁用嵌套滚动
        mTagRecyclerView.setNestedScrollingEnabled(false);
        // 设置点击事件
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            adapter.setSelect(position);
            // A new tag restarts paging at 1 and clears the no-more-data state left by the
            // previous tag; otherwise load-more would stay off.
            mTagId = mKeyWordBeans.get(position).tagId;
            mPageNum = 1;
            mRefreshLayout.resetNoMoreData();
            mRefreshLayout.computeScroll();
            // 滚动Recycleview到顶部
            mRecyclerView.scrollToPosition(0);
            requestPrepare();
        });
    }

    /**
     * 请求网络前准备
     */
    private void requestPrepare() {
        Map<String, Object> paramHashMap = new HashMap<>();
        paramHashMap.put("page", mPageNum);
        paramHashMap.put("pageSize", mCount);
        paramHashMap.put("tagId", mTagId);
        RequestBody map = JsonUtil.buildRequestBody(paramHashMap);
        ServiceFactory.getBrandApi().listBrands(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            // Both finish calls run on success and on failure, so whichever indicator started this
            // request stops.
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            if ("0".equals(entity.busCode)) {
                if (entity.list != null) {
                    if (mPageNum == 1) {
                        mDataBeanList.clear();
                    }
                    mDataBeanList.addAll(entity.list);
                    mMarketPasterAdapter.notifyDataSetChanged();
                    // For example, 30 rows back means another page may exist; 12 rows means this
                    // was the last page.
                    mRefreshLayout.setNoMoreData(entity.list.size() < mCount);
                    if (mPageNum == 1) {
                        mRecyclerView.scrollToPosition(0);
                    }
                } else {
                    // A success code with a null list is treated as the end of the data.
                    mRefreshLayout.setNoMoreData(true);
                }
            } else {
                // Undoes the load-more increment so the next attempt asks for the same page again;
                // page 1 is never lowered.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtils.showBusCode(entity.busCode);
            }
        }, throwable -> {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            // Same rollback on a network error: a failed request for page 3 leaves mPageNum at 2.
            if (mPageNum > 1) {
                mPageNum--;
            }
            ToastUtils.showNetworkError();
            throwable.printStackTrace();
        });
    }
}
