/*
 * Implements a zoomable cutout editor in which the user marks parts of the displayed image on a
 * translucent mask bitmap, then exports those parts as a new bitmap. Each touch point is mapped
 * back through the inverse of the zoom matrix, so strokes, history paths and the mask all live in
 * unzoomed view coordinates, and onDraw stretches the mask over the current image bounds. Each
 * finished stroke or shape becomes a HistoryNode; undo wipes the current node with an erasing
 * paint and replays the earlier nodes, while redo redraws the next node. During a stroke a
 * magnifier popup is filled with the original image and the mask around the finger, and slides to
 * the other side if the finger comes near it. onGlobalLayout must run at zoom 1 before drawing,
 * because it creates the mask and the unzoomed image rectangle that scaling, popups and cropping
 * depend on.
 */
package com.lm.journal.an.weiget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;

import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own global-layout listener to size the mask and as its own outer-matrix listener to
 * follow zoom; both are registered only while attached to a window.
 */
public class CutoutImageView extends PinchImageView implements ViewTreeObserver.OnGlobalLayoutListener, PinchImageView.OuterMatrixChangeListener {

    /**
     * How many times a committed path is drawn onto the mask on touch-up, redo, undo replay and
     * addShape.
     */
    public static final int REDRAWING_COUNT = 5;
    /**
     * Once the history holds this many nodes, adding another drops the oldest and folds its bounds
     * into unRemovableRect.
     */
    public final static int MAX_HISTORY_NUM = 100;
    public Context mContext;
    public int mWidth;
    public int mHeight;

    public float mPreviousGetX, mPreviousGetY;
    /**
     * mCanvas draws into mBitmap, the view-sized mask; its coordinates are unzoomed view
     * coordinates, the same space as imageVisibleRect.
     */
    public Canvas mCanvas;
    public Bitmap mBitmap;
    /**
     * The stroke being drawn; a fresh Path is made at each stroke start, because history nodes
     * keep a reference to it rather than a copy.
     */
    public Path mPath;

    public RectF mImageBound;
    public Matrix mOuterMatrix;

    public int mPopupViewCutWidth;
    public int mPopupViewWidth;
    public int mPopupViewHeight;

    public CutoutPopupView mCutoutPopupView;
    public Bitmap mPopupBitmap;
    public Canvas mPopupCanvas;
    public Rect mPopupSrcRect;
    public Rect mPopupOriginBitmapSrcRect;
    public Rect mPopupDstRect;

    public Paint mErasePaint;
    public Paint mDaubPaint;
    public Paint mShapePaint;
    public Paint mShapeErasePaint;

    public Paint mPathPaint;

    public Paint mEncloseBoundPaint;
    public Paint mMaskAlphaPaint;
    public PathMeasure mPathMeasure;

    public Bitmap mOriginBitmap;
    public static final int MODE_ENCLOSE = 0;//圈画
    public static final int MODE_DAUB = 1;//涂抹
    public static final int MODE_ERASE = 2;//橡皮擦
    public static final int MODE_SHAPE = 3;//是否是几何图形

    public int DAUB_COLOR;
    public int mOriginBitmapWidth;
    public int mOriginBitmapHeight;

    public Paint mPopupViewCirclePaint;
    public Paint mPopupViewPaint;

    public CutoutListener mCutListener;
    public CutoutImageTouchCircle mCutoutImageTouchCircle;

    public boolean mIsPopupMoving;

    /**
     * One undoable step: the path in mask coordinates, the mode it was drawn in and the stroke
     * width in mask pixels at that time, so replay reproduces it after zoom or width changes.
     */
    public static class HistoryNode {
        public Path path;
        public int mode;
        public int width;

        public HistoryNode(Path path, int mode, int width) {
            this.path = path;
            this.mode = mode;
            this.width = width;
        }

        public static int getMode2(HistoryNode node) {
            return node.mode;
        }

        public static int getWidth2(HistoryNode node) {
            return node.width;
        }

        public static Path getPath(HistoryNode node) {
            return node.path;
        }

        /**
         * Uses exact path bounds (computeBounds with true) rather than control-point bounds;
         * computeCropRegion and the overflow handling in addNewHistoryNode use these to find the
         * cut area.
         */
        public RectF getBounds() {
            RectF rect = new RectF();
            path.computeBounds(rect, true);
            return rect;
        }
    }

    /**
     * Ordered oldest first; only entries 0 to mCurNodeIdx are currently applied, and later entries
     * are redo steps.
     */
    public List<HistoryNode> mHistoryList = new ArrayList<>();
    /**
     * Starts at 0 while the list is empty; addNewHistoryNode handles that, and clear() sets -1.
     */
    public int mCurNodeIdx = 0; //-1表示一个都没有

    /**
     * mPathCacheWidth is the brush width in screen pixels as chosen by the user; mPathWidth is
     * that width divided by the zoom scale, so a stroke keeps the same on-screen width. Example:
     * 40 at scale 2 gives 20 mask pixels.
     */
    public int mPathCacheWidth = 40;
    public int mPathWidth = 40;

    public int mScreenWidth;
    public int mScreenHeight;

    public CutoutImageView(Context context) {
        this(context, null);
        mContext = context;
        init();
    }

    public CutoutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PointF mFirstPoint;
    public int mPathMinLength;
    public Rect maskRect;
    public boolean mHadStarted = false;
    public boolean hasMultiFinger = false;

    /**
     * Paints are built before setMode, which picks one of them; the daub paint must exist before
     * the shape paint because initDaubPaint sets DAUB_COLOR.
     */
    private void init() {
        mPathMinLength = DensityUtils.dp2px(mContext, 20);

        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        mScreenHeight = ScreenUtils.getScreenHeight(mContext);

        initErasePaint();
        initDaubPaint();
        initShapePaint();
        initClearBoundPaint();
        initPopupViewPaint();

        // The platform touch slop is squared here because pointsDistance returns a squared
        // distance, so no square root is needed. Example: slop 8 gives 64, and a move of 6 px in x
        // and 6 px in y (72) passes it.
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        int distance = configuration.getScaledTouchSlop();
        MAX_SLOP = distance * distance;
        mMoveSlop = MAX_SLOP;

        setMode(MODE_ENCLOSE);
    }

    /**
     * Dashed white outline paint: 16 px dash, 8 px gap, drawn as a 4 px stroke.
     */
    private void initClearBoundPaint() {
        mEncloseBoundPaint = new Paint();
        mEncloseBoundPaint.setColor(Color.WHITE);
        mEncloseBoundPaint.setAntiAlias(true);
        mEncloseBoundPaint.setDither(true);
        mEncloseBoundPaint.setPathEffect(new DashPathEffect(new float[]{16, 8, 16, 8},
                1));
        mEncloseBoundPaint.setStyle(Paint.Style.STROKE);
        mEncloseBoundPaint.setStrokeWidth(4);
    }

    /**
     * Two white 1 dp stroke paints for the magnifier popup; the second uses SRC_IN, so it only
     * shows where the target already has pixels.
     */
    private void initPopupViewPaint() {
        mPopupViewCirclePaint = new Paint();
        mPopupViewCirclePaint.setAntiAlias(true);
        mPopupViewCirclePaint.setDither(true);
        mPopupViewCirclePaint.setStyle(Paint.Style.STROKE);
        mPopupViewCirclePaint.setColor(Color.WHITE);
        mPopupViewCirclePaint.setStrokeWidth(DensityUtils.dp2px(mContext, 1));

        mPopupViewPaint = new Paint();
        mPopupViewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mPopupViewPaint.setColor(Color.WHITE);
        mPopupViewPaint.setAntiAlias(true);
        mPopupViewPaint.setDither(true);
        mPopupViewPaint.setStrokeWidth(DensityUtils.dp2px(mContext, 1));
        mPopupViewPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Shape paint is the daub colour forced fully opaque and filled (the default style), used when
     * a geometric path is added in MODE_SHAPE.
     */
    private void initShapePaint() {
        mShapePaint = new Paint();
        mShapePaint.setAntiAlias(true);
        mShapePaint.setDither(true);
        mShapePaint.setColor(DAUB_COLOR);
        mShapePaint.setAlpha(0xFF);

        // DST_IN with source alpha 0 multiplies the destination alpha by zero, so everything under
        // the filled shape becomes transparent; setRevertMode uses this to undo shapes.
        mShapeErasePaint = new Paint();
        mShapeErasePaint.setAlpha(0);
        mShapeErasePaint.setAntiAlias(true);
        mShapeErasePaint.setDither(true);
        mShapeErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mShapeErasePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Squared-distance threshold an enclose stroke must pass before it starts; init overwrites
     * both values with the squared touch slop.
     */
    public int MAX_SLOP = 100;
    public int mMoveSlop = 100;

    /**
     * Builds a fill paint whose alpha scales whatever is drawn with it.
     */
    private void initMaskAlphaPaint(int alpha) {
        mMaskAlphaPaint = new Paint();
        mMaskAlphaPaint.setAlpha(alpha);
        mMaskAlphaPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Same DST_IN with zero alpha trick as the shape eraser: drawing with it clears the mask.
     * Round caps, joins and the corner effect keep erased edges smooth, and setMode or
     * setRevertMode choose fill or stroke.
     */
    private void initErasePaint() {
        mErasePaint = new Paint();
        mErasePaint.setAlpha(0);
        mErasePaint.setAntiAlias(true);
        mErasePaint.setDither(true);
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mErasePaint.setStyle(Paint.Style.FILL);
        mErasePaint.setPathEffect(new CornerPathEffect(mPathWidth));
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * The daub colour from resources is the visible mask colour; onDraw also draws the whole mask
     * with this paint, so its alpha applies to the overlay.
     */
    private void initDaubPaint() {
        DAUB_COLOR = ContextCompat.getColor(mContext, R.color.cutout_daub);
        mDaubPaint = new Paint();
        mDaubPaint.setPathEffect(new CornerPathEffect(mPathWidth));
        mDaubPaint.setAntiAlias(true);
        mDaubPaint.setDither(true);
        mDaubPaint.setStrokeCap(Paint.Cap.ROUND);
        mDaubPaint.setStrokeJoin(Paint.Join.ROUND);
        mDaubPaint.setColor(DAUB_COLOR);
    }

    public RectF unRemovableRect = null;//定位历史步骤队列的最小范围

    /**
     * Appends the just-finished mPath as a node, keeping redo steps out of the list. Example: size
     * 5 with mCurNodeIdx 2 after two undos keeps nodes 0 to 2, adds the new node at 3 and sets the
     * index to 3.
     */
    private void addNewHistoryNode() {
        // An erase with nothing applied is not recorded, since it has nothing to undo.
        int size = mHistoryList.size();
        //没有擦除笔就忽略
        if (mMode == MODE_ERASE && (size == 0 || mCurNodeIdx < 0)) {
            return;
        }
        //近队列范围内且小于结尾就删除后面
        if (mCurNodeIdx < 0) {
            // Everything was undone, so the whole list is obsolete.
            mHistoryList.clear();
        } else if (mCurNodeIdx >= 0 && mCurNodeIdx < size - 1) {
            // Redo steps past the current index are dropped by keeping only the prefix 0 to
            // mCurNodeIdx.
            mHistoryList = mHistoryList.subList(0, mCurNodeIdx + 1);
        }

        // The oldest node is removed for good, so its area is first merged into unRemovableRect;
        // erase nodes are skipped because they never enlarge the cut area.
        if (mHistoryList.size() >= MAX_HISTORY_NUM) {
            HistoryNode node = mHistoryList.get(0);
            if (HistoryNode.getMode2(node) != MODE_ERASE) {
                if (unRemovableRect == null) {
                    unRemovableRect = node.getBounds();
                } else {
                    updatePathRect(unRemovableRect, HistoryNode.getPath(node));
                }
            }
            mHistoryList.remove(0);
        }

        // Records the current mode and the zoom-adjusted width, which redo and undo restore before
        // redrawing.
        mHistoryList.add(new HistoryNode(mPath, mMode, mPathWidth));

        // The listener receives the new index and size so callers can enable undo and redo.
        mCurNodeIdx = mHistoryList.size() - 1;
        if (mCutListener != null) {
            mCutListener.onHistoryChanged(mCurNodeIdx, mHistoryList.size());
        }
    }

    /**
     * Returns the union of unRemovableRect and the bounds of every applied non-erase node, in mask
     * coordinates; getBitmapPath pads and clamps it.
     */
    private RectF computeCropRegion() {
        RectF rectF = new RectF(unRemovableRect);

        if (mHistoryList == null || mHistoryList.size() == 0) {
            return rectF;
        }

        int i = 0;
        // With no dropped history, the first node's bounds seed the union so an empty rectangle
        // does not pull it toward the origin; the loop then starts at node 1.
        if ((unRemovableRect == null) && mCurNodeIdx >= 0) {
            rectF = mHistoryList.get(0).getBounds();
            i = 1;
        }

        // Only nodes up to mCurNodeIdx count, so undone strokes do not widen the crop.
        for (; i <= mCurNodeIdx; i++) {
            HistoryNode node = mHistoryList.get(i);
            if (HistoryNode.getMode2(node) != MODE_ERASE) {
                updatePathRect(rectF, HistoryNode.getPath(node));
            }
        }

        return rectF;
    }

    /**
     * Grows rectF in place to include the exact bounds of curPath.
     */
    private void updatePathRect(RectF rectF, Path curPath) {
        RectF tempRect = new RectF();
        curPath.computeBounds(tempRect, true);
        rectF.left = Math.min(rectF.left, tempRect.left);
        rectF.top = Math.min(rectF.top, tempRect.top);
        rectF.right = Math.max(rectF.right, tempRect.right);
        rectF.bottom = Math.max(rectF.bottom, tempRect.bottom);
    }

    public int mImageDisplayWidth;
    public int mImageDisPlayHeight;
    public Rect imageVisibleRect;

    /**
     * The listeners are added here and removed on detach, so layout and zoom callbacks only arrive
     * while the view is in a window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
        addOuterMatrixChangedListener(this);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        removeOuterMatrixChangedListener(this);
    }

    /**
     * Draws the mask on top of the image, mapping imageVisibleRect (the image area at zoom 1) onto
     * mImageBound (the image area now), so the mask follows pan and zoom.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap != null && imageVisibleRect != null && mImageBound != null && mDaubPaint != null) {
            canvas.drawBitmap(mBitmap, imageVisibleRect, mImageBound, mDaubPaint);
        }
    }

    /**
     * Rebuilds the mask only when the view size changes, which discards its previous contents, and
     * clears it with the erase paint so it starts transparent.
     */
    @Override
    public void onGlobalLayout() {

        int w = getWidth();
        int h = getHeight();

        if (w <= 0 || h <= 0) return;

        if (maskRect == null || maskRect.width() != w || maskRect.height() != h) {
            maskRect = new Rect(0, 0, w, h);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawRect(maskRect, mErasePaint);
        }

        // Image rectangles are captured only at zoom 1 (identity outer matrix), so
        // imageVisibleRect always describes the unzoomed image in mask coordinates.
        mOuterMatrix = getOuterMatrix(null);
        if (!mOuterMatrix.isIdentity()) return;
        mImageBound = getImageBound(null);

        // Comparison is in truncated integers, so sub-pixel changes do not replace the rectangle.
        if (imageVisibleRect == null || imageVisibleRect.width() != (int) mImageBound.width()
                || imageVisibleRect.height() != (int) mImageBound.height()) {
            imageVisibleRect = new Rect((int) mImageBound.left, (int) mImageBound.top, (int)
                    mImageBound.right, (int) mImageBound.bottom);
        }
    }

    /**
     * Inverse of the outer zoom matrix; onTouchEvent maps screen touch points through it into mask
     * coordinates.
     */
    public Matrix invertMatrix = new Matrix();
    /**
     * Current zoom, measured as the displayed image width over its width at zoom 1.
     */
    public float mScale = 1;

    /**
     * Keeps invertMatrix current on every matrix change, then rescales the brush only when zoom
     * changes. Example: image width 1000 at zoom 1 and 1500 now gives 1.5, brush 40 becomes 26
     * mask pixels, and the listener gets 150.
     */
    @Override
    public void onOuterMatrixChanged(PinchImageView v) {

        mImageBound = getImageBound(null);
        mOuterMatrix = getOuterMatrix(null);
        mOuterMatrix.invert(invertMatrix);

        // Relies on imageVisibleRect having been set by onGlobalLayout before the first zoom
        // change.
        float scale = mImageBound.width() / imageVisibleRect.width();
        if (Math.abs(scale - mScale) < 0.01) {//放大倍数没有变就不处理
            return;
        }
        mScale = scale;

        mPathWidth = (int) (mPathCacheWidth / mScale);
        mPathPaint.setStrokeWidth(mPathWidth);
        if (mCutListener != null) {
            mCutListener.onScaleChanged((int) (mScale * 100));
        }
    }

    /**
     * Records the down point in mask coordinates; the path itself is only created in touchMove,
     * after the enclose slop is passed.
     */
    private void touchDown(float x, float y) {
        mFirstPoint = new PointF(x, y);
        mPreviousGetX = mFirstPoint.x;
        mPreviousGetY = mFirstPoint.y;
        mHadStarted = false;
    }

    /**
     * Extends the stroke with smoothed segments and paints it on the mask once it is long enough,
     * updating the magnifier and the touch circle.
     */
    private void touchMove(float x, float y, MotionEvent event) {
        if (mFirstPoint == null) return;

        // Only enclose strokes wait for the slop; daub and erase start on the first move.
        if (!mHadStarted) {

            if (mMode == MODE_ENCLOSE) {
                if (pointsDistance(mFirstPoint, (int) x, (int) y) < mMoveSlop) {
                    return;
                }
            }

            drawStartPoint();
            mHadStarted = true;
        }

        float dx = Math.abs(x - mPreviousGetX);
        float dy = Math.abs(y - mPreviousGetY);

        float endX = x, endY = y;
        // For moves of 3 px or more the previous point becomes the control point and the midpoint
        // becomes the end point. Example: previous (10,10) and current (20,14) give a curve ending
        // at (15,12).
        if (dx >= 3 || dy >= 3) {
            //两个控制点
            endX = (mPreviousGetX + x) / 2;
            endY = (mPreviousGetY + y) / 2;
        }
        mPath.quadTo(mPreviousGetX, mPreviousGetY, endX, endY);
        mPreviousGetX = x;
        mPreviousGetY = y;

        if (mPathMeasure == null) {
            mPathMeasure = new PathMeasure();
        }
        // forceClosed is true, so the closing segment back to the start is counted in the length.
        mPathMeasure.setPath(mPath, true);
        float length = mPathMeasure.getLength();
        // The 20 dp minimum is divided by the zoom so it stays about 20 dp on screen; shorter
        // paths are neither drawn nor shown in the popup.
        if (length < mPathMinLength / mScale) return;
        mCanvas.drawPath(mPath, mPathPaint);
        showPopupView(event);
        showTouchCircleView(event);
        invalidate();
    }

    /**
     * A new Path is needed here, because the previous path object may now belong to a history
     * node.
     */
    private void drawStartPoint() {
        mPath = new Path();
        mPath.moveTo(mFirstPoint.x, mFirstPoint.y);
    }

    /**
     * Commits the stroke only if it started and passed the minimum length; too-short strokes were
     * never drawn, so they are dropped with nothing recorded.
     */
    private void touchUp() {
        if (!mHadStarted) return;
        if (mPath != null && mPathMeasure != null) {
            float length = mPathMeasure.getLength();
            if (length < mPathMinLength / mScale) return;

            // The path is painted REDRAWING_COUNT more times before it is recorded.
            for (int i = 0; i < REDRAWING_COUNT; i++) {
                mCanvas.drawPath(mPath, mPathPaint);
            }
            addNewHistoryNode();
            // Cleared so the next stroke cannot append to the path now held by history.
            mPath = null;
        }
    }

    /**
     * Fetches the source image once and caches its size for the magnifier; for non-BitmapDrawable
     * content, the view's drawing cache is used instead.
     */
    private void getOriginBitmap() {
        if ((mOriginBitmap == null || mOriginBitmap.isRecycled())) {
            Drawable drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {// 必须是直接继承drawable
                mOriginBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                setDrawingCacheEnabled(true);
                mOriginBitmap = getDrawingCache();
                setDrawingCacheEnabled(false);
            }

            if (mOriginBitmap != null) {
                mOriginBitmapWidth = mOriginBitmap.getWidth();
                mOriginBitmapHeight = mOriginBitmap.getHeight();
            }
        }
    }

    public boolean mPopupViewIsOnLeft;//数值指示仅用于弹框出现位置的判断，因为有动画所以到达结束位置才是准。

    public int mPopupViewLeft;
    public int mPopupViewTop;

    /**
     * Popup image size in screen pixels, excluding the cut width; checkNeedMove uses it to find
     * the popup's screen area.
     */
    public int mPopupViewCacheWidth;

    /**
     * Sizes the magnifier in mask pixels (screen size divided by zoom), then fills it with the
     * original image under the finger and overlays the mask. Example: image view width 220 and 20
     * dp as 40 px at zoom 2 give a cut of 20 and a width of 100.
     */
    private void showPopupView(MotionEvent event) {

        if (mCutoutPopupView == null) return;
        mPopupViewCutWidth = (int) (DensityUtils.dp2px(mContext, 20) / mScale);
        mPopupViewCacheWidth = mCutoutPopupView.getImageViewWidth() - mPopupViewCutWidth;
        mPopupViewWidth = (int) ((mCutoutPopupView.getImageViewWidth() - mPopupViewCutWidth) / mScale);
        mPopupViewHeight = (int) ((mCutoutPopupView.getImageViewHeight() - mPopupViewCutWidth) / mScale);

        getOriginBitmap();

        if (mOriginBitmap == null) return;
        // The popup bitmap and rects are created on the first call only, so later zoom changes
        // keep the first size.
        if (mPopupCanvas == null) {
            mPopupBitmap = Bitmap.createBitmap(mPopupViewWidth, mPopupViewHeight, Bitmap.Config.ARGB_8888);
            mPopupCanvas = new Canvas(mPopupBitmap);
            mPopupSrcRect = new Rect();
            mPopupOriginBitmapSrcRect = new Rect();
            mPopupDstRect = new Rect(0, 0, mPopupViewWidth, mPopupViewHeight);
        }

        setDaubBitmapSrcRect();
        setOriginBitmapSrcRect();
        // Clears the reused popup bitmap before composing the new frame.
        mPopupCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mPopupCanvas.drawBitmap(mOriginBitmap, mPopupOriginBitmapSrcRect, mPopupDstRect, null);
        // Drawing the mask second with the daub paint matches how onDraw shows the overlay on the
        // main view.
        mPopupCanvas.drawBitmap(mBitmap, mPopupSrcRect, mPopupDstRect, mDaubPaint);
        mCutoutPopupView.setCutoutImagePathWidth(mPathCacheWidth);
        mCutoutPopupView.setScaleBigWidth(mPopupViewCutWidth);
        mCutoutPopupView.setBitmap(mPopupBitmap);
        mCutoutPopupView.setVisibility(View.VISIBLE);

        checkNeedMove(event);
    }

    /**
     * Passes the current zoom and the raw event to the touch circle so it can follow the finger.
     */
    private void showTouchCircleView(MotionEvent event) {
        if (mCutoutImageTouchCircle != null) {
            mCutoutImageTouchCircle.setScale(mScale);
            mCutoutImageTouchCircle.setVisibility(VISIBLE);
            mCutoutImageTouchCircle.onTouchEvent(event);
        }
    }

    /**
     * Slides the popup to the other side when the finger enters its area; while an animation runs,
     * no other starts.
     */
    private void checkNeedMove(MotionEvent event) {

        if (mIsPopupMoving) return;

        float x = event.getRawX();
        float y = event.getRawY();

        // The translationX that puts the popup on the right: screen width minus 35 dp, the popup
        // size and both margins.
        int changeViewLeftDistance = mScreenWidth - DensityUtils.dp2px(mContext, 35) - mPopupViewCacheWidth - mPopupViewCutWidth - mCutoutPopupView.getMargin() * 2;
        // The finger is inside the left popup's box, using raw screen coordinates against its
        // stored left and top.
        if (mPopupViewIsOnLeft && x <= mPopupViewLeft + mPopupViewCacheWidth + mPopupViewCutWidth && y <= mPopupViewTop + mPopupViewCacheWidth + mPopupViewCutWidth) {
            mPopupMoveAnimation = ObjectAnimator.ofFloat(mCutoutPopupView, "translationX", changeViewLeftDistance);
            mPopupMoveAnimation.setDuration(200);
            mPopupMoveAnimation.addListener(mPopupViewAnimationListener);
            mPopupMoveAnimation.start();
        } else if (!mPopupViewIsOnLeft && x >= changeViewLeftDistance && y <= mPopupViewTop + mPopupViewCacheWidth + mPopupViewCutWidth) {
            mPopupMoveAnimation = ObjectAnimator.ofFloat(mCutoutPopupView, "translationX", 0);
            mPopupMoveAnimation.setDuration(200);
            mPopupMoveAnimation.addListener(mPopupViewAnimationListener);
            mPopupMoveAnimation.start();
        }
    }

    public ObjectAnimator mPopupMoveAnimation;

    /**
     * Tracks the slide: the side flag flips only when an animation finishes, and a cancel just
     * clears the moving flag.
     */
    public Animator.AnimatorListener mPopupViewAnimationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            mIsPopupMoving = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mIsPopupMoving = false;
            mPopupViewIsOnLeft = !mPopupViewIsOnLeft;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mIsPopupMoving = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Finds the on-screen size of the image at zoom 1: intrinsic size times the image matrix's x
     * and y scale, which are values[0] and values[4].
     */
    private void getImgDisplaySize() {
        Matrix matrix = getImageMatrix();
        float[] values = new float[10];
        matrix.getValues(values);

        Drawable drawble = this.getDrawable();
        if (drawble == null) return;
        float width = drawble.getIntrinsicWidth();
        float height = drawble.getIntrinsicHeight();

        mImageDisplayWidth = (int) (width * values[0]);
        mImageDisPlayHeight = (int) (height * values[4]);
    }

    /**
     * Centers a popup-sized window of the mask on the last touch point, then keeps it inside the
     * image area. The image area is taken as centered in the view.
     */
    private void setDaubBitmapSrcRect() {
        if (mWidth == 0 || mHeight == 0) {
            mWidth = getWidth();
            mHeight = getHeight();
        }
        mPopupSrcRect.left = (int) (mPreviousGetX - mPopupViewWidth / 2);
        mPopupSrcRect.top = (int) (mPreviousGetY - mPopupViewHeight / 2);
        mPopupSrcRect.right = mPopupSrcRect.left + mPopupViewWidth;
        mPopupSrcRect.bottom = mPopupSrcRect.top + mPopupViewHeight;
        int offsetX = 0;
        int offsetY = 0;

        // Computes the image's edges in mask coordinates.
        int minLeft = (mWidth - mImageDisplayWidth) / 2;
        int minTop = (mHeight - mImageDisPlayHeight) / 2;
        int maxRight = minLeft + mImageDisplayWidth;
        int maxBottom = minTop + mImageDisPlayHeight;

        // Clamping at an edge shifts the window, so the white circle is offset in screen pixels by
        // the overshoot times zoom, plus a quarter of the cut width. Example: window left 10 and
        // image left 40 at zoom 1 with cut 20 give offset -35.
        if (mPopupSrcRect.left < minLeft) {
            offsetX = (int) ((mPopupSrcRect.left - minLeft) * mScale) - mPopupViewCutWidth / 4;
            mPopupSrcRect.left = minLeft;
            mPopupSrcRect.right = minLeft + mPopupViewWidth;
        }
        if (mPopupSrcRect.top < minTop) {
            offsetY = (int) ((mPopupSrcRect.top - minTop) * mScale) - mPopupViewCutWidth / 4;
            mPopupSrcRect.top = minTop;
            mPopupSrcRect.bottom = minTop + mPopupViewHeight;
        }

        // Right and bottom checks run after left and top, so if the window is wider than the
        // image, the right edge wins.
        if (mPopupSrcRect.right > maxRight) {
            offsetX = (int) ((mPopupSrcRect.right - maxRight) * mScale) + mPopupViewCutWidth / 4;
            mPopupSrcRect.right = maxRight;
            mPopupSrcRect.left = maxRight - mPopupViewWidth;
        }
        if (mPopupSrcRect.bottom > maxBottom) {
            offsetY = (int) ((mPopupSrcRect.bottom - maxBottom) * mScale) + mPopupViewCutWidth / 4;
            mPopupSrcRect.bottom = maxBottom;
            mPopupSrcRect.top = maxBottom - mPopupViewHeight;
        }
        // Zero offsets keep the white circle centered when no clamping occurred.
        mCutoutPopupView.setWhiteCircleOffset(offsetX, offsetY);
    }

    /**
     * Maps the touch point and popup size from display pixels into source bitmap pixels, then
     * clamps the rectangle inside the bitmap.
     */
    private void setOriginBitmapSrcRect() {
        float octugeX, octugeY;
        int odstWidth, odstHeight;

        // Position of the touch relative to the image's top-left corner, assuming the image is
        // centered in the view.
        octugeX = mPreviousGetX - (mWidth - mImageDisplayWidth) / 2f;
        octugeY = mPreviousGetY - (mHeight - mImageDisPlayHeight) / 2f;
        // Example: popup 100 px, display 500 px, bitmap 1000 px gives a 200 px source width.
        odstWidth = (int) (1f * mPopupViewWidth / mImageDisplayWidth * mOriginBitmapWidth);
        odstHeight = (int) (1f * mPopupViewHeight / mImageDisPlayHeight * mOriginBitmapHeight);

        // Continuing the example, touch x 300 in a 600 px view gives 250 px into the image, 500 in
        // the bitmap, so left is 400 and right is 600.
        mPopupOriginBitmapSrcRect.left = (int) (1f * octugeX / mImageDisplayWidth * mOriginBitmapWidth) - odstWidth / 2;
        mPopupOriginBitmapSrcRect.top = (int) (1f * octugeY / mImageDisPlayHeight * mOriginBitmapHeight) - odstHeight / 2;
        mPopupOriginBitmapSrcRect.right = mPopupOriginBitmapSrcRect.left + odstWidth;
        mPopupOriginBitmapSrcRect.bottom = mPopupOriginBitmapSrcRect.top + odstHeight;

        if (mPopupOriginBitmapSrcRect.left < 0) {
            mPopupOriginBitmapSrcRect.left = 0;
            mPopupOriginBitmapSrcRect.right = 0 + odstWidth;
        }
        if (mPopupOriginBitmapSrcRect.top < 0) {
            mPopupOriginBitmapSrcRect.top = 0;
            mPopupOriginBitmapSrcRect.bottom = 0 + odstHeight;
        }
        if (mPopupOriginBitmapSrcRect.right > mOriginBitmapWidth) {
            mPopupOriginBitmapSrcRect.right = mOriginBitmapWidth;
            mPopupOriginBitmapSrcRect.left = mOriginBitmapWidth - odstWidth;
        }
        if (mPopupOriginBitmapSrcRect.bottom > mOriginBitmapHeight) {
            mPopupOriginBitmapSrcRect.bottom = mOriginBitmapHeight;
            mPopupOriginBitmapSrcRect.top = mOriginBitmapHeight - odstHeight;
        }

    }

    /**
     * Always consumes the event. Single-finger moves draw, while multi-finger gestures and
     * non-move events also reach the zooming parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The display size is measured lazily on the first touch, once the image matrix is set.
        if (mImageDisplayWidth == 0 || mImageDisPlayHeight == 0) {
            getImgDisplaySize();
        }

        // A second finger ends the current stroke (committing it if long enough) and hands the
        // gesture to the parent for zooming.
        if (event.getPointerCount() > 1) {
            hidePopupView();
            hasMultiFinger = true;
            touchUp();
            return super.onTouchEvent(event);
        }

        // Moves are not passed to the parent, so a single-finger drag draws instead of panning.
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            super.onTouchEvent(event);
        }

        // Screen point mapped through the inverse zoom matrix into mask coordinates.
        float[] ps = {event.getX(), event.getY()};
        float[] ms = new float[2];
        invertMatrix.mapPoints(ms, ps);
        float x = ms[0];
        float y = ms[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // After a multi-finger gesture, remaining single-finger moves only hide the popup
                // until the fingers lift.
                if (!hasMultiFinger) {
                    touchMove(x, y, event);
                } else {
                    hidePopupView();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //如果存在触摸屏幕的两个手指，留下的点应该点保持了在缩放模式下的点，而不是移动到手指松开的点。
                if (!hasMultiFinger) {
                    touchUp();
                } else {
                    // Without a first point, touchMove does nothing until the next down, so the
                    // leftover finger cannot start a stroke.
                    mFirstPoint = null;
                }
                hasMultiFinger = false;

                hidePopupView();

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Hides the magnifier and touch circle and redraws.
     */
    private void hidePopupView() {
        if (mCutoutPopupView != null && mCutoutPopupView.getVisibility() == VISIBLE) {
            mCutoutPopupView.setVisibility(GONE);
        }
        if (mCutoutImageTouchCircle != null) {
            mCutoutImageTouchCircle.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * Squared distance on truncated coordinates; compare it against squared thresholds such as
     * mMoveSlop.
     */
    private int pointsDistance(PointF p1, int x, int y) {
        return ((int) p1.x - x) * ((int) p1.x - x) + ((int) p1.y - y) * ((int) p1.y - y);
    }

    public int mMode;

    /**
     * 设置画笔
     *
     * @param mode
     */
    public void setMode(int mode) {
        // Picks the paint for new strokes: enclose fills the closed path, daub draws an outline at
        // the brush width, erase clears an outline, and shape uses the opaque fill paint. Unknown
        // modes keep the previous paint.
        mMode = mode;
        switch (mMode) {
            case MODE_ENCLOSE:
                mPathPaint = mDaubPaint;
                mPathPaint.setStyle(Paint.Style.FILL);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_SHAPE:
                mPathPaint = mShapePaint;
                break;
            case MODE_DAUB:
                mPathPaint = mDaubPaint;
                mPathPaint.setStyle(Paint.Style.STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_ERASE:
                mPathPaint = mErasePaint;
                mPathPaint.setStyle(Paint.Style.STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            default:
                break;
        }
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Chooses the erasing counterpart of a mode for undo and clear; enclose uses fill-and-stroke
     * so both the area and its edge are cleared. MODE_ERASE has no case and keeps the current
     * paint.
     */
    public void setRevertMode(int mode) {
        mMode = mode;
        switch (mMode) {
            case MODE_ENCLOSE:
                mPathPaint = mErasePaint;
                mPathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            case MODE_SHAPE:
                mPathPaint = mShapeErasePaint;
                break;
            case MODE_DAUB:
                mPathPaint = mErasePaint;
                mPathPaint.setStyle(Paint.Style.STROKE);
                mPathPaint.setStrokeWidth(mPathWidth);
                break;
            default:
                break;
        }
    }

    /**
     * 设置笔触宽度
     *
     * @param width
     */
    public void setPathWidth(int width) {
        // Stores the on-screen width and converts it into mask pixels for the current zoom.
        // Example: 30 at zoom 1.5 gives 20.
        mPathWidth = (int) (width * 1f / mScale);
        mPathCacheWidth = width;
        if (mPathPaint != null) {
            mPathPaint.setStrokeWidth(mPathWidth);
        }
    }

    /**
     * 还原笔记
     *
     * @return
     */
    public boolean restore() {
        // Redo: moves the index forward by one and draws that node with its own mode and width,
        // then restores the user's mode.
        int size = mHistoryList.size(); //求出全部步骤数目

        if (mCurNodeIdx >= size - 1) // 已经在末位，不用增加
        {
            return false;
        }

        // Only reached when a redo step exists.
        mCurNodeIdx++; //下移一步
        if (mCurNodeIdx < 0) //可能第一步操作是undo，此时mCurNodeIdx为-1，修正为0
        {
            mCurNodeIdx = 0;
        }
        int backupMode = mMode;
        HistoryNode node = mHistoryList.get(mCurNodeIdx); //还原该步操作
        setMode(HistoryNode.getMode2(node));
        mPathPaint.setStrokeWidth(HistoryNode.getWidth2(node));
        // The node's path is drawn REDRAWING_COUNT times, as on touch-up.
        for (int i = 0; i < REDRAWING_COUNT; i++) {
            mCanvas.drawPath(HistoryNode.getPath(node), mPathPaint);
        }
        invalidate();
        setMode(backupMode);
        if (mCutListener != null) {
            mCutListener.onHistoryChanged(mCurNodeIdx, mHistoryList.size());
        }
        // After the bound check at the top, the index is always below size here, so a performed
        // redo returns true.
        if (mCurNodeIdx < size) {
            return true;
        }
        return false;
    }

    /**
     * 还原笔
     */
    public void restore2() {
        // Records an empty-path node in the current mode, then wipes the whole mask with the
        // enclose eraser and returns to enclose mode.
        mPath = new Path();
        addNewHistoryNode();
        mCutListener.onHistoryChanged(mCurNodeIdx, mHistoryList.size());

        setRevertMode(MODE_ENCLOSE);
        mCanvas.drawRect(maskRect, mPathPaint);

        setMode(MODE_ENCLOSE);
        invalidate();
    }

    /**
     * 删除笔迹
     *
     * @return
     */
    public boolean revert() {

        // Undo: with nothing applied there is nothing to remove.
        if (mCurNodeIdx < 0 || mHistoryList.isEmpty()) {
            Log.d("history", "1");
            return false;
        }

        int backupMode = mMode;
        // Undo wipes the current node's area, then replays every earlier node, so overlapping
        // strokes and erases come back in order.
        HistoryNode node = mHistoryList.get(mCurNodeIdx);
        // Erase nodes are not wiped, because replaying the earlier nodes already restores what
        // they cleared.
        if (HistoryNode.getMode2(node) != MODE_ERASE) {
            setRevertMode(HistoryNode.getMode2(node));
            // The eraser is 2 px wider than the stroke so antialiased edges are fully removed.
            mPathPaint.setStrokeWidth(HistoryNode.getWidth2(node) + 2);
            for (int i = 0; i < REDRAWING_COUNT; i++) {
                mCanvas.drawPath(HistoryNode.getPath(node), mPathPaint);
            }
            mPathPaint.setStrokeWidth(HistoryNode.getWidth2(node));
        }
        // Earlier nodes are redrawn in their own modes and widths; erase nodes are replayed with
        // the erase paint.
        for (int k = 0; k < mCurNodeIdx; k++) {
            HistoryNode node1 = mHistoryList.get(k);
            // On KitKat and later, a node is skipped when its path intersected with itself is
            // empty, meaning it encloses no area.
            Path p = new Path(HistoryNode.getPath(node1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                p.op(HistoryNode.getPath(node1), Path.Op.INTERSECT); //取交集
                if (p.isEmpty()) {
                    continue;
                }
            }

            setMode(HistoryNode.getMode2(node1));
            mPathPaint.setStrokeWidth(HistoryNode.getWidth2(node1));
            for (int i = 0; i < REDRAWING_COUNT; i++) {
                mCanvas.drawPath(HistoryNode.getPath(node1), mPathPaint);
            }
        }

        // Restores the user's mode and the listener sees the index after the undo. Example: undo
        // at index 0 reports -1 and returns false.
        setMode(backupMode);
        invalidate();
        Log.d("history", "1");
        if (mCutListener != null) {
            mCutListener.onHistoryChanged(mCurNodeIdx - 1, mHistoryList.size());
        }
        return --mCurNodeIdx >= 0;
    }

    /**
     * 清除抠图
     */
    public void clear() {
        // Resets to an empty state: no history (index -1), no stroke in progress, a transparent
        // mask and no dropped-history bounds.
        mHadStarted = false;
        mFirstPoint = null;
        mHistoryList.clear();
        mCurNodeIdx = -1;
        setRevertMode(MODE_ENCLOSE);
        mCanvas.drawRect(maskRect, mPathPaint);
        setMode(MODE_ENCLOSE);
        unRemovableRect = null;
        invalidate();
    }

    /**
     * 获得抠图
     *
     * @return
     */
    public Bitmap getBitmapPath() {
        // Builds the cutout: finds the marked area, pads and clamps it to the image, copies that
        // part of the mask, and keeps only the source pixels under it. The listener receives the
        // result or null.
        reset();
        RectF cropRect = computeCropRegion();
        // Areas under 5 px in either direction give null.
        if (cropRect == null || cropRect.width() < 5 || cropRect.height() < 5) {
            if (mCutListener != null) {
                mCutListener.onBitmapReady(null);
            }
            return null;
        }

        // Padding is half the widest daub stroke in history (or the current brush, if wider),
        // because path bounds exclude stroke thickness.
        int cropWidth = mPathWidth;
        for (HistoryNode node : mHistoryList) {
            if (HistoryNode.getMode2(node) == MODE_DAUB && HistoryNode.getWidth2(node) > cropWidth) {
                cropWidth = HistoryNode.getWidth2(node);
            }
        }

        // Example: region (100,100,200,200) with width 40 becomes (80,80,220,220), then is clamped
        // to the image rectangle.
        cropRect.left = Math.max(cropRect.left - cropWidth / 2f, imageVisibleRect.left);
        cropRect.top = Math.max(cropRect.top - cropWidth / 2f, imageVisibleRect.top);
        cropRect.right = Math.min(cropRect.right + cropWidth / 2f, imageVisibleRect.right);
        cropRect.bottom = Math.min(cropRect.bottom + cropWidth / 2f, imageVisibleRect.bottom);

        Rect srcRect = new Rect((int) cropRect.left, (int) cropRect.top,
                (int) cropRect.right, (int) cropRect.bottom);

        Rect dstRect = new Rect(0, 0, srcRect.width(), srcRect.height());
        if (dstRect.width() == 0 || dstRect.width() < 0 || dstRect.height() <= 0) {
            if (mCutListener != null) {
                mCutListener.onBitmapReady(null);
            }
            return null;
        }

        // The mask part is drawn first, so its alpha becomes the shape of the cutout.
        Bitmap outPut = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outPut);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawBitmap(mBitmap, srcRect, dstRect, paint);
        // SRC_IN keeps image pixels only where the mask is opaque, taking their alpha from the
        // mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap tmp = null;
        Drawable drawable = getDrawable();
        // For bitmap images the source is redrawn through the inner matrix at view scale; the
        // transformed copy starts at the image's top-left, so the crop rectangle is moved into its
        // coordinates.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            tmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), getInnerMatrix(null), false);
            srcRect.offset(-imageVisibleRect.left, -imageVisibleRect.top);
        } else {
            // Other drawables fall back to a copy of the view's drawing cache, which is already in
            // view coordinates, so no offset is applied.
            setDrawingCacheEnabled(true);
            tmp = Bitmap.createBitmap(this.getDrawingCache());
            setDrawingCacheEnabled(false);
        }
        if (tmp == null) {
            if (mCutListener != null) {
                mCutListener.onBitmapReady(null);
            }
            ToastUtils.showToast(R.string.get_origin_image_fail);
            return null;
        }

        canvas.drawBitmap(tmp, srcRect, dstRect, paint);
        canvas.save();
        if (mCutListener != null) {
            mCutListener.onBitmapReady(outPut);
        }
        invalidate();
        return outPut;
    }

    /**
     * Adds a ready-made path (for example a geometric shape) as one step, drawn with the current
     * paint; the caller's Path object is then held by history.
     */
    public void addShape(Path path) {
        if (path == null) return;
        mPath = path;
        for (int i = 0; i < REDRAWING_COUNT; i++) {
            mCanvas.drawPath(mPath, mPathPaint);
        }
        addNewHistoryNode();
    }

    /**
     * Drops the history and the listener; the mask bitmap is kept.
     */
    public void destroy() {
        if (mHistoryList != null) mHistoryList.clear();
        mCutListener = null;
    }

    public void setCutListener(CutoutListener cutListener) {
        mCutListener = cutListener;
    }

    /**
     * Sets the popup's starting side and the screen position checkNeedMove tests against: 35 dp
     * from the left and 50 dp from the top.
     */
    public void setPopupView(CutoutPopupView popupView) {
        mCutoutPopupView = popupView;

        mPopupViewIsOnLeft = true;
        mPopupViewLeft = DensityUtils.dp2px(mContext, 15) + DensityUtils.dp2px(mContext, 20);
        mPopupViewTop = DensityUtils.dp2px(mContext, 30) + DensityUtils.dp2px(mContext, 20);
    }

    public void setTouchCircleView(CutoutImageTouchCircle touchCircle) {
        mCutoutImageTouchCircle = touchCircle;
    }

    /**
     * Callback for the host: the finished cutout (or null), the current history index with the
     * list size, and the zoom as a percentage.
     */
    public interface CutoutListener {
        /**
         * 抠图，资源ready
         *
         * @param bitmap
         */
        void onBitmapReady(Bitmap bitmap);

        /**
         * 保留、删除历史队列数量变化
         */
        void onHistoryChanged(int index, int size);

        /**
         * 图像放大倍数变化
         *
         * @param scale
         */
        void onScaleChanged(int scale);
    }
}
