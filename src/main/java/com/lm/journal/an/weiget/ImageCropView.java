/*
 * Draws an adjustable crop rectangle over a darkened, screen-sized mask and lets the user move or
 * resize it by touch. On touch-down a drag mode is chosen by hit-testing the corner and edge
 * handles. Each move event then turns the pointer delta into a new center and size through
 * resizeCrop or moveCenter, after which updateCenterBounds rebuilds the eight corner and midpoint
 * Points and invalidates. onDraw reads centerPoint, cropWidth and cropHeight to place a captured
 * CropView bitmap, cut the mask around it, and paint the grid, border and handles. setViewSize
 * must come before setScaleType, which sizes the rectangle for a preset ratio, recenters it and
 * fixes the image bounds that limit later drags.
 */
package com.lm.journal.an.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lm.journal.an.R;

import com.lm.journal.an.utils.BitmapUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ScreenUtils;

public class ImageCropView extends View {
    /**
     * Drag mode constants record which part of the rectangle the current gesture grabbed;
     * DRAG_NONE applies outside a gesture.
     */
    public static final int DRAG_NONE = 0;
    public static final int DRAG_MOVE = 1;
    public static final int DRAG_TOP_LEFT = 2;
    public static final int DRAG_TOP_RIGHT = 3;
    public static final int DRAG_BOTTOM_LEFT = 4;
    public static final int DRAG_BOTTOM_RIGHT = 5;
    public static final int DRAG_LEFT = 6;
    public static final int DRAG_TOP = 7;
    public static final int DRAG_RIGHT = 8;
    public static final int DRAG_BOTTOM = 9;
    public Context context;
    public Path path = new Path();
    public int screenWidth;
    public int screenHeight;
    /**
     * Created lazily by buildCropBitmap on the first draw; resizeCrop also pushes every new size
     * to it.
     */
    public CropView cropView;
    public Bitmap cropBitmap;
    /**
     * Current crop rectangle size in pixels. Together with centerPoint these are the values from
     * which all the Point fields are rebuilt.
     */
    public int cropWidth;
    public int cropHeight;
    /**
     * Vertical center used by setScaleType; while it is 0, onDraw draws nothing.
     */
    public int centerY;
    public Bitmap shadeBitmap;//黑色背景
    public Paint borderPaint;
    public Paint gridPaint;
    public Paint maskPaint;
    public int cornerWidth;
    public int cornerHeight;
    public int horizontalHandleWidth;//上下手柄的大小
    public int horizontalHandleHeight;
    public int verticalHandleWidth;
    public int verticalHandleHeight;
    public int toolbarHeight;
    /**
     * Holds "free", "original", one of the ratio strings such as "16:9", or "diary_bg". Edge
     * handles work only in "free", and the ratio strings and "diary_bg" lock the aspect ratio
     * during corner drags.
     */
    public String scaleType = "free";
    /**
     * Half the height of the horizontal edge handle, set in init. Corner drawables and their hit
     * areas are shifted outward from the rectangle corners by this amount.
     */
    public int handleHalfOffset;
    public int defaultCropWidth;
    public int defaultCropHeight;
    /**
     * Set by setViewSize; caps the crop size in resizeCrop and sets the size of the default image
     * bounds.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Extra touch slack of 30dp around handles, measured outward from the rectangle and across
     * edges.
     */
    public int touchRadius;
    public Bitmap contentBitmap;
    /**
     * Limits for the rectangle's edges during drags; all stay 0 until initBounds fills them.
     */
    public int imageLeft;
    public int imageTop;
    public int imageRight;
    public int imageBottom;
    /**
     * Chosen once at touch-down and read by handleMove and computeAspectDelta until touch-up.
     */
    public int dragMode = DRAG_NONE;
    /**
     * Pointer position at the previous event, not the original touch-down, because handleMove
     * overwrites it after each step.
     */
    public PointF downPoint = new PointF();
    public PointF movePoint = new PointF();
    public PointF centerPoint = new PointF();
    public Drawable topLeftHandle;
    public Drawable bottomLeftHandle;
    public Drawable topRightHandle;
    public Drawable bottomRightHandle;
    public Drawable horizontalHandle;//上下
    public Drawable verticalHandle;
    /**
     * Rebuilt as new objects by setPoints. Drawing and hit-testing read them, while centerPoint
     * and the crop size drive them.
     */
    public Point topLeft;
    public Point topRight;
    public Point bottomRight;
    public Point bottomLeft;
    public Point bottomMid;//底部中点
    public Point rightMid;
    public Point leftMid;
    public Point topMid;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor path ends here, so init runs once per instance.
     */
    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Translates the whole rectangle by the step delta without changing its size.
     */
    private void moveCenter() {
        float deltaX = movePoint.x - downPoint.x;
        float deltaY = movePoint.y - downPoint.y;
        float leftX = topLeft.x;
        float rightX = topRight.x;
        float topY = topLeft.y;
        float bottomY = bottomLeft.y;
        // Each axis is dropped entirely, not clamped, when the move would push an edge past the
        // image bounds. With topLeft.x 100, imageLeft 90 and deltaX -15, 85 < 90, so the
        // horizontal part is discarded for this step.
        if (leftX + deltaX < imageLeft) {
            deltaX = 0;
        }
        if (rightX + deltaX > imageRight) {
            deltaX = 0;
        }
        if (topY + deltaY < imageTop) {
            deltaY = 0;
        }
        if (bottomY + deltaY > imageBottom) {
            deltaY = 0;
        }
        // Only centerPoint changes here; the call to updateCenterBounds in handleMove then moves
        // the corners.
        centerPoint.x += deltaX;
        centerPoint.y += deltaY;
    }

    /**
     * The horizontal delta, truncated to whole pixels, moves the left edge, so the width shrinks
     * by it. A width of 400 and a 10px drag to the right give 390, and resizeCrop shifts the
     * center by 5 so the right edge stays put.
     */
    private void dragLeft() {
        float newW = movePoint.x - downPoint.x;
        newW = (int) (newW);
        float oldW = cropWidth;
        resizeCrop(newW, 0, oldW - newW, 0);
    }

    /**
     * Applies one move step: it dispatches on the mode chosen at touch-down, rebuilds the points
     * and redraws. DRAG_NONE matches no case and only refreshes the points.
     */
    private void handleMove(MotionEvent event) {
        movePoint.set(event.getX(), event.getY());
        switch (dragMode) {
            case DRAG_TOP_LEFT: {
                dragTopLeft();
                break;
            }
            case DRAG_TOP_RIGHT: {
                dragTopRight();
                break;
            }
            case DRAG_BOTTOM_LEFT: {
                dragBottomLeft();
                break;
            }
            case DRAG_BOTTOM_RIGHT: {
                dragBottomRight();
                break;
            }
            case DRAG_MOVE: {
                moveCenter();
                break;
            }
            case DRAG_LEFT: {
                dragLeft();
                break;
            }
            case DRAG_TOP: {
                dragTop();
                break;
            }
            case DRAG_RIGHT: {
                dragRight();
                break;
            }
            case DRAG_BOTTOM: {
                dragBottom();
                break;
            }
        }
        updateCenterBounds();
        // Resetting the base here makes every delta relative to the previous event. Without it,
        // deltas would accumulate from touch-down and be applied again on each event.
        downPoint.set(event.getX(), event.getY());
    }

    /**
     * Mirrors dragLeft: a positive delta moves the right edge outward and widens the rectangle by
     * the same amount.
     */
    private void dragRight() {
        float newW = movePoint.x - downPoint.x;
        newW = (int) (newW);
        float oldW = cropWidth;
        resizeCrop(newW, 0, oldW + newW, 0);
    }

    /**
     * A negative delta moves the top edge up and grows the height. Height 300 dragged up by 20
     * becomes 320, with the center moving up 10.
     */
    private void dragTop() {
        float newH = movePoint.y - downPoint.y;
        newH = (int) (newH);
        float oldH = cropHeight;
        resizeCrop(0, newH, 0, oldH - newH);
    }

    /**
     * Validates and applies a proposed size. deltaX and deltaY are the signed edge moves, and
     * newWidth and newHeight are the sizes they would produce. A size of 0 means that axis is left
     * unchanged, which is how single-edge drags pass only one axis. A refused step sets the size
     * to 0 rather than clamping it, so an over-limit step is ignored whole.
     */
    private void resizeCrop(float deltaX, float deltaY, float newWidth, float newHeight) {
        // Sizes below two corner handles, or larger than the view, are refused, so the corner
        // handles cannot overlap and the rectangle cannot outgrow the view.
        if (newWidth < cornerWidth * 2) {
            newWidth = 0;
        }
        if (newHeight < cornerHeight * 2) {
            newHeight = 0;
        }
        if (newWidth > viewWidth) {
            newWidth = 0;
        }
        if (newHeight > viewHeight) {
            newHeight = 0;
        }
        // The sign of deltaX picks which edge to test, and the test uses the center from before
        // this step's shift. A negative delta checks the left edge, otherwise the right edge, and
        // an edge outside the image bounds refuses the width.
        if (newWidth != 0) {
            float leftX;
            if (deltaX < 0) {
                leftX = centerPoint.x - newWidth / 2;
            } else {
                leftX = centerPoint.x + newWidth / 2;
            }
            if (leftX < imageLeft || leftX > imageRight) {
                newWidth = 0;
            }
        }
        if (newHeight != 0) {
            float topY;
            if (deltaY < 0) {
                topY = centerPoint.y - newHeight / 2;
            } else {
                topY = centerPoint.y + newHeight / 2;
            }
            if (topY < imageTop || topY > imageBottom) {
                newHeight = 0;
            }
        }
        // With a locked ratio, changing only one axis would skew the shape, so if either axis was
        // refused, both are.
        if (isFixedRatio() && (newWidth == 0 || newHeight == 0)) {
            newWidth = 0;
            newHeight = 0;
        }
        // Shifting the center by half the edge delta keeps the opposite edge fixed. With center
        // 500 and width 400, a left-edge drag of 10 gives center 505 and width 390, so the left
        // edge moves from 300 to 310 while the right edge stays at 700. Adding 0.5 rounds the size
        // to the nearest pixel.
        if (newWidth != 0) {
            centerPoint.x += (deltaX / 2);
            cropWidth = (int) (newWidth + 0.5);
        }
        if (newHeight != 0) {
            centerPoint.y += (deltaY / 2);
            cropHeight = (int) (newHeight + 0.5);
        }
        // Runs even when both axes were refused, keeping cropView sized to cropWidth and
        // cropHeight.
        cropView.setCropSize(cropWidth, cropHeight);
    }

    /**
     * Bottom-left corner: the left edge follows deltaX, so the width shrinks by it, and the bottom
     * edge follows deltaY, so the height grows by it. computeAspectDelta first reshapes the deltas
     * for locked ratios and gives them opposite signs for this diagonal.
     */
    private void dragBottomLeft() {
        float deltaX = movePoint.x - downPoint.x;
        float deltaY = movePoint.y - downPoint.y;
        deltaX = (int) (deltaX);
        deltaY = (int) (deltaY);
        float[] scaled = computeAspectDelta(deltaX, deltaY);
        deltaX = scaled[0];
        deltaY = scaled[1];
        float oldW = cropWidth;
        float oldH = cropHeight;
        resizeCrop(deltaX, deltaY, oldW - deltaX, oldH + deltaY);
    }

    /**
     * For the top-left corner, positive deltas shrink both sizes, and a drag up and to the left
     * (negative deltas) enlarges the rectangle.
     */
    private void dragTopLeft() {
        float deltaX = movePoint.x - downPoint.x;
        float deltaY = movePoint.y - downPoint.y;
        deltaX = (int) (deltaX);
        deltaY = (int) (deltaY);
        float[] scaled = computeAspectDelta(deltaX, deltaY);
        deltaX = scaled[0];
        deltaY = scaled[1];
        float oldW = cropWidth;
        float oldH = cropHeight;
        resizeCrop(deltaX, deltaY, oldW - deltaX, oldH - deltaY);
    }

    /**
     * Positive deltas grow both sizes. At 1:1 with dx 12 and dy 4, computeAspectDelta returns 12
     * and 12, so both sizes grow by 12 and the center moves 6 right and 6 down.
     */
    private void dragBottomRight() {
        float deltaX = movePoint.x - downPoint.x;
        float deltaY = movePoint.y - downPoint.y;
        deltaX = (int) (deltaX);
        deltaY = (int) (deltaY);
        float[] scaled = computeAspectDelta(deltaX, deltaY);
        deltaX = scaled[0];
        deltaY = scaled[1];
        float oldW = cropWidth;
        float oldH = cropHeight;
        resizeCrop(deltaX, deltaY, oldW + deltaX, oldH + deltaY);
    }

    /**
     * The width grows with deltaX, and the height grows as deltaY goes negative, which is why
     * computeAspectDelta flips one sign for this corner.
     */
    private void dragTopRight() {
        float deltaX = movePoint.x - downPoint.x;
        float deltaY = movePoint.y - downPoint.y;
        deltaX = (int) (deltaX);
        deltaY = (int) (deltaY);
        float[] scaled = computeAspectDelta(deltaX, deltaY);
        deltaX = scaled[0];
        deltaY = scaled[1];
        float oldW = cropWidth;
        float oldH = cropHeight;
        resizeCrop(deltaX, deltaY, oldW + deltaX, oldH - deltaY);
    }

    /**
     * If any edge is 0, the image bounds count as unset and become a viewWidth by viewHeight box
     * centered on centerPoint. With center (540, 700) and a 1080 by 1200 view this gives left 0,
     * right 1080, top 100 and bottom 1300; because left is 0, the next call recomputes them.
     */
    private void initBounds() {
        if (imageLeft == 0 || imageTop == 0 || imageRight == 0 || imageBottom == 0) {
            imageLeft = (int) (centerPoint.x - viewWidth / 2);
            imageRight = imageLeft + viewWidth;
            imageTop = (int) (centerPoint.y - viewHeight / 2);
            imageBottom = imageTop + viewHeight;
        }
    }

    /**
     * Derives the edges from centerPoint and integer half sizes, so an odd size loses a pixel.
     * Center x 540 and width 401 give edges at 340 and 740.
     */
    private void updateCenterBounds() {
        int left = (int) centerPoint.x - cropWidth / 2;
        int top = (int) centerPoint.y - cropHeight / 2;
        int right = (int) centerPoint.x + cropWidth / 2;
        int bottom = (int) centerPoint.y + cropHeight / 2;
        setPoints(left, top, right, bottom);
        invalidate();//刷新
    }

    /**
     * Hit-tests in a fixed order, corners before edge midpoints, so a touch where areas overlap
     * goes to the corner. A touch that misses every handle, even one outside the rectangle,
     * becomes DRAG_MOVE. Because edge tests succeed only in "free" mode, edge touches in ratio
     * modes also move the rectangle.
     */
    private int updateDragMode(float touchX, float touchY) {
        if (isTopLeftTouch(touchX, touchY)) {
            dragMode = DRAG_TOP_LEFT;
        } else if (isTopRightTouch(touchX, touchY)) {
            dragMode = DRAG_TOP_RIGHT;
        } else if (isBottomLeftTouch(touchX, touchY)) {
            dragMode = DRAG_BOTTOM_LEFT;
        } else if (isBottomRightTouch(touchX, touchY)) {
            dragMode = DRAG_BOTTOM_RIGHT;
        } else if (isLeftMidTouch(touchX, touchY)) {
            dragMode = DRAG_LEFT;
        } else if (isTopMidTouch(touchX, touchY)) {
            dragMode = DRAG_TOP;
        } else if (isRightMidTouch(touchX, touchY)) {
            dragMode = DRAG_RIGHT;
        } else if (isBottomMidTouch(touchX, touchY)) {
            dragMode = DRAG_BOTTOM;
        } else {
            dragMode = DRAG_MOVE;
        }
        return dragMode;
    }

    /**
     * Edge handles are drawn only in "free" mode, matching the edge hit tests. Each corner
     * drawable's outer corner sits handleHalfOffset outside the rectangle corner, so it straddles
     * the border.
     */
    private void drawHandles(Canvas canvas) {
        if (TextUtils.equals(scaleType, "free")) {
            // The right bound adds the width minus half the width rather than half the width, so
            // an odd handle width keeps its full size: width 15 spans x-7 to x+8.
            verticalHandle.setBounds(
                    leftMid.x - verticalHandleWidth / 2,
                    leftMid.y - verticalHandleHeight / 2,
                    leftMid.x + verticalHandleWidth - verticalHandleWidth / 2,
                    leftMid.y + verticalHandleHeight / 2);
            verticalHandle.draw(canvas);
            horizontalHandle.setBounds(
                    topMid.x - horizontalHandleWidth / 2,
                    topMid.y - horizontalHandleHeight / 2,
                    topMid.x + horizontalHandleWidth / 2,
                    topMid.y + horizontalHandleHeight / 2);
            horizontalHandle.draw(canvas);
            verticalHandle.setBounds(
                    rightMid.x - verticalHandleWidth / 2,
                    rightMid.y - verticalHandleHeight / 2,
                    rightMid.x + verticalHandleWidth - verticalHandleWidth / 2,
                    rightMid.y + verticalHandleHeight / 2);
            verticalHandle.draw(canvas);
            horizontalHandle.setBounds(
                    bottomMid.x - horizontalHandleWidth / 2,
                    bottomMid.y - horizontalHandleHeight / 2,
                    bottomMid.x + horizontalHandleWidth / 2,
                    bottomMid.y + horizontalHandleHeight / 2);
            horizontalHandle.draw(canvas);
        }
        topLeftHandle.setBounds(
                topLeft.x - handleHalfOffset,
                topLeft.y - handleHalfOffset,
                topLeft.x - handleHalfOffset + cornerWidth,
                topLeft.y - handleHalfOffset + cornerHeight);
        topLeftHandle.draw(canvas);
        topRightHandle.setBounds(
                topRight.x + handleHalfOffset - cornerWidth,
                topRight.y - handleHalfOffset,
                topRight.x + handleHalfOffset,
                topRight.y - handleHalfOffset + cornerHeight);
        topRightHandle.draw(canvas);
        bottomLeftHandle.setBounds(
                bottomLeft.x - handleHalfOffset,
                bottomLeft.y - cornerWidth + handleHalfOffset,
                bottomLeft.x - handleHalfOffset + cornerWidth,
                bottomLeft.y + handleHalfOffset);
        bottomLeftHandle.draw(canvas);
        bottomRightHandle.setBounds(
                bottomRight.x + handleHalfOffset - cornerWidth,
                bottomRight.y + handleHalfOffset - cornerHeight,
                bottomRight.x + handleHalfOffset,
                bottomRight.y + handleHalfOffset);
        bottomRightHandle.draw(canvas);
    }

    private void drawGrid(Canvas canvas) {
        path.reset();
        path.moveTo(topLeft.x, topLeft.y + cropHeight / 3);
        path.lineTo(topRight.x, topRight.y + cropHeight / 3);
        path.moveTo(topLeft.x, topLeft.y + cropHeight / 3 * 2);
        path.lineTo(topRight.x, topRight.y + cropHeight / 3 * 2);
        path.moveTo(topLeft.x + cropWidth / 3, topLeft.y);
        path.lineTo(topLeft.x + cropWidth / 3, bottomLeft.y);
        path.moveTo(topLeft.x + cropWidth / 3 * 2, topLeft.y);
        path.lineTo(topLeft.x + cropWidth / 3 * 2, bottomLeft.y);
        canvas.drawPath(path, gridPaint);
    }

    private void drawBorder(Canvas canvas) {
        path.reset();
        path.moveTo(topLeft.x, topLeft.y);
        path.lineTo(topRight.x, topRight.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
        path.lineTo(topLeft.x, topLeft.y);
        path.lineTo(topRight.x, topRight.y);
        canvas.drawPath(path, borderPaint);
    }

    /**
     * Allocates fresh Points on every call, so references taken earlier no longer follow the
     * rectangle; midpoints use integer averages.
     */
    private void setPoints(int left, int top, int right, int bottom) {
        topLeft = new Point(left, top);
        topRight = new Point(right, top);
        bottomRight = new Point(right, bottom);
        bottomLeft = new Point(left, bottom);
        bottomMid = new Point((left + right) / 2, bottom);
        rightMid = new Point(right, (bottom + top) / 2);
        leftMid = new Point(left, (bottom + top) / 2);
        topMid = new Point((left + right) / 2, top);
    }

    /**
     * Edge hit area: as wide as the horizontal handle along the edge and touchRadius on either
     * side across it, reporting a hit only in "free" mode.
     */
    private boolean isBottomMidTouch(float touchX, float touchY) {
        if (touchX < bottomMid.x - horizontalHandleWidth / 2 || touchX > bottomMid.x + horizontalHandleWidth / 2) {
            return false;
        }
        if (touchY < bottomMid.y - touchRadius || touchY > bottomMid.y + touchRadius) {
            return false;
        }
        return TextUtils.equals(scaleType, "free");
    }

    /**
     * Corner hit areas reach touchRadius outward from the corner and inward to the inner edge of
     * the corner drawable, so they are not symmetric around the corner point.
     */
    private boolean isBottomLeftTouch(float touchX, float touchY) {
        if (touchX < bottomLeft.x - touchRadius || touchX > bottomLeft.x - handleHalfOffset + cornerWidth) {
            return false;
        }
        if (touchY < bottomLeft.y + handleHalfOffset - cornerHeight || touchY > bottomLeft.y + touchRadius) {
            return false;
        }
        return true;
    }

    /**
     * Vertical-edge hit area: touchRadius on either side of the edge and as tall as the vertical
     * handle, reporting a hit only in "free" mode.
     */
    private boolean isLeftMidTouch(float touchX, float touchY) {
        if (touchX < leftMid.x - touchRadius || touchX > leftMid.x + touchRadius) {
            return false;
        }
        if (touchY < leftMid.y - verticalHandleHeight / 2 || touchY > leftMid.y + verticalHandleHeight / 2) {
            return false;
        }
        return TextUtils.equals(scaleType, "free");
    }

    private boolean isTopLeftTouch(float touchX, float touchY) {
        if (touchX < topLeft.x - touchRadius || touchX > topLeft.x - handleHalfOffset + cornerWidth) {
            return false;
        }
        if (touchY < topLeft.y - touchRadius || touchY > topLeft.y - handleHalfOffset + cornerHeight) {
            return false;
        }
        return true;
    }

    private boolean isBottomRightTouch(float touchX, float touchY) {
        if (touchX < bottomRight.x + handleHalfOffset - cornerWidth || touchX > bottomRight.x + touchRadius) {
            return false;
        }
        if (touchY < bottomRight.y + handleHalfOffset - cornerHeight || touchY > bottomRight.y + touchRadius) {
            return false;
        }
        return true;
    }

    private boolean isRightMidTouch(float touchX, float touchY) {
        if (touchX < rightMid.x - touchRadius || touchX > rightMid.x + touchRadius) {
            return false;
        }
        if (touchY < rightMid.y - verticalHandleHeight / 2 || touchY > rightMid.y + verticalHandleHeight / 2) {
            return false;
        }
        return TextUtils.equals(scaleType, "free");
    }

    private boolean isTopRightTouch(float touchX, float touchY) {
        if (touchX < topRight.x + handleHalfOffset - cornerWidth || touchX > topRight.x + touchRadius) {
            return false;
        }
        if (touchY < topRight.y - touchRadius || touchY > topRight.y - handleHalfOffset + cornerHeight) {
            return false;
        }
        return true;
    }

    private boolean isTopMidTouch(float touchX, float touchY) {
        if (touchX < topMid.x - horizontalHandleWidth / 2 || touchX > topMid.x + horizontalHandleWidth / 2) {
            return false;
        }
        if (touchY < topMid.y - touchRadius || touchY > topMid.y + touchRadius) {
            return false;
        }
        return TextUtils.equals(scaleType, "free");
    }

    /**
     * A downward delta moves the bottom edge down and grows the height by the same amount.
     */
    private void dragBottom() {
        float newH = (movePoint.y - downPoint.y);
        newH = (int) (newH);
        float oldH = cropHeight;
        resizeCrop(0, newH, 0, oldH + newH);
    }

    /**
     * Fits the largest 9:16 box in the view. It is height-bound when the view is landscape or a
     * full-width box would be too tall, otherwise width-bound. Division truncates first: for 1080
     * by 1500, 1080/9*16 = 1920 > 1500, so the height is 1500 and the width is 1500/16*9 = 93*9 =
     * 837.
     */
    private void setRatio9x16() {
        //排除图片小于要截取的宽高
        if (viewWidth > viewHeight || (viewWidth / 9 * 16) > viewHeight) {
            cropHeight = viewHeight;
            cropWidth = (cropHeight / 16) * 9;
        } else {
            cropWidth = viewWidth;
            cropHeight = (cropWidth / 9) * 16;
        }
    }
    /**
     * Here ratio is height over width, since height = width times ratio, and the casts truncate.
     * With a ratio of 1.5 and a 1000 by 1600 view, 1500 fits, giving 1000 by 1500.
     */
    private void setRatioDiaryBg() {
        float ratio =  DiaryHelper.getAspectRatio();
        //排除图片小于要截取的宽高
        if (viewWidth > viewHeight||viewWidth*ratio>viewHeight) {
            cropHeight = viewHeight;
            cropWidth = (int) (viewHeight/ratio);
        } else {
            cropWidth = viewWidth;
            cropHeight = (int) (viewWidth*ratio);
        }
    }
    /**
     * Mirror of setRatio9x16 on the other axis: a 1080 by 1500 portrait view is width-bound,
     * giving 1080 by 1080/16*9 = 67*9 = 603.
     */
    private void setRatio16x9() {
        //排除图片小于要截取的宽高
        if (viewHeight > viewWidth || (viewHeight / 9 * 16) > viewWidth) {
            cropWidth = viewWidth;
            cropHeight = (cropWidth / 16) * 9;
        } else {
            cropHeight = viewHeight;
            cropWidth = (cropHeight / 9) * 16;
        }
    }

    /**
     * Uses the shorter view side for both sizes; a square view takes its width.
     */
    private void setRatio1x1() {
        //排除图片小于要截取的宽高
        if (viewWidth > viewHeight) {
            cropWidth = viewHeight;
            cropHeight = cropWidth;
        } else {
            cropHeight = viewWidth;
            cropWidth = cropHeight;
        }
    }

    /**
     * Same fitting rule for 2:3: for 1080 by 1500, 1080/2*3 = 1620 > 1500, so the height is 1500
     * and the width is 1500/3*2 = 1000.
     */
    private void setRatio2x3() {
        //排除图片小于要截取的宽高
        if (viewWidth > viewHeight || (viewWidth / 2 * 3) > viewHeight) {
            cropHeight = viewHeight;
            cropWidth = (cropHeight / 3) * 2;
        } else {
            cropWidth = viewWidth;
            cropHeight = (cropWidth / 2) * 3;
        }
    }

    /**
     * A portrait 1080 by 1500 view is width-bound: 1080 by 1080/3*2 = 720.
     */
    private void setRatio3x2() {
        //排除图片小于要截取的宽高
        if (viewHeight > viewWidth || (viewHeight / 2 * 3) > viewWidth) {
            cropWidth = viewWidth;
            cropHeight = (cropWidth / 3) * 2;
        } else {
            cropHeight = viewHeight;
            cropWidth = (cropHeight / 2) * 3;
        }
    }

    /**
     * For 1080 by 1500, 1080/3*4 = 1440 fits within 1500, so the box is width-bound at 1080 by
     * 1440.
     */
    private void setRatio3x4() {
        //排除图片小于要截取的宽高
        if (viewWidth > viewHeight || (viewWidth / 3 * 4) > viewHeight) {
            cropHeight = viewHeight;
            cropWidth = (cropHeight / 4) * 3;
        } else {
            cropWidth = viewWidth;
            cropHeight = (cropWidth / 3) * 4;
        }
    }

    /**
     * A portrait 1080 by 1500 view is width-bound: 1080 by 1080/4*3 = 810.
     */
    private void setRatio4x3() {
        //排除图片小于要截取的宽高
        if (viewHeight > viewWidth || (viewHeight / 3 * 4) > viewWidth) {
            cropWidth = viewWidth;
            cropHeight = (cropWidth / 4) * 3;
        } else {
            cropHeight = viewHeight;
            cropWidth = (cropHeight / 3) * 4;
        }
    }

    /**
     * Turns a corner drag into size deltas that keep the locked ratio. The larger delta by
     * magnitude becomes the base, and the ratio maps it to a width and a height. In "free" or any
     * unknown type, the raw deltas come back unchanged. At 16:9 with dx 32 and dy 5, the drag is
     * width-dominant, giving 32 and 32/16*9 = 18.
     */
    private float[] computeAspectDelta(float deltaX, float deltaY) {
        float[] out = new float[]{deltaX, deltaY};
        boolean widthDominant = true;
        if (Math.abs(deltaY) > Math.abs(deltaX)) {
            widthDominant = false;
            // From here on, deltaX holds the dominant delta, whichever axis it came from.
            deltaX = deltaY;
        }
        boolean applied = true;
        switch (scaleType) {
            case "1:1":
                out[0] = deltaX;
                out[1] = deltaX;
                break;
            case "16:9":
                out[0] = deltaX;
                out[1] = deltaX / 16 * 9;
                break;
            case "9:16":
                out[0] = deltaX / 16 * 9;
                out[1] = deltaX;
                break;
            case "2:3":
                out[0] = deltaX / 3 * 2;
                out[1] = deltaX;
                break;
            case "3:2":
                out[0] = deltaX;
                out[1] = deltaX / 3 * 2;
                break;
            case "3:4":
                out[0] = deltaX / 4 * 3;
                out[1] = deltaX;
                break;
            case "4:3":
                out[0] = deltaX;
                out[1] = deltaX / 4 * 3;
                break;
            case "diary_bg":
                out[0] = deltaX;
                out[1] = deltaX * DiaryHelper.getAspectRatio();
                break;
            default:
                applied = false;
                break;
        }
        // For top-right and bottom-left, growing the rectangle needs opposite-signed deltas, so
        // the non-dominant component is negated. At 16:9, a top-right drag with dx 32 and dy -3
        // gives 32 and -18, and dragTopRight then adds 18 to the height.
        if (applied && (dragMode == DRAG_TOP_RIGHT || dragMode == DRAG_BOTTOM_LEFT)) {
            if (widthDominant) {
                out[1] = -out[1];
            } else {
                out[0] = -out[0];
            }
        }
        return out;
    }

    /**
     * Allocates a bitmap, retrying once after requesting garbage collection and finalization if
     * the first attempt runs out of memory. It returns null when the retry also fails, so callers
     * must handle null.
     */
    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError retryError) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Builds the paints and loads the handle drawables, then derives draw and hit sizes from their
     * intrinsic dimensions. It also seeds a 200dp square so the Point fields exist before any draw
     * or touch.
     */
    private void init() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.app_theme_color));
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        maskPaint = new Paint();
        topLeftHandle = (getContext().getResources().getDrawable(R.mipmap.ic_cut_control_left_top));
        bottomLeftHandle = (getContext().getResources().getDrawable(R.mipmap.ic_cut_control_left_bottom));
        topRightHandle = (getContext().getResources().getDrawable(R.mipmap.ic_cut_control_right_top));
        bottomRightHandle = (getContext().getResources().getDrawable(R.mipmap.ic_cut_control_right_bottom));
        horizontalHandle = (getContext().getResources().getDrawable(R.mipmap.ic_cut_control_horizontal));
        verticalHandle = (getContext().getResources().getDrawable(R.mipmap.ic_cut_control_vertical));
        cornerWidth = topLeftHandle.getIntrinsicWidth();
        cornerHeight = topLeftHandle.getIntrinsicWidth();
        horizontalHandleWidth = horizontalHandle.getIntrinsicWidth();
        horizontalHandleHeight = horizontalHandle.getIntrinsicHeight();
        verticalHandleWidth = verticalHandle.getIntrinsicWidth();
        verticalHandleHeight = verticalHandle.getIntrinsicHeight();
        // Corner handles and their hit areas are offset outward by half the horizontal handle's
        // height.
        handleHalfOffset = horizontalHandleHeight / 2;
        touchRadius = DensityUtils.dp2px(30.0F);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // screenWidth is still 0 from field initialization at this point, so this block runs
        // during every construction.
        if (screenWidth == 0) {
            screenWidth = ScreenUtils.getScreenWidth();
            screenHeight = ScreenUtils.getScreenHeight();
            defaultCropWidth = DensityUtils.dp2px(200.0F);
            defaultCropHeight = DensityUtils.dp2px(200.0F);
            cropWidth = defaultCropWidth;
            cropHeight = defaultCropHeight;
            int toolbarHeight = DensityUtils.dp2px(161.0F);
            this.toolbarHeight = toolbarHeight;
            // The vertical center is the middle of the screen height minus 161dp, not of the full
            // screen.
            setCenterPoint(new PointF(screenWidth / 2, (screenHeight - toolbarHeight) / 2));
            int left = (int) centerPoint.x - cropWidth / 2;
            int top = (int) centerPoint.y - cropHeight / 2;
            int right = (int) centerPoint.x + cropWidth / 2;
            int bottom = (int) centerPoint.y + cropHeight / 2;
            setPoints(left, top, right, bottom);
        }
    }

    /**
     * Must be called before setScaleType, which reads these values to size the rectangle and the
     * default bounds; resizeCrop also refuses sizes beyond them.
     */
    public void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Returns the last CropView capture, which is null until onDraw first gets past its centerY
     * check.
     */
    public Bitmap getBitmap() {
        return cropBitmap;
    }

    /**
     * Returns the live PointF, which drags mutate and setScaleType replaces.
     */
    public PointF getCenterPoint() {
        return centerPoint;
    }
    /**
     * Returns the crop rectangle height, not viewHeight.
     */
    public int getViewHeight() {
        return cropHeight;
    }

    /**
     * Returns the crop rectangle width, not viewWidth.
     */
    public int getViewWidth() {
        return cropWidth;
    }

    /**
     * Lists the same ratio strings that computeAspectDelta handles; "free", "original" and unknown
     * types resize each axis independently.
     */
    private boolean isFixedRatio() {
        switch (scaleType) {
            case "1:1":
            case "3:4":
            case "2:3":
            case "9:16":
            case "16:9":
            case "3:2":
            case "4:3":
            case "diary_bg":
                return true;
            default:
                return false;
        }
    }

    /**
     * Creates cropView on first use, sizes it to the crop rectangle and captures it into
     * cropBitmap, the value returned. This runs on every draw.
     */
    private Bitmap buildCropBitmap() {
        if (cropView == null) {
            cropView = new CropView(context);
        }
        cropView.setCropSize(cropWidth, cropHeight);
        cropBitmap = BitmapUtils.captureView(cropView);
        Bitmap output = createBitmapSafe(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        if (output == null) {
            return cropBitmap;
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        if (cropBitmap != null) {
            canvas.drawBitmap(cropBitmap, 0, 0, paint);
        }
        return cropBitmap;
    }

    /**
     * Opaque black at screen size; onDraw builds it once and draws it at alpha 160 as the dimming
     * mask.
     */
    private Bitmap createBlackBitmap() {
        Bitmap output = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawRect(new RectF(0, 0, screenWidth, screenHeight), paint);
        return output;
    }

    /**
     * Draws nothing until setCenterPointY supplies a nonzero centerY.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (centerY == 0) {
            return;
        }
        // 生成黑色背景
        if (shadeBitmap == null) {
            shadeBitmap = createBlackBitmap();
        }
        //生成图片
        contentBitmap = buildCropBitmap();
        maskPaint.reset();
        maskPaint.setFilterBitmap(false);
        // 绘制选区内容
        canvas.saveLayer(0, 0, screenWidth, screenHeight, null, Canvas.ALL_SAVE_FLAG);
        if (contentBitmap != null) {
            canvas.drawBitmap(contentBitmap, centerPoint.x - cropWidth / 2, centerPoint.y - cropHeight / 2, maskPaint);
        }
        // 绘制黑色背景
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskPaint.setAlpha(160);
        canvas.drawBitmap(shadeBitmap, 0, 0, maskPaint);
        // Clearing the xfermode before the grid, border and handles makes them draw normally on
        // top.
        maskPaint.setXfermode(null);
        // 绘制网格、边框和手柄
        canvas.saveLayer(0, 0, screenWidth, screenHeight, null, Canvas.ALL_SAVE_FLAG);
        maskPaint.setAlpha(255);
        drawGrid(canvas);
        drawBorder(canvas);
        drawHandles(canvas);
    }

    /**
     * Always returns true, so the view keeps receiving the move and up events of a gesture it saw
     * start.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The mode is fixed at touch-down; passing over other handles during the drag does
                // not change it.
                dragMode = updateDragMode(event.getX(), event.getY());
                downPoint.set(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handleMove(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                dragMode = DRAG_NONE;
                break;
            }
        }
        return true;
    }

    /**
     * Replaces the PointF object rather than copying into it, so a reference from getCenterPoint
     * stops tracking later drags.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
    }

    /**
     * Controls whether onDraw draws, where 0 suppresses drawing, and sets the vertical center that
     * setScaleType uses.
     */
    public void setCenterPointY(int centerY) {
        this.centerY = centerY;
    }

    /**
     * Sizes the rectangle for the chosen type from viewWidth and viewHeight, centers it at half
     * screenWidth and centerY, rebuilds the points, and fills the image bounds if they are unset.
     * An unrecognized string keeps the previous size but still recenters, and a null string
     * throws, as any String switch does.
     */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
        switch (scaleType) {
            // "free" and "original" start from the full view size.
            case "free":
            case "original":
                cropWidth = viewWidth;
                cropHeight = viewHeight;
                break;
            case "9:16":
                setRatio9x16();
                break;
            case "16:9":
                setRatio16x9();
                break;
            case "1:1":
                setRatio1x1();
                break;
            case "2:3":
                setRatio2x3();
                break;
            case "3:2":
                setRatio3x2();
                break;
            case "3:4":
                setRatio3x4();
                break;
            case "4:3":
                setRatio4x3();
                break;
            case "diary_bg":
                setRatioDiaryBg();
                break;
        }
        setCenterPoint(new PointF(screenWidth / 2, centerY));
        updateCenterBounds();
        // Runs after recentering, so any bounds it sets are centered on the new center point.
        initBounds();
    }
}
