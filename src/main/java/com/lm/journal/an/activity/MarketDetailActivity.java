/*
 * Shows sticker packs one per page. The list comes from the static DiaryHelper.stickerList handoff
 * and the start page from the intent, and each page is a MarketDetailFragment built from a pack's
 * brandCode. Swipes, arrow taps and the arrow visibility logic all share mCurrentItem, and
 * onPageSelected keeps it equal to the pager's page. The handoff is cleared only when the screen
 * is finishing.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.ImageView;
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
import com.lm.journal.an.fragment.MarketDetailFragment;
import com.lm.journal.an.network.entity.res.StickerEntity;

import app.util.AppUtils;
import app.util.DiaryHelper;

import java.util.List;

public class MarketDetailActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View            mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView        mTitleNameTV;
    @BindView(R.id.viewPager_market_detail)
    public ViewPager       mViewPager;
    @BindView(R.id.iv_left_arrow)
    public ImageView       mDetailLast;
    @BindView(R.id.iv_right_arrow)
    public ImageView       mDetailNext;
    public boolean mIsFromEdit;

    /**
     * Refers to the shared handoff list, not a copy, and supplies the page count and each page's
     * item.
     */
    public List<StickerEntity.ListDTO> mListData;
    public int                         mCurrentItem;

    private void initData() {
        // Defaults to page 0 when the launcher passes no position.
        mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        initViewPager();
        setArrowUI();
    }

    private void initViewPager() {
        // Behavior 1 is the FragmentStatePagerAdapter mode that resumes only the visible page's
        // fragment.
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), 1));
        // ViewPager clamps the position to the adapter's range.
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
     * Hides the left arrow on the first page and the right arrow on the last. With 5 packs, page 0
     * hides the left arrow and page 4 hides the right. With one pack, both are hidden because page
     * 0 is both first and last.
     */
    private void setArrowUI() {
        if (mCurrentItem == 0) {
            mDetailLast.setVisibility(View.GONE);
        } else {
            mDetailLast.setVisibility(View.VISIBLE);
        }
        if (mCurrentItem == mListData.size() - 1) {
            mDetailNext.setVisibility(View.GONE);
        } else {
            mDetailNext.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_back, R.id.ll_arrow_left, R.id.ll_arrow_right})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_arrow_left:
                detailLase();
                break;
            case R.id.ll_arrow_right:
                detailNext();
                break;
        }
    }

    private void detailLase() {
        // The throttle check drops rapid repeat taps, and the index moves only within bounds, so a
        // tap on page 0 does nothing.
        if (AppUtils.isThrottleElapsed()) {
            if (mCurrentItem > 0) {
                // The pre-decrement updates mCurrentItem before the pager moves. onPageSelected
                // then sets it to the same value and refreshes the arrows.
                mViewPager.setCurrentItem(--mCurrentItem);
            }
        }
    }

    private void detailNext() {
        if (AppUtils.isThrottleElapsed()) {
            // With 5 packs the last index is 4, so a tap on page 4 does nothing.
            if (mCurrentItem < mListData.size() - 1) {
                mViewPager.setCurrentItem(++mCurrentItem);
            }
        }
    }

    @Override
    public void init() {
        mListData = DiaryHelper.stickerList;
        // Without a handoff list there is nothing to page through, so the screen closes before any
        // view reads mListData.
        if (mListData == null) {
            finish();
            return;
        }

        mTitleNameTV.setText(R.string.market_detail);
        mCurrentItem = getIntent().getIntExtra("intent_item_pos", 0);
        mIsFromEdit = getIntent().getBooleanExtra("is_from_edit_diary", false);
        initData();
        initViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the static handoff is cleared, and only when the screen closes, so a recreated
        // screen still finds it in init; mListData still refers to the list.
        if (isFinishing()) DiaryHelper.stickerList = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_marketdetail;
    }

    public class MyAdapter extends FragmentStatePagerAdapter {

        /**
         * The behavior flag is passed straight to FragmentStatePagerAdapter.
         */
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
            // Each page's fragment is created from the list entry at its position when the pager
            // asks for it, together with the editor flag.
            return MarketDetailFragment.newInstance(mListData.get(position).brandCode, mIsFromEdit);
        }
    }
}
