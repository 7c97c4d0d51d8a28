/*
 * Shows a pageable set of template details. The data comes from the static
 * DiaryHelper.templateList, which must be set before this screen opens, and the screen closes at
 * once if that list is null. Intent extras give the starting page and a from-edit flag, and the
 * adapter builds one TemplateDetailFragment per list entry, passing that flag to each.
 * mCurrentItem mirrors the pager position: the arrow buttons move it, and the page-change listener
 * writes it back after swipes. setArrowUI then hides each arrow when the current page is at that
 * end of the list.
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
import com.lm.journal.an.fragment.TemplateDetailFragment;
import com.lm.journal.an.network.entity.TemplateListEntity;

import app.util.AppUtils;
import app.util.DiaryHelper;

import java.util.List;

/**
 * 模板详情页,展示内容用ViewPager+Fragment,该Activity只处理ViewPager的逻辑和传递数据
 */
public class TemplateDetailActivity extends BaseActivity {
    @BindView(R.id.rl_title_bar) public View               mTitleBarView;
    @BindView(R.id.tv_title_name) public TextView          mTitleNameTV;
    @BindView(R.id.viewPager) public ViewPager             mViewPager;
    @BindView(R.id.ll_arrow_left) public View              mArrowLeft;
    @BindView(R.id.ll_arrow_right) public View             mArrowRight;

    /**
     * Same list object as DiaryHelper.templateList, not a copy; the adapter count and the arrow
     * bounds both read it.
     */
    public List<TemplateListEntity.ListDTO> mListData;
    /**
     * Index of the shown page, kept equal to the pager position by the arrow handlers and the
     * page-change listener.
     */
    public int                              mCurrentItem;
    public boolean                          mIsFromEdit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_template_detail;
    }


    @Override
    public void init() {
        mListData = DiaryHelper.templateList;
        if(mListData == null){
            finish();
            return;
        }
        mTitleNameTV.setText(R.string.work_details);
        // A missing extra starts at the first page.
        mCurrentItem = getIntent().getIntExtra("intent_item_pos",0);
        mIsFromEdit  = getIntent().getBooleanExtra("is_from_edit_diary",false);
        initViewPager();
        setArrowUI();
    }

    @OnClick({R.id.rl_back,
              R.id.ll_arrow_right,
              R.id.ll_arrow_left})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_arrow_right:
                onClickRightArrow();
                break;
            case R.id.ll_arrow_left:
                onClickLeftArrow();
                break;
        }
    }

    private void onClickLeftArrow() {
        // The pre-decrement updates mCurrentItem before paging, so it already holds the new index
        // when onPageSelected writes the same value back; the bound stops the left move at index
        // 0.
        if(AppUtils.isThrottleElapsed() && mCurrentItem > 0){
            mViewPager.setCurrentItem( -- mCurrentItem);
        }
    }

    private void onClickRightArrow() {
        // Moves right only while below the last index; with 4 items, indices 0 to 2 can move, so
        // the highest reachable index is 3.
        if(AppUtils.isThrottleElapsed() && mCurrentItem < (mListData.size() - 1)){
            mViewPager.setCurrentItem( ++ mCurrentItem);
        }
    }


    private void initViewPager() {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the shown page's fragment reach the
        // resumed state, while its neighbours stay started.
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager() , FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        // The start page is set before the listener is added, so the listener is not told of it;
        // that is why init calls setArrowUI itself.
        mViewPager.setCurrentItem(mCurrentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentItem = position;
                setArrowUI();
            }
        });
    }

    /**
     * With 3 items, index 0 hides the left arrow, index 2 hides the right arrow and index 1 shows
     * both; with a single item both are hidden.
     */
    private void setArrowUI() {
        if(mCurrentItem == 0){
            mArrowLeft.setVisibility(View.GONE);
        }else{
            mArrowLeft.setVisibility(View.VISIBLE);
        }
        if(mCurrentItem == mListData.size() - 1){
            mArrowRight.setVisibility(View.GONE);
        }else{
            mArrowRight.setVisibility(View.VISIBLE);
        }
    }

    public class MyAdapter extends FragmentStatePagerAdapter{

        public MyAdapter(@NonNull FragmentManager fm , int behavior) {
            super(fm , behavior);
        }
        @Override
        public int getCount() {
            return mListData.size();
        }

        @NonNull @Override
        public Fragment getItem(int position) {
            // Builds a new fragment from that entry's templateId. The state adapter removes
            // fragments that leave its cached range, saving their state, and asks here again when
            // they return.
            return TemplateDetailFragment.newInstance(mListData.get(position).templateId,mIsFromEdit);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list when the screen closes, so the next opening of this screen needs
        // DiaryHelper.templateList set again; a recreated screen still finds it in init.
        if (isFinishing()) DiaryHelper.templateList = null;
    }
}
