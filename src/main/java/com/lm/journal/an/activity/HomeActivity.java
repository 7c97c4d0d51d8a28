package com.lm.journal.an.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.chatGPT.ChatGPTHomeActivity;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.DiaryBookAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.HomeBottomTipsBean;
import com.lm.journal.an.db.table.DiaryBookTable;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.dialog.HomeDiaryBookSortDialog;
import com.lm.journal.an.network.entity.DiaryAlbumEntity;
import com.lm.journal.an.network.entity.JumpDTO;
import com.lm.journal.an.network.entity.OnlineEntity;
import com.lm.journal.an.network.entity.UserEntity;
import com.lm.journal.an.network.entity.message.UnReadMessageEntity;
import com.lm.journal.an.popup.CommonPopup;
import com.lm.journal.an.popup.HomeVipPopup;
import com.umeng.analytics.MobclickAgent;

import ad.reward.ChatShieldSync;
import ad.reward.FlutterBridge;
import ad.reward.GuideHelper;
import ad.reward.RewardVideoAds;
import app.database.dao.DiaryBookDao;
import app.database.dao.DiaryTableDao;
import app.dialog.UserPrivacyDialog;
import app.network.ServiceFactory;
import app.screen.ScreenStateMonitor;
import app.ui.callback.HomeCallback;
import app.util.AppUtils;
import app.util.DiaryHelper;
import app.util.DiaryUploader;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.PeriodicTimer;
import app.util.PrefsHelper;
import app.util.ReportManager;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.AlbumChangedEvent;
import app.util.event.BookChangedEvent;
import app.util.event.CloseEditEvent;
import com.lm.journal.an.utils.rx.DeleteDiaryEvent;
import app.util.event.DiaryBookRefreshEvent;
import app.util.event.DiaryChangedEvent;
import app.util.event.DiaryRefreshEvent;
import app.util.event.DiaryUpdateEvent;
import app.util.event.LoginEvent;
import app.util.event.RefreshDiaryEvent;
import app.util.event.RxBus;
import app.util.event.ShieldChatEvent;
import app.util.event.UploadCompleteEvent;
import app.util.event.UploadStartEvent;
import app.util.event.UploadStartEvent2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.tv_user_name)
    public TextView mUserName;
    @BindView(R.id.tv_user_state)
    public TextView mUserState;
    @BindView(R.id.tv_message)
    public TextView mTvMessage;
    @BindView(R.id.ll_top)
    public RelativeLayout mTopLayout;
    @BindView(R.id.rl_bottom)
    public RelativeLayout mBottomLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.iv_header)
    public ImageView mHeaderIV;
    @BindView(R.id.iv_home_top)
    public ImageView mHomeTopIV;
    @BindView(R.id.duck_text)
    public TextView mDuckText;
    @BindView(R.id.iv_user_state)
    public ImageView mIvDuck;
    @BindView(R.id.iv_add_diary)
    public ImageView mAddDiary;
    @BindView(R.id.honor)
    public ImageView mHonor;
    @BindView(R.id.vip_logo)
    public ImageView mVipLogo;
    @BindView(R.id.jump_to_vip_view)
    public View mVipView;
    @BindView(R.id.vip_is_failure)
    public TextView mVipIsFailure;
    @BindView(R.id.iv_ai_duck)
    public ImageView mAIDuckIV;
    @BindView(R.id.rl_ai_duck)
    public RelativeLayout mAIDuckRL;

    /**
     * Kept so showAIChat and onDestroy can stop the same animation that was started.
     */
    public AnimationDrawable mAIAnimDrawable;

    //检查本地日记本是否上传
    public boolean mIsCheckAutoUpload, mGuideIsShow;
    //云端本数量
    public int mCloudBookNum, mHeight;
    //下方tips
    public final List<HomeBottomTipsBean> mBottomTipsList = new ArrayList<>();
    //随机一条tips
    public int mBottomTipsIndex;
    //返回键
    public long mLastBackKeyDownTime;
    //屏幕监听
    public ScreenStateMonitor mScreenListener;
    //日记本列表
    public DiaryBookAdapter mDiaryBookAdapter;
    /**
     * Static and shared by reference: the adapter, the sort dialog, the tool page and the book
     * page all get this same list. showAlbum therefore refills it in place rather than replacing
     * it, and it outlives this activity.
     */
    public static final ArrayList<DiaryBookTable> sBookListData = new ArrayList<>();
    //点击事件跳转
    public JumpDTO mJumpInfo;

    /**
     * Sizes both bands from screen height: on a 2400 px screen the bottom band becomes 528 px and
     * the top 600 px.
     */
    private void adapterUI() {
        ViewGroup.LayoutParams layoutParams = mBottomLayout.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.22);
        mBottomLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = mTopLayout.getLayoutParams();
        params.height = (int) (ScreenUtils.getScreenHeight() * 0.25);
        mTopLayout.setLayoutParams(params);
    }

    /**
     * Only the first row from queryByType(3) is offered for editing. The guide is shown when there
     * are none or when the dialog is cancelled, but not after confirming.
     */
    private void checkErrorDiary() {
        List<DiaryTable> diaryTables = DiaryTableDao.queryByType(3);
        if (diaryTables != null && diaryTables.size() > 0) {
            CommonPopup commonDialog = new CommonPopup(this);
            commonDialog.show();
            commonDialog.setContent(R.string.edit_diary_error_dialog_tips);
            commonDialog.setCancelText(R.string.talk_later);
            commonDialog.setCancelTextColor(R.color.item_desc);
            commonDialog.setCancelListener(() -> showGuide());
            commonDialog.setConfirmListener(() -> {
                Intent intent = new Intent(this, DiaryEditActivity.class);
                DiaryHelper.draftTable = diaryTables.get(0);
                intent.putExtra("diary_edit_type_key", 7);
                startActivity(intent);
            });
        } else {
            showGuide();
        }
    }

    /***
     * 检查本地云日记本是否已经上传到服务器
     * 1.已经创建：如果日记本数量为空，则说明服务器被删除，需要重新创建，否则更新本地数据并删除本地记录
     * @param data 云端数据
     */
    private void checkLocalCloudDiaryBook(List<DiaryAlbumEntity.ListDTO> data, boolean needRefresh) {
        // Handles at most one book per call: the first local row with saveType 2 and an empty
        // cloudBookId. If the server already has albums, that row is deleted without being created
        // remotely. If it has none, the row is uploaded. A null local list goes straight to
        // showAlbum.
        List<DiaryBookTable> localBookList = DiaryBookDao.queryAll();
        if (localBookList != null) {
            for (DiaryBookTable databaseTable : localBookList) {
                if (databaseTable.saveType == 2 && TextUtils.isEmpty(databaseTable.cloudBookId)) {
                    if (data.isEmpty()) {
                        createCloudDiaryBook(databaseTable, needRefresh);
                    } else {
                        DiaryBookDao.delete(databaseTable.table_id);
                        showAlbum(data, needRefresh);
                    }
                    return;
                }
            }
        }
        showAlbum(data, needRefresh);
    }

    /**
     * Only called with a row whose cloudBookId is empty, so albumId is sent empty.
     */
    private void createCloudDiaryBook(DiaryBookTable table, boolean needRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("albumName", table.bookName);
        params.put("albumIndex", table.bookSort);
        params.put("coverType", 0);
        params.put("coverUrl", table.bookCoverUri);
        params.put("isPublic", table.isPublic);
        params.put("albumId", table.cloudBookId);
        params.put("coverId", table.coverId);
        params.put("coverLabelUrl", table.coverLabelUrl);

        RequestBody requestBody = JsonUtil.buildRequestBody(params);
        ServiceFactory.getAlbumApi().saveAlbum(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // On success the list shown holds only the new album, built from the local row
                    // plus the returned albumId. The local row is deleted so the book is not shown
                    // twice.
                    if (responseOK(entity.busCode)) {
                        List<DiaryAlbumEntity.ListDTO> data = new ArrayList<>();
                        DiaryAlbumEntity.ListDTO listDTO = new DiaryAlbumEntity.ListDTO();
                        listDTO.coverId = table.coverId;
                        listDTO.coverUrl = table.bookCoverUri;
                        listDTO.coverLabelUrl = table.coverLabelUrl;
                        listDTO.coverType = 0;
                        listDTO.diaryNum = table.cloudDiaryNum;
                        listDTO.albumId = entity.data.albumId;
                        listDTO.albumIndex = table.bookSort;
                        listDTO.albumName = table.bookName;
                        listDTO.isPublic = table.isPublic;
                        data.add(listDTO);
                        DiaryBookDao.delete(table.table_id);
                        showAlbum(data, needRefresh);
                    } else {
                        // On failure the local row is kept and an empty cloud list is shown, so
                        // only local books appear.
                        showAlbum(new ArrayList<>(), needRefresh);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    showAlbum(new ArrayList<>(), needRefresh);
                });
    }

    private void getAlbumList() {
        getAlbumList(false);
    }

    /**
     * needRefresh is true only after a successful login; then pending local books are checked and
     * a DiaryBookRefreshEvent is posted. Without a user id no request is made, and only local rows
     * appear because showAlbum still merges the database.
     */
    private void getAlbumList(boolean needRefresh) {
        if (TextUtils.isEmpty(UserManager.getUserId())) {
            showAlbum(new ArrayList<>());
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", UserManager.getUserId());
            RequestBody requestBody = JsonUtil.buildRequestBody(params);
            ServiceFactory.getAlbumApi().listAlbums(requestBody)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(entity -> {
                        if (responseOK(entity.busCode)) {
                            if (needRefresh) {
                                checkLocalCloudDiaryBook(entity.list, needRefresh);
                            } else {
                                showAlbum(entity.list);
                            }
                        } else {
                            // Any failure shows an empty cloud list, leaving only local books.
                            showAlbum(new ArrayList<>());

                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        showAlbum(new ArrayList<>());
                    });
        }
    }

    private void getUnreadNum() {
        // Logging out clears the badge. A failed request or a non-OK code leaves the previous
        // text.
        if (!UserManager.isLoggedIn()) {
            mTvMessage.setText("");
            return;
        }
        RequestBody requestBody = JsonUtil.buildRequestBody(new HashMap<>());
        ServiceFactory.getMessageApi().unreadMessageNum(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (responseOK(entity.busCode)) {
                        showUnreadMessage(entity.list);
                    }
                }, Throwable::printStackTrace);
    }

    private void getUserInfo() {
        if (TextUtils.isEmpty(UserManager.getUserId())) {
            hideVip();
            mUserState.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        RequestBody requestBody = JsonUtil.buildRequestBody(params);
        ServiceFactory.getMemberApi().memberInfo(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Any code other than "0", or a missing body, logs the user out and shows the
                    // server message.
                    if ("0".equals(entity.busCode) && entity.data != null) {
                        showHonor(entity.data);
                        showVip(entity.data.vipList);
                    } else {
                        UserManager.logout();
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    private void hideVip() {
        mVipView.setVisibility(View.GONE);
        mVipLogo.setVisibility(View.GONE);
        mVipIsFailure.setVisibility(View.GONE);
    }

    private void initBottomTips() {
        HomeBottomTipsBean tipsBean1 = new HomeBottomTipsBean();
        tipsBean1.list.add(R.string.home_bottom_tip1);
        tipsBean1.list.add(R.string.home_bottom_tip2);
        tipsBean1.list.add(R.string.home_bottom_tip3);
        tipsBean1.colorRes = "#94996F";
        mBottomTipsList.add(tipsBean1);

        HomeBottomTipsBean tipsBean2 = new HomeBottomTipsBean();
        tipsBean2.list.add(R.string.home_bottom_tip4);
        tipsBean2.list.add(R.string.home_bottom_tip5);
        tipsBean2.list.add(R.string.home_bottom_tip6);
        tipsBean2.colorRes = "#94996F";
        mBottomTipsList.add(tipsBean2);

        HomeBottomTipsBean tipsBean3 = new HomeBottomTipsBean();
        tipsBean3.list.add(R.string.home_bottom_tip13);
        tipsBean3.colorRes = "#F4925C";
        mBottomTipsList.add(tipsBean3);

        HomeBottomTipsBean tipsBean4 = new HomeBottomTipsBean();
        tipsBean4.list.add(R.string.home_bottom_tip7);
        tipsBean4.list.add(R.string.home_bottom_tip8);
        tipsBean4.list.add(R.string.home_bottom_tip9);
        tipsBean4.colorRes = "#94996F";
        mBottomTipsList.add(tipsBean4);

        HomeBottomTipsBean tipsBean5 = new HomeBottomTipsBean();
        tipsBean5.list.add(R.string.home_bottom_tip10);
        tipsBean5.list.add(R.string.home_bottom_tip11);
        tipsBean5.list.add(R.string.home_bottom_tip12);
        tipsBean5.colorRes = "#94996F";
        mBottomTipsList.add(tipsBean5);

        // Must run after the groups are added; with five groups this picks 0 to 4.
        mBottomTipsIndex = new Random().nextInt(mBottomTipsList.size());
    }

    private void initDiaryBookUI() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Posted so the RecyclerView has been measured, because the adapter is sized from that
        // height. mDiaryBookAdapter stays null until this runs, and refreshDiaryBook and saveLocal
        // dereference it.
        mRecyclerView.post(() -> {
            mHeight = mRecyclerView.getMeasuredHeight();
            mDiaryBookAdapter = new DiaryBookAdapter(mActivity, mHeight);
            mRecyclerView.setAdapter(mDiaryBookAdapter);
            mDiaryBookAdapter.setData(sBookListData);
            mDiaryBookAdapter.setOnClickListener(new HomeCallback(this));
            // The first album load waits until the adapter exists, because showAlbum ends in
            // refreshDiaryBook.
            getAlbumList();
        });
    }

    private void initHomeTopImageView() {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_top_bg);
            int screenWidth = ScreenUtils.getScreenWidth();
            float scaleFactor = 2.45f;
            // Crops a screen-wide strip starting at width / 2.45. A 2450 px image starts at x =
            // 1000, and on a 1080 px screen it keeps x 1000 to 2080. If the image is too narrow
            // for that, createBitmap throws, the exception is caught and the view gets no image.
            int leftOffset = (int) (bitmap.getWidth() / scaleFactor);
            Bitmap processedBitmap = Bitmap.createBitmap(bitmap, leftOffset, 0, screenWidth, bitmap.getHeight());
            mHomeTopIV.setImageBitmap(processedBitmap);
            // The source is recycled only after the crop has been made from it.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(DiaryRefreshEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onChangeDiaryBook));
        mSubList.add(RxBus.getInstance().toObservable(CloseEditEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(activateEvent -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(DeleteDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(deleteDiaryEvent -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryUpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diaryUpdateEvent -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(DiaryChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(diaryUpdateEvent -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLogin));
        mSubList.add(RxBus.getInstance().toObservable(UploadStartEvent2.class).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadStartEvent -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(BookChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(bookChangedEvent -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(UploadCompleteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadCompleteEvent -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(UploadStartEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadStartEvent -> refreshDiaryBook()));
        mSubList.add(RxBus.getInstance().toObservable(RefreshDiaryEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(refreshDiaryEvent -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(AlbumChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(albumChangedEvent -> getAlbumList()));
        mSubList.add(RxBus.getInstance().toObservable(ShieldChatEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> showAIChat(event.enabled)));
    }

    private void initUI() {
        initHomeTopImageView();
        adapterUI();
        initDiaryBookUI();
        getUserInfo();
        initUserInfo();
        showAIChat(ChatShieldSync.shieldChatEnabled);
    }

    private void initUserInfo() {
        String userName = UserManager.getNickname();
        if (!TextUtils.isEmpty(userName)) {
            mUserName.setText(userName);
        } else {
            mUserName.setText(getString(R.string.user_default_name));
        }

        String userImg = UserManager.getIcon();
        if (!TextUtils.isEmpty(userImg)) {
            ImageLoader.loadImageWithReferer(this, userImg, mHeaderIV);
        } else {
            mHeaderIV.setImageResource(R.mipmap.user_default_img);
        }

        if (!UserManager.isLoggedIn()) {
            //未登录
            mHonor.setVisibility(View.GONE);
            mUserState.setText(R.string.private_mode);
            ImageLoader.loadImageWithAppContext(R.mipmap.user_not_login, mIvDuck);
            mUserState.setVisibility(View.VISIBLE);
            hideVip();
        } else {
            mUserState.setVisibility(View.GONE);
        }
    }

    /***
     * 跳转新建日记本
     */
    public final void intentAddDiaryBook() {
        Intent intent = new Intent(this, DiaryBookEditActivity.class);
        intent.putExtra("cloudBookNum", mCloudBookNum);
        startActivity(intent);
    }

    /***
     * 跳转日记本设置
     * @param position
     */
    public final void intentBookSetup(int position) {
        DiaryBookTable table = sBookListData.get(position);
        // position must be a valid index into sBookListData. Books with saveType 2 need a login
        // before their settings open.
        if (table.saveType == 2 && !UserManager.isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        Intent intent = new Intent(this, DiaryBookEditActivity.class);
        intent.putExtra("book_table", table);
        intent.putExtra("cloudBookNum", mCloudBookNum);
        startActivity(intent);
    }

    private void onAttrClick(boolean isChecked, int position) {
        // Saves the change at once but does not refresh the list.
        DiaryBookTable table = sBookListData.get(position);
        if (isChecked) {
            table.saveType = 2;
        } else {
            table.saveType = 1;
        }
        DiaryBookDao.createOrUpdate(table);
    }

    private void onChangeDiaryBook(DiaryRefreshEvent event) {
        getAlbumList();
    }

    private void onClickAiDuck() {
        if (AppUtils.isThrottleElapsed()) {
            startActivity(new Intent(this, ChatGPTHomeActivity.class));
            ReportManager.reportEventWithCode(ReportManager.EventType.chat_enter, "home");
        }
    }

    private void onClickBottomRightImage() {
        HomeBottomTipsBean tipsBean = mBottomTipsList.get(mBottomTipsIndex);
        // A group is left only when it is exhausted, and its index is reset then, so every other
        // group still sits at index 0. The random pick may return the same group, which then
        // starts again from its first line.
        if (tipsBean.index >= tipsBean.list.size()) {
            tipsBean.index = 0;
            mBottomTipsIndex = new Random().nextInt(mBottomTipsList.size());
            tipsBean = mBottomTipsList.get(mBottomTipsIndex);
        }
        // Shows the current line, then advances that group's own index.
        mDuckText.setText(tipsBean.list.get(tipsBean.index++));
        mDuckText.setTextColor(Color.parseColor(tipsBean.colorRes));
    }

    /***
     * 点击日记
     * @param position
     */
    public final void onClickDiaryBook(int position) {
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        // position must index sBookListData. bookType 2 opens the draft page with bookId; every
        // other type opens the book page with the whole list.
        DiaryBookTable diaryBookTable = sBookListData.get(position);
        if (diaryBookTable.saveType == 2 && !UserManager.isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }
        Intent intent;
        if (diaryBookTable.bookType == 2) {
            intent = new Intent(this, DiaryDraftActivity.class);
            intent.putExtra("intent_type_key", diaryBookTable.bookId);
        } else {
            intent = new Intent(this, DiaryBookActivity.class);
            intent.putExtra("diary_table", diaryBookTable);
            intent.putExtra("diary_book_list", sBookListData);
        }
        startActivity(intent);
    }

    private void onLogin(LoginEvent loginEvent) {
        // A login that did not succeed still reloads albums, but without the pending-upload check.
        getAlbumList(loginEvent.status == LoginEvent.Status.success);
        initUserInfo();
        FlutterBridge.getInstance().sendUserInfo();
    }

    private void refreshDiaryBook() {
        mDiaryBookAdapter.notifyDataSetChanged();
    }

    private void registerScreenListener() {
        mScreenListener = new ScreenStateMonitor(this);
        mScreenListener.start(new ScreenStateMonitor.ScreenListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // Only screen-off does anything. The monitor is stopped in onDestroy.
                AppUtils.showUnlockIfNeeded();
            }

            @Override
            public void onUserPresent() {
            }
        });
    }

    private void saveLocal() {
        // Moves every saveType 0 book to 1 in the database. The adapter must already exist.
        List<DiaryBookTable> diaryBookTables = DiaryBookDao.queryAll();
        for (DiaryBookTable diaryBookTable : diaryBookTables) {
            if (diaryBookTable.saveType == 0) {
                diaryBookTable.saveType = 1;
                DiaryBookDao.createOrUpdate(diaryBookTable);
            }
        }
        mDiaryBookAdapter.notifyDataSetChanged();
    }

    private void showAIChat(boolean visible) {
        if (visible) {
            mAIDuckRL.setVisibility(View.VISIBLE);
            // Relies on the view's background being an AnimationDrawable; otherwise the cast
            // throws.
            mAIAnimDrawable = (AnimationDrawable) mAIDuckIV.getBackground();
            mAIAnimDrawable.start();
        } else {
            mAIDuckRL.setVisibility(View.GONE);
            if (mAIAnimDrawable != null) {
                mAIAnimDrawable.stop();
            }
        }
    }

    private void showAlbum(List<DiaryAlbumEntity.ListDTO> data) {
        showAlbum(data, false);
    }

    private void showAlbum(List<DiaryAlbumEntity.ListDTO> data, boolean checkAutoUpload) {
        // Only a refreshing load broadcasts the raw cloud list.
        if (checkAutoUpload) {
            RxBus.getInstance().post(new DiaryBookRefreshEvent(data));
        }
        // Passed to the book editor as cloudBookNum.
        mCloudBookNum = data.size();
        List<DiaryBookTable> cloudBookList = new ArrayList<>();
        for (DiaryAlbumEntity.ListDTO listDTO : data) {
            DiaryBookTable bookTable = new DiaryBookTable("",
                    1,
                    listDTO.albumName,
                    listDTO.coverUrl,
                    listDTO.albumIndex,
                    listDTO.isPublic,
                    0L,
                    listDTO.coverType,
                    2,
                    listDTO.albumId,
                    listDTO.diaryNum,
                    listDTO.coverId,
                    listDTO.coverLabelUrl,
                    listDTO.coverName);
            bookTable.cloudDiaryNum = listDTO.diaryNum;
            cloudBookList.add(bookTable);
        }
        List<DiaryBookTable> localBookList = DiaryBookDao.queryAll();
        // 清除与云端重复的本地记录
        Iterator<DiaryBookTable> iterator = localBookList.iterator();
        while (iterator.hasNext()) {
            DiaryBookTable databaseTable = iterator.next();
            for (DiaryBookTable cloudTable : cloudBookList) {
                if (TextUtils.equals(databaseTable.cloudBookId, cloudTable.cloudBookId)) {
                    iterator.remove();
                    cloudTable.bookId = databaseTable.bookId;
                    cloudTable.table_id = databaseTable.table_id;
                }
            }
        }
        // Local rows are added first. Collections.sort is stable, so a local and a cloud book with
        // equal bookSort keep that order.
        sBookListData.clear();
        sBookListData.addAll(localBookList);
        sBookListData.addAll(cloudBookList);
        Collections.sort(sBookListData, new Comparator<DiaryBookTable>() {
            @Override
            public int compare(DiaryBookTable table1, DiaryBookTable table2) {
                return Integer.compare(table1.bookSort, table2.bookSort);
            }
        });
        refreshDiaryBook();
        //首次加载后检查自动上传
        if (!mIsCheckAutoUpload) {
            mIsCheckAutoUpload = true;
            DiaryUploader.getInstance().autoUpload();
        }
    }

    private void showGuide() {
        GuideHelper.showHighlightGuide(this, mAddDiary, new GuideHelper.GuideStepListener() {
            @Override
            public void show() {
                mGuideIsShow = true;
            }

            @Override
            public void finish() {
                if (mJumpInfo == null) {
                }
            }
        });
    }

    private void showHonor(UserEntity.UserBean data) {
        // The honor name is saved to UserManager, or "" when there is no frame image.
        if (data.honor == null || TextUtils.isEmpty(data.honor.frameImg)) {
            mHonor.setVisibility(View.GONE);
            UserManager.setHonor("");
        } else {
            ImageLoader.loadImageWithAppContext(data.honor.frameImg, mHonor);
            mHonor.setVisibility(View.VISIBLE);
            UserManager.setHonor(data.honor.honorName);
        }
    }

    private void showRemainTime(int remainDay) {
        mVipIsFailure.setText(String.format(getString(R.string.vip_remain_time), remainDay));
        mVipIsFailure.setVisibility(View.VISIBLE);
    }

    public final void showSortDialog() {
        new HomeDiaryBookSortDialog(this, sBookListData).show();
    }

    private void showUnreadMessage(List<UnReadMessageEntity.ListDTO> list) {
        // Sums num over all entries. A total of 3 shows "+3"; a zero total or an empty list clears
        // the badge.
        if (list != null && list.size() > 0) {
            int sum = 0;
            for (UnReadMessageEntity.ListDTO listDTO : list) {
                sum += listDTO.num;
            }
            if (sum > 0) {
                mTvMessage.setText(String.format("+%s", sum));
            } else {
                mTvMessage.setText("");
            }
        } else {
            mTvMessage.setText("");
        }
    }

    private void showVip(List<UserEntity.VipListDTO> vipList) {
        Integer imageId = R.mipmap.gif_not_vip;
        if (vipList != null && vipList.size() > 0) {
            // With a non-empty list, the logo appears only for svip, and the upgrade entry is
            // hidden either way.
            if (UserManager.hasSvip(vipList)) {
                mVipLogo.setVisibility(View.VISIBLE);
                mVipView.setVisibility(View.GONE);
                ImageLoader.loadImageWithCache(this, R.mipmap.gif_is_vip, mIvDuck);
            } else {
                mVipView.setVisibility(View.GONE);
                ImageLoader.loadImageWithCache(this, imageId, mIvDuck);
            }
            // Every svip entry that is not forever may set the badge text, so the last matching
            // entry wins.
            for (UserEntity.VipListDTO vipListDTO : vipList) {
                if (TextUtils.equals(vipListDTO.vipType, "svip")) {
                    if (vipListDTO.isForever == 1) {
                        continue;
                    }
                    //剩余时间
                    long time = System.currentTimeMillis();
                    long remainTime = vipListDTO.endTime - time;
                    // 259200000 ms is 72 hours, 172800000 ms is 48 hours and 86400000 ms is 24
                    // hours. A remaining-days badge shows only when three days or less remain.
                    if (remainTime <= 259200000L && remainTime > 172800000L) {
                        showRemainTime(3);  //72小时
                        continue;
                    }
                    if (remainTime <= 172800000L && remainTime > 86400000L) {
                        showRemainTime(2);  //48小时
                        continue;
                    }
                    // An end time already in the past also lands here, so an expired svip still
                    // shows 1.
                    if (remainTime <= 86400000L) {
                        showRemainTime(1);
                    }
                }
            }
        } else {
            // With no VIP entries, a user still stored as VIP sees the notice once; the preference
            // flag keeps it from coming back. The stored VIP state is then cleared.
            if (UserManager.isVip() && !PrefsHelper.getBoolean("SP_IS_SHOWED_FAILURE", false)) {
                mVipIsFailure.setVisibility(View.VISIBLE);
                PrefsHelper.putValue("SP_IS_SHOWED_FAILURE", Boolean.TRUE);
            }
            UserManager.clearVip();
            mVipLogo.setVisibility(View.GONE);
            mVipView.setVisibility(View.VISIBLE);
            mUserState.setVisibility(View.GONE);
            ImageLoader.loadImageWithCache(this, imageId, mIvDuck);
        }
    }

    private void showVipPopup(List<OnlineEntity.JumpLocListDTO> jumpList) {
        if (listNotEmpty(jumpList)) {
            // Every "popup" entry overwrites mJumpInfo and can open its own popup, using only the
            // first jump of each entry. No popup opens once the guide has been shown.
            for (OnlineEntity.JumpLocListDTO jumpLocListDTO : jumpList) {
                if (TextUtils.equals(jumpLocListDTO.showLoc, "popup")) {
                    if (jumpLocListDTO.jumpList != null && jumpLocListDTO.jumpList.size() > 0) {
                        mJumpInfo = jumpLocListDTO.jumpList.get(0);
                        if (!mGuideIsShow) {
                            new HomeVipPopup(this, mJumpInfo).show();
                        }
                    }
                }
            }
        }
    }

    private void startTemplate() {
        CreateTemplateActivity.start(this);
    }

    public void getVipInfo() {
        RequestBody body = JsonUtil.buildRequestBody(new HashMap<>());
        ServiceFactory.getKeyValueApi().getKeyValue(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        showVipPopup(entity.jumpLocList);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void init() {
        // Paired with onDestroy, which sets it back to true.
        MyApp.mIsFirstOpenApp = false;
        initUI();
        initRxBus();
        initBottomTips();
        getVipInfo();
        PeriodicTimer.start();
        // Shows either the error-diary dialog or, when there is none, the guide.
        checkErrorDiary();
        registerScreenListener();
        RewardVideoAds.getInstance().initAds(this);
    }

    @OnClick({R.id.duck, R.id.iv_add_diary, R.id.ll_user_info, R.id.iv_user_state, R.id.ll_search, R.id.ll_shop,
            R.id.ll_recommend, R.id.ll_util, R.id.rl_message, R.id.vip_logo, R.id.jump_to_vip_view, R.id.vip_is_failure,
            R.id.iv_ai_duck, R.id.iv_ai_close})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.duck:
                onClickBottomRightImage();
                break;
            case R.id.iv_add_diary:
                startTemplate();
                break;
            case R.id.iv_user_state:
                if (!UserManager.isLoggedIn()) {
                    new UserPrivacyDialog(this).show();
                    break;
                }
                CloudActivity.start(this);
                break;
            case R.id.ll_search:
                FlutterBridge.getInstance().jumpToSearch(this);
                break;
            case R.id.ll_user_info:
                if (!UserManager.isLoggedIn()) {
                    LoginActivity.start(mActivity);
                } else {
                    FlutterBridge.getInstance().jumpToUserCenter(this);
                }
                break;
            case R.id.ll_shop:
                ShopActivity.start(this);
                break;
            case R.id.jump_to_vip_view:
            case R.id.vip_logo:
                VipActivity.start(this);
                break;
            case R.id.ll_recommend:
                FlutterBridge.getInstance().jumpToDiaryList(this);
                break;
            case R.id.ll_util:
                UtilActivity.start(this, sBookListData);
                break;
            case R.id.rl_message:
                if (!UserManager.isLoggedIn()) {
                    LoginActivity.start(this);
                    break;
                }
                FlutterBridge.getInstance().jumpToMessage(this);
                break;
            case R.id.vip_is_failure:
                WebViewActivity.start(this, "https://www.help-center.example/app/help.html", getString(R.string.help_and_service));
                break;
            case R.id.iv_ai_duck:
                onClickAiDuck();
                break;
            case R.id.iv_ai_close:
                mAIDuckRL.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApp.mIsFirstOpenApp = true;
        if (mScreenListener != null) {
            mScreenListener.stop();
        }
        if (mAIAnimDrawable != null) {
            mAIAnimDrawable.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 1.5 s after the last one shows a hint and is consumed. A second
        // press within 1.5 s reports the process end to analytics and falls through to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - mLastBackKeyDownTime > 1500) {
            ToastUtils.showToast(R.string.exit_app_tips);
            mLastBackKeyDownTime = System.currentTimeMillis();
            return true;
        } else {
            MobclickAgent.onKillProcess(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refresh on every resume, not only on creation.
        getUserInfo();
        getUnreadNum();
        // Overrides the honor frame on each resume. The getUserInfo response started above may
        // replace it again through showHonor.
        if (UserManager.isTempHonor()) {
            ImageLoader.loadImageWithAppContext(R.mipmap.honor, mHonor);
            mHonor.setVisibility(View.VISIBLE);
        }
    }
}
