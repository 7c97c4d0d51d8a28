/*
 * Shows a bottom-sheet style screen for the diary paint tools over a DiaryPaintFragment and sends
 * the user's tool choice back through the activity result. start passes two ints: which bottom bar
 * to show and which paint tab is selected. init reads them, builds the matching bar, subscribes to
 * ClickUpEvent, and places the fragment. Whenever the screen comes back to the foreground it posts
 * ActivityVisibleEvent(true). Each way out of the screen posts ActivityVisibleEvent(false), except
 * the tab-bar taps on entries other than "paint".
 */
package com.lm.journal.an.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.DiaryBottomTabBean;
import com.lm.journal.an.fragment.DiaryPaintFragment;

import app.constant.DiaryBottomTabs;
import app.util.AppUtils;
import app.util.event.RxBus;
import app.util.event.ActivityVisibleEvent;
import app.util.event.ClickUpEvent;
import rx.android.schedulers.AndroidSchedulers;

public class DiaryPaintActivity extends BaseActivity {

    /**
     * Intent extra key holding one of the CURR_SHOW_*_BOTTOM_TAB values.
     */
    public static final String KEY_CURRENT_SHOW_BOTTOM_TAB = "KEY_CURRENT_SHOW_BOTTOM_TAB";

    /**
     * 当前显示底部主tab
     */
    public static final int CURR_SHOW_MAIN_BOTTOM_TAB = 1;

    /**
     * Intent extra key holding the selected paint tab, compared against TYPE_PAINT_SIZE and
     * TYPE_PAINT_LINE.
     */
    public static final String KEY_CURRENT_SELECT_PAINT_TAB = "KEY_CURRENT_SELECT_PAINT_TAB";

    /**
     * The TYPE_PAINT_* values 3 to 6 go back to the caller under "intent_type_key" with RESULT_OK;
     * 3 and 4 also pick which icons are drawn un-pressed.
     */
    public static final int TYPE_PAINT_SIZE = 3;
    public static final int TYPE_PAINT_LINE = 4;
    public static final int TYPE_PAINT_CONFIRM = 5;
    public static final int TYPE_PAINT_EDIT = 6;

    /**
     * 当前显示图案绘制的底部tab
     */
    public static final int CURR_SHOW_PATTERN_PAINT_BOTTOM_TAB = 2;


    /**
     * 当前显示画笔绘制的底部tab
     */
    public static final int CURR_SHOW_PEN_PAINT_BOTTOM_TAB = 4;

    /**
     * 当前显示胶带绘制的底部tab
     */
    public static final int CURR_SHOW_TAPE_PAINT_BOTTOM_TAB = 3;


    @BindView(R.id.ll_root)
    public LinearLayout mRootLL;
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;

    @BindView(R.id.tv_title_name)
    public TextView mTitleBarNameTV;

    @BindView(R.id.emptyView)
    public View mEmptyView;

    @BindView(R.id.bottomTabRecyclerView)
    public RecyclerView mBottomTabRecyclerView;
    @BindView(R.id.bottomPaintTab)
    public LinearLayout mBottomPaintTab;

    @BindView(R.id.radius_bg)
    public View mRadiusBg;

    @BindView(R.id.ll_paint_size)
    public LinearLayout mLlPaintSize;

    @BindView(R.id.iv_print_size)
    public ImageView mIvPaintSize;

    @BindView(R.id.ll_paint_line)
    public LinearLayout mLlPaintLine;
    @BindView(R.id.iv_paint_line)
    public ImageView mIvPaintLine;

    @BindView(R.id.ll_paint_select)
    public LinearLayout mLlPaintSelect;

    @BindView(R.id.v_paint_empty_color)
    public View mPaintEmptyColor;

    public DiaryBottomTabAdapter mDiaryBottomTabAdapter;
    /**
     * Chooses which branch of initBottomTab runs; overwritten from the intent in initParams.
     */
    public int currShowBottomTab = CURR_SHOW_MAIN_BOTTOM_TAB;

    /**
     * Overwritten from the intent, which defaults to 5 when no extra is given; 5 matches neither
     * TYPE_PAINT_SIZE nor TYPE_PAINT_LINE.
     */
    public int currSelectPaintTab = 0;

    /**
     * Opens the screen and waits for a result under requestCode. The two ints travel as extras,
     * and overridePendingTransition(0, 0) right after the start turns off the default opening
     * animation.
     */
    public static void start(Activity activity, int requestCode, int currShowBottomTab, int selectPaintTab) {
        Intent intent = new Intent(activity, DiaryPaintActivity.class);
        intent.putExtra(KEY_CURRENT_SHOW_BOTTOM_TAB, currShowBottomTab);
        intent.putExtra(KEY_CURRENT_SELECT_PAINT_TAB, selectPaintTab);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_paint;
    }


    @Override
    public void init() {
        // Asks for the bottom_in / bottom_out animations in place of the zero transition that
        // start requested.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);

        // The order matters: initParams must set currShowBottomTab and currSelectPaintTab before
        // initBottomTab reads them. The views must already be bound before initView touches them.
        initParams();
        initView();
        initBottomTab();
        initRxBus();
        initContentFragment();
    }


    private void initParams() {
        Intent intent = getIntent();
        currShowBottomTab = intent.getIntExtra(KEY_CURRENT_SHOW_BOTTOM_TAB, CURR_SHOW_MAIN_BOTTOM_TAB);
        // Example: if the caller leaves out the tab extra, 5 is used, so both the size and line
        // icons take their press variants further down.
        currSelectPaintTab = intent.getIntExtra(KEY_CURRENT_SELECT_PAINT_TAB, 5);
    }

    private void initView() {
        mTitleBarNameTV.setText(R.string.paint_brush);
        // The title bar starts hidden; onClickUp is the only place that shows it again.
        mTitleBarView.setVisibility(View.GONE);
    }

    private void initBottomTab() {
        // Three exact values get their own branch; anything else, including
        // CURR_SHOW_PEN_PAINT_BOTTOM_TAB (4) or an unknown value, falls into the final else.
        if (currShowBottomTab == CURR_SHOW_MAIN_BOTTOM_TAB) {
            mBottomTabRecyclerView.setVisibility(View.VISIBLE);
            mBottomPaintTab.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mBottomTabRecyclerView.setLayoutManager(layoutManager);
            // Each tap on the main tab bar maps the tapped position to a tab type. It sets a
            // result code for that type and then always finishes. The "paint" tab sets no result,
            // so the caller gets RESULT_CANCELED, and instead posts ActivityVisibleEvent(false).
            mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(pos -> {
                if (!AppUtils.isThrottleElapsed()) {
                    //两次点击间隔过短
                    return;
                }
                // The position indexes the same list from DiaryBottomTabs.getBottomTabs(), so the
                // adapter's item order must match that list.
                String type = ((DiaryBottomTabBean) DiaryBottomTabs.getBottomTabs().get(pos)).type;
                switch (type) {
                    case "picture":
                        setResult(10);
                        break;
                    case "template":
                        setResult(11);
                        break;
                    case "background":
                        setResult(12);
                        break;
                    case "text":
                        setResult(13);
                        break;
                    case "paint":
                        RxBus.getInstance().post(new ActivityVisibleEvent(false));
                        break;
                    case "sticker":
                        setResult(15);
                        break;
                }
                // finish also runs for a type not listed in the switch, which closes the screen
                // with RESULT_CANCELED.
                finish(); //关闭当前页

            });
            // Marks "paint" as the selected tab, since this screen is the paint tab itself.
            mDiaryBottomTabAdapter.setSelectItem("paint");
            mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);
        } else if (currShowBottomTab == CURR_SHOW_PATTERN_PAINT_BOTTOM_TAB) {
            mBottomTabRecyclerView.setVisibility(View.GONE);
            mBottomPaintTab.setVisibility(View.VISIBLE);
            mLlPaintSize.setVisibility(View.VISIBLE);
            if (currSelectPaintTab == TYPE_PAINT_SIZE) {
                //尺寸：未点击选中
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size);
            } else {
                //尺寸：点击选中
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size_press);
            }
            mLlPaintLine.setVisibility(View.VISIBLE);
            if (currSelectPaintTab == TYPE_PAINT_LINE) {
                //线条：未点击选中
                mIvPaintLine.setImageResource(R.mipmap.ic_paint_curve);
            } else {
                //线条：点击选中
                mIvPaintLine.setImageResource(R.mipmap.ic_paint_curve_press);
            }
            mPaintEmptyColor.setVisibility(View.VISIBLE);
            mLlPaintSelect.setVisibility(View.VISIBLE);

        } else if (currShowBottomTab == CURR_SHOW_TAPE_PAINT_BOTTOM_TAB) {
            mBottomTabRecyclerView.setVisibility(View.GONE);
            mBottomPaintTab.setVisibility(View.VISIBLE);
            mLlPaintSize.setVisibility(View.VISIBLE);
            if (currSelectPaintTab == TYPE_PAINT_SIZE) {
                //尺寸：未点击选中
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size);
            } else {
                //尺寸：点击选中
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size_press);
            }
            mLlPaintLine.setVisibility(View.GONE);
            mPaintEmptyColor.setVisibility(View.GONE);
            mLlPaintSelect.setVisibility(View.VISIBLE);

        } else {
            mBottomTabRecyclerView.setVisibility(View.GONE);
            mBottomPaintTab.setVisibility(View.VISIBLE);
            mLlPaintSize.setVisibility(View.VISIBLE);
            if (currSelectPaintTab == TYPE_PAINT_SIZE) {
                //尺寸：未点击选中
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size);
            } else {
                //尺寸：点击选中
                mIvPaintSize.setImageResource(R.mipmap.ic_paint_size_press);
            }
            mLlPaintLine.setVisibility(View.VISIBLE);
            if (currSelectPaintTab == TYPE_PAINT_LINE) {
                //线条：未点击选中
                mIvPaintLine.setImageResource(R.mipmap.ic_paint_curve);
            } else {
                //线条：点击选中
                mIvPaintLine.setImageResource(R.mipmap.ic_paint_curve_press);
            }
            mPaintEmptyColor.setVisibility(View.VISIBLE);
            mLlPaintSelect.setVisibility(View.VISIBLE);

        }
    }

    private void initRxBus() {
        // The subscription is added to mSubList from the base class. observeOn sends each
        // ClickUpEvent to the main thread, because onClickUp changes views.
        mSubList.add(RxBus.getInstance().toObservable(ClickUpEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(clickUpEvent -> onClickUp()));
    }


    private void initContentFragment() {
        Fragment fragment = new DiaryPaintFragment();
        Bundle bundle = new Bundle();
        // Marks the fragment as opened from diary editing, the same flag the effect screen gives
        // its fragment.
        bundle.putBoolean("is_from_edit_diary", true);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    /**
     * Brings back the title bar that initView hid, removes the empty tap area, shows the rounded
     * background, and tells listeners the screen is no longer visible.
     */
    private void onClickUp() {
        mTitleBarView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRadiusBg.setVisibility(View.VISIBLE);
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen with no result set, so the caller gets
        // RESULT_CANCELED; the hidden event is posted after that.
        super.onBackPressed();
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including the first, so listeners hear the screen is visible
        // again each time it comes back to the foreground.
        RxBus.getInstance().post(new ActivityVisibleEvent(true));
    }

    @Override
    public void onPause() {
        // 绕过系统默认的窗口转场动画
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @OnClick({R.id.rl_back, R.id.emptyView, R.id.ll_paint_size, R.id.ll_paint_line, R.id.ll_paint_select, R.id.tv_print_edit, R.id.tv_paint_confirm})
    public void onViewClicked(View view) {
        // Only the four tool buttons use this intent: each returns its TYPE_PAINT_* value under
        // "intent_type_key" with RESULT_OK. For example, tapping line returns 4.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.emptyView:
            case R.id.ll_paint_select:
                // Back, the empty area and select close the screen without a result, so the caller
                // gets RESULT_CANCELED.
                finish();
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                break;
            case R.id.ll_paint_size:
                //尺寸
                intent.putExtra("intent_type_key", TYPE_PAINT_SIZE);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                finish();
                break;
            case R.id.ll_paint_line:
                //线条
                intent.putExtra("intent_type_key", TYPE_PAINT_LINE);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                finish();
                break;
            case R.id.tv_paint_confirm:
                //确认
                intent.putExtra("intent_type_key", TYPE_PAINT_CONFIRM);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                finish();
                break;
            case R.id.tv_print_edit:
                //编辑
                intent.putExtra("intent_type_key", TYPE_PAINT_EDIT);
                setResult(Activity.RESULT_OK, intent);
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                finish();
                break;
        }
    }
}
