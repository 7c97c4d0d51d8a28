/*
 * Shows the diary background picker as a screen that slides in from the bottom, with a
 * DiaryBgFragment in the content area and a horizontal bottom tab bar for the other editor tools.
 * Tapping another tab sets a numeric result for the caller and finishes; the background tab
 * finishes without a result. ActivityVisibleEvent is posted on RxBus with true on each resume. It
 * is posted with false on system back, on the back or empty-area click, on the background tab, and
 * on a SlideUpEvent.
 */
package com.lm.journal.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.DiaryBottomTabBean;
import com.lm.journal.an.fragment.DiaryBgFragment;
import com.lm.journal.an.popup.MaterialSearchPopup;

import app.constant.DiaryBottomTabs;
import app.util.AppUtils;
import app.util.event.ActivityVisibleEvent;
import app.util.event.RxBus;
import app.util.event.SlideUpEvent;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 日记背景
 */
public class DiaryBgActivity extends BaseActivity {

    @BindView(R.id.radius_bg)
    public View mRadiusBg;
    /**
     * Tapping this area closes the screen, and onClickUp hides it.
     */
    @BindView(R.id.emptyView)
    public View mEmptyView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleBarNameTV;
    @BindView(R.id.ll_root)
    public LinearLayout mRootLL;
    @BindView(R.id.iv_title_right)
    public ImageView mRightImage;
    @BindView(R.id.bottomTabRecyclerView)
    public RecyclerView mBottomTabRecyclerView;
    /**
     * Hidden at start and shown by onClickUp, together with mTopSearch and mRadiusBg.
     */
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.ll_title_right_image)
    public View mTopSearch;

    public DiaryBottomTabAdapter mDiaryBottomTabAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_bg;
    }

    @Override
    public void init() {
        // Applies the slide-in animation as the screen opens. onPause later replaces the pending
        // transition with none.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        initView();
        initBottomTab();
        initRxBus();
        initContentFragment();
    }

    private void initView() {
        mTitleBarNameTV.setText(R.string.background);
        mTitleBarView.setVisibility(View.GONE);
        mRightImage.setImageResource(R.mipmap.ic_sticker_search);
    }

    private void initBottomTab() {
        mBottomTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The handler receives the tab index and reads the tab from
        // DiaryBottomTabs.getBottomTabs(), so the adapter's order must match that list.
        mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(itemPosition -> {
            if (!AppUtils.isThrottleElapsed()) {
                return;
            }
            // The cast requires every entry in the tab list to be a DiaryBottomTabBean.
            DiaryBottomTabBean bean = (DiaryBottomTabBean) DiaryBottomTabs.getBottomTabs().get(itemPosition);
            // Each other tool type sets its own result code for the caller. "background" is the
            // current tool, so it sets no result and only posts the hidden event. An unlisted type
            // finishes with no result.
            switch (bean.type) {
                case "picture":
                    setResult(10);
                    break;
                case "template":
                    setResult(11);
                    break;
                case "background":
                    RxBus.getInstance().post(new ActivityVisibleEvent(false));
                    break;
                case "text":
                    setResult(13);
                    break;
                case "paint":
                    setResult(14);
                    break;
                case "sticker":
                    setResult(15);
                    break;
            }
            // Runs for every tab, including the one already shown.
            finish();
        });

        // Marks the background tab as selected before the adapter is attached.
        mDiaryBottomTabAdapter.setSelectItem("background");
        mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);
    }

    private void initRxBus() {
        // Each SlideUpEvent runs onClickUp, and the subscription is kept in mSubList from
        // BaseActivity.
        mSubList.add(RxBus.getInstance().toObservable(SlideUpEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> onClickUp()));
    }

    private void initContentFragment() {
        DiaryBgFragment diaryBgFragment = new DiaryBgFragment();

        // 将参数传递给Fragment
        Bundle args = new Bundle();
        args.putBoolean("is_from_edit_diary", true);
        diaryBgFragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, diaryBgFragment);
        // commit() is asynchronous, so the fragment is attached after init() returns.
        fragmentTransaction.commit();
    }


    @OnClick({R.id.rl_back, R.id.iv_title_right, R.id.emptyView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_right: {
                new MaterialSearchPopup(this, "bg").show();
            }
            break;
            case R.id.rl_back:
            // The back button and the empty area both close the screen and report it hidden.
            case R.id.emptyView:
                finish();
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // System back does not go through onViewClicked, so the hidden event is posted here as
        // well.
        super.onBackPressed();
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }

    @Override
    public void onPause() {
        // Runs before super.onPause(), so leaving the screen uses no transition instead of the
        // slide.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, as the counterpart of the false events sent when the screen is
        // dismissed or expanded.
        RxBus.getInstance().post(new ActivityVisibleEvent(true));
    }

    private void onClickUp() {
        // Reveals the title bar, search and rounded background and hides the tap-to-close area. It
        // then reports false even though the screen stays open.
        mTitleBarView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRadiusBg.setVisibility(View.VISIBLE);
        mTopSearch.setVisibility(View.VISIBLE);
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }

}
