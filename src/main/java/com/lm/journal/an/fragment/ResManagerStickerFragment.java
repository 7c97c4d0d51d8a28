/*
 * Lists every stored sticker in a four-column grid and lets the user select and bulk-delete them.
 * Selection is held on each DiaryStickerTable's isSelect flag. Item clicks, the select-all bus
 * event and a confirmed delete each recompute the delete count from those flags, then push the
 * matching select-all or deselect-all label to the hosting ResManagerActivity. init expects the
 * bound views to be present, because it fills the RecyclerView and the delete-count label and
 * subscribes to bus events filtered by the key "paster".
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
import com.lm.journal.an.adapter.ResManagerStickerAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.DiaryStickerTable;
import com.lm.journal.an.popup.CommonPopup;

import app.database.dao.DiaryStickerDao;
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
 * 贴纸管理数据
 *
 */
public class ResManagerStickerFragment extends BaseFragment {

    /**
     * Assigned by ResManagerStickerFragment_ViewBinding from the inflated layout and set back to
     * null on unbind.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.tv_delete_count)
    public TextView mDeleteCountTV;

    /**
     * The empty list covers the time before init; initRecyclerView replaces it with the query
     * result, and every later loop and removal works on that list.
     */
    public List<DiaryStickerTable> mListData = new ArrayList<>();
    public ResManagerStickerAdapter mAdapter;
    /**
     * Drives the parent activity's select-all/deselect-all label. Recomputed after every item
     * click, toggled by ResManagerSelectAllEvent, and reset to false after a delete.
     */
    public boolean mIsSelectAll;

    private void initRecyclerView() {
        // The adapter below is built from this list, so removeAll in the delete flow must be
        // followed by notifyDataSetChanged for the grid to match.
        mListData = DiaryStickerDao.queryAll();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ResManagerStickerAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);

        // Recounts the whole list on every click instead of tracking a delta, so the count reads
        // the isSelect flags as they stand when the callback runs. For example, 3 of 5 items
        // selected gives "(3)" and isSelectAll false, while 5 of 5 gives "(5)" and true.
        mAdapter.setOnItemClickListener(position -> {
            int selectCount = 0;
            boolean isSelectAll = true;
            for (DiaryStickerTable item : mListData) {
                if (!item.isSelect) {
                    isSelectAll = false;
                } else {
                    selectCount++;
                }
            }
            mDeleteCountTV.setText(getString(R.string.delete) + "(" + selectCount + ")");
            mIsSelectAll = isSelectAll;
            setSelectAllText();
        });
    }

    private void initRxBus() {
        // Both subscriptions go into mSubList from the base class. They observe on the main thread
        // because the handlers touch views and the activity label.
        mSubList.add(RxBus.getInstance().toObservable(ResManagerSelectAllEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSelectAll));

        mSubList.add(RxBus.getInstance().toObservable(ResManagerSelectTabEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTabSelect));
    }

    public static Fragment newInstance() {
        return new ResManagerStickerFragment();
    }

    private void onClickDelete() {

        // Taps that come before the throttle interval has elapsed are ignored, so repeated taps do
        // not open several confirm popups.
        if (AppUtils.isThrottleElapsed()) {
            if (mListData == null) {
                return;
            }

            // deleteList is fixed here, before the popup opens, so the confirm listener deletes
            // exactly these entries even if the selection changes while the popup is shown.
            List<DiaryStickerTable> deleteList = new ArrayList<>();
            for (int i = 0; i < mListData.size(); i++) {
                DiaryStickerTable item = mListData.get(i);
                if (item.isSelect) {
                    deleteList.add(item);
                }

            }

            // With nothing selected, only a tip toast is shown and no popup opens.
            if (deleteList.size() == 0) {
                ToastUtils.showToast(R.string.res_manager_delete_tips);
                return;
            }

            CommonPopup commonPopup = new CommonPopup(getActivity());
            commonPopup.show();
            // The format string receives the number of selected stickers, for example 2 when two
            // are selected.
            commonPopup.setContent(String.format(getString(R.string.sticker_delete_content), deleteList.size()));
            commonPopup.setConfirmListener(() -> {
                // Database rows are removed first, then the in-memory list and grid, and the image
                // files last.
                DiaryStickerDao.delete(deleteList);
                mListData.removeAll(deleteList);
                mAdapter.notifyDataSetChanged();
                // Nothing remains selected after the delete, so the flag and the activity label go
                // back to the select-all state.
                mIsSelectAll = false;
                setSelectAllText();

                for (DiaryStickerTable item : deleteList) {
                    // Each sticker's image file is removed using the resimg path exactly as stored
                    // on the row.
                    FileUtils.deleteFile(item.resimg);
                }
                mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
            });
        }
    }

    /**
     * 选择全部
     *
     * @param event event
     */
    private void onSelectAll(ResManagerSelectAllEvent event) {
        // All resource tabs receive the same bus events; only events keyed "paster" are meant for
        // this tab.
        if (!TextUtils.equals(event.key, "paster")) {
            return;
        }
        // With no stickers, the flag is left untouched, so the label does not flip to deselect-all
        // for an empty grid.
        if (mListData == null || mListData.size() == 0) {
            return;
        }

        // The toggle follows this fragment's own flag, not the current flags on the items. If the
        // user has clicked every item, mIsSelectAll is already true, so this event clears them
        // all.
        mIsSelectAll = !mIsSelectAll;
        for (DiaryStickerTable item : mListData) {
            item.isSelect = mIsSelectAll;
        }

        mAdapter.notifyDataSetChanged();
        setSelectAllText();
        if (mIsSelectAll) {
            // Every item was just set to selected, so the count is the list size; for example, 7
            // stickers give "(7)".
            mDeleteCountTV.setText(getString(R.string.delete) + "(" + mListData.size() + ")");
        } else {
            mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
        }
    }

    private void onTabSelect(ResManagerSelectTabEvent event) {
        if (!TextUtils.equals(event.key, "paster")) {
            return;
        }
        // The activity has one label shared by all tabs, so switching to this tab rewrites it from
        // this tab's flag.
        setSelectAllText();
    }

    private void setSelectAllText() {
        if (mIsSelectAll) {
            // The cast requires this fragment to be attached to a ResManagerActivity whenever the
            // label is updated.
            ResManagerActivity parent = (ResManagerActivity) getActivity();
            parent.setSelectAllText(R.string.deselect_all);
        } else {
            ResManagerActivity parent = (ResManagerActivity) getActivity();
            parent.setSelectAllText(R.string.select_all);
        }
    }

    @Override
    public int getLayoutId() {
        // The sticker tab inflates the same layout as the template tab, which has the same
        // recyclerView, tv_delete_count and ll_delete ids.
        return R.layout.fragment_res_manager_template;
    }

    @Override
    public void init() {
        initRecyclerView();
        initRxBus();
        // The label starts at "(0)" no matter which flags the queried rows carry.
        mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
    }

    @OnClick({R.id.ll_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                onClickDelete();
                break;
        }
    }
}
