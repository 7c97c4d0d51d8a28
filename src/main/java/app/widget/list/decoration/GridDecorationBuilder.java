package app.widget.list.decoration;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import lib.decoration.SpacingDecorationBuilder;

/**
 * Grid spacing: space (dp) between cells. orientation picks the gaps: ORIENTATION_BOTH (0)
 * between columns and rows, ORIENTATION_HORIZONTAL (1) only between columns,
 * ORIENTATION_VERTICAL (2) only between rows. includeStart / includeEnd add the space at the
 * outer start (left, top) / end (right, bottom) edges too. The gaps are painted with color
 * (transparent by default).
 */
public class GridDecorationBuilder {
    public static final int ORIENTATION_BOTH = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_VERTICAL = 2;

    public Context context;
    public float space;
    public int orientation = ORIENTATION_BOTH;
    public boolean includeStart;
    public boolean includeEnd;
    public int color;

    public GridDecorationBuilder(Context context) {
        this.context = context;
    }

    public GridDecorationBuilder setSpace(float space) {
        this.space = space;
        return this;
    }

    public GridDecorationBuilder setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public GridDecorationBuilder setIncludeStart(boolean includeStart) {
        this.includeStart = includeStart;
        return this;
    }

    public GridDecorationBuilder setIncludeEnd(boolean includeEnd) {
        this.includeEnd = includeEnd;
        return this;
    }

    public GridDecorationBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        int px = SpacingDecorationBuilder.dpToPx(context, space);
        int horizontal = orientation == ORIENTATION_VERTICAL ? 0 : px;
        int vertical = orientation == ORIENTATION_HORIZONTAL ? 0 : px;
        SpacingDecorationBuilder.SpacingDecoration decoration =
                new SpacingDecorationBuilder.SpacingDecoration(horizontal, vertical, includeStart, includeEnd);
        decoration.color = color;
        return decoration;
    }
}
