/*
 * Adds a fixed pixel gap above each list item except the first, converting the dp size once when
 * built.
 */
package com.lm.journal.an.utils.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical single-column list: space (dp) between consecutive items, none above the first.
 */
public class LinearVertical1Decoration extends RecyclerView.ItemDecoration {
    public int spacePx;

    public LinearVertical1Decoration(int space) {
        // Rounds to the nearest px using the system display metrics: 10dp at density 2.75 is 27.5,
        // and adding 0.5 truncates to 28.
        spacePx = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 and NO_POSITION (-1) both get a zero top offset.
        outRect.set(0, position > 0 ? spacePx : 0, 0, 0);
    }
}
