/*
 * Builds a RecyclerView item decoration that spaces items evenly, with the dp values converted to
 * px when build is called. getItemOffsets reads orientation, span count, the item's span and its
 * line from the layout manager; any other LinearLayoutManager is treated as one span with one item
 * per line. It then splits the space across lines so that every span gets the same total inset.
 * Space along the lines goes before every line but the first, and round the outer lines only when
 * edges are on. onDraw can fill those offsets with a colour.
 */
package lib.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even spacing for linear, grid and staggered lists. Spaces are in dp: horizontalSpace between
 * columns, verticalSpace between rows; with edges enabled the same space also goes round the
 * outside of the list.
 */
public class SpacingDecorationBuilder {
    public Context context;
    public int horizontalSpace;
    public int verticalSpace;
    public boolean edgeEnabled;

    public SpacingDecorationBuilder(Context context) {
        this.context = context;
    }

    public SpacingDecorationBuilder setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        return this;
    }

    public SpacingDecorationBuilder setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        return this;
    }

    public SpacingDecorationBuilder setEdgeEnabled(boolean edgeEnabled) {
        this.edgeEnabled = edgeEnabled;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // edgeEnabled feeds both includeStart and includeEnd, so either both outer edges get space
        // or neither does. color stays 0, so the decoration paints nothing.
        return new SpacingDecoration(dpToPx(context, horizontalSpace), dpToPx(context, verticalSpace),
                edgeEnabled, edgeEnabled);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5
        // px, which becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Spacing in px. includeStart adds the space before the first row/column (left or top edge),
     * includeEnd after the last (right or bottom edge). Cells of one line share the gaps evenly,
     * so all columns keep the same width. The gaps round each item are painted with color; 0
     * (transparent, the default) paints nothing.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int horizontalSpace;
        public int verticalSpace;
        public boolean includeStart;
        public boolean includeEnd;
        public int color;
        public final Paint paint = new Paint();
        public final Rect bounds = new Rect();

        public SpacingDecoration(int horizontalSpace, int verticalSpace, boolean includeStart, boolean includeEnd) {
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
            this.includeStart = includeStart;
            this.includeEnd = includeEnd;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // A view without an adapter position gets no offsets set here.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int itemCount = state.getItemCount();
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            int orientation = RecyclerView.VERTICAL;
            int spanCount = 1;
            int spanIndex = 0;
            int spanSize = 1;
            // These defaults fit a plain linear list, where each item is its own line and the only
            // span.
            boolean firstLine = position == 0;
            boolean lastLine = position == itemCount - 1;
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                orientation = grid.getOrientation();
                spanCount = grid.getSpanCount();
                spanIndex = lookup.getSpanIndex(position, spanCount);
                spanSize = lookup.getSpanSize(position);
                // The span group index is the line number; an item is in the last line when it
                // shares a group with the final item.
                int group = lookup.getSpanGroupIndex(position, spanCount);
                firstLine = group == 0;
                lastLine = group == lookup.getSpanGroupIndex(itemCount - 1, spanCount);
            } else if (manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) manager;
                orientation = staggered.getOrientation();
                spanCount = staggered.getSpanCount();
                spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // Staggered lines are not fixed; the first and last spanCount items are taken as
                // the outer lines.
                firstLine = position < spanCount;
                // With 3 spans and 7 items, positions 0 to 2 count as the first line and positions
                // 4 to 6 as the last.
                lastLine = position >= itemCount - spanCount;
            } else if (manager instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) manager).getOrientation();
            }
            boolean vertical = orientation == RecyclerView.VERTICAL;
            // Across the lines (columns of a vertical list) and along them (rows).
            int crossSpace = vertical ? horizontalSpace : verticalSpace;
            int mainSpace = vertical ? verticalSpace : horizontalSpace;

            int startEdge = includeStart ? crossSpace : 0;
            int endEdge = includeEnd ? crossSpace : 0;
            // total is all the cross space of one line, and each span takes total / spanCount of
            // it. Example: 3 spans, 10 px space, edges on: total = 10 + 20 + 10 = 40, so each span
            // takes 13.33.
            float total = startEdge + (spanCount - 1) * crossSpace + endEdge;
            // Before-space is the part of the span's share not yet used by earlier columns. Trace
            // with 3 spans, 10 px and edges on: index 0 gives 10, index 1 gives 10 + 10 − 13.33 =
            // 6.67, cast to 6, and index 2 gives 10 + 20 − 26.67 = 3.33, cast to 3.
            int crossBefore = (int) (startEdge + spanIndex * crossSpace - spanIndex * total / spanCount);
            // After-space is the rest of the share; an item spanning several columns already
            // covers the inner gaps, so spanSize − 1 of them are subtracted. Continuing the trace:
            // 13.33 − 10 = 3, 13.33 − 6 = 7 and 13.33 − 3 = 10 after the casts, so a gap between
            // columns is about one space.
            int crossAfter = (int) (spanSize * total / spanCount - crossBefore - (spanSize - 1) * crossSpace);
            // Every line but the first gets its gap on top, so two lines end up exactly mainSpace
            // apart.
            int mainBefore = firstLine ? (includeStart ? mainSpace : 0) : mainSpace;
            int mainAfter = lastLine && includeEnd ? mainSpace : 0;

            if (vertical) {
                outRect.set(crossBefore, mainBefore, crossAfter, mainAfter);
            } else {
                // For a horizontal list the axes swap: cross space goes on top and bottom, main
                // space on left and right.
                outRect.set(mainBefore, crossBefore, mainAfter, crossAfter);
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // color is never set by the builder, so painting only happens when a caller assigns it
            // directly.
            if (color == 0) {
                return;
            }
            paint.setColor(color);
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // bounds is the child's rectangle grown by its decoration offsets and margins, so
                // the strips drawn below cover just the gaps.
                manager.getDecoratedBoundsWithMargins(child, bounds);
                // Left and right strips take the full height; top and bottom fill between them.
                c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
                c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
                c.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
            }
        }
    }
}
