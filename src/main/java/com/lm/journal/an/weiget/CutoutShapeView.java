/*
 * Draws a shape overlay on an image view: a filled shape chosen by name, a stroked bounding box, a
 * delete icon at the box's top-left corner and a zoom icon at its bottom-right. The center point,
 * content size and both corner points are shared state that setContentPoint, setContentWidthHeight
 * and setWidthHeight recompute together. A gesture starting on the delete icon clears the shape
 * when lifted there, one starting on the zoom icon resizes it, and any other drags it.
 * getShapePath rebuilds the shape shifted into the coordinates of the cutout image sized by
 * setCutoutImageWidthHeight, then resets the overlay.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.DensityUtils;

public class CutoutShapeView extends AppCompatImageView {
    /**
     * Touch modes chosen on ACTION_DOWN by judgeStatus and kept for the rest of that gesture.
     */
    public static final int STATUS_DELETE = 1;
    public static final int STATUS_ZOOM = 2;
    public static final int STATUS_DRAG = 3;

    public Context mContext;
    public Path mShapePath, mStrokePath;
    public Paint mShapePaint;

    /**
     * Shape name matched against the case labels in drawShape and getShapePath; null or empty
     * hides the overlay and makes touches do nothing.
     */
    public String mCurrShape;
    /**
     * Size last passed to setWidthHeight, reused to recenter the overlay after a delete or after
     * getShapePath.
     */
    public int mWidth, mHeight;

    /**
     * Current overlay size in pixels; zooming adds the same delta to both, so after the initial
     * equal defaults they differ only if setContentWidthHeight is called with unequal values.
     */
    public int mContentWidth, mContentHeight;
    /**
     * Static, yet reassigned by every constructor from its context, so all instances share the
     * value computed by the latest one.
     */
    public static int CONTENT_DEFAULT_WIDTH;

    /**
     * the point represent the center of content.
     */
    public Point mContentPoint;

    /**
     * at the point user could zoom content.
     */
    public Point mZoomPoint;

    /**
     * at the point user could delete content.
     */
    public Point mDeletePoint;

    /**
     * Intrinsic widths are read once in init and size the drawn icons; the delete icon's width
     * also sizes both touch hit squares.
     */
    public Drawable mDeleteDrawable, mZoomDrawable;
    public int mDeleteDrawableWidth, mZoomDrawableWidth;

    /**
     * touch event
     */
    public int mStatus = STATUS_DRAG;
    /**
     * Position of the previous handled event, the reference for the next move delta.
     */
    public float mLastTouchX, mLastTouchY;

    /**
     * if user zoom content,the content's width & height shouldn't
     * less than MIN_WIDTH
     */
    public static int MIN_WIDTH;

    public Paint mStrokePaint;
    public int mCutoutImageWidth, mCutoutImageHeight;

    public CutoutShapeView(Context context) {
        this(context, null);
    }

    public CutoutShapeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        MIN_WIDTH = DensityUtils.dp2px(mContext, 30.0F);
        CONTENT_DEFAULT_WIDTH = DensityUtils.dp2px(mContext, 80.0F);
        mContentWidth = CONTENT_DEFAULT_WIDTH;
        mContentHeight = CONTENT_DEFAULT_WIDTH;
        // Icon widths are cached right after loading, so replacing an icon later also needs these
        // widths refreshed.
        mDeleteDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_delete);
        mZoomDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_zoom);
        mDeleteDrawableWidth = mDeleteDrawable.getIntrinsicWidth();
        mZoomDrawableWidth = mZoomDrawable.getIntrinsicWidth();
        mContentPoint = new Point();
        mDeletePoint = new Point();
        mZoomPoint = new Point();
        mStrokePath = new Path();
        mShapePath = new Path();
        // Default paint style is FILL, so open shape contours are closed with a straight line when
        // drawn.
        mShapePaint = new Paint();
        mShapePaint.setAntiAlias(true);
        mShapePaint.setDither(true);
        mShapePaint.setColor(ContextCompat.getColor(mContext, R.color.cutout_daub));

        initStrokePaint();
    }

    private void initStrokePaint() {
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
        // Stroke width is in raw pixels, not dp.
        mStrokePaint.setStrokeWidth(5F);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    public String getShape() {
        return mCurrShape;
    }

    /**
     * Redraws at once; position and size are left as they were.
     */
    public void setShape(String shape) {
        mCurrShape = shape;
        invalidate();
    }

    /**
     * Moves the center and derives the handle corners from it; e.g. center (100,100) with an 80x80
     * overlay puts delete at (60,60) and zoom at (140,140). Integer halving drops odd pixels, so
     * width 81 puts both corners 40 px from the center.
     */
    public void setContentPoint(int x, int y) {
        mContentPoint.x = x;
        mContentPoint.y = y;

        mDeletePoint.x = x - mContentWidth / 2;
        mDeletePoint.y = y - mContentHeight / 2;

        mZoomPoint.x = mContentPoint.x + mContentWidth / 2;
        mZoomPoint.y = mContentPoint.y + mContentHeight / 2;
    }

    /**
     * Keeps the center fixed and resizes around it, so a zoom delta moves the zoom handle by only
     * half that delta.
     */
    public void setContentWidthHeight(int width, int height) {
        mContentWidth = width;
        mContentHeight = height;

        mDeletePoint.x = mContentPoint.x - mContentWidth / 2;
        mDeletePoint.y = mContentPoint.y - mContentHeight / 2;

        mZoomPoint.x = mContentPoint.x + mContentWidth / 2;
        mZoomPoint.y = mContentPoint.y + mContentHeight / 2;
    }

    /**
     * Read only by getShapePath, so it must be set before that call.
     */
    public void setCutoutImageWidthHeight(int width, int height) {
        mCutoutImageWidth = width;
        mCutoutImageHeight = height;
    }

    /**
     * params is dereferenced directly, so the view must already have LayoutParams or this throws.
     * The overlay is recentered in the new size with its current content size; e.g. 400x300 puts
     * the center at (200,150).
     */
    public void setWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);

        mContentPoint.x = width / 2;
        mContentPoint.y = height / 2;

        mDeletePoint.x = mContentPoint.x - mContentWidth / 2;
        mDeletePoint.y = mContentPoint.y - mContentHeight / 2;

        mZoomPoint.x = mContentPoint.x + mContentWidth / 2;
        mZoomPoint.y = mContentPoint.y + mContentHeight / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image draws first, so the overlay sits on top of it.
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mCurrShape)) {
            return;
        }
        if (null == mContentPoint) {
            return;
        }
        // This order puts the box outline over the shape and the icons over both.
        drawShape(canvas);
        drawStroke(canvas);
        drawControl(canvas);
    }

    private void drawShape(Canvas canvas) {
        // A String switch throws on null, which the isEmpty check in onDraw prevents; a name
        // matching no label draws no shape while the box and icons still appear.
        switch (mCurrShape) {
            case "矩形":
                drawRectangle(canvas);
                break;

            case "三角形":
                drawTriangle(canvas);
                break;

            case "五边形":
                drawPentagon(canvas);
                break;

            case "六边形":
                drawHexagon(canvas);
                break;

            case "圆形":
                drawCircular(canvas);
                break;

            case "心形":
                drawHeartShaped(canvas);
                break;

            case "水滴形":
                drawDropShape(canvas);
                break;

            case "五角星":
                drawStarClass(canvas);
                break;

            case "月亮形":
                drawMoon(canvas);
                break;
        }
    }


    private void drawControl(Canvas canvas) {
        // Bounds are square, built from the intrinsic width alone and centered on each handle
        // point; integer halving makes an odd width lose one pixel.
        int half = mDeleteDrawableWidth / 2;
        mDeleteDrawable.setBounds(mDeletePoint.x - half,
                mDeletePoint.y - half, mDeletePoint.x + half, mDeletePoint.y + half);
        mDeleteDrawable.draw(canvas);

        half = mZoomDrawableWidth / 2;
        mZoomDrawable.setBounds(mZoomPoint.x - half,
                mZoomPoint.y - half, mZoomPoint.x + half, mZoomPoint.y + half);
        mZoomDrawable.draw(canvas);
    }

    /**
     * Fills exactly the box the stroke outlines.
     */
    private void drawRectangle(Canvas canvas) {
        mShapePath.reset();
        mShapePath.addRect(mContentPoint.x - mContentWidth / 2F,
                mContentPoint.y - mContentHeight / 2F,
                mContentPoint.x + mContentWidth / 2F,
                mContentPoint.y + mContentHeight / 2F, Path.Direction.CCW);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * Apex at the top middle of the box, base along its bottom edge; the last lineTo returns to
     * the apex.
     */
    private void drawTriangle(Canvas canvas) {
        mShapePath.reset();
        mShapePath.moveTo(mContentPoint.x, mContentPoint.y - mContentHeight / 2F);
        mShapePath.lineTo(mContentPoint.x + mContentWidth / 2F,
                mContentPoint.y + mContentHeight / 2F);
        mShapePath.lineTo(mContentPoint.x - mContentWidth / 2F,
                mContentPoint.y + mContentHeight / 2F);
        mShapePath.lineTo(mContentPoint.x, mContentPoint.y - mContentHeight / 2F);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * Outer vertices sit at 18+72i degrees with radius width/2 and inner ones at 54+72i degrees
     * with radius width/4, alternating; sine is negated because screen y grows downward.
     */
    private void drawStarClass(Canvas canvas) {
        mShapePath.reset();
        // topY is the downward offset of the two lowest outer points, 0.809 of the outer radius,
        // and offsetY shifts the star down by half the gap to the box bottom; e.g. width and
        // height 80 give radius 40, topY about 32.36, offsetY about 3.82, so the star spans about
        // -36.2 to +36.2 around the center.
        float topY = (float) -(Math.sin(angleToRadian(270 + 36.0F)) * (mContentWidth / 2));
        float offsetY = (mContentPoint.y + mContentHeight / 2F - (topY + mContentPoint.y)) / 2F;

        // mContentWidth / 2 and / 4 are integer divisions here, so odd widths are rounded down
        // before the trigonometry.
        for (int i = 0; i < 5; i++) {
            float topOutX = (float) (Math.cos(angleToRadian(72 * i + 18F))
                    * (mContentWidth / 2) + mContentPoint.x);
            float topOutY = mContentPoint.y + (float) -(Math.sin(angleToRadian(72 * i + 18F))
                    * (mContentWidth / 2)) + offsetY;

            float bottomInX = mContentPoint.x + (float) (Math.cos(angleToRadian(72 * i + 54F))
                    * (mContentWidth / 4));
            float bottomInY = mContentPoint.y + (float) -(Math.sin(angleToRadian(72 * i + 54F))
                    * (mContentWidth / 4)) + offsetY;
            if (i == 0) {
                mShapePath.moveTo(topOutX, topOutY);
            }
            mShapePath.lineTo(topOutX, topOutY);
            mShapePath.lineTo(bottomInX, bottomInY);
        }
        mShapePath.close();
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * A cubic bulging right runs from near the top to a point left of and below the center, and a
     * quadratic runs back nearer the center; e.g. 80x80 around (0,0) gives start (4,-40), end
     * (-40,20), cubic controls (88,-4) and (4,76), quadratic control (16,16).
     */
    private void drawMoon(Canvas canvas) {
        mShapePath.reset();
        int startX = mContentPoint.x + mContentWidth / 20;
        int startY = mContentPoint.y - mContentHeight / 2;

        int endX = mContentPoint.x - mContentWidth / 2;
        int endY = mContentPoint.y + mContentHeight / 4;

        // The division runs before the multiplication, so width 85 gives 4*22=88 rather than 93.
        int controlX1 = mContentPoint.x + mContentWidth / 20 * 22;
        int controlY1 = mContentPoint.y - mContentHeight / 20;
        int controlX2 = mContentPoint.x + mContentWidth / 20;
        int controlY2 = mContentPoint.y + mContentHeight / 20 * 19;

        mShapePath.moveTo(startX, startY);
        mShapePath.cubicTo(controlX1, controlY1,
                controlX2, controlY2, endX, endY);

        // Starts a second contour at the cubic's end; when filled, each contour is closed by a
        // straight line.
        mShapePath.moveTo(endX, endY);

        controlX1 = mContentPoint.x + mContentWidth / 5;
        controlY1 = mContentPoint.y + mContentHeight / 5;
        mShapePath.quadTo(controlX1, controlY1, startX, startY);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * Two 220-degree arcs, one in each half of the box's top half, form the lobes, with the ovals
     * overlapping 4 px at the center line. Angles run clockwise from 3 o'clock: the left arc goes
     * from -220 (lower left) over the top to 0, the right from 180 over the top to 40 (lower
     * right). With forceMoveTo false a straight segment joins them, and the final lineTo to the
     * bottom middle makes the point.
     */
    private void drawHeartShaped(Canvas canvas) {
        mShapePath.reset();
        mShapePath.arcTo(mContentPoint.x - mContentWidth / 2F,
                mContentPoint.y - mContentHeight / 2F,
                mContentPoint.x + 2, mContentPoint.y, -220, 220, false);

        mShapePath.arcTo(mContentPoint.x - 2,
                mContentPoint.y - mContentHeight / 2F,
                mContentPoint.x + mContentWidth / 2F,
                mContentPoint.y, 180, 220, false);

        mShapePath.lineTo(mContentPoint.x,
                mContentPoint.y + mContentHeight / 2F);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * The oval is two thirds of the width wide and covers the lower three quarters of the box;
     * sweeping -255 from 215 degrees ends at 320, tracing the rounded bottom, and the line to the
     * top middle forms the tip.
     */
    private void drawDropShape(Canvas canvas) {
        mShapePath.reset();
        mShapePath.arcTo(mContentPoint.x - mContentWidth / 3F,
                mContentPoint.y - mContentHeight / 4F,
                mContentPoint.x + mContentWidth / 3F,
                mContentPoint.y + mContentHeight / 2F, 215, -255, false);

        mShapePath.lineTo(mContentPoint.x, mContentPoint.y - mContentHeight / 2F);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * Vertices lie at 72i-90 degrees on a circle of radius height/2, the first at the top. 126
     * degrees is a lowest vertex, so currY is the bottom, and diffAry shifts the shape down by
     * half the gap to the zoom handle's y; e.g. height 80 gives bottom +32.36 and shift 3.82. This
     * needs mZoomPoint current, which all three setters maintain.
     */
    private void drawPentagon(Canvas canvas) {
        mShapePath.reset();

        float angle = 72F;
        float startAngle = 3 * angle - 90;
        float radius = mContentHeight / 2F;
        double currY = mContentPoint.y + radius * Math.sin(Math.toRadians(startAngle));
        float diffAry = (float) ((mZoomPoint.y - currY) / 2);

        for (int i = 0; i < 5; i++) {
            double currRadian = Math.toRadians(angle * i - 90);
            if (i == 0) {
                mShapePath.moveTo((float) (mContentPoint.x + radius * Math.cos(currRadian)),
                        (float) (mContentPoint.y + radius * Math.sin(currRadian)) + diffAry);
            } else {
                mShapePath.lineTo((float) (mContentPoint.x + radius * Math.cos(currRadian)),
                        (float) (mContentPoint.y + radius * Math.sin(currRadian)) + diffAry);
            }
        }
        mShapePath.close();
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * Six vertices every 60 degrees from 180 (the leftmost point) give flat top and bottom edges;
     * radius is half the height, so it is as wide as the box is tall but about 0.87 of that tall.
     */
    private void drawHexagon(Canvas canvas) {
        mShapePath.reset();
        int angle = 6;
        float radius = mContentHeight / 2F;
        for (int i = 0; i < angle; i++) {
            double currRadian = Math.toRadians(360D / angle * i - 180D);
            if (i == 0) {
                mShapePath.moveTo((float) (mContentPoint.x + radius * Math.cos(currRadian)),
                        (float) (mContentPoint.y + radius * Math.sin(currRadian)));
            } else {
                mShapePath.lineTo((float) (mContentPoint.x + radius * Math.cos(currRadian)),
                        (float) (mContentPoint.y + radius * Math.sin(currRadian)));
            }
        }
        mShapePath.close();
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * Radius comes from the width only; height has no effect.
     */
    private void drawCircular(Canvas canvas) {
        mShapePath.reset();
        mShapePath.addCircle(mContentPoint.x, mContentPoint.y, mContentWidth / 2F, Path.Direction.CW);
        canvas.drawPath(mShapePath, mShapePaint);
    }

    /**
     * Traced clockwise from the delete corner: top-right is the delete point plus the width, then
     * the zoom corner, then bottom-left as the delete point plus the height.
     */
    private void drawStroke(Canvas canvas) {
        mStrokePath.reset();
        mStrokePath.moveTo(mDeletePoint.x, mDeletePoint.y);
        mStrokePath.lineTo(mDeletePoint.x + mContentWidth, mDeletePoint.y);
        mStrokePath.lineTo(mZoomPoint.x, mZoomPoint.y);
        mStrokePath.lineTo(mDeletePoint.x, mDeletePoint.y + mContentHeight);
        mStrokePath.lineTo(mDeletePoint.x, mDeletePoint.y);
        canvas.drawPath(mStrokePath, mStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even with no shape, so the view still consumes the whole gesture.
        if (TextUtils.isEmpty(mCurrShape)) {
            return true;
        }
        // getAction is not masked, so multi-touch pointer actions match none of these cases and
        // are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The mode is fixed here for the whole gesture; later moves never re-test the
                // handles.
                mStatus = judgeStatus(event);
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;

            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
        }
        return true;
    }

    /**
     * Deletion needs both the down and the up on the delete icon; sliding off before lifting
     * leaves the shape.
     */
    private void onUp(MotionEvent event) {
        if (mStatus != STATUS_DELETE) {
            return;
        }
        if (isTouchDelete(event)) {
            mCurrShape = null;
            // Content size is reset first because setWidthHeight recomputes the handle corners
            // from whatever size is current.
            setContentWidthHeight(CONTENT_DEFAULT_WIDTH, CONTENT_DEFAULT_WIDTH);
            setWidthHeight(mWidth, mHeight);
            invalidate();
        }
    }

    /**
     * Drag returns early because onDrag advances the last position by its rounded amount, and
     * overwriting it below would discard the carried remainder; in delete mode only the last
     * position and a redraw happen.
     */
    private void onMove(MotionEvent event) {
        switch (mStatus) {
            case STATUS_ZOOM:
                onZoom(event);
                break;

            case STATUS_DRAG:
                onDrag(event);
                invalidate();
                return;
        }
        mLastTouchX = event.getX();
        mLastTouchY = event.getY();
        invalidate();
    }

    private void onDrag(MotionEvent event) {
        // Moves are rounded to the nearest pixel in both directions. The last position advances
        // only by the applied amount, so the fractional remainder is carried into the next event.
        int diffX = Math.round(event.getX() - mLastTouchX);
        int diffY = Math.round(event.getY() - mLastTouchY);
        // e.g. last x 10.0 with events at 10.4 then 10.8: round(0.4)=0 keeps last at 10.0, then
        // round(0.8)=1 moves the content 1 px and sets last to 11.0.
        setContentPoint(mContentPoint.x + diffX, mContentPoint.y + diffY);
        mLastTouchX += diffX;
        mLastTouchY += diffY;
    }

    /**
     * Adding 0.5 then casting rounds positive deltas to nearest but truncates negatives toward
     * zero, e.g. 1.6 gives 2 while -1.7 gives -1.
     */
    private void onZoom(MotionEvent event) {
        int diffX = (int) (event.getX() - mLastTouchX + 0.5);
        int diffY = (int) (event.getY() - mLastTouchY + 0.5);
        // The larger axis movement wins with its sign; e.g. right 10 and up 3 grows both sides by
        // 10, while up 12 and right 5 shrinks both by 12.
        int diff = Math.abs(diffY) > Math.abs(diffX) ? diffY : diffX;
        int width = mContentWidth + diff;
        int height = mContentHeight + diff;
        // A step that would take either side below MIN_WIDTH is dropped, and onMove still advances
        // the last position, so that movement is not carried into later steps.
        if (width < MIN_WIDTH || height < MIN_WIDTH) {
            return;
        }
        setContentWidthHeight(width, height);
    }

    /**
     * Delete is tested first, so where the two hit squares overlap the delete icon wins.
     */
    private int judgeStatus(MotionEvent event) {
        if (isTouchDelete(event)) {
            return STATUS_DELETE;
        }
        if (isTouchZoom(event)) {
            return STATUS_ZOOM;
        }
        return STATUS_DRAG;
    }

    /**
     * Square centered on the zoom point with half the delete icon's width as its half-side, edges
     * inclusive.
     */
    private boolean isTouchZoom(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        return x >= mZoomPoint.x - mDeleteDrawableWidth / 2F
                && x <= mZoomPoint.x + mDeleteDrawableWidth / 2F
                && y >= mZoomPoint.y - mDeleteDrawableWidth / 2F
                && y <= mZoomPoint.y + mDeleteDrawableWidth / 2F;
    }

    private boolean isTouchDelete(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        return x >= mDeletePoint.x - mDeleteDrawableWidth / 2F
                && x <= mDeletePoint.x + mDeleteDrawableWidth / 2F
                && y >= mDeletePoint.y - mDeleteDrawableWidth / 2F
                && y <= mDeletePoint.y + mDeleteDrawableWidth / 2F;
    }

    /**
     * angle to radian
     */
    private double angleToRadian(float angle) {
        // e.g. 306 degrees gives about 5.34 radians.
        return angle / 180F * Math.PI;
    }


    /**
     * diffW and diffH are the view size minus the cutout image size, and each builder subtracts
     * half of each, mapping view coordinates onto an image of that size centered in the view; e.g.
     * view 500x400 with image 400x300 shifts every point by (-50,-50).
     */
    public Path getShapePath() {
        int diffW = getWidth() - mCutoutImageWidth;
        int diffH = getHeight() - mCutoutImageHeight;
        Path path = new Path();
        // mCurrShape must be non-null or this String switch throws; an unmatched name returns the
        // empty Path created above.
        switch (mCurrShape) {
            case "矩形":
                path = getRectanglePath(diffW, diffH);
                break;

            case "三角形":
                path = getTrianglePath(diffW, diffH);
                break;

            case "五边形":
                path = getPentagonPath(diffW, diffH);
                break;

            case "六边形":
                path = getHexagonPath(diffW, diffH);
                break;

            case "圆形":
                path = getCircularPath(diffW, diffH);
                break;

            case "心形":
                path = getHeartShapedPath(diffW, diffH);
                break;

            case "水滴形":
                path = getDropShapePath(diffW, diffH);
                break;

            case "五角星":
                path = getStarClassPath(diffW, diffH);
                break;

            case "月亮形":
                path = getMoonPath(diffW, diffH);
                break;
        }

        // Runs only after the path is built so the current geometry is captured first;
        // setContentWidthHeight comes last so the corners end up matching the default size around
        // the recentered point. The shape name stays set.
        setWidthHeight(mWidth, mHeight);
        setContentWidthHeight(CONTENT_DEFAULT_WIDTH, CONTENT_DEFAULT_WIDTH);
        return path;
    }

    /**
     * Same points as drawMoon in integer arithmetic, so the half offsets are truncated too; e.g.
     * diffW 101 shifts x by 50.
     */
    private Path getMoonPath(int diffW, int diffH) {
        Path path = new Path();
        int startX = mContentPoint.x + mContentWidth / 20 - diffW / 2;
        int startY = mContentPoint.y - mContentHeight / 2 - diffH / 2;

        int endX = mContentPoint.x - mContentWidth / 2 - diffW / 2;
        int endY = mContentPoint.y + mContentHeight / 4 - diffH / 2;

        int controlX1 = mContentPoint.x + mContentWidth / 20 * 22 - diffW / 2;
        int controlY1 = mContentPoint.y - mContentHeight / 20 - diffH / 2;
        int controlX2 = mContentPoint.x + mContentWidth / 20 - diffW / 2;
        int controlY2 = mContentPoint.y + mContentHeight / 20 * 19 - diffH / 2;

        path.moveTo(startX, startY);
        path.cubicTo(controlX1, controlY1,
                controlX2, controlY2, endX, endY);

        path.moveTo(endX, endY);

        controlX1 = mContentPoint.x + mContentWidth / 5 - diffW / 2;
        controlY1 = mContentPoint.y + mContentHeight / 5 - diffH / 2;
        path.quadTo(controlX1, controlY1, startX, startY);
        return path;
    }

    /**
     * Same vertices as drawStarClass, computed with float division of the width and shifted by
     * half the size differences.
     */
    private Path getStarClassPath(int diffW, int diffH) {
        Path path = new Path();
        float topY = (float) -(Math.sin(angleToRadian(270 + 36.0F)) * (mContentWidth / 2F));
        float offsetY = (mContentPoint.y + mContentHeight / 2F - (topY + mContentPoint.y)) / 2F;

        for (int i = 0; i < 5; i++) {
            float topOutX = (float) (Math.cos(angleToRadian(72 * i + 18F))
                    * (mContentWidth / 2F) + mContentPoint.x) - diffW / 2F;
            float topOutY = mContentPoint.y + (float) -(Math.sin(angleToRadian(72 * i + 18F))
                    * (mContentWidth / 2F)) + offsetY - diffH / 2F;

            float bottomInX = mContentPoint.x + (float) (Math.cos(angleToRadian(72 * i + 54F))
                    * (mContentWidth / 4F)) - diffW / 2F;
            float bottomInY = mContentPoint.y + (float) -(Math.sin(angleToRadian(72 * i + 54F))
                    * (mContentWidth / 4F)) + offsetY - diffH / 2F;
            if (i == 0) {
                path.moveTo(topOutX, topOutY);
            }
            path.lineTo(topOutX, topOutY);
            path.lineTo(bottomInX, bottomInY);
        }
        return path;
    }

    /**
     * Same arc and tip as drawDropShape, shifted by half the size differences.
     */
    private Path getDropShapePath(int diffW, int diffH) {
        Path path = new Path();
        path.arcTo(mContentPoint.x - mContentWidth / 3F - diffW / 2F,
                mContentPoint.y - mContentHeight / 4F - diffH / 2F,
                mContentPoint.x + mContentWidth / 3F - diffW / 2F,
                mContentPoint.y + mContentHeight / 2F - diffH / 2F, 215, -255, false);

        path.lineTo(mContentPoint.x - diffW / 2F,
                mContentPoint.y - mContentHeight / 2F - diffH / 2F);
        return path;
    }

    /**
     * Same two lobes and bottom point as drawHeartShaped, shifted by half the size differences.
     */
    private Path getHeartShapedPath(int diffW, int diffH) {
        Path path = new Path();
        path.arcTo(mContentPoint.x - mContentWidth / 2F - diffW / 2F,
                mContentPoint.y - mContentHeight / 2F - diffH / 2F,
                mContentPoint.x + 2 - diffW / 2F, mContentPoint.y - diffH / 2F,
                -220, 220, false);

        path.arcTo(mContentPoint.x - 2 - diffW / 2F,
                mContentPoint.y - mContentHeight / 2F - diffH / 2F,
                mContentPoint.x + mContentWidth / 2F - diffW / 2F,
                mContentPoint.y - diffH / 2F, 180, 220, false);

        path.lineTo(mContentPoint.x - diffW / 2F,
                mContentPoint.y + mContentHeight / 2F - diffH / 2F);
        return path;
    }

    /**
     * Circle centered on the shifted content point, radius from the width only.
     */
    private Path getCircularPath(int diffW, int diffH) {
        Path path = new Path();
        path.addCircle(mContentPoint.x - diffW / 2F, mContentPoint.y - diffH / 2F,
                mContentWidth / 2F, Path.Direction.CW);
        return path;
    }

    /**
     * Same six vertices as drawHexagon, each shifted by half the size differences.
     */
    private Path getHexagonPath(int diffW, int diffH) {
        Path path = new Path();
        int angle = 6;
        float radius = mContentHeight / 2F;
        for (int i = 0; i < angle; i++) {
            double currRadian = Math.toRadians(360D / angle * i - 180D);
            if (i == 0) {
                path.moveTo((float) (mContentPoint.x + radius * Math.cos(currRadian)) - diffW / 2F,
                        (float) (mContentPoint.y + radius * Math.sin(currRadian)) - diffH / 2F);
            } else {
                path.lineTo((float) (mContentPoint.x + radius * Math.cos(currRadian)) - diffW / 2F,
                        (float) (mContentPoint.y + radius * Math.sin(currRadian)) - diffH / 2F);
            }
        }
        path.close();
        return path;
    }

    /**
     * diffAry still uses the unshifted zoom point and center, so the vertical centering is worked
     * out before the shift is applied.
     */
    private Path getPentagonPath(int diffW, int diffH) {
        Path path = new Path();

        float angle = 72F;
        float startAngle = 3 * angle - 90;
        float radius = mContentHeight / 2F;
        double currY = mContentPoint.y + radius * Math.sin(Math.toRadians(startAngle));
        float diffAry = (float) ((mZoomPoint.y - currY) / 2);

        for (int i = 0; i < 5; i++) {
            double currRadian = Math.toRadians(angle * i - 90);
            if (i == 0) {
                path.moveTo((float) (mContentPoint.x + radius * Math.cos(currRadian)) - diffW / 2F,
                        (float) (mContentPoint.y + radius * Math.sin(currRadian))
                                + diffAry - diffH / 2F);
            } else {
                path.lineTo((float) (mContentPoint.x + radius * Math.cos(currRadian)) - diffW / 2F,
                        (float) (mContentPoint.y + radius * Math.sin(currRadian)) + diffAry
                                - diffH / 2F);
            }
        }
        path.close();
        return path;
    }

    /**
     * Same apex and base as drawTriangle, shifted by half the size differences.
     */
    private Path getTrianglePath(int diffW, int diffH) {
        Path path = new Path();
        path.moveTo(mContentPoint.x - diffW / 2F, mContentPoint.y - mContentHeight / 2F - diffH / 2F);
        path.lineTo(mContentPoint.x + mContentWidth / 2F - diffW / 2F,
                mContentPoint.y + mContentHeight / 2F - diffH / 2F);
        path.lineTo(mContentPoint.x - mContentWidth / 2F - diffW / 2F,
                mContentPoint.y + mContentHeight / 2F - diffH / 2F);
        path.lineTo(mContentPoint.x - diffW / 2F, mContentPoint.y - mContentHeight / 2F - diffH / 2F);
        return path;
    }

    /**
     * Same box as drawRectangle, shifted by half the size differences.
     */
    private Path getRectanglePath(int diffW, int diffH) {
        Path path = new Path();
        path.addRect(mContentPoint.x - mContentWidth / 2F - diffW / 2F,
                mContentPoint.y - mContentHeight / 2F - diffH / 2F,
                mContentPoint.x + mContentWidth / 2F - diffW / 2F,
                mContentPoint.y + mContentHeight / 2F - diffH / 2F,
                Path.Direction.CCW);
        return path;
    }
}
