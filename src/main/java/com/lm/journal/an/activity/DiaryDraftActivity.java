/*
 * Shows draft diaries in a two-column grid, loading one page of up to 200 rows from the local
 * diary table. Tapping a card puts that row in DiaryHelper.draftTable and opens
 * DiaryDetailActivity. The delete button asks for confirmation, then removes the diary's folder
 * and row and posts DeleteDiaryEvent. RxBus subscriptions on the main thread then update the
 * screen: a delete event removes the item at mClickPos, an update event reloads from page 1, and a
 * close event finishes the activity.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryDraftAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.popup.CommonPopup;

import app.database.dao.DiaryTableDao;
import app.util.FileUtils;
import app.util.AppUtils;
import app.util.event.RxBus;
import com.lm.journal.an.utils.rx.DeleteDiaryEvent;
import app.util.event.CloseEditEvent;
import app.util.event.DiaryUpdateEvent;
import app.util.DiaryHelper;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 草稿箱
 */
public class DiaryDraftActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_emptyView)
    public LinearLayout mEmptyView;
    public DiaryDraftAdapter mAdapter;
    public List<DiaryTable> mListData = new ArrayList<>();
    /**
     * mPageNum is only ever set to 1 here, so together with mPageSize of 200 the grid holds at
     * most the first 200 rows returned.
     */
    public int mPageNum = 1;
    public int mPageSize = 200;
    /**
     * Index of the card last tapped or confirmed for deletion. onDeleteDiaryEvent later removes
     * the item at this index.
     */
    public int mClickPos;
    
    @Override
    public void init() {
        mTitleNameTV.setText(R.string.draft_book);
        initRecyclerView();
        loadData();
        initRxBus();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new DiaryDraftAdapter();
        RecyclerView.ItemDecoration decoration =  new app.widget.list.decoration.GridDecorationBuilder(this).setSpace(15).setColor(0).setIncludeStart(true).setIncludeEnd(true).build();
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        // Both callbacks get an adapter position, which is used directly as an index into
        // mListData, the list handed to the adapter.
        mAdapter.setAdapterListener(new DiaryDraftAdapter.AdapterListener() {
            @Override
            public void onDeleteClick(int position) {
                onDeleteDiary(position);
            }

            @Override
            public void onItemClick(int position) {
                onClickDiary(position);
            }
        });
    }

    /**
     * Events are observed on the main thread because every handler touches views or the adapter.
     * Each subscription is added to mSubList.
     */
    private void initRxBus() {
        // 删除日记
        mSubList.add(RxBus.getInstance().toObservable(DeleteDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> onDeleteDiaryEvent()));
        // 编辑日记回来保存草稿 
        mSubList.add(RxBus.getInstance().toObservable(DiaryUpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> onSaveDraft()));
        // 关闭日记 
        mSubList.add(RxBus.getInstance().toObservable(CloseEditEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> finish()));
    }

    private void loadData() {
        // On page 1 the old items are cleared before the new ones are added, so a reload replaces
        // the list instead of appending to it.
        List<DiaryTable> pageList = DiaryTableDao.queryPageByType(2, mPageNum, mPageSize);
        if (pageList != null && pageList.size() > 0) {
            if (mPageNum == 1) {
                mListData.clear();
            }
            mListData.addAll(pageList);
            mAdapter.setListData(mListData);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击日记
     */
    private void onClickDiary(int position) {
        if (AppUtils.isThrottleElapsed()) {
            this.mClickPos = position;
            DiaryTable diaryTable = mListData.get(position);
            // The row is passed to the next screen through the static DiaryHelper.draftTable, not
            // through the Intent.
            DiaryHelper.draftTable = diaryTable;
            startActivity(new Intent(DiaryDraftActivity.this, DiaryDetailActivity.class));
        }
    }
    
    /**
     * 删除日记
     */
    private void onDeleteDiary(int position) {
        if (AppUtils.isThrottleElapsed()) {
            CommonPopup deletePopup = new CommonPopup(this);
            deletePopup.show();
            deletePopup.setContent(R.string.diary_delete_tips);
            // The position is captured when the popup is created, but it is stored in mClickPos
            // only on confirm, so cancelling leaves mClickPos unchanged.
            deletePopup.setConfirmListener(() -> { 
                this.mClickPos = position;
                DiaryTable diaryTable = mListData.get(position);
                // 删除磁盘的文件夹
                FileUtils.deleteDirectoryAsync(FileUtils.getDiaryDir() + "/" + diaryTable.singleId);
                // 删除数据库
                DiaryTableDao.delete(diaryTable);
                // 通知更新
                RxBus.getInstance().post(new DeleteDiaryEvent());
            });
        }
    }

    private void onDeleteDiaryEvent() {
        // Removes by index, so mClickPos must still point at the deleted row. For example, with 5
        // items and mClickPos of 3, the fourth item is removed and 4 remain.
        mListData.remove(mClickPos);
        mAdapter.setListData(mListData);
        if (mListData.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void onSaveDraft() {
        // Resetting to page 1 makes loadData clear the old list before reloading it.
        mPageNum = 1;
        loadData();
    }

    @OnClick({R.id.rl_back})
    public void onClickView(View view) {
        // rl_back is the only view bound to this handler.
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_draft;
    }
}
