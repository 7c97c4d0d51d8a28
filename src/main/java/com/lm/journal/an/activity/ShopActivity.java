/*
 * Runs a tabbed shop screen with five category tabs: sticker, brush, background, font and effect.
 * A MagicIndicator draws the tabs and is bound to a ViewPager backed by MarketPageAdapter. init
 * reads the launch extras, builds mTabList, attaches the navigator and adapter, and selects the
 * tab named by the extra key. It also asks the key-value API for a "notice" jump entry, shown in
 * the banner at mJumpView, and repeats that request whenever a PaySuccessEvent arrives on RxBus. A
 * post-layout AppBarLayout listener shrinks the header image from its measured height to the
 * toolbar-plus-status-bar height as the bar collapses.
 */
package com.lm.journal.an.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.lm.journal.an.R;
import com.lm.journal.an.adapter.MarketPageAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.search.ShopCateBean;
import com.lm.journal.an.network.entity.JumpDTO;
import com.lm.journal.an.network.entity.OnlineEntity;
import com.lm.journal.an.popup.StickerDetailPopup;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.CommonPagerIndicator;

import ad.reward.JumpRouter;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.FontHelper;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.StatusBarUtil;
import app.util.event.PaySuccessEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.jetbrains.annotations.NotNull;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 贴纸商城
 */
@SuppressLint("NonConstantResourceId")
public class ShopActivity extends BaseActivity {
    /**
     * Tab models in display order. getShopCate fills it, and the adapter, the navigator and the
     * tab-key lookup all read it by index.
     */
    public final List<ShopCateBean> mTabList = new ArrayList<>();
    /**
     * Tab icons indexed by tab position. Its five entries must line up with the five categories
     * added in getShopCate, and a longer mTabList would index past its end in getPageTitleView.
     */
    public final int[] mCateResId = {R.mipmap.cate_sticker, R.mipmap.cate_lace, R.mipmap.cate_background, R.mipmap.cate_font, R.mipmap.cate_effect};
    /**
     * Selected-state marker images, indexed by tab position in the same way as mCateResId.
     */
    public final int[] mCateIndicatorId = {R.mipmap.cate_sticker_select, R.mipmap.cate_lace_select, R.mipmap.cate_bg_select, R.mipmap.cate_font_select, R.mipmap.cate_effect_select};
    /**
     * Read from the "is_from_edit_diary" extra and passed on to the page adapter and to the search
     * screen.
     */
    public boolean mIsFromEdit;
    public MarketPageAdapter mMarketPageAdapter;
    /**
     * Header image height in pixels, measured once after layout. offset is how far the image can
     * shrink, measuredHeight minus minHeight.
     */
    public int measuredHeight;
    public int offset;
    public int minHeight;
    public ViewGroup.LayoutParams layoutParams;
    /**
     * Category id from the "intent_type_key" extra, used to pick the starting tab. An empty or
     * unmatched value falls back to tab 0.
     */
    public String mTabKey;
    /**
     * Optional code from the "stickerCode" extra. When it is non-empty, a detail popup opens on
     * start.
     */
    public String mStickerCode;
    /**
     * Entry last shown in the banner and handed to JumpRouter when the banner is clicked. It stays
     * null until getVipInfo finds a "notice" entry.
     */
    public JumpDTO mJumpDTO;
    @BindView(R.id.rl_top)
    public View mTopView;
    @BindView(R.id.shop_indicator)
    public MagicIndicator mIndicator;
    @BindView(R.id.shop_viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.top_image_real)
    public ImageView mTopImage;
    @BindView(R.id.top_image)
    public ImageView mBackImage;
    @BindView(R.id.appbarLayout)
    public AppBarLayout mAppBarLayout;
    @BindView(R.id.ll_vip)
    public View mJumpView;
    @BindView(R.id.info_logo)
    public ImageView mInfoLogo;
    @BindView(R.id.info_desc)
    public TextView mInfoDesc;
    @BindView(R.id.canJump)
    public View mCanJump;

    private IPagerIndicator getCustomIndicator() {
        CommonPagerIndicator indicator = new CommonPagerIndicator(mActivity);
        indicator.setMode(2);
        indicator.setIndicatorDrawable(getResources().getDrawable(R.mipmap.cate_bg_select));
        indicator.setDrawableHeight(DensityUtils.dp2px(9.0F));
        indicator.setDrawableWidth(DensityUtils.dp2px(31.0F));
        return indicator;
    }

    /**
     * Builds the tab view for one position from the tab_shop layout. Its name comes from mTabList
     * and its icon from mCateResId at that index.
     */
    private CommonPagerTitleView getPageTitleView(final int index) {
        CommonPagerTitleView title = new CommonPagerTitleView(mActivity);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.tab_shop, null);
        title.setContentView(contentView);
        ImageView mImage = contentView.findViewById(R.id.iv_tab_image);
        TextView mTitle = contentView.findViewById(R.id.tv_tab_title);
        ImageView select = contentView.findViewById(R.id.select);
        mTitle.setText(mTabList.get(index).cateName);
        mImage.setImageResource(mCateResId[index]);
        // Only the first tab gets a 20dp left inset.
        if (index == 0) {
            contentView.setPadding(DensityUtils.dp2px(20.0F), 0, 0, 0);
        }
        // Selected tabs turn orange and bold and show their marker image. Deselected tabs go back
        // to grey and regular weight and hide the marker.
        title.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onDeselected(int index, int totalCount) {
                mTitle.setTextColor(Color.parseColor("#4D4D4D"));
                select.setVisibility(View.GONE);
                FontHelper.setBold(false, mTitle);
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onSelected(int selectedIndex, int totalCount) {
                mTitle.setTextColor(Color.parseColor("#FF6F2F"));
                // Picks the marker with the position captured when the view was built, not the
                // callback argument.
                select.setImageResource(mCateIndicatorId[index]);
                select.setVisibility(View.VISIBLE);
                FontHelper.setBold(true, mTitle);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }
        });
        // Tapping a tab moves the pager and then refreshes the adapter.
        title.setOnClickListener(v -> {
            mViewPager.setCurrentItem(index);
            mMarketPageAdapter.notifyDataSetChanged();
        });
        return title;
    }

    /**
     * Adds the five categories in a fixed order. The first constructor argument is the id that
     * mTabKey is matched against.
     */
    private void getShopCate() {
        //贴纸
        mTabList.add(new ShopCateBean("paster", getString(R.string.sticker)));
        //画笔
        mTabList.add(new ShopCateBean("brush", getString(R.string.paint_brush)));
        //背景
        mTabList.add(new ShopCateBean("bg", getString(R.string.background)));
        //字体
        mTabList.add(new ShopCateBean("font", getString(R.string.font)));
        //特效
        mTabList.add(new ShopCateBean("effect", getString(R.string.effect)));
        // Each call builds a fresh CommonNavigator over the current mTabList and binds it to the
        // pager.
        initSearchIndicator();
    }

    /**
     * Refreshes the banner after a payment. The subscription is stored in mSubList, which the base
     * activity holds.
     */
    private void initRxBus() {
        mSubList.add(RxBus.getInstance().toObservable(PaySuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> getVipInfo()));
    }

    /**
     * Creates the page adapter, so it must run after mTabList is filled. It then attaches the
     * adapter and picks the starting page.
     */
    private void initSearch() {
        mMarketPageAdapter = new MarketPageAdapter(getSupportFragmentManager(), this, mTabList, mIsFromEdit);
        initSearchIndicator();
        mViewPager.setAdapter(mMarketPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Linear search on cateId. For example, a key of "font" stops at i = 3, while a key
        // matching nothing leaves 0.
        int currentIndex = 0;
        if (!TextUtils.isEmpty(mTabKey)) {
            for (int i = 0; i < mTabList.size(); i++) {
                if (TextUtils.equals(mTabKey, mTabList.get(i).cateId)) {
                    currentIndex = i;
                    break;
                }
            }
        }
        mViewPager.setCurrentItem(currentIndex);
    }

    private void initSearchIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return getPageTitleView(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the tabs; the selected look comes from each title
                // view's own marker image.
                return null;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private void initTopView() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopView.getLayoutParams();
        // Sets the top bar's top margin to the status bar height so the bar sits below it.
        params.topMargin = StatusBarUtil.getStatusBarHeight(this);
    }

    private void onClickManager() {
        // Opens the resource manager only when AppUtils.isThrottleElapsed() returns true.
        if (AppUtils.isThrottleElapsed()) {
            Intent it = new Intent(ShopActivity.this, ResManagerActivity.class);
            startActivity(it);
        }
    }

    /**
     * Shows the banner with the entry's title. The logo appears only when an image URL is present.
     */
    private void showJumpInfo(@NotNull JumpDTO dto) {
        mJumpView.setVisibility(View.VISIBLE);
        mInfoDesc.setText(dto.title);
        // A null jumpType hides the jump arrow, and nothing here shows it again.
        if (dto.jumpType == null) {
            mCanJump.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dto.img)) {
            mInfoLogo.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithCache(this, dto.img, mInfoLogo);
        } else {
            mInfoLogo.setVisibility(View.GONE);
        }
    }

    private void showStickerDetail() {
        if (!TextUtils.isEmpty(mStickerCode)) {
            new StickerDetailPopup(mActivity, mStickerCode, () -> { }).show();
        }
    }

    /**
     * Scans every location entry. Each entry with showLoc "notice" and a non-empty jumpList
     * replaces mJumpDTO with its first jump, so the last such entry wins.
     */
    private void showVipInfo(List<OnlineEntity.JumpLocListDTO> list) {
        if (listNotEmpty(list)) {
            for (OnlineEntity.JumpLocListDTO dto : list) {
                if (TextUtils.equals(dto.showLoc, "notice") && dto.jumpList != null && dto.jumpList.size() > 0) {
                    mJumpDTO = dto.jumpList.get(0);
                    showJumpInfo(mJumpDTO);
                }
            }
        }
    }

    /**
     * Plain launch with no extras: first tab, not from edit, no popup.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShopActivity.class));
    }

    /**
     * Launch that opens the detail popup for the given sticker code.
     */
    public static void start(Context context, String stickerCode) {
        Intent it = new Intent(context, ShopActivity.class);
        it.putExtra("stickerCode", stickerCode);
        context.startActivity(it);
    }

    /**
     * Launch that preselects the tab whose cateId equals typeKey.
     */
    public static void start(Context context, boolean isFromEditDiary, String typeKey) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("is_from_edit_diary", isFromEditDiary);
        intent.putExtra("intent_type_key", typeKey);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    /**
     * ButterKnife routes all four click targets here, and the binding class wraps each one in a
     * debouncing listener.
     */
    @OnClick({R.id.iv_back, R.id.ll_manager, R.id.ll_search, R.id.ll_vip})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_manager:
                onClickManager();
                break;
            case R.id.ll_search:
                ShopSearchActivity.start(this, mIsFromEdit);
                break;
            case R.id.ll_vip:
                // mJumpDTO can still be null here if the request has not returned yet.
                JumpRouter.dispatchJump(this, mJumpDTO);
                break;
        }
    }

    /**
     * Posts an empty JSON object to the key-value API on the io scheduler and handles the reply on
     * the main thread.
     */
    public void getVipInfo() {
        RequestBody body = JsonUtil.buildRequestBody(new HashMap<>());
        ServiceFactory.getKeyValueApi().getKeyValue(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Only busCode "0" updates the banner. Other codes are ignored, and errors are
                    // only printed.
                    if (TextUtils.equals("0", entity.busCode)) {
                        showVipInfo(entity.jumpLocList);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Order matters. The extras must be read before the tabs and adapter are built, and mTabList
     * must be filled before initSearch creates the adapter.
     */
    @Override
    public void init() {
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        mTabKey = getIntent().getStringExtra("intent_type_key");
        mStickerCode = getIntent().getStringExtra("stickerCode");
        showStickerDetail();
        initTopView();
        getShopCate();
        initSearchIndicator();
        initSearch();
        getVipInfo();
        initRxBus();
        layoutParams = mTopImage.getLayoutParams();
        // Smallest header height: 50dp plus the status bar height.
        minHeight = DensityUtils.dp2px(50.0F) + StatusBarUtil.getStatusBarHeight(mActivity);
        mBackImage.setMinimumHeight(minHeight);
        // Posted so the image has been measured before its full height is read.
        mTopImage.post(() -> {
            measuredHeight = mTopImage.getMeasuredHeight();
            offset = measuredHeight - minHeight;
            mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (layout, i) -> {
                // progress runs from 1 when expanded to 0 when fully collapsed. For example, with
                // a 200 px scroll range, i = -100, measuredHeight 400 and minHeight 150: offset is
                // 250, progress is 0.5, and the height becomes 125 + 150 = 275 px.
                float progress = 1 - (float) Math.abs(i) / layout.getTotalScrollRange();
                layoutParams.height = (int) (offset * progress + minHeight);
                mTopImage.setLayoutParams(layoutParams);
            });
        });
    }

}
