/*
 * Builds a RecyclerView item decoration from chained setters; build() converts space from dp to
 * pixels once and hands the builder to Decoration, which reads its flags and providers on every
 * layout and draw. computeSides is shared by getItemOffsets, which reserves the gaps, and onDraw,
 * which fills those same gaps, so both agree on sizes and per-item style. Orientation comes from
 * the layout manager at each call.
 */
package app.ui.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.drawable.DrawableBuilder;

/**
 * Divider/spacing decoration for linear lists. Items are separated by space (dp) along the list;
 * includeStart / includeEnd also put it before the first / after the last item. A DrawableProvider
 * may style single items: the non-null sides of DrawableBuilder.getDrawSides() (left, top, right,
 * bottom) replace the default sides, and its background paints those gaps. Gaps are painted with
 * color otherwise; drawHorizontal paints the horizontal gaps (above/below items), drawVertical the
 * vertical ones (left/right). Items before getHeaderCount() get no gap.
 */
public class DecorationBuilder {
    public static final int DEFAULT_COLOR = Color.parseColor("#F5F5F5");

    public Context context;
    public float space;
    public boolean drawHorizontal = true;
    public boolean drawVertical = true;
    public boolean includeStart;
    public boolean includeEnd;
    public int color = DEFAULT_COLOR;
    public HeaderProvider headerProvider;
    public DrawableProvider drawableProvider;

    public DecorationBuilder(Context context) {
        this.context = context;
    }

    public DecorationBuilder setSpace(float space) {
        this.space = space;
        return this;
    }

    public DecorationBuilder setDrawHorizontal(boolean drawHorizontal) {
        this.drawHorizontal = drawHorizontal;
        return this;
    }

    public DecorationBuilder setDrawVertical(boolean drawVertical) {
        this.drawVertical = drawVertical;
        return this;
    }

    public DecorationBuilder setIncludeStart(boolean includeStart) {
        this.includeStart = includeStart;
        return this;
    }

    public DecorationBuilder setIncludeEnd(boolean includeEnd) {
        this.includeEnd = includeEnd;
        return this;
    }

    public DecorationBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public DecorationBuilder setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
        return this;
    }

    public DecorationBuilder setDrawableProvider(DrawableProvider drawableProvider) {
        this.drawableProvider = drawableProvider;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 px, plus 0.5 is 8.0, so 8.
        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space,
                context.getResources().getDisplayMetrics()) + 0.5f);
        return new Decoration(this, px);
    }

    public interface HeaderProvider {
        /**
         * Number of header items at the top of the list; null means none.
         */
        Integer getHeaderCount();
    }

    public interface DrawableProvider {
        /**
         * Style of the gaps around the item at position; null keeps the defaults.
         */
        DrawableBuilder getDrawable(int position);
    }

    public static class Decoration extends RecyclerView.ItemDecoration {
        public final DecorationBuilder builder;
        public final int spacePx;
        /**
         * Reused by onDraw for every child, so each computeSides call overwrites it.
         */
        public final Rect sides = new Rect();
        public final ColorDrawable colorDrawable;

        public Decoration(DecorationBuilder builder, int spacePx) {
            this.builder = builder;
            this.spacePx = spacePx;
            this.colorDrawable = new ColorDrawable(builder.color);
        }

        /**
         * Fills outRect with the gap sizes of the item at position and returns its style (or
         * null). Returns null with an empty rect for headers and unknown positions.
         */
        public DrawableBuilder computeSides(Rect outRect, int position, RecyclerView parent, int itemCount) {
            outRect.setEmpty();
            if (position == RecyclerView.NO_POSITION) {
                return null;
            }
            // The header count is asked again on each call, so it may change between layouts; null
            // counts as 0.
            Integer headers = builder.headerProvider == null ? null : builder.headerProvider.getHeaderCount();
            int headerCount = headers == null ? 0 : headers;
            if (position < headerCount) {
                return null;
            }
            int index = position - headerCount;
            int count = itemCount - headerCount;
            // Layouts that are not a LinearLayoutManager, or none, count as vertical;
            // GridLayoutManager is a LinearLayoutManager subclass and uses its own orientation.
            boolean vertical = !(parent.getLayoutManager() instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL;
            // In a vertical list of three items with includeStart false and includeEnd true, index
            // 0 gets no gap, index 1 a top gap and index 2 a top and a bottom gap.
            boolean before = index > 0 || builder.includeStart;
            // after is only set on the last item; gaps between items come from the next item's
            // leading side.
            boolean after = index == count - 1 && builder.includeEnd;
            boolean left = !vertical && before;
            boolean top = vertical && before;
            boolean right = !vertical && after;
            boolean bottom = vertical && after;
            DrawableBuilder style = builder.drawableProvider == null ? null : builder.drawableProvider.getDrawable(position);
            if (style != null) {
                Boolean[] drawSides = style.getDrawSides();
                if (drawSides[0] != null) left = drawSides[0];
                if (drawSides[1] != null) top = drawSides[1];
                if (drawSides[2] != null) right = drawSides[2];
                if (drawSides[3] != null) bottom = drawSides[3];
            }
            // Every side is either 0 or spacePx; the style can switch sides on or off but not
            // change their size.
            outRect.set(left ? spacePx : 0, top ? spacePx : 0, right ? spacePx : 0, bottom ? spacePx : 0);
            return style;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A child with no adapter position gets NO_POSITION and so zero offsets.
            computeSides(outRect, parent.getChildAdapterPosition(view), parent, state.getItemCount());
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Headers and unknown positions leave sides empty, so every drawGap for them is
                // skipped.
                DrawableBuilder style = computeSides(sides, parent.getChildAdapterPosition(child), parent, state.getItemCount());
                // A styled item uses its own background drawable; others share colorDrawable, made
                // once from color at construction, so changing color on the builder later does not
                // affect a built decoration.
                Drawable drawable = style != null ? style.getBackground() : colorDrawable;
                int l = child.getLeft();
                int t = child.getTop();
                int r = child.getRight();
                int b = child.getBottom();
                if (builder.drawHorizontal) {
                    // Top and bottom strips span the side gaps too, so the corners between a
                    // horizontal and a vertical gap are covered.
                    drawGap(c, drawable, l - sides.left, t - sides.top, r + sides.right, t);
                    drawGap(c, drawable, l - sides.left, b, r + sides.right, b + sides.bottom);
                }
                if (builder.drawVertical) {
                    // Left and right strips cover only the item's height, as the corners are
                    // already painted by the horizontal strips.
                    drawGap(c, drawable, l - sides.left, t, l, b);
                    drawGap(c, drawable, r, t, r + sides.right, b);
                }
            }
        }

        public void drawGap(Canvas c, Drawable drawable, int left, int top, int right, int bottom) {
            // Skips zero-sized strips, which are the sides computeSides left at 0.
            if (right > left && bottom > top) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
        }
    }
}
