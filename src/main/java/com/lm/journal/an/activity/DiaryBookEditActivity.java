/*
 * Lets the user create a new diary book, or edit the one passed in the intent, by choosing a cover
 * from a swipeable pager, a name, local or cloud storage, and public or private scope. init reads
 * the intent extras and sets defaults, then requests the cover list; the pager appears only when
 * that request returns. A custom cover goes through the album picker, then PhotoCropActivity, then
 * onResultEditImage. Saving either writes a DiaryBookTable through DiaryBookDao or posts to the
 * album API through saveDiaryBook, uploading a local cover first via UploadTokenCallback and
 * UploadResultCallback, which write into this activity's public fields. Each successful save or
 * delete posts a DiaryRefreshEvent and finishes: 0 for create, 1 for edit, 2 for delete.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.BookEditAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.dialog.CommonChoosePopUp;
import com.lm.journal.an.network.entity.DiaryCoverEntity;
import com.lm.journal.an.utils.AddDiaryBookViewPagerTransformer;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.FileUtil;
import app.util.ImageUploader;
import app.util.JsonUtil;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.DiaryRefreshEvent;
import app.util.event.RxBus;
import app.text.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.huantansheng.easyphotos.EasyPhotos;


/**
 * 该类使用ViewPager2实现左右滑动，上下页，中间的是选中的
 * DiaryBookEditActivity-添加日记本
 */
public class DiaryBookEditActivity extends BaseActivity {
    /**
     * Passed to the album picker in openAlbum; onActivityResult sends this result to
     * onResultImage.
     */
    public static final int REQUEST_CODE_IMAGE = 1; // 相册选择图片结果回调标记
    public static final int REQUEST_CODE_EDIT_IMAGE = 2;
    /**
     * Passed to PhotoCropActivity in onClickCrop; onActivityResult sends this result to
     * onResultEditImage.
     */
    public static final int REQUEST_CROP = 3; // 剪切封面

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.tv_delete)
    public TextView mDeleteTV;
    @BindView(R.id.tv_save)
    public TextView mSave;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager;
    @BindView(R.id.et_diary_book_name)
    public EditText mBookNameET;
    @BindView(R.id.tv_scope)
    public TextView mTvScope;
    @BindView(R.id.tv_scope2)
    public TextView mTvScope2;
    @BindView(R.id.rl_pub_pri2)
    public View mPublicView;
    @BindView(R.id.ll_choose)
    public View mChooseView;
    @BindView(R.id.tv_save_type)
    public TextView mTvSaveType;
    /**
     * Created in initViewPager, so it stays null until the cover list request succeeds with a
     * non-empty list.
     */
    public BookEditAdapter mViewPagerAdapter;
    /**
     * Pager data; index 0 is an empty placeholder entry, and a custom cover, when present, sits at
     * index 1.
     */
    public List<DiaryCoverEntity.ListDTO> mDiaryBookUriList;
    /**
     * Loading dialog shown before cloud saves; saveDiaryBook and the upload callbacks dismiss it.
     */
    public AlertDialog mAlertDialog;

    public DiaryBookTable mBookTable; // 编辑传进来的日记本
    public String mBookName; // 日记本名称
    /**
     * Kept in sync by the pager's page callback; save and delete read the cover entry at this
     * index.
     */
    public int mCurrentIndex; // ViewPager当前选中的序号
    /**
     * Set just before showChooseDialog, so the popup's item callbacks know whether storage or
     * scope was offered.
     */
    public boolean mIsShowCloudDialog; // 是否展示云端或者本地的弹窗
    /**
     * Read from the "cloudBookNum" extra (default 0); decremented after a cloud delete and used
     * for the album index and the last-book check.
     */
    public int mCloudBookNum; // 云端日记本数量

    public int mCoverType; // 封面类型
    /**
     * In create mode this is the local count plus 1 plus the cloud count; for example, 3 local and
     * 2 cloud books give 6.
     */
    public int mAlbumIndex; // 日记本序号
    public String mToken; // 上传图片的token
    /**
     * Set by UploadTokenCallback; UploadResultCallback joins it to the uploaded path with "/" to
     * form mCoverUrl.
     */
    public String mRefer; // 上传图片的refer
    /**
     * Stays null until a crop result arrives; when editing a custom cloud cover, null means the
     * existing cover is reused instead of uploaded.
     */
    public String mCoverLocalUrl; // 本地封面地址
    public String mCoverUrl; // 封面地址
    public int mPublic; // 是否公开，0：私有，1：公开
    public String mCloudDiaryId; // 云端日记本id
    public String mCoverId;
    public String mCoverLabelUrl;

    /**
     * 保存类型：1=本地 2=云端
     */
    public int mSaveType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_diary_book;
    }

    @Override
    public void init() {
        mActivity = this;
        // A missing extra means create mode; a present one means edit mode for that book.
        mBookTable = (DiaryBookTable) getIntent().getSerializableExtra("book_table");
        mCloudBookNum = getIntent().getIntExtra("cloudBookNum", 0);
        if (mBookTable == null) {
            // In create mode the second scope row is hidden and the storage choice row is shown.
            mPublicView.setVisibility(View.GONE);
            mChooseView.setVisibility(View.VISIBLE);
            // 默认云端
            mSaveType = 2;
            mPublic = 1;
        } else {
            // In edit mode only cloud books show the second scope row, and the storage row is
            // hidden, so storage cannot change.
            if (mBookTable.saveType != 2)
                mPublicView.setVisibility(View.GONE);
            else
                mPublicView.setVisibility(View.VISIBLE);
            mChooseView.setVisibility(View.GONE);

            mCloudDiaryId = mBookTable.cloudBookId;
            mSaveType = mBookTable.saveType;
            mPublic = mBookTable.isPublic;
            // Only edit mode sets this label here; in create mode showChooseDialog keeps it up to
            // date.
            mTvScope2.setText(mPublic == 1 ? getString(R.string.diary_public) : getString(R.string.diary_private));
        }
        // The views are set up first; getCoverList returns asynchronously and builds the pager
        // later.
        initUI();
        initBookName();
        getCoverList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, but both handlers ignore a null data intent.
        switch (requestCode) {
            case REQUEST_CODE_IMAGE :
                onResultImage(data);
                break;
            case REQUEST_CROP :
                onResultEditImage(data);
                break;
        }
    }

    private void initBookName() {
        mBookNameET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field again instead of using s; the empty check only switches the
                // alignment of the hint.
                String name = mBookNameET.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    mBookNameET.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    mBookNameET.setGravity(Gravity.CENTER);
                }

                // Caps the name at 10 characters: an 11-character input is cut to its first 10,
                // the cursor moves to the end, and a tip is shown. The setText call fires this
                // watcher again, but with 10 characters it does not cut again.
                if (name.length() > 10) {
                    mBookNameET.setText(name.substring(0, 10));
                    mBookNameET.setSelection(10);
                    ToastUtils.showToast(R.string.diary_book_name_length_tip);
                }
            }
        });
    }

    private void onResultImage(Intent data) {
        if (data == null)
            return;
        // Reads the result key used by EasyPhotos; openAlbum limits the pick to one photo, so only
        // the first path goes on to cropping.
        ArrayList<String> photos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
        if (photos == null || photos.size() <= 0)
            return;
        onClickCrop(photos.get(0));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onResultEditImage(Intent data) {
        if (data != null) {
            String path = data.getStringExtra("pic");
            if (!TextUtils.isEmpty(path)) {
                mCoverLocalUrl = path;
                DiaryCoverEntity.ListDTO dto = new DiaryCoverEntity.ListDTO();
                dto.coverUrl = path;
                dto.coverType = 1;
                mDiaryBookUriList.add(1, dto);
                mViewPager.setCurrentItem(1);
                mViewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void openAlbum() {
        // The FileProvider authority is the package name plus ".fileProvider".
        String apiPath = MyApp.getContext().getPackageName() + ".fileProvider";
        // Single-photo pick with no minimum width; the result returns under REQUEST_CODE_IMAGE.
        EasyPhotos.createAlbum(DiaryBookEditActivity.this, true, FileUtil.getInstance())
                .setFileProviderAuthority(apiPath).setMinWidth(0).setCount(1)
                .start(REQUEST_CODE_IMAGE);
    }

    @OnClick({
            R.id.et_diary_book_name, R.id.rl_pub_pri, R.id.rl_cloud_local,
            R.id.tv_delete, R.id.tv_save, R.id.rl_back, R.id.rl_pub_pri2
    })
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.et_diary_book_name:
                mBookNameET.requestFocus();
                break;
            case R.id.rl_cloud_local:
                mIsShowCloudDialog = true;
                showChooseDialog(Arrays.asList(getString(R.string.diary_cloud), getString(R.string.diary_local)));
                break;
            case R.id.rl_pub_pri:
            case R.id.rl_pub_pri2:
                mIsShowCloudDialog = false;
                // 本地且私有时不可切换
                if (mSaveType == 1 && mPublic == 0)
                    return;
                showChooseDialog(Arrays.asList(getString(R.string.diary_public), getString(R.string.diary_private)));
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_save:
                onClickSave();
                break;
            case R.id.tv_delete:
                onClickDelete();
                break;
        }
    }

    /**
     * 1、本地和云端合计只有一个，不可删除
     * 2、云端和本地都有多个，可删除
     * 3、本地有日记，不可删除
     */
    private void onClickDelete() {
        if (mDiaryBookUriList == null)
            return;
        if (mCurrentIndex < mDiaryBookUriList.size() && mBookTable != null) {
            // 本地日记本数量
            int localBookSize = DiaryBookDao.queryByType(1).size();
            if (mBookTable.saveType == 2) {
                if ((mCloudBookNum + localBookSize) == 1) {
                    ToastUtils.showToast(R.string.delete_diary_book_tips2);
                    return;
                }

                // The local row is removed only after the server confirms the cloud delete.
                deleteCloudAlbum(() -> deleteLocal());
            } else {
                // 日记本下的日记
                List<DiaryTable> list = DiaryTableDao.queryByBookId(mBookTable.bookId);
                if (list != null && list.size() > 0) {
                    ToastUtils.showToast(R.string.delete_diary_book_tips);
                    return;
                }

                if ((mCloudBookNum + localBookSize) == 1) {
                    ToastUtils.showToast(R.string.delete_diary_book_tips2);
                    return;
                }

                deleteLocal();
            }
        }
    }

    private void deleteLocal() {
        // Removes the row by table_id, then tells listeners with refresh code 2.
        DiaryBookDao.delete(mBookTable.table_id);
        RxBus.getInstance().post(new DiaryRefreshEvent(2));
        ToastUtils.showToast(R.string.delete_success);
        finish();
    }

    /**
     * Sends uid and albumId. On a successful busCode it decrements mCloudBookNum before the
     * callback; otherwise it shows the server message, or a network error on failure.
     */
    private void deleteCloudAlbum(DeleteCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("albumId", mBookTable.cloudBookId);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getAlbumApi().removeAlbum(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (responseOK(entity.busCode)) {
                        mCloudBookNum--;
                        callback.success();
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    /**
     * mBookTable == null 添加；mBookTable != null 修改。
     * 修改只能改日记本名称，封面，以及权限
     */
    private void onClickSave() {
        // Null until the cover list loads, so save is a no-op before then.
        if (mViewPagerAdapter == null)
            return;
        // 自定义，打开相册
        if (mViewPagerAdapter.isCustom(mCurrentIndex)) {
            openAlbum();
        } else {
            // The name is trimmed, and an empty name stops the save.
            mBookName = mBookNameET.getText().toString().trim();
            if (TextUtils.isEmpty(mBookName)) {
                ToastUtils.showToast(R.string.please_input_diary_book_name);
                return;
            }

            DiaryCoverEntity.ListDTO dto = mDiaryBookUriList.get(mCurrentIndex);
            if (mBookTable != null) {
                String path = dto.coverUrl;
                mBookTable.bookCoverUri = path;
                mBookTable.bookName = mBookName;
                // Edit keeps the book's existing sort index instead of computing a new one.
                mAlbumIndex = mBookTable.bookSort;
                mCoverType = dto.coverType;
                mBookTable.coverType = mCoverType;
                mCoverUrl = path;
                mBookTable.isPublic = mPublic;
                mCoverId = dto.coverId;
                mCoverLabelUrl = dto.coverLabelUrl;
                // coverType 1 marks a user-cropped cover, as set in onResultEditImage and
                // initViewPager.
                if (mCoverType == 1) {
                    if (mSaveType == 2) {
                        mAlertDialog = LoadingDialogHelper.showCancelableLoadingRes(this, R.string.saving);
                        // Cloud edits of a custom cover send a fixed label URL instead of the
                        // entry's own.
                        mCoverLabelUrl = "https://img.diary.example/album/d8c1c55a0e1fbbb0.png";
                        // Without a new crop in this session, the current coverUrl is saved as it
                        // is; otherwise the cropped file is uploaded first and mCoverUrl is
                        // replaced.
                        if (mCoverLocalUrl == null) {
                            // 未重新剪切，沿用已有封面
                            saveDiaryBook(new SaveCallback() {
                                @Override
                                public void onSaved(String bookId) {
                                    RxBus.getInstance().post(new DiaryRefreshEvent(1));
                                    finish();
                                }
                            });
                        } else {
                        // 上传图片-修改
                        uploadCoverImage(mCoverLocalUrl, mBookTable, new SaveCallback() {
                            @Override
                            public void onSaved(String bookId) {
                                RxBus.getInstance().post(new DiaryRefreshEvent(1));
                                finish();
                            }
                        });
                        }
                    } else {
                        // Local custom edits store the same fixed label URL and update the row
                        // directly, with no network call.
                        mBookTable.coverLabelUrl = "https://img.diary.example/album/d8c1c55a0e1fbbb0.png";
                        DiaryBookDao.createOrUpdate(mBookTable);
                        RxBus.getInstance().post(new DiaryRefreshEvent(1));
                        finish();
                    }
                } else {
                    if (mSaveType == 2) {
                        // 保存全部信息到云端-修改
                        saveDiaryBook(new SaveCallback() {
                            @Override
                            public void onSaved(String bookId) {
                                // Stores the album id returned by the server on the edited book
                                // before closing.
                                mBookTable.cloudBookId = bookId;
                                RxBus.getInstance().post(new DiaryRefreshEvent(1));
                                finish();
                            }
                        });
                    } else {
                        mBookTable.coverLabelUrl = mCoverLabelUrl;
                        DiaryBookDao.createOrUpdate(mBookTable);
                        RxBus.getInstance().post(new DiaryRefreshEvent(1));
                        finish();
                    }
                }
            } else {
                mCoverType = dto.coverType;
                // Local rows of every type plus this new one plus the cloud count.
                mAlbumIndex = DiaryBookDao.queryAll().size() + 1 + mCloudBookNum;
                mCoverLabelUrl = dto.coverLabelUrl;
                mCoverUrl = dto.coverUrl;

                if (dto.coverType == 1) {
                    mCoverLabelUrl = "https://img.diary.example/album/d8c1c55a0e1fbbb0.png";
                    if (mSaveType == 2) {
                        // Cloud saves need a login; the login screen opens and this save is
                        // dropped, so the user must tap save again.
                        if (!UserManager.isLoggedIn()) {
                            LoginActivity.start(this);
                            return;
                        }
                        String path = mCoverUrl;

                        mAlertDialog = LoadingDialogHelper.showCancelableLoadingRes(this, R.string.saving);
                        // 云端日记本信息
                        DiaryBookTable table = new DiaryBookTable(AppUtils.generateUid(), 1, mBookName,
                                path, mAlbumIndex, mPublic, System.currentTimeMillis(), mCoverType, 2,
                                "", 0, dto.coverId, dto.coverLabelUrl, "");
                        // 上传图片-新增
                        uploadCoverImage(mCoverLocalUrl, table, new SaveCallback() {
                            @Override
                            public void onSaved(String bookId) {
                                RxBus.getInstance().post(new DiaryRefreshEvent(0));
                                finish();
                            }
                        });
                    } else {
                        mCoverLabelUrl = "cover_custom";
                        // A local custom book keeps the cropped file path as its cover.
                        DiaryBookTable table = new DiaryBookTable(AppUtils.generateUid(), 1, mBookName,
                                mCoverUrl, mAlbumIndex, mPublic, System.currentTimeMillis(), mCoverType, 1,
                                "", 0, dto.coverId, dto.coverLabelUrl, "");
                        DiaryBookDao.createOrUpdate(table);
                        RxBus.getInstance().post(new DiaryRefreshEvent(0));
                        finish();
                    }
                } else {
                    if (mSaveType == 2) {
                        mCoverUrl = dto.coverUrl;
                        if (!UserManager.isLoggedIn()) {
                            LoginActivity.start(this);
                            return;
                        }

                        mAlertDialog = LoadingDialogHelper.showCancelableLoadingRes(this, R.string.saving);
                        // mCloudDiaryId is never set in create mode, so the albumId entry is null.
                        saveDiaryBook(new SaveCallback() {
                            @Override
                            public void onSaved(String bookId) {
                                RxBus.getInstance().post(new DiaryRefreshEvent(0));
                                finish();
                            }
                        });
                    } else {
                        // 非自定义封面，非上传图片
                        DiaryBookTable table = new DiaryBookTable(AppUtils.generateUid(), 1, mBookName,
                                dto.coverUrl, mAlbumIndex, mPublic, System.currentTimeMillis(), mCoverType, 1,
                                "", 0, dto.coverId, dto.coverLabelUrl, "");
                        DiaryBookDao.createOrUpdate(table);
                        RxBus.getInstance().post(new DiaryRefreshEvent(0));
                        finish();
                    }
                }
            }
        }
    }

    private void onClickCrop(String path) {
        // Sends the chosen photo to PhotoCropActivity at a fixed 3:4 ratio with the scale option
        // hidden.
        Intent intent = new Intent(this, PhotoCropActivity.class);
        intent.putExtra("pic", path);
        intent.putExtra("is_show_scale", false);
        intent.putExtra("scale_type", "3:4");
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void initUI() {
        // Create mode hides delete; edit mode fills in the current name, centred to match the text
        // watcher's rule for non-empty text.
        if (mBookTable == null) {
            mDeleteTV.setVisibility(View.GONE);
            mTitleNameTV.setText(R.string.new_diary_book);
        } else {
            mTitleNameTV.setText(R.string.modify_diary_book);
            mBookNameET.setText(mBookTable.bookName);
            mBookNameET.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The first and second items mean cloud and local, or public and private, depending on
     * mIsShowCloudDialog; the third item does nothing.
     */
    private void showChooseDialog(List<String> list) {
        CommonChoosePopUp popUp = new CommonChoosePopUp(this, list);
        popUp.setClickListener(new CommonChoosePopUp.ItemClickListener() {
            @Override
            public void onFirstItemClick() {
                if (mIsShowCloudDialog) {
                    mSaveType = 2;
                    mTvSaveType.setText(getString(R.string.diary_cloud));
                } else {
                    // Choosing public updates both scope labels, since either row may be the
                    // visible one.
                    mPublic = 1;
                    mTvScope.setText(getString(R.string.diary_public));
                    mTvScope2.setText(getString(R.string.diary_public));
                }
            }

            @Override
            public void onSecondItemClick() {
                if (mIsShowCloudDialog) {
                    mSaveType = 1;
                    mTvSaveType.setText(getString(R.string.diary_local));
                    // 本地默认私有
                    mPublic = 0;
                    mTvScope.setText(getString(R.string.diary_private));
                } else {
                    mPublic = 0;
                    mTvScope.setText(getString(R.string.diary_private));
                    mTvScope2.setText(getString(R.string.diary_private));
                }
            }

            @Override
            public void onThirdItemClick() {

            }
        });
        popUp.show();
    }

    private void getCoverList() {
        // Sends an empty JSON body. A failed response or an empty list leaves the pager unset, so
        // save and delete stay no-ops.
        RequestBody body = JsonUtil.buildRequestBody(new HashMap<>());
        ServiceFactory.getAlbumApi().listAlbumCovers(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (responseOK(entity.busCode)) {
                        if (listNotEmpty(entity.list)) {
                            initViewPager(entity.list);
                        }
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    private void initViewPager(List<DiaryCoverEntity.ListDTO> list) {
        mDiaryBookUriList = new ArrayList<>();
        // Placeholder at index 0 with coverType 0 and empty strings.
        mDiaryBookUriList.add(new DiaryCoverEntity.ListDTO("", "", "", 0));
        // 自定义封面回显
        if (mBookTable != null && mBookTable.coverType == 1) {
            mCurrentIndex = 1;
            mDiaryBookUriList.add(new DiaryCoverEntity.ListDTO("", "", mBookTable.bookCoverUri, 1));
        }
        mDiaryBookUriList.addAll(list);
        mViewPagerAdapter = new BookEditAdapter(mDiaryBookUriList);
        mViewPager.setAdapter(mViewPagerAdapter);
        if (mBookTable != null) {
            mViewPagerAdapter.setBookName(mBookTable.bookName);
            // Selects the entry whose coverUrl equals the stored cover; the last match wins, and
            // with no match the index stays 0 or 1.
            for (int i = 0; i < mDiaryBookUriList.size(); i++) {
                if (mDiaryBookUriList.get(i).coverUrl.equals(mBookTable.bookCoverUri)) {
                    mCurrentIndex = i;
                }
            }
        }
        mViewPager.setPageTransformer(new AddDiaryBookViewPagerTransformer());

        // ViewPager2's first child is its internal RecyclerView; 78dp side padding with
        // clipToPadding off lets the neighbouring covers show at both edges.
        RecyclerView rv = (RecyclerView) mViewPager.getChildAt(0);
        rv.setPadding(DensityUtils.dp2px(this, 78.0F), 0, DensityUtils.dp2px(this, 78.0F), 0);
        rv.setClipToPadding(false);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentIndex = position;
            }
        });
        // The page callback is registered first, so it sees this initial selection.
        mViewPager.setCurrentItem(mCurrentIndex);
        // Tapping a pager item opens the album, the same as saving on the custom slot.
        mViewPagerAdapter.setOnItemClickListener(view -> openAlbum());
    }

    // 先获取上传token，再上传封面图片，成功后保存到云端
    private void uploadCoverImage(String path, DiaryBookTable table, SaveCallback callback) {
        // The path must be a local file; the chain runs from token to upload to saveDiaryBook to
        // the given callback.
        ImageUploader.requestToken(new UploadTokenCallback(this, path, table, callback));
    }

    /**
     * Package-private so UploadResultCallback can call it. It reads the activity's fields at call
     * time, so a cover URL just set by the upload is included. The dialog is dismissed on both
     * outcomes, and the callback gets the server's albumId.
     */
    final void saveDiaryBook(SaveCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("albumName", mBookName);
        params.put("albumIndex", mAlbumIndex);
        params.put("coverType", mCoverType);
        params.put("coverUrl", mCoverUrl);
        params.put("isPublic", mPublic);
        params.put("albumId", mCloudDiaryId);
        params.put("coverId", mCoverId);
        params.put("coverLabelUrl", mCoverLabelUrl);
        RequestBody body = JsonUtil.buildRequestBody(params);
        ServiceFactory.getAlbumApi().saveAlbum(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                    if (responseOK(entity.busCode)) {
                        if (callback != null) {
                            callback.onSaved(entity.data.albumId);
                        }
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, e -> {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                });
    }

    /**
     * Receives the album id returned by saveAlbum.
     */
    public interface SaveCallback {
        void onSaved(String bookId);
    }

    /**
     * Runs only after the server confirms that the album was removed.
     */
    public interface DeleteCallback {
        void success();
    }
}
