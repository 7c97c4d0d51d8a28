/*
 * Shows the diaries of one diary book, merging a page of locally stored diaries with the matching
 * page fetched from the cloud album API, and lets the user switch books, toggle list or grid
 * layout, reverse the sort order and upload the book. init reads the book from the Intent, builds
 * the layout, then calls loadData; for a book with a cloudBookId, loadData appends the local page
 * and defers sorting, paging flags and finishing the refresh to getDiaryList's reply, which
 * showDiaryList merges. Both adapters share mDiaryListData, so every load mutates that list in
 * place and then notifies whichever adapter is attached. mRequestSeq lets a newer load discard
 * cloud replies from an older one. The upload button's icon and click behaviour follow
 * mUploadState, which initBookState derives from the book's saveType and which RxBus upload events
 * update.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.BookListAdapter;
import com.lm.journal.an.adapter.DiaryGridAdapter;
import com.lm.journal.an.adapter.DiaryListAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.DiaryListEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.dialog.ChoiceDialog;
import app.dialog.DiaryUploadDialog;
import app.dialog.UploadConfirmDialog;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.DiaryUploader;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.PrefsHelper;
import app.util.StatusBarUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.BookChangedEvent;
import app.util.event.CloseEditEvent;
import com.lm.journal.an.utils.rx.DeleteDiaryEvent;
import app.util.event.DiaryChangeEvent;
import app.util.event.DiaryChangedEvent;
import app.util.event.RxBus;
import app.util.event.UploadCancelEvent;
import app.util.event.UploadCompleteEvent;
import app.util.event.UploadStartEvent;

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


public class DiaryBookActivity extends BaseActivity {
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.upload)
    public ImageView mUpload;
    @BindView(R.id.ll_book_list)
    public LinearLayout mBookListLL;
    @BindView(R.id.tv_book_name)
    public TextView mBookNameTV;
    @BindView(R.id.tv_diary_num)
    public TextView mDiaryNumTV;
    @BindView(R.id.iv_show_list)
    public ImageView mShowListIV;
    @BindView(R.id.iv_show_grid)
    public ImageView mShowGridIV;
    @BindView(R.id.iv_sort)
    public ImageView mSortIV;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    public View mEmptyView;
    @BindView(R.id.recyclerViewBookList)
    public RecyclerView mRecyclerViewBookList;

    @BindView(R.id.ll_emptyView)
    public LinearLayout mLlEmptyView;
    @BindView(R.id.ll_book_name)
    public LinearLayout mBookNameLL;

    /**
     * Both adapters are created lazily in setLayoutManager and hold the same mDiaryListData list,
     * so in-place changes to it need only a notifyDataSetChanged on the attached one.
     */
    public DiaryListAdapter mListAdapter;
    public DiaryGridAdapter mGridAdapter;

    public BookListAdapter mBookListAdapter;//弹出本子的列表adapter


    /**
     * Current pages of local rows followed by cloud rows, re-sorted by createTime after each
     * merge; it is cleared only when a load starts at page 1.
     */
    public List<DiaryTable> mDiaryListData = new ArrayList<>();
    /**
     * Replaced in init by the list from the Intent, with the bookType 2 entries removed.
     */
    public ArrayList<DiaryBookTable> mBookListData = new ArrayList<>();//本子列表数据

    /**
     * The book being shown; picking another book in the popup replaces it.
     */
    public DiaryBookTable mBookTable;

    public boolean mIsListLayout = true;//控制View切换
    public boolean mIsReverseOrder = true; //控制相反的排序

    /**
     * One-based page number used both for the local query and as the cloud "page" parameter;
     * refresh resets it to 1 and load-more increments it.
     */
    public int mPageNum = 1;
    public int mPageSize = 20;

    /**
     * Only one decoration is attached at a time; each layout switch removes the other kind and
     * builds a fresh one of the current kind.
     */
    public RecyclerView.ItemDecoration mGridBuilder;
    public RecyclerView.ItemDecoration mLinearBuilder;

    /**
     * Position of the diary last opened for detail or edit info; it stays -1 until one is clicked.
     */
    public int mClickPos = -1;

    public int mCloudDiaryCount; //云端手账数量
    /**
     * Incremented by every loadData; getDiaryList captures it, so a reply that arrives after a
     * newer load started is ignored.
     */
    private int mRequestSeq;
    /**
     * Decides what the upload button does; set by initBookState, startUpload and the upload bus
     * events. Only not_upload, uploading and not_choose trigger an action on click.
     */
    public UploadState mUploadState;

    @Override
    public void init() {
        // A book is required; without one the activity finishes before any view is filled.
        mBookTable = (DiaryBookTable) getIntent().getSerializableExtra("diary_table");
        if (mBookTable == null) {
            finish();
            return;
        }
        // Guests never see the upload button.
        if(!UserManager.isLoggedIn()){
            mUpload.setVisibility(View.GONE);
        }

        mBookListData = (ArrayList<DiaryBookTable>) getIntent().getSerializableExtra("diary_book_list");
        if (listNotEmpty(mBookListData)) {
            // Removing through the iterator avoids a ConcurrentModificationException while
            // filtering bookType 2 books out of the popup list.
            for(Iterator<DiaryBookTable> iterator = mBookListData.iterator();iterator.hasNext();){
                DiaryBookTable bookTable = iterator.next();
                if(bookTable.bookType == 2){
                    iterator.remove();
                }
            }
        }

        mBookNameTV.setText(mBookTable.bookName);
        // getDiaryCount runs while mCloudDiaryCount is still 0, so the header first shows only the
        // local count until the cloud reply updates it.
        getDiaryCount();
        initBookState();
        // Must run before loadData, because loadData calls refreshAdapterData, which dereferences
        // the adapter for the current mode.
        setLayoutManager();
        setLayoutUI();
        initRefreshLayout();
        loadData();
        initRxBus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_book;
    }

    public static final int REQUEST_CODE_EDIT_INFO = 0x01;
    /**
     * Passed when opening the diary detail screen for a result.
     */
    public static final int REQUEST_CODE_DIARY_DETAIL = 0x02;

    /**
     * Swaps decoration, layout manager and adapter to match mIsListLayout. Callers only reach it
     * at init or after the mode actually changed, so the previous decoration of the same kind was
     * already removed by the other branch.
     */
    private void setLayoutManager() {
        if (mIsListLayout) {
            // Without this removal the grid spacing would stack on top of the list spacing.
            if (mGridBuilder != null)
                mRecyclerView.removeItemDecoration(mGridBuilder);

            mLinearBuilder = new app.ui.widget.decoration.DecorationBuilder(this)
                    .setSpace(15.0F)
                    .setIncludeStart(true).setIncludeEnd(true).setColor(0)
                    .setHeaderProvider(() -> null)
                    .setDrawableProvider(new app.ui.widget.decoration.DecorationBuilder.DrawableProvider() {
                        @Override
                        public app.ui.drawable.DrawableBuilder getDrawable(int position) {
                            return new app.ui.drawable.DrawableBuilder(mActivity)
                                    .setDrawSides(Boolean.TRUE, null, Boolean.TRUE, null)
                                    .setBackgroundColor(0);
                        }
                    })
                    .build();
            mRecyclerView.addItemDecoration(mLinearBuilder);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Created once and reused on later switches back to list mode, keeping its listeners.
            if (mListAdapter == null) {
                mListAdapter = new DiaryListAdapter();
                mListAdapter.setListData(this, mBookTable, mDiaryListData);
                mListAdapter.setOnItemClickListener(position -> {
                    // While this book is uploading, tapping a diary only shows a toast instead of
                    // opening it.
                    if(DiaryUploader.getInstance().isUploading(mBookTable)){
                        ToastUtils.showToast(getString(R.string.diary_uploading));
                        return;
                    }
                    onDiaryClick(position);
                });
                // Only the list layout offers the edit-info action; the grid adapter gets no such
                // listener.
                mListAdapter.setOnEditInfoClickListener(position -> onDiaryClickEditInfo(position));
            }
            mRecyclerView.setAdapter(mListAdapter);
        } else {
            if (mLinearBuilder != null)
                mRecyclerView.removeItemDecoration(mLinearBuilder);

            mGridBuilder = new app.widget.list.decoration.GridDecorationBuilder(this)
                    .setSpace(15.0F)
                    .setColor(0).setIncludeStart(true).setIncludeEnd(true)
                    .build();

            mRecyclerView.addItemDecoration(mGridBuilder);
            // Two columns in grid mode.
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

            if (mGridAdapter == null) {
                mGridAdapter = new DiaryGridAdapter();
                mGridAdapter.setListData(this, mBookTable, mDiaryListData);
                mGridAdapter.setOnItemClickListener(position -> {
                    if(DiaryUploader.getInstance().isUploading(mBookTable)){
                        ToastUtils.showToast(getString(R.string.diary_uploading));
                        return;
                    }
                    onDiaryClick(position);
                });
            }
            mRecyclerView.setAdapter(mGridAdapter);
        }
    }

    @OnClick({R.id.rl_back, R.id.ll_book_name, R.id.ll_sort, R.id.ll_show_list, R.id.ll_show_grid,
            R.id.iv_add_diary, R.id.emptyView, R.id.upload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_book_name:
                onClickBookName();
                break;
            case R.id.iv_add_diary:
                onClickAddDiary();
                break;
            case R.id.ll_show_list:
                onClickShowList();
                break;
            case R.id.ll_show_grid:
                onClickShowGrid();
                break;
            case R.id.ll_sort:
                onClickSort();
                break;
            // The empty view acts as a backdrop behind the book popup; tapping it closes both.
            case R.id.emptyView:
                mEmptyView.setVisibility(View.GONE);
                mBookListLL.setVisibility(View.GONE);
                break;
            case R.id.upload:
                // not_upload asks for confirmation only when the cloud switch preference is on (it
                // defaults to true); uploading shows the upload dialog; not_choose asks where to
                // keep the book and passes the answer to onAttrClick. Any other state ignores the
                // tap.
                if (mUploadState == UploadState.not_upload) {
                    if (PrefsHelper.getBoolean("SP_SWITCH_OPEN_CLOUD", true)) {
                        new UploadConfirmDialog(this, () -> startUpload()).show();
                    } else {
                        ToastUtils.showToast(R.string.upload_not_open);
                    }
                } else if (mUploadState == UploadState.uploading) {
                    new DiaryUploadDialog(this).show();
                } else if (mUploadState == UploadState.not_choose) {
                    new ChoiceDialog(this, new ChoiceDialog.ChoiceCallback() {
                        @Override
                        public void onConfirm(boolean self) {
                            onAttrClick(self);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
                break;
        }
    }

    private void onClickAddDiary() {
        // The new diary goes into this book; both the local and the cloud id are passed.
        CreateTemplateActivity.start(mActivity, mBookTable.bookId, mBookTable.cloudBookId);
    }

    private void onClickBookName() {
        // The popup is built on first open only; later opens just show it again. Its top margin is
        // set to 40dp plus the status bar height.
        if (mBookListAdapter == null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBookListLL.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(40.0F) + StatusBarUtil.getStatusBarHeight();

            mBookListAdapter = new BookListAdapter(mBookListData);
            // The adapter is given the cloud id when the book has one, otherwise the local id.
            if (!TextUtils.isEmpty(mBookTable.cloudBookId)) {
                mBookListAdapter.setCloudBookId(mBookTable.cloudBookId);
            } else {
                mBookListAdapter.setBookId(mBookTable.bookId);
            }
            mBookListAdapter.setOnItemClickListener(position -> {
                mEmptyView.setVisibility(View.GONE);
                mBookListLL.setVisibility(View.GONE);
                // Picking a book swaps mBookTable, resets to page 1, recomputes the upload state
                // and reloads, so the old book's rows are cleared first.
                mBookTable = mBookListData.get(position);
                mBookNameTV.setText(mBookTable.bookName);
                // This count uses the cloudDiaryNum stored on the chosen book, and mCloudDiaryCount
                // takes that value until getDiaryList() replies.
                mCloudDiaryCount = mBookTable.cloudDiaryNum;
                mDiaryNumTV.setText(getString(R.string.diary_count) + (DiaryTableDao.countByBookId(mBookTable.bookId) + mBookTable.cloudDiaryNum));
                mPageNum = 1;
                initBookState();
                loadData();
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerViewBookList.setLayoutManager(linearLayoutManager);
            mRecyclerViewBookList.setAdapter(mBookListAdapter);
        }
        mEmptyView.setVisibility(View.VISIBLE);
        mBookListLL.setVisibility(View.VISIBLE);
    }

    private void onClickShowList() {
        // Throttled, and a no-op when the list layout is already active, so the adapter and
        // decoration are not rebuilt needlessly.
        if (!AppUtils.isThrottleElapsed()) return;
        if (mIsListLayout) return;
        mIsListLayout = true;

        setLayoutUI();
        setLayoutManager();
    }

    private void onClickShowGrid() {
        // Same guards as onClickShowList, for the grid layout.
        if (!AppUtils.isThrottleElapsed()) return;
        if (!mIsListLayout) return;
        mIsListLayout = false;

        setLayoutUI();
        setLayoutManager();
    }

    private void onClickSort() {
        // Only flips the order and re-sorts the rows already loaded; nothing is fetched again.
        mIsReverseOrder = !mIsReverseOrder;
        if (mIsReverseOrder) {
            mSortIV.setImageResource(R.mipmap.ic_ascending_order);
        } else {
            mSortIV.setImageResource(R.mipmap.ic_descending_order);
        }
        sort();
        refreshAdapterData();
    }

    /**
     * Opened with startActivity, so no result comes back to this screen.
     */
    private void onDiaryClickEditInfo(int position) {
        if (!AppUtils.isThrottleElapsed()) return;
        mClickPos = position;
        // The selected diary is handed to the next screen through the static
        // DiaryHelper.draftTable, not through the Intent.
        DiaryHelper.draftTable = mDiaryListData.get(position);
        startActivity(new Intent(this, DiaryEditInfoActivity.class));
    }

    private void onDiaryClick(int position) {
        if (!AppUtils.isThrottleElapsed()) return;
        mClickPos = position;
        // Like the edit-info path, the diary travels through DiaryHelper.draftTable, while the
        // book list goes in the Intent.
        DiaryHelper.draftTable = mDiaryListData.get(position);
        Intent intent = new Intent(this, DiaryDetailActivity.class);
        intent.putExtra("diary_book_list", mBookListData);
        startActivityForResult(intent, REQUEST_CODE_DIARY_DETAIL);
    }

    private void setLayoutUI() {
        if (mIsListLayout) {
            mShowListIV.setImageResource(R.mipmap.ic_diary_list_show_enable);
            mShowGridIV.setImageResource(R.mipmap.ic_diary_grid_show_unable);
        } else {
            mShowListIV.setImageResource(R.mipmap.ic_diary_list_show_unable);
            mShowGridIV.setImageResource(R.mipmap.ic_diary_grid_show_enable);
        }
    }

    /**
     * The comparator reads mIsReverseOrder at compare time: when true, rows are newest first,
     * otherwise oldest first. Example: createTime 100, 300, 200 sorts to 300, 200, 100 when
     * reversed. Collections.sort is stable, so rows with equal times keep their merge order.
     */
    private void sort() {
        Collections.sort(mDiaryListData, new Comparator<DiaryTable>() {//按创建时间排序
            @Override
            public int compare(DiaryTable o1, DiaryTable o2) {
                if (mIsReverseOrder) {
                    return o1.createTime > o2.createTime ? -1 : (o1.createTime == o2.createTime ? 0 : 1);
                } else {
                    return o1.createTime < o2.createTime ? -1 : (o1.createTime == o2.createTime ? 0 : 1);
                }
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page advances before loading, and loadData then appends without clearing.
                mPageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Going back to page 1 makes loadData clear the list before querying.
                mPageNum = 1;

                loadData();
            }
        });


    }

    private void loadData() {
        // Bumped first so any cloud reply still pending for an earlier load is dropped.
        mRequestSeq++;
        // The list is cleared and the adapter notified at once, so stale rows vanish before new
        // data arrives.
        if (mPageNum == 1) {
            mDiaryListData.clear();
            refreshAdapterData();
        }

        //查询本地数据
        List<DiaryTable> topLocalList;
        // Local diaries are looked up by bookId, falling back to cloudBookId when the book has no
        // local id; getDiaryCount, initBookState and startUpload use the same key.
        if (TextUtils.isEmpty(mBookTable.bookId)) {
            topLocalList = DiaryTableDao.queryPageByBookId(mBookTable.cloudBookId, mPageNum, mPageSize);
        } else {
            topLocalList = DiaryTableDao.queryPageByBookId(mBookTable.bookId, mPageNum, mPageSize);
        }

        // On the cloud path, the local rows are appended unsorted, and sorting, paging flags, the
        // empty view and finishing the refresh are all left to getDiaryList's reply.
        if (!TextUtils.isEmpty(mBookTable.cloudBookId)) {
            //有cloudBookId代表有云端数据,查云端手帐列表
            //判断非空，合并
            if (listNotEmpty(topLocalList)) {
                mDiaryListData.addAll(topLocalList);
            }
            getDiaryList();
        } else {
            if (topLocalList != null && topLocalList.size() > 0) {
                mDiaryListData.addAll(topLocalList);
                sort();
                refreshAdapterData();
                // On the local-only path, a page shorter than mPageSize is the last one. Example:
                // 45 diaries load as 20, 20, then 5, and 5 < 20 sets no more data.
                if (topLocalList.size() < mPageSize) {
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
                mLlEmptyView.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                mRefreshLayout.setNoMoreData(true);
                // An empty later page keeps the rows already shown; only a list left empty after
                // page 1 switches to the empty view.
                if (mDiaryListData.isEmpty()) {
                    mLlEmptyView.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
            }
            // Both indicators are finished whichever gesture started the load.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 根据cloudBookId分页查询云端本子下的手帐
     */
    private void getDiaryList() {
        Map<String, Object> paramMap = new HashMap<>();
        // The request asks for one page of the album's diaries for this user, using the same page
        // number and size as the local query.
        paramMap.put("uid", UserManager.getUserId());
        paramMap.put("albumId", mBookTable.cloudBookId);

        paramMap.put("page", mPageNum);
        paramMap.put("pageSize", mPageSize);
        RequestBody requestBody = JsonUtil.buildRequestBody(paramMap);
        final int requestSeq = mRequestSeq;
        ServiceFactory.getAlbumApi().listAlbumDiaries(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryListEntity -> {
                    // A stale reply changes nothing, not even the refresh indicators, because the
                    // newer load will finish them.
                    if (requestSeq != mRequestSeq) return;
                    if (responseOK(diaryListEntity.busCode)) {
                        //在云端的手帐文件数
                        mCloudDiaryCount = diaryListEntity.count;
                        getDiaryCount();
                        showDiaryList(diaryListEntity.list);
                    } else {
                        ToastUtils.showToast(diaryListEntity.busMsg);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }, throwable -> {
                    // The stack trace is printed even for stale replies, but the indicators are
                    // stopped only for the current request.
                    throwable.printStackTrace();
                    if (requestSeq != mRequestSeq) return;
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                });
    }

    /**
     * 顶部显示手账数量
     */
    private void getDiaryCount() {
        //先查本地数据的总数
        int localDiaryCount;
        // The header shows local plus cloud counts. Example: 3 local and 12 cloud diaries show the
        // label followed by 15.
        if (!TextUtils.isEmpty(mBookTable.bookId)) {
            localDiaryCount = DiaryTableDao.countByBookId(mBookTable.bookId);
        } else {
            localDiaryCount = DiaryTableDao.countByBookId(mBookTable.cloudBookId);
        }
        mDiaryNumTV.setText(getString(R.string.diary_count) + (localDiaryCount + mCloudDiaryCount));
    }

    /**
     * 合并云端手帐并刷新列表
     */
    private void showDiaryList(List<DiaryListEntity.ListDTO> list) {
        // Each cloud item becomes a DiaryTable appended after the local rows. Because local and
        // cloud rows share the list, the no-more check compares the total size with mPageNum *
        // mPageSize. Example: on page 2 with size 20 the threshold is 40, so 33 rows set no more
        // data.
        if (listNotEmpty(list)) {
            for (DiaryListEntity.ListDTO listDTO : list) {
                DiaryTable remoteDiaryTable = new DiaryTable(listDTO);
                mDiaryListData.add(remoteDiaryTable);
            }
            sort();
            refreshAdapterData();
            if (mDiaryListData.size() < mPageNum * mPageSize) {
                mRefreshLayout.setNoMoreData(true);
            } else {
                mRefreshLayout.setNoMoreData(false);
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            mLlEmptyView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            // An empty cloud page still shows any local rows, with the same size check.
            if (listNotEmpty(mDiaryListData)) {
                sort();
                refreshAdapterData();
                if (mDiaryListData.size() < mPageNum * mPageSize) {
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
            } else {
                // With no rows from either source, the empty view replaces the list.
                mRefreshLayout.setNoMoreData(true);
                mLlEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }


    /**
     * Only the attached adapter is notified; the other one rebinds when setLayoutManager attaches
     * it again with setAdapter. This requires setLayoutManager to have created the adapter for the
     * current mode.
     */
    private void refreshAdapterData() {
        if (mIsListLayout) {
            mListAdapter.notifyDataSetChanged();
        } else {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    public enum UploadState {
        uploaded,
        uploading,
        not_upload,
        fail,
        not_choose,//待选择
        local//本地
    }

    /**
     * saveType 1 maps to local and 0 to not_choose. saveType 2 maps to not_upload, or to uploaded
     * when the book has no local diaries left (for example, after all were uploaded). Any other
     * value sets uploading only if the uploader reports this book as uploading; otherwise the
     * previous icon and state stay.
     */
    private void initBookState() {
        int saveType = mBookTable.saveType;
        if (saveType == 1) {
            mUpload.setImageResource(R.mipmap.attr_local_orange);
            mUploadState = UploadState.local;
        } else if (saveType == 2) {
            mUpload.setImageResource(R.mipmap.attr_upload_orange);
            mUploadState = UploadState.not_upload;
            //本地无手帐 改为已上传
            int diaryNum = 0;
            if (!TextUtils.isEmpty(mBookTable.bookId)) {
                diaryNum = DiaryTableDao.countByBookId(mBookTable.bookId);
            } else {
                diaryNum = DiaryTableDao.countByBookId(mBookTable.cloudBookId);
            }
            if (diaryNum == 0) {
                mUpload.setImageResource(R.mipmap.attr_uploaded_orange);
                mUploadState = UploadState.uploaded;
            }
        } else if (saveType == 0) {
            mUpload.setImageResource(R.mipmap.attr_info_orange);
            mUploadState = UploadState.not_choose;
        } else {
            //上传中
            if (DiaryUploader.getInstance().isUploading(mBookTable)) {
                mUpload.setImageResource(R.mipmap.attr_uploading_orange);
                mUploadState = UploadState.uploading;
            }
        }
    }

    /**
     * 初始化Rx总线
     */
    private void initRxBus() {
        // Each subscription is collected in mSubList, held by the base class.
        mSubList.add(RxBus.getInstance().toObservable(CloseEditEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    finish();
                }));
        mSubList.add(RxBus.getInstance().toObservable(DeleteDiaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The handler reloads page 1 and recounts, because the deleted diary may not
                    // be the one that was opened.
                    onDeleteDiaryEvent();
                }));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // DiaryChangeEvent and DiaryChangedEvent both reload from page 1.
                    mPageNum = 1;
                    loadData();
                }));
        //手帐本发生变化
        mSubList.add(RxBus.getInstance().toObservable(BookChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mPageNum = 1;
                    loadData();
                    // This count still uses the previous mCloudDiaryCount; the cloud reply to the
                    // reload updates it again.
                    getDiaryCount();
                }));
        //手帐发生变化
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mPageNum = 1;
                    loadData();
                }));
        mSubList.add(RxBus.getInstance().toObservable(UploadStartEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // A started upload changes which diaries are local, so the list reloads from
                    // page 1.
                    mUpload.setImageResource(R.mipmap.attr_uploading_orange);
                    mUploadState = UploadState.uploading;
                    mPageNum = 1;
                    loadData();
                }));
        mSubList.add(RxBus.getInstance().toObservable(UploadCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Completion only updates the icon and state; the list is not reloaded here.
                    mUpload.setImageResource(R.mipmap.attr_uploaded_orange);
                    mUploadState = UploadState.uploaded;

                }));
        mSubList.add(RxBus.getInstance().toObservable(UploadCancelEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mUpload.setImageResource(R.mipmap.attr_upload_orange);
                    mUploadState = UploadState.not_upload;
                }));
    }


    private void startUpload() {
        // The icon and state switch to uploading before the uploader is called, keyed by bookId
        // or, failing that, cloudBookId.
        mUpload.setImageResource(R.mipmap.attr_uploading_orange);
        mUploadState = UploadState.uploading;
        if (!TextUtils.isEmpty(mBookTable.bookId)) {
            DiaryUploader.getInstance().startBookUpload(mBookTable.bookId);
        } else {
            DiaryUploader.getInstance().startBookUpload(mBookTable.cloudBookId);
        }
    }

    private void onDeleteDiaryEvent() {
        // The deleted diary may be another than the one opened (the reader pages), so the list reloads.
        mPageNum = 1;
        loadData();
        getDiaryCount();
    }

    /**
     * true means keep the book in the cloud (saveType 2, synced by saveDiaryBook); false means
     * keep it local (saveType 1), which is saved, broadcast and reflected in the icon at once.
     */
    private void onAttrClick(boolean self) {
        if (self) {
            mBookTable.saveType = 2;
            saveDiaryBook(mBookTable);
        } else {
            mBookTable.saveType = 1;
            DiaryBookDao.createOrUpdate(mBookTable);
            // This activity also listens for BookChangedEvent, so posting it reloads page 1 here
            // as well.
            RxBus.getInstance().post(new BookChangedEvent());
            initBookState();
        }
    }

    private void saveDiaryBook(DiaryBookTable diaryBookTable) {
        // Syncing needs a user id; without one, the login screen opens and nothing is synced.
        if (TextUtils.isEmpty(UserManager.getUserId())) {
            LoginActivity.start(this);
            return;
        }
        // After the book syncs, the callback receives its new cloudBookId. initBookState
        // re-derives the state from saveType 2, and each local diary of the book is stamped with
        // that id and saved again.
        DiaryHelper.syncDiaryBook(this, diaryBookTable, cloudBookId -> {
            Logger.logError("上传本地手帐本成功");
            //上传成功后 改状态
            initBookState();
            RxBus.getInstance().post(new BookChangedEvent());
            List<DiaryTable> diaryList = DiaryTableDao.queryByBookId(diaryBookTable.bookId);
            if (diaryList != null && diaryList.size() > 0) {
                for (DiaryTable diaryTable : diaryList) {
                    diaryTable.cloudBookId = cloudBookId;
                    DiaryTableDao.save(diaryTable);
                }
            }
        });
    }

}
