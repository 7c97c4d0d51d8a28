/*
 * Pages through font details, one FontDetailFragment per entry of the static DiaryHelper.fontList,
 * which the caller fills before starting this screen. The intent supplies the starting page and
 * whether the caller is the diary editor, and that flag is passed to every page. Page changes
 * update mCurrentItem, and setArrowUI shows or hides the left and right arrows from it.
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
import com.lm.journal.an.fragment.FontDetailFragment;
import com.lm.journal.an.network.entity.res.FontEntity;

import app.util.DiaryHelper;

import java.util.List;

/**
 * des:字体详情页面
 */
public class FontDetailActivity extends BaseActivity {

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

    public List<FontEntity.ListDTO> mListData;

    public int mCurrentItem;

    public boolean mIsFromEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_detail;
    }

    @Override
    public void init() {


        // The list is shared through a static field rather than the intent; if it is missing there
        // is nothing to page through, so the screen closes.
        mListData = DiaryHelper.fontList;
        if(mListData == null){
            finish();
            return;
        }

        mTitleNameTV.setText(R.string.font_detail);

        // Starts on the first page when no position is given.
        mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        initViewPager();
        setArrowUI();
    }

    private void initViewPager() {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, and the state
        // adapter drops fragments for pages that leave the window.
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mCurrentItem);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                mCurrentItem = position;
                setArrowUI();
            }
        });
    }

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

            // Each page is built only from the font's code and the editor flag.
            return FontDetailFragment.newInstance(mListData.get(position).fontCode, mIsFromEdit);
        }
    }

    @OnClick(R.id.rl_back)
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void setArrowUI(){

        // The first page hides the left arrow and the last page hides the right one. A single font
        // hides both, and an empty list hides only the left arrow, because 0 never equals -1.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept while the screen is only recreated, so the new instance finds it in init.
        if (isFinishing()) DiaryHelper.fontList = null;
    }
}
