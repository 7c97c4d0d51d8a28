/*
 * Hosts a scrolling tab strip and pager of diary templates, with one tab and one TempChildFragment
 * per tag fetched from the market tag API. init reads the optional edit flag, wires the indicator
 * to the pager, then requests the tags. The pager adapter reads mTagBeanList for its count, labels
 * and child pages, so nothing shows until the response arrives and notifyDataSetChanged runs. Tab
 * styling depends on mCurrentItem, shared by the page-change listener and getViewForTab, and on
 * mTabViewList, which collects the tab views created.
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
import app.util.FontHelper;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.event.RxBus;
import app.util.event.ClickUpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class DiaryTemplateFragment extends BaseFragment {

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
     * Index of the selected tab; it stays 0 until the user changes pages.
     */
    public int mCurrentItem;
    public boolean mIsFromEdit;
    public TabPagerAdapter mAdapter;
    /**
     * Filled by getViewForTab and walked by the page-change listener to restyle tabs; cleared in
     * onDestroyView.
     */
    public List<TextView> mTabViewList = new ArrayList<>();
    public List<KeyWordBean> mTagBeanList = new ArrayList<>();
    //当前页码数
    public int mPageNum = 1;
    //请求数据数量
    public int mPageCount = 40;

    private void initViewPager() {
        mAdapter = new TabPagerAdapter(getChildFragmentManager());
        mIndicatorViewPager = new IndicatorViewPager(mScrollIndicatorView, mViewPager);
        mIndicatorViewPager.setAdapter(mAdapter);
        mIndicatorViewPager.setOnIndicatorPageChangeListener((position, select) -> {
            // Stored before restyling so the loop below and later getViewForTab calls agree on
            // which tab is current.
            mCurrentItem = select;
            mIndicatorViewPager.setCurrentItem(select, true);
            // Makes the selected tab bold in the theme colour and every other collected view the
            // title colour; views are matched to the selection by their index in mTabViewList.
            for (int i = 0; i < mAdapter.getTabViews().size(); i++) {
                TextView item = mAdapter.getTabViews().get(i);
                FontHelper.setBold(mCurrentItem == i, item);
                if (mCurrentItem == i) {
                    item.setTextColor(ContextCompat.getColor(getContext(), R.color.app_theme_color));
                } else {
                    item.setTextColor(ContextCompat.getColor(getContext(), R.color.item_title));
                }
            }
        });
    }

    @Override
    public void init() {
        // newInstance sets no arguments, so a fragment built through it has no bundle, keeps
        // mIsFromEdit false and hides the up bar.
        if (getArguments() != null) {
            mIsFromEdit = getArguments().getBoolean("is_from_edit_diary", false);
        }
        if (mIsFromEdit) {
            mUpLL.setVisibility(View.VISIBLE);
        } else {
            mUpLL.setVisibility(View.GONE);
        }
        // The adapter must exist before requestTag, whose success callback calls
        // notifyDataSetChanged on it.
        initViewPager();
        requestTag();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diary_template;
    }

    public static Fragment newInstance() {
        return new DiaryTemplateFragment();
    }

    @OnClick({R.id.ll_up, R.id.iv_search})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_up:
                // Hides both controls before posting the event; nothing in this class shows them
                // again.
                mUpLL.setVisibility(View.GONE);
                mSearch.setVisibility(View.GONE);
                RxBus.getInstance().post(new ClickUpEvent());
                break;
            case R.id.iv_search:
                new MaterialSearchPopup(mActivity, "template").show();
                break;
            default:
                break;
        }
    }

    /**
     * 请求标签
     */
    private void requestTag() {
        Map<String, Object> params = new HashMap<>();
        // Always asks for the first page of up to 40 template tags; mPageNum is never advanced
        // here, so no later page is fetched.
        params.put("resType", "template");
        params.put("page", mPageNum);
        params.put("pageSize", mPageCount);
        mSubList.add(ServiceFactory.getMarketApi().marketTag(JsonUtil.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (TextUtils.equals("0", entity.busCode)) {
                        // Replaces any tags already held. The tab and page counts follow
                        // mTagBeanList.
                        mTagBeanList.clear();
                        mTagBeanList.addAll(entity.list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On a business error the tags already held are kept; a network failure is
                        // only logged.
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> Logger.logError("requestTag err=" + throwable.toString())));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTabViewList.clear();
    }

    public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Inflates a tab view only when there is no recycled one to reuse.
                convertView = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_template_tab, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(mTagBeanList.get(position).tagName);
            FontHelper.setBold(mCurrentItem == position, textView);
            if (mCurrentItem == position) {
                textView.setTextColor(ContextCompat.getColor(container.getContext(), R.color.app_theme_color));
            } else {
                textView.setTextColor(ContextCompat.getColor(container.getContext(), R.color.item_title));
            }
            // Each call appends the returned view, including a reused one.
            mTabViewList.add(textView);
            return convertView;
        }

        public List<TextView> getTabViews() {
            return mTabViewList;
        }

        @Override
        public int getCount() {
            // Returns 0 while the list is still empty, so the pager shows no tabs before the tag
            // request succeeds.
            return mTagBeanList == null ? 0 : mTagBeanList.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets a new child fragment carrying its tag's id, its name and the edit
            // flag.
            return TempChildFragment.newInstance(mTagBeanList.get(position).tagId, mTagBeanList.get(position).tagName, mIsFromEdit);
        }
    }

}
