// Stand-in for pager2banner (com.to.aboomy.pager2banner), which no registry serves: only what the app calls.
package com.to.aboomy.pager2banner;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** Pages shrink towards MIN_SCALE as they move away from the centre. */
public class ScaleInTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(1f, Math.abs(position)));
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0 : page.getWidth() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
