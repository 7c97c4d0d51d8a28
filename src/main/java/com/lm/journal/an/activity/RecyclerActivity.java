/*
 * Lists deleted diaries as a recycle bin, with paging, pull to refresh, and a selection mode for
 * restoring entries or deleting them permanently. A logged-out user sees only the diaries marked
 * deleted in the local database. A logged-in user sees server pages; page 1 also gets the locally
 * deleted diaries appended, with expired ones purged first. Every load goes through
 * getRecyclerList and ends in showRecyclerList, which uses mPageNum to decide whether to clear the
 * list, append to it, or rebuild the adapter. Restore, delete and any RefreshDiaryEvent each reset
 * mPageNum to 1 and reload.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.RecyclerAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.RecyclerEntity;
import com.lm.journal.an.popup.CommonPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.database.dao.DiaryTableDao;
import app.dialog.DiaryMoveDialog2;
import app.network.ServiceFactory;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.RefreshDiaryEvent;
import app.util.event.RxBus;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class RecyclerActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleName;
    @BindView(R.id.tv_title_right)
    public TextView mOption;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_text)
    public TextView mEmptyText;
    @BindView(R.id.desc)
    public TextView mDesc;
    @BindView(R.id.ll_emptyView)
    public View mEmptyView;
    @BindView(R.id.ll_bottom)
    public View mBottomView;

    /**
     * The notebook list passed in by start, which is handed to the adapter and to the restore
     * dialog.
     */
    public ArrayList<DiaryBookTable> mBookListData;
    /**
     * One-based page counter shared by every load path. Failed load-more requests step it back.
     */
    public int mPageNum = 1;
    public int mPageSize = 20;

    public RecyclerAdapter mRecyclerAdapter;
    public boolean mIsEditMode;
    /**
     * The adapter is built on this same list, so appending here and notifying the adapter shows
     * new pages without copying.
     */
    public ArrayList<DiaryTable> mRecyclerList = new ArrayList<>();

    // 29 days in milliseconds, doubled for VIP users
    public long mRecyclerTime = 29 * 24 * 3600 * 1000L;


    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler;
    }

    @Override
    public void init() {
        // The extra was stored as an ArrayList by start; getSerializableExtra returns null if the
        // activity was started without it.
        mBookListData = (ArrayList<DiaryBookTable>) getIntent().getSerializableExtra("diary_book_list");
        mTitleName.setText(getString(R.string.recycle_bin));
        mOption.setVisibility(View.VISIBLE);
        mOption.setText(getString(R.string.choose));
        // getRecyclerList runs before initDesc doubles mRecyclerTime. The logged-out path never
        // reads that value. The server reply is delivered through the main-thread scheduler after
        // init returns, so the logged-in merge sees the final value.
        getRecyclerList();
        initRefreshLayout();
        initRxBus();
        initDesc();
    }

    private void initDesc() {
        if (UserManager.isVip()) {
            // VIP users are told 60 days and others 30. The same text fills both the list header
            // and the empty view.
            mDesc.setText(String.format(getString(R.string.recycler_desc), 60));
            mEmptyText.setText(String.format(getString(R.string.recycler_desc), 60));
            // 2 × 29 × 24 × 3600 × 1000 gives 5,011,200,000 ms. The L suffix in the initializer
            // keeps the arithmetic in long, since even the undoubled 2,505,600,000 exceeds the int
            // range.
            mRecyclerTime *= 2;
        } else {
            mDesc.setText(String.format(getString(R.string.recycler_desc), 30));
            mEmptyText.setText(String.format(getString(R.string.recycler_desc), 30));
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getRecyclerList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more advances the page before the request is sent, and a failed request
                // steps it back.
                mPageNum++;
                getRecyclerList();
            }
        });
    }

    private void initRxBus() {
        // Any RefreshDiaryEvent reloads the list from page 1 on the main thread.
        mSubList.add(RxBus.getInstance().toObservable(RefreshDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onFresh()));
    }

    private void onFresh() {
        mPageNum = 1;
        getRecyclerList();
    }

    private void getRecyclerList() {
        if (!UserManager.isLoggedIn()) {
            // When logged out, the whole local deleted list is shown on page 1. Later pages
            // receive an empty list, which ends paging because its size is below mPageSize.
            List<DiaryTable> allPost = DiaryTableDao.queryDeleted();
            showRecyclerList(mPageNum == 1 && listNotEmpty(allPost) ? allPost : new ArrayList<>());
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", UserManager.getUserId());
            params.put("page", mPageNum);
            params.put("pageSize", mPageSize);
            RequestBody body = JsonUtil.buildRequestBody(params);
            ServiceFactory.getRecycleApi().listRecycled(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (responseOK(entity.busCode)) {
                            List<DiaryTable> recycleList = new ArrayList<>();
                            // On page 1, the server page is merged with the locally deleted diaries below.
                            for (RecyclerEntity.ListDTO data : entity.list) {
                                recycleList.add(new DiaryTable(data));
                            }
                            List<DiaryTable> localRecycleList = DiaryTableDao.queryDeleted();
                            // Local entries are added only on page 1, so they are not repeated on
                            // every later page.
                            if (mPageNum == 1 && listNotEmpty(localRecycleList)) {
                                Iterator<DiaryTable> iterator = localRecycleList.iterator();
                                while (iterator.hasNext()) {
                                    DiaryTable diaryTable = iterator.next();
                                    // recycleTime is the expiry moment, used later for sorting,
                                    // and time is what remains of the retention window. For a
                                    // non-VIP diary deleted 30 days ago, 29 − 30 gives −1 day, so
                                    // its files and row are removed and it is dropped from the
                                    // list.
                                    diaryTable.recycleTime = diaryTable.deleteTime + mRecyclerTime;
                                    long time = mRecyclerTime - (System.currentTimeMillis() - diaryTable.deleteTime);
                                    if (time <= 0) {
                                        Logger.logError("超过30天，删除手帐");
                                        deleteLocal(diaryTable);
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException while the loop is
                                        // running.
                                        iterator.remove();
                                    }
                                }
                                recycleList.addAll(localRecycleList);
                            }
                            showRecyclerList(recycleList);
                        } else {
                            // A failed page is stepped back so that the next load-more asks for
                            // the same page again; page 1 is never decremented. For example, if
                            // page 3 fails, mPageNum returns to 2 and the next load-more requests
                            // page 3 again.
                            if (mPageNum > 1) {
                                mPageNum--;
                            }
                            ToastUtils.showToast(entity.busMsg);
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtils.showNetworkError();
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        // Both indicators are stopped because the failure may belong to either a
                        // refresh or a load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    });
        }

    }

    private void showRecyclerList(List<DiaryTable> allPost) {
        // Page 1 replaces the list, and any later page appends to it.
        if (mPageNum == 1) {
            mRecyclerList.clear();
        }
        // A batch smaller than mPageSize ends paging. With mPageSize 20, a page of 20 keeps
        // load-more on and a page of 7 turns it off. On a logged-in page 1 the count includes the
        // appended local entries.
        if (allPost.size() < mPageSize) {
            mRefreshLayout.setNoMoreData(true);
        } else {
            mRefreshLayout.setNoMoreData(false);
        }
        mRecyclerList.addAll(allPost);
        if (!listNotEmpty(mRecyclerList)) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // The whole accumulated list is re-sorted by ascending recycleTime, so the entries that
        // expire soonest come first. Items from a later page can therefore land among earlier
        // ones.
        Collections.sort(mRecyclerList, new Comparator<DiaryTable>() {
            @Override
            public int compare(DiaryTable t1, DiaryTable t2) {
                return Long.compare(t1.recycleTime, t2.recycleTime);
            }
        });//排序
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // The adapter is rebuilt when page 1 loads and given the current edit mode, so selection
        // mode survives a reload. Later pages reuse it.
        if (mPageNum == 1 || mRecyclerAdapter == null) {
            mRecyclerAdapter = new RecyclerAdapter(mRecyclerList, this, mBookListData);
            mRecyclerView.setAdapter(mRecyclerAdapter);
            mRecyclerAdapter.setEdit(mIsEditMode);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        } else {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.tv_title_right, R.id.ll_delete, R.id.ll_restore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                // Edit mode toggles only once the adapter exists, and showRecyclerList applies
                // it on later loads.
                if (mRecyclerAdapter == null) {
                    return;
                }
                mIsEditMode = !mIsEditMode;
                mRecyclerAdapter.setEdit(mIsEditMode);
                if (mIsEditMode) {
                    mOption.setText(R.string.cancel);
                    mBottomView.setVisibility(View.VISIBLE);
                } else {
                    mOption.setText(R.string.choose);
                    mBottomView.setVisibility(View.GONE);
                    // Leaving edit mode hides the bottom bar that holds delete and restore, and
                    // calls reset on the adapter.
                    mRecyclerAdapter.reset();
                }
                break;
            case R.id.ll_delete:
                delete();
                break;
            case R.id.ll_restore:
                restore();
                break;
        }
    }

    private void restore() {
        // The selection comes from the adapter. If nothing is selected, only a tip is shown.
        List<DiaryTable> selectList = mRecyclerAdapter.getSelectList();
        if (listNotEmpty(selectList)) {
            DiaryMoveDialog2 dialog = new DiaryMoveDialog2(this, selectList, mBookListData);

            // After a restore, a RefreshDiaryEvent is posted for subscribers and the list reloads
            // from page 1.
            dialog.setCallback(() -> {
                RxBus.getInstance().post(new RefreshDiaryEvent());
                mPageNum = 1;
                getRecyclerList();
            });
            dialog.show();
        } else {
            ToastUtils.showToast(getString(R.string.no_select_restore_tips));
        }

    }

    private void delete() {
        List<DiaryTable> selectList = mRecyclerAdapter.getSelectList();
        if (listNotEmpty(selectList)) {
            CommonPopup popup = new CommonPopup(this);
            popup.show();
            popup.setCancelText(R.string.no);
            popup.setConfirmText(R.string.yes);
            popup.setCancelTextColor(R.color.item_desc);
            popup.setContent(R.string.delete_tips);
            popup.setConfirmListener(() -> {
                List<String> cloudIds = new ArrayList<>();

                // Local diaries are deleted immediately, one by one. Cloud diaries are collected
                // so that a single request removes them all.
                for (DiaryTable item : selectList) {
                    if (item.isCloudDiary) {
                        cloudIds.add(item.cloudDiaryId);
                    } else {
                        deleteLocal(item);
                    }
                }
                // When there are cloud ids, the reload and the success toast wait for the server
                // reply in deleteCloud. Otherwise they happen at once.
                if (listNotEmpty(cloudIds)) {
                    deleteCloud(cloudIds);
                } else {
                    mPageNum = 1;
                    getRecyclerList();
                    ToastUtils.showToast(getString(R.string.delete_success));
                }
            });
        } else {
            ToastUtils.showToast(getString(R.string.no_select_delete_tips));
        }
    }

    private void deleteLocal(DiaryTable next) {
        String path;
        // diaryType 1 keeps its files under diaryId, and any other type under singleId. The
        // directory is removed asynchronously, while the database row is deleted at once.
        if (next.diaryType == 1) {
            path = FileUtils.getDiaryDir() + "/" + next.diaryId;
        } else {
            path = FileUtils.getDiaryDir() + "/" + next.singleId;
        }
        FileUtils.deleteDirectoryAsync(path);
        DiaryTableDao.delete(next);
    }

    private void deleteCloud(List<String> cloudIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        // All selected cloud ids go into a single diaryIds list.
        params.put("diaryIds", cloudIds);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getRecycleApi().removeRecycled(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (responseOK(entity.busCode)) {
                        mPageNum = 1;
                        getRecyclerList();
                        ToastUtils.showToast(getString(R.string.delete_success));
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showNetworkError();
                    // Even after a failure the list reloads from page 1, so local deletions that
                    // were already made still show.
                    mPageNum = 1;
                    getRecyclerList();
                });
    }

    /**
     * The book list travels as a Serializable extra under "diary_book_list", which init reads
     * back.
     */
    public static void start(Context context, ArrayList<DiaryBookTable> listData) {
        Intent intent = new Intent(context, RecyclerActivity.class);
        intent.putExtra("diary_book_list", listData);
        context.startActivity(intent);
    }
}
