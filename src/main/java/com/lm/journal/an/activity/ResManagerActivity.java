/*
 * Hosts the resource manager as a tab strip linked to a pager of four fragments. init fixes the
 * tab order as key/label pairs in mTabList, and TabAdapter builds each fragment and tab view from
 * that list. When the page changes, every tab view collected in mTabViewList is restyled and the
 * new key is posted on RxBus. The title-right "select all" posts the current key as well, and
 * setSelectAllText lets callers swap its label.
 */
package com.lm.journal.an.activity;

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
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.TabBean;
import com.lm.journal.an.fragment.ResManagerBgFragment;
import com.lm.journal.an.fragment.ResManagerBrushFragment;
import com.lm.journal.an.fragment.ResManagerStickerFragment;
import com.lm.journal.an.fragment.ResManagerTemplateFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import app.util.FontHelper;
import app.util.event.RxBus;
import com.lm.journal.an.utils.rx.ResManagerSelectAllEvent;
import com.lm.journal.an.utils.rx.ResManagerSelectTabEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Resource manager with four tabs. Each tab key must match a case in TabAdapter.i, and it is the
 * key sent in ResManagerSelectTabEvent and ResManagerSelectAllEvent.
 */
public class ResManagerActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.tv_title_right)
    public TextView mTitleRightTV;
    @BindView(R.id.indicatorView)
    public ScrollIndicatorView mIndicatorView;
    @BindView(R.id.viewPager)
    public ViewPager mViewPager;
    /**
     * Links the indicator strip to the pager; built in initViewPager.
     */
    public IndicatorViewPager mIndicatorViewPager;
    public TabAdapter mAdapter;
    public List<TabBean> mTabList = new ArrayList<>();
    /**
     * Tab views gathered as the adapter creates them, so a page change can restyle all of them.
     */
    public List<TextView> mTabViewList = new ArrayList<>();
    /**
     * Index of the selected tab; it starts at 0, so the first tab is styled as selected.
     */
    public int mCurrentItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_res_manager;
    }

    @Override
    public void init() {
        mTitleNameTV.setText(R.string.res_manager);
        mTitleRightTV.setTextSize(15);
        mTitleRightTV.setTextColor(ContextCompat.getColor(this, R.color.item_title));
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setText(R.string.select_all);
        // The order added here is the tab order, and each key must be one that getFragmentForPage
        // recognizes.
        mTabList.add(new TabBean("template", getString(R.string.template)));
        mTabList.add(new TabBean("paster", getString(R.string.sticker)));
        mTabList.add(new TabBean("bg", getString(R.string.background)));
        mTabList.add(new TabBean("brush", getString(R.string.paint_brush)));
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new TabAdapter(getSupportFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        // The selected index is saved before restyling, because setTabUI compares each tab against
        // mCurrentItem.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            mCurrentItem = currentItem;
            mIndicatorViewPager.setCurrentItem(mCurrentItem, true);
            for (int i = 0; i < mTabViewList.size(); i++) {
                TextView titleTV = mTabViewList.get(i);
                setTabUI(titleTV, i);
            }
            // Fragments listening on RxBus learn which tab is now shown by its key, for example
            // "bg" for the third tab.
            RxBus.getInstance().post(new ResManagerSelectTabEvent(mTabList.get(mCurrentItem).key));
        });
        // The limit equals the tab count (4), so the pager keeps every tab's fragment alive
        // instead of recreating them.
        mIndicatorViewPager.setPageOffscreenLimit(mTabList.size());
    }

    /**
     * The selected tab gets bold text in the theme color; every other tab gets regular text in the
     * item title color.
     */
    private void setTabUI(TextView titleTV, int i) {
        if (mCurrentItem == i) {
            FontHelper.setBold(true, titleTV);
            titleTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        } else {
            FontHelper.setBold(false, titleTV);
            titleTV.setTextColor(ContextCompat.getColor(this, R.color.item_title));
        }
    }

    @OnClick({R.id.rl_back, R.id.tv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title_right:
                // The select-all request carries the current tab's key, so only that tab's
                // fragment needs to act on it.
                RxBus.getInstance().post(new ResManagerSelectAllEvent(mTabList.get(mCurrentItem).key));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the collected tab views keeps the list from holding views past the activity's
        // life.
        mTabViewList.clear();
    }

    /**
     * Takes a string resource id.
     */
    public void setSelectAllText(int resId) {
        mTitleRightTV.setText(resId);
    }

    public class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Returns 0 if the list is null.
            if (mTabList == null) {
                return 0;
            }
            return mTabList.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            String key = mTabList.get(position).key;
            // A key not matched below leaves the fragment null.
            Fragment fragment = null;
            switch (key) {
                case "template":
                    fragment = ResManagerTemplateFragment.newInstance();
                    break;
                case "paster":
                    fragment = ResManagerStickerFragment.newInstance();
                    break;
                case "bg":
                    fragment = ResManagerBgFragment.newInstance();
                    break;
                case "brush":
                    fragment = ResManagerBrushFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView titleTV;
            // A recycled tab view is reused; only a new one is inflated.
            if (convertView == null) {
                titleTV = (TextView) LayoutInflater.from(ResManagerActivity.this).inflate(R.layout.item_template_tab, container, false);
            } else {
                titleTV = (TextView) convertView;
            }
            titleTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            titleTV.setText(mTabList.get(position).value);
            setTabUI(titleTV, position);
            // Each created or reused view is recorded so that later page changes can restyle it.
            mTabViewList.add(titleTV);
            return titleTV;
        }
    }

}
