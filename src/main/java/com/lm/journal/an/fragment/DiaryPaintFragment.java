/*
 * Shows three fixed tabs, pattern, tape and pen, each paging to its own child fragment created
 * with the mIsFromEdit flag. init reads the is_from_edit_diary argument, shows the up control only
 * in edit mode and builds the pager. Tab TextViews made by TabAdapter are recorded in
 * mTabViewList, and the page-change listener restyles all of them through setTabUI. Clicking up
 * hides that control and posts ClickUpEvent on RxBus.
 */
package com.lm.journal.an.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import app.util.FontHelper;
import app.util.event.ClickUpEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.List;

public class DiaryPaintFragment extends BaseFragment {

    @BindView(R.id.scrollIndicatorView)
    public ScrollIndicatorView mScrollIndicatorView;
    @BindView(R.id.ll_up)
    public LinearLayout mUpLL;
    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    public IndicatorViewPager mIndicatorViewPager;
    /**
     * Selected index; it is 0 at start, so the pattern tab is drawn selected first.
     */
    public int mCurrentItem;
    public List<TextView> mTabViewList = new ArrayList<>();
    public TabAdapter mAdapter;
    /**
     * Tab labels in page order. getCount reads their length, so this must be set before the
     * adapter is used.
     */
    public String[] mTabs;
    public boolean mIsFromEdit;


    private void initViewPager() {

        mAdapter = new TabAdapter(getChildFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        // The new index is stored before restyling so setTabUI marks the right tab; each recorded
        // view is styled by its list index.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {

            mCurrentItem = currentItem;
            mIndicatorViewPager.setCurrentItem(currentItem, true);
            for (int i = 0; i < mAdapter.getTabViews().size(); i++) {
                TextView tabView = mAdapter.getTabViews().get(i);
                setTabUI(tabView, i);
            }

        });
    }


    public static Fragment newInstance() {
        DiaryPaintFragment fragment = new DiaryPaintFragment();
        return fragment;
    }


    /**
     * The selected tab is bold and theme-colored, plus the enabled background outside edit mode.
     * Other tabs use item_title color in edit mode, or color_B5B5B5 with the disabled background
     * otherwise. Edit mode leaves backgrounds untouched.
     */
    private void setTabUI(TextView tabView, int i) {
        if (mCurrentItem == i) {
            FontHelper.setBold(true, tabView);
            if (mIsFromEdit) {
                tabView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_theme_color));
            } else {
                tabView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_theme_color));
                tabView.setBackgroundResource(R.drawable.shape_tab_bg_enable);
            }

        } else {
            FontHelper.setBold(false, tabView);
            if (mIsFromEdit) {
                tabView.setTextColor(ContextCompat.getColor(getContext(), R.color.item_title));
            } else {
                tabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_B5B5B5));
                tabView.setBackgroundResource(R.drawable.shape_tab_bg_unable);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_paint;
    }

    @Override
    public void init() {

        // Built before initViewPager because the adapter counts and labels tabs from it. The
        // labels come from string resources, so they follow the app's locale.
        mTabs = new String[]{getString(R.string.pattern), getString(R.string.tape), getString(R.string.pen)};

        // Without arguments mIsFromEdit stays false, giving the shop tab style and a hidden up
        // control.
        if (getArguments() != null) {
            mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        }

        if (mIsFromEdit) {
            mUpLL.setVisibility(View.VISIBLE);
        } else {
            mUpLL.setVisibility(View.GONE);
        }

        initViewPager();
    }


    @OnClick(R.id.ll_up)
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_up:
                // Hidden before posting; within this class only init shows it again.
                mUpLL.setVisibility(View.GONE);
                RxBus.getInstance().post(new ClickUpEvent());
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // The recorded tab views belong to the destroyed view, so the list is emptied for the next
        // one.
        super.onDestroyView();
        mTabViewList.clear();
    }


    public class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {

            // Always 3, so getFragmentForPage only sees positions 0 to 2.
            return mTabs.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;

            // Positions map to pages in mTabs order: 0 pattern, 1 tape, 2 pen. Any other position
            // would return null, but getCount never allows one.
            switch (position) {
                case 0:
                    fragment = DiaryPatternFragment.newInstance(mIsFromEdit);
                    break;
                case 1:
                    fragment = DiaryTapeFragment.newInstance(mIsFromEdit);
                    break;
                case 2:
                    fragment = DiaryPenFragment.newInstance(mIsFromEdit);
                    break;
            }
            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            // A reused view keeps its first layout: item_template_tab in edit mode,
            // item_template_tab_shop otherwise; its root is cast to TextView.
            if (convertView == null) {
                if (mIsFromEdit) {
                    convertView = LayoutInflater.from(container.getContext()).inflate(
                            R.layout.item_template_tab, container, false);
                } else {
                    convertView = LayoutInflater.from(container.getContext()).inflate(
                            R.layout.item_template_tab_shop, container, false);
                }

            }
            TextView tabView = (TextView) convertView;
            // The label comes from mTabs at the same position as the page.
            tabView.setText(mTabs[position]);

            setTabUI(tabView, position);
            mTabViewList.add(tabView);
            return tabView;
        }

        public List<TextView> getTabViews() {
            return mTabViewList;
        }
    }

}
