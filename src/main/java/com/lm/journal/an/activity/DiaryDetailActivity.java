/*
 * Shows one diary per page in a ViewPager2 and acts on whichever page is current. init reads the
 * diary from the static DiaryHelper.draftTable and empties that slot. It then loads either the
 * single cloud diary from the server or every local diary of the same type. showViewPager refills
 * the list and jumps to the entry with the same singleId. The page-change callback keeps
 * mCurIndex, mDiaryTable and mDiaryType pointing at the visible page, and every click handler
 * reads mDiaryTable. RxBus events reload the list or, for type-2 diaries, close the screen.
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryDetailAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.dialog.CommonChoosePopUp;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.popup.DiaryDetailMorePopup;

import app.database.dao.DiaryTableDao;
import app.dialog.DiaryMoveDialog;
import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.DiaryDownloader;
import app.util.DiaryHelper;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import com.lm.journal.an.utils.rx.DeleteDiaryEvent;
import app.util.event.CloseEditEvent;
import app.util.event.DiaryUpdateEvent;
import app.util.event.DiaryRefreshEvent;
import app.util.event.DiaryChangeEvent;
import app.util.event.DiaryChangedEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages through diaries starting at the one passed in via DiaryHelper.draftTable. Offers edit,
 * delete, copy, download, info and move for the diary on screen.
 */
public class DiaryDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.ll_arrow_left)
    public View mLeftArrow;
    @BindView(R.id.ll_arrow_right)
    public View mRightArrow;
    @BindView(R.id.ll_title_right_image)
    public LinearLayout mTitleRightImageLL;
    @BindView(R.id.ll_download)
    public LinearLayout mDownloadLL;
    @BindView(R.id.v_info_empty)
    public View mInfoEmpty;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager;
    @BindView(R.id.ll_copy)
    public LinearLayout mCopyLL;
    @BindView(R.id.v_copy_empty)
    public View mCopyEmpty;
    @BindView(R.id.rl_root)
    public RelativeLayout mRootRL;
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;

    /**
     * Position of the visible page. onPageSelected writes it, and the arrow handlers also step it
     * directly.
     */
    public int mCurIndex;
    /**
     * The diary on screen. Every action reads it, and it is replaced on page change and on each
     * reload.
     */
    public DiaryTable mDiaryTable;
    /**
     * Backing list for the pager. showViewPager clears and refills this same instance, the one
     * passed to DiaryDetailAdapter, rather than assigning a new list.
     */
    public List<DiaryTable> mDiaryTables = new ArrayList<>();
    /**
     * Type used to query local diaries. Type 2 also hides the more menu, download, info and copy
     * controls, and uses a confirm-then-erase delete.
     */
    public int mDiaryType;
    public DiaryDetailMorePopup mMorePopupWindow;

    /**
     * Book list read from the intent extra and passed on to DiaryMoveDialog. It is null when the
     * extra was not supplied.
     */
    public ArrayList<DiaryBookTable> mBookListData;
    public DiaryDetailAdapter mDetailAdapter;
    public Activity mActivity;

    @Override
    public void init() {
        mActivity = this;
        mTitleRightImageLL.setVisibility(View.VISIBLE);
        // The diary arrives through a static hand-off rather than the intent. The slot is cleared
        // right after reading so a later launch cannot pick up a stale diary. If nothing was
        // handed over, the screen closes.
        mDiaryTable = DiaryHelper.draftTable;
        if (mDiaryTable == null) {
            finish();
            return;
        }
        DiaryHelper.draftTable = null;
        mBookListData = (ArrayList<DiaryBookTable>) getIntent().getSerializableExtra("diary_book_list");
        mDiaryType = mDiaryTable.diaryType;
        // The adapter must exist before getData, because showViewPager calls notifyDataSetChanged
        // on it.
        initViewPager();
        getData();

        if (mDiaryTable.diaryType == 2) {
            mTitleRightImageLL.setVisibility(View.GONE);
        }

        initRxBus();
    }

    private void initRxBus() {
        // Subscriptions go into mSubList from BaseActivity. Each handler is delivered on the main
        // thread because it touches views.
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            getData();
        }));

        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            refreshData();
        }));

        mSubList.add(RxBus.getInstance().toObservable(DiaryUpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            refreshData();
        }));

        mSubList.add(RxBus.getInstance().toObservable(CloseEditEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Only type-2 diaries close on this event; other types stay open.
            onSaveDiaryEvent();
        }));
    }

    private void refreshData() {
        getData();
    }

    private void onSaveDiaryEvent() {
        if (mDiaryType == 2) {
            finish();
        }
    }

    @OnClick({R.id.ll_edit, R.id.rl_back, R.id.ll_delete, R.id.ll_title_right_image, R.id.ll_arrow_left, R.id.ll_arrow_right, R.id.ll_download, R.id.ll_copy})
    public void onClickView(View view) {
        // Each bound id maps to one handler. Back closes at once with no throttle check.
        switch (view.getId()) {
            case R.id.ll_copy:
                onCopy();
                break;
            case R.id.ll_download:
                onClickDownload();
                break;
            case R.id.ll_delete:
                onClickDelete();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_edit:
                onClickEdit();
                break;
            case R.id.ll_title_right_image:
                onClickTitleRightImage();
                break;
            case R.id.ll_arrow_left:
                detailLase();
                break;
            case R.id.ll_arrow_right:
                detailNext();
                break;
        }
    }

    /**
     * Hands the current diary to DiaryHelper as a draft. The copy button is made visible only in
     * showInfo's cloud branch.
     */
    private void onCopy() {
        DiaryHelper.downloadDiaryAsDraft(this, mDiaryTable);
    }

    private void getCloudDiary() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        map.put("diaryId", mDiaryTable.cloudDiaryId);
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        // The request runs on the io scheduler and results arrive on the main thread. A busCode of
        // "0" counts as success and shows the pager with just this one diary. Any other code shows
        // the server message, and a failed call is only printed.
        ServiceFactory.getDiaryApi().diaryDetail(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(diaryDetailEntityBase2Entity -> {
            if (TextUtils.equals(diaryDetailEntityBase2Entity.busCode, "0")) {
                DiaryTable diaryTable = new DiaryTable(diaryDetailEntityBase2Entity.data);
                List<DiaryTable> list = new ArrayList<>();
                list.add(diaryTable);
                showViewPager(list);
            } else {
                ToastUtils.showToast(diaryDetailEntityBase2Entity.busMsg);
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    private void onClickTitleRightImage() {
        // When AppUtils.isThrottleElapsed returns false the tap is dropped. Edit, download and
        // delete use the same gate.
        if (! AppUtils.isThrottleElapsed()) {
            return;
        }

        // The popup is built on first use and reused. Its callbacks read mDiaryTable at click
        // time, so they act on whichever page is current then.
        if (mMorePopupWindow == null) {
            mMorePopupWindow = new DiaryDetailMorePopup(this, new DiaryDetailMorePopup.ItemClickListener() {
                @Override
                public void onInfoClick() {
                    openInfo();
                }

                @Override
                public void onTransferClick() {
                    transDiary();
                }
            });
        }
        mMorePopupWindow.show();
    }

    private void onClickEdit() {
        if (! AppUtils.isThrottleElapsed()) {
            return;
        }

        // For a cloud diary, the content is fetched and downloaded first, and startEdit runs as
        // the callback once that completes. A local diary opens the editor at once.
        if (mDiaryTable.isCloudDiary) {
            getEditData(this::startEdit);
        } else {
            startEdit();
        }

    }

    private void onClickDownload() {
        if (! AppUtils.isThrottleElapsed()) {
            return;
        }

        saveDiaryImage();
    }

    private void onClickDelete() {
        if (! AppUtils.isThrottleElapsed()) {
            return;
        }

        List<String> items = new ArrayList<>();
        // Type-2 diaries skip the choice list. After confirmation, their folder under the diary
        // directory and their database row are removed outright, DeleteDiaryEvent is posted, and
        // the screen closes.
        if (mDiaryTable.diaryType == 2) {
            CommonPopup popup = new CommonPopup(this);
            popup.show();
            popup.setContent(R.string.diary_delete_tips);
            popup.setConfirmListener(() -> {
                FileUtils.deleteDirectoryAsync(FileUtils.getDiaryDir() + "/" + mDiaryTable.singleId);
                DiaryTableDao.delete(mDiaryTable);
                RxBus.getInstance().post(new DeleteDiaryEvent());
                finish();
            });

            return;
        } else {
            // Cloud diaries get two choices: move to local, and delete from the cloud. Local
            // diaries get one choice (delete), so only the first callback applies to them.
            if (mDiaryTable.isCloudDiary) {
                items.add(getString(R.string.move_to_local_diary));
                items.add(getString(R.string.delete_cloud_diary));
            } else {
                items.add(getString(R.string.delete_local_diary));
            }
        }
        CommonChoosePopUp choosePopUp = new CommonChoosePopUp(DiaryDetailActivity.this, items, true);
        choosePopUp.show();
        choosePopUp.setClickListener(new CommonChoosePopUp.ItemClickListener() {
            @Override
            public void onFirstItemClick() {
                if (mDiaryTable.isCloudDiary) { // move to local diary
                    new DiaryMoveDialog(mActivity, mDiaryTable, mBookListData).show();
                } else {
                    if (mDiaryTable.diaryType == 2) {
                        DiaryTableDao.delete(mDiaryTable);
                    } else {
                        // Local diaries are soft-deleted: the row is kept, isDelete is set to 1,
                        // deleteTime is set to the current time, and the row is saved.
                        mDiaryTable.isDelete = 1;
                        mDiaryTable.deleteTime = System.currentTimeMillis();
                        DiaryTableDao.save(mDiaryTable);
                    }

                    RxBus.getInstance().post(new DeleteDiaryEvent());
                    finish();
                }
            }

            @Override
            public void onSecondItemClick() {
                if (mDiaryTable.isCloudDiary) { // delete cloud diary
                    deleteCloudDiary(mDiaryTable.cloudDiaryId);
                }
            }

            @Override
            public void onThirdItemClick() {

            }
        });
    }

    private void deleteCloudDiary(String diaryId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        map.put("diaryId", diaryId);
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        // On busCode "0" this posts DiaryChangeEvent and DiaryRefreshEvent(2), then closes. Any
        // other code shows the server message and the screen stays open.
        ServiceFactory.getDiaryApi().delete(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(base2Entity -> {
            if (TextUtils.equals(base2Entity.busCode, "0")) {
                ToastUtils.showToast(getString(R.string.delete_success));
                RxBus.getInstance().post(new DiaryChangeEvent());
                RxBus.getInstance().post(new DiaryRefreshEvent(2));
                finish();
            } else {
                ToastUtils.showToast(base2Entity.busMsg);
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    private void getData() {
        // The server is used only for a cloud diary while logged in. Otherwise all local diaries
        // of mDiaryType are listed, so a cloud diary viewed while logged out is matched against
        // local rows by singleId.
        if (UserManager.isLoggedIn()) {
            if (mDiaryTable.isCloudDiary) {
                getCloudDiary();
            } else {
                List<DiaryTable> diaryList = DiaryTableDao.queryByType(mDiaryType);
                showViewPager(diaryList);
            }
        } else {
            List<DiaryTable> diaryList = DiaryTableDao.queryByType(mDiaryType);
            showViewPager(diaryList);
        }
    }

    private void setArrowUI() {
        // Example: with 3 pages, index 0 hides the left arrow and shows the right one, and index 2
        // does the reverse. With a single page, both arrows are hidden.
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

    private void detailLase() {
        // The index changes before setCurrentItem, and onPageSelected then records the same value
        // again.
        if (mCurIndex > 0) {
            mViewPager.setCurrentItem(--mCurIndex);

        }
    }

    private void detailNext() {
        if (mCurIndex < mDiaryTables.size() - 1) {
            mViewPager.setCurrentItem(++mCurIndex);
        }
    }

    private void showViewPager(List<DiaryTable> diaryTables) {
        // Refills the list instance the adapter was built with. If no entry matches
        // mDiaryTable.singleId, the current diary, the title and the page stay as they were.
        mDiaryTables.clear();
        mDiaryTables.addAll(diaryTables);
        if (mDiaryTables != null && mDiaryTables.size() > 0) {
            for (int i = 0; i < mDiaryTables.size(); i++) {
                // Matching is by singleId, so the reloaded row replaces the old object even if its
                // other fields changed.
                if (TextUtils.equals(mDiaryTables.get(i).singleId, mDiaryTable.singleId)) {
                    // reselecting the same page selects nothing, so the saved row and its title are taken here
                    mDiaryTable = mDiaryTables.get(i);
                    mTitleNameTV.setText(mDiaryTable.diaryName);
                    showInfo();
                    mViewPager.setCurrentItem(i);
                }
            }
        }

        mDetailAdapter.notifyDataSetChanged();
    }

    private void setData() {
        mDiaryTables = DiaryTableDao.queryByBookId(mDiaryTable.diaryBookId);
        mDetailAdapter.notifyDataSetChanged();
    }

    private void showInfo() {
        // Type 2 hides download, info and copy. Cloud diaries show all four. Local diaries hide
        // only copy and leave download and info as they were.
        if (mDiaryTable.diaryType == 2) {
            mDownloadLL.setVisibility(View.GONE);
            mInfoEmpty.setVisibility(View.GONE);
            mCopyLL.setVisibility(View.GONE);
            mCopyEmpty.setVisibility(View.GONE);
        } else {
            if (mDiaryTable.isCloudDiary) {
                mDownloadLL.setVisibility(View.VISIBLE);
                mInfoEmpty.setVisibility(View.VISIBLE);
                mCopyLL.setVisibility(View.VISIBLE);
                mCopyEmpty.setVisibility(View.VISIBLE);
            } else {
                mCopyLL.setVisibility(View.GONE);
                mCopyEmpty.setVisibility(View.GONE);
            }
        }
    }

    private void initViewPager() {
        mDetailAdapter = new DiaryDetailAdapter(mDiaryTables, this);
        mViewPager.setAdapter(mDetailAdapter);
        // While browsing, page selection is where the current diary changes. It keeps the title,
        // action buttons and arrows in step with the visible page.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurIndex = position;
                // The bounds check skips a position the refilled list no longer holds, though the
                // index is still recorded.
                if (position <= mDiaryTables.size() - 1) {
                    mDiaryTable = mDiaryTables.get(position);
                    mDiaryType = mDiaryTable.diaryType;
                    showInfo();
                    mTitleNameTV.setText(mDiaryTable.diaryName);
                    setArrowUI();
                }
            }
        });
    }

    private void openInfo() {
        Intent intent = new Intent(DiaryDetailActivity.this, DiaryEditInfoActivity.class);
        // The info screen receives the diary through the same static DiaryHelper.draftTable
        // hand-off this screen reads in init.
        DiaryHelper.draftTable = mDiaryTable;
        startActivity(intent);
    }

    private void transDiary() {
        new DiaryMoveDialog(this, mDiaryTable, this.mBookListData).show();
    }

    /**
     * get edit data
     */
    private void getEditData(DiaryDetailActivity.FinishCallback callback) {
        // A cancelable loading dialog covers the fetch. If the fetch fails, the dialog is
        // dismissed and the editor is not opened.
        AlertDialog dialog = LoadingDialogHelper.showCancelableLoading(this, getString(R.string.loading));
        DiaryHelper.fetchCloudDiaryContent(mDiaryTable.cloudDiaryId, content -> {
            // The fetched content goes to DiaryDownloader.start, and its completion is passed to
            // MyApp.post. The content is stored on mDiaryTable before the callback, so startEdit
            // hands the editor the fetched text.
            DiaryDownloader.getInstance().start(mActivity, content, mDiaryTable, () -> MyApp.post(() -> {
                dialog.dismiss();
                mDiaryTable.content = content;
                callback.finish();
            }));
        }, dialog::dismiss);
    }

    private void startEdit() {
        Intent intent = new Intent(this, DiaryEditActivity.class);
        DiaryHelper.draftTable = mDiaryTable;
        // The edit-type extra is 6 for type-2 diaries and 5 for all others. The diary itself
        // travels in DiaryHelper.draftTable.
        if (mDiaryTable.diaryType == 2) {
            intent.putExtra("diary_edit_type_key", 6);
        } else {
            intent.putExtra("diary_edit_type_key", 5);
        }
        startActivity(intent);
    }

    private void saveDiaryImage() {
        // This loading dialog is not cancelable and is dismissed only from the save callback.
        AlertDialog dialog = LoadingDialogHelper.showLoadingWithCancelable(this, getString(R.string.loading), false);
        DiaryHelper.saveDiaryImageToAlbum(this, mDiaryTable, () -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_detail;
    }

    /**
     * Single-method callback for getEditData. Its finish() is unrelated to Activity.finish;
     * through startEdit it opens the editor rather than closing this screen.
     */
    public interface FinishCallback {
        void finish();
    }
}
