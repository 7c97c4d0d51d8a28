/*
 * Lists locally stored brushes, backed by DiaryLaceTable rows, with a delete button labelled with
 * the selected count. Each row's isSelect flag holds the selection. An item click rescans the list
 * for the count and for mIsSelectAll. RxBus select-all and tab events only act when keyed to this
 * tab. Confirmed deletion removes the rows from DiaryLaceDao and from the list, plus every
 * downloaded file the rows name, including each entry of iconSign.
 */
package com.lm.journal.an.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.ResManagerActivity;
import com.lm.journal.an.adapter.ResManagerLaceAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.DiaryLaceTable;
import com.lm.journal.an.popup.CommonPopup;

import app.database.dao.DiaryLaceDao;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ToastUtils;
import app.util.event.RxBus;
import com.lm.journal.an.utils.rx.ResManagerSelectAllEvent;
import com.lm.journal.an.utils.rx.ResManagerSelectTabEvent;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;


/**
 * Locally stored brushes, backed by DiaryLaceTable rows, shown in a 4-column grid for multi-select
 * deletion. Select-all is driven by ResManagerSelectAllEvent with resType "brush".
 */
public class ResManagerBrushFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_delete_count)
    public TextView mDeleteCountTV;
    public List<DiaryLaceTable> mListData = new ArrayList<>();
    public ResManagerLaceAdapter mAdapter;
    /**
     * True when every brush is selected; it sets the activity's label and the direction of the
     * next select-all toggle.
     */
    public boolean mIsSelectAll;

    public static Fragment newInstance() {
        return new ResManagerBrushFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_res_manager_template;
    }

    @Override
    public void init() {
        initRecyclerView();
        initRxBus();
        mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
    }

    private void initRecyclerView() {
        // 检索数据库数据
        mListData = DiaryLaceDao.queryAll();
        // 设置RecyclerView 布局
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the list just read from the database.
        mAdapter = new ResManagerLaceAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);
        // The whole list is rescanned after each toggle. With 6 brushes and 6 selected this shows
        // "(6)" and sets mIsSelectAll to true; unselecting one shows "(5)" and sets it to false.
        mAdapter.setOnItemClickListener(position -> {
            int selectCount = 0;
            boolean isSelectAll = true;
            for (DiaryLaceTable diaryBgTable : mListData) {
                if (!diaryBgTable.isSelect) {
                    isSelectAll = false;
                } else {
                    selectCount = selectCount + 1;
                }
            }
            mDeleteCountTV.setText(getString(R.string.delete) + "(" + selectCount + ")");
            mIsSelectAll = isSelectAll;
            setSelectAllText();
        });
    }

    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(ResManagerSelectAllEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onSelectAll(event)));
        mSubList.add(RxBus.getInstance().toObservable(ResManagerSelectTabEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onTabSelect(event)));
    }

    private void onTabSelect(ResManagerSelectTabEvent event) {
        // Pushes this tab's state back to the shared activity label when the brush tab becomes
        // current.
        if (TextUtils.equals(event.key, "brush")) {
            setSelectAllText();
        }
    }

    private void onSelectAll(ResManagerSelectAllEvent event) {
        if (TextUtils.equals(event.key, "brush")) {
            // An empty list leaves the state and the label untouched.
            if (mListData != null && mListData.size() != 0) {
                // Flips the stored state and applies it to every row, so a partial selection turns
                // into a full one first.
                mIsSelectAll = !mIsSelectAll;
                for (DiaryLaceTable diaryBgTable : mListData) {
                    diaryBgTable.isSelect = mIsSelectAll;
                }
                mAdapter.notifyDataSetChanged();
                setSelectAllText();
                if (mIsSelectAll) {
                    mDeleteCountTV.setText(getString(R.string.delete) + "(" + mListData.size() + ")");
                } else {
                    mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
                }
            }
        }
    }

    private void setSelectAllText() {
        // The cast means this fragment only works inside ResManagerActivity.
        if (mIsSelectAll) {
            ((ResManagerActivity) getActivity()).setSelectAllText(R.string.deselect_all);
        } else {
            ((ResManagerActivity) getActivity()).setSelectAllText(R.string.select_all);
        }
    }

    @OnClick({R.id.ll_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete:
                onClickDelete();
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述: 底部删除按钮
     */
    private void onClickDelete() {
        // The throttle check ignores taps that come too soon after the previous one.
        if (AppUtils.isThrottleElapsed() && mListData != null) {
            List<DiaryLaceTable> deleteParams = new ArrayList<>();
            for (DiaryLaceTable diaryBgTable : mListData) {
                if (diaryBgTable.isSelect) {
                    deleteParams.add(diaryBgTable);
                }
            }
            // With nothing selected, a hint is shown instead of the popup.
            if (deleteParams.size() == 0) {
                ToastUtils.showToast(R.string.res_manager_delete_tips);
                return;
            }
            CommonPopup commonPopup = new CommonPopup(getActivity());
            commonPopup.show();
            // The selected count is formatted into the brush confirmation text.
            String deleteContent = String.format(getString(R.string.brush_delete_content), deleteParams.size());
            commonPopup.setContent(deleteContent);
            // Runs only on confirm: database rows first, then list entries and the label, then the
            // files.
            commonPopup.setConfirmListener(() -> {
                // 点击确认删除后，删除数据库记录
                DiaryLaceDao.delete(deleteParams);
                // 删除列表数据
                mListData.removeAll(deleteParams);
                mAdapter.notifyDataSetChanged();
                mIsSelectAll = false;
                setSelectAllText();
                // 删除本地图片数据
                for (DiaryLaceTable diaryLaceTable : deleteParams) {
                    // iconSign is an array, and each entry names one downloaded file, so all of
                    // them are deleted before the three single images.
                    for (int i = 0; i < diaryLaceTable.iconSign.length; i++) {
                        FileUtils.deleteDownloadFile(diaryLaceTable.iconSign[i]);
                    }
                    FileUtils.deleteDownloadFile(diaryLaceTable.imageSign);
                    FileUtils.deleteDownloadFile(diaryLaceTable.imageSign2);
                    FileUtils.deleteDownloadFile(diaryLaceTable.squareImg);
                }
                // The count is reset because the selected rows were removed.
                mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
            });
        }
    }


}
