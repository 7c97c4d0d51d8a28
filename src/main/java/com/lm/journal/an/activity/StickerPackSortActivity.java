/*
 * Lets the user reorder and delete sticker packs in a four-column grid, then saves the changes
 * when the complete button is pressed. The pack list is loaded once into two lists: mOriginData
 * keeps the loaded order, and mListData is what the grid shows and edits. Deletions are queued in
 * mRemoveList and sent only on completion. At that point the delete and sort requests run side by
 * side, and mIsDeleteFinish and mIsSortFinish decide which response closes the dialog and the
 * screen. Packs whose isFixed is "1" cannot be dragged or dropped onto.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.StickerPackSortAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.network.entity.res.StickerEntity;

import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.VibrationUtils;
import app.util.event.RefreshEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StickerPackSortActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.tv_title_right)
    public TextView mTitleRightTV;
    /**
     * Order as loaded; compared with mListData to detect a reorder.
     */
    public List<StickerEntity.ListDTO> mOriginData = new ArrayList<>();
    /**
     * Backs the adapter; drags and deletes change it.
     */
    public List<StickerEntity.ListDTO> mListData = new ArrayList<>();
    public StickerPackSortAdapter mAdapter;
    /**
     * brandCodes of the packs deleted in the grid, sent in one request on completion.
     */
    public List<String> mRemoveList = new ArrayList<>();
    /**
     * Each flag is set false when its request starts and true when it ends, on success or error.
     * Whichever request ends second sees the other flag already true and closes the screen.
     */
    public boolean mIsSortFinish;
    public boolean mIsDeleteFinish;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sticker_pack_sort;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(R.string.sticker_manager);
        mTitleRightTV.setText(R.string.complete);
        mTitleRightTV.setVisibility(View.VISIBLE);
        initRecyclerView();
        requestData();
    }

    private void initRecyclerView() {
        // Four packs per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new StickerPackSortAdapter(R.layout.item_sticker_pack_sort, mListData);
        mRecyclerView.setAdapter(mAdapter);
        ItemDragAndSwipeCallback mDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // fixed packs can't be dragged
                if (TextUtils.equals(mListData.get(viewHolder.getAdapterPosition()).isFixed, "1")) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                }
                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // A pack cannot be dropped onto a fixed pack's slot, so fixed packs keep their
                // positions. For example, with fixed A at 0, dragging B to 0 is refused.
                return !TextUtils.equals(mListData.get(target.getAdapterPosition()).isFixed, "1");
            }
        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Dragging starts from each item's image child, and the last argument allows it on long
        // press.
        mAdapter.enableDragItem(mItemTouchHelper, R.id.iv_img, true);

        initDragListener();
        initOnItemClickListener();
    }

    private void initDragListener() {
        mAdapter.setOnItemDragListener(new com.chad.library.adapter.base.listener.OnItemDragListener() {
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Redraws the whole grid once a drag ends.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                VibrationUtils.vibrate(mActivity, 50L, 80);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder from, int fromPos, RecyclerView.ViewHolder to, int toPos) {
            }
        });
    }

    private void initOnItemClickListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                     // The code is read before remove, which shifts later items down.
                     mRemoveList.add(mListData.get(position).brandCode);
                     mAdapter.remove(position);
                     mAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_img) {
                    // Tapping a fixed pack's image only shows a tip explaining why it cannot move.
                    if (TextUtils.equals(mListData.get(position).isFixed, "1")) {
                        ToastUtils.showToast(R.string.sticker_pack_no_sort_tips);
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_title_right})
    public void onClickView(View view) {
        if (view.getId() == R.id.tv_title_right) {
            onClickComplete();
        }
    }

    private void onClickComplete() {
        // Any deletion sends both requests, because the order of the remaining packs is saved too.
        if (mRemoveList.size() > 0) {
            AlertDialog mAlertdialog = LoadingDialogHelper.showLoading(this);
            deleteStickerPack(mAlertdialog);
            // Both flags are cleared before either response can arrive, since results are
            // delivered on the main thread after this method returns.
            sortStickerPack(mAlertdialog);
        } else {
            boolean isChange = false;
            // An index-by-index comparison works here because, with nothing removed, both lists
            // hold the same packs. For example, loaded A,B,C and shown A,C,B differ at index 1.
            for (int i = 0; i < mOriginData.size(); i++) {
                if (!TextUtils.equals(mOriginData.get(i).brandCode, mListData.get(i).brandCode)) {
                    isChange = true;
                    break;
                }
            }
            if (isChange) {
                AlertDialog mAlertdialog = LoadingDialogHelper.showLoading(this);
                // nothing to delete, so only the sort request has to finish
                mIsDeleteFinish = true;
                sortStickerPack(mAlertdialog);
            } else {
                // With no change, the screen closes without sending any request.
                finish();
            }
        }
    }

    private void requestData() {
        // The request is sent with an empty body.
        Map<String, Object> requestBody = new HashMap<>();
        RequestBody body = JsonUtil.buildRequestBody(requestBody);
        mSubList.add(ServiceFactory.getBrandApi().brandMy(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (TextUtils.equals("0", result.busCode)) {
                // A null list leaves the current data as it was.
                if (result.list != null) {
                    // Both lists are refilled from the same result, so they start in the same
                    // order.
                    mListData.clear();
                    mOriginData.clear();
                    if (result.list != null) {
                        mListData.addAll(result.list);
                        mOriginData.addAll(result.list);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showToast(result.busMsg);
            }
        }, e -> {
            e.printStackTrace();
            ToastUtils.showNetworkError();
        }));
    }

    private void deleteStickerPack(AlertDialog dialog) {
        mIsDeleteFinish = false;
        Map<String, Object> requestBody = new HashMap<>();
        // Sent as an array of the queued brandCodes.
        requestBody.put("brandCodeList", mRemoveList.toArray());
        RequestBody body = JsonUtil.buildRequestBody(requestBody);
        mSubList.add(ServiceFactory.getBrandApi().removeBrand(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Set before the check, so that a sort response arriving later can close the screen.
            mIsDeleteFinish = true;
            if (mIsSortFinish) {
                dialog.dismiss();
                RxBus.getInstance().post(new RefreshEvent());
                finish();
            }
            // A failure code still counts as finished; its message is shown afterwards.
            if (!TextUtils.equals("0", result.busCode)) {
                ToastUtils.showToast(result.busMsg);
            }
        }, e -> {
            // On error the screen still closes once the sort is done, but no RefreshEvent is
            // posted.
            mIsDeleteFinish = true;
            if (mIsSortFinish) {
                dialog.dismiss();
                finish();
            }
            e.printStackTrace();
            ToastUtils.showNetworkError();
        }));
    }

    private void sortStickerPack(AlertDialog dialog) {
        mIsSortFinish = false;
        List<String> brandCodeList = new ArrayList<>();
        // Only packs whose isFixed is "0" are sent, in their current grid order; for example,
        // fixed A followed by B and C gives [B, C].
        for (StickerEntity.ListDTO data : mListData) {
            if (TextUtils.equals(data.isFixed, "0")) {
                brandCodeList.add(data.brandCode);
            }
        }
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("brandCodeList", brandCodeList.toArray());
        RequestBody body = JsonUtil.buildRequestBody(requestBody);
        mSubList.add(ServiceFactory.getBrandApi().sortBrands(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Whichever of the two responses comes second dismisses the dialog, posts a
            // RefreshEvent and finishes the screen.
            mIsSortFinish = true;
            if (mIsDeleteFinish) {
                dialog.dismiss();
                RxBus.getInstance().post(new RefreshEvent());
                finish();
            }
            if (!TextUtils.equals("0", result.busCode)) {
                ToastUtils.showToast(result.busMsg);
            }
        }, e -> {
            // On error the screen still closes once the delete is done, but no RefreshEvent is
            // posted.
            mIsSortFinish = true;
            if (mIsDeleteFinish) {
                dialog.dismiss();
                finish();
            }
            e.printStackTrace();
            ToastUtils.showNetworkError();
        }));
    }
}
