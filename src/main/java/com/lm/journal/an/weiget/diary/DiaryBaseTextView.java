/*
 * Shows one piece of diary text on a canvas as a FrameLayout. The text child sits inside four
 * corner buttons (delete, copy, rotate, stretch) and a hint line. Its geometry is held in a few
 * shared fields: centerPoint, textWidth, textHeight, imageScale and imageDegree. refresh turns
 * those into corner and hit-test points through layoutCorners, and updateLayoutPosition places the
 * view around centerPoint. In onTouchEvent, ACTION_DOWN snapshots state into a RevokeProperty and
 * picks a hit region. ACTION_MOVE then rotates, moves or stretches the box, or forwards the drag
 * to whichever sibling is editable. ACTION_UP reports the finished change, a delete, a copy or a
 * double tap through the DiaryCallback, which must be set before the view is laid out or touched.
 * Sizes and positions read or written as data are fractions of the screen width held in
 * screenScale.
 */
package com.lm.journal.an.weiget.diary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lm.journal.an.R;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import app.listener.DiaryCallback;
import app.util.AngleSnapper2;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.FontHelper;
import app.util.LassoPolygon;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.nineoldandroids.view.ViewHelper;

/**
 * @Des 日记 画布上的文本
 */
public class DiaryBaseTextView extends FrameLayout {

    public interface FontUseFailListener {
        void onFontUseFail();
    }

    /**
     * Corner indices understood by getCornerPoint, counted clockwise from the top-left unrotated
     * corner; getCornerPoint maps any other value to the top-left corner.
     */
    public static final int INDEX_TOP_LEFT = 0;
    public static final int INDEX_TOP_RIGHT = 1;
    public static final int INDEX_BOTTOM_RIGHT = 2;
    public static final int INDEX_BOTTOM_LEFT = 3;
    /**
     * Starting values for topLeftIndex and bottomRightIndex. With them, topLeftHandle resolves to
     * the right-top corner and bottomRightHandle to the right-bottom corner.
     */
    public static final int DEFAULT_TOP_RIGHT_INDEX = 2;
    public static final int DEFAULT_TOP_LEFT_INDEX = 1;
    public static final int NO_INDEX = -1;
    public static final float DEFAULT_SCALE = 1.0F;
    public static final float DEFAULT_DEGREE = 0.0F;
    public static final int DEFAULT_LINE_INDEX = 1;
    public static final boolean DEFAULT_EDITABLE = true;

    /**
     * Gesture states. STATE_MOVE to STATE_COPY equal the region numbers getTouchRegion returns, so
     * a hit region is stored in touchState unchanged.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_MOVE = 1;
    public static final int STATE_ROTATE = 2;
    public static final int STATE_DELETE = 3;
    public static final int STATE_STRETCH = 4;
    public static final int STATE_COPY = 5;
    public static final int STATE_INVALID = -1;

    /**
     * Receives layout, click, delete, copy, double-click and change callbacks.
     * updateLayoutPosition, containsPoint and onTouchEvent call it without a null check, so it
     * must be assigned before any of them runs.
     */
    public DiaryCallback diaryItemViewListener;
    //拖动监听
    public OnMoveListener moveListener;
    public FontUseFailListener fontUseFailListener;
    //是否正在拖动
    public boolean moved;
    //缩放比例系数
    public int screenScale;
    /**
     * 数据信息
     */
    public int touchState = STATE_NONE;
    public Context context;
    public float density;
    public float textAlpha = 1.0F;
    /**
     * Centre of the text box, in the same coordinate space as downPoint and movePoint. Moves shift
     * it, height changes re-centre it, and updateLayoutPosition places the view around it.
     */
    public PointF centerPoint = new PointF();
    /**
     * Multiplies textWidth and textHeight when refresh builds the bound rectangle; a rotate step
     * resets it to 1.
     */
    public float imageScale = DEFAULT_SCALE;
    public float imageDegree = DEFAULT_DEGREE;

    public String content;
    public String viewType;
    public String localImagePath;
    public String imagePath;
    public String gravity;
    public String fontType;
    public View hostView;

    /**
     * letter is applied as letterSpacing letter − 1, so the default 1.0 adds no spacing. space is
     * the line-spacing multiplier, which setSpace keeps within 0.7 to 1.9.
     */
    public float letter = 1.0F;
    public float space = 1.0F;
    public float fontSize;
    public int fontColor;
    public int shadowColor;
    /**
     * Pixel size of the text child. The data constructor derives both from fractions of
     * screenScale, and the pre-draw listener keeps textHeight equal to the measured height of
     * textView.
     */
    public int textWidth;
    public int textHeight;
    public int zIndex;

    public boolean isBold;
    public ScrollView scrollView;
    public ViewGroup editLayer;
    public ViewGroup otherLayer;
    public DisplayMetrics displayMetrics;
    public int boundWidth;
    public int boundHeight;
    public int positionLeft;
    public int positionTop;
    public int offsetX;
    public int offsetY;
    /**
     * Text corners in this view's own unrotated frame, inset by half the zoom icon so each corner
     * coincides with the centre of a corner button. layoutCorners rebuilds them on every refresh.
     */
    public Point unrotatedLeftTop;
    public Point unrotatedRightTop;
    public Point unrotatedRightBottom;
    public Point unrotatedLeftBottom;
    /**
     * The same corners after the rectangle is centred on centerPoint and rotated by imageDegree.
     * The getReal* bounds and containsPoint read these.
     */
    public Point leftTopPoint1;
    public Point rightTopPoint1;
    public Point rightBottomPoint1;
    public Point leftBottomPoint1;
    /**
     * Hit-test centres for the four buttons, picked from the unrotated corners through the index
     * fields below.
     */
    public Point topLeftHandle = new Point();
    public Point topRightHandle = new Point();
    public Point bottomRightHandle = new Point();
    public Point bottomLeftHandle = new Point();
    /**
     * With these values, topRightHandle is the left-top corner, where the delete button sits with
     * TOP|LEFT gravity. topLeftHandle is the right-top corner, matching the rotate button.
     * bottomRightHandle and bottomLeftHandle are the stretch and copy corners.
     */
    public int topLeftIndex = DEFAULT_TOP_LEFT_INDEX;
    public int topRightIndex = INDEX_TOP_LEFT;
    public int bottomRightIndex = DEFAULT_TOP_RIGHT_INDEX;
    public int bottomLeftIndex = INDEX_BOTTOM_LEFT;
    /**
     * Taps counted toward a double tap. The second tap resets the counter and both timestamps;
     * otherwise longPressRunnable does so 500 ms after the first tap.
     */
    public int tapCount = 0;

    public long firstTapTime;
    public long secondTapTime;
    public long touchDownTime;
    /**
     * When true, this view shows its controls and rotates, moves and stretches itself. When false,
     * drags on it are forwarded to whichever sibling is editable.
     */
    public boolean editable = DEFAULT_EDITABLE;
    /**
     * A value of 4 defers initView from the data constructor to onAttachedToWindow; any other
     * value runs it in the constructor.
     */
    public int loadMode;
    /**
     * Set once a drag on this non-editable view has been forwarded to another view. The following
     * ACTION_UP then finishes that drag instead of selecting this view.
     */
    public boolean editViewMoved;
    /**
     * Base point for the next drag delta. Both points use raw screen X, and raw Y plus the scroll
     * view's scroll offset minus touchYOffset, so scrolling does not shift the deltas.
     */
    public PointF downPoint = new PointF();
    public int touchYOffset = DensityUtils.dp2px(54.0F);
    public PointF movePoint = new PointF();
    /**
     * Placeholder pixel values; initView replaces them with 2 dp and 1 dp converted for the
     * display.
     */
    public int boundPaddingPx = 2;
    public int boundStrokePx = 1;
    public int boundColor = -1;
    public DisplayMetrics contextDisplayMetrics;
    public int deleteButtonSize;
    public int rotateButtonSize;
    public int stretchButtonSize;
    public int copyButtonSize;
    public Drawable zoomDrawable;
    public Drawable deleteDrawable;
    public Drawable stretchDrawable;
    public Drawable copyDrawable;

    public int zoomWidth;
    public int zoomHeight;
    public int deleteWidth;
    public int deleteHeight;
    public int stretchWidth;
    public int stretchHeight;
    public int copyWidth;
    public int copyHeight;

    /**
     * Single snapshot object, created once and overwritten by every saveRevokeProperty call.
     * notifyChangeType hands it to the listener with each change.
     */
    public RevokeProperty revokeProperty;
    public Button deleteButton;
    public Button rotateButton;
    public Button stretchButton;
    public Button copyButton;
    public TextView hintView;
    public ReadView textView;
    public FrameLayout.LayoutParams deleteLayoutParams;
    public FrameLayout.LayoutParams rotateLayoutParams;
    public FrameLayout.LayoutParams stretchLayoutParams;
    public FrameLayout.LayoutParams copyLayoutParams;
    public FrameLayout.LayoutParams hintLayoutParams;
    public FrameLayout.LayoutParams textLayoutParams;
    public FrameLayout.LayoutParams rootLayoutParams;

    /**
     * Bound to the looper of the constructing thread; it posts and cancels longPressRunnable.
     */
    public Handler handler = new Handler();
    // 双击判定超时后重置点击计数
    public Runnable longPressRunnable = new Runnable() {
        public void run() {
            DiaryBaseTextView.this.tapCount = 0;
            DiaryBaseTextView.this.firstTapTime = 0L;
            DiaryBaseTextView.this.secondTapTime = 0L;
        }
    };

    /**
     * onMove fires on each drag step, whether the drag is handled in onTouchEvent or arrives
     * through moveByDelta. onMoveEnd fires when that drag lifts.
     */
    public interface OnMoveListener {
        void onMove(DiaryBaseTextView view);

        void onMoveEnd(DiaryBaseTextView view);
    }

    public static class DiaryException extends RuntimeException {
        public static final long serialVersionUID = 1674773263868453754L;

        public DiaryException() {
        }

        public DiaryException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Maps a point in this view's local coordinates to a STATE_ value by its distance to the four
     * handles. The zones are tested in the order delete, rotate, stretch, copy, so where zones
     * overlap the earlier one wins. The delete radius is half the icon size plus 10 px; the others
     * are the full icon size plus 10. With 40 px icons, a tap 25 px from topRightHandle is delete
     * (limit 30), and one 45 px from topLeftHandle is rotate (limit 50). Anything outside every
     * zone is a move.
     */
    private int getTouchRegion(float eventX, float eventY) {
        PointF tPoint = new PointF(eventX, eventY);
        PointF topLeftPoint = new PointF((float) this.topLeftHandle.x, (float) this.topLeftHandle.y);
        PointF topRightPoint = new PointF((float) this.topRightHandle.x, (float) this.topRightHandle.y);
        PointF bottomRightPoint = new PointF((float) this.bottomRightHandle.x, (float) this.bottomRightHandle.y);
        PointF bottomLeftPoint = new PointF((float) this.bottomLeftHandle.x, (float) this.bottomLeftHandle.y);
        float distance_toprightPoint = this.distance(tPoint, topRightPoint);
        float distance_topleftPoint = this.distance(tPoint, topLeftPoint);
        float distance_bottomrightPoint = this.distance(tPoint, bottomRightPoint);
        float distance_bottomleftPoint = this.distance(tPoint, bottomLeftPoint);
        short region;
        // The framework hands a rotated view its touch coordinates in the unrotated frame, which
        // is why unrotated corners work as handles here.
        if (distance_toprightPoint < (float) Math.min(this.deleteWidth / 2 + 10, this.deleteHeight / 2 + 10)) {
            region = 3;
        } else if (distance_topleftPoint < (float) Math.min(this.zoomWidth + 10, this.zoomHeight + 10)) {
            region = 2;
        } else if (distance_bottomrightPoint < (float) Math.min(this.stretchWidth + 10, this.stretchHeight + 10)) {
            region = 4;
        } else if (distance_bottomleftPoint < (float) Math.min(this.copyWidth + 10, this.copyHeight + 10)) {
            region = 5;
        } else {
            region = 1;
        }

        return region;
    }

    /**
     * Returns the stored corner instance itself rather than a copy, so each handle field refers to
     * the same Point as its corner.
     */
    private Point getCornerPoint(int index) {
        switch (index) {
            case INDEX_TOP_LEFT:
                return this.unrotatedLeftTop;
            case INDEX_TOP_RIGHT:
                return this.unrotatedRightTop;
            case INDEX_BOTTOM_RIGHT:
                return this.unrotatedRightBottom;
            case INDEX_BOTTOM_LEFT:
                return this.unrotatedLeftBottom;
            default:
                return this.unrotatedLeftTop;
        }
    }

    /**
     * True when any DiaryBaseView, DiaryBaseTextView or LaceLayout child of editLayer is editable,
     * or any DiaryBaseView in otherLayer is. This view counts too when it is editable. Both layers
     * must be non-null.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < this.editLayer.getChildCount(); ++i) {
            View tv = this.editLayer.getChildAt(i);
            if (tv instanceof DiaryBaseView && ((DiaryBaseView) tv).isEditable()) {
                return true;
            }
            if (tv instanceof DiaryBaseTextView && ((DiaryBaseTextView) tv).isEditable()) {
                return true;
            }
            if (tv instanceof LaceLayout && ((LaceLayout) tv).isEditable()) {
                return true;
            }
        }
        for (int i = 0; i < this.otherLayer.getChildCount(); ++i) {
            View tv = this.otherLayer.getChildAt(i);
            if (tv instanceof DiaryBaseView && ((DiaryBaseView) tv).isEditable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Position of this view among editLayer's children, which is its drawing order. A view not
     * found there also yields 0, the same as the bottom-most child.
     */
    private int getZ_index() {
        for (int i = 0; i < this.editLayer.getChildCount(); ++i) {
            View v = this.editLayer.getChildAt(i);
            if (v.equals(this)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds all corner and handle geometry from textWidth, textHeight, zoomWidth, centerPoint
     * and degree. Example with zoomWidth 40, textWidth 200 and textHeight 100: the corners start
     * at (20,20), (220,20), (220,120) and (20,120). That gives boundWidth 200, boundHeight 100 and
     * a centre c of (120,70).
     */
    private void layoutCorners(int left, int top, int right, int bottom, float degree) {
        Point p1 = new Point(left, top);
        Point p2 = new Point(right, top);
        Point p3 = new Point(right, bottom);
        Point p4 = new Point(left, bottom);
        Point origin = new Point((left + right) / 2, (top + bottom) / 2);
        this.leftTopPoint1 = rotatePoint(origin, p1, degree);
        this.rightTopPoint1 = rotatePoint(origin, p2, degree);
        this.rightBottomPoint1 = rotatePoint(origin, p3, degree);
        this.leftBottomPoint1 = rotatePoint(origin, p4, degree);
        this.unrotatedLeftTop = new Point(this.zoomWidth / 2, this.zoomWidth / 2);
        this.unrotatedRightTop = new Point(this.zoomWidth / 2 + this.textWidth, this.zoomWidth / 2);
        this.unrotatedRightBottom = new Point(this.zoomWidth / 2 + this.textWidth, this.zoomWidth / 2 + this.textHeight);
        this.unrotatedLeftBottom = new Point(this.zoomWidth / 2, this.zoomWidth / 2 + this.textHeight);
        ArrayList list = new ArrayList();
        list.add(new PointF(this.unrotatedLeftTop));
        list.add(new PointF(this.unrotatedRightTop));
        list.add(new PointF(this.unrotatedRightBottom));
        list.add(new PointF(this.unrotatedLeftBottom));
        int maxX = this.maxOf(this.unrotatedLeftTop.x, this.unrotatedRightTop.x, this.unrotatedRightBottom.x, this.unrotatedLeftBottom.x);
        int minX = this.minOf(this.unrotatedLeftTop.x, this.unrotatedRightTop.x, this.unrotatedRightBottom.x, this.unrotatedLeftBottom.x);
        this.boundWidth = maxX - minX;
        int maxY = this.maxOf(this.unrotatedLeftTop.y, this.unrotatedRightTop.y, this.unrotatedRightBottom.y, this.unrotatedLeftBottom.y);
        int minY = this.minOf(this.unrotatedLeftTop.y, this.unrotatedRightTop.y, this.unrotatedRightBottom.y, this.unrotatedLeftBottom.y);
        this.boundHeight = maxY - minY;
        // dx and dy move the box centre c onto centerPoint. offsetX and offsetY are half the bound
        // size minus c; in the example both are 50−70 or 100−120, which gives −20.
        Point c = new Point((maxX + minX) / 2, (maxY + minY) / 2);
        float dx = this.centerPoint.x - (float) c.x;
        float dy = this.centerPoint.y - (float) c.y;
        this.offsetX = this.boundWidth / 2 - c.x;
        this.offsetY = this.boundHeight / 2 - c.y;
        int zoomWidthOffset = this.zoomWidth / 2;
        int zoomHeightOffset = this.zoomHeight / 2;
        // The *Point1 corners are set to the unrotated corners shifted by dx and dy, then rotated
        // about centerPoint by degree.
        this.leftTopPoint1.x = (int) ((float) this.unrotatedLeftTop.x + dx);
        this.rightTopPoint1.x = (int) ((float) this.unrotatedRightTop.x + dx);
        this.rightBottomPoint1.x = (int) ((float) this.unrotatedRightBottom.x + dx);
        this.leftBottomPoint1.x = (int) ((float) this.unrotatedLeftBottom.x + dx);
        this.leftTopPoint1.y = (int) ((float) this.unrotatedLeftTop.y + dy);
        this.rightTopPoint1.y = (int) ((float) this.unrotatedRightTop.y + dy);
        this.rightBottomPoint1.y = (int) ((float) this.unrotatedRightBottom.y + dy);
        this.leftBottomPoint1.y = (int) ((float) this.unrotatedLeftBottom.y + dy);
        Point origin1 = new Point((int) this.centerPoint.x, (int) this.centerPoint.y);
        this.leftTopPoint1 = rotatePoint(origin1, this.leftTopPoint1, degree);
        this.rightTopPoint1 = rotatePoint(origin1, this.rightTopPoint1, degree);
        this.rightBottomPoint1 = rotatePoint(origin1, this.rightBottomPoint1, degree);
        this.leftBottomPoint1 = rotatePoint(origin1, this.leftBottomPoint1, degree);
        // Each unrotated corner moves by offset plus half the icon. In the example that is −20 +
        // 20 = 0, so the corners stay put whenever zoomWidth equals zoomHeight.
        this.unrotatedLeftTop.x = this.unrotatedLeftTop.x + this.offsetX + zoomWidthOffset;
        this.unrotatedRightTop.x = this.unrotatedRightTop.x + this.offsetX + zoomWidthOffset;
        this.unrotatedRightBottom.x = this.unrotatedRightBottom.x + this.offsetX + zoomWidthOffset;
        this.unrotatedLeftBottom.x = this.unrotatedLeftBottom.x + this.offsetX + zoomWidthOffset;
        this.unrotatedLeftTop.y = this.unrotatedLeftTop.y + this.offsetY + zoomHeightOffset;
        this.unrotatedRightTop.y = this.unrotatedRightTop.y + this.offsetY + zoomHeightOffset;
        this.unrotatedRightBottom.y = this.unrotatedRightBottom.y + this.offsetY + zoomHeightOffset;
        this.unrotatedLeftBottom.y = this.unrotatedLeftBottom.y + this.offsetY + zoomHeightOffset;
        // Handles are chosen only after the corners are final, so hit-testing always uses the
        // current geometry.
        this.topLeftHandle = this.getCornerPoint(this.topLeftIndex);
        this.topRightHandle = this.getCornerPoint(this.topRightIndex);
        this.bottomRightHandle = this.getCornerPoint(this.bottomRightIndex);
        this.bottomLeftHandle = this.getCornerPoint(this.bottomLeftIndex);

        // Lets the listener re-lay itself out after every geometry change; skipped while no
        // listener is set.
        if (diaryItemViewListener!=null)
            diaryItemViewListener.adjustLayout();
    }

    private float distance(PointF a, PointF b) {
        float x = b.x - a.x;
        float y = b.y - a.y;
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Loads each icon only the first time, then caches the intrinsic sizes. These sizes set the
     * button sizes, the text margins and the hit radii, so they are read before the children are
     * built and the geometry is computed. context must already be assigned, which is why both
     * constructors set it first.
     */
    private void loadDrawables() {
        if (this.zoomDrawable == null) {
            this.zoomDrawable = ContextCompat.getDrawable(this.context, R.mipmap.ic_zoom);
        }
        if (this.deleteDrawable == null) {
            this.deleteDrawable = ContextCompat.getDrawable(this.context, R.mipmap.ic_delete);
        }
        if (this.stretchDrawable == null) {
            this.stretchDrawable = ContextCompat.getDrawable(this.context, R.mipmap.ic_stretching);
        }
        if (this.copyDrawable == null) {
            this.copyDrawable = ContextCompat.getDrawable(this.context, R.mipmap.ic_copy);
        }
        this.zoomWidth = this.zoomDrawable.getIntrinsicWidth();
        this.zoomHeight = this.zoomDrawable.getIntrinsicHeight();
        this.deleteWidth = this.deleteDrawable.getIntrinsicWidth();
        this.deleteHeight = this.deleteDrawable.getIntrinsicHeight();
        this.stretchWidth = this.stretchDrawable.getIntrinsicWidth();
        this.stretchHeight = this.stretchDrawable.getIntrinsicHeight();
        this.copyWidth = this.copyDrawable.getIntrinsicWidth();
        this.copyHeight = this.copyDrawable.getIntrinsicHeight();
        this.createControls();
        this.refresh();
    }

    //创建操作按钮、提示文字和文本控件
    private void createControls() {
        // The root is one icon width wider than the text, half on each side, matching the text
        // margins set below.
        this.rootLayoutParams = new FrameLayout.LayoutParams(this.textWidth + this.deleteWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(this.rootLayoutParams);
        setBackgroundResource(R.drawable.diary_view_bg);
        ViewHelper.setRotation(this, this.imageDegree % 360.0F);
        // When not editable, existing controls are only hidden and the method returns before
        // creating anything. In that case textView stays null if this is the first call.
        if (!this.editable) {
            if (this.deleteButton != null) {
                this.deleteButton.setVisibility(View.GONE);
            }
            if (this.rotateButton != null) {
                this.rotateButton.setVisibility(View.GONE);
            }
            if (this.stretchButton != null) {
                this.stretchButton.setVisibility(View.GONE);
            }
            if (this.copyButton != null) {
                this.copyButton.setVisibility(View.GONE);
            }
            if (hintView != null) {
                this.hintView.setVisibility(View.GONE);
            }
            return;
        }
        // All four buttons are squares sized by the delete icon's width.
        this.deleteButtonSize = this.deleteWidth;
        this.rotateButtonSize = this.deleteWidth;
        this.stretchButtonSize = this.deleteWidth;
        this.copyButtonSize = this.deleteWidth;
        if (this.deleteButton == null) {
            // Buttons are neither clickable nor focusable, so their touches fall through to this
            // view's onTouchEvent, where getTouchRegion decides which corner was hit.
            this.deleteButton = new Button(getContext());
            this.deleteButton.setBackgroundResource(R.mipmap.ic_delete);
            this.deleteButton.setFocusable(false);
            this.deleteButton.setFocusableInTouchMode(false);
            this.deleteButton.setClickable(false);
            this.deleteLayoutParams = new FrameLayout.LayoutParams(this.deleteButtonSize, this.deleteButtonSize);
            this.deleteLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            addView(this.deleteButton, this.deleteLayoutParams);
        } else {
            this.deleteButton.setVisibility(View.VISIBLE);
        }
        if (this.copyButton == null) {
            this.copyButton = new Button(getContext());
            this.copyButton.setBackgroundResource(R.mipmap.ic_copy);
            this.copyButton.setFocusable(false);
            this.copyButton.setFocusableInTouchMode(false);
            this.copyButton.setClickable(false);
            this.copyLayoutParams = new FrameLayout.LayoutParams(this.copyButtonSize, this.copyButtonSize);
            this.copyLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            addView(this.copyButton, this.copyLayoutParams);
        } else {
            this.copyButton.setVisibility(View.VISIBLE);
        }
        if (this.hintView == null) {
            this.hintView = new TextView(getContext());
            this.hintView.setText(this.context.getString(R.string.double_click_to_modify));
            this.hintView.setTextSize(10.0F);
            this.hintView.setTextColor(getResources().getColor(R.color.item_desc));
            this.hintView.setGravity(Gravity.CENTER);
            this.hintLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.hintLayoutParams.gravity = Gravity.BOTTOM;
            addView(this.hintView, this.hintLayoutParams);
        } else {
            this.hintView.setVisibility(View.VISIBLE);
        }
        // textView is built once from the current fields; later changes go through the setters.
        if (this.textView == null) {
            this.textView = new ReadView(getContext());
            this.textView.setText(this.content);
            this.textView.setTextSize(this.fontSize);
            this.textView.setTextColor(this.fontColor);
            this.textView.setAlpha(this.textAlpha);
            this.textView.setIncludeFontPadding(false);
            this.textView.getPaint().setFakeBoldText(this.isBold);
            // Only "center" and "right" are recognised; any other value, including null, aligns
            // left.
            if ("center".equals(this.gravity)) {
                this.textView.setGravity(Gravity.CENTER);
            } else if ("right".equals(this.gravity)) {
                this.textView.setGravity(Gravity.RIGHT);
            } else {
                this.textView.setGravity(Gravity.LEFT);
            }
            this.textView.setLineSpacing(0.0F, this.space);
            // setLetterSpacing exists from API level 21, so older devices keep the default
            // spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.textView.setLetterSpacing(this.letter - 1.0F);
            }
            // A shadow colour of 0 turns the shadow off. Any other colour gets radius 2 with a 1
            // px right and down offset.
            if (this.shadowColor == 0) {
                this.textView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
            } else {
                this.textView.setShadowLayer(2.0F, 1.0F, 1.0F, this.shadowColor);
            }
            FontHelper.applyFont(this.fontType, this.textView);
            this.textLayoutParams = new FrameLayout.LayoutParams(this.textWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.textLayoutParams.gravity = Gravity.CENTER;
            // Half an icon of margin on every side puts each text corner under a button centre.
            this.textLayoutParams.setMargins(this.deleteWidth / 2, this.deleteWidth / 2, this.deleteWidth / 2, this.deleteWidth / 2);
            // Keeps the centre still while the text grows or shrinks. If the height goes from 100
            // to 160, centerPoint.y moves by 30 (integer halving) before textHeight is updated.
            // Returning true lets the frame draw, and once the heights match, the step changes
            // nothing.
            this.textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 文字高度变化时保持中心位置不变
                    DiaryBaseTextView.this.centerPoint.y += (DiaryBaseTextView.this.textView.getHeight() - DiaryBaseTextView.this.textHeight) / 2;
                    DiaryBaseTextView.this.textHeight = DiaryBaseTextView.this.textView.getHeight();
                    DiaryBaseTextView.this.refresh();
                    return true;
                }
            });
            // Children added later draw on top, so the rotate and stretch buttons sit above the
            // text.
            addView(this.textView, this.textLayoutParams);
        }
        if (this.rotateButton == null) {
            this.rotateButton = new Button(getContext());
            this.rotateButton.setBackgroundResource(R.mipmap.ic_rotate);
            this.rotateButton.setFocusable(false);
            this.rotateButton.setFocusableInTouchMode(false);
            this.rotateButton.setClickable(false);
            this.rotateLayoutParams = new FrameLayout.LayoutParams(this.rotateButtonSize, this.rotateButtonSize);
            this.rotateLayoutParams.gravity = Gravity.RIGHT;
            addView(this.rotateButton, this.rotateLayoutParams);
        } else {
            this.rotateButton.setVisibility(View.VISIBLE);
        }
        if (this.stretchButton == null) {
            this.stretchButton = new Button(getContext());
            this.stretchButton.setBackgroundResource(R.mipmap.ic_stretching);
            this.stretchButton.setFocusable(false);
            this.stretchButton.setFocusableInTouchMode(false);
            this.stretchButton.setClickable(false);
            this.stretchLayoutParams = new FrameLayout.LayoutParams(this.stretchButtonSize, this.stretchButtonSize);
            this.stretchLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(this.stretchButton, this.stretchLayoutParams);
        } else {
            this.stretchButton.setVisibility(View.VISIBLE);
        }
    }

    //把拖动交给当前处于编辑状态的视图
    private void dispatchTouchToChild(float deltaX, float deltaY, int action) {
        // Sends one drag delta to the first editable view found. editLayer is searched in child
        // order, then DiaryBaseViews in otherLayer. The search stops at the first match, so at
        // most one view moves, and nothing happens when none is editable.
        for (int i = 0; i < this.editLayer.getChildCount(); ++i) {
            View tv = this.editLayer.getChildAt(i);
            if (tv instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) tv;
                if (view.isEditable()) {
                    view.moveBy(deltaX, deltaY, action);
                    return;
                }
            }
            if (tv instanceof DiaryBaseTextView) {
                DiaryBaseTextView view = (DiaryBaseTextView) tv;
                if (view.isEditable()) {
                    view.moveByDelta(deltaX, deltaY, action);
                    return;
                }
            }
            if (tv instanceof LaceLayout) {
                LaceLayout layout = (LaceLayout) tv;
                if (layout.isEditable()) {
                    layout.translate(deltaX, deltaY, action);
                    return;
                }
            }
        }
        for (int i = 0; i < this.otherLayer.getChildCount(); ++i) {
            View tv = this.otherLayer.getChildAt(i);
            if (tv instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) tv;
                if (view.isEditable()) {
                    view.moveBy(deltaX, deltaY, action);
                    return;
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Completes setup deferred by loadMode 4. For any other mode the data constructor has
        // already run initView.
        if (this.loadMode == 4) {
            this.initView();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.gc();
    }

    public DiaryBaseTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DiaryBaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This path sets only context and builds the controls with zero text width and font size. All
     * data fields keep their defaults.
     */
    public DiaryBaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.loadDrawables();
    }

    /**
     * Copies a stored item into the fields. Width and height are fractions scaled by the screen
     * width, e.g. 0.5 × 1080 = 540 px. context must be an Activity because of the cast used to
     * read the display metrics.
     */
    public DiaryBaseTextView(Context context, int loadMode, DiaryViewItem ti, ScrollView scrollView, ViewGroup editLayer, ViewGroup otherLayer) {
        super(context);
        screenScale = ScreenUtils.getScreenWidth();
        this.context = context;
        this.content = ti.text;
        this.loadMode = loadMode;
        this.hostView = this;
        this.viewType = ti.type;
        this.localImagePath = ti.localImage;
        this.imagePath = ti.image;
        this.imageScale = ti.scale;
        this.imageDegree = ti.rotate;
        this.fontSize = ti.fontSize;
        this.fontColor = ti.fontColor;
        this.textAlpha = ti.alpha;
        this.fontType = ti.fontType;
        this.shadowColor = ti.shadowColor;
        this.isBold = ti.isBold;
        this.textWidth = (int) ((float) screenScale * ti.width);
        this.textHeight = (int) ((float) screenScale * ti.height);
        this.zIndex = ti.index;
        this.scrollView = scrollView;
        this.editLayer = editLayer;
        this.otherLayer = otherLayer;
        displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        if (loadMode != 4) {
            this.initView();
        }
    }

    public static double degreesToRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    public static double radiansToDegrees(double radians) {
        return radians * 180.0 / Math.PI;
    }

    /**
     * Rotates ps about origin by degree degrees and rounds the result to whole pixels. The polar
     * angle is found quadrant by quadrant with asin, giving a value from 0 to 2π, before degree is
     * added. In screen coordinates, where y grows downward, a positive degree turns clockwise:
     * origin (0,0), ps (10,0) and 90 give (0,10).
     */
    public static Point rotatePoint(Point origin, Point ps, float degree) {
        Point vector = new Point();
        vector.x = ps.x - origin.x;
        vector.y = ps.y - origin.y;
        Point result = new Point();
        double radius = Math.sqrt(vector.x * vector.x + vector.y * vector.y);
        double angle = 0.0;
        // A point equal to origin is returned as the origin object itself, not as a new Point.
        if (vector.x == 0 && vector.y == 0) {
            return origin;
        } else {
            if (vector.x >= 0 && vector.y >= 0) {
                angle = Math.asin((double) vector.y / radius);
            } else if (vector.x < 0 && vector.y >= 0) {
                angle = Math.PI / 2D + Math.asin((double) Math.abs(vector.x) / radius);
            } else if (vector.x < 0 && vector.y < 0) {
                angle = Math.PI + Math.asin((double) Math.abs(vector.y) / radius);
            } else if (vector.x >= 0 && vector.y < 0) {
                angle = Math.asin((double) vector.x / radius) + (Math.PI * 3D / 2D);
            }

            angle = degreesToRadians(radiansToDegrees(angle) + (double) degree);
            result.x = (int) Math.round(radius * Math.cos(angle));
            result.y = (int) Math.round(radius * Math.sin(angle));
            result.x += origin.x;
            result.y += origin.y;
            return result;
        }
    }

    /**
     * Sets the view's rotation property and then the geometry, in that order. refresh rebuilds the
     * corners, and updateLayoutPosition re-places the view and calls the listener.
     */
    public void setImageDegree(float degree) {
        this.imageDegree = degree;
        ViewHelper.setRotation(this, degree % 360.0F);
        this.refresh();
        this.updateLayoutPosition();
    }

    /**
     * Captures the state before a change. Size and position are stored as screen-width fractions
     * through the getImage* methods. It runs on every ACTION_DOWN and on a forwarded ACTION_DOWN
     * in moveByDelta.
     */
    public void saveRevokeProperty() {
        if (revokeProperty == null) {
            this.revokeProperty = new RevokeProperty();
        }
        this.revokeProperty.setZ_index(this.getZ_index());
        this.revokeProperty.setRotate(this.imageDegree);
        this.revokeProperty.setHeight(this.getImageHeight());
        this.revokeProperty.setWidth(this.getImageWidth());
        this.revokeProperty.setxRate(this.getImageX());
        this.revokeProperty.setyRate(this.getImageY());
        this.revokeProperty.setText(this.content);
        this.revokeProperty.setFontType(this.getFontType());
        this.revokeProperty.setFontSize(this.getFontSize());
        this.revokeProperty.setFontColor(this.fontColor);
        this.revokeProperty.setFontAlpha(this.textAlpha);
        this.revokeProperty.setShadowColor(this.shadowColor);
        this.revokeProperty.setBold(this.isBold);
        this.revokeProperty.setGravity(this.gravity);
    }

    //编辑文字
    public void updateText(String content, float fontSize, int fontColor, String fontType,
                           int shadowColor, boolean isBold) {
        // Applies every text attribute in one call; textView must already exist. The resulting
        // height change is absorbed later by the pre-draw listener, which re-centres the box.
        this.content = content;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.fontType = fontType;
        this.shadowColor = shadowColor;
        this.isBold = isBold;

        textView.setTextColor(fontColor);
        textView.setTextSize(fontSize);
        textView.getPaint().setFakeBoldText(this.isBold);
        textView.setText(this.content);
        if (shadowColor == 0) {
            textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        } else {
            textView.setShadowLayer(2.0f, 1.0f, 1.0f, shadowColor);
        }
        FontHelper.applyFont(fontType, textView);
        this.refresh();
    }

    //设置文本宽度
    public void setTextWidthScaled(float width) {
        // width is a fraction of screenScale, e.g. 0.4 × 1080 = 432 px. The text params, the root
        // params (text plus one icon width) and the TextView width are all updated before refresh
        // and repositioning.
        this.textWidth = (int) (width * screenScale);
        this.textLayoutParams.width = this.textWidth;
        this.rootLayoutParams.width = this.textWidth + this.deleteWidth;
        this.textView.setWidth(this.textWidth);
        this.refresh();
        this.updateLayoutPosition();
    }

    public void refresh() {
        // The bound rectangle is the scaled text size padded by boundPaddingPx on every side.
        // Exceptions from the geometry or the listener are printed and dropped, so invalidate
        // still runs.
        try {
            int boundLeft = -boundPaddingPx;
            int boundTop = -boundPaddingPx;
            int boundRight = (int) (textWidth * imageScale) + boundPaddingPx;
            int boundBottom = (int) (textHeight * imageScale) + boundPaddingPx;
            layoutCorners(boundLeft, boundTop, boundRight, boundBottom, imageDegree);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Places the view so centerPoint is its middle. With centre (300,400), textWidth 200,
     * textHeight 100 and 40 px icons, w is 240 and h is 140, which gives left 180 and top 330.
     */
    public void updateLayoutPosition() {
        int w = textWidth + zoomWidth;
        int h = textHeight + zoomHeight;
        int left = (int) (centerPoint.x - w / 2);
        int top = (int) (centerPoint.y - h / 2);

        if (positionLeft != left || positionTop != top) {
            positionLeft = left;
            positionTop = top;
        }
        // layout moves the view at once. The matching margins make the parent's next layout pass
        // keep the same spot.
        layout(left, top, left + w, top + h);
        if (rootLayoutParams != null) {
            rootLayoutParams.setMargins(left, top, 0, 0);
        }
        // Called unguarded, so the listener must be set before any move, resize or rotation.
        diaryItemViewListener.adjustLayout();
    }

    public PointF getCenterPoint() {
        return this.centerPoint;
    }

    public String getContent() {
        return this.content;
    }

    public int getFontColor() {
        return this.fontColor;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    /**
     * Converts the sp font size to pixels with DensityUtils.sp2px and divides by the screen width.
     * This expresses the size relative to the screen, like the getImage* values.
     */
    public float getFontSizeScale() {
        //根据sp获取像素数值
        return DensityUtils.sp2px(context, fontSize) / ScreenUtils.getScreenWidth();
    }

    public String getFontType() {
        return this.fontType;
    }

    /**
     * Null or empty reads as "left", matching createControls and setGravity, which treat anything
     * but center or right as left.
     */
    public String getGravity() {
        if (TextUtils.isEmpty(gravity))
            return "left";
        return gravity;
    }

    public float getImageDegree() {
        return this.imageDegree;
    }

    //未拆分缩放 前的高度
    public float getImageHeight() {
        // 对应实际存储数据
        return (float) textHeight / screenScale;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public float getImageScale() {
        return this.imageScale;
    }

    //未拆分缩放 前的宽度
    public float getImageWidth() {
        // 对应实际存储数据
        return (float) textWidth / screenScale;
    }

    //未拆分缩放 前的中心坐标
    public float getImageX() {
        // 对应实际存储数据
        return centerPoint.x / screenScale;
    }

    /**
     * Inverse of the constructor's scaling: a centre y of 540 px with a screenScale of 1080 reads
     * 0.5.
     */
    public float getImageY() {
        // 对应实际存储数据
        return centerPoint.y / screenScale;
    }

    public boolean getIsBold() {
        return this.isBold;
    }

    public Point getLBPoint1() {
        return this.leftBottomPoint1;
    }

    public Point getLTPoint1() {
        return this.leftTopPoint1;
    }

    public float getLetter() {
        return this.letter;
    }

    public String getLocalImagePath() {
        return this.localImagePath;
    }

    public Point getRBPoint1() {
        return this.rightBottomPoint1;
    }

    public Point getRTPoint1() {
        return this.rightTopPoint1;
    }

    /**
     * Largest y among the four rotated corners, plus half the icon width. Corners with y of 100,
     * 120, 300 and 280 and a 40 px icon give 300 + 20 = 320.
     */
    public int getRealBottom() {
        int maxTop = this.leftTopPoint1.y > this.rightTopPoint1.y ? this.leftTopPoint1.y : this.rightTopPoint1.y;
        int maxBottom = this.leftBottomPoint1.y > this.rightBottomPoint1.y ? this.leftBottomPoint1.y : this.rightBottomPoint1.y;
        return maxBottom > maxTop ? maxBottom + this.zoomWidth / 2 : maxTop + this.zoomWidth / 2;
    }

    /**
     * Smallest x among the rotated corners, minus half the icon width, so the left edge includes
     * the corner buttons.
     */
    public int getRealLeft() {
        int minLeft = this.leftTopPoint1.x < this.rightTopPoint1.x ? this.leftTopPoint1.x : this.rightTopPoint1.x;
        int minRight = this.leftBottomPoint1.x < this.rightBottomPoint1.x ? this.leftBottomPoint1.x : this.rightBottomPoint1.x;
        return minLeft < minRight ? minLeft - this.zoomWidth / 2 : minRight - this.zoomWidth / 2;
    }

    /**
     * Largest x among the rotated corners, plus half the icon width.
     */
    public int getRealRight() {
        int maxLeft = this.leftTopPoint1.x > this.rightTopPoint1.x ? this.leftTopPoint1.x : this.rightTopPoint1.x;
        int maxRight = this.leftBottomPoint1.x > this.rightBottomPoint1.x ? this.leftBottomPoint1.x : this.rightBottomPoint1.x;
        return maxRight > maxLeft ? maxRight + this.zoomWidth / 2 : maxLeft + this.zoomWidth / 2;
    }

    /**
     * Smallest y among the rotated corners, minus half the icon width.
     */
    public int getRealTop() {
        int minTop = this.leftTopPoint1.y < this.rightTopPoint1.y ? this.leftTopPoint1.y : this.rightTopPoint1.y;
        int minBottom = this.leftBottomPoint1.y < this.rightBottomPoint1.y ? this.leftBottomPoint1.y : this.rightBottomPoint1.y;
        return minTop < minBottom ? minTop - this.zoomWidth / 2 : minBottom - this.zoomWidth / 2;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public float getSpace() {
        return this.space;
    }

    public float getTextAlpha() {
        return this.textAlpha;
    }

    public ReadView getTextView() {
        return this.textView;
    }

    public View getView() {
        return this.hostView;
    }

    public String getViewType() {
        return this.viewType;
    }

    public int getZ_Index() {
        return this.zIndex;
    }

    /**
     * Tests the point against the rotated corners shifted by this view's x and y, using
     * LassoPolygon. A hit also reports this view to the listener as clicked, so it is not a pure
     * query, and the listener must be set.
     */
    public boolean containsPoint(float parentX, float parentY) {
        ArrayList<PointF> pl = new ArrayList();
        pl.add(new PointF(this.getX() + (float) this.leftTopPoint1.x, this.getY() + (float) this.leftTopPoint1.y));
        pl.add(new PointF(this.getX() + (float) this.rightTopPoint1.x, this.getY() + (float) this.rightTopPoint1.y));
        pl.add(new PointF(this.getX() + (float) this.rightBottomPoint1.x, this.getY() + (float) this.rightBottomPoint1.y));
        pl.add(new PointF(this.getX() + (float) this.leftBottomPoint1.x, this.getY() + (float) this.leftBottomPoint1.y));
        LassoPolygon lp = new LassoPolygon(pl);
        boolean contains = lp.containsPoint(parentX, parentY);
        if (contains)
            this.diaryItemViewListener.onDiaryViewListener(this.hostView);
        return contains;
    }

    public void notifyDiaryChanged() {
        if (this.diaryItemViewListener != null)
            this.diaryItemViewListener.onDiaryChangeListener();
    }

    /**
     * Replaces the alpha of color with textAlpha while keeping its RGB. textAlpha 0.5 becomes 127,
     * or "7f". 0xFF112233 is formatted as "ff112233", keeps "112233", and is parsed as
     * "#7f112233".
     */
    public int applyAlphaToColor(int color) {
        int a = (int) (this.textAlpha * 255.0F);
        String mAlpha = "#" + String.format("%02x", a);
        String mColor = String.format("%08x", color);
        mColor = mColor.substring(mColor.length() - 6);
        int resultColor = Color.parseColor(mAlpha + mColor);
        return resultColor;
    }

    /**
     * Sorts a list view over the varargs array, which reorders that array; each call builds a
     * fresh one. (20, 220, 220, 20) returns 220.
     */
    public int maxOf(Integer... x) {
        List<Integer> xlistList = java.util.Arrays.asList(x);
        Collections.sort(xlistList);
        return xlistList.get(xlistList.size() - 1);
    }

    /**
     * Same sorting approach as maxOf, taking the first element instead: (20, 220, 220, 20) returns
     * 20.
     */
    public int minOf(Integer... x) {
        List<Integer> xlistList = java.util.Arrays.asList(x);
        Collections.sort(xlistList);
        return xlistList.get(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While DiaryHelper.dirtyFlag is set, the event gets FrameLayout's default handling and
        // none of the logic below.
        if (DiaryHelper.dirtyFlag) {
            return super.onTouchEvent(event);
        }
        // Keeps parents such as the scroll view from taking over the gesture while some view on
        // the canvas is being edited.
        if (this.getHasEditView()) {
            this.hostView.getParent().requestDisallowInterceptTouchEvent(true);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                this.diaryItemViewListener.onMoveListener();
                // Uses the same mapping as downPoint (raw X, raw Y plus scroll minus
                // touchYOffset), so deltas between the two are in content coordinates.
                this.movePoint
                        .set(event.getRawX(), (float) this.scrollView.getScrollY() + event.getRawY() - (float) this.touchYOffset);
                if (this.editable) {
                    if (this.touchState == STATE_ROTATE) {
                        // Uses the law of cosines for the angle at the centre between the down and
                        // move points. With centre (0,0), down (100,0) and move (0,100): a = c =
                        // 100 and b ≈ 141.4. cosB is then (10000 + 10000 − 20000) / 20000 = 0,
                        // which is 90°.
                        double a = (double) this.distance(this.centerPoint, this.downPoint);
                        double b = (double) this.distance(this.downPoint, this.movePoint);
                        double c = (double) this.distance(this.centerPoint, this.movePoint);
                        double cosB = (a * a + c * c - b * b) / (2.0 * a * c);
                        double radianB = AngleSnapper2.acosClamped(cosB);
                        float degreeB = (float) radiansToDegrees(radianB);
                        PointF AO = new PointF(this.downPoint.x - this.centerPoint.x, this.downPoint.y - this.centerPoint.y);
                        PointF BO = new PointF(this.movePoint.x - this.centerPoint.x, this.movePoint.y - this.centerPoint.y);
                        // The sign of the 2D cross product gives the direction. In the example it
                        // is 100·100 − 0·0 > 0, so +90°, a clockwise turn on a y-down screen.
                        float YB = AO.x * BO.y - AO.y * BO.x;
                        degreeB = YB < 0.0F ? -degreeB : degreeB;
                        this.imageDegree += degreeB;
                        this.imageScale = 1.0F;
                        // The view shows the value AngleSnapper2.snapAngleWithContext returns,
                        // while imageDegree keeps the raw accumulated angle until ACTION_UP.
                        ViewHelper.setRotation(this, AngleSnapper2.snapAngleWithContext(this.imageDegree, context) % 360.0F);
                        this.updateLayoutPosition();
                        this.refresh();
                        // Moving the base to the current point makes each step add only the angle
                        // since the previous event.
                        this.downPoint.set(this.movePoint);
                    } else if (this.touchState == STATE_MOVE) {
                        // The centre follows the finger by the delta since the last event;
                        // downPoint is then moved up so the deltas do not add up twice.
                        this.centerPoint.x += this.movePoint.x - this.downPoint.x;
                        this.centerPoint.y += this.movePoint.y - this.downPoint.y;
                        this.updateLayoutPosition();
                        this.refresh();
                        this.downPoint.set(this.movePoint);
                        moved = true;
                        if (moveListener != null)
                            moveListener.onMove(this);
                    } else if (this.touchState == STATE_STRETCH) {
                        // The width changes only while it stays above fontSize × density. With
                        // fontSize 16 and density 3, it cannot shrink to 48 px or below.
                        float newWidth = (float) this.textWidth + (this.movePoint.x - this.downPoint.x);
                        if (newWidth > this.fontSize * this.density) {
                            this.textLayoutParams.width = (int) newWidth;
                            this.rootLayoutParams.width = this.textLayoutParams.width + this.deleteWidth;

                            // downPoint advances only when the new width is accepted. A rejected
                            // step keeps the old base, so the finger has to return past it before
                            // shrinking resumes.
                            this.textWidth = (int) ((float) this.textWidth + (this.movePoint.x - this.downPoint.x));
                            this.downPoint.set(this.movePoint);
                        }
                        this.textView.setWidth(this.textWidth);
                        this.refresh();
                        this.updateLayoutPosition();
                    }
                } else if (this.getHasEditView()) {
                    if (!AppUtils
                            .isNearTap(this.downPoint.x, this.downPoint.y, this.movePoint.x, this.movePoint.y,
                                    this.touchDownTime)) {
                        this.editViewMoved = true;
                        this.dispatchTouchToChild(this.movePoint.x - this.downPoint.x, this.movePoint.y - this.downPoint.y,
                                event.getAction());
                        this.downPoint.set(this.movePoint);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                this.diaryItemViewListener.onUpListener();
                if (this.editable) {
                    // Each finished gesture resets touchState and reports its own change code
                    // together with the snapshot taken at ACTION_DOWN.
                    if (this.touchState == STATE_ROTATE) {
                        this.touchState = STATE_NONE;
                        this.notifyChangeType(4);
                    } else if (this.touchState == STATE_MOVE && moved) {
                        this.touchState = STATE_NONE;
                        moved = false;
                        this.notifyChangeType(2);
                        if (moveListener != null)
                            moveListener.onMoveEnd(this);
                    } else if (this.touchState == STATE_STRETCH) {
                        this.touchState = STATE_NONE;
                        this.notifyChangeType(9);
                    } else {
                        // No gesture ran, so the region under the lift point decides. A tap ending
                        // on the delete or copy corner becomes STATE_DELETE or STATE_COPY for the
                        // checks below.
                        this.touchState = this.getTouchRegion(event.getX(), event.getY());
                    }
                } else if (!this.editViewMoved) {
                    this.editable = true;
                    this.notifyViewClicked(this);
                    this.diaryItemViewListener.onDiaryChangeListener();

                } else {
                    // Ends a forwarded drag by sending ACTION_UP to the edited view.
                    this.editViewMoved = false;
                    this.dispatchTouchToChild(this.movePoint.x - this.downPoint.x, this.movePoint.y - this.downPoint.y,
                            event.getAction());
                }
                // This check runs for every lift. A region recorded at ACTION_DOWN can also reach
                // it when this view is not editable.
                if (this.touchState == STATE_DELETE) {
                    this.touchState = STATE_NONE;
                    this.notifyChangeType(1);
                    this.diaryItemViewListener.onDiaryDelViewListener(this.hostView);
                } else if (this.touchState == STATE_COPY) {
                    this.touchState = STATE_NONE;
                    this.diaryItemViewListener.copy(this.hostView);
                } else {
                    // Every other lift counts as a tap, including the end of a rotate, move or
                    // stretch. Taps at 0 and 300 ms fire a double click. At 0 and 450 ms the count
                    // is reset without one, and a lone tap is cleared by the 500 ms runnable.
                    this.touchState = STATE_NONE;
                    ++this.tapCount;
                    if (this.tapCount == 1) {
                        this.firstTapTime = System.currentTimeMillis();
                        this.handler.postDelayed(this.longPressRunnable, 500L);
                    } else if (this.tapCount == 2) {
                        this.handler.removeCallbacks(this.longPressRunnable);
                        this.secondTapTime = System.currentTimeMillis();
                        if (this.secondTapTime - this.firstTapTime < 400L) {
                            this.diaryItemViewListener.onDiaryItemViewDoubleClicked(this);
                        }
                        this.tapCount = 0;
                        this.firstTapTime = 0L;
                        this.secondTapTime = 0L;
                    }
                }
                // imageDegree is replaced by the value AngleSnapper2.snapTo45 returns, and the
                // view and geometry follow that value.
                this.imageDegree = AngleSnapper2.snapTo45(this.imageDegree);
                ViewHelper.setRotation(this, this.imageDegree % 360.0F);
                this.refresh();
                break;
            case MotionEvent.ACTION_DOWN:
                this.touchDownTime = System.currentTimeMillis();
                // The snapshot is taken before any change, so the listener later receives the
                // state as it was when the finger went down.
                this.downPoint.set(event.getRawX(), (float) this.scrollView.getScrollY() + event.getRawY() - (float) this.touchYOffset);
                this.saveRevokeProperty();
                if (this.editable) {
                    this.touchState = this.getTouchRegion(event.getX(), event.getY());
                }

                this.hostView = this;
                break;
            case MotionEvent.ACTION_CANCEL:
        }
        // Every event is consumed, so this view keeps getting the rest of the gesture even when
        // nothing changed.
        return true;
    }

    public void initView() {
        this.contextDisplayMetrics = this.getContext().getResources().getDisplayMetrics();
        // Unit code 1 is TypedValue.COMPLEX_UNIT_DIP, so these become 2 dp and 1 dp in pixels,
        // e.g. 6 and 3 at density 3.
        this.boundPaddingPx = (int) TypedValue.applyDimension(1, 2.0F, this.contextDisplayMetrics);
        this.boundStrokePx = (int) TypedValue.applyDimension(1, 1.0F, this.contextDisplayMetrics);
        this.boundColor = this.getResources().getColor(R.color.gray);
        this.loadDrawables();
        this.notifyAttachToView(this);
    }

    public boolean isEditable() {
        return this.editable;
    }

    /**
     * Applies a drag delta passed from another view's onTouchEvent. A DOWN saves the snapshot, a
     * MOVE notifies onMove, and an UP reports change code 2 and onMoveEnd.
     */
    public void moveByDelta(float deltaX, float deltaY, int action) {
        if (action == MotionEvent.ACTION_DOWN) {
            saveRevokeProperty();
        }
        this.centerPoint.x += deltaX;
        this.centerPoint.y += deltaY;
        this.updateLayoutPosition();
        this.refresh();
        if (action == MotionEvent.ACTION_MOVE) {
            if (moveListener != null) {
                moveListener.onMove(this);
            }
        } else {
            if (action == MotionEvent.ACTION_UP) {
                notifyChangeType(2);
                if (moveListener != null) {
                    moveListener.onMoveEnd(this);
                }
            }
        }
    }

    public void notifyAttachToView(View view) {
        if (this.diaryItemViewListener != null)
            this.diaryItemViewListener.onAttachToView(view);
    }

    /**
     * Passes the revokeProperty snapshot along with the code. The receiver gets the state captured
     * at the last touch-down, or null if none was taken.
     */
    public void notifyChangeType(int changeType) {
        if (this.diaryItemViewListener != null)
            this.diaryItemViewListener.diaryChangeListener(this, changeType, this.revokeProperty);
    }

    public void notifyViewClicked(View view) {
        if (this.diaryItemViewListener != null)
            this.diaryItemViewListener.onDiaryViewListener(view);
    }

    public void setCenterPoint(PointF point) {
        // Stores the caller's PointF itself, not a copy. Later moves and re-centring change that
        // object in place.
        this.centerPoint = point;
        this.updateLayoutPosition();
    }

    public void setDiaryItemViewListener(DiaryCallback listener) {
        this.diaryItemViewListener = listener;
    }

    /**
     * Unlike setFunVisible, turning editing off also removes the background.
     */
    public void setEditable(boolean edit) {
        this.editable = edit;
        if (!this.editable) {
            if (this.deleteButton != null) {
                this.deleteButton.setVisibility(View.GONE);
            }
            if (this.rotateButton != null) {
                this.rotateButton.setVisibility(View.GONE);
            }
            if (this.stretchButton != null) {
                this.stretchButton.setVisibility(View.GONE);
            }
            if (this.copyButton != null) {
                this.copyButton.setVisibility(View.GONE);
            }
            if (hintView != null) {
                this.hintView.setVisibility(View.GONE);
            }
            setBackground(null);
        } else {
            if (this.deleteButton != null) {
                this.deleteButton.setVisibility(View.VISIBLE);
            }
            if (this.rotateButton != null) {
                this.rotateButton.setVisibility(View.VISIBLE);
            }
            if (this.stretchButton != null) {
                this.stretchButton.setVisibility(View.VISIBLE);
            }
            if (this.copyButton != null) {
                this.copyButton.setVisibility(View.VISIBLE);
            }
            if (hintView != null) {
                this.hintView.setVisibility(View.VISIBLE);
            }
            setBackgroundResource(R.drawable.diary_view_bg);
        }
        this.invalidate();
    }

    public void setFont(String fontType) {
        this.fontType = fontType;
        FontHelper.applyFont(fontType, this.textView);
        this.refresh();
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
        this.textView.setTextColor(fontColor);
        this.refresh();
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        this.textView.setTextSize(fontSize);
        // getHeight still reports the last laid-out height here. The pre-draw listener re-centres
        // the box again once the new height has been measured.
        int n = (this.textView.getHeight() - this.textHeight) / 2;
        this.centerPoint.y += n;
        this.textHeight = this.textView.getHeight();
        this.refresh();
    }

    public void setFontUseFailListener(FontUseFailListener listener) {
        this.fontUseFailListener = listener;
    }

    /**
     * Shows or hides the controls and hint. The background resource is set in both branches, so
     * the frame stays visible.
     */
    public void setFunVisible(boolean isVisible) {
        if (!isVisible) {
            if (this.deleteButton != null) {
                this.deleteButton.setVisibility(View.GONE);
            }
            if (this.rotateButton != null) {
                this.rotateButton.setVisibility(View.GONE);
            }
            if (this.stretchButton != null) {
                this.stretchButton.setVisibility(View.GONE);
            }
            if (this.copyButton != null) {
                this.copyButton.setVisibility(View.GONE);
            }
            if (hintView != null) {
                this.hintView.setVisibility(View.GONE);
            }
            setBackgroundResource(R.drawable.diary_view_bg);
        } else {
            if (this.deleteButton != null) {
                this.deleteButton.setVisibility(View.VISIBLE);
            }
            if (this.rotateButton != null) {
                this.rotateButton.setVisibility(View.VISIBLE);
            }
            if (this.stretchButton != null) {
                this.stretchButton.setVisibility(View.VISIBLE);
            }
            if (this.copyButton != null) {
                this.copyButton.setVisibility(View.VISIBLE);
            }
            if (hintView != null) {
                this.hintView.setVisibility(View.VISIBLE);
            }
            setBackgroundResource(R.drawable.diary_view_bg);
        }
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
        if (this.textView != null) {
            if ("center".equals(this.gravity)) {
                this.textView.setGravity(Gravity.CENTER);
            } else if ("right".equals(this.gravity)) {
                this.textView.setGravity(Gravity.RIGHT);
            } else {
                this.textView.setGravity(Gravity.LEFT);
            }
        }
        this.refresh();
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    /**
     * Stores the scale only; refresh must follow before the bound rectangle reflects it.
     */
    public void setImageScale(float scale) {
        this.imageScale = scale;
    }

    public void setIsBold(boolean isBold) {
        this.isBold = isBold;
        this.textView.getPaint().setFakeBoldText(this.isBold);
        // The text is set again after the paint's fake-bold flag changes, so the view lays out
        // with the new paint.
        this.textView.setText(this.content);
        this.refresh();
    }

    public void setLBPoint1(Point point) {
        this.leftBottomPoint1 = point;
    }

    public void setLTPoint1(Point point) {
        this.leftTopPoint1 = point;
    }

    public void setLetter(float letter) {
        this.letter = letter;
        // Same letter − 1 mapping as createControls: 1.0 means no extra spacing, and 1.1 adds 0.1
        // em.
        if (this.textView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.textView.setLetterSpacing(letter - 1.0F);
        }
        this.refresh();
    }

    public void setLetter(Float letter) {
    }

    public void setLocalImagePath(String path) {
        this.localImagePath = path;
    }

    public void setOnMoveListener(DiaryBaseTextView.OnMoveListener onMoveListener) {
        this.moveListener = onMoveListener;
    }

    public void setRBPoint1(Point point) {
        this.rightBottomPoint1 = point;
    }

    public void setRTPoint1(Point point) {
        this.rightTopPoint1 = point;
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        // Unlike updateText, colour 0 still applies radius 2. A zero colour has zero alpha, so
        // that shadow is fully transparent.
        this.textView.setShadowLayer(2.0F, 1.0F, 1.0F, color);
        this.refresh();
    }

    public void setSpace(Float space) {
        // Values outside 0.7 to 1.9 fall back to 1.0: 2.0 becomes 1.0, while 1.5 is kept.
        this.space = space < 0.7D || space > 1.9D ? 1.0F : space;
        if (this.textView != null) {
            this.textView.setLineSpacing(0.0F, this.space);
        }
        this.refresh();
    }

    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
        if (this.textView != null) {
            // Fades the whole text child. applyAlphaToColor reads the same textAlpha.
            this.textView.setAlpha(textAlpha);
        }
        this.refresh();
    }

    public void setTextHeight(int height) {
        // Stores the raw pixel value only; call refresh or updateLayoutPosition afterwards for the
        // geometry to follow.
        this.textHeight = height;
    }

    public void setTextWidth(int width) {
        // Stores the raw pixel value only; unlike setTextWidthScaled, it leaves the layout params
        // and the TextView width unchanged.
        this.textWidth = width;
    }

    public void setZ_Index(int index) {
        // Sets the stored index only. getZ_index, used for the snapshot, reads the live child
        // position instead.
        this.zIndex = index;
    }

}
