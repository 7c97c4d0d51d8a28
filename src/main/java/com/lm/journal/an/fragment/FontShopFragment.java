/*
 * Shows a paged grid of shop fonts filtered by a row of tag labels. On the first resume the tag
 * list is fetched and its labels fill the LabelsView. The first tag becomes the filter and the
 * first font page is requested. Selecting or deselecting a label, pulling to refresh and loading
 * more each reset or advance mPageNum and call requestFontList again, which replaces or extends
 * mFontListData and hands it to the adapter. Tapping a font publishes that list through
 * DiaryHelper and opens the detail screen for a result, which is passed up to the host activity.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.labels.LabelsView;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.adapter.ShopFontAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.network.ServiceFactory;
import app.util.DiaryHelper;
import app.util.JsonUtil;
import app.util.ToastUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


/**
 * 字体商店界面
 */
public class FontShopFragment extends BaseFragment {

    /**
     * The three view fields are filled by FontShopFragment_ViewBinding from the inflated layout,
     * and that class sets them back to null on unbind.
     */
    @BindView(R.id.labelsView)
    public LabelsView mLabelsView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    /**
     * Tag beans from the last successful tag request, in the same order as the labels, so a label
     * position maps straight to its tagId.
     */
    public List<KeyWordBean> mKeyWordBeans;

    /**
     * Fonts from every loaded page. The adapter and DiaryHelper.fontList are given this same list
     * object, so it is cleared and refilled in place rather than replaced.
     */
    public List<FontEntity.ListDTO> mFontListData = new ArrayList<>();
    public ShopFontAdapter mAdapter;
    public boolean mIsFromEdit;  // 从日记中跳转到此页面

    /**
     * Page numbers start at 1. onLoadMore raises this before the request, and the error handler
     * lowers it again so a failed page can be retried.
     */
    public int mPageNum = 1; // 当前页数
    /**
     * Also the end-of-data threshold: a page with fewer than 40 items turns on the no-more-data
     * state.
     */
    public int mPageSize = 40; // 每页数据
    /**
     * Sent as tagId. It is null until tags load and an empty string after a label is deselected,
     * and either value is put into the request unchanged.
     */
    public String mTagId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_font_shop;
    }

    @Override
    public void init() {
        // newInstance sets no arguments, so mIsFromEdit stays false unless a caller supplies
        // is_from_edit_diary.
        if (getArguments() != null) {
            mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        }
        initRefreshLayout();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ShopFontAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(position -> {

            // item 点击事件，跳转到字体详情页
            Intent intent = new Intent(getContext(), FontDetailActivity.class);
            // The detail screen receives only a position, so the list it indexes is handed over
            // through this static field. It is the same list object, so later page loads change it
            // too.
            DiaryHelper.fontList = mFontListData;
            intent.putExtra("is_from_edit_diary", mIsFromEdit);
            intent.putExtra("intent_item_pos", position);
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(intent, 1);
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多
                mPageNum++;
                requestFontList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新
                mPageNum = 1;
                requestFontList();
            }
        });
        // Keeps the footer shown under the last item once setNoMoreData(true) has been called.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    public static Fragment newInstance() {
        return new FontShopFragment();
    }

    /**
     * 请求字体列表
     */
    public final void requestFontList() {
        Map<String, Object> param = new HashMap<>();
        param.put("page", mPageNum);
        param.put("pageSize", mPageSize);
        param.put("tagId", mTagId);
        RequestBody body = JsonUtil.buildRequestBody(param);

        ServiceFactory.getFontApi().listFonts(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fontEntity -> {
                    // Both finish calls run whichever gesture started the request, so the header
                    // or footer stops its loading state either way.
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // Only busCode "0" with a non-empty list changes the data or the no-more-data
                    // flag. Any other response just redisplays the current list.
                    if (TextUtils.equals("0", fontEntity.busCode)) {
                        if (fontEntity.list != null && fontEntity.list.size() > 0) {
                            // Page 1 replaces the list and later pages append to it. Example: with
                            // pageSize 40, pages of 40 and then 15 items leave 55 fonts, and the
                            // second page turns on no more data.
                            if (mPageNum == 1) {
                                mFontListData.clear();
                            }
                            mFontListData.addAll(fontEntity.list);
                            if (fontEntity.list.size() < mPageSize) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        }
                    }
                    // This runs on every successful response, so the adapter is refreshed even
                    // when the page brought nothing new.
                    mAdapter.setListData(mFontListData);
                }, throwable -> {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // This undoes the increment from onLoadMore. The page never drops below 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    ToastUtils.showNetworkError();
                    throwable.printStackTrace();
                });
    }

    /**
     * Fetches the font tags, builds the labels and installs the select listener. It then starts
     * the first font load using the first tag.
     */
    private void requestTab() {
        Map<String, Object> param = new HashMap<>();
        param.put("resType", "font");
        RequestBody body = JsonUtil.buildRequestBody(param);
        ServiceFactory.getMarketApi().marketTag(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if ("0".equals(t.busCode)) {
                        if (t.list != null) {
                            mKeyWordBeans = t.list;
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < t.list.size(); i++) {
                                list.add(t.list.get(i).tagName);
                            }
                            // The text provider returns each string as is, so the labels show
                            // tagName in list order.
                            mLabelsView.setLabels(list, (label, position, data) -> data);
                            // Both selecting and deselecting restart at page 1. Deselecting sets
                            // tagId to an empty string.
                            mLabelsView.setOnLabelSelectChangeListener((label, data, isSelect, position) -> {
                                if (isSelect) {
                                    // 选中
                                    mPageNum = 1;
                                    mTagId = mKeyWordBeans.get(position).tagId;
                                    requestFontList();
                                } else {
                                    // 未选中
                                    mPageNum = 1;
                                    mTagId = "";
                                    requestFontList();
                                }
                            });
                            mLabelsView.setOnLabelClickListener((label, data, position) -> {
                            });

                            // With an empty tag list, mTagId keeps its previous value for the
                            // request below.
                            if (!mKeyWordBeans.isEmpty()) {
                                mTagId = mKeyWordBeans.get(0).tagId;
                            }
                            // 请求标签列表后再请求字体列表
                            requestFontList();
                        }
                    } else {
                        ToastUtils.showToast(t.busMsg);
                    }
                }, t -> {
                    ToastUtils.showNetworkError();
                    t.printStackTrace();
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result from the detail screen is forwarded to the host activity with result
        // code 1, and the host is closed. A null result leaves this screen open.
        if (requestCode == 1) {
            if (data != null) {
                getActivity().setResult(1, data);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mIsDataLoad comes from the base class. While it stays set, the tag request, and with it
        // the first font load, does not run again on later resumes.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            requestTab();
        }
    }
}
