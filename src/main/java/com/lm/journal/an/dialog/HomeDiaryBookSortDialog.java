/*
 * Lets the user reorder diary books by dragging rows up or down, then saves the order on confirm.
 * saveSort reads bookList in its current order, so it relies on the adapter reordering that same
 * list during drags. Books without a cloudBookId get their index written to bookSort locally.
 * Books with one are sent as (cloudBookId, position) pairs in one sortAlbums request.
 * DiaryRefreshEvent(3) is posted when nothing needs uploading or when the server answers busCode
 * "0".
 */
package com.lm.journal.an.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryBookSortAdapter;
import com.lm.journal.an.db.table.DiaryBookTable;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import app.database.dao.DiaryBookDao;
import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.UserManager;
import app.util.VibrationUtils;
import app.util.event.RxBus;
import app.util.event.DiaryRefreshEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeDiaryBookSortDialog extends Dialog {


    public DiaryBookSortAdapter adapter;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    /**
     * The index of each book at save time becomes its saved position.
     */
    public List<DiaryBookTable> bookList;
    public Activity activity;
    /**
     * Set in saveSort and dismissed on each exit: no upload, server reply, or request error.
     */
    public AlertDialog loadingDialog;

    public HomeDiaryBookSortDialog(Activity context, ArrayList<DiaryBookTable> bookList) {
        super(context, R.style.commonDialogStyle);
        activity = context;
        this.bookList = bookList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_diary_book_sort);
        ButterKnife.bind(this);
        initView();
    }

    private void setDragListener() {
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // A full refresh after a drop, so every row rebinds at its new position.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Vibrates as feedback when a row is picked up.
                VibrationUtils.vibrate(activity, 50L, 80);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }
        });
    }


    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DiaryBookSortAdapter(R.layout.item_diary_book_sort, bookList);
        mRecyclerView.setAdapter(adapter);

        // 只允许上下拖动排序
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Swipe flags of 0 mean rows can only be dragged, never swiped away.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // A drag starts from the ll_item view inside each row.
        adapter.enableDragItem(itemTouchHelper, R.id.ll_item, true);
        // Has to follow the adapter's creation above, because it sets the listener on adapter.
        setDragListener();
    }

    @OnClick({R.id.rl_close, R.id.tv_confirm})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                dismiss();
                break;
            case R.id.tv_confirm://保存
                saveSort();
                break;

        }
    }

    private void saveSort() {
        // Shown before the loop, so the local writes and the upload both happen behind the loading
        // dialog.
        loadingDialog = LoadingDialogHelper.showLoading(activity);
        List<SortItem> sortItemList = new ArrayList<>();
        for (int i = 0; i < bookList.size(); i++) {
            DiaryBookTable diaryBookTable = bookList.get(i);
            // Example: the order [A local, B cloud b1, C local] writes bookSort 0 to A and 2 to C
            // and uploads one item (b1, 1). Positions are indexes in the whole list, not just
            // among cloud books.
            if (!TextUtils.isEmpty(diaryBookTable.cloudBookId)) {
                sortItemList.add(new SortItem(diaryBookTable.cloudBookId, i));
            } else {
                diaryBookTable.bookSort = i;
                DiaryBookDao.update(diaryBookTable); // 更新排序
            }
        }
        // With only local books nothing is uploaded, so the refresh event is posted at once.
        if (sortItemList.isEmpty()) {
            loadingDialog.dismiss();
            dismiss();
            RxBus.getInstance().post(new DiaryRefreshEvent(3));
        } else {
            uploadSort(sortItemList);
        }
    }


    private void uploadSort(List<SortItem> sortItemList) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        // sortList carries the SortItem objects built in saveSort; uid comes from UserManager as
        // it is.
        map.put("sortList", sortItemList);
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        // The request runs on the io scheduler, and both callbacks run on the main thread, where
        // the dialogs are dismissed.
        ServiceFactory.getAlbumApi().sortAlbums(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base2Entity -> {
                    loadingDialog.dismiss();
                    dismiss();
                    // Both dialogs close before busCode is checked, so a rejected order also
                    // closes them, with the server's busMsg shown as the toast.
                    if (TextUtils.equals("0", base2Entity.busCode)) {//成功了
                        RxBus.getInstance().post(new DiaryRefreshEvent(3));//刷新排序账本
                        ToastUtils.showToast(activity.getString(R.string.modify_success));
                    } else {
                        ToastUtils.showToast(base2Entity.busMsg);
                    }
                },
                throwable -> {
                    // On failure both dialogs close with an error toast and no refresh event; the local
                    // bookSort writes made earlier are kept.
                    dismiss();
                    loadingDialog.dismiss();
                    throwable.printStackTrace();
                    String errorMsg = throwable.getLocalizedMessage();
                    ToastUtils.showToast(TextUtils.isEmpty(errorMsg) ? throwable.toString() : errorMsg);
                });
    }


    /**
     * One uploaded entry: a cloud book id and that book's index in bookList.
     */
    public static class SortItem {
        public String cloudBookId;
        public int position;

        public SortItem(String cloudBookId, int position) {
            this.cloudBookId = cloudBookId;
            this.position = position;
        }
    }
}
