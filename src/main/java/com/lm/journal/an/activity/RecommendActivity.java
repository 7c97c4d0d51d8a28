/*
 * Shows recommended diaries in a two-column staggered list with pull-down refresh and pull-up
 * paging. loadData posts the user id, mType, mFreshNum, mPage and mPageSize; load-more raises
 * mPage and appends results, while refresh raises mFreshNum and puts new results in front. Opening
 * an item remembers it in mCurListDTO so praise and collect events from the bus can adjust its
 * counts.
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.RecommendAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.RecommendListEntity;
import com.lm.journal.an.weiget.LikeAnimView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import lib.decoration.SpacingDecorationBuilder;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.UserManager;
import app.util.event.CollectEvent;
import app.util.event.PraiseEvent;
import app.util.event.RxBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.network.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleBarNameTV;
    @BindView(R.id.like_view)
    public LikeAnimView mLikeView;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_emptyView)
    public LinearLayout mLlEmptyView;


    /**
     * The activity itself, used from listener objects to open the detail screen.
     */
    public Activity mActivity;
    public RecommendAdapter mRecommendAdapter;
    /**
     * Item last opened; praise and collect events change only this entry.
     */
    public RecommendListEntity.ListDTO mCurListDTO;

    /**
     * Sent as freshNum; raised on each pull-down and never lowered, even when the refresh fails.
     */
    public int mFreshNum = 1;
    /**
     * Page sent for loading; raised on each load-more and lowered again when that load fails.
     */
    public int mPage = 1;
    public int mPageSize = 20;
    public String mType = "up";//第一次和上拉加载传up，下拉刷新传dw
    public List<RecommendListEntity.ListDTO> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    public void init() {
        mActivity = this;
        initView();
        loadData();
        initRxBus();
    }

    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(PraiseEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(praiseEvent -> {
                    // Ignored until an item has been opened, because mCurListDTO stays null
                    // until onItemClick runs. Only praise redraws the list; collect changes appear
                    // on the next redraw.
                    if (mCurListDTO == null) {
                        return;
                    }
                    // action is added as a change to the count, while praise replaces the flag.
                    mCurListDTO.praiseNum += praiseEvent.action;
                    mCurListDTO.isPraise = praiseEvent.praise;
                    mRecommendAdapter.notifyDataSetChanged();
                }));
        mSubList.add(RxBus.getInstance().toObservable(CollectEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(collectEvent -> {
                    if (mCurListDTO == null) {
                        return;
                    }
                    mCurListDTO.collectNum += collectEvent.action;
                    mCurListDTO.isCollect = collectEvent.collect;
                }));
    }

    private void initView() {
        mTitleBarNameTV.setText(getString(R.string.recommend));

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载
                mType = "up";
                mPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//下拉刷新
                mType = "dw";
                mFreshNum++;
                loadData();
            }
        });

        mRecommendAdapter = new RecommendAdapter(this, mList, new RecommendAdapter.RecommendListener() {
            @Override
            public void onItemClick(int position) {
                // Remembered before opening the detail screen so events sent from there update
                // this item.
                mCurListDTO = mList.get(position);
                RecommendDetailActivity.start(mActivity, mCurListDTO.diaryId);
            }

            @Override
            public void onPraiseClick() {//点赞
                //如果没有显示就让他显示
                if (mLikeView.getVisibility() == View.INVISIBLE) {
                    mLikeView.setVisibility(View.VISIBLE);
                }
                if (!mLikeView.isAnimRunning()) {
                    mLikeView.startAnim();
                }
            }
        });
        mRecyclerView.setAdapter(mRecommendAdapter);
        // Two vertical staggered columns, with 12 spacing between items and on the edges.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        RecyclerView.ItemDecoration dividerItemDecoration = new SpacingDecorationBuilder(this)
                .setHorizontalSpace(12).setVerticalSpace(12).setEdgeEnabled(true).build();
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Sends the current paging state, so callers set mType and the counters before calling.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("type", mType);
        params.put("freshNum", mFreshNum);
        params.put("page", mPage);
        params.put("pageSize", mPageSize);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getRecommendApi().listRecommendDiaries(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        // initRecyclerView also stops both refresh indicators on success.
                        initRecyclerView(entity.list);
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                        // A failed load-more undoes its page bump: mPage 3 goes back to 2, so the
                        // next attempt asks for 3 again; page 1 is never lowered.
                        if (TextUtils.equals(mType, "up") && mPage > 1) {
                            mPage--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (TextUtils.equals(mType, "up") && mPage > 1) {
                        mPage--;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                });
    }

    private void initRecyclerView(List<RecommendListEntity.ListDTO> list) {
        if (listNotEmpty(list)) {
            // Pull-down puts new items first: old [A, B] and new [C] give [C, A, B].
            if (TextUtils.equals(mType, "dw")) {//下拉刷新
                ArrayList<RecommendListEntity.ListDTO> arrayList = new ArrayList<>(mList);
                mList.clear();
                mList.addAll(list);
                mList.addAll(arrayList);
            } else {
                mList.addAll(list);//包括上拉加载的追加逻辑
            }

            if (TextUtils.equals(mType, "up")) {
                list.size();
            }
            // Any new data re-enables load-more after an earlier no-more-data state.
            mRefreshLayout.setNoMoreData(false);//恢复上拉状态
        } else {
            // An empty reply shows the empty view when nothing is listed, otherwise marks no more
            // data so load-more stops.
            if (!listNotEmpty(mList)) {
                mLlEmptyView.setVisibility(View.VISIBLE);
            } else {
                mRefreshLayout.setNoMoreData(true);
            }
        }
        // Both indicators are stopped whichever gesture started the load.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mRecommendAdapter.notifyDataSetChanged();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }
}
