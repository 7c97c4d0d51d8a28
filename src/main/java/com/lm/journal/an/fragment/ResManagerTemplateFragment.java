/*
 * Lists every stored diary template in a three-column grid and lets the user select and
 * bulk-delete them. Its selection, counting and label flow follows the sticker tab, but bus events
 * are filtered by the key "template". A confirmed delete removes the database rows and list
 * entries on the calling thread. It then hands the list to executeDelete, which parses each
 * template's contentJson on a background task and deletes the image, background, sticker and lace
 * files that the JSON names.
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
import com.lm.journal.an.adapter.ResManagerTemplateAdapter;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.db.table.DiaryTemplateTable;
import com.lm.journal.an.popup.CommonPopup;

import app.database.dao.DiaryTemplateDao;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.TaskExecutor;
import app.util.ToastUtils;
import app.util.event.RxBus;
import com.lm.journal.an.utils.rx.ResManagerSelectAllEvent;
import com.lm.journal.an.utils.rx.ResManagerSelectTabEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 模板管理
 *
 */
public class ResManagerTemplateFragment extends BaseFragment {

    /**
     * Assigned by ResManagerTemplateFragment_ViewBinding and set back to null on unbind.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.tv_delete_count)
    public TextView mDeleteCountTV;

    /**
     * Replaced by the DAO query in initRecyclerView; the field starts as an empty list before init
     * runs.
     */
    public List<DiaryTemplateTable> mListData = new ArrayList<>();
    public ResManagerTemplateAdapter mAdapter;
    /**
     * Drives the activity's select-all/deselect-all label. Recomputed on each item click, toggled
     * by ResManagerSelectAllEvent, and reset to false after a delete.
     */
    public boolean mIsSelectAll;

    public static Fragment newInstance() {
        return new ResManagerTemplateFragment();
    }

    private void initRecyclerView() {
        // The adapter is built from this list, so later removeAll calls need notifyDataSetChanged
        // to show in the grid.
        mListData = DiaryTemplateDao.queryAll();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new ResManagerTemplateAdapter(mListData);
        mRecyclerView.setAdapter(mAdapter);

        // Counts selected items over the whole list on each click. For example, 2 of 6 selected
        // gives "(2)" and isSelectAll false.
        mAdapter.setOnItemClickListener(position -> {
            int selectCount = 0;
            boolean isSelectAll = true;
            for (DiaryTemplateTable item : mListData) {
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

    /**
     * RxBus监听
     */
    private void initRxBus() {
        // Handlers update views, so events are delivered on the main thread. The subscriptions are
        // kept in the base class's mSubList.
        mSubList.add(RxBus.getInstance().toObservable(ResManagerSelectAllEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSelectAll));

        mSubList.add(RxBus.getInstance().toObservable(ResManagerSelectTabEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTabSelect));
    }

    private void onClickDelete() {

        // Taps that come before the throttle interval has elapsed do nothing.
        if (AppUtils.isThrottleElapsed()) {
            if (mListData == null) {
                return;
            }

            // deleteList is fixed before the popup opens, so confirming deletes exactly the
            // templates that were selected at the tap.
            List<DiaryTemplateTable> deleteList = new ArrayList<>();
            for (int i = 0; i < mListData.size(); i++) {
                DiaryTemplateTable item = mListData.get(i);
                if (item.isSelect) {
                    deleteList.add(item);
                }

            }

            // With no selection, only a tip toast is shown.
            if (deleteList.size() == 0) {
                ToastUtils.showToast(R.string.res_manager_delete_tips);
                return;
            }

            CommonPopup commonPopup = new CommonPopup(getActivity());
            commonPopup.show();
            commonPopup.setContent(String.format(getString(R.string.template_delete_content), deleteList.size()));
            // Rows, list and grid are updated on the calling thread before the background file
            // cleanup is started.
            commonPopup.setConfirmListener(() -> {
                DiaryTemplateDao.delete(deleteList);
                mListData.removeAll(deleteList);
                mAdapter.notifyDataSetChanged();
                // Nothing is selected after the delete, so the label goes back to select-all.
                mIsSelectAll = false;
                setSelectAllText();
                executeDelete(deleteList);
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
        // Only select-all events keyed "template" act on this tab.
        if (!TextUtils.equals(event.key, "template")) {
            return;
        }
        // With an empty list the flag is not toggled, so the label cannot switch to deselect-all.
        if (mListData == null || mListData.size() == 0) {
            return;
        }

        // The toggle follows this fragment's flag, not the items' flags, so a selection the user
        // completed by clicking is cleared by this event.
        mIsSelectAll = !mIsSelectAll;
        for (DiaryTemplateTable item : mListData) {
            item.isSelect = mIsSelectAll;
        }

        mAdapter.notifyDataSetChanged();
        setSelectAllText();
        if (mIsSelectAll) {
            // Every item is now selected, so the count equals the list size; for example, 4
            // templates give "(4)".
            mDeleteCountTV.setText(getString(R.string.delete) + "(" + mListData.size() + ")");
        } else {
            mDeleteCountTV.setText(getString(R.string.delete) + "(0)");
        }
    }

    private void onTabSelect(ResManagerSelectTabEvent event) {
        if (!TextUtils.equals(event.key, "template")) {
            return;
        }
        // Rewrites the activity's shared label from this tab's flag when this tab becomes current.
        setSelectAllText();
    }

    private void setSelectAllText() {
        if (mIsSelectAll) {
            // The cast requires this fragment to be attached to a ResManagerActivity.
            ResManagerActivity parent = (ResManagerActivity) getActivity();
            parent.setSelectAllText(R.string.deselect_all);
        } else {
            ResManagerActivity parent = (ResManagerActivity) getActivity();
            parent.setSelectAllText(R.string.select_all);
        }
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

    @OnClick({R.id.ll_delete})
    public void onClick(View view) {
        // Only the delete area is bound to this handler.
        switch (view.getId()) {
            case R.id.ll_delete:
                onClickDelete();
                break;
        }
    }

    /**
     * 执行删除
     *
     * @param deleteList 待删除列表
     */
    private void executeDelete(List<DiaryTemplateTable> deleteList) {
        // Each template has its own try. An exception ends cleanup for that template only and is
        // logged. The database rows are already gone by then.
        TaskExecutor.execute(() -> {
            // The list is read on the worker thread after the rows are gone. A failure stops only
            // the remaining file deletes for the current template.
            for (DiaryTemplateTable item : deleteList) {
                try {
                    // Only this field is reduced to a file name by getFileNameFromUrl before
                    // deletion; the other paths are deleted as stored in the JSON.
                    String imageSign = AppUtils.getFileNameFromUrl(item.imageSign);
                    FileUtils.deleteFile(imageSign);

                    // If contentJson does not parse, the exception is caught below; the imageSign
                    // file has already been deleted by then.
                    JSONObject contentJson = new JSONObject(item.contentJson);
                    // diaryBg defaults to null when absent, and each of the three background keys
                    // defaults to an empty string.
                    JSONObject diaryBg = JsonUtil.getJSONObject(contentJson, "diaryBg", null);
                    String bodyImageSign = JsonUtil.getString(diaryBg, "bodyImageSign", "");
                    String footImageSign = JsonUtil.getString(diaryBg, "footImageSign", "");
                    String headImageSign = JsonUtil.getString(diaryBg, "headImageSign", "");
                    FileUtils.deleteFile(bodyImageSign);
                    FileUtils.deleteFile(footImageSign);
                    FileUtils.deleteFile(headImageSign);

                    //贴纸数据
                    JSONArray array = JsonUtil.getJSONArray(contentJson, "data", null);
                    // A missing "data" array gives null, and the null check in the loop condition
                    // then skips the loop.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        String image = JsonUtil.getString(json, "image", "");
                        FileUtils.deleteFile(image);
                    }

                    //花边数据
                    array = JsonUtil.getJSONArray(contentJson, "laces", null);
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        JSONArray signArray = JsonUtil.getJSONArray(json, "signs", null);
                        // Each lace entry holds its own array of file paths under "signs", and
                        // every path in it is deleted.
                        for (int j = 0; signArray != null && j < signArray.length(); j++) {
                            String sign = signArray.getString(j);
                            FileUtils.deleteFile(sign);
                        }
                    }
                } catch (Exception e) {
                    // The error is printed and logged, and the loop moves on to the next template.
                    e.printStackTrace();
                    Logger.logError("delete template error=" + e);
                }
            }


        });

    }
}
