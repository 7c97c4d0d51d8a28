package app.util;

import android.graphics.drawable.GradientDrawable;

public class RoundedDrawables {

    /**
     * Solid rectangle of the colour with all corners rounded by radius px.
     */
    public static GradientDrawable createRoundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
