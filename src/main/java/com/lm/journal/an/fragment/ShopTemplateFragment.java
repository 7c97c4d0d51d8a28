/*
 * Shows the market's template section as a tab strip with pages, one tab and one child page per
 * tag returned by the server. init builds the indicator/pager pair with an empty adapter and then
 * requests the template tags. A successful, non-empty response replaces the tag list and notifies
 * the adapter, which creates a TempChildFragment and a tab TextView for each tag. Tab views are
 * cached by position so the page-change listener can restyle them all. The tag request and the
 * cached views are released in onDestroyView.
 */
package com.lm.journal.an.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseFragment;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import app.network.ServiceFactory;
import app.util.FontHelper;
import app.util.JsonUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


/**
 * @desc 商城模板Fragment
 */
public class ShopTemplateFragment extends BaseFragment {

    @BindView(R.id.scrollIndicatorView)
    public ScrollIndicatorView mScrollIndicatorView;

    @BindView(R.id.viewPager)
    public ViewPager mViewPager;

    public TabPagerAdapter mAdapter;
    public IndicatorViewPager mIndicatorViewPager;
    public boolean mIsFromEdit;
    /**
     * Tab views indexed by tab position, filled by getViewForTab and emptied in onDestroyView.
     */
    public List<TextView> mTabViewList = new ArrayList<>();
    public List<KeyWordBean> mTagBeanList = new ArrayList<>();
    /**
     * Index of the selected tab. setTabUI compares it against each tab position to pick the
     * highlighted style.
     */
    public int mCurrentItem;
    public int mPageNum = 1;
    public int mPageCount = 40;
    private Subscription mTagSubscription;

    public static Fragment newInstance(boolean isFromEdit) {
        Fragment fragment = new ShopTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_edit_diary", isFromEdit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void init() {
        // The key here is "is_from_edit_diary", and it must match the one newInstance writes. The
        // flag is later passed to every child page.
        mIsFromEdit = getArguments().getBoolean("is_from_edit_diary");
        initViewPager();
        requestTag();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_template;
    }

    private void initViewPager() {
        // Child pages go in the child fragment manager so they are tied to this fragment's
        // lifecycle.
        mAdapter = new TabPagerAdapter(getChildFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        // The selection is recorded first, then every cached tab is restyled. After this only the
        // tab at currentItem keeps the selected look.
        mIndicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            mCurrentItem = currentItem;
            mIndicatorViewPager.setCurrentItem(currentItem, true);
            for (int i = 0; i < mAdapter.getTabViews().size(); i++) {
                setTabUI(mAdapter.getTabViews().get(i), i);
            }
        });
    }

    private void requestTag() {
        Map<String, Object> params = new HashMap<>();
        params.put("resType", "template");
        RequestBody body = JsonUtil.buildRequestBody(params);
        // The subscription is kept so onDestroyView can cancel a request that is still running.
        mTagSubscription = ServiceFactory.getMarketApi().marketTag(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if ("0".equals(result.busCode)) {
                        // An empty or failed response leaves any existing tabs unchanged.
                        if (listNotEmpty(result.list)) {
                            mTagBeanList.clear();
                            mTagBeanList.addAll(result.list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, e -> {
                    ToastUtils.dismiss();
                    e.printStackTrace();
                });
    }

    public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The null check means an empty or null tag list produces no pages.
            return mTagBeanList == null ? 0 : mTagBeanList.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new child page is created per position from that tag's id and name, and each page
            // receives the edit flag.
            return TempChildFragment.newInstance(mTagBeanList.get(position).tagId,
                    mTagBeanList.get(position).tagName, mIsFromEdit);
        }

        @Override
        public View getViewForTab(int position, View reuseView, ViewGroup container) {
            // A recycled tab view is reused, and only its text and style are reset.
            if (reuseView == null) {
                reuseView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_template_tab_shop, container, false);
            }
            TextView textView = (TextView) reuseView;
            textView.setText(mTagBeanList.get(position).tagName);
            setTabUI(textView, position);
            // The view is stored at its tab position, so list index matches position.
            // It is emptied only in onDestroyView().
            while (mTabViewList.size() <= position) {
                mTabViewList.add(textView);
            }
            mTabViewList.set(position, textView);
            return reuseView;
        }

        public List<TextView> getTabViews() {
            return mTabViewList;
        }

    }

    private void setTabUI(TextView tabTv, int pos) {
        // The selected tab gets the theme color, the enabled background and bold text, and every
        // other tab gets the title color, the disabled background and normal weight.
        if (mCurrentItem == pos) {
            tabTv.setTextColor(ContextCompat.getColor(getContext(), R.color.app_theme_color));
            tabTv.setBackgroundResource(R.drawable.shape_tab_bg_enable);
            FontHelper.setBold(true, tabTv);
        } else {
            tabTv.setTextColor(ContextCompat.getColor(getContext(), R.color.item_title));
            tabTv.setBackgroundResource(R.drawable.shape_tab_bg_unable);
            FontHelper.setBold(false, tabTv);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reference is null if this runs before requestTag has started the request.
        if (mTagSubscription != null) {
            mTagSubscription.unsubscribe();
        }
        // Clearing the cached views lets the next view creation rebuild the list at fresh
        // positions.
        mTabViewList.clear();
    }


}
