/*
 * Lists effects in a two-column grid with pull-to-refresh and paging, and sends a chosen effect to
 * the diary editor. The first resume loads page 1. Refresh resets mPage and load more advances it,
 * and each response replaces or extends mListData, which the adapter holds directly. Tapping
 * preview or use builds an editor intent carrying the effect. When the screen was opened from the
 * editor, the host activity is finished and the intent is marked with edit type 4.
 */
package com.lm.journal.an.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.adapter.MarketEffectAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.network.entity.EffectListEntity;

import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.JsonUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


// 特效页面
public class MarketEffectFragment extends BaseFragment {

    /**
     * The argument bundle is empty, so init reads is_from_edit_diary as false unless a caller adds
     * it.
     */
    public static MarketEffectFragment newInstance() {
        MarketEffectFragment mainFragment = new MarketEffectFragment();
        Bundle arguments = new Bundle();
        mainFragment.setArguments(arguments);
        return mainFragment;
    }

    @BindView(R.id.fragment_effect_recycle)
    public RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    public RefreshLayout mRefreshLayout;
    public MarketEffectAdapter mAdapter;
    /**
     * The adapter is given this same list, so it is only cleared and appended to, followed by
     * notifyDataSetChanged.
     */
    public List<EffectListEntity.ResListBean> mListData;
    public boolean mIsFromEdit;
    /**
     * Page numbers start at 1, with 20 items per page. A shorter page turns on the no-more-data
     * state.
     */
    public int mPage = 1;
    public int mCount = 20;

    @Override
    public void onResume() {
        super.onResume();

        // Uses the base-class flag, so the first page request does not run again on later resumes
        // while the flag stays set.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            requestPrepare();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_effect;
    }

    @Override
    public void init() {
        if (getArguments() != null) {
            mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        }

        initRecyclerView();
        initRefreshLayout();
    }

    private void initRecyclerView() {

        mListData = new ArrayList<>();
        mAdapter = new MarketEffectAdapter(mActivity, mListData);
        mRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new MarketEffectAdapter.OnEffectClickListener() {
            @Override
            public void onPreview(int position) {
                // Preview acts only when the screen was opened from the editor, while use acts in
                // both cases. Both are throttled.
                if (AppUtils.isThrottleElapsed() && mIsFromEdit) {
                    setIntentData(position);
                }
            }

            @Override
            public void onUse(int position) {
                if (AppUtils.isThrottleElapsed()) {
                    setIntentData(position);
                }
            }
        });

    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                requestPrepare();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                requestPrepare();
            }
        });
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void requestPrepare() {
        Map<String, Object> param = new HashMap<>();
        param.put("page", mPage);
        param.put("pageSize", mCount);
        RequestBody body = JsonUtil.buildRequestBody(param);
        // The subscription is added to the base class's mSubList.
        mSubList.add(ServiceFactory.getEffectApi().listEffects(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(effectListEntity -> {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // A non-zero busCode on a later page also steps mPage back, so the next load
                    // more asks for that page again.
                    if ("0".equals(effectListEntity.busCode)) {
                        // Example: after a full page 1 of 20, a page 2 of 12 items leaves 32
                        // effects and turns on no more data.
                        if (effectListEntity.list != null && effectListEntity.list.size() > 0) {
                            if (mPage == 1) {
                                mListData.clear();
                            }
                            mListData.addAll(effectListEntity.list);
                            mAdapter.notifyDataSetChanged();
                            if (effectListEntity.list.size() < mCount) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        }
                    } else if (mPage > 1) {
                        mPage--;
                    }
                }, t -> {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.finishRefresh();
                    // A failed load more steps mPage back to the page it came from. Page 1 stays
                    // 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                    t.printStackTrace();
                }));
    }

    // 使用，设置想要传给编辑页的数据
    private void setIntentData(int position) {
        // position must be a valid index into mListData.
        EffectListEntity.ResListBean entity = mListData.get(position);
        Intent intent = new Intent(getContext(), DiaryEditActivity.class);
        intent.putExtra("intent_entity_key", entity);
        // From the editor, the current activity is finished, edit type 4 is added, and the intent
        // is then started from that activity. Otherwise a new editor opens carrying only the
        // effect.
        if (mIsFromEdit) {
            intent.putExtra("diary_edit_type_key", 4);
            getActivity().finish();
        }
        getActivity().startActivity(intent);
    }
}
