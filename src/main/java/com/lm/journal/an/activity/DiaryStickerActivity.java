/*
 * Sticker picker screen for the diary editor, with three top tabs that share one content area:
 * sticker packs (a tag strip kept in step with a ViewPager of DiaryStickerFragment pages),
 * collected stickers (a paged four-column grid with pull-to-refresh and load-more), and cutout
 * images (a four-column grid of local files). requestTag fills mTabList, which feeds both the tag
 * adapter and StickerPageAdapter, and RxBus events (collect, remove, login, refresh, cutout
 * changed) re-run the matching fetch or rebuild. Picking a collected sticker posts an
 * AddStickerEvent, and tapping another bottom editor tab finishes the screen with a result code.
 * The cutout flow runs album (request 0), then compression, then CutoutImageActivity (request 1),
 * then a copy into the cutout directory and a list reload. ActivityVisibleEvent(true) is posted on
 * resume and ActivityVisibleEvent(false) on each way out.
 */
package com.lm.journal.an.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.MyApp;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.user.LoginActivity;
import com.lm.journal.an.adapter.CollectStickerAdapter;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.adapter.StickerCutoutAdapter;
import com.lm.journal.an.adapter.StickerTagAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.DiaryStickerItem;
import com.lm.journal.an.bean.diary.StickerCutoutBean;
import com.lm.journal.an.bean.search.BrandDetailBean;
import com.lm.journal.an.fragment.DiaryStickerFragment;
import com.lm.journal.an.network.entity.CollectStickerEntity;
import com.lm.journal.an.network.entity.res.StickerEntity;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.lm.journal.an.popup.StickerDetailPopup;
import com.lm.journal.an.popup.VipConfirmPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.huantansheng.easyphotos.EasyPhotos;
import app.constant.DiaryBottomTabs;
import ad.reward.GuideHelper;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.DiaryHelper;
import app.util.FileUtil;
import app.util.FileUtils;
import app.util.ImageCompressor;
import app.util.JsonUtil;
import app.util.TaskExecutor;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.ActivityVisibleEvent;
import app.util.event.AddStickerEvent;
import app.util.event.LoginEvent;
import app.util.event.RefreshEvent;
import app.util.event.RemoveCollectStickerEvent;
import app.util.event.RxBus;
import app.util.event.StickerCollectEvent;
import app.util.event.StickerCutoutChangedEvent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryStickerActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;

    @BindView(R.id.tv_title_name)
    public TextView mTitleBarNameTV;

    @BindView(R.id.ll_sticker)
    public LinearLayout mStickerLL;

    @BindView(R.id.ll_collect)
    public LinearLayout mCollectLL;

    @BindView(R.id.ll_setup)
    public View mSetup;

    @BindView(R.id.ll_cutout)
    public View mCutoutView;


    @BindView(R.id.cutoutRecyclerView)
    public RecyclerView mCutoutRecyclerView;


    @BindView(R.id.tagRecyclerView)
    public RecyclerView mTagRecyclerView;

    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    @BindView(R.id.bottomTabRecyclerView)
    public RecyclerView mBottomTabRecyclerView;


    @BindView(R.id.rl_sticker_collect)
    public RelativeLayout mStickerCollectRL;
    @BindView(R.id.recyclerView)
    public RecyclerView mCollectRecyclerView;

    @BindView(R.id.tv_collect_tips)
    public TextView mCollectTips;

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.emptyView)
    public View mEmptyView;

    @BindView(R.id.ll_root)
    public LinearLayout mRootLL;


    @BindView(R.id.ll_up)
    public LinearLayout mUpLL;

    /**
     * The shop entry view that the delayed guide highlights.
     */
    @BindView(R.id.ll_in_shop)
    public View mHighLightView;

    @BindView(R.id.radius_bg)
    public View mRadiusBg;


    public DiaryBottomTabAdapter mDiaryBottomTabAdapter;

    public StickerCutoutAdapter mStickerCutoutAdapter;

    public StickerTagAdapter mTagAdapter;
    /**
     * One entry per sticker pack returned by brandMy; it is cleared and refilled in place on each
     * successful tag fetch, and StickerPageAdapter reads it live.
     */
    public ArrayList<BrandDetailBean> mTabList = new ArrayList<>();

    /**
     * Selected top tab: 1 for stickers, 2 for collected, and 3 for cutouts; setTopTabUI treats any
     * value other than 1 or 2 as the cutout tab.
     */
    public int mTopTabIndex = 1;

    public CollectStickerAdapter mCollectStickerAdapter;

    /**
     * 1-based page of the collected list. It is reset to 1 on refresh and on events, raised by
     * load-more, and lowered again when a later page fails.
     */
    public int mCollectStickerPageNum = 1;

    public int mCollectStickerPageCount = 20;

    /**
     * Pages are appended here, and the adapter is handed this same list, so removals made here
     * show up after a notify.
     */
    public List<CollectStickerEntity.DataBean> mCollectListData = new ArrayList<>();
    /**
     * Starts with two placeholder entries (empty path, type 1), followed by one type-0 entry per
     * file in the cutout directory.
     */
    public List<StickerCutoutBean> mStickerCutoutList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_sticker;
    }

    /**
     * mTagAdapter must exist before requestTag runs, because the tag response calls
     * mTagAdapter.setListData and initViewPager.
     */
    @Override
    public void init() {
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        initView();
        initStickerTag();
        initBottomTab();
        requestTag();
        initRxBus();
        // The guide runs 300 ms after init; onDestroy removes the same runnable so it cannot fire
        // after the screen is gone.
        MyApp.postDelay(showGuide, 300);
    }

    /**
     * Kept as a field so the exact instance posted in init can be removed from MyApp in onDestroy.
     */
    public Runnable showGuide = new Runnable() {
        @Override
        public void run() {
            GuideHelper.showSingleViewGuide(mActivity, mHighLightView);
        }

    };

    private void initView() {
        mTitleBarNameTV.setText(R.string.sticker);
        mTitleBarView.setVisibility(View.GONE);
        // The collect and setup entries are shown only if the user is logged in when the screen
        // opens; nothing here changes them on a later LoginEvent.
        mCollectLL.setVisibility(UserManager.isLoggedIn() ? View.VISIBLE : View.GONE);
        mSetup.setVisibility(UserManager.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs after every successful tag fetch and installs a fresh adapter each time. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed.
     */
    private void initViewPager() {
        mViewPager.setAdapter(new StickerPageAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Paging keeps the tag strip in step, just as a tag click moves the pager.
                mTagAdapter.setCurrentPos(position);
                mTagRecyclerView.scrollToPosition(position);
            }
        });
        // Reopens the pack last used: addSticker stores the brandCode in
        // DiaryHelper.currentFontName. The loop does not stop at the first match, so if codes
        // repeat, the last matching tab wins.
        if (!TextUtils.isEmpty(DiaryHelper.currentFontName)) {
            for (int i = 0; i < mTabList.size(); i++) {
                final BrandDetailBean bean = mTabList.get(i);
                if (TextUtils.equals(DiaryHelper.currentFontName, bean.brandCode)) {
                    mViewPager.setCurrentItem(i, true);
                    mTagAdapter.setCurrentPos(i);
                }
            }
        }

    }

    private void initRxBus() {
        // The collect list is refetched only if its tab has already been built, since
        // requestCollectSticker calls methods on mCollectStickerAdapter.
        mSubList.add(RxBus.getInstance().toObservable(StickerCollectEvent.class).observeOn(AndroidSchedulers.mainThread())
            .subscribe(stickerCollectEvent -> {
                if (mCollectStickerAdapter != null) {
                    mCollectStickerPageNum = 1;
                    requestCollectSticker();
                }
            }));
        mSubList.add(RxBus.getInstance().toObservable(RemoveCollectStickerEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerCollectEvent -> {
                    // Drops the removed paster codes from the loaded pages locally, then
                    // re-evaluates the empty tip, with no network call.
                    removeCollectSticker(stickerCollectEvent.pasterCodes);
                    setCollectStickerEmptyUI();
                }));

        mSubList.add(RxBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
            .subscribe(stickerCollectEvent -> {
                if (mCollectStickerAdapter != null) {
                    mCollectStickerPageNum = 1;
                    requestCollectSticker();
                }
                // The pack list depends on the user, so a login reloads the tags as well as the
                // collected list.
                requestTag();
            }));

        mSubList.add(RxBus.getInstance().toObservable(RefreshEvent.class).observeOn(AndroidSchedulers.mainThread())
            .subscribe(stickerCollectEvent -> requestTag()));

        //切割图改变
        mSubList.add(RxBus.getInstance().toObservable(StickerCutoutChangedEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(stickerCollectEvent -> {
                    // The list is rebuilt in place, and the adapter holds the same list object, so
                    // a notify is enough to show the change.
                    getStickerCutoutList();
                    if (mStickerCutoutAdapter != null) {
                        mStickerCutoutAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Sends {"page": mCollectStickerPageNum, "pageSize": 20} and merges the result into
     * mCollectListData. A failure on a later page rolls the counter back, so the next load-more
     * asks for that page again. Example: page 3 fails, the counter drops to 2, and the next
     * load-more requests 3 again.
     */
    private void requestCollectSticker() {
        Map<String, Object> param = new HashMap<>();
        param.put("page", mCollectStickerPageNum);
        param.put("pageSize", mCollectStickerPageCount);
        RequestBody requestBody = JsonUtil.buildRequestBody(param);
        mSubList.add(ServiceFactory.getBrandApi().listCollectedPasters(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both spinners are stopped because this one request serves both refresh and
                    // load-more.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (mCollectStickerPageNum == 1) {
                            mCollectListData.clear();
                            // On page 1, the adapter first sees an empty list, so a refresh never
                            // shows stale items under the new ones.
                            mCollectStickerAdapter.setListData(mCollectListData);
                        }
                        if (entity.list != null) {
                            mCollectListData.addAll(entity.list);
                            mCollectStickerAdapter.setListData(mCollectListData);
                            //判断是否已经下载
                            checkIsDownload(entity.list);

                            // An empty page ends paging; a non-empty page re-enables load-more
                            // that an earlier empty page had turned off.
                            if (entity.list.size() == 0) {
                                mRefreshLayout.setNoMoreData(true);
                            } else {
                                mRefreshLayout.setNoMoreData(false);
                            }
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        setCollectStickerEmptyUI();

                    } else {
                        // Page 1 is never rolled back, so the counter stays at 1 or above.
                        if (mCollectStickerPageNum > 1) mCollectStickerPageNum--;
                        ToastUtils.showBusCode(entity.busCode);
                    }
                }, e -> {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (mCollectStickerPageNum > 1) mCollectStickerPageNum--;
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                }));

    }


    /**
     * Sends an empty JSON body. When the busCode is "0" and the list is non-null, it replaces
     * every tab and rebuilds the pager; a null list leaves the current tabs as they are.
     */
    private void requestTag() {
        Map<String, Object> param = new HashMap<>();
        RequestBody requestBody = JsonUtil.buildRequestBody(param);
        mSubList.add(ServiceFactory.getBrandApi().brandMy(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        if (entity.list != null) {
                            mTabList.clear();
                            for (StickerEntity.ListDTO item : entity.list) {
                                final BrandDetailBean bean = new BrandDetailBean();
                                bean.brandCode = item.brandCode;
                                bean.icon = item.icon;
                                bean.title = item.title;
                                bean.buyStatus = item.buyStatus;
                                bean.unlockType = item.unlockType;
                                bean.adNum = item.adNum;
                                mTabList.add(bean);
                            }

                            mTagAdapter.setListData(mTabList);
                            initViewPager();
                        }

                    } else {
                        ToastUtils.showBusCode(entity.busCode);
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showNetworkError();
                }));

    }

    private void initStickerTag() {
        // A horizontal tag strip with transparent 4-unit gaps, including gaps before the first and
        // after the last tag.
        mTagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView.ItemDecoration tagItemDecoration = new app.ui.widget.decoration.DecorationBuilder(this)
                .setSpace(4)
                .setIncludeStart(true)
                .setIncludeEnd(true)
                .setColor(0)
                .setHeaderProvider(() -> null)
                .setDrawableProvider(i -> new app.ui.drawable.DrawableBuilder(mActivity).setDrawSides(true, null, true, null).setBackgroundColor(0)
                )
                .build();
        mTagRecyclerView.addItemDecoration(tagItemDecoration);

        mTagAdapter = new StickerTagAdapter(this);
        mTagRecyclerView.setAdapter(mTagAdapter);
        // A tag click moves the pager with animation; the pager's page listener then updates the
        // selected tag.
        mTagAdapter.setOnItemClickListener(position -> mViewPager.setCurrentItem(position, true));

    }

    /**
     * Bottom editor tabs map the tapped tab's type to an index, then to a result code for the
     * caller. Example: "background" gives index 2 and setResult(12), then finish. "sticker" (this
     * screen's own tab) posts ActivityVisibleEvent(false) and sets no result code, and an unknown
     * type leaves index -1 and only finishes.
     */
    private void initBottomTab() {
        mBottomTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(position -> {
            // Rapid repeated taps are dropped by the throttle.
            if (!AppUtils.isThrottleElapsed()) {
                return;
            }
            String type = DiaryBottomTabs.getBottomTabs().get(position).type;
            int tabIndex = -1;
            switch (type) {
                case "picture":
                    tabIndex = 0;
                    break;
                case "template":
                    tabIndex = 1;
                    break;
                case "background":
                    tabIndex = 2;
                    break;
                case "text":
                    tabIndex = 3;
                    break;
                case "paint":
                    tabIndex = 4;
                    break;
                case "sticker":
                    tabIndex = 5;
                    break;
            }
            switch (tabIndex) {
                case 0:
                    setResult(10);
                    break;
                case 1:
                    setResult(11);
                    break;
                case 2:
                    setResult(12);
                    break;
                case 3:
                    setResult(13);
                    break;
                case 4:
                    setResult(14);
                    break;
                case 5:
                    RxBus.getInstance().post(new ActivityVisibleEvent(false));
                    break;
            }
            finish();
        });
        // Marks the sticker tab as selected, since this screen is the sticker panel.
        mDiaryBottomTabAdapter.setSelectItem("sticker");
        mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The collect adapter is built only when that tab is first opened, so it may still be null
        // here.
        if (mCollectStickerAdapter != null) {
            mCollectStickerAdapter.onDestroy();
        }
        // Stops a guide that has not yet run from firing against a destroyed activity.
        MyApp.remove(showGuide);
        showGuide = null;
    }

    @Override
    public void onPause() {
        // Turns off the transition animation when leaving, as opposed to the bottom-in animation
        // used on entry.
        overridePendingTransition(0, 0);
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells listeners that the sticker panel is showing again; each exit path posts the
        // matching false event.
        RxBus.getInstance().post(new ActivityVisibleEvent(true));
    }

    /**
     * An inner class that reads mTabList on every call, so the page count always follows the
     * current tab list.
     */
    public class StickerPageAdapter extends FragmentStatePagerAdapter {


        public StickerPageAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return mTabList == null ? 0 : mTabList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment built from that pack's BrandDetailBean.
            return DiaryStickerFragment.newInstance(mTabList.get(position));
        }

    }


    @OnClick({R.id.rl_back, R.id.ll_search, R.id.ll_collect, R.id.ll_in_shop, R.id.ll_sticker, R.id.emptyView,
            R.id.ll_up, R.id.ll_cutout, R.id.ll_setup})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Tapping the empty area above the panel closes it just like the back button.
        if (id == R.id.rl_back || id == R.id.emptyView) {
            finish();
            RxBus.getInstance().post(new ActivityVisibleEvent(false));
        } else if (id == R.id.ll_search) {
            onClickSearch();
        } else if (id == R.id.ll_collect) {
            onClickTopCollect();
        } else if (id == R.id.ll_in_shop) {
            onClickInShop();
        } else if (id == R.id.ll_sticker) {
            onClickTopSticker();
        } else if (id == R.id.ll_up) {
            onClickUp();
        } else if (id == R.id.ll_setup) {
            onClickSetup();
        } else if (id == R.id.ll_cutout) {
            onClickCutout();
        }
    }

    /**
     * The cutout grid is built once, on first open. Its item callback ignores the position, so a
     * tap on any item opens the album.
     */
    private void onClickCutout() {
        mTopTabIndex = 3;
        setTopTabUI();
        if (mStickerCutoutAdapter == null) {
            getStickerCutoutList();
            mStickerCutoutAdapter = new StickerCutoutAdapter(this, mStickerCutoutList, position -> openAlbum());
            mCutoutRecyclerView.setAdapter(mStickerCutoutAdapter);
            mCutoutRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            final RecyclerView.ItemDecoration itemDecoration = new app.widget.list.decoration.GridDecorationBuilder(this).setSpace(12).setColor(0)
                    .setIncludeStart(true)
                    .setIncludeEnd(true)
                    .build();
            mCutoutRecyclerView.addItemDecoration(itemDecoration);
        }
        mCutoutRecyclerView.setVisibility(View.VISIBLE);
        mStickerCollectRL.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mTagRecyclerView.setVisibility(View.GONE);


    }

    /**
     * The two placeholders always sit at the front, so the local files start at index 2.
     */
    private void getStickerCutoutList() {
        mStickerCutoutList.clear();
        mStickerCutoutList.add(new StickerCutoutBean("", 1));
        mStickerCutoutList.add(new StickerCutoutBean("", 1));
        getLocalStickerCutoutList();
    }

    /**
     * If the cutout directory is missing or empty, only the placeholders remain. Files are added
     * in reverse of the order that listFiles returns them.
     */
    private void getLocalStickerCutoutList() {
        final String dirPath = FileUtils.getCutoutDir();
        final File file = new File(dirPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = files.length - 1; i >= 0; i--) {
                    final File image = files[i];
                    mStickerCutoutList.add(new StickerCutoutBean(image.getAbsolutePath(), 0));
                }
            }
        }
    }

    //添加图片
    private void openAlbum() {
        // The FileProvider authority is built from the package name, which lets the album's camera
        // option share the capture file.
        final String authority = MyApp.getContext().getPackageName() + ".fileProvider";
        int minWidth = 0;
        int maxSelectCount = 1;
        boolean showCamera = true;
        EasyPhotos.createAlbum(this, showCamera, FileUtil.getInstance())
                .setFileProviderAuthority(authority)
                .setMinWidth(minWidth)
                .setCount(maxSelectCount)
                .start(0);

    }


    private void onClickTopSticker() {
        mTopTabIndex = 1;
        // Each top tab sets its highlight, then shows only its own content area and hides the
        // other two.
        setTopTabUI();
        mStickerCollectRL.setVisibility(View.GONE);
        mTagRecyclerView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mCutoutRecyclerView.setVisibility(View.GONE);
    }

    private void onClickTopCollect() {
        mTopTabIndex = 2;
        setTopTabUI();
        // The collect tab's adapter, paging listeners and first fetch are created on first open
        // only.
        if (mCollectStickerAdapter == null) {
            initCollectStickerLayout();
        }
        mTagRecyclerView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mStickerCollectRL.setVisibility(View.VISIBLE);
        mCutoutRecyclerView.setVisibility(View.GONE);
    }

    private void onClickSearch() {
        if (AppUtils.isThrottleElapsed()) {
            // Opens the material search popup for the "paster" type.
            new MaterialSearchPopup(this, "paster").show();
        }
    }

    private void onClickInShop() {
        if (AppUtils.isThrottleElapsed()) {
            ShopActivity.start(this, true, "paster");
        }
    }

    private void onClickSetup() {
        if (AppUtils.isThrottleElapsed()) {
            // Sorting packs needs a login, so a guest is sent to the login screen with a toast.
            if (!UserManager.isLoggedIn()) {
                LoginActivity.start(this);
                ToastUtils.showToast(R.string.need_login);
                return;
            }
            startActivity(new Intent(this, StickerPackSortActivity.class));
        }
    }

    /**
     * Expands the panel: the title bar and rounded background appear, while the transparent
     * tap-to-close area and the up button are hidden. It also posts ActivityVisibleEvent(false).
     */
    private void onClickUp() {
        mTitleBarView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mUpLL.setVisibility(View.GONE);
        mRadiusBg.setVisibility(View.VISIBLE);
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }

    private void initCollectStickerLayout() {

        if (UserManager.isLoggedIn()) {
            // The request starts before mCollectStickerAdapter is assigned below. Its result is
            // delivered later on the main thread, after this method returns, so the adapter exists
            // by then.
            requestCollectSticker();
        }
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page; requestCollectSticker undoes the increment if
                // that page fails.
                mCollectStickerPageNum = mCollectStickerPageNum + 1;
                requestCollectSticker();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCollectStickerPageNum = 1;
                requestCollectSticker();
            }
        });
        mCollectRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mCollectStickerAdapter = new CollectStickerAdapter(position -> {
            final CollectStickerEntity.DataBean bean = mCollectListData.get(position);
            // buyStatus 0 opens the pack detail popup, which reloads page 1 through its callback.
            // Statuses 1 and 2 add the sticker, but VIP stickers are added only for VIP users. Any
            // other status does nothing.
            if (bean.buyStatus == 0) {
                new StickerDetailPopup(mActivity, bean.brandCode, true, () -> {
                    mCollectStickerPageNum = 1;
                    requestCollectSticker();
                }).show();
            } else if (bean.buyStatus == 1 || bean.buyStatus == 2) {
                if (bean.isVip()) {
                    if (UserManager.isVip()) {
                        addSticker(bean);
                    } else {
                        new VipConfirmPopup(mActivity).show().setContentText(getString(R.string.open_vip_can_use));
                    }
                } else {
                    addSticker(bean);
                }

            }
        });
        mCollectRecyclerView.setAdapter(mCollectStickerAdapter);
    }

    /**
     * For each bean, builds the file name from its image URL and marks it downloaded if a
     * non-empty file with that name exists in the download directory.
     */
    private void checkIsDownload(List<CollectStickerEntity.DataBean> list) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (final CollectStickerEntity.DataBean bean : list) {
                    String name = AppUtils.getFileNameFromUrl(bean.img);
                    bean.isDownload = FileUtils.isFileNonEmpty(FileUtils.getDownloadDir() + name);
                }

            }
        });

    }

    /**
     * Matches are gathered first and then removed with removeAll, so mCollectListData is not
     * changed while it is being iterated.
     */
    private void removeCollectSticker(List<String> list) {
        final List<CollectStickerEntity.DataBean> newList = new ArrayList<>();
        for (CollectStickerEntity.DataBean bean : mCollectListData) {
            for (String packEntity : list) {
                if (TextUtils.equals(packEntity, bean.pasterCode)) {
                    newList.add(bean);
                }
            }
        }

        // The adapter is notified only when at least one sticker was actually removed.
        if (!newList.isEmpty()) {
            mCollectListData.removeAll(newList);
            mCollectStickerAdapter.notifyDataSetChanged();
        }
    }

    private void setCollectStickerEmptyUI() {
        // An empty collected list shows the tip text and hides the refresh layout.
        if (mCollectListData.size() == 0) {
            mCollectTips.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            mCollectTips.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the selected top tab the rounded background and clears the other two; any index other
     * than 1 or 2 selects the cutout tab.
     */
    private void setTopTabUI() {
        if (mTopTabIndex == 1) {
            mStickerLL.setBackgroundResource(R.drawable.shape_radius_5_common_bg);
            mCollectLL.setBackgroundResource(0);
            mCutoutView.setBackgroundResource(0);

        } else if (mTopTabIndex == 2) {
            mStickerLL.setBackgroundResource(0);
            mCollectLL.setBackgroundResource(R.drawable.shape_radius_5_common_bg);
            mCutoutView.setBackgroundResource(0);

        } else {
            mCutoutView.setBackgroundResource(R.drawable.shape_radius_5_common_bg);
            mStickerLL.setBackgroundResource(0);
            mCollectLL.setBackgroundResource(0);
        }


    }


    private void addSticker(CollectStickerEntity.DataBean bean) {
        // pasterName and img are each passed twice, and discolor is turned into a string for the
        // item.
        DiaryStickerItem item = new DiaryStickerItem(bean.pasterCode, bean.brandCode, bean.unlockType, bean.pasterName, bean.pasterName, bean.img
                , bean.img, bean.discolor + "", 0, 0, bean.isDownload, true);
        RxBus.getInstance().post(new AddStickerEvent(item));
        // Remembers this sticker's pack, so the next initViewPager opens that pack's page.
        DiaryHelper.currentFontName = bean.brandCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the album pick. The result code is not checked, and openImageCutout ignores
        // null data.
        if (requestCode == 0) {
            openImageCutout(data);
        } else if (requestCode == 1) {
            // Request 1 is the cutout editor returning the finished image path under "pic".
            if (data == null) {
                return;
            }

            final String imagePath = data.getStringExtra("pic");
            if (!TextUtils.isEmpty(imagePath)) {
                File savePathDir = new File(FileUtils.getCutoutDir());
                // The file name is the current time down to the second, so two cutouts saved
                // within the same second get the same name.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm ss", Locale.getDefault());
                String time = sdf.format(new Date(System.currentTimeMillis()));
                String fileName = time + ".webp";
                FileUtils.copyFile(new File(imagePath), new File(savePathDir,fileName));
            }

            // The grid is reloaded even if no image path came back.
            getStickerCutoutList();
            if (mStickerCutoutAdapter != null) {
                mStickerCutoutAdapter.notifyDataSetChanged();
            }


        }


    }

    private void openImageCutout(Intent data) {
        if (data != null) {
            // Reads the selected paths from the key used here for the album result; only the first
            // path is used, matching the single-item selection limit.
            ArrayList<String> photos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (photos != null && photos.size() > 0) {
                ImageCompressor.with(DiaryStickerActivity.this)
                        .load(new File(photos.get(0)))
                        .into(new ImageCompressor.CompressCallback() {
                            @Override
                            public void onSuccess(File file) {
                                // The compressed file goes to the cutout editor, and its result
                                // comes back as request 1.
                                CutoutImageActivity.startForResult(mActivity, file.getAbsolutePath(), 1, true);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
            }
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the hidden event after the default back handling, as the other exit paths do.
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }
}
