/*
 * Finishes a diary draft taken from DiaryHelper.draftTable: the user sets title, description,
 * date, target book, one topic and the recommend-pool switch, then the diary is saved to the cloud
 * through DiaryUploader or written to local files and the database. The book list is built by
 * showAlbum from the album API (or an empty cloud list when there is no user id) merged with local
 * books, and showAlbum hands off to initDiaryBook, which picks the draft's book and refreshes the
 * topic and recommend-pool rows. The done button enables only after a DiaryCoverCreateEvent
 * reports status 2 while the title is non-empty. On every save path movePicPath runs before
 * setData, because it may assign a new mDiaryId and rewrites mDiaryContent and diaryImg, which
 * setData copies into the table. Successful saves post RxBus events, set the ActivityHolder fields
 * and finish the page.
 */
package com.lm.journal.an.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.DiarySaveBookAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.network.entity.DiaryAlbumEntity;
import com.lm.journal.an.network.entity.topic.TopicListEntity;
import com.lm.journal.an.popup.SaveFailPopup;
import com.lm.journal.an.popup.TopicChoosePopup;
import com.lm.journal.an.weiget.pickerview.TimePickerView;

import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.dialog.CloudTipDialog;
import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.ActivityHolder;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.DiaryUploader;
import app.util.FileUtils;
import app.util.JsonUtil;
import app.util.KeyboardWatcher;
import app.util.Logger;
import app.util.PrefsHelper;
import app.util.ReportManager;
import app.util.TaskExecutor;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.ActivityVisibleEvent;
import app.util.event.CloseEditEvent;
import app.util.event.DiaryBookRefreshEvent;
import app.util.event.DiaryChangedEvent;
import com.lm.journal.an.utils.rx.DiaryCoverCreateEvent;
import app.util.event.LoginEvent;
import app.util.event.RxBus;
import app.util.permission.PermissionUtils;
import app.text.SimpleTextWatcher;
import app.widget.picker.TimePickerHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手帐生成页
 */
public class DiarySaveActivity extends BaseActivity {

    /**
     * Shows mCreateTime through DateUtils.formatDate; init sets it and the time picker callback
     * updates it.
     */
    @BindView(R.id.tv_date)
    public TextView mDateTV;
    @BindView(R.id.et_title)
    public EditText mTitleET;
    /**
     * Enabled only while the title is non-empty and mDiaryCreateStatus is 2; both the title
     * watcher and the cover-status subscription can switch it on.
     */
    @BindView(R.id.tv_done)
    public TextView mDoneTV;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.et_desc)
    public EditText mDescET;
    /**
     * Spacer whose height follows the soft keyboard: keyboard height while it is shown, 0 once it
     * hides.
     */
    @BindView(R.id.v_bottom_empty)
    public View mBottomEmpty;
    @BindView(R.id.ll_root)
    public LinearLayout mRootLL;
    @BindView(R.id.ll_recommend_pool)
    public LinearLayout mRecommendPoolLL;
    @BindView(R.id.tv_recommend_pool_desc)
    public TextView mRecommendPoolDescTV;
    /**
     * Shows the open or closed switch image to match mIsRecommendPool.
     */
    @BindView(R.id.iv_pool_switch)
    public ImageView mPoolSwitchIV;

    @BindView(R.id.rl_open_topic)
    public View mOpenTopicView;
    @BindView(R.id.right_arrow)
    public View mRightArrow;
    @BindView(R.id.jumpToTopic)
    public View mJumpToTopic;
    @BindView(R.id.topic_view)
    public View mTopicView;
    @BindView(R.id.topic_text)
    public TextView mTopicText;
    @BindView(R.id.topic_delete)
    public View mTopicDelete;
    @BindView(R.id.topic_limit)
    public View mTopicLimit;
    /**
     * Its top margin is set to 15dp when the recommend-pool row is hidden for a diary that has a
     * tempId.
     */
    @BindView(R.id.rl_topic_parent)
    public RelativeLayout mTopicParentRL;
    /**
     * 保存书籍
     */
    public DiarySaveBookAdapter mDiaryBookAdapter;
    /**
     * Local books followed by cloud books, sorted by bookSort; showAlbum clears and refills it,
     * and initDiaryBook passes it to the adapter.
     */
    public List<DiaryBookTable> mBookListData = new ArrayList<>();
    /**
     * 是否是修改手账
     */
    public boolean mIsModifyDiary;
    /**
     * 手账id
     */
    public String mDiaryId;
    /**
     * JSON text with a "data" array whose items may carry "image" paths; movePicPath rewrites
     * those paths to bare file names.
     */
    public String mDiaryContent;
    /**
     * Milliseconds since the epoch; setData turns it into the day and month keys.
     */
    public long mCreateTime;
    /**
     * 图片是否已迁移
     */
    private boolean mPicPathMoved;
    /**
     * 是否推荐到公共书籍
     */
    public boolean mIsRecommendPool;
    /**
     * 是否主动操作关闭推荐公共书籍
     */
    public boolean mIsOperateCloseRecommendPool;
    /**
     * 手账状态
     */
    public int mDiaryCreateStatus = 0;
    /**
     * 记录选择的下标
     */
    public int mSelectBookPos;
    /**
     * Currently selected book. It is null until the book list is first shown, and refreshDiaryBook
     * clears it again before rebuilding.
     */
    public DiaryBookTable mDiaryBookTable;
    /**
     * The shared draft object; this page changes its fields in place and saves that same object.
     */
    public DiaryTable mDiaryTable;
    /**
     * 话题列表Popup
     */
    public TopicChoosePopup mTopicChoosePopup;
    /**
     * initDiaryBook fills it from the draft's existing topics, while the popup callback replaces
     * its contents with the single chosen topic; showTopicShow displays only element 0.
     */
    public final List<TopicListEntity.ListDTO> mTopicChooseList = new ArrayList<>();

    /**
     * 是否能够可以修改添加话题
     */
    public boolean mCanModifyTopic = true;
    /**
     * 是否能添加话题
     */
    public boolean mCanAddTopic;
    /**
     * Loading dialog shown after a successful login and dismissed when the next
     * DiaryBookRefreshEvent arrives.
     */
    public Dialog mDialogShower;
    public TimePickerView mTimePickerView;

    /**
     * Kept so onDestroy can remove the layout listener that watch registers.
     */
    public KeyboardWatcher mSoftKeyboardUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_diary;
    }

    @Override
    public void init() {
        // Slides the page in from the bottom; onPause passes 0, 0 so no transition plays there.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        // Subscriptions go into mSubList before the draft check, so they are in place even if the
        // page finishes at once.
        initRxBus();
        // The draft must be placed in DiaryHelper.draftTable before this page starts; without it
        // the page closes at once and no other setup runs.
        mDiaryTable = DiaryHelper.draftTable;
        if (mDiaryTable == null) {
            finish();
            return;
        }
        initKeyWordListener();
        initTimePicker();
        initData();
        setRecommendPoolUI();
    }

    /**
     * --------------------------------------------------------------
     *  初始化方法
     * --------------------------------------------------------------
     */
    /**
     * 初始化键盘监听
     */
    private void initKeyWordListener() {
        mSoftKeyboardUtils = new KeyboardWatcher();
        // Resizes the bottom spacer so the input fields stay above the keyboard while it is open.
        mSoftKeyboardUtils.watch(mRootLL, (isShow, keyboardHeight) -> {
            ViewGroup.LayoutParams layoutParams = mBottomEmpty.getLayoutParams();
            if (isShow) {
                layoutParams.height = keyboardHeight;
            } else {
                layoutParams.height = 0;
            }
            mBottomEmpty.setLayoutParams(layoutParams);
        });
    }

    /**
     * 初始化订阅事件
     */
    private void initRxBus() {
        // Cover generation status arrives on the main thread; only status 2 together with a
        // non-empty trimmed title enables saving, and no other status disables the button.
        mSubList.add(RxBus.getInstance().toObservable(DiaryCoverCreateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diaryCreateStatusEvent -> {
            mDiaryCreateStatus = diaryCreateStatusEvent.status;
            if (!TextUtils.isEmpty(mTitleET.getText().toString().trim()) && mDiaryCreateStatus == 2) {
                mDoneTV.setEnabled(true);
                mDoneTV.setBackgroundResource(R.mipmap.ic_diary_save_bt_enable);
            }
        }));
        // A successful login opens a loading dialog, and the book refresh that follows closes it
        // and rebuilds the book list.
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(loginEvent -> onLogin(loginEvent)));
        mSubList.add(RxBus.getInstance().toObservable(DiaryBookRefreshEvent.class).subscribeOn(AndroidSchedulers.mainThread()).subscribe(diaryBookRefreshEvent -> refreshDiaryBook(diaryBookRefreshEvent)));
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        Date date = new Date();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = endDate.get(Calendar.YEAR);
        endDate.set(year, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        startDate.set(year - 30, 0, 1);

        // The picked date replaces mCreateTime and the label; the table keeps its old createTime
        // until setData runs.
        mTimePickerView = TimePickerHelper.getInstance().createPicker(this, date1 -> {
            mCreateTime = date1.getTime();
            mDateTV.setText(DateUtils.formatDate(mCreateTime));
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDiaryId = mDiaryTable.diaryId;
        // A non-empty diaryId means an existing diary is being edited, so movePicPath keeps that
        // id and rebuilds its folder instead of generating a new id.
        if (!TextUtils.isEmpty(mDiaryId)) {
            mIsModifyDiary = true;
        }
        mDiaryContent = mDiaryTable.content;

        // A createTime of 0 counts as unset and becomes the current time, so the date label never
        // shows the epoch.
        if (mDiaryTable.createTime == 0) {
            mDiaryTable.createTime = System.currentTimeMillis();
        }
        mCreateTime = mDiaryTable.createTime;
        mDateTV.setText(DateUtils.formatDate(mCreateTime));

        if (!TextUtils.isEmpty(mDiaryTable.diaryName)) {
            mTitleET.setText(mDiaryTable.diaryName);
            // Enables the button here only if a status of 2 has already been received before this
            // point.
            if (mDiaryCreateStatus == 2) {
                mDoneTV.setEnabled(true);
                mDoneTV.setBackgroundResource(R.mipmap.ic_diary_save_bt_enable);
            }
        }
        mDescET.setText(mDiaryTable.diaryDesc);
        // The watchers are added after the prefilled text is set, so the stored title and
        // description are not run through the length limits.
        initTitleTextChangeListener();
        initDescTextChangeListener();
        //获取专辑列表
        getAlbumList();
    }


    /**
     * 初始化标题监听
     */
    private void initTitleTextChangeListener() {
        mTitleET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty title disables saving regardless of the cover status.
                if (TextUtils.isEmpty(s)) {
                    mDoneTV.setBackgroundResource(R.mipmap.ic_diary_save_bt_unable);
                    mDoneTV.setEnabled(false);
                } else {
                    if (mDiaryCreateStatus == 2) {
                        mDoneTV.setEnabled(true);
                        mDoneTV.setBackgroundResource(R.mipmap.ic_diary_save_bt_enable);
                    }
                    // Titles are capped at 15 characters: pasting 20 keeps the first 15 and puts
                    // the cursor at the end. The nested setText calls this watcher again with 15
                    // characters, which passes the check, so it does not loop.
                    if (s.length() > 15) {
                        mTitleET.setText(s.subSequence(0, 15));
                        mTitleET.setSelection(15);
                        ToastUtils.showToast(R.string.diary_input_title_max_length_tips);
                    }
                }
            }
        });
    }

    /**
     * 初始化描述监听
     */
    private void initDescTextChangeListener() {
        mDescET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Descriptions are capped at 1000 characters in the same way: 1200 typed
                // characters become the first 1000 and a tip is shown.
                if (s.length() > 1000) {
                    mDescET.setText(s.subSequence(0, 1000));
                    mDescET.setSelection(1000);
                    ToastUtils.showToast(R.string.diary_input_desc_max_length_tips);
                }
            }
        });
    }

    /**
     * 初始化书籍
     */
    private void initDiaryBook() {
        // With no books the method returns before the adapter is created and leaves
        // mDiaryBookTable unchanged; checkTopicLimit is not reached, so it never sees a null book
        // here.
        if (mBookListData.isEmpty()) {
            return;
        }
        // Default is the first book after sorting, that is the lowest bookSort, used when nothing
        // matches the draft.
        mDiaryBookTable = mBookListData.get(0);
        String bookId = mDiaryBookTable.bookId;
        String cloudBookId = mDiaryBookTable.cloudBookId;
        // There is no break, so when several books match, the last match becomes the selection.
        for (int i = 0; i < mBookListData.size(); i++) {
            DiaryBookTable bookTable = mBookListData.get(i);
            //如果云端Id存在 则用云端比较
            if (!TextUtils.isEmpty(mDiaryTable.cloudBookId)) {
                if (TextUtils.equals(bookTable.cloudBookId, mDiaryTable.cloudBookId)) {
                    mSelectBookPos = i;
                    mDiaryBookTable = mBookListData.get(mSelectBookPos);
                    bookId = mDiaryBookTable.bookId;
                    cloudBookId = mDiaryBookTable.cloudBookId;
                }
            } else {
                if (TextUtils.equals(bookTable.bookId, mDiaryTable.diaryBookId)) {
                    mSelectBookPos = i;
                    mDiaryBookTable = mBookListData.get(mSelectBookPos);
                    bookId = mDiaryBookTable.bookId;
                    cloudBookId = mDiaryBookTable.cloudBookId;
                }
            }
        }
        // The chosen book's ids are written back to the draft, so even a draft whose book is gone
        // points at a real book.
        mDiaryTable.diaryBookId = bookId;
        mDiaryTable.cloudBookId = cloudBookId;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDiaryBookAdapter = new DiarySaveBookAdapter(this, mBookListData);
        // Picking another book moves the draft to it and recomputes whether it is a cloud diary,
        // whether topics are allowed and the recommend-pool state.
        mDiaryBookAdapter.setOnItemClickListener(pos -> {
            mDiaryBookTable = mBookListData.get(pos);
            mDiaryTable.diaryBookId = mDiaryBookTable.bookId;
            mDiaryTable.cloudBookId = mDiaryBookTable.cloudBookId;
            mDiaryTable.isCloudDiary = !TextUtils.isEmpty(mDiaryTable.cloudBookId);
            checkTopicLimit();
            setRecommendPoolUI();
        });
        // Here isCloudDiary is only ever set to true; a false value stays as it was.
        if (!TextUtils.isEmpty(mDiaryTable.cloudBookId)) {
            mDiaryTable.isCloudDiary = true;
        }
        mDiaryBookAdapter.setSelectItem(mSelectBookPos);
        mRecyclerView.setAdapter(mDiaryBookAdapter);
        // Topics already on the draft are locked: mCanModifyTopic false hides the delete icon and
        // the arrow in showTopicShow.
        if (mDiaryTable.topicList != null && !mDiaryTable.topicList.isEmpty()) {
            mTopicChooseList.addAll(mDiaryTable.topicList);
            mCanModifyTopic = false;
            showTopicShow();
        }
        // Runs after the topic is shown, so a book that does not allow topics hides the topic view
        // again through hideTopicTip.
        checkTopicLimit();
        setRecommendPoolUI();

    }

    /**
     * ---------------------------------------------------------------------------------------------
     * 点击监听
     * --------------------------------------------------------------------------------------------
     */
    @OnClick({R.id.iv_pool_switch, R.id.ll_date_select, R.id.tv_done, R.id.emptyView, R.id.rl_open_topic, R.id.topic_delete, R.id.topic_view})
    public void onClick(View view) {
        // Buttons are dispatched by view id; the ids come from the @OnClick binding above.
        switch (view.getId()) {
            case R.id.iv_pool_switch:
                onClickRecommendPoolSwitch();
                break;
            // Tapping outside the panel closes the page without saving and tells listeners it is
            // no longer visible.
            case R.id.emptyView:
                finish();
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                break;
            case R.id.ll_date_select:
                onClickDate();
                break;
            case R.id.tv_done:
                onClickDone();
                break;
            case R.id.rl_open_topic:
                openTopic();
                break;
            case R.id.topic_delete:
                deleteTopic();
                break;
            case R.id.topic_view:
                // The chosen topic opens the picker again only when the current book allows
                // topics.
                if (mCanAddTopic) {
                    openTopic();
                } else {
                    ToastUtils.showToast(R.string.topic_cannot_modify);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击时间选择
     */
    private void onClickDate() {
        // AppUtils.isThrottleElapsed guards against repeated taps here, as it does for the other
        // buttons.
        if (AppUtils.isThrottleElapsed()) {
            KeyboardWatcher.hideKeyboard(DiarySaveActivity.this);
            if (mTimePickerView != null) {
                mTimePickerView.show();
            }
        }
    }

    /**
     * 点击完成
     */
    private void onClickDone() {
        if (AppUtils.isThrottleElapsed()) {
            String title = mTitleET.getText().toString().trim();
            // The trimmed title must be non-empty; a title of spaces only is rejected.
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showToast(R.string.please_input_diary_title);
                return;
            }
            // A cloud book without login shows a dialog and stops; the save is not resumed after
            // login.
            if (checkCloudBookLogin()) return;
            doSave();
        }
    }

    /**
     * 点击推荐池开关icon
     */
    private void onClickRecommendPoolSwitch() {
        if (AppUtils.isThrottleElapsed()) {
            // Turning the switch off records that the user did it, and setRecommendPoolUI then
            // leaves the state alone until the user turns it on again.
            if (mIsRecommendPool) {
                mIsRecommendPool = false;
                mIsOperateCloseRecommendPool = true;
                mPoolSwitchIV.setImageResource(R.mipmap.ic_switch_close_save_diary);
            } else {
                // Turning the switch on needs a login first; the switch stays off while the login
                // page opens.
                if (!UserManager.isLoggedIn()) {
                    LoginActivity.start(this);
                    return;
                }
                // Only a book with isPublic 1 can be recommended; unlike setRecommendPoolUI this
                // check does not look at saveType.
                if (mDiaryBookTable != null && mDiaryBookTable.isPublic == 1) {
                    mIsRecommendPool = true;
                    mIsOperateCloseRecommendPool = false;
                    mPoolSwitchIV.setImageResource(R.mipmap.ic_switch_open_save_diary);
                } else {
                    ToastUtils.showToast(R.string.please_select_cloud_public_diary_book);
                }
            }
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * 数据请求
     * --------------------------------------------------------------------------------------------
     */

    /**
     * 获取书籍列表
     */
    private void getAlbumList() {
        // Without a user id no request is made, and the list holds local books only.
        if (TextUtils.isEmpty(UserManager.getUserId())) {
            List<DiaryAlbumEntity.ListDTO> mList = new ArrayList<>();
            showAlbum(mList);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The request body is a JSON object holding the user id under "uid".
        map.put("uid", UserManager.getUserId());
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        mSubList.add(ServiceFactory.getAlbumApi().listAlbums(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diaryAlbumEntity ->
                        {
                            // On a business error or a thrown error the list is still shown with
                            // an empty cloud part, so local books remain selectable.
                            if (responseOK(diaryAlbumEntity.busCode)) {
                                List<DiaryAlbumEntity.ListDTO> mList = diaryAlbumEntity.list;
                                showAlbum(mList);
                            } else {
                                ToastUtils.showToast(diaryAlbumEntity.busMsg);
                                List<DiaryAlbumEntity.ListDTO> mList = new ArrayList<>();
                                showAlbum(mList);
                            }
                        },
                        throwable -> {
                            throwable.printStackTrace();
                            List<DiaryAlbumEntity.ListDTO> mList = new ArrayList<>();
                            showAlbum(mList);
                        }));
    }

    /**
     * 保存手帐
     */
    private void doSave() {
        // A book that does not allow topics drops any topics from the draft before anything is
        // saved.
        if (!mCanAddTopic) {
            mDiaryTable.topicList.clear();
        }
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Both storage permissions are requested; a denial opens the app settings page and nothing
        // is saved.
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // A logged-in user with no selected book gets no save at all; the method simply
                // returns.
                if (UserManager.isLoggedIn()) {
                    if(mDiaryBookTable == null){
                        return;
                    }
                    // saveType 2 marks a cloud book; the upload path is taken only if the
                    // "SP_SWITCH_OPEN_CLOUD" preference is on, and it defaults to true.
                    if(mDiaryBookTable.saveType == 2){
                        if (PrefsHelper.getBoolean("SP_SWITCH_OPEN_CLOUD", true)) {
                            AlertDialog a = LoadingDialogHelper.showCancelableLoadingRes(DiarySaveActivity.this, R.string.saving);
                            // movePicPath must come before setData so the table receives the final
                            // diary id, image names and content.
                            movePicPath();
                            setData();
                            DiaryUploader.getInstance().uploadOne(mDiaryTable, new DiaryUploader.UploadListener() {
                                @Override
                                public void success() {
                                    Logger.logError("手帐上传云端成功");
                                    a.dismiss();
                                    // Editing posts DiaryChangedEvent; a new diary posts a
                                    // CloseEditEvent that carries the saved table and success =
                                    // true.
                                    if (mIsModifyDiary) {
                                        ToastUtils.showToast(R.string.edit_success);
                                        RxBus.getInstance().post(new DiaryChangedEvent());
                                    } else {
                                        ToastUtils.showToast(R.string.save_success);
                                        CloseEditEvent closeEvent = new CloseEditEvent();
                                        closeEvent.success = true;
                                        closeEvent.diaryTable = mDiaryTable;
                                        RxBus.getInstance().post(closeEvent);
                                    }
                                    // The diary takes the book's public flag only after the upload
                                    // has finished.
                                    mDiaryTable.isPublic = mDiaryBookTable.isPublic;
                                    ActivityHolder.diaryTable = mDiaryTable;
                                    ActivityHolder.isDiaryChanged = true;
                                    RxBus.getInstance().post(new ActivityVisibleEvent(false));
                                    finish();
                                }

                                @Override
                                public void onFailure(boolean success, String code) {
                                    Logger.logError("手帐上传云端失败");
                                    a.dismiss();
                                    // Only error code "2002" is handled: a popup offers to keep
                                    // the diary locally, saving just the database row with the
                                    // book id and public flag. Any other code closes the loading
                                    // dialog and the page stays open.
                                    if (TextUtils.equals(code, "2002")) {
                                        new SaveFailPopup(mActivity, () -> {
                                            mDiaryTable.isPublic = mDiaryBookTable.isPublic;
                                            mDiaryTable.diaryBookId = mDiaryBookTable.bookId;
                                            // A missing singleId gets a new uid so the row has one
                                            // before DiaryTableDao.save.
                                            if(TextUtils.isEmpty(mDiaryTable.singleId)){
                                                mDiaryTable.singleId = AppUtils.generateUid();
                                            }
                                            DiaryTableDao.save(mDiaryTable);
                                            if (mIsModifyDiary) {
                                                ToastUtils.showToast(R.string.edit_success);
                                                RxBus.getInstance().post(new DiaryChangedEvent());
                                            } else {
                                                ReportManager.reportEvent(ReportManager.EventType.local_diary_complete);
                                                ToastUtils.showToast(R.string.save_success);
                                                RxBus.getInstance().post(new CloseEditEvent());
                                            }
                                            RxBus.getInstance().post(new ActivityVisibleEvent(false));
                                            finish();
                                        }).show();
                                    }
                                }

                            });
                        } else {
                            // With the cloud preference off, a cloud book is still saved through
                            // the local path, where saveToDB clears its cloud fields.
                            saveLocal();
                        }
                    }else{
                        saveLocal();
                    }
                } else {
                    saveLocal();
                }
            }

            @Override
            public void onDenied() {
                // A denial sends the user to the app settings; the save is not retried.
                PermissionUtils.openAppSettings(DiarySaveActivity.this);
            }
        }, permissions);

    }

    /**
     * 保存到本地
     */
    private void saveLocal() {
        AlertDialog a = LoadingDialogHelper.showCancelableLoadingRes(DiarySaveActivity.this, R.string.saving);
        // File and database work runs inside TaskExecutor.execute, and the UI steps are handed
        // back through MyApp.post.
        TaskExecutor.execute(() -> {
            // Must run before building the file paths, because for a new diary it assigns the
            // mDiaryId those paths use.
            movePicPath();
            // 写入info文件
            File infoFile = new File(FileUtils.getDiaryDir() + "/" + mDiaryId + "/info.txt");
            // info.txt is written before setData and saveToDB, so its ispublic value is the
            // table's value at this point rather than the book's.
            FileUtils.writeText(infoFile, getDiaryInfo());

            // 写入内容文件
            File file = new File(FileUtils.getDiaryDir() + "/" + mDiaryId + "/" + mDiaryId + ".txt");
            FileUtils.writeText(file, mDiaryContent);
            //存入数据库
            setData();
            saveToDB();

            MyApp.post(() -> {
                a.dismiss();
                // Editing reports an edit; a new diary reports a local completion event and asks
                // the editor to close.
                if (mIsModifyDiary) {
                    ToastUtils.showToast(R.string.edit_success);
                    RxBus.getInstance().post(new DiaryChangedEvent());
                } else {
                    ReportManager.reportEvent(ReportManager.EventType.local_diary_complete);
                    ToastUtils.showToast(R.string.save_success);
                    RxBus.getInstance().post(new CloseEditEvent());
                }
                ActivityHolder.diaryTable = mDiaryTable;
                ActivityHolder.isDiaryChanged = true;
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                finish();
            });
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells listeners the page is gone when back closes it without saving.
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared draft, so this page opened again without a new draft finishes at once.
        DiaryHelper.draftTable = null;
        if (mSoftKeyboardUtils != null) {
            mSoftKeyboardUtils.removeLayoutListener();
        }
        TimePickerHelper.release();
    }
    @Override
    public void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each time the page comes back it reports itself visible; the exit paths post false.
        RxBus.getInstance().post(new ActivityVisibleEvent(true));
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * 其他方法
     * --------------------------------------------------------------------------------------------
     */

    /**
     * 设置数据
     */
    private void setData() {
        mDiaryTable.diaryId = mDiaryId;
        // The form's id, title, description, date keys, content and recommend flag are copied into
        // the table; diaryType is always 1 here.
        mDiaryTable.diaryType = 1;
        mDiaryTable.diaryName = mTitleET.getText().toString().trim();
        mDiaryTable.diaryDesc = mDescET.getText().toString();
        // The day key uses the pattern yyyyMMdd (8 digits) and the month key yyyyMM (6 digits), in
        // the default locale and time zone.
        mDiaryTable.diaryDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(mCreateTime));
        mDiaryTable.diaryMonth = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date(mCreateTime));
        mDiaryTable.createTime = mCreateTime;
        mDiaryTable.content = mDiaryContent;
        mDiaryTable.isRecommendPool = mIsRecommendPool;
    }

    /**
     * 迁移图片路径
     */
    private void movePicPath() {
        // Gathers every image the diary uses into FileUtils.getDiaryDir()/<mDiaryId>/. Each
        // "image" entry becomes a bare file name, and the cover is moved into the same folder. Any
        // exception, including content without a parsable "data" array, is logged and the
        // remaining steps are skipped. mDiaryContent and diaryImg then keep their earlier values.
        // The move runs once per page. A later save reuses the files already moved.
        if (mPicPathMoved) {
            return;
        }
        String tmpDiaryDir = "";
        try {
            // When editing, the existing folder is copied to <diaryDir>/tmp and then deleted, so
            // the diary id's folder can be rebuilt from scratch.
            if (mIsModifyDiary) {
                tmpDiaryDir = FileUtils.getDiaryDir() + "/tmp";
                File newDir = new File(tmpDiaryDir);
                newDir.mkdirs();
                File diaryDir = new File(FileUtils.getDiaryDir() + "/" + mDiaryId);
                FileUtils.copyDirectory(diaryDir, newDir);
                FileUtils.deleteFile(diaryDir.getPath());
            } else {
                // A new diary gets its id only here, which is why the save paths call movePicPath
                // before using mDiaryId.
                mDiaryId = AppUtils.generateUid();
            }

            String newDiaryDir = FileUtils.getDiaryDir() + "/" + mDiaryId;
            File newDir = new File(newDiaryDir);
            newDir.mkdirs();

            // Content that is not JSON throws here and is handled by the catch below.
            JSONObject object = new JSONObject(mDiaryContent);
            JSONArray diaryArr = JsonUtil.getJSONArray(object, "data", null);
            for (int i = 0; diaryArr != null && i < diaryArr.length(); i++) {
                JSONObject itemObj = diaryArr.getJSONObject(i);
                String image = JsonUtil.getString(itemObj, "image", "");
                if (TextUtils.isEmpty(image)) {
                    continue;
                }
                // The source file is looked up in order: the "image" path, then "imagePath" if
                // that is missing; an image starting with "http" always uses the downloaded copy
                // under the same file name; in edit mode a still-missing file falls back to the
                // tmp copy.
                File oldFile = new File(image);
                if (!oldFile.exists()) {
                    oldFile = new File(JsonUtil.getString(itemObj, "imagePath", ""));
                }
                String fileName = AppUtils.getFileNameFromUrl(image);
                if (image.startsWith("http")) {
                    oldFile = new File(FileUtils.getDownloadDir() + fileName);
                }
                if (mIsModifyDiary && !oldFile.exists()) {
                    oldFile = new File(tmpDiaryDir + "/" + fileName);
                }

                File newFile = new File(newDiaryDir + "/" + fileName);

                // Images are copied, not moved, and the item's "image" then holds only the file
                // name, so it resolves inside the diary folder.
                FileUtils.copyFile(oldFile, newFile);
                itemObj.remove("image");
                itemObj.put("image", fileName);
            }

            if (mIsModifyDiary) {
                // The tmp copy is only needed during the rebuild and is removed asynchronously
                // once every image has been copied.
                FileUtils.deleteDirectoryAsync(tmpDiaryDir);
            }

            // The cover image is moved rather than copied, and diaryImg keeps only its file name.
            String diaryImage = mDiaryTable.diaryImg;
            String diaryImageName = AppUtils.getFileNameFromUrl(diaryImage);
            File diaryImageOldFile = new File(diaryImage);

            File diaryImageNewFile = new File(newDiaryDir + "/" + diaryImageName);

            FileUtils.moveFile(diaryImageOldFile, diaryImageNewFile);
            mDiaryTable.diaryImg = diaryImageName;
            mDiaryContent = object.toString();
            mPicPathMoved = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("movePicPath err=" + e);
            // When editing, the old folder is rebuilt from the tmp copy so the content still finds its images.
            if (mIsModifyDiary && new File(tmpDiaryDir).exists()) {
                try {
                    FileUtils.copyDirectory(new File(tmpDiaryDir), new File(FileUtils.getDiaryDir() + "/" + mDiaryId));
                    FileUtils.deleteDirectoryAsync(tmpDiaryDir);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * 获取文本信息内容
     */
    private String getDiaryInfo() {
        // Keys stored in info.txt; if any put throws, the keys added before it are still returned.
        JSONObject infoObj = new JSONObject();
        try {
            infoObj.put("journalTitle", mTitleET.getText().toString().trim());
            infoObj.put("journalDesc", mDescET.getText().toString());
            infoObj.put("day", new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(mCreateTime)));
            infoObj.put("month", new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date(mCreateTime)));
            infoObj.put("bigImgName", mDiaryTable.diaryImg);
            infoObj.put("ispublic", mDiaryTable.isPublic);
            infoObj.put("tempid", mDiaryTable.tempId);
            infoObj.put("localId", mDiaryId);
            infoObj.put("effectcode", mDiaryTable.effectId);
            infoObj.put("date", mCreateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoObj.toString();
    }

    /**
     * 保存到数据库
     */
    private void saveToDB() {
        // A book that is not a cloud book turns the diary local, clearing its cloud diary and book
        // ids.
        if (mDiaryBookTable != null && mDiaryBookTable.saveType != 2) {
            mDiaryTable.isCloudDiary = false;
            mDiaryTable.cloudDiaryId = "";
            mDiaryTable.cloudBookId = "";
        }
        // The diary takes the selected book's id and public flag; with no book these fields keep
        // their old values.
        if (mDiaryBookTable != null) {
            mDiaryTable.isPublic = mDiaryBookTable.isPublic;
            mDiaryTable.diaryBookId = mDiaryBookTable.bookId;
        }
        // A missing singleId gets a fresh uid so every saved row has one.
        if(TextUtils.isEmpty(mDiaryTable.singleId)){
            mDiaryTable.singleId = AppUtils.generateUid();
        }
        DiaryTableDao.save(mDiaryTable);
    }

    /**
     * 云端书架未登录时提示登录
     */
    private boolean checkCloudBookLogin() {
        // Returns true when the login dialog is shown, which makes onClickDone stop before saving.
        if (mDiaryBookTable != null && mDiaryBookTable.saveType == 2 && !UserManager.isLoggedIn()) {
            new CloudTipDialog(this, new CloudTipDialog.CloudTipListener() {
                @Override
                public void onLoginClick() {
                    LoginActivity.start(DiarySaveActivity.this);
                }

                @Override
                public void onCancelClick() {
                    // Cancelling the dialog selects a local book so the user can save without
                    // logging in.
                    switchLocalDiaryBook();
                }
            }).show();
            return true;
        }
        return false;
    }

    /**
     * 切换到本地手帐本
     */
    private void switchLocalDiaryBook() {
        if (mBookListData != null) {
            for (int i = 0; i < mBookListData.size(); i++) {
                DiaryBookTable table = mBookListData.get(i);
                // The first book with bookType 1 and saveType 1 is chosen through the adapter; if
                // there is none, or no adapter, nothing changes.
                if (table.bookType == 1 && table.saveType == 1) {
                    if (mDiaryBookAdapter != null) {
                        mDiaryBookAdapter.setItemClicked(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 设置推荐公共书籍界面
     */
    private void setRecommendPoolUI() {
        // A diary with a tempId can never be recommended: the row is hidden, the flag is forced
        // off and the topic section moves up to a 15dp top margin.
        if (!TextUtils.isEmpty(mDiaryTable.tempId)) {
            mRecommendPoolLL.setVisibility(View.GONE);
            mIsRecommendPool = false;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopicParentRL.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(15.0F);
            mTopicParentRL.setLayoutParams(layoutParams);
        } else {
            // After the user has switched it off, book changes do not turn the recommendation back
            // on.
            if (mIsOperateCloseRecommendPool) {
                return;
            }
            int poolTipResId;
            // Cases: not logged in or no book gives off with the no-login tip; a cloud book
            // (saveType 2) with isPublic 1 gives on; any other book gives off with the privacy
            // tip.
            if (UserManager.isLoggedIn()) {
                if (mDiaryBookTable == null) {
                    mIsRecommendPool = false;
                    poolTipResId = R.string.save_diary_recommend_pool_desc_by_no_login;
                } else {
                    if (mDiaryBookTable.saveType == 2 && mDiaryBookTable.isPublic == 1) {
                        mIsRecommendPool = true;
                        poolTipResId = R.string.save_diary_recommend_pool_desc_by_public_book;
                    } else {
                        mIsRecommendPool = false;
                        poolTipResId = R.string.save_diary_recommend_pool_desc_by_privacy_book;
                    }
                }
            } else {
                mIsRecommendPool = false;
                poolTipResId = R.string.save_diary_recommend_pool_desc_by_no_login;
            }
            mRecommendPoolDescTV.setText(poolTipResId);
            mPoolSwitchIV.setImageResource(mIsRecommendPool ? R.mipmap.ic_switch_open_save_diary : R.mipmap.ic_switch_close_save_diary);
        }
    }

    private void onLogin(LoginEvent loginEvent) {
        // Only a successful login shows the sync dialog; other statuses are ignored.
        if (loginEvent.status == LoginEvent.Status.success) {
            mDialogShower = LoadingDialogHelper.showCancelableLoadingRes(DiarySaveActivity.this, R.string.sync_diary_book_tips);
        }
    }

    /**
     * 刷新书架
     */
    private void refreshDiaryBook(DiaryBookRefreshEvent diaryBookRefreshEvent) {
        if (mDialogShower != null && mDialogShower.isShowing()) {
            mDialogShower.dismiss();
        }
        // The old selection is dropped so initDiaryBook picks the book again from the refreshed
        // list.
        mDiaryBookTable = null;
        showAlbum(diaryBookRefreshEvent.books);
        // After the rebuild the first cloud book (saveType 2) is selected; with none, the
        // selection from initDiaryBook stays.
        for (int i = 0; i < mBookListData.size(); i++) {
            if (mBookListData.get(i).saveType == 2) {
                mDiaryBookAdapter.setItemClicked(i);
                break;
            }
        }
    }

    private void showAlbum(List<DiaryAlbumEntity.ListDTO> list) {
        List<DiaryBookTable> cloudList = new ArrayList<>();
        // Each cloud album becomes a DiaryBookTable, and its diaryNum is also copied into
        // cloudDiaryNum.
        for (DiaryAlbumEntity.ListDTO dto : list) {
            DiaryBookTable bookTable = new DiaryBookTable(
                    dto.albumId,
                    1,
                    dto.albumName,
                    dto.coverUrl,
                    dto.albumIndex,
                    dto.isPublic,
                    0L,
                    dto.coverType,
                    2,
                    dto.albumId,
                    dto.diaryNum,
                    dto.coverId,
                    dto.coverLabelUrl,
                    dto.coverName
            );
            bookTable.cloudDiaryNum = dto.diaryNum;
            cloudList.add(bookTable);
        }
        // Local books are the ones stored with type 1.
        List<DiaryBookTable> localList = DiaryBookDao.queryByType(1);
        // A local book that is already mirrored by a cloud album (same cloudBookId) is dropped
        // from the local list, and the cloud entry takes over its bookId and table_id (as on the
        // home screen), so each book appears once and its local diaries stay under its bookId.
        Iterator<DiaryBookTable> iterator = localList.iterator();
        while (iterator.hasNext()) {
            DiaryBookTable localBook = iterator.next();
            for (DiaryBookTable cloudBook : cloudList) {
                if (TextUtils.equals(localBook.cloudBookId, cloudBook.cloudBookId)) {
                    iterator.remove();
                    cloudBook.bookId = localBook.bookId;
                    cloudBook.table_id = localBook.table_id;
                }
            }
        }
        mBookListData.clear();
        mBookListData.addAll(localList);
        mBookListData.addAll(cloudList);
        // Ascending bookSort; Collections.sort is stable, so on equal keys local books stay ahead
        // of cloud books.
        Collections.sort(mBookListData, new Comparator<DiaryBookTable>() {
            @Override
            public int compare(DiaryBookTable o1, DiaryBookTable o2) {
                return Integer.compare(o1.bookSort, o2.bookSort);
            }
        });
        // Every rebuild of the list selects a book again and creates a new adapter.
        initDiaryBook();
    }

    /**
     * topic--------------------------------------------------------------------------------------
     **/
    private void openTopic() {
        // Does nothing when the book does not allow topics.
        if (mCanAddTopic) {
            // The popup is created once and reused; its callback replaces any earlier choice with
            // the single picked topic in both the page list and the draft.
            if (mTopicChoosePopup == null) {
                mTopicChoosePopup = new TopicChoosePopup(DiarySaveActivity.this, topList -> {
                    if (mDiaryTable != null) {
                        mTopicChooseList.clear();
                        mTopicChooseList.add(topList);
                        mDiaryTable.topicList.clear();
                        mDiaryTable.topicList.add(mTopicChooseList.get(0));
                        showTopicShow();
                    }
                });
            }
            // The current selection is passed in so the popup can show what is already chosen.
            mTopicChoosePopup.show(mTopicChooseList);
        }
    }

    private void showTopicShow() {
        mTopicView.setVisibility(View.VISIBLE);
        mJumpToTopic.setVisibility(View.GONE);
        // Needs at least one topic; every caller checks for or adds one before calling.
        mTopicText.setText(mTopicChooseList.get(0).title);
        // Locked topics hide the delete icon and the arrow; this method does not show them again.
        if (!mCanModifyTopic) {
            mTopicDelete.setVisibility(View.GONE);
            mRightArrow.setVisibility(View.GONE);
        }
    }

    private void deleteTopic() {
        // Clears the topic from both the page list and the draft and shows the entry row again.
        mTopicView.setVisibility(View.GONE);
        mJumpToTopic.setVisibility(View.VISIBLE);
        mTopicChooseList.clear();
        mDiaryTable.topicList.clear();
        mTopicText.setText("");
    }

    private void checkTopicLimit() {
        // Topics are allowed only for a book with isPublic 1 and a diary without a tempId; the
        // selected book must be non-null here.
        if (mDiaryBookTable.isPublic == 1 && TextUtils.isEmpty(mDiaryTable.tempId)) {
            showTopicTip();
        } else {
            hideTopicTip();
        }
    }

    private void showTopicTip() {
        // Allows adding topics, hides the limit hint and shows any topic already chosen.
        mCanAddTopic = true;
        mTopicLimit.setVisibility(View.GONE);
        mRightArrow.setVisibility(View.VISIBLE);
        if (!mTopicChooseList.isEmpty()) {
            showTopicShow();
        }
    }

    private void hideTopicTip() {
        // Blocks topics and hides the chosen one without clearing the list; doSave removes the
        // draft's topics while mCanAddTopic is false.
        mCanAddTopic = false;
        mRightArrow.setVisibility(View.GONE);
        mJumpToTopic.setVisibility(View.VISIBLE);
        mTopicLimit.setVisibility(View.VISIBLE);
        mOpenTopicView.setVisibility(View.VISIBLE);
        mTopicView.setVisibility(View.GONE);
    }
}
