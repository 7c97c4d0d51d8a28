/*
 * Shows background materials as tabbed pages, with one page per tag fetched from the market API.
 * init reads the is_from_edit_diary argument into mIsFromEdit. That flag then picks the header
 * controls, the strip margin, the tab layouts and colors, and is passed to each page's
 * BgChildFragment. The first onResume fetches tags into mTagBeanList and refreshes TabAdapter,
 * whose count, labels and pages all come from that list. Each tab TextView the adapter builds is
 * recorded in mTabViewList, so the page-change listener can restyle them all through setTabUI.
 */
package com.lm.journal.an.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.popup.MaterialSearchPopup;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import app.network.ServiceFactory;
import app.util.DensityUtils;
import app.util.FontHelper;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.event.SlideUpEvent;
import app.util.event.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class DiaryBgFragment extends BaseFragment {

    @BindView(R.id.scrollIndicatorView)
    public ScrollIndicatorView mScrollIndicatorView;
    @BindView(R.id.ll_up)
    public LinearLayout mUpLL;
    @BindView(R.id.viewPager)
    public ViewPager mViewPager;
    @BindView(R.id.iv_search)
    public ImageView mSearch;

    public IndicatorViewPager mIndicatorViewPager;
    /**
     * Index of the selected page; setTabUI draws the tab whose index equals it as selected. It
     * starts at 0, so the first tab looks selected before any page change.
     */
    public int mCurrentItem;
    /**
     * Tab views recorded by TabAdapter.getViewForTab and walked on every page change; emptied in
     * onDestroyView.
     */
    public List<TextView> mTabViewList = new ArrayList<>();
    public TabAdapter mAdapter;
    /**
     * True when the is_from_edit_diary argument is set; it chooses the edit-mode header, tab
     * layout, colors and the extra custom tag.
     */
    public boolean mIsFromEdit;


    /**
     * Tags backing the tabs, in tab order; filled by requestTag.
     */
    public List<KeyWordBean> mTagBeanList = new ArrayList<>();
    /**
     * Page number and size sent with the tag request. Nothing here changes them, so the request
     * always asks for page 1 with up to 40 tags.
     */
    public int mPageNum = 1;
    public int mPageCount = 40;

    private void initViewPager() {

        mAdapter = new TabAdapter(getChildFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        // On a page change the new index is stored first so setTabUI sees it, then every recorded
        // tab is restyled. Only the view whose list index equals currentItem gets the selected
        // look.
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
        DiaryBgFragment fragment = new DiaryBgFragment();
        return fragment;
    }


    private void requestTag() {
        Map<String, Object> data = new HashMap<>();
        data.put("resType", "bg");
        data.put("page", mPageNum);
        data.put("pageSize", mPageCount);
        // The request body is JSON built from data, and the subscription is kept in mSubList.
        // Network work runs on the io scheduler and the result is handled on the main thread,
        // where views and the adapter may be touched.
        mSubList.add(ServiceFactory.getMarketApi().marketTag(JsonUtil.buildRequestBody(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                            // Only busCode "0" counts as success; any other code shows busMsg as a
                            // toast and leaves the tabs unchanged.
                            if (TextUtils.equals("0", entity.busCode)) {

                                // Appends rather than replaces; onResume guards the call with
                                // mIsDataLoad so tags are not added twice while that flag stays
                                // set.
                                mTagBeanList.addAll(entity.list);
                                // In edit mode a local custom tag goes in front. For example, with
                                // 3 tags returned the list becomes 4, and tab 0 opens
                                // BgChildFragment with tagId "custom".
                                if (mIsFromEdit) {
                                    KeyWordBean bean = new KeyWordBean();
                                    bean.tagId = "custom";
                                    bean.tagName = getString(R.string.custom);
                                    mTagBeanList.add(0, bean);
                                }

                                // Makes the adapter re-read getCount and build tabs and pages for
                                // the new list.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(entity.busMsg);
                            }
                        },
                        e -> {
                            // Failures are only logged; the tabs stay as they were.
                            Logger.logError("requestTag err=" + e.toString());
                        }));
    }

    /**
     * Selected tab: bold and theme-colored in both modes, and outside edit mode it also takes the
     * enabled background. Other tabs: normal weight, with item_title color in edit mode, or
     * color_B5B5B5 with the disabled background otherwise. Edit mode never sets a background here.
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
        return R.layout.fragment_bg;
    }

    @Override
    public void init() {

        // Without arguments mIsFromEdit stays false and the shop style is used.
        if (getArguments() != null) {
            mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        }

        // Edit mode shows the up and search controls and puts the tab strip flush left. Otherwise
        // both controls are hidden and the strip gets a 15dp left margin, converted to pixels. The
        // cast requires the strip's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollIndicatorView.getLayoutParams();
        if (mIsFromEdit) {
            mSearch.setVisibility(View.VISIBLE);
            mUpLL.setVisibility(View.VISIBLE);
            mSearch.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = 0;
        } else {
            mSearch.setVisibility(View.GONE);
            mUpLL.setVisibility(View.GONE);
            mSearch.setVisibility(View.GONE);
            layoutParams.leftMargin = DensityUtils.dp2px(15.0F);

        }
        mScrollIndicatorView.setLayoutParams(layoutParams);

        // Runs after mIsFromEdit is known, because the adapter reads it for tab layouts and pages.
        initViewPager();
    }


    @OnClick({R.id.ll_up, R.id.iv_search})
    public void onClickView(View view) {
        // "Up" hides itself and search, then posts SlideUpEvent on RxBus. Search opens a
        // MaterialSearchPopup for "bg".
        switch (view.getId()) {
            case R.id.ll_up:
                mUpLL.setVisibility(View.GONE);
                mSearch.setVisibility(View.GONE);
                RxBus.getInstance().post(new SlideUpEvent());
                break;
            case R.id.iv_search:
                new MaterialSearchPopup(mActivity, "bg").show();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTabViewList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags load on the first resume rather than in init, and only while mIsDataLoad is unset,
        // so coming back to the fragment does not append the same tags again.
        if (!mIsDataLoad) {
            mIsDataLoad = true;
            requestTag();
        }

    }

    /**
     * Feeds the indicator pager from mTagBeanList; each position yields a tab label and a
     * BgChildFragment for that tag's id and name.
     */
    public class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {

            // An empty list gives zero tabs until requestTag fills it.
            if (mTagBeanList == null) {
                return 0;
            }
            return mTagBeanList.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return BgChildFragment.newInstance(mTagBeanList.get(position).tagId, mTagBeanList.get(position).tagName, mIsFromEdit);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            // A reused view keeps the layout chosen when it was first inflated: item_template_tab
            // in edit mode, item_template_tab_shop otherwise. The root of either layout is cast to
            // TextView.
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
            tabView.setText(mTagBeanList.get(position).tagName);

            setTabUI(tabView, position);
            // Recorded so that later page changes can restyle this view.
            mTabViewList.add(tabView);
            return tabView;
        }

        /**
         * Returns the fragment's own list, so callers see later additions.
         */
        public List<TextView> getTabViews() {
            return mTabViewList;
        }
    }

}
