// Stand-in for pager2banner (com.to.aboomy.pager2banner), which no registry serves: only what the app calls.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/** A ViewPager2 that shows its neighbours' edges, can turn pages by itself and drives an IndicatorView. */
public class Banner extends FrameLayout {

    private final ViewPager2 viewPager;
    private final CompositePageTransformer transformer = new CompositePageTransformer();
    private IndicatorView indicator;
    private ViewPager2.OnPageChangeCallback outerPageChangeListener;
    private boolean autoPlay = true;
    private long autoTurningTime = 3000L;

    /**
     * Turning runs on its own timer and is never paused while a finger is on the banner, unlike
     * the library's Banner, which stops turning on touch down and starts it again on release.
     */
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
            if (autoPlay && adapter != null && adapter.getItemCount() > 1) {
                // After the last page this wraps back to page 0 with a visible scroll, because
                // this stub adds no extra pages for looping, unlike the library's Banner, which
                // loops endlessly by default.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getItemCount(), true);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        viewPager.setPageTransformer(transformer);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setAdapter(RecyclerView.Adapter adapter) {
        viewPager.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateIndicator();
                startTurning();
            }
        });
        updateIndicator();
        startTurning();
        return this;
    }

    /** attachToRoot adds the indicator at the bottom centre of the banner. */
    public Banner setIndicator(IndicatorView indicator, boolean attachToRoot) {
        this.indicator = indicator;
        if (attachToRoot) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            addView(indicator, params);
        }
        updateIndicator();
        return this;
    }

    /** tlWidth: how much of the neighbours shows on each side; itemMargin: gap between pages (px). */
    public Banner setPageMargin(int tlWidth, int itemMargin) {
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setPadding(tlWidth + itemMargin, 0, tlWidth + itemMargin, 0);
        recyclerView.setClipToPadding(false);
        transformer.addTransformer(new MarginPageTransformer(itemMargin));
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer pageTransformer) {
        transformer.addTransformer(pageTransformer);
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startTurning();
        } else {
            removeCallbacks(turning);
        }
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        this.outerPageChangeListener = listener;
        return this;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    private void updateIndicator() {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        if (indicator != null) {
            indicator.setPageCount(adapter == null ? 0 : adapter.getItemCount());
            indicator.setCurrent(viewPager.getCurrentItem());
        }
    }

    private void startTurning() {
        removeCallbacks(turning);
        if (autoPlay) {
            postDelayed(turning, autoTurningTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turning);
        super.onDetachedFromWindow();
    }
}
