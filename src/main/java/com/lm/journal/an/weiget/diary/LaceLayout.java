/*
 * Hosts one drawn lace decoration, kept as lists of points in LaceLine objects and painted by a
 * LaceChildLayout child, and lets the user move, scale-and-rotate, delete or copy it through three
 * corner buttons. applyPoints turns a point list into an unscaled bounding box, sizes the frame
 * and child, creates the buttons and then centres the frame on the box. updateLayout, refreshSize
 * and updateCorners then place, scale, rotate and measure the frame from the shared fields
 * centerPoint, laceScale and degree. onTouchEvent takes a RevokeProperty snapshot on each press
 * and reports finished edits to the DiaryCallback listener. updateCorners and updateLayout call
 * that listener with no null check, so it must be set before applyPoints, setCenterPoint or
 * setTransform.
 */
package com.lm.journal.an.weiget.diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.diary.RevokeProperty;

import app.listener.DiaryCallback;
import app.util.AngleSnapper2;
import app.util.AppUtils;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ACache;
import app.util.JsonUtils;
import app.util.ScreenUtils;
import app.span.pen.LaceLine;
import com.lm.journal.an.weiget.diary.PenLine;
import com.nineoldandroids.view.ViewHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LaceLayout extends FrameLayout {
    public static final boolean ENABLE_DEBUG = false;

    public String rainbowColors;
    public String fileName;
    public int disColor;
    public int size;// 图片和花边的直径
    /**
     * Chooses how point coordinates map onto the box: applyPoints uses type 2 points as they are
     * and shifts every other type by size/2, while the move and translate code subtracts size/2
     * only for type 1.
     */
    public int type;
    public int zIndex;

    /**
     * Time of the last ACTION_DOWN; AppUtils.isNearTap uses it to tell a tap from a drag when this
     * view forwards a drag to another item.
     */
    public long touchDownTime;
    /**
     * Snapshot taken by saveRevokeProperty on every ACTION_DOWN. It is passed with each change
     * report so the listener has the state from before the gesture.
     */
    public RevokeProperty revokeProperty;

    public LaceChildLayout laceChildLayout;
    /**
     * Centre of the frame in page coordinates; updateLayout places the frame so that its middle
     * falls here, and the rotated corners turn about it.
     */
    public PointF centerPoint = new PointF();

    public Paint paint;
    /**
     * Finished strokes; currentLine is the stroke being built, and startNewLine appends it here.
     */
    public List<LaceLine> lines;
    public LaceLine currentLine;
    public String penType;

    /**
     * Scaled bitmaps keyed by path plus imageScale, so each scale keeps its own copy of an image;
     * the map is synchronized.
     */
    public Map<String, Bitmap> signBitmap;
    /**
     * Scale for the stroke and its images, kept apart from laceScale, which scales the whole
     * frame. setScale keeps it at 0.1 or above.
     */
    public float imageScale;
    /**
     * Ten percent of the screen width, e.g. 108 px on a 1080 px screen; setLightPen multiplies it
     * by imageScale to get the pen width.
     */
    public int baseStrokeWidth = (int) (ScreenUtils.getScreenWidth() * 0.1);
    public Paint strokePaint;
    public DiaryCallback diaryItemViewListener;
    public ViewGroup parentView, secondaryParent;
    public View touchedView;

    public static final int MODE_NONE = 0;

    /**
     * Limits for the scale gesture in onTouchEvent; a finger closer or farther than these allow is
     * clamped.
     */
    public static float MIN_SCALE = 0.3f;
    public static float MAX_SCALE = 10f;
    public int touchMode = MODE_NONE;
    public PointF touchDownPoint = new PointF();
    public PointF touchMovePoint = new PointF();
    /**
     * Rotation in degrees, built up by the scale gesture and passed through AngleSnapper2 on each
     * ACTION_UP.
     */
    public float degree = 0.0f;
    /**
     * Frame scale; refreshSize applies it to the child as a view scale and grows the frame to
     * match.
     */
    public float laceScale = 1.0f;
    /**
     * Horizontal lace extent added to the box width; the first applyPoints sets it to size while
     * it is still 0.
     */
    public int laceWidth;
    public List<com.lm.journal.an.weiget.diary.Point> points;
    /**
     * Unscaled width and height of the point bounding box, set by applyPoints.
     */
    public int baseWidth, baseHeight;
    /**
     * Intrinsic width of the delete drawable. It is also the size of all three buttons and the
     * padding added around the box.
     */
    public int deleteButtonSize;
    public int deleteHeight;
    public int copyWidth;
    public int copyHeight;
    public int buttonSize;
    public boolean editable = false;
    public Button deleteButton, zoomButton, copyButton;
    public Drawable deleteDrawable;
    public Drawable zoomDrawable;
    public Drawable copyDrawable;

    /**
     * Gesture modes: hitTestCorner picks one on ACTION_DOWN, and ACTION_MOVE and ACTION_UP act on
     * it.
     */
    public static final int MODE_MOVE = 1;
    public static final int MODE_SCALE = 2;
    public static final int MODE_DELETE = 3;
    public static final int MODE_COPY = 4;
    /**
     * Corner indices understood by getCornerPoint.
     */
    public static final int NO_CORNER = -1;
    public static final int CORNER_TOP_LEFT = 0;
    public static final int CORNER_TOP_RIGHT = 1;
    public static final int CORNER_BOTTOM_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 3;
    /**
     * Screen width read once in the constructor; getImageX and getImageY divide by it.
     */
    public int screenWidth;
    /**
     * Unrotated corners in frame-local coordinates, inset by half a button. updateCorners rewrites
     * them in place.
     */
    public Point cornerTopLeft = new Point();
    public Point cornerTopRight = new Point();
    public Point cornerBottomRight = new Point();
    public Point cornerBottomLeft = new Point();
    public Point lbPoint, rbPoint, rtPoint, ltPoint;//新旋转控件坐标
    /**
     * Which corner each control sits on: p is the zoom button at bottom right, o is delete at top
     * left and q is copy at bottom left, matching the gravity given to each button in applyPoints.
     */
    public int pCornerIndex = CORNER_BOTTOM_RIGHT;
    public int oCornerIndex = CORNER_TOP_LEFT;
    public int qCornerIndex = CORNER_BOTTOM_LEFT;
    public Point oCorner = new Point();
    public Point pCorner = new Point();
    public Point qCorner = new Point();
    /**
     * Created by applyPoints; updateLayout and refreshSize change it, so both need applyPoints to
     * have run first.
     */
    public FrameLayout.LayoutParams layoutParams;
    public FrameLayout.LayoutParams deleteParams;
    public FrameLayout.LayoutParams zoomParams;
    public FrameLayout.LayoutParams copyParams;
    public LayoutParams childParams;
    public int lastLeft;
    public int lastTop;
    /**
     * Smallest x and y of the box, handed to the child in onDraw so it can draw the points
     * relative to the box.
     */
    public float minX, minY;
    /**
     * 54 dp taken off raw touch Y, together with the scroll offset, to map screen touches into
     * page coordinates.
     */
    public int touchOffsetY = DensityUtils.dp2px(54.0F);
    /**
     * moved marks that a MODE_MOVE gesture changed something; hasMoved marks that a drag was
     * forwarded to another item; dragging hides the buttons while a finger moves.
     */
    public boolean moved;
    public boolean hasMoved;
    public boolean dragging;
    /**
     * Opacity from 0 to 1; onDraw converts it with toAlpha before giving it to the child.
     */
    public float laceAlpha = 1f;
    /**
     * Cache from which setImagePaint loads the stroke images.
     */
    public ACache imageLoader;

    /**
     * Does nothing before applyPoints has created the child.
     */
    public void refreshChildLayout() {
        if (laceChildLayout != null) {
            laceChildLayout.invalidate();
        }
    }

    /**
     * Variant with no default style; it delegates to the full constructor with defStyle 0.
     */
    public LaceLayout(Context context, ScrollView scrollView, ViewGroup parentView, ViewGroup secondaryParent, AttributeSet attributeSet) {
        this(context, attributeSet, scrollView, parentView, secondaryParent, 0);
    }

    /**
     * Maps 0..1 to 0..255 and truncates, e.g. 0.5 becomes 127 (127.5 cut down).
     */
    public int toAlpha(float alpha) {
        return (int) (alpha * 255);
    }

    public LaceLayout(Context context, ScrollView scrollView, ViewGroup parentView, ViewGroup secondaryParent) {
        this(context, scrollView, parentView, secondaryParent, null);
    }

    /**
     * Sets up the paints, an empty line list and a fresh currentLine. points, the buttons and the
     * drawable metrics stay unset until applyPoints runs.
     */
    public LaceLayout(Context context, AttributeSet attributeSet, ScrollView scrollView, ViewGroup parentView, ViewGroup secondaryParent, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        this.screenWidth = ScreenUtils.getScreenWidth();
        this.inLaceMode = false;
        this.paint = new Paint();
        this.lines = new ArrayList<>();
        this.currentLine = new LaceLine(getContext());
        // Synchronized, so bitmaps can be stored and read from different threads without
        // corrupting the map.
        this.signBitmap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        this.imageScale = 0.3f;
        this.strokePaint = new Paint();
        this.strokePaint.setStrokeWidth(this.baseStrokeWidth);

        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setDither(true);
        this.strokePaint.setAntiAlias(true);
        // The scroll view's scrollY is added to raw touch Y, so that touches track page
        // coordinates while scrolled.
        this.scrollView = scrollView;
        this.touchedView = this;
        this.parentView = parentView;
        this.secondaryParent = secondaryParent;
        this.imageLoader = ACache.get(context);

    }

    public boolean inLaceMode;
    public Context context;
    public ScrollView scrollView;

    /**
     * Sorts the caller's list in place and returns its last element; null or empty gives 0. For
     * example, [3, 1, 2] is reordered to [1, 2, 3] and 3 is returned.
     */
    public float maxOf(List<Float> values) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        Collections.sort(values);// 排序，此时是升序排序
        return values.get(values.size() - 1);
    }

    /**
     * Sorts the arguments through an Arrays.asList view and returns the last. It needs at least
     * one argument, because an empty list fails on get(-1).
     */
    public int maxInt(Integer... integers) {
        List list = Arrays.asList(integers);
        Collections.sort(list);
        return (Integer) list.get(list.size() - 1);
    }

    /**
     * Like maxOf but returns the first element after sorting, so the caller's list is also
     * reordered.
     */
    public float minOf(List<Float> values) {
        if (values == null || values.size() == 0){
            return 0;
        }
        Collections.sort(values);// 排序，此时是升序排序
        return values.get(0);
    }

    /**
     * Like maxInt but returns the smallest argument; it also needs at least one.
     */
    public int minInt(Integer... integers) {
        List list = Arrays.asList(integers);
        Collections.sort(list);// 排序，此时是升序排序
        return (Integer) list.get(0);
    }

    /**
     * Builds the frame from a point list. The x and y extents give baseWidth, baseHeight, minX and
     * minY. The drawable sizes give the button metrics. The scaled frame size goes into
     * layoutParams, and the child gets the unscaled size. The three buttons are created once and
     * only re-shown on later calls. Finally the view is centred on the box, which also lays it
     * out.
     */
    public void applyPoints(List<com.lm.journal.an.weiget.diary.Point> points) {
        // laceWidth is set only while unset, so a value given through setLaceWidth survives later
        // calls.
        if (this.laceWidth == 0) {
            this.laceWidth = this.size;
        }
        this.points = points;

        List<Float> listFloat = new ArrayList<>();
        for (com.lm.journal.an.weiget.diary.Point point : points) {
            // For non-type-2 points the shift is size/2 in integer division, e.g. size 41 adds 20.
            // This moves minX and minY but leaves the width unchanged.
            if (type == 2) {
                listFloat.add(point.getX());
            } else {
                listFloat.add(point.getX() + size / 2);
            }
        }
        float maxX = maxOf(listFloat);
        minX = minOf(listFloat);
        listFloat = new ArrayList<>();
        for (com.lm.journal.an.weiget.diary.Point point : points) {
            if (type == 2) {
                listFloat.add(point.getY());
            } else {
                listFloat.add(point.getY() + size / 2);
            }
        }
        float maxY = maxOf(listFloat);
        minY = minOf(listFloat);
        // The drawables are loaded once and only their intrinsic sizes are used here; the buttons
        // use the same mipmaps as backgrounds.
        if (deleteDrawable == null) {
            deleteDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_delete);
        }
        if (zoomDrawable == null) {
            zoomDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_zoom);
        }
        if (copyDrawable == null) {
            copyDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_copy);
        }
        this.deleteButtonSize = deleteDrawable.getIntrinsicWidth();
        this.deleteHeight = deleteDrawable.getIntrinsicHeight();
        this.copyWidth = copyDrawable.getIntrinsicWidth();
        this.copyHeight = copyDrawable.getIntrinsicHeight();
        // Casting truncates, e.g. an extent from 10.2 to 210.9 gives baseWidth 200.
        this.baseWidth = (int) (maxX - minX);
        this.baseHeight = (int) (maxY - minY);

        updateCorners();
        // Frame size scales the box and lace but not the buttons: baseWidth 200, laceScale 1.5,
        // button 60 and laceWidth 40 give 300 + 60 + 60 = 420 px wide.
        layoutParams = new LayoutParams((int) (baseWidth * laceScale + deleteButtonSize + laceWidth * laceScale),
                (int) (baseHeight * laceScale + deleteHeight + size * laceScale));
        this.setLayoutParams(layoutParams);

        if (editable) {
            setBackgroundResource(R.drawable.diary_view_bg);//设置背景
        } else {
            setBackgroundResource(R.color.transparent);
        }
        buttonSize = deleteButtonSize;
        if (laceChildLayout == null) {
            laceChildLayout = new LaceChildLayout(getContext());
            // The child is sized unscaled and centred; refreshSize then applies laceScale to it as
            // a view scale.
            childParams = new LayoutParams(baseWidth + buttonSize + laceWidth,
                    baseHeight + buttonSize + size);
            childParams.gravity = Gravity.CENTER;
            this.addView(laceChildLayout, childParams);
        } else {
            childParams.width = baseWidth + buttonSize + laceWidth;
            childParams.height = baseHeight + buttonSize + size;
            laceChildLayout.setLayoutParams(childParams);


        }

        // Buttons are neither clickable nor focusable, so touches pass to this layout, whose
        // hitTestCorner works out which control was hit from the distance to a corner.
        if (this.deleteButton == null) {
            this.deleteButton = new Button(getContext());
            this.deleteButton.setBackgroundResource(R.mipmap.ic_delete);
            this.deleteButton.setFocusable(false);
            this.deleteButton.setFocusableInTouchMode(false);
            this.deleteButton.setClickable(false);
            deleteParams = new LayoutParams(buttonSize, buttonSize);
            deleteParams.gravity = Gravity.LEFT | Gravity.TOP;
            this.addView(this.deleteButton, deleteParams);
            // Buttons show only while the view is editable and no drag is in progress, so a move
            // started in onTouchEvent hides them when applyPoints runs again.
            if (this.editable && !this.dragging) {
                this.deleteButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteButton.setVisibility(View.GONE);
            }
        } else {
            if (this.editable && !this.dragging) {
                this.deleteButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteButton.setVisibility(View.GONE);
            }
        }

        if (this.zoomButton == null) {
            this.zoomButton = new Button(getContext());
            zoomButton.setBackgroundResource(R.mipmap.ic_zoom);
            this.zoomButton.setFocusable(false);
            this.zoomButton.setFocusableInTouchMode(false);
            this.zoomButton.setClickable(false);
            zoomParams = new LayoutParams(buttonSize, buttonSize);
            zoomParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            this.addView(this.zoomButton, zoomParams);
            if (this.editable && !this.dragging) {
                this.zoomButton.setVisibility(View.VISIBLE);
            } else {
                this.zoomButton.setVisibility(View.GONE);
            }
        } else {
            if (this.editable && !this.dragging) {
                this.zoomButton.setVisibility(View.VISIBLE);
            } else {
                this.zoomButton.setVisibility(View.GONE);
            }
        }

        if (this.copyButton == null) {
            this.copyButton = new Button(getContext());
            copyButton.setBackgroundResource(R.mipmap.ic_copy);
            this.copyButton.setFocusable(false);
            this.copyButton.setFocusableInTouchMode(false);
            this.copyButton.setClickable(false);
            copyParams = new LayoutParams(buttonSize, buttonSize);
            copyParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            this.addView(this.copyButton, copyParams);
            if (this.editable && !this.dragging) {
                this.copyButton.setVisibility(View.VISIBLE);
            } else {
                this.copyButton.setVisibility(View.GONE);
            }
        } else {
            if (this.editable && !this.dragging) {
                this.copyButton.setVisibility(View.VISIBLE);
            } else {
                this.copyButton.setVisibility(View.GONE);
            }
        }
        // Centre of the box in the same coordinates as the points; setCenterPoint also calls
        // updateLayout.
        setCenterPoint(new PointF((maxX + minX) / 2, (maxY + minY) / 2));

    }

    public float getScale() {
        return imageScale;
    }

    /**
     * Values below 0.1 are raised to 0.1. The new scale is then pushed into currentLine, and
     * either the light pen width is rebuilt or the sign images are reloaded at the new scale.
     */
    public void setScale(double scale) {
        this.imageScale = (float) scale;
        if (imageScale < 0.1f) {
            this.imageScale = 0.1f;
        }
        currentLine.setScale(imageScale);
        PenLine lightPen = currentLine.lightPen;
        if (lightPen != null) {
            setLightPen(lightPen);
        } else {
            if (currentLine.getSigns() != null && currentLine.getSigns().size() > 0) {
                setImagePaint(currentLine.getSigns());
            }
        }
    }

    /**
     * Kept in step with currentLine so the stroke being drawn uses the same point mapping.
     */
    public void setType(int type) {
        this.type = type;
        currentLine.type = type;
    }

    public void setPenType(String penType) {
        this.penType = penType;
        currentLine.setPenType(penType);
    }

    /**
     * refreshSize runs first so the new scale is in layoutParams and the corners before
     * updateLayout places the frame.
     */
    public void setTransform(float degree, float scale) {
        this.degree = degree;
        this.laceScale = scale;
        refreshSize();
        updateLayout();
    }

    /**
     * Kept by reference, not copied, so the drag code in onTouchEvent and translate later changes
     * the caller's PointF as well.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
        updateLayout();
    }

    /**
     * Gives currentLine a new PenLine with the given colour, alpha and shape. The width is
     * imageScale × baseStrokeWidth and is also written to size: on a 1080 px screen with
     * imageScale 0.3, the width is 32.4 and size is 32.
     */
    public void setLightPen(PenLine lightPen) {
        currentLine.lightPen = new PenLine();
        currentLine.lightPen.setLightColor(lightPen.lightColor);
        currentLine.lightPen.lightAlpha = lightPen.lightAlpha;
        currentLine.lightPen.lightShape = lightPen.lightShape;

        // getNumberInstance rounds to at most three fraction digits; the formatted text is parsed
        // back into the width.
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE);
        currentLine.lightPen.lightWidth = Float.parseFloat(numberFormat.format(imageScale * baseStrokeWidth));
        int penWidth;
        this.size = penWidth = (int) (imageScale * baseStrokeWidth);
        strokePaint.setStrokeWidth(penWidth);
        currentLine.setScale(imageScale);

    }

    public void setLaceWidth(int laceWidth) {
        this.laceWidth = laceWidth;
    }

    /**
     * Each draw pushes the current lines, paints, bitmaps, offsets and alpha to the child, so
     * changes to these fields show on the next frame.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setWillNotDraw(false);
        laceChildLayout.setLaceData(lines, paint, signBitmap, minX, minY, deleteButtonSize, size, strokePaint, currentLine);
        laceChildLayout.setLaceAlpha(toAlpha(laceAlpha));
    }

    public boolean isInLaceMode() {
        return inLaceMode;
    }

    /**
     * Mirrors the flag into the static DiaryHelper.dirtyFlag. While it is true, onTouchEvent hands
     * every event to the FrameLayout default.
     */
    public void setInLaceMode(boolean inLaceMode) {
        this.inLaceMode = inLaceMode;
        DiaryHelper.dirtyFlag = inLaceMode;
    }

    /**
     * Plain Euclidean distance between two points.
     */
    private float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
    }

    /**
     * Scales against a 750 px design width: on a 1080 px screen, screenScale is 1.44, and with
     * imageScale 0.3 a 100 px image becomes about 43 px. Filtering is on.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        //计算缩放倍数
        float screenScale = (ScreenUtils.getScreenWidth()) / 750f;
        Matrix matrix = new Matrix();
        float totalScale = imageScale * screenScale;
        matrix.postScale(totalScale, totalScale); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Passes a drag to whichever sibling view is currently being edited
    private void dispatchDrag(float offsetX, float offsetY, int action) {
        // Stops at the first editable item found. parentView is searched for all three item kinds
        // in child order; secondaryParent is searched only for DiaryBaseView.
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View view = parentView.getChildAt(i);
            if (view instanceof DiaryBaseView && ((DiaryBaseView) view).isEditable()) {
                ((DiaryBaseView) view).moveBy(offsetX, offsetY, action);
                return;
            }
            if (view instanceof DiaryBaseTextView && ((DiaryBaseTextView) view).isEditable()) {
                ((DiaryBaseTextView) view).moveByDelta(offsetX, offsetY, action);
                return;
            }
            if (view instanceof LaceLayout && ((LaceLayout) view).isEditable()) {
                ((LaceLayout) view).translate(offsetX, offsetY, action);
                return;
            }
        }
        for (int i = 0; i < secondaryParent.getChildCount(); i++){
            View view = secondaryParent.getChildAt(i);
            if (view instanceof DiaryBaseView && ((DiaryBaseView) view).isEditable()) {
                ((DiaryBaseView) view).moveBy(offsetX, offsetY, action);
                return;
            }
        }
    }

    /**
     * Same search as dispatchDrag but only reports whether an editable item exists. This view
     * counts too when it is itself editable.
     */
    private boolean getHasEditView(){
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View view = parentView.getChildAt(i);
            if (view instanceof DiaryBaseView && ((DiaryBaseView) view).isEditable()) {
                return true;
            }
            if (view instanceof DiaryBaseTextView && ((DiaryBaseTextView) view).isEditable()) {
                return true;
            }
            if (view instanceof LaceLayout && ((LaceLayout) view).isEditable()) {
                return true;
            }
        }
        for (int i = 0; i < secondaryParent.getChildCount(); i++){
            View view = secondaryParent.getChildAt(i);
            if (view instanceof DiaryBaseView && ((DiaryBaseView) view).isEditable()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Hiding leaves the background as it is, while showing also sets the selected background.
     * setEditable also switches the background back to transparent when hiding.
     */
    public void setFunVisible(boolean isVisible) {
        if (!isVisible) {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.GONE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(View.GONE);
            }
            if (copyButton != null) {
                copyButton.setVisibility(View.GONE);
            }
        } else {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(View.VISIBLE);
            }
            if (copyButton != null) {
                copyButton.setVisibility(View.VISIBLE);
            }
            setBackgroundResource(R.drawable.diary_view_bg);
        }
    }

    /**
     * Touch positions for dragging are page coordinates taken from raw values; the corner hit test
     * uses view-local ev.getX and ev.getY. When editable, a press on a corner deletes,
     * scales-and-rotates or copies, and a press on the body moves. When not editable, a tap
     * selects this view and a drag is handed to the editable item.
     */
    @Override public boolean onTouchEvent(MotionEvent ev) {
        // While lace drawing mode is on, every event goes to the FrameLayout default.
        if (DiaryHelper.dirtyFlag) {
            return super.onTouchEvent(ev);
        }
        // Keeps the scroll view from taking over the gesture while any item is selected, so drags
        // are not turned into scrolls.
        if (getHasEditView()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // Page Y is raw Y plus scroll minus the offset: rawY 500, scrollY 300 and an
                // offset of 162 px give 638.
                touchDownPoint.set(ev.getRawX(), ev.getRawY() + scrollView.getScrollY() - touchOffsetY);
                // Snapshot before anything changes, so the later change report carries the state
                // from before the gesture.
                saveRevokeProperty();
                if (editable) {
                    touchMode = hitTestCorner(ev.getX(), ev.getY());
                }
                touchedView = this;
                break;
            case MotionEvent.ACTION_MOVE: {
                // The listener is notified on every move event, before the mode is handled.
                diaryItemViewListener.onMoveListener();
                dragging = true;
                touchMovePoint.set(ev.getRawX(), ev.getRawY() + scrollView.getScrollY() - touchOffsetY);
                if (editable) {
                    switch (touchMode) {
                        case MODE_MOVE:
                            // Adds the change since the previous event; touchDownPoint is reset
                            // after each move, so the deltas build up step by step.
                            centerPoint.x += touchMovePoint.x - touchDownPoint.x;
                            centerPoint.y += touchMovePoint.y - touchDownPoint.y;
                            // Each stored point is shifted in place. For type 1 the copies handed
                            // to applyPoints also subtract size/2, which applyPoints adds back, so
                            // the box follows the shifted points. applyPoints runs once per line,
                            // so with several lines the box and the points field end on the last
                            // line.
                            for (int i = 0; i < getLines().size(); i++) {
                                List<com.lm.journal.an.weiget.diary.Point> linePoints = new ArrayList<>();
                                for (int j = 0; j < getLines().get(i).getPoints().size(); j++) {
                                    if (type == 1) {
                                        linePoints.add(new com.lm.journal.an.weiget.diary.Point(getLines().get(i).getPoints().get(j).getX() + touchMovePoint.x - touchDownPoint.x - size / 2.0F, getLines().get(i).getPoints().get(j).getY() + touchMovePoint.y - touchDownPoint.y - size / 2.0F));
                                    } else {
                                        linePoints.add(new com.lm.journal.an.weiget.diary.Point(getLines().get(i).getPoints().get(j).getX() + touchMovePoint.x - touchDownPoint.x, getLines().get(i).getPoints().get(j).getY() + touchMovePoint.y - touchDownPoint.y));
                                    }
                                    getLines().get(i).getPoints().get(j).setX(getLines().get(i).getPoints().get(j).getX() + touchMovePoint.x - touchDownPoint.x);
                                    getLines().get(i).getPoints().get(j).setY(getLines().get(i).getPoints().get(j).getY() + touchMovePoint.y - touchDownPoint.y);
                                }
                                applyPoints(linePoints);
                                updateCorners();
                            }
                            moved = true;
                            break;
                        case MODE_SCALE:
                            // Half-diagonal of the unscaled frame. With baseWidth 200, button 60
                            // and laceWidth 40, halfWidth is 150; with baseHeight 100 and size 40,
                            // halfHeight is 100, so base ≈ 180.3. A finger 360.6 px from the centre
                            // gives scale 2.0, which is then clamped to 0.3..10.
                            int halfWidth = (baseWidth + deleteButtonSize + laceWidth) / 2;//交界点的一半
                            int halfHeight = (baseHeight + deleteButtonSize + size) / 2;
                            float base = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
                            float scale = distance(centerPoint, touchMovePoint) / base;
                            if (scale <= MIN_SCALE) {
                                scale = MIN_SCALE;
                            } else if (scale >= MAX_SCALE) {
                                scale = MAX_SCALE;
                            }
                            double a = distance(centerPoint, touchDownPoint);
                            double c = distance(touchDownPoint, touchMovePoint);
                            double b = distance(centerPoint, touchMovePoint);
                            // Law of cosines for the angle at the centre between the down and move
                            // vectors.
                            double cosB = (a * a + b * b - c * c) / (2.0 * a * b);
                            float angle = (float) toDegrees(AngleSnapper2.acosClamped(cosB));

                            PointF centerTouchDown = new PointF(touchDownPoint.x - centerPoint.x, touchDownPoint.y - centerPoint.y);
                            PointF centerTouchMove = new PointF(touchMovePoint.x - centerPoint.x, touchMovePoint.y - centerPoint.y);

                            // The sign of the 2D cross product gives the direction. Down vector
                            // (1,0) and move vector (0,1) give +1, so the angle stays positive,
                            // which is clockwise on a y-down screen, like Android's rotation.
                            float direction = centerTouchDown.x * centerTouchMove.y - centerTouchDown.y * centerTouchMove.x;
                            if (direction < 0) {
                                angle = -angle;
                            }

                            // The step is applied only while the scaled width and height stay
                            // under the screen size; otherwise both the rotation and the scale of
                            // this event are dropped.
                            float bodyWidth = (baseWidth + laceWidth);
                            if (bodyWidth * scale < ScreenUtils.getScreenWidth() && baseHeight * scale < ScreenUtils.getScreenHeight()) {
                                degree += angle;
                                laceScale = scale;
                                // updateLayout places the frame at the new size, and refreshSize
                                // then applies the rotation, child scale and corners.
                                updateLayout();
                                refreshSize();
                            }
                            break;
                    }
                    // From here on the next move event measures its delta from this position.
                    touchDownPoint.set(touchMovePoint);
                } else if (getHasEditView()) {
                    if (!AppUtils.isNearTap(touchDownPoint.x, touchDownPoint.y, touchMovePoint.x, touchMovePoint.y, touchDownTime)) {
                        hasMoved = true;
                        dispatchDrag(touchMovePoint.x - touchDownPoint.x, touchMovePoint.y - touchDownPoint.y, ev.getAction());
                        touchDownPoint.set(touchMovePoint);
                    }
                }

            }
            break;
            case MotionEvent.ACTION_UP: {
                dragging = false;
                diaryItemViewListener.onUpListener();
                if (editable) {
                    switch (touchMode) {
                        // Change codes sent to diaryLaceChangeListener: 1 for delete, 4 for scale,
                        // 2 for move, each with the snapshot from the press.
                        case MODE_DELETE: {
                            touchMode = MODE_NONE;
                            diaryItemViewListener.diaryLaceChangeListener(this, points, 1, revokeProperty);
                            diaryItemViewListener.onDiaryDelViewListener(touchedView);
                        }
                        break;
                        case MODE_SCALE:
                            touchMode = MODE_NONE;
                            diaryItemViewListener.diaryLaceChangeListener(this, points, 4, revokeProperty);
                            break;
                        case MODE_MOVE:
                            // A press on the body that never moved reports nothing, only clearing
                            // the mode.
                            if (moved) {
                                touchMode = MODE_NONE;
                                moved = false;
                                diaryItemViewListener.diaryLaceChangeListener(this, points, 2, revokeProperty);
                            } else {
                                touchMode = MODE_NONE;
                            }
                            break;
                        case MODE_COPY:
                            touchMode = MODE_NONE;
                            diaryItemViewListener.copy(this);
                            break;
                        default:
                            touchMode = MODE_NONE;
                            break;
                    }
                } else {
                    // If nothing was forwarded, the tap selects this view and notifies the
                    // listener. Otherwise the last delta goes to the editable item with ACTION_UP
                    // so it can finish its drag.
                    if (!hasMoved) {
                        editable = true;
                        notifyDiaryView(this);
                        diaryItemViewListener.onDiaryChangeListener();
                    } else {
                        hasMoved = false;
                        dispatchDrag(touchMovePoint.x - touchDownPoint.x, touchMovePoint.y - touchDownPoint.y, ev.getAction());
                    }
                }

                // Runs on every ACTION_UP, selected or not. touchedView is always this view,
                // because ACTION_DOWN sets it to this.
                degree = AngleSnapper2.snapTo45(degree);
                ViewHelper.setRotation(touchedView, degree % 360f);
            }
            break;
        }
        // The event is consumed outside lace drawing mode, so later MOVE and UP events of the
        // gesture arrive here.
        return true;
    }

    /**
     * Shows or hides all three buttons along with the selection background. Unlike applyPoints it
     * ignores dragging, and buttons not yet created are skipped.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.GONE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(View.GONE);
            }
            if (copyButton != null) {
                copyButton.setVisibility(View.GONE);
            }
            setBackgroundResource(R.color.transparent);
        } else {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(View.VISIBLE);
            }
            if (copyButton != null) {
                copyButton.setVisibility(View.VISIBLE);
            }
            setBackgroundResource(R.drawable.diary_view_bg);
        }
    }

    // Returns which corner control the touch hits, or MODE_MOVE for the body
    public int hitTestCorner(float touchX, float touchY) {
        // Delete is checked first, then scale, then copy. Delete and scale accept touches within
        // the smaller side of the delete drawable, and copy within half of it: a 60×60 drawable
        // gives 60 px and 30 px. The corners compared are the unrotated frame-local ones.
        PointF touchPoint = new PointF(touchX, touchY);
        PointF oCornerPoint = new PointF(oCorner);
        PointF pCornerPoint = new PointF(pCorner);
        PointF qCornerPoint = new PointF(qCorner);
        float deleteDistance = distance(touchPoint, oCornerPoint);
        float scaleDistance = distance(touchPoint, pCornerPoint);
        float copyDistance = distance(touchPoint, qCornerPoint);
        if (deleteDistance < Math.min(deleteButtonSize, deleteHeight)) {
            return MODE_DELETE;
        }
        if (scaleDistance < Math.min(deleteButtonSize, deleteHeight)) {
            return MODE_SCALE;
        }
        if (copyDistance < Math.min(deleteButtonSize / 2, deleteHeight / 2)) {
            return MODE_COPY;
        }
        return MODE_MOVE;
    }

    /**
     * Scaled frame size, with the top-left placed so the middle is centerPoint: baseHeight 100,
     * laceScale 2, button 60 and size 40 give a height of 200 + 60 + 80 = 340, so a centre y of
     * 500 puts the top at 330.
     */
    public void updateLayout() {
        float scaledHeight = baseHeight * laceScale + deleteButtonSize + size * laceScale;//Y
        float scaledWidth = baseWidth * laceScale + deleteButtonSize + laceWidth * laceScale;//X
        int width = (int) scaledWidth;
        int height = (int) scaledHeight;
        int left = (int) (centerPoint.x - width / 2f);
        int top = (int) (centerPoint.y - height / 2f);
        if (lastLeft != left || lastTop != top) {
            lastLeft = left;
            lastTop = top;
        }
        int actualX = left; // 相对坐标
        int actualY = top;
        // Both layout() and the margins are set: the first moves the view at once, and the margins
        // keep it there on the next layout pass.
        layout(actualX, actualY, actualX + width, actualY + height);
        layoutParams.setMargins(actualX, actualY, 0, 0);
        diaryItemViewListener.adjustLayout();
    }

    /**
     * getLineData gives null when there are no lines or the copy fails, and that null is handed to
     * JsonUtils.
     */
    public String getData() {
        return JsonUtils.listToJson(getLineData());
    }

    /**
     * Left edge of the rotated frame on the page: the smallest corner x less half a button.
     * Corners with x 100, 400, 380 and 120 and a 60 px button give 70. updateCorners must have
     * run, since the corner points start out null.
     */
    public int getRealLeft(){
        int topMinX = ltPoint.x >= rtPoint.x ? rtPoint.x:ltPoint.x;
        int bottomMinX = lbPoint.x >= rbPoint.x ? rbPoint.x:lbPoint.x;
        return topMinX < bottomMinX ? topMinX - deleteButtonSize / 2 : bottomMinX - deleteButtonSize / 2;
    }

    /**
     * The same pattern on y: the smallest rotated corner y less half a button.
     */
    public int getRealTop(){
        int topMinY = ltPoint.y >= rtPoint.y ? rtPoint.y:ltPoint.y;
        int bottomMinY = lbPoint.y >= rbPoint.y ? rbPoint.y:lbPoint.y;
        return topMinY < bottomMinY ? topMinY - deleteButtonSize / 2 : bottomMinY - deleteButtonSize / 2;
    }

    /**
     * Largest rotated corner x plus half a button.
     */
    public int getRealRight(){
        int topMaxX = ltPoint.x >= rtPoint.x ? ltPoint.x:rtPoint.x;
        int bottomMaxX = lbPoint.x >= rbPoint.x ? lbPoint.x:rbPoint.x;
        return bottomMaxX >= topMaxX ? bottomMaxX + deleteButtonSize / 2 : topMaxX + deleteButtonSize / 2;
    }

    /**
     * Largest rotated corner y plus half a button.
     */
    public int getRealBottom(){
        int topMaxY = ltPoint.y >= rtPoint.y ? ltPoint.y:rtPoint.y;
        int bottomMaxY = lbPoint.y >= rbPoint.y ? lbPoint.y:rbPoint.y;
        return bottomMaxY >= topMaxY ? bottomMaxY + deleteButtonSize / 2 : topMaxY + deleteButtonSize / 2;
    }

    /**
     * Works on a serialized deep copy so handleData does not alter the live lines. Returns null
     * when there are no lines or the copy fails.
     */
    public List<LaceLine> getLineData() {
        // No lines gives null, not an empty list.
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        List<LaceLine> newList = null;
        try {
            newList = deepCopyList(lines);
            if (newList == null || newList.isEmpty()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Each point copy is given the screen width through handleData. This local size hides the
        // field of the same name.
        int size = ScreenUtils.getScreenWidth();
        for (int i = 0; i < newList.size(); i++) {
            LaceLine laceLine = newList.get(i);
            List<com.lm.journal.an.weiget.diary.Point> points;
            // Null lines and lines without points are skipped and kept in the result as they are.
            if (laceLine == null || laceLine.points == null || laceLine.points.isEmpty()) {
                continue;
            }
            points = laceLine.points;
            int pointCount;
            if (points != null && !points.isEmpty() && (pointCount = laceLine.points.size()) > 0) {
                for (int j = 0; j < pointCount; j++) {
                    laceLine.points.get(j).handleData(size);
                }
            }
        }

        return newList;
    }

    /**
     * Writes point j of the list into point j of every line, so all lines get the same
     * coordinates; type 1 adds size/2. Each line must have no more points than the list has.
     * applyPoints then rebuilds the box from the list as given.
     */
    public void setPoints(List<com.lm.journal.an.weiget.diary.Point> points) {
        if (points != null && points.size() > 0) {
            for (int i = 0; i < getLines().size(); i++) {
                for (int j = 0; j < getLines().get(i).getPoints().size(); j++) {
                    if (type == 1) {
                        getLines().get(i).getPoints().get(j).setX(points.get(j).getX() + size / 2f);
                        getLines().get(i).getPoints().get(j).setY(points.get(j).getY() + size / 2f);
                    } else {
                        getLines().get(i).getPoints().get(j).setX(points.get(j).getX());
                        getLines().get(i).getPoints().get(j).setY(points.get(j).getY());
                    }
                }
            }
            applyPoints(points);
        }
    }

    /**
     * Only stores the value; nothing is laid out again until applyPoints or refreshSize runs.
     */
    public void setSize(int newSize) {
        size = newSize;
    }

    /**
     * Deep copy by writing the list through Java serialization and reading it back. Everything the
     * list reaches must be Serializable, or writeObject throws an IOException.
     */
    public List deepCopyList(List list) throws IOException,
            ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
        objectOut.writeObject(list);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream objectIn = new ObjectInputStream(byteIn);
        return (List) objectIn.readObject();
    }

    public float getDegree() {
        return degree;
    }

    public int getSize() {
        return size;
    }

    public List<com.lm.journal.an.weiget.diary.Point> getPoints() {
        return points;
    }

    public void notifyDiaryView(View view) {
        if (diaryItemViewListener != null) {
            diaryItemViewListener.onDiaryViewListener(view);
        }
    }

    /**
     * Centre x as a fraction of screen width, e.g. 540 on a 1080 px screen gives 0.5.
     */
    public float getImageX() {
        return centerPoint.x / (screenWidth);
    }

    public int getLaceWidth() {
        return laceWidth;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public Map<String, Bitmap> getSignBitmap() {
        return signBitmap;
    }

    /**
     * Y is also divided by screen width, not height, e.g. 1620 on a 1080 px wide screen gives 1.5.
     */
    public float getImageY() {
        return centerPoint.y / (screenWidth);
    }

    public List<LaceLine> getLines() {
        return lines;
    }

    public int getType() {
        return type;
    }

    public LaceChildLayout getLaceChildLayout() {
        return laceChildLayout;
    }

    public int getZ_index() {
        return zIndex;
    }

    public void setZ_index(int z_index) {
        this.zIndex = z_index;
    }

    public int getDisColor() {
        return disColor;
    }

    public void setDisColor(int disColor) {
        this.disColor = disColor;
    }

    /**
     * Appends the current stroke object itself, then starts a fresh one with the same scale. The
     * fresh stroke gets either a field-by-field copy of the light pen or the same sign list
     * reference.
     */
    public void startNewLine() {
        lines.add(currentLine);
        LaceLine newLine = new LaceLine(getContext());
        newLine.setPoints(null);
        newLine.setScale(imageScale);
        if (currentLine.lightPen != null) {
            newLine.lightPen = new PenLine();
            newLine.lightPen.lightAlpha = currentLine.lightPen.getLightAlpha();
            newLine.lightPen.lightWidth = currentLine.lightPen.getLightWidth();
            newLine.lightPen.lightShape = currentLine.lightPen.getLightShape();
            newLine.lightPen.lightColor = currentLine.lightPen.getLightColor();
        } else {
            newLine.setSigns(currentLine.getSigns());
        }
        currentLine = newLine;
        if (laceChildLayout != null) {
            laceChildLayout.invalidate();
        }
        // The redraw runs onDraw, which hands the new currentLine to the child.
        postInvalidate();
    }

    public String getRainbowColors() {
        return rainbowColors;
    }

    public void setRainbowColors(String rainbowColors) {
        this.rainbowColors = rainbowColors;
        currentLine.setRainbowColors(rainbowColors);
    }

    public String getPenType() {
        return penType;
    }

    /**
     * Order matters: the light pen must build its path from the points before startNewLine
     * replaces currentLine.
     */
    public void setImagePoints(List<com.lm.journal.an.weiget.diary.Point> points) {
        currentLine.setPoints(points);
        PenLine lightPen = currentLine.lightPen;
        if (lightPen != null) {
            lightPen.linePath2(points, deleteButtonSize, size, getLaceWidth());
        }
        startNewLine();
    }

    /**
     * Switches the current stroke to image mode. Each distinct path is loaded from the cache under
     * fileName, tinted when disColor is set, scaled and stored under path plus scale. size becomes
     * the width of the last bitmap stored. Null or empty paths change nothing.
     */
    public void setImagePaint(List<String> paths) {
        if (paths != null && paths.size() != 0) {
            // A zero scale is raised to 0.1 so scaleBitmap never produces an empty bitmap size.
            if (imageScale == 0) {
                imageScale = 0.1f;
            }
            currentLine.setSigns(paths);
            currentLine.setScale(imageScale);
            // Duplicates are removed so each image is loaded once. HashSet order is not fixed, so
            // when images differ in width, which one sets size last is not fixed either.
            HashSet<String> uniquePaths = new HashSet<>();
            for (int i = 0; i < paths.size(); i++) {
                if (!uniquePaths.contains(paths.get(i))) {
                    uniquePaths.add(paths.get(i));
                }
            }
            // Clearing the light pen makes setScale and startNewLine treat this stroke as
            // image-based.
            currentLine.lightPen = null;
            for (String path : uniquePaths) {
                Bitmap bitmap = BitmapUtils.loadBitmap(imageLoader, fileName + "/" + path);
                if (bitmap != null) {
                    // disColor 0 means no tint.
                    if (disColor != 0) {
                        bitmap = BitmapUtils.tintBitmap(bitmap, disColor);
                    }
                    Bitmap bitmapScaled = scaleBitmap(bitmap);
                    // Key example: path "a.png" at scale 0.3 becomes "a.png0.3", so the same image
                    // at another scale gets its own entry.
                    signBitmap.put(path + imageScale, bitmapScaled);
                    size = signBitmap.get(path + imageScale).getWidth();
                }
            }
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public LaceLine getCurrentLine() {
        return currentLine;
    }

    /**
     * Computes the local corners from the scaled box, moves them so the local box centre lands on
     * centerPoint, rotates them by degree about centerPoint into the page corner points, and
     * points the three controls at their local corners.
     */
    private void updateCorners() {
        cornerTopLeft.x = deleteButtonSize / 2;
        cornerTopLeft.y = deleteButtonSize / 2;

        // Right edge: baseWidth 200 at laceScale 1.5, plus half of a 60 px button, plus laceWidth
        // 40 × 1.5, gives 300 + 30 + 60 = 390.
        cornerTopRight.x = (int) (baseWidth * laceScale + deleteButtonSize / 2 + laceWidth * laceScale);
        cornerTopRight.y = deleteButtonSize / 2;

        cornerBottomLeft.x = deleteButtonSize / 2;
        // Bottom corners use half the drawable height, while top corners use half its width.
        cornerBottomLeft.y = (int) (baseHeight * laceScale + deleteHeight / 2 + size * laceScale);

        cornerBottomRight.x = (int) (baseWidth * laceScale + deleteButtonSize / 2 + laceWidth * laceScale);
        cornerBottomRight.y = (int) (baseHeight * laceScale + deleteHeight / 2 + size * laceScale);

        int maxCornerX = maxInt(new Integer(cornerTopLeft.x), new Integer(cornerTopRight.x), new Integer(cornerBottomRight.x), new Integer(cornerBottomLeft.x));
        int minCornerX = minInt(new Integer(cornerTopLeft.x), new Integer(cornerTopRight.x), new Integer(cornerBottomRight.x), new Integer(cornerBottomLeft.x));

        int maxCornerY = maxInt(new Integer(cornerTopLeft.y), new Integer(cornerTopRight.y), new Integer(cornerBottomRight.y), new Integer(cornerBottomLeft.y));
        int minCornerY = minInt(new Integer(cornerTopLeft.y), new Integer(cornerTopRight.y), new Integer(cornerBottomRight.y), new Integer(cornerBottomLeft.y));
        // Centre of the local box. With x from 30 to 390 it is 210, so centerPoint.x 500 gives
        // offsetX 290.
        Point localCenter = new Point((maxCornerX + minCornerX) / 2, (maxCornerY + minCornerY) / 2);
        float offsetX = centerPoint.x - localCenter.x;
        float offsetY = centerPoint.y - localCenter.y;
        ltPoint = new Point();
        rtPoint = new Point();
        rbPoint = new Point();
        lbPoint = new Point();
        ltPoint.x = (int) (cornerTopLeft.x + offsetX);
        rtPoint.x = (int) (cornerTopRight.x + offsetX);
        rbPoint.x = (int) (cornerBottomRight.x + offsetX);
        lbPoint.x = (int) (cornerBottomLeft.x + offsetX);

        ltPoint.y = (int) (cornerTopLeft.y + offsetY);
        rtPoint.y = (int) (cornerTopRight.y + offsetY);
        rbPoint.y = (int) (cornerBottomRight.y + offsetY);
        lbPoint.y = (int) (cornerBottomLeft.y + offsetY);

        // Rotation is about centerPoint truncated to whole pixels.
        Point rotateCenter = new Point((int) (centerPoint.x),  (int) (centerPoint.y));
        ltPoint = rotatePoint(rotateCenter, ltPoint, degree);
        rtPoint = rotatePoint(rotateCenter, rtPoint, degree);
        rbPoint = rotatePoint(rotateCenter, rbPoint, degree);
        lbPoint = rotatePoint(rotateCenter, lbPoint, degree);

        // These are the same objects as the unrotated local corners, so hitTestCorner compares
        // against frame-local positions.
        pCorner = getCornerPoint(pCornerIndex);
        oCorner = getCornerPoint(oCornerIndex);
        qCorner = getCornerPoint(qCornerIndex);
        diaryItemViewListener.adjustLayout();
    }

    /**
     * An unknown index falls back to the top-left corner.
     */
    private Point getCornerPoint(int corner) {
        switch (corner) {
            case CORNER_BOTTOM_LEFT:
                return cornerBottomLeft;
            case CORNER_BOTTOM_RIGHT:
                return cornerBottomRight;
            case CORNER_TOP_LEFT:
                return cornerTopLeft;
            case CORNER_TOP_RIGHT:
                return cornerTopRight;
        }
        return cornerTopLeft;
    }

    // Rotates point around anchorPoint by the given number of degrees
    public static Point rotatePoint(Point anchorPoint, Point point, float degree) {
        // Finds the polar angle quadrant by quadrant in y-down coordinates, adds degree and
        // converts back with rounding. Anchor (0,0), point (10,0) and 90° give (0,10), which is
        // clockwise on screen. A point on the anchor returns the anchor object itself.
        Point relative = new Point();
        relative.x = point.x - anchorPoint.x;
        relative.y = point.y - anchorPoint.y;
        Point rotated = new Point();
        double radius = Math.sqrt(relative.x * relative.x + relative.y * relative.y);
        if (relative.x == 0 && relative.y == 0) {
            return anchorPoint;
        }
        double baseAngle;
        if (relative.x >= 0 && relative.y >= 0) {
            baseAngle = Math.asin(relative.y / radius);
        } else if (relative.x < 0 && relative.y >= 0) {
            baseAngle = Math.asin(Math.abs(relative.x) / radius) + Math.PI / 2;
        } else if (relative.x < 0 && relative.y < 0) {
            baseAngle = Math.asin(Math.abs(relative.y) / radius) + Math.PI;
        } else {
            baseAngle = Math.asin(relative.x / radius) + Math.PI * 3 / 2;
        }
        double newAngle = toRadians(toDegrees(baseAngle) + degree);
        rotated.x = (int) Math.round(Math.cos(newAngle) * radius);
        rotated.y = (int) Math.round(Math.sin(newAngle) * radius);
        rotated.x += anchorPoint.x;
        rotated.y += anchorPoint.y;
        return rotated;
    }

    /**
     * Plain unit conversions used by rotatePoint and the scale gesture; toDegrees is the inverse
     * of toRadians.
     */
    public static double toRadians(double angleDegrees) {
        return angleDegrees * Math.PI / 180.0;
    }

    public static double toDegrees(double angleRadians) {
        return angleRadians * 180.0 / Math.PI;
    }

    public Point getLBPoint1() {
        return lbPoint;
    }

    public Point getLTPoint1() {
        return ltPoint;
    }

    public Point getRBPoint1() {
        return rbPoint;
    }

    public Point getRTPoint1() {
        return rtPoint;
    }

    public int getDelDrawableWidth() {
        return deleteButtonSize;
    }

    /**
     * Only stored; the child gets it on the next onDraw, so callers must trigger a redraw to see
     * it.
     */
    public void setLaceAlpha(float alpha) {
        this.laceAlpha = alpha;
    }

    public float getLaceAlpha() {
        return laceAlpha;
    }

    /**
     * Copies z-index, rotation, scale and every point coordinate into a new snapshot, so later
     * moves do not change it. points must have been set by applyPoints before the first press.
     */
    public void saveRevokeProperty() {
        revokeProperty = new RevokeProperty();
        revokeProperty.setZ_index(getZ_index());
        revokeProperty.setRotate(degree);
        revokeProperty.setScale(laceScale);
        ArrayList<com.lm.journal.an.weiget.diary.Point> pointsCopy = new ArrayList<>();
        for (com.lm.journal.an.weiget.diary.Point point : points) {
            pointsCopy.add(new com.lm.journal.an.weiget.diary.Point(point.getX(), point.getY()));
        }
        revokeProperty.setPoints(pointsCopy);
    }

    public void setLBPoint1(Point lbPoint1) {
        lbPoint = lbPoint1;
    }

    public void setLTPoint1(Point ltPoint1) {
        ltPoint = ltPoint1;
    }

    public void setDiaryItemViewListener(DiaryCallback diaryItemViewListener) {
        this.diaryItemViewListener = diaryItemViewListener;
    }

    public float getLaceScale() {
        return laceScale;
    }

    public void setRBPoint1(Point rbPoint) {
        this.rbPoint = rbPoint;
    }

    public void setRTPoint1(Point rtPoint) {
        this.rtPoint = rtPoint;
    }

    /**
     * Marks a forwarded drag in progress so the snapshot is taken once per drag, not on every
     * step.
     */
    private boolean translating;

    /**
     * Moves this view on behalf of another view's dispatchDrag. The snapshot is taken on DOWN or
     * on the first MOVE of a drag. Centre and points shift like MODE_MOVE in onTouchEvent. On UP
     * the last delta is still applied, then move code 2 is reported.
     */
    public void translate(float offsetX, float offsetY, int action) {
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && !translating)) {
            saveRevokeProperty();
            translating = true;
        }
        centerPoint.x += offsetX;
        centerPoint.y += offsetY;
        for (int i = 0; i < getLines().size(); i++) {
            List<com.lm.journal.an.weiget.diary.Point> linePoints = new ArrayList<>();
            for (int j = 0; j < getLines().get(i).getPoints().size(); j++) {
                if (type == 1) {
                    linePoints.add(new com.lm.journal.an.weiget.diary.Point(getLines().get(i).getPoints().get(j).getX() + offsetX - size / 2.0F, getLines().get(i).getPoints().get(j).getY() + offsetY - size / 2.0F));
                } else {
                    linePoints.add(new com.lm.journal.an.weiget.diary.Point(getLines().get(i).getPoints().get(j).getX() + offsetX, getLines().get(i).getPoints().get(j).getY() + offsetY));
                }
                getLines().get(i).getPoints().get(j).setX(getLines().get(i).getPoints().get(j).getX() + offsetX);
                getLines().get(i).getPoints().get(j).setY(getLines().get(i).getPoints().get(j).getY() + offsetY);
            }
            applyPoints(linePoints);
            // The frame is placed and its corners measured again after each line, so the last line
            // decides the final box.
            updateLayout();
            updateCorners();
        }
        if (action == MotionEvent.ACTION_UP) {
            translating = false;
            diaryItemViewListener.diaryLaceChangeListener(this, points, 2, revokeProperty);
        }
    }

    public void refreshSize() {
        // The rotation shown uses AngleSnapper2.snapAngleWithContext on degree, while degree
        // itself keeps its unsnapped value.
        ViewHelper.setRotation(this, AngleSnapper2.snapAngleWithContext(degree, context) % 360f);
        ViewHelper.setScaleX(laceChildLayout, laceScale);
        ViewHelper.setScaleY(laceChildLayout, laceScale);

        LayoutParams params = this.layoutParams;
        // Each scaled term is truncated on its own, e.g. baseWidth 201 at 1.5 adds 301, so the
        // width can differ by a pixel from the one applyPoints and updateLayout compute.
        params.width = (int) (baseWidth * laceScale) + deleteButtonSize + (int) (laceWidth * laceScale);
        params.height = (int) (baseHeight * laceScale) + deleteButtonSize + (int) (size * laceScale);
        setLayoutParams(params);
        updateCorners();
    }
}
