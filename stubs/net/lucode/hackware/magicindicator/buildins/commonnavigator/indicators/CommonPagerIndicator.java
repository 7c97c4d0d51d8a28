// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/** Draws a drawable at the bottom of the current title, sliding with the pager. */
public class CommonPagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private Drawable indicatorDrawable;
    private float drawableHeight;
    private float drawableWidth;
    private List<Rect> positions = new ArrayList<>();
    private int position;
    private float offset;

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        this.indicatorDrawable = drawable;
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setDrawableWidth(float drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titlePositions) {
        this.positions = titlePositions;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable == null || positions.isEmpty() || position >= positions.size()) {
            return;
        }
        Rect current = positions.get(position);
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        float centerX = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * offset;
        // MODE_WRAP_CONTENT takes the whole title width here, just as MODE_MATCH_EDGE does; the
        // library measures the title's content for that mode, and it also offers x and y offsets
        // that this stub lacks.
        float width = mode == MODE_EXACTLY ? drawableWidth : current.width() + (next.width() - current.width()) * offset;
        float height = drawableHeight > 0 ? drawableHeight : indicatorDrawable.getIntrinsicHeight();
        int bottom = getHeight();
        indicatorDrawable.setBounds((int) (centerX - width / 2), (int) (bottom - height), (int) (centerX + width / 2), bottom);
        indicatorDrawable.draw(canvas);
    }
}
