/*
 * Shows diary templates grouped by tag, with a horizontal tag strip above a ViewPager2 that holds
 * one TemplateListFragment page per tag, plus shortcuts to a blank diary editor and two Flutter
 * pages. init() reads the optional book ids from the intent, builds the still-empty pager, then
 * requests the tag list. A successful response fills mTagBeanList, which the pager adapter holds
 * by reference, so the pager only needs to be notified. A tag click moves the pager, and a page
 * swipe moves the tag selection, which keeps both on the same index.
 */
package com.lm.journal.an.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.adapter.TemplateTagAdapter;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.search.KeyWordBean;
import com.lm.journal.an.fragment.TemplateListFragment;

import ad.reward.FlutterBridge;
import ad.reward.GuideHelper;
import app.network.ServiceFactory;
import app.util.AppUtils;
import app.util.JsonUtil;
import app.util.Logger;
import app.util.ToastUtils;

import lib.decoration.SpacingDecorationBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用模板创建日记
 */
public class CreateTemplateActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    public TextView mTitleBarNameTV;
    @BindView(R.id.root_layout)
    public View mRootView;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager;
    @BindView(R.id.tagRecyclerView)
    public RecyclerView mTagRecyclerView;

    /**
     * Stays null until the tag request succeeds, which is why the page callback checks it before
     * use.
     */
    public TemplateTagAdapter mTemplateTagAdapter;
    public ViewPager2Adapter mViewPager2Adapter;
    /**
     * One list is shared by the tag adapter and the pager adapter, so index n in the strip is page
     * n in the pager. Index 0 is the local collect entry, added ahead of the server tags.
     */
    public List<KeyWordBean> mTagBeanList = new ArrayList<>();
    /**
     * Both ids are null when the screen is opened through the no-argument start(). They are passed
     * on unchanged to the editor and to every template page.
     */
    public String mBookId;
    public String mCloudBookId;

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateTemplateActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra keys must match the ones init() reads back.
     */
    public static void start(Context context, String bookId, String cloudBookId) {
        Intent intent = new Intent(context, CreateTemplateActivity.class);
        intent.putExtra("key_diary_book_id", bookId);
        intent.putExtra("key_cloud_diary_book_id", cloudBookId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_template;
    }

    @Override
    public void init() {
        mBookId = getIntent().getStringExtra("key_diary_book_id");
        mCloudBookId = getIntent().getStringExtra("key_cloud_diary_book_id");
        // The pager is set up before the request, so its adapter already holds mTagBeanList when
        // the response fills it.
        initView();
        initViewPager();
        requestTag();
        showGuide();
    }

    private void initView() {
        mTitleBarNameTV.setText(getString(R.string.template));
    }

    private void initTagView(List<KeyWordBean> data) {
        // One row for five tags or fewer, two staggered rows above that. For example, the collect
        // entry plus 6 server tags gives 7 entries, so 2 rows.
        int spanCount = 1;
        if (data.size() > 5) {
            spanCount = 2;
        }

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        mTagRecyclerView.setLayoutManager(layoutManager);
        mTemplateTagAdapter = new TemplateTagAdapter(R.layout.item_shop_sticker_tag, data);
        mTagRecyclerView.setAdapter(mTemplateTagAdapter);

        RecyclerView.ItemDecoration itemDecoration = new SpacingDecorationBuilder(mActivity)
                .setHorizontalSpace(15)
                .setVerticalSpace(10)
                .setEdgeEnabled(true)
                .build();
        mTagRecyclerView.addItemDecoration(itemDecoration);
        mTagRecyclerView.setNestedScrollingEnabled(false);

        // A tag click jumps the pager to the same index without animation, and onPageSelected then
        // sets the same selection again.
        mTemplateTagAdapter.setOnItemClickListener((adapter, view, position) -> {
            mTemplateTagAdapter.setSelect(position);
            mViewPager.setCurrentItem(position, false);
        });

    }

    private void initViewPager() {
        // The adapter starts with the empty list, so getItemCount() is 0 until requestTag fills
        // it.
        mViewPager2Adapter = new ViewPager2Adapter(mTagBeanList, this);
        mViewPager.setAdapter(mViewPager2Adapter);
        // 监听滑动事件
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swipes can arrive before the tag strip exists, because its adapter is only built
                // after the request succeeds.
                if (mTemplateTagAdapter != null) {
                    mTemplateTagAdapter.setSelect(position);
                }
            }
        });
    }

    @OnClick({R.id.rl_new_diary, R.id.ll_topic, R.id.ll_pool})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_new_diary:
                onClickNewDiary();
                break;
            case R.id.ll_topic:
                onClickTopic();
                break;
            case R.id.ll_pool:
                onClickPool();
                break;
        }
    }

    private void onClickNewDiary() {
        // Each shortcut does nothing when AppUtils.isThrottleElapsed() returns false.
        if (AppUtils.isThrottleElapsed()) {
            Intent intent = new Intent(mActivity, DiaryEditActivity.class);
            intent.putExtra("key_diary_book_id", mBookId);
            intent.putExtra("key_cloud_diary_book_id", mCloudBookId);
            startActivity(intent);
        }
    }

    private void onClickTopic() {
        if (AppUtils.isThrottleElapsed()) {
            FlutterBridge.getInstance().jumpToPage(this, "jumpToTopicListPage", null);
        }
    }

    private void onClickPool() {
        if (AppUtils.isThrottleElapsed()) {
            FlutterBridge.getInstance().jumpToDiaryList(this);
        }
    }

    private void requestTag() {
        Map<String, String> map = new HashMap<>();
        map.put("resType", "template");
        // The subscription is kept in mSubList from BaseActivity. The request runs on the io
        // scheduler and its result is handled on the main thread.
        mSubList.add(ServiceFactory.getMarketApi().marketTag(JsonUtil.buildRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entityBase -> {
                    // A busCode of "0" means success. Any other code shows busMsg and leaves the
                    // list, and therefore the pager, empty.
                    if (TextUtils.equals("0", entityBase.busCode)) {
                        // The collect entry has an empty tagId and is inserted first, so the
                        // server tags start at index 1.
                        mTagBeanList.add(new KeyWordBean("", getString(R.string.collect)));
                        mTagBeanList.addAll(entityBase.list);
                        List<String> tags = new ArrayList<>();
                        for (int i = 0; i < mTagBeanList.size(); i++) {
                            tags.add(mTagBeanList.get(i).tagName);
                        }

                        initTagView(mTagBeanList);
                        // The pager opens on the first server tag rather than on the collect
                        // entry.
                        mViewPager.setCurrentItem(1, false);
                        mViewPager2Adapter.notifyDataSetChanged();

                    } else {
                        ToastUtils.showToast(entityBase.busMsg);
                    }
                }, throwable -> Logger.logError("requestTag err=" + throwable.toString())));
    }

    public class ViewPager2Adapter extends FragmentStateAdapter {

        public List<KeyWordBean> tags;

        /**
         * Stores the caller's list reference rather than a copy, so later additions to that list
         * change the page count.
         */
        public ViewPager2Adapter(List<KeyWordBean> tags, @NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            this.tags = tags;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page is built from its position and its tag's id. The activity's current book
            // ids are read when the page is created.
            return TemplateListFragment.start(position, tags.get(position).tagId, mBookId, mCloudBookId);
        }

        @Override
        public int getItemCount() {
            return tags == null ? 0 : tags.size();
        }
    }

    private void showGuide() {
        GuideHelper.showFullScreenGuide(this);
    }
}
