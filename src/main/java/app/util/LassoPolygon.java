package app.util;

import android.graphics.PointF;

import java.util.List;

/**
 * A closed polygon given by its corners in order, used to hit-test rotated diary elements.
 */
public class LassoPolygon {

    public float[] xs;
    public float[] ys;
    public int count;

    public LassoPolygon(List<PointF> points) {
        count = points.size();
        xs = new float[count];
        ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = points.get(i).x;
            ys[i] = points.get(i).y;
        }
    }

    /**
     * Even-odd ray casting: a horizontal ray from (x, y) crosses the edges an odd number of times
     * when the point is inside. Works for any corner order and rotation.
     */
    public boolean containsPoint(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = count - 1; i < count; j = i++) {
            if ((ys[i] > y) != (ys[j] > y)
                    && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
