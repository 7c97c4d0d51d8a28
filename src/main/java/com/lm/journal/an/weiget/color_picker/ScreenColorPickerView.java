/*
 * An eyedropper overlay. showIn adds it full-size to a parent after 100 ms, and on attach it
 * snapshots that parent through its drawing cache and starts sampling at the parent's centre.
 * Touches move a sight icon to the finger, sample the snapshot pixel there into pickedColor, and
 * redraw a drop-shaped loupe filled with that color. The first lift locks the color; 500 ms later
 * the view calls the listener and removes itself. VIEW_TAG lets showIn avoid adding a second
 * picker to the same parent. The snapshot is taken only on attach, so later changes underneath are
 * not seen.
 */
package com.lm.journal.an.weiget.color_picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.util.DensityUtils;

public class ScreenColorPickerView extends View {
    public static String VIEW_TAG = "CatchColorView";
    /**
     * Sizes in dp; initSizes converts them to pixels in the fields below.
     */
    public static final int SIGHT_SIZE = 21;
    public static final int SIGHT_GAP = 14;
    public static final int LOUPE_WIDTH = 48;
    public static final int LOUPE_HEIGHT = 60;

    public int sightSize;
    public int sightGap;
    public int loupeWidth;
    public int loupeHeight;

    /**
     * Null until onAttachedToWindow samples the centre; onDraw draws nothing while it is null.
     */
    public Integer pickedColor;
    /**
     * -1 marks that no pick position has been set yet.
     */
    public int pickX = -1;
    public int pickY = -1;

    /**
     * Once true, further touches neither change the color nor schedule another callback.
     */
    public boolean picked = false;

    public final Path loupePath = new Path();

    public final Paint bitmapPaint = new Paint();
    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public final Paint shadowPaint = new Paint();

    public Bitmap screenBitmap = null;
    public Bitmap sightBitmap = null;

    public OnColorPickListener colorPickListener = null;


    public ScreenColorPickerView(Context context) {
        this(context, null);
    }

    public ScreenColorPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTag(VIEW_TAG);
        init();
    }


    public static Bitmap captureView(View view) {
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void init() {
        // Sizes must be set first, because loadSightBitmap scales to sightSize.
        initSizes();
        loadSightBitmap();
        initPaints();
    }

    private void initSizes() {
        sightSize = DensityUtils.dp2px(getContext(), SIGHT_SIZE);
        sightGap = DensityUtils.dp2px(getContext(), SIGHT_GAP);
        loupeWidth = DensityUtils.dp2px(getContext(), LOUPE_WIDTH);
        loupeHeight = DensityUtils.dp2px(getContext(), LOUPE_HEIGHT);
    }

    private void initPaints() {
        bitmapPaint.setAntiAlias(true);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 3));
        strokePaint.setColor(0xFFFFFFFF);

        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.parseColor("#8C8888"));
        shadowPaint.setStyle(Paint.Style.STROKE);
        // An OUTER blur with radius 20 px draws only a grey halo outside the loupe outline.
        shadowPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER));
    }

    public static boolean containsPicker(ViewGroup viewGroup) {
        return viewGroup.findViewWithTag(VIEW_TAG) != null;
    }

    private void loadSightBitmap() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_color_sight);
        Matrix matrix = new Matrix();
        // Scales the longer side to sightSize. For example, an 84 px icon with sightSize 63 scales
        // by 0.75.
        float scale = sightSize * 1.0f / Math.max(bm.getWidth(), bm.getHeight());
        matrix.postScale(scale, scale);
        sightBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
    }

    private int pickColorAt(int x, int y) {
        // x and y must lie inside the snapshot, since getPixel throws otherwise.
        int pickColor = screenBitmap.getPixel(x, y);
        return toOpaqueColor(pickColor);
    }

    private int toOpaqueColor(int color) {
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void showIn(final ViewGroup viewGroup, final OnColorPickListener listener) {
        // The check and the add both run when the delayed task fires, so a second call made within
        // the 100 ms sees the first picker and adds nothing.
        viewGroup.postDelayed(() -> {
            if (!containsPicker(viewGroup)) {
                ScreenColorPickerView scpv = new ScreenColorPickerView(viewGroup.getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                viewGroup.addView(scpv, params);
                scpv.setOnColorPickListener(listener);
            }
        }, 100);
    }

    public void removeFromParent() {
        // Assumes the view is still attached to a ViewGroup parent.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent.indexOfChild(this) != -1) {
            parent.removeView(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup viewGroup = (ViewGroup) getParent();
        // Snapshots the whole parent; touch coordinates are clamped against this bitmap's size.
        screenBitmap = captureView(viewGroup);
        // Starts at the parent's centre. For example, a 1080×1920 parent gives (540, 960).
        pickX = (int) (viewGroup.getWidth() / 2.0f);
        pickY = (int) (viewGroup.getHeight() / 2.0f);
        pickedColor = pickColorAt(pickX, pickY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (pickX == -1 || pickY == -1 || pickedColor == null) {
            return;
        }

        // Centres the sight icon on the pick point.
        canvas.drawBitmap(sightBitmap, pickX - sightBitmap.getWidth() / 2.0f, pickY - sightBitmap.getHeight() / 2.0f, bitmapPaint);

        //绘制放大镜
        float loupeLeft = pickX - loupeWidth / 2.0f;
        // Places the loupe above the sight, with its bottom tip sightGap above the icon's top
        // edge.
        float loupeTop = pickY - loupeHeight - sightGap - sightBitmap.getHeight() / 2.0f;
        float loupeRight = pickX + loupeWidth / 2.0f;

        loupePath.reset();
        // Starts on the left side 40% down. Two cubics form the rounded top to the right side, and
        // two quads taper to a point at bottom centre, giving a pin shape.
        loupePath.moveTo(loupeLeft, loupeTop + loupeHeight * 0.4f);
        loupePath.cubicTo(loupeLeft, loupeTop + loupeHeight * 0.2f, loupeLeft + loupeWidth * 0.25f, loupeTop, loupeLeft + loupeWidth * 0.5f, loupeTop);
        loupePath.cubicTo(loupeLeft + loupeWidth * 0.75f, loupeTop, loupeRight, loupeTop + loupeHeight * 0.2f, loupeLeft + loupeWidth, loupeTop + loupeHeight * 0.4f);
        loupePath.quadTo(loupeLeft + loupeWidth, loupeTop + loupeHeight * 0.6f, loupeLeft + loupeWidth * 0.5f, loupeTop + loupeHeight);
        loupePath.quadTo(loupeLeft, loupeTop + loupeHeight * 0.6f, loupeLeft, loupeTop + loupeHeight * 0.4f);

        // Drawn in order: color fill, grey halo, then a 3 dp white outline on top.
        fillPaint.setColor(pickedColor);
        canvas.drawPath(loupePath, fillPaint);
        canvas.drawPath(loupePath, shadowPaint);
        canvas.drawPath(loupePath, strokePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pickX = (int) event.getX();
        pickY = (int) event.getY();

        // Clamps to the snapshot bounds, which match the view because it was added with
        // MATCH_PARENT.
        if (pickY < 0) pickY = 0;
        if (pickY >= screenBitmap.getHeight())
            pickY = screenBitmap.getHeight() - 1;
        if (pickX < 0) pickX = 0;
        if (pickX >= screenBitmap.getWidth()) pickX = screenBitmap.getWidth() - 1;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!picked) {
                    pickedColor = toOpaqueColor(screenBitmap.getPixel(pickX, pickY));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!picked) {
                    // Set before posting so events during the 500 ms wait are ignored.
                    picked = true;
                    pickedColor = toOpaqueColor(screenBitmap.getPixel(pickX, pickY));
                    // The final loupe stays on screen for 500 ms; then the listener gets the
                    // locked color and the view removes itself.
                    postDelayed(() -> {
                        if (colorPickListener != null) {
                            colorPickListener.onColorPicked(pickedColor);
                        }
                        removeFromParent();
                    }, 500);
                    invalidate();
                }
                break;
        }

        //防止事件穿透
        return true;
    }

    public void setOnColorPickListener(OnColorPickListener colorPickListener) {
        this.colorPickListener = colorPickListener;
    }

    public interface OnColorPickListener {
        void onColorPicked(int color);
    }
}
