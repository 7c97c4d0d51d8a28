/*
 * Shows a two-column grid of tape-type brushes fetched page by page from the market API.
 * Pull-to-refresh resets to page 1 and load-more advances the page. newInstance stores the edit
 * flag in the arguments, init reads it and builds the grid, and the first onResume sends the first
 * request, guarded by the base fragment's mIsDataLoad flag. Each successful response is merged
 * into mListData, handed to the adapter, then checked against DiaryLaceDao to flag items already
 * downloaded. When opened from the diary editor, tapping an item returns it to the calling
 * activity and closes it; otherwise a toast asks the user to use it from the editor.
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
import app.util.JsonUtil;
import app.util.ReportManager;
import app.util.DiaryHelper;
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


public class DiaryTapeFragment extends BaseFragment {

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    public PatternAdapter mAdapter;
    public boolean mIsFromEdit;
    /**
     * Holds every page loaded since the last page-1 response; adapter click positions index into
     * this list.
     */
    public List<LaceDetailEntity> mListData = new ArrayList<>();
    //当前页码数
    public int mPageNum = 1;
    //请求数据数量
    public int mPageSize = 30;

    /**
     * 检查下载状态
     */
    private void checkDownloadStatus() {
        // Rechecks the whole list, not just the new page, so each call makes one DAO lookup per
        // item. An item counts as downloaded when a lace record exists for its brushCode.
        for (LaceDetailEntity bean : mListData) {
            bean.isDownloaded = DiaryLaceDao.query(bean.brushCode) != null;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RecyclerView.ItemDecoration itemDecoration = new GridDecorationBuilder(mActivity)
                .setSpace(15.0f)
                .setColor(Color.WHITE)
                .setIncludeStart(true)
                .setIncludeEnd(true)
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);
        // The edit flag must already be read from the arguments, which is why init reads it before
        // calling this.
        mAdapter = new PatternAdapter(getContext(), mIsFromEdit, ReportManager.EventType.tape_down);
        mAdapter.setOnItemClickListener(position -> {
            if (mIsFromEdit) {
                LaceDetailEntity laceDetailEntity = mListData.get(position);
                Intent intent = new Intent();
                intent.putExtra("intent_entity_key", DiaryHelper.toLaceItem(laceDetailEntity));
                // Type 2 goes back with the converted lace item so the receiving activity can tell
                // what kind of extra it got.
                intent.putExtra("intent_type_key", 2);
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
                // The page is advanced before the request; requestData steps it back on failure,
                // so the next load-more asks for the same page again.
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

    @Override
    public void init() {
        // Relies on the bundle set by newInstance; the flag is false if the key is absent.
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pattern;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only on the first resume; later resumes keep the list already shown.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            requestData();
        }
    }

    public static Fragment newInstance(boolean isFromEdit) {
        Fragment tapeFragment = new DiaryTapeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_edit_diary", isFromEdit);
        tapeFragment.setArguments(bundle);
        return tapeFragment;
    }


    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPageNum);
        params.put("pageSize", mPageSize);
        params.put("type", "tape");
        RequestBody body = JsonUtil.buildRequestBody(params);
        mSubList.add(ServiceFactory.getMarketApi().listBrushes(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both indicators are finished whichever gesture started the request, because
                    // refresh and load-more share this callback.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    // A busCode of "0" is treated as success; any other value shows busMsg
                    // instead.
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (entity.list != null) {
                            // Only a page-1 response replaces the list, so a refresh drops older
                            // pages while load-more appends.
                            if (mPageNum == 1) {
                                mListData.clear();
                            }
                            mListData.addAll(entity.list);
                            mAdapter.setListData(mListData);
                            //没有数据了
                            if (entity.list.size() < mPageSize) {
                                // A short page ends paging: with mPageSize 30, a page of 12 items
                                // turns off load-more, while exactly 30 items keeps it on even if
                                // the next page turns out empty.
                                mSmartRefreshLayout.setNoMoreData(true);
                            } else {
                                mSmartRefreshLayout.setNoMoreData(false);
                            }
                            checkDownloadStatus();
                        }
                    } else {
                        // Undoes the advance made in onLoadMore; page 1 is never decremented, so a
                        // failed refresh stays on page 1. Example: load-more to page 3 fails,
                        // mPageNum goes back to 2, and the next load-more asks for page 3 again.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Same rollback as the business-error branch, so the page number only stays
                    // advanced once a page has actually arrived.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    ToastUtils.showNetworkError();
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }));
    }

}
