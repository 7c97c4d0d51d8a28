/*
 * Shows one recycled diary in a pager and lets the user either delete it for good or restore it
 * into a diary book. start packs the diary, an index and the book list into the intent, and init
 * reads them back. init then fills mDiaryTables either from the server (when the diary has a cloud
 * id) or straight from the passed object. The pager adapter shares that list, so each change to it
 * is followed by notifyDataSetChanged. Delete and restore both post RefreshDiaryEvent and then
 * finish, so listening screens can reload.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryDetailAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.popup.CommonPopup;

import app.database.dao.DiaryTableDao;
import app.dialog.DiaryMoveDialog2;
import app.network.ServiceFactory;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.RefreshDiaryEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class RecyclerDetailActivity extends BaseActivity {

    /**
     * Intent extra keys; the book list travels under its own literal key "diary_book_list".
     */
    public static final String INDEX = "INDEX";
    public static final String TABLE = "TABLE";
    @BindView(R.id.tv_title_name)
    public TextView mTitleName;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager;
    @BindView(R.id.ll_arrow_left)
    public View mLeftArrow;
    @BindView(R.id.ll_arrow_right)
    public View mRightArrow;
    /**
     * Position of the visible page; the page-change callback keeps it current.
     */
    public int mCurIndex;
    public DiaryTable mDiaryTable;
    /**
     * The adapter receives this same list object, so it must be changed in place and never
     * reassigned.
     */
    public List<DiaryTable> mDiaryTables = new ArrayList<>();
    public DiaryDetailAdapter mDetailAdapter;
    public ArrayList<DiaryBookTable> mBookListData;

    /**
     * Everything is read back with getSerializableExtra, so the diary and the book entries must be
     * Serializable.
     */
    public static void start(Context context, int index, DiaryTable diaryTable, ArrayList<DiaryBookTable> mListData) {
        Intent intent = new Intent(context, RecyclerDetailActivity.class);
        intent.putExtra(TABLE, diaryTable);
        intent.putExtra(INDEX, index);
        intent.putExtra("diary_book_list", mListData);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler_detail;
    }

    @Override
    public void init() {
        mDiaryTable = (DiaryTable) getIntent().getSerializableExtra(TABLE);
        mBookListData = (ArrayList<DiaryBookTable>) getIntent().getSerializableExtra("diary_book_list");
        mDetailAdapter = new DiaryDetailAdapter(mDiaryTables, this);
        mViewPager.setAdapter(mDetailAdapter);
        // Keeps mCurIndex, mDiaryTable, the title and the arrows in step with the visible page, so
        // delete and restore act on the diary being shown.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurIndex = position;
                mDiaryTable = mDiaryTables.get(position);
                mTitleName.setText(mDiaryTable.diaryName);
                setArrowUI();
            }
        });
        mViewPager.setCurrentItem(mCurIndex);
        // A non-empty cloudDiaryId means the full content comes from the server; otherwise the
        // passed object is shown as it is.
        if (!TextUtils.isEmpty(mDiaryTable.cloudDiaryId)) {
            getCloudDiary();
        } else {
            getLocalDiary();
        }
    }

    private void getCloudDiary() {
        // The JSON body carries the user id and the cloud diary id.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        map.put("diaryId", mDiaryTable.cloudDiaryId);
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        ServiceFactory.getDiaryApi().diaryDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only busCode "0" counts as success. Any other code shows the server message,
                    // and a network error is printed and shown to the user.
                    if (TextUtils.equals(entity.busCode, "0")) {
                        // The server record is wrapped in a DiaryTable and appended; the title is
                        // then read at mCurIndex from the grown list.
                        DiaryTable diaryTable = new DiaryTable(entity.data);
                        List<DiaryTable> list = new ArrayList<>();
                        list.add(diaryTable);
                        mDiaryTables.addAll(list);
                        mTitleName.setText(mDiaryTables.get(mCurIndex).diaryName);
                        mDetailAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    /**
     * Appends the diary taken from the intent without a database read, then refreshes the title
     * and the pager the same way the cloud path does.
     */
    private void getLocalDiary() {
        List<DiaryTable> list = new ArrayList<>();
        list.add(mDiaryTable);
        mDiaryTables.addAll(list);
        mTitleName.setText(mDiaryTables.get(mCurIndex).diaryName);
        mDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Hides an arrow at either end of the list; with a single diary at index 0, 0 equals size-1,
     * so both arrows are hidden.
     */
    private void setArrowUI() {
        if (mCurIndex == 0) {
            mLeftArrow.setVisibility(View.GONE);
        } else {
            mLeftArrow.setVisibility(View.VISIBLE);
        }

        if (mCurIndex == mDiaryTables.size() - 1) {
            mRightArrow.setVisibility(View.GONE);
        } else {
            mRightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both ids come from the binding class, which forwards debounced clicks here.
     */
    @OnClick({R.id.ll_delete, R.id.ll_restore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                delete();
                break;
            case R.id.ll_restore:
                restore();
                break;
        }
    }

    /**
     * The move dialog receives a one-element list holding the current diary plus the book choices;
     * only its callback posts the refresh and closes this screen.
     */
    private void restore() {
        List<DiaryTable> list = new ArrayList<>();
        list.add(mDiaryTable);
        DiaryMoveDialog2 moveDialog = new DiaryMoveDialog2(this, list, mBookListData);
        moveDialog.setCallback(() -> {
            RxBus.getInstance().post(new RefreshDiaryEvent());
            finish();
        });
        moveDialog.show();
    }

    /**
     * The action runs only when the user confirms. Its path is chosen by isCloudDiary, while init
     * picks its load path from cloudDiaryId.
     */
    private void delete() {
        CommonPopup commonPopup = new CommonPopup(this);
        commonPopup.show();
        commonPopup.setCancelText(R.string.no);
        commonPopup.setConfirmText(R.string.yes);
        commonPopup.setCancelTextColor(R.color.item_desc);
        commonPopup.setContent(R.string.delete_tips);
        commonPopup.setConfirmListener(() -> {
            if (mDiaryTable.isCloudDiary) {
                deleteCloud(mDiaryTable);
            } else {
                deleteLocal(mDiaryTable);
            }
        });
    }

    /**
     * The server takes a list of ids under "diaryIds", so the single id is wrapped in a
     * one-element list.
     */
    private void deleteCloud(DiaryTable diaryTable) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        map.put("diaryIds", Collections.singletonList(diaryTable.cloudDiaryId));
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        ServiceFactory.getRecycleApi().removeRecycled(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // On failure the server's busMsg is shown and the screen stays open.
                    if (responseOK(entity.busCode)) {
                        ToastUtils.showToast(getString(R.string.delete_success));
                        RxBus.getInstance().post(new RefreshDiaryEvent());
                        finish();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    /**
     * The diary's folder sits under the diary directory: a diaryType of 1 names it by diaryId, and
     * any other type names it by singleId.
     */
    private void deleteLocal(DiaryTable diaryTable) {
        String path;
        if (diaryTable.diaryType == 1) {
            path = FileUtils.getDiaryDir() + "/" + diaryTable.diaryId;
        } else {
            path = FileUtils.getDiaryDir() + "/" + diaryTable.singleId;
        }
        // File removal runs asynchronously, while the row delete, the event and finish go ahead
        // without waiting for it.
        FileUtils.deleteDirectoryAsync(path);
        DiaryTableDao.delete(diaryTable);
        RxBus.getInstance().post(new RefreshDiaryEvent());
        finish();
    }
}
