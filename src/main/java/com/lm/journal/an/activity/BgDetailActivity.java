/*
 * Pages through the background material list that the caller leaves in DiaryHelper.backgroundList,
 * with one BgDetailFragment per entry, starting at the position passed in the intent. mCurrentItem
 * is the single shared position: the page listener, both arrow handlers and setArrowUI all read or
 * write it, and the arrows are hidden at either end of the list. The static list is read in init
 * and released only when the screen really finishes.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.fragment.BgDetailFragment;
import com.lm.journal.an.network.entity.BgListEntity;

import app.util.AppUtils;
import app.util.DiaryHelper;

import java.util.List;

/**
 * 素材详情页
 */
public class BgDetailActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.viewPager)
    public ViewPager mViewPager;
    @BindView(R.id.ll_arrow_left)
    public View mArrowLeft;
    @BindView(R.id.ll_arrow_right)
    public View mArrowRight;
    /**
     * Same list object as DiaryHelper.backgroundList; the adapter reads its size and entries live.
     */
    public List<BgListEntity.ListDTO> mListData;
    public int mCurrentItem;
    //是否是从编辑日记页面跳转过来的
    public boolean mIsFromEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bg_detail;
    }

    /**
     * The start page is set before the listener is added, so that first selection never reaches
     * setArrowUI; init calls it afterwards for that reason.
     */
    private void initViewPager() {
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        mViewPager.setCurrentItem(mCurrentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentItem = position;
                setArrowUI();
            }
        });
    }

    /**
     * Throttled through AppUtils; the index is decremented before the jump, e.g. 2 becomes 1, and
     * at 0 the click does nothing. onPageSelected then writes the same value again.
     */
    private void onClickLeftArrow() {
        if (AppUtils.isThrottleElapsed()) {
            if (mCurrentItem > 0) {
                mViewPager.setCurrentItem(--mCurrentItem);
            }
        }
    }

    /**
     * Mirror of the left arrow: with 5 items, index 3 moves to 4 and index 4 stays put.
     */
    private void onClickRightArrow() {
        if (AppUtils.isThrottleElapsed()) {
            if (mCurrentItem < mListData.size() - 1) {
                mViewPager.setCurrentItem(++mCurrentItem);
            }
        }
    }

    /**
     * A one-item list has index 0 as both first and last, so both arrows are hidden.
     */
    private void setArrowUI() {
        if (mCurrentItem == 0) {
            mArrowLeft.setVisibility(View.GONE);
        } else {
            mArrowLeft.setVisibility(View.VISIBLE);
        }
        if (mCurrentItem == (mListData.size() - 1)) {
            mArrowRight.setVisibility(View.GONE);
        } else {
            mArrowRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        mListData = DiaryHelper.backgroundList;
        // With no list handed over there is nothing to page through, so the screen closes before
        // any view is touched.
        if(mListData == null){
            finish();
            return;
        }
        mTitleNameTV.setText(R.string.material_details);
        mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        initViewPager();
        setArrowUI();
    }

    @OnClick({R.id.rl_back, R.id.ll_arrow_left, R.id.ll_arrow_right})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_arrow_left:
                onClickLeftArrow();
                break;
            case R.id.ll_arrow_right:
                onClickRightArrow();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept while the screen is only recreated, so the new instance finds it in init.
        if (isFinishing()) DiaryHelper.backgroundList = null;
    }

    /**
     * Under the chosen behavior only the visible page's fragment is resumed and the others stay
     * started. Each fragment receives just the entry's bgCode and the from-edit flag.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return BgDetailFragment.newInstance(mListData.get(position).bgCode, mIsFromEdit);
        }
    }


}
