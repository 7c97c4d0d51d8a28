// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator), which no registry serves: only what the app calls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A horizontally scrolling row of tab views; the selected tab is marked selected and scrolled into view. */
public class ScrollIndicatorView extends HorizontalScrollView {

    interface OnTabClickListener {
        void onTabClick(int position);
    }

    final LinearLayout tabLayout;
    private int currentItem = -1;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, OnTabClickListener clickListener) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View reuse = i < tabLayout.getChildCount() ? tabLayout.getChildAt(i) : null;
            View tab = adapter.getViewForTab(i, reuse, tabLayout);
            if (tab != reuse) {
                if (reuse != null) {
                    tabLayout.removeViewAt(i);
                }
                tabLayout.addView(tab, i);
            }
            final int position = i;
            tab.setOnClickListener(v -> clickListener.onTabClick(position));
        }
        while (tabLayout.getChildCount() > count) {
            tabLayout.removeViewAt(tabLayout.getChildCount() - 1);
        }
        int item = currentItem;
        currentItem = -1;
        setCurrentItem(Math.max(0, Math.min(item, count - 1)));
    }

    void setCurrentItem(int item) {
        if (item == currentItem || item < 0 || item >= tabLayout.getChildCount()) {
            return;
        }
        currentItem = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == item);
        }
        View tab = tabLayout.getChildAt(item);
        // No indicator bar is drawn under the selected tab, while the library draws one when it is
        // given one through setScrollBar.
        post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
    }
}
