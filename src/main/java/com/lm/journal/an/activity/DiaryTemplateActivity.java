/*
 * Hosts the diary template picker: init plays a bottom slide-in, hides the title bar, wires a
 * horizontal bottom tab bar, subscribes to ClickUpEvent on RxBus and loads DiaryTemplateFragment
 * into fl_content. Tapping another bottom tab finishes the screen and reports the chosen tab
 * through the activity result code. ActivityVisibleEvent is posted with true on every resume and
 * with false on back, on the empty-area and back-button taps, on the template tab and on click-up,
 * so bus subscribers can track whether the picker is showing.
 */
package com.lm.journal.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.DiaryBottomTabAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.DiaryBottomTabBean;
import com.lm.journal.an.fragment.DiaryTemplateFragment;
import com.lm.journal.an.popup.MaterialSearchPopup;

import app.constant.DiaryBottomTabs;
import app.util.AppUtils;
import app.util.event.RxBus;
import app.util.event.ActivityVisibleEvent;
import app.util.event.ClickUpEvent;
import rx.android.schedulers.AndroidSchedulers;

public class DiaryTemplateActivity extends BaseActivity {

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
    @BindView(R.id.radius_bg)
    public View mRadiusBg;
    @BindView(R.id.ll_title_right_image)
    public View mTopSearch;
    @BindView(R.id.iv_title_right)
    public ImageView mRightImage;

    /**
     * Adapter for the bottom tab bar, created in initBottomTab together with the tab-selection
     * callback.
     */
    public DiaryBottomTabAdapter mDiaryBottomTabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_template;
    }

    @Override
    public void init() {
        // Applies the bottom_in / bottom_out animation pair to this screen's transition.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        initView();
        initBottomTab();
        initRxBus();
        initContentFragment();
    }

    private void initView() {
        mTitleBarNameTV.setText(R.string.template);
        // The title bar starts hidden; onClickUp shows it later.
        mTitleBarView.setVisibility(View.GONE);
        mRightImage.setImageResource(R.mipmap.ic_sticker_search);
    }

    private void initBottomTab() {
        mBottomTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDiaryBottomTabAdapter = new DiaryBottomTabAdapter(position -> {
            // Returns early if the throttle has not elapsed since the previous tap, so rapid taps
            // neither set a result nor finish.
            if (!AppUtils.isThrottleElapsed()) {
                return;
            }
            int resultCode = -1;
            // Reads the tab type from DiaryBottomTabs.getBottomTabs() at the tapped position, so
            // the adapter's positions must index that same list.
            String name = ((DiaryBottomTabBean) DiaryBottomTabs.getBottomTabs().get(position)).type;
            switch (name) {
                case "picture":
                    resultCode = 10;
                    break;
                case "template":
                    resultCode = 11;
                    break;
                case "background":
                    resultCode = 12;
                    break;
                case "text":
                    resultCode = 13;
                    break;
                case "paint":
                    resultCode = 14;
                    break;
                case "sticker":
                    resultCode = 15;
                    break;
                default:
                    break;
            }

            // Example: a "sticker" tab maps to 15, so setResult(15) is recorded and the activity
            // finishes with 15 as its result code. "template" (11) sets no result and only posts
            // that the picker is hidden. An unknown type stays at -1, sets nothing and still
            // finishes.
            switch (resultCode) {
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                    setResult(resultCode);
                    break;
                case 11:
                    RxBus.getInstance().post(new ActivityVisibleEvent(false));
                    break;
                default:
                    break;
            }
            finish();
        });
        // Marks the template tab as current before the adapter is attached.
        mDiaryBottomTabAdapter.setSelectItem("template");
        mBottomTabRecyclerView.setAdapter(mDiaryBottomTabAdapter);
    }

    private void initRxBus() {
        // The subscription is kept in mSubList from BaseActivity and observed on the main thread
        // because onClickUp changes view visibility.
        mSubList.add(RxBus.getInstance().toObservable(ClickUpEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            onClickUp();
        }));
    }

    /**
     * Reveals the title bar, rounded background and search entry, hides the empty tap area, then
     * reports the picker as not visible.
     */
    private void onClickUp() {
        mTitleBarView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mRadiusBg.setVisibility(View.VISIBLE);
        mTopSearch.setVisibility(View.VISIBLE);
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }

    private void initContentFragment() {
        Fragment fragment = new DiaryTemplateFragment();
        Bundle bundle = new Bundle();
        // Tells the fragment it was opened from diary editing; replace swaps out whatever
        // fl_content already holds.
        bundle.putBoolean("is_from_edit_diary", true);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, fragment);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.emptyView, R.id.rl_back, R.id.iv_title_right})
    public void onViewClicked(View view) {
        // The three ids match the @OnClick list, and the view binder wires each of them to this
        // method.
        switch (view.getId()) {
            case R.id.iv_title_right:
                new MaterialSearchPopup(this, "bg").show();
                break;
            case R.id.emptyView:
            // The empty area and the back button close the screen the same way: finish first, then
            // post that the picker is hidden.
            case R.id.rl_back:
                finish();
                RxBus.getInstance().post(new ActivityVisibleEvent(false));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the event tells subscribers the picker is
        // gone.
        super.onBackPressed();
        RxBus.getInstance().post(new ActivityVisibleEvent(false));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on each resume, including the first one after init.
        RxBus.getInstance().post(new ActivityVisibleEvent(true));
    }
}
