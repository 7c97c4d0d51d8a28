/*
 * Provides an editable diary item that stacks an image, a positioned text block, a hint label and
 * delete, copy and zoom buttons inside one frame, and lets the user drag, pinch, rotate and
 * edge-resize it on a scrolling page. The data constructor copies a DiaryViewItem into pixel
 * fields, treating stored sizes and positions as fractions of the screen width. initDensity then
 * builds icons, params and child views, either at once or on attach depending on viewType. Touch
 * handling in onTouchEvent, the pinch listener and the zoom button all change centerPoint, width,
 * height, scale or rotation, then call updateLayoutBounds to place the frame and refreshView to
 * resize children and recompute corner and handle points. A snapshot from saveRevokeState goes to
 * the DiaryCallback with each change code, and Glide loads arrive asynchronously to finish the
 * sizing.
 */
package com.lm.journal.an.weiget.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;

import app.listener.DiaryCallback;
import app.util.AngleSnapper;
import app.util.AngleSnapper2;
import app.util.AppUtils;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.FontHelper;
import app.util.ImageLoader;
import app.util.LassoPolygon;
import app.util.Logger;
import app.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DiaryFlowerWordsView extends FrameLayout {
    /**
     * Edge-resize touch modes. With ACTION_SIX (6), onTouchEvent maps 6, 7, 8 and 9 to
     * shrinkWidth, shrinkHeight, growWidth and resizeBottom, and resetTouchMode reports when one
     * of them ends.
     */
    public static final int MODE_SCALE_LEFT = 7;
    public static final int MODE_SCALE_TOP = 8;
    public static final int MODE_SCALE_RIGHT = 9;
    public static final String PHOTO_TYPE = "photo";
    public static final String TEXT_TYPE = "text";
    public static final String STICKER_TYPE = "sticker";
    public static final String LOG_TAG = "DiaryBaseView";
    /**
     * Bounds for scale, used by both the pinch gesture and the zoom button. They are non-final
     * statics, so a change affects every instance.
     */
    public static float MAX_SCALE = 10.0f;
    public static float MIN_SCALE = 0.2f;
    /**
     * findHandle returns MODE_MOVE, MODE_ROTATE and MODE_RESIZE, but also ACTION_FOUR and
     * ACTION_FIVE, so touchMode and the ACTION_ codes share one number space.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_MOVE = 1;
    public static final int MODE_ROTATE = 2;
    public static final int MODE_RESIZE = 3;
    public static final int CORNER_BOTTOM_RIGHT = 2;
    public static final float DEFAULT_ALPHA = 1.0f;
    public static final float DEFAULT_ZERO = 0.0f;
    public static final int CORNER_TOP_LEFT = 2;
    public static final boolean DEFAULT_FLAG = true;
    /**
     * Codes passed to the callback's diaryChangeListener through notifyTouchMode. ACTION_ONE is
     * sent on delete, ACTION_TWO when a move ends, and ACTION_FOUR during zoom-button drags and
     * when a pinch ends.
     */
    public static final int ACTION_IDLE = 0;
    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    public static final int ACTION_THREE = 3;
    public static final int ACTION_FOUR = 4;
    public static final int ACTION_FIVE = 5;
    public static final int ACTION_SIX = 6;
    /**
     * Computed once, when the class loads, from the screen width at that moment. Example: a
     * 1080-pixel-wide screen gives (int) 345.6 = 345.
     */
    public static final int DEFAULT_WIDTH = (int) (ScreenUtils.getScreenWidth() * 0.32);

    /**
     * rotatePoint uses this pair to add a degree angle to a polar angle measured in radians.
     */
    public static double radToDeg(double rad) {
        return rad * 180.0 / Math.PI;
    }

    public static double degToRad(double deg) {
        return deg * Math.PI / 180.0;
    }

    /**
     * Unrotated handle anchors in view-local pixels. computeCorners rebuilds them on every
     * refreshView, and the handle points below share these objects.
     */
    public Point anchorTopLeft;
    public Point anchorTopRight;
    public Point anchorBottomRight;
    public Point anchorBottomLeft;
    /**
     * Rotated outline corners placed around centerPoint and rebuilt by computeCorners.
     * containsPoint and the getReal* bounds read them.
     */
    public Point cornerTopLeft;
    public Point cornerTopRight;
    public Point cornerBottomRight;
    public Point cornerBottomLeft;
    /**
     * Hit targets for findHandle. computeCorners replaces them with the anchors that cornerIndexA
     * to cornerIndexD select, so they are the same Point objects as those anchors.
     */
    public Point handlePointA = new Point();
    public Point handlePointB = new Point();
    public Point handlePointC = new Point();
    public Point handlePointD = new Point();
    /**
     * initDrawables loads these icons only once. Their intrinsic sizes set the button size, the
     * extra room in the frame and the hit radii.
     */
    public Drawable zoomIcon;
    public Drawable deleteIcon;
    public Drawable copyIcon;
    public int iconWidth;
    public int iconHeight;
    public int deleteWidth;
    public int deleteHeight;
    /**
     * Gesture mode. findHandle picks it on touch down and every move event reads it; MODE_NONE
     * means no gesture is active.
     */
    public int touchMode = MODE_NONE;
    /**
     * Outline padding. It starts as 2 raw pixels, and initDensity turns it into 2 dp.
     */
    public int padding = 2;
    /**
     * When false, the controls, hint and borders are hidden, and a tap makes the item editable
     * instead of moving it.
     */
    public boolean isEditable = true;
    public DisplayMetrics displayMetrics;
    /**
     * Item centre, in the same coordinates as downPoint and movePoint. Moves, resizes and image
     * loads all change it, and updateLayoutBounds places the frame around it.
     */
    public PointF centerPoint = new PointF();
    public int boundsWidth;
    public int boundsHeight;
    /**
     * Accumulated rotation in degrees. It can pass 360, so views receive it modulo 360.
     */
    public float rotation = 0.0f;
    /**
     * Display multiplier on width, height, text offsets and fontSize. The stored sizes stay
     * unscaled.
     */
    public float scale = 1.0f;
    public int layoutX;
    public int layoutY;
    /**
     * Finger positions as raw screen coordinates plus the scroll offset minus 46 dp. After each
     * handled move, downPoint is reset to movePoint, so every delta covers one event only.
     */
    public PointF downPoint = new PointF();
    public PointF movePoint = new PointF();
    /**
     * Anchor used by each handle, numbered as in pickCorner: 0 top-left, 1 top-right, 2
     * bottom-right, 3 bottom-left. With these defaults, A (the rotate target) is bottom-right, B
     * top-left, C top-right and D bottom-left.
     */
    public int cornerIndexA = 2;
    public int cornerIndexB = 0;
    public int cornerIndexC = 1;
    public int cornerIndexD = 3;
    /**
     * computeCorners sets these from the anchor bounds and adds them back onto the anchors in the
     * same call.
     */
    public int offsetX;
    public int offsetY;
    public ScaleGestureDetector scaleDetector;
    /**
     * True from the first onScale until the next ACTION_UP. While it is true, onTouchEvent skips
     * all single-finger handling.
     */
    public boolean isScaling = false;
    /**
     * Zoom-button drags set this and a double tap clears it.
     */
    public boolean isRotating;
    public Button deleteButton;
    public Button zoomButton;
    public Button copyButton;
    public ReadView textView;
    public ImageView imageView;
    public TextView hintView;
    /**
     * initButtons sets all three button sizes to deleteWidth.
     */
    public int deleteSize;
    public int zoomSize;
    public int deleteButtonSize;
    /**
     * Params of this frame inside its parent. Width and height are the scaled box plus one delete
     * icon, and updateLayoutBounds stores the position as margins.
     */
    public FrameLayout.LayoutParams containerParams;
    public FrameLayout.LayoutParams deleteParams;
    public FrameLayout.LayoutParams zoomParams;
    public FrameLayout.LayoutParams copyParams;
    public FrameLayout.LayoutParams imageParams;
    public FrameLayout.LayoutParams textParams;
    public FrameLayout.LayoutParams hintParams;
    /**
     * 0 means no tint: setImgAlphaAndColor reloads the image instead of tinting it.
     */
    @ColorInt
    public int imgColor = 0;
    public float textAlpha = 1.0f;
    public boolean isBold;
    public String gravity;
    /**
     * Both values use 1.0 as neutral. lineSpacing is a line-height multiplier, and letterSpacing
     * minus 1 becomes the em spacing, so 1.0 gives no extra spacing.
     */
    public float lineSpacing = 1.0f;
    public float letterSpacing = 1.0f;
    /**
     * 0 turns the text shadow off. Any other colour gets a shadow with a 2-pixel blur, offset 1
     * pixel right and down.
     */
    public int shadowColor;
    public FontUseFailListener fontFailListener;
    /**
     * Set when a MODE_MOVE drag really moved the centre. On ACTION_UP it decides whether
     * ACTION_TWO is reported.
     */
    public boolean hasMoved;
    /**
     * Set while a drag on this non-editable item is being passed on to an editable sibling.
     * ACTION_UP then passes on the last delta instead of selecting this item.
     */
    public boolean pendingRevoke;
    /**
     * Snapshot from the latest saveRevokeState. notifyTouchMode hands it to the callback with
     * every code, and it is null before the first snapshot.
     */
    public RevokeProperty revokeProperty;
    public int insertIndex = 0;
    /**
     * When true, the next loadCreateImage completion keeps the current width, height and scale
     * instead of deriving them from the image, then resets the flag.
     */
    public boolean isLoading;
    /**
     * When true, the next image load writes the loaded size into the newest revoke entry, once.
     */
    public boolean pendingSizeUpdate;
    public long touchDownTime;
    /**
     * Tap counters for double-tap detection in onTouchEvent. The runnable below clears them 500 ms
     * after a first tap.
     */
    public int tapCount = 0;
    public long lastTapTime;
    public long lastTapTime2;
    public DiaryCallback itemListener;
    /**
     * Bound to the looper of the thread that constructs the view. Its only job here is to schedule
     * the tap reset.
     */
    public final Handler handler = new Handler();
    /**
     * Clears all tap state, so a single tap is not paired with another one that comes more than
     * 500 ms later.
     */
    public final Runnable tapRunnable = new Runnable() {
        @Override
        public void run() {
            tapCount = 0;
            lastTapTime = 0L;
            lastTapTime2 = 0L;
        }
    };
    public DiaryViewItem dataItem;
    /**
     * Holds the screen width in pixels, not a display density. Sizes, positions and font-size
     * ratios are stored as fractions of it. Example: a stored width of 0.25 on a 1080-pixel screen
     * gives 270 pixels.
     */
    public int density;
    public Context context;
    public String content;
    /**
     * Types 16 and 17 defer initialisation to onAttachedToWindow and take their size from the
     * loaded image. In loadCreateImage, type 2 also gets default sizes when none are set.
     */
    public int viewType;
    /**
     * The view passed to the delete and click callbacks. It is set to this at construction and on
     * every touch down.
     */
    public View view;
    public String itemType;
    public String localImagePath;
    public String imagePath;
    public float fontSize;
    /**
     * Raw fontSize value copied from the data item. fontSize holds the sp size used for display.
     */
    public float fontSizePx;
    public int fontColor;
    public String fontType;
    public String resType;
    public int zIndex;
    public int width;
    public int height;
    public float imgAlpha;
    public ScrollView scrollView;
    public ViewGroup foregroundLayer;
    public ViewGroup backgroundLayer;
    /**
     * Text block size and offset in unscaled pixels within the box. refreshView multiplies them by
     * scale and adds half a delete icon to the offsets.
     */
    public int textWidth;
    public int textHeight;
    public int textLeft;
    public int textTop;
    public int textMaxLine;

    /**
     * Also writes the data item's text, so the model matches the view. The other setters change
     * only this view's fields.
     */
    public void setText(String text) {
        this.dataItem.text = text;
        this.content = text;
        this.textView.setText(text);
    }

    /**
     * "center" centres the text, "right" aligns it to the end, and any other value, including null
     * or "left", aligns it to the start. A null text view only skips the alignment; refreshView
     * still runs.
     */
    public void setGravity(String gravity) {
        this.gravity = gravity;
        if (this.textView != null) {
            if ("center".equals(gravity)) {
                this.textView.setGravity(Gravity.CENTER);
            } else if ("right".equals(this.gravity)) {
                this.textView.setGravity(Gravity.END);
            } else {
                this.textView.setGravity(Gravity.START);
            }
        }
        refreshView();
    }

    public interface FontUseFailListener {
        void onFontUseFail();
    }

    public void setFontUseFailListener(FontUseFailListener fontUseFailListener) {
        this.fontFailListener = fontUseFailListener;
    }

    public void setLetter(Float letterSpacing) {}

    /**
     * Fake bold is a paint flag, so the text is set again to make the view lay itself out with the
     * changed paint before refreshView resizes it.
     */
    public void setIsBold(boolean isBold) {
        this.isBold = isBold;
        this.textView.getPaint().setFakeBoldText(this.isBold);
        this.textView.setText(this.content);
        refreshView();
    }

    private void onDoubleTapped() {}

    /**
     * Pinch handler. It multiplies scale by each step's factor and clamps the result after every
     * step. Example: two steps of 1.2 from 1.0 give 1.44, and a value past 10 stops at MAX_SCALE.
     * When the pinch ends, ACTION_FOUR is reported.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            DiaryFlowerWordsView.this.isScaling = true;
            scale *= scaleGestureDetector.getScaleFactor();
            scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));
            refreshView();
            // refreshView resizes the children first, then updateLayoutBounds recentres the frame
            // on centerPoint at the new size.
            updateLayoutBounds();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            notifyTouchMode(ACTION_FOUR);
        }
    }

    /**
     * Loads each icon only if it is missing, so repeated calls reuse the icons. The intrinsic
     * sizes are read before initLayoutParams, which needs deleteWidth and deleteHeight.
     */
    private void initDrawables() {
        if (zoomIcon == null) {
            zoomIcon = AppCompatResources.getDrawable(getContext(), R.mipmap.ic_zoom);
        }
        if (deleteIcon == null) {
            deleteIcon = AppCompatResources.getDrawable(getContext(), R.mipmap.ic_delete);
        }
        if (copyIcon == null) {
            copyIcon = AppCompatResources.getDrawable(getContext(), R.mipmap.ic_copy);
        }

        // Cập nhật kích thước
        iconWidth = zoomIcon.getIntrinsicWidth();
        iconHeight = zoomIcon.getIntrinsicHeight();
        deleteWidth = deleteIcon.getIntrinsicWidth();
        deleteHeight = deleteIcon.getIntrinsicHeight();

        initLayoutParams();
    }

    /**
     * Sets up the frame and its children from the current fields. A non-editable item only hides
     * existing controls and returns, so its text and image views are not created here. The null
     * checks let a repeated call reuse children it already built.
     */
    private void initLayoutParams() {
        // A new detector is built on every call, so a repeated call drops the state of the old
        // one.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        if (viewType != 16 && viewType != 17) {
            // Leaves room for one delete icon across the width and height of the box, so the
            // corner buttons can sit half outside it.
            containerParams = new FrameLayout.LayoutParams(width + deleteWidth, height + deleteHeight);
        } else {
            if (width == 0 || height == 0) {
                width = DEFAULT_WIDTH;
                // Example: a 2340-pixel-tall screen gives a default height of (int) 748.8 = 748.
                height = (int) (ScreenUtils.getScreenHeight() * 0.32);
            }
            containerParams = new FrameLayout.LayoutParams(width + deleteWidth, -2);
        }
        setLayoutParams(containerParams);
        setBackgroundResource(R.drawable.flower_words_bg_border);
        ViewHelper.setRotation(this, rotation % 360.0f);
        if (!isEditable) {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.GONE);
            }
            if (zoomButton != null) {
                zoomButton.setVisibility(View.GONE);
            }
            if (copyButton != null) {
                copyButton.setVisibility(View.GONE);
            }
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
            refreshView();
            return;
        }
        // Text view styled from the stored fields. Its params start from the unscaled text
        // offsets, and refreshView later rescales them.
        if (textView == null) {
            textView = new ReadView(getContext());
            textView.setText(content);
            textView.setTextSize(fontSize);
            textView.setTextColor(fontColor);
            textView.setAlpha(textAlpha);
            textView.setIncludeFontPadding(false);
            textView.getPaint().setFakeBoldText(isBold);
            textView.setLineSpacing(0.0f, lineSpacing);
            // letterSpacing is stored with 1.0 as neutral, but TextView expects em units with 0 as
            // neutral. Example: 1.1 becomes 0.1 em.
            textView.setLetterSpacing(letterSpacing - 1.0f);
            if (shadowColor == 0) {
                textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            } else {
                textView.setShadowLayer(2.0f, 1.0f, 1.0f, shadowColor);
            }
            FontHelper.applyFont(fontType, textView);
            textParams = new FrameLayout.LayoutParams(textWidth, textHeight);
            // Half a delete icon is added because the box starts that far inside the frame, so
            // text offsets count from the box edge.
            textParams.setMargins(textLeft + deleteWidth / 2, textTop + deleteWidth / 2, 0, 0);
            textView.setBackgroundResource(R.drawable.text_bg_border_margin_10);
            textView.setMaxLines(textMaxLine);
            textView.setGravity(Gravity.CENTER);
        }
        if (imageView == null) {
            imageView = new ImageView(getContext());
            // Other view types build the image view now and load from localImagePath. Types 16 and
            // 17 use loadCreateImage instead, which adds the image view and buttons only when the
            // image arrives.
            if (viewType != 16 && viewType != 17) {
                imageParams = new FrameLayout.LayoutParams(width, height);
                imageView.setLayoutParams(imageParams);
                imageParams.gravity = Gravity.CENTER;
                updateScaleType();
                loadImage();
                // The image is added before the text view, so the text draws above it.
                addView(imageView, imageParams);
                refreshView();
                initButtons();
                notifyChanged();
                imageView.setAlpha(imgAlpha);
            } else {
                loadCreateImage();
            }
        }
        // The parent check stops repeated calls from adding the text view twice.
        if (textView != null && textView.getParent() == null) {
            addView(textView, textParams);
        }
        if (hintView == null) {
            hintView = new TextView(getContext());
            hintView.setText(context.getString(R.string.double_click_to_modify));
            hintView.setTextSize(10.0f);
            hintView.setTextColor(context.getColor(R.color.color_999999));
            hintView.setGravity(Gravity.CENTER);
            hintParams = new FrameLayout.LayoutParams(-1, -2);
            hintParams.gravity = Gravity.BOTTOM;
            // The negative bottom margin pulls the hint 5 pixels past the frame's bottom edge.
            hintParams.bottomMargin = -5;
            addView(hintView, hintParams);
        } else {
            hintView.setVisibility(View.VISIBLE);
        }
        refreshView();
    }

    /**
     * Runs at the end of initButtons, and each call replaces the previous listeners.
     * setOnClickListener makes a view clickable again, so the setClickable(false) in initButtons
     * does not block delete and copy clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindButtonListeners() {
        deleteButton.setOnClickListener(v -> {
            touchMode = MODE_NONE;
            notifyTouchMode(ACTION_ONE);
            // The callback receives ACTION_ONE with the current snapshot before it gets the delete
            // request.
            itemListener.onDiaryDelViewListener(view);
        });

        copyButton.setOnClickListener(v -> {
            touchMode = MODE_NONE;
            itemListener.copy(this);
        });

        zoomButton.setOnTouchListener((v, event) -> {
            // Stops the scroll view from taking over the gesture, so a zoom drag is not turned
            // into a page scroll.
            scrollView.requestDisallowInterceptTouchEvent(true);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Uses the same content coordinates as onTouchEvent, so distances to
                    // centerPoint compare like with like.
                    downPoint.set(event.getRawX(),
                            scrollView.getScrollY() + event.getRawY() - DensityUtils.dp2px(46.0f));
                    // Takes the snapshot before the gesture changes anything.
                    saveRevokeState();
                    view = DiaryFlowerWordsView.this;
                    break;

                case MotionEvent.ACTION_MOVE:
                    itemListener.onMoveListener();
                    movePoint.set(event.getRawX(),
                            scrollView.getScrollY() + event.getRawY() - DensityUtils.dp2px(46.0f));
                    touchMode = MODE_NONE;
                    notifyTouchMode(ACTION_FOUR);

                    // Scale here is absolute, not incremental: the finger's distance from the
                    // centre divided by half the diagonal of the unscaled box. Example: width 200
                    // and height 150 give a baseline of 125, so a finger 250 pixels from the
                    // centre sets scale 2.0.
                    int halfW = width / 2;
                    int halfH = height / 2;
                    float baseline = (float) Math.sqrt(halfW * halfW + halfH * halfH);
                    float dragDistance = pointDistance(centerPoint, movePoint);
                    float newScale = dragDistance / baseline;

                    if (newScale <= MIN_SCALE) {
                        newScale = MIN_SCALE;
                    } else if (newScale >= MAX_SCALE) {
                        newScale = MAX_SCALE;
                    }

                    double oldDist = pointDistance(centerPoint, downPoint);
                    double midDist = pointDistance(downPoint, movePoint);
                    double curDist = pointDistance(centerPoint, movePoint);
                    // Law of cosines on the triangle (center, previous finger point, current
                    // finger point) gives the angle swept since the last move. Example: oldDist
                    // 100, curDist 100 and midDist 100 give cosTheta 0.5, which is 60 degrees.
                    double cosTheta = (oldDist * oldDist + curDist * curDist - midDist * midDist) / (2 * oldDist * curDist);

                    float rotateAngle = (float) radToDeg(AngleSnapper2.acosClamped(cosTheta));

                    PointF vecOld = new PointF(downPoint.x - centerPoint.x, downPoint.y - centerPoint.y);
                    PointF vecNew = new PointF(movePoint.x - centerPoint.x, movePoint.y - centerPoint.y);
                    // The sign of the 2D cross product gives the turn direction. Because y grows
                    // downward, a positive value is a clockwise turn on screen, which matches
                    // positive view rotation.
                    float cross = vecOld.x * vecNew.y - vecOld.y * vecNew.x;

                    if (cross < 0) rotateAngle = -rotateAngle;

                    rotation += rotateAngle;
                    scale = newScale;

                    if (!isRotating) isRotating = true;

                    // Only the displayed angle is snapped. rotation keeps the raw sum, so later
                    // increments build on the finger's real angle.
                    ViewHelper.setRotation(this, AngleSnapper2.snapAngleWithContext(rotation, context) % 360);
                    updateLayoutBounds();
                    refreshView();

                    // Moving the reference point makes each event measure only the angle swept
                    // since the previous event.
                    downPoint.set(movePoint);
                    break;

                case MotionEvent.ACTION_UP:
                    itemListener.onUpListener();
                    // On release, the stored angle itself is snapped and applied.
                    rotation = AngleSnapper.snapAngle(rotation);
                    ViewHelper.setRotation(view, rotation % 360);
                    break;
            }

            return true;
        });
    }

    /**
     * initDensity calls this once setup is done. Without a listener it does nothing.
     */
    public void attachView(View view) {
        if (this.itemListener != null) {
            this.itemListener.onAttachToView(view);
        }
    }

    /**
     * Each change report carries the latest revoke snapshot, which is null until the first touch
     * down.
     */
    public void notifyTouchMode(int mode) {
        if (this.itemListener != null) {
            this.itemListener.diaryChangeListener(this, mode, this.revokeProperty);
        }
    }

    public void notifyViewClicked(View view) {
        if (this.itemListener != null) {
            this.itemListener.onDiaryViewListener(view);
        }
    }

    /**
     * Reports code 29 only when touchMode is one of the edge-resize modes 6 to 9. Other modes
     * report nothing.
     */
    private void resetTouchMode() {
        switch (touchMode) {
            case ACTION_SIX:
            case MODE_SCALE_LEFT:
            case MODE_SCALE_TOP:
            case MODE_SCALE_RIGHT:
                notifyTouchMode(29);
                return;
            default:
        }
    }

    /**
     * Acts only while pendingSizeUpdate is set. It writes the drawable's size as fractions of
     * screen width into the newest revoke entry, then clears the flag so later loads leave that
     * entry alone. context must be a DiaryEditActivity, or the cast throws. Example: 540 pixels on
     * a 1080 screen store 0.5.
     */
    private void setModifyStickerWidthHeight(Drawable drawable) {
        if (this.pendingSizeUpdate) {
            List<BaseViewProperty> revokeList = ((DiaryEditActivity) this.context).getRevokeList();
            if (revokeList != null && revokeList.size() > 0) {
                BaseViewProperty prop = revokeList.get(revokeList.size() - 1);
                prop.setWidth(((float) drawable.getIntrinsicWidth() * 1.0f) / ((float) density));
                prop.setHeight(((float) drawable.getIntrinsicHeight() * 1.0f) / ((float) density));
            }
            this.pendingSizeUpdate = false;
        }
    }

    /**
     * Bitmap form of the same one-time update, using the bitmap's pixel size.
     */
    private void setModifyStickerWidthHeight(Bitmap bitmap) {
        if (this.pendingSizeUpdate) {
            List<BaseViewProperty> revokeList = ((DiaryEditActivity) this.context).getRevokeList();
            if (revokeList != null && revokeList.size() > 0) {
                BaseViewProperty prop = revokeList.get(revokeList.size() - 1);
                prop.setWidth(((float) bitmap.getWidth() * 1.0f) / ((float) density));
                prop.setHeight(((float) bitmap.getHeight() * 1.0f) / ((float) density));
            }
            this.pendingSizeUpdate = false;
        }
    }

    /**
     * For modes 6 and 8 it returns the finger movement along the screen axis closest to the box's
     * rotated width axis, otherwise along its height axis, negated when that axis points the other
     * way. Negative angles are first mapped into 0..360, and sectors split at 45-degree steps.
     * Example: rotation 100 in mode 7 with dx 15 returns -15. Rotation -30 becomes 330 and returns
     * dx for mode 6.
     */
    private float computeSlideDelta() {
        float dx = movePoint.x - downPoint.x;
        float dy = movePoint.y - downPoint.y;

        float rawAngle = rotation % 360f;
        if (rawAngle == 0f) {
            return touchMode == ACTION_SIX || touchMode == MODE_SCALE_TOP ? dx : dy;
        }

        float angle = rawAngle < 0 ? 360 + rawAngle : rawAngle;
        Logger.logError("angle=" + angle);

        if (angle <= 45f) {
            return touchMode == ACTION_SIX || touchMode == MODE_SCALE_TOP ? dx : dy;
        } else if (angle <= 90f) {
            return touchMode == ACTION_SIX || touchMode == MODE_SCALE_TOP ? dy : -dx;
        } else if (angle <= 135f) {
            return touchMode == ACTION_SIX || touchMode == MODE_SCALE_TOP ? dy : -dx;
        } else if (angle <= 180f) {
            return touchMode == ACTION_SIX || touchMode == MODE_SCALE_TOP ? -dx : -dy;
        } else if (angle <= 225f) {
            return touchMode == ACTION_SIX || touchMode == MODE_SCALE_TOP ? -dx : -dy;
        } else if (angle <= 270f) {
            return touchMode == ACTION_SIX || touchMode == MODE_SCALE_TOP ? -dy : dx;
        } else if (angle <= 315f) {
            return touchMode == ACTION_SIX || touchMode == MODE_SCALE_TOP ? -dy : dx;
        } else {
            return touchMode == ACTION_SIX || touchMode == MODE_SCALE_TOP ? dx : dy;
        }
    }

    /**
     * Used for mode 8. The drag is converted to unscaled units, the width grows by it with
     * rounding, and the centre moves by half the change in screen pixels, so the opposite edge
     * stays put. Example: scale 2 and a 40-pixel drag give dist 20, width +20 and centre x +20.
     * The scaled width grows by 40, so the left edge does not move. A result below 0 changes
     * nothing.
     */
    private void growWidth() {
        float delta = computeSlideDelta();
        float dist = delta / scale;

        int newWidth = (int) (width + dist + 0.5f);
        if (newWidth < 0) return;

        float angle = rotation % 360f;
        if (angle == 0f) {
            centerPoint.x += (dist / 2.0f) * scale;
        } else {
            // A rotated box moves its centre along the rotated width axis instead of plain x.
            moveCenterForward(angle, dist, width);
        }

        width = newWidth;
        updateLayoutBounds();
        refreshView();
    }

    /**
     * Used for mode 6, and the mirror of growWidth: a positive drag narrows the box and moves the
     * centre half the change in the drag direction, so the far edge keeps its place. Example:
     * width 300, scale 1 and a 50-pixel drag give width 250 and centre x +25.
     */
    private void shrinkWidth() {
        float delta = computeSlideDelta();
        float dist = delta / scale;

        int newWidth = (int) (width - dist + 0.5f);
        if (newWidth < 0) return;

        float angle = rotation % 360f;
        if (angle == 0f) {
            centerPoint.x += (dist / 2.0f) * scale;
        } else {
            moveCenterForward(angle, dist, width);
        }

        width = newWidth;
        updateLayoutBounds();
        refreshView();
    }

    /**
     * Used for mode 9. The height grows by the unscaled drag, and the centre moves down by half of
     * it in screen pixels, or along the rotated height axis when the box is rotated.
     */
    private void resizeBottom() {
        float delta = computeSlideDelta();
        float dist = delta / scale;

        int newHeight = (int) (height + dist + 0.5f);
        if (newHeight < 0) return;

        float angle = rotation % 360f;
        if (angle == 0f) {
            centerPoint.y += (dist / 2.0f) * scale;
        } else {
            moveCenterBackward(angle, dist, height);
        }

        height = newHeight;
        updateLayoutBounds();
        refreshView();
    }

    /**
     * Used for mode 7. A positive drag reduces the height and moves the centre down by half, so
     * the bottom edge stays fixed. A result below 0 changes nothing.
     */
    private void shrinkHeight() {
        float delta = computeSlideDelta();
        float dist = delta / scale;

        int newHeight = (int) (height - dist + 0.5f);
        if (newHeight < 0) return;

        float angle = rotation % 360f;
        if (angle == 0f) {
            centerPoint.y += (dist / 2.0f) * scale;
        } else {
            moveCenterBackward(angle, dist, height);
        }

        height = newHeight;
        updateLayoutBounds();
        refreshView();
    }

    /**
     * offset works out to -delta/2, so the centre moves |delta|/2 unscaled units times scale along
     * (cos a, sin a) when delta is positive, and the opposite way when it is negative. Example:
     * angle 90, delta 20 and scale 1 move the centre 10 pixels down. Negative angles are shifted
     * into 0..360 first.
     */
    private void moveCenterForward(float angle, float delta, int baseSize) {
        float normalizedAngle = angle < 0 ? 360 + angle : angle;
        float offset = ((float) baseSize - delta) / 2.0f - ((float) baseSize / 2.0f);

        double theta = (90f - normalizedAngle) * Math.PI / 180.0;
        double absOffset = Math.abs(offset);

        float dx = (float) (absOffset * Math.sin(theta));
        float dy = (float) (absOffset * Math.cos(theta));

        if (delta < 0) {
            centerPoint.x -= dx * scale;
            centerPoint.y -= dy * scale;
        } else {
            centerPoint.x += dx * scale;
            centerPoint.y += dy * scale;
        }
    }

    /**
     * theta reduces to the angle itself, so a positive delta moves the centre |delta|/2 times
     * scale along (-sin a, cos a), the rotated height axis. Example: angle 90, delta 20 and scale
     * 1 move the centre 10 pixels left; at angle 0 the same delta moves it 10 pixels down.
     */
    private void moveCenterBackward(float angle, float delta, int baseSize) {
        float normalizedAngle = angle < 0 ? 360 + angle : angle;
        float offset = ((float) baseSize - delta) / 2.0f - ((float) baseSize / 2.0f);

        double theta = (90f - (90f - normalizedAngle)) * Math.PI / 180.0;
        double absOffset = Math.abs(offset);

        float dx = (float) (absOffset * Math.sin(theta));
        float dy = (float) (absOffset * Math.cos(theta));

        if (delta < 0) {
            centerPoint.x += dx * scale;
            centerPoint.y -= dy * scale;
        } else {
            centerPoint.x -= dx * scale;
            centerPoint.y += dy * scale;
        }
    }

    /**
     * x and y are view-local, like the anchors. Handles are tested in the order A, B, C, D and the
     * first hit wins, so where targets overlap the earlier handle takes the touch. A uses the full
     * icon size as its radius and the others use half the delete icon. Example: with 60-pixel
     * icons, a touch 40 pixels from A returns MODE_ROTATE, while 40 pixels from B alone falls
     * through to MODE_MOVE.
     */
    private int findHandle(float x, float y) {
        PointF p = new PointF(x, y);
        PointF pA = new PointF(handlePointA);
        PointF pB = new PointF(handlePointB);
        PointF pC = new PointF(handlePointC);
        PointF pD = new PointF(handlePointD);

        float dA = pointDistance(p, pA);
        float dB = pointDistance(p, pB);
        float dC = pointDistance(p, pC);
        float dD = pointDistance(p, pD);

        int arrowSize = Math.min(iconWidth, iconHeight);
        int halfDeleteSize = Math.min(deleteWidth / 2, deleteHeight / 2);

        if (dA < arrowSize) return MODE_ROTATE;
        if (dB < halfDeleteSize) return MODE_RESIZE;
        if (dC < halfDeleteSize) return ACTION_FOUR;
        if (dD < halfDeleteSize) return ACTION_FIVE;
        return MODE_MOVE;
    }

    /**
     * Keeps the caller's PointF itself and does no relayout, so later moves also change that
     * object. setCenterPoint stores the object the same way but relays out.
     */
    public void setCopyPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setDiaryItemViewListener(DiaryCallback itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Switches the controls, hint and both border backgrounds together. Unlike setFunVisible, it
     * also removes or restores the borders.
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        if (!this.isEditable) {
            if (this.deleteButton != null) {
                this.deleteButton.setVisibility(View.GONE);
            }
            if (this.zoomButton != null) {
                this.zoomButton.setVisibility(View.GONE);
            }
            if (this.copyButton != null) {
                this.copyButton.setVisibility(View.GONE);
            }
            if (this.hintView != null) {
                this.hintView.setVisibility(View.GONE);
            }
            if (this.textView != null) {
                this.textView.setBackground(null);
            }
            setBackground(null);
            return;
        }
        if (this.deleteButton != null) {
            this.deleteButton.setVisibility(View.VISIBLE);
        }
        if (this.zoomButton != null) {
            this.zoomButton.setVisibility(View.VISIBLE);
        }
        if (this.copyButton != null) {
            this.copyButton.setVisibility(View.VISIBLE);
        }
        if (this.hintView != null) {
            this.hintView.setVisibility(View.VISIBLE);
        }
        if (this.textView != null) {
            this.textView.setBackgroundResource(R.drawable.text_bg_border_margin_10);
        }
        setBackgroundResource(R.drawable.flower_words_bg_border);
    }

    public void setFont(String fontType) {
        this.fontType = fontType;
        FontHelper.applyFont(fontType, this.textView);
        refreshView();
    }

    /**
     * Shows or hides only the controls and the hint. Borders and isEditable stay as they are.
     */
    public void setFunVisible(boolean visible) {
        if (!visible) {
            if (this.deleteButton != null) {
                this.deleteButton.setVisibility(View.GONE);
            }
            if (this.zoomButton != null) {
                this.zoomButton.setVisibility(View.GONE);
            }
            if (this.copyButton != null) {
                this.copyButton.setVisibility(View.GONE);
            }
            if (this.hintView != null) {
                this.hintView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        if (this.deleteButton != null) {
            this.deleteButton.setVisibility(View.VISIBLE);
        }
        if (this.zoomButton != null) {
            this.zoomButton.setVisibility(View.VISIBLE);
        }
        if (this.copyButton != null) {
            this.copyButton.setVisibility(View.VISIBLE);
        }
        if (this.hintView != null) {
            this.hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when any foreground child of the four item types is editable, or when any background
     * DiaryBaseView is. Other types in the background layer are not checked. Each nested branch
     * returns on its editable match, so the first match ends the scan.
     */
    private boolean getHasEditView() {
        for (int i = 0; i < this.foregroundLayer.getChildCount(); i++) {
            View child = this.foregroundLayer.getChildAt(i);
            if (!(child instanceof DiaryBaseView) || !((DiaryBaseView) child).isEditable()) {
                if (!(child instanceof DiaryBaseTextView) || !((DiaryBaseTextView) child).isEditable()) {
                    if (!(child instanceof LaceLayout) || !((LaceLayout)
                                child).isEditable()) {
                        if ((child instanceof DiaryFlowerWordsView) && ((DiaryFlowerWordsView) child).isEditable()) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        for (int i = 0; i < this.backgroundLayer.getChildCount(); i++) {
            View child = this.backgroundLayer.getChildAt(i);
            if ((child instanceof DiaryBaseView) && ((DiaryBaseView) child).isEditable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of this view among its layer's children. getIsBg is always false here, so only the
     * foreground layer is searched. 0 is returned both for the first child and when this view is
     * not found.
     */
    private int getZ_index() {
        if (getIsBg()) {
            for (int i = 0; i < this.backgroundLayer.getChildCount(); i++) {
                if (this.backgroundLayer.getChildAt(i).equals(this)) {
                    return i;
                }
            }
            return 0;
        }
        for (int i = 0; i < this.foregroundLayer.getChildCount(); i++) {
            if (this.foregroundLayer.getChildAt(i).equals(this)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps the caller's object and repositions the frame at once. updateLayoutBounds needs a
     * listener to be set.
     */
    public void setCenterPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
        updateLayoutBounds();
    }

    /**
     * Rotates the view without recomputing the corners; the next refreshView does that.
     */
    public void setImageDegree(float degree) {
        this.rotation = degree;
        ViewHelper.setRotation(this, degree % 360.0f);
    }

    /**
     * Only stores the value. refreshView and updateLayoutBounds must run before the new scale
     * shows.
     */
    public void setImageScale(float scale) {
        this.scale = scale;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Uses the same order as the pinch handler: resize the children, then recentre the frame.
     */
    public void setScaleAndRotation(float rotation, float scale) {
        this.scale = scale;
        this.rotation = rotation;
        ViewHelper.setRotation(this, rotation % 360.0f);
        refreshView();
        updateLayoutBounds();
    }

    /**
     * Resets the box to DEFAULT_WIDTH at scale 1, and when the drawable arrives derives the height
     * from its aspect ratio. Example: width 345 and an 800 by 400 image give height 172.
     * containerParams and imageView must already exist.
     */
    public void setImageSrc(String path) {
        this.width = DEFAULT_WIDTH;
        this.scale = 1.0f;
        Glide.with(this.context).load(path).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                DiaryFlowerWordsView.this.imageParams = new FrameLayout.LayoutParams(DiaryFlowerWordsView.this.width, -2);
                float aspectRatio = ((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight());
                DiaryFlowerWordsView.this.imageParams.height = (int) (((float) DiaryFlowerWordsView.this.imageParams.width) / aspectRatio);
                DiaryFlowerWordsView.this.height = DiaryFlowerWordsView.this.imageParams.height;
                DiaryFlowerWordsView.this.containerParams.height = DiaryFlowerWordsView.this.height + DiaryFlowerWordsView.this.deleteHeight;
                DiaryFlowerWordsView.this.imageView.setLayoutParams(DiaryFlowerWordsView.this.imageParams);
                DiaryFlowerWordsView.this.imageView.setImageDrawable(drawable);
                DiaryFlowerWordsView.this.imageParams.gravity = Gravity.CENTER;
                DiaryFlowerWordsView.this.updateScaleType();
                // Passing a copy of the centre recentres the frame at the new height, and this
                // view no longer shares the old PointF.
                PointF center = DiaryFlowerWordsView.this.centerPoint;
                DiaryFlowerWordsView.this.setCenterPoint(new PointF(center.x, center.y));
                DiaryFlowerWordsView.this.refreshView();
                DiaryFlowerWordsView.this.imageView.setAlpha(DiaryFlowerWordsView.this.imgAlpha);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Clears the image when Glide releases the drawable.
                DiaryFlowerWordsView.this.imageView.setImageDrawable(null);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                super.onLoadFailed(drawable);
            }
        });
    }

    /**
     * Stores the colour, then reloads the image from localImagePath.
     */
    public void setImgColor(@ColorInt int color) {
        this.imgColor = color;
        loadImage();
    }

    public void setSimpleImgColor(@ColorInt int color) {
        this.imgColor = color;
    }

    /**
     * Alpha goes straight to the image view. A non-zero colour tints the drawable that is
     * currently shown; 0 reloads the image from localImagePath instead.
     */
    public void setImgAlphaAndColor(float alpha, int color) {
        this.imgAlpha = alpha;
        this.imgColor = color;
        this.imageView.setAlpha(alpha);
        if (color != 0) {
            this.imageView.setImageDrawable(BitmapUtils.tintDrawable(this.imageView.getDrawable(), color));
        } else {
            loadImage();
        }
    }

    /**
     * Does nothing until width and height are positive. Loads localImagePath into the image view
     * without changing any size; the only other effect is the pending revoke size update.
     */
    public void loadImage() {
        Log.d("DiaryBaseView", "loadPic: " + this.width + " height = " + this.height);
        if (this.width > 0 && this.height > 0) {
            Glide.with(this.context).load(this.localImagePath).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    DiaryFlowerWordsView.this.imageView.setImageDrawable(drawable);
                    DiaryFlowerWordsView.this.setModifyStickerWidthHeight(drawable);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    /**
     * Entry point of initialisation. It converts padding to 2 dp (unit 1 is COMPLEX_UNIT_DIP),
     * keeps the display metrics, builds the drawables, params and children, then reports
     * attachment. Example: a display density of 3.0 gives 6 pixels of padding.
     */
    public void initDensity() {
        this.padding = (int) TypedValue.applyDimension(1, 2.0f,
                this.displayMetrics = getContext().getResources().getDisplayMetrics());
        initDrawables();
        attachView(this);
    }

    /**
     * Sizes every button to the delete icon width and places delete top-left, copy bottom-left and
     * zoom bottom-right of the frame. An existing delete or zoom button is just shown again, and
     * listeners are bound again on each call.
     */
    private void initButtons() {
        // Tự động đặt kích thước button bằng kích thước icon
        this.deleteSize = this.deleteWidth;
        this.zoomSize = this.deleteWidth;
        this.deleteButtonSize = this.deleteWidth;

        // Nút Delete
        if (deleteButton == null) {
            deleteButton = new Button(getContext());
            deleteButton.setBackgroundResource(R.mipmap.ic_delete);
            deleteButton.setFocusable(false);
            deleteButton.setFocusableInTouchMode(false);
            deleteButton.setClickable(false);

            deleteParams = new FrameLayout.LayoutParams(deleteSize, deleteSize);
            deleteParams.gravity = Gravity.TOP | Gravity.START;

            addView(deleteButton, deleteParams);
            deleteButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }

        // Nút Copy
        if (copyButton == null) {
            copyButton = new Button(getContext());
            copyButton.setBackgroundResource(R.mipmap.ic_copy);
            copyButton.setFocusable(false);
            copyButton.setFocusableInTouchMode(false);
            copyButton.setClickable(false);

            copyParams = new FrameLayout.LayoutParams(deleteButtonSize, deleteButtonSize);
            copyParams.gravity = Gravity.BOTTOM | Gravity.START;

            addView(copyButton, copyParams);
            copyButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        }

        // Nút Zoom
        if (zoomButton == null) {
            zoomButton = new Button(getContext());
            zoomButton.setBackgroundResource(R.mipmap.ic_zoom);
            zoomButton.setFocusable(false);
            zoomButton.setFocusableInTouchMode(false);
            zoomButton.setClickable(false);

            zoomParams = new FrameLayout.LayoutParams(zoomSize, zoomSize);
            zoomParams.gravity = Gravity.BOTTOM | Gravity.END;

            addView(zoomButton, zoomParams);
            zoomButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        } else {
            zoomButton.setVisibility(View.VISIBLE);
        }

        // Gán các listener sau khi khởi tạo xong
        bindButtonListeners();
    }

    /**
     * Applies scale to every child: the padded outline corners, frame, image, text size and text
     * block. Any exception, such as params not created yet, is printed and the rest of the try
     * block is skipped, but invalidate still runs.
     */
    public void refreshView() {
        try {
            int scaledWidth = (int) (this.width * this.scale);
            int scaledHeight = (int) (this.height * this.scale);
            // The padding pushes the outline out by that many pixels on each side of the scaled
            // box.
            computeCorners(-this.padding, -this.padding, scaledWidth + this.padding, scaledHeight + this.padding, this.rotation);
            this.containerParams.width = this.deleteWidth + scaledWidth;
            this.containerParams.height = this.deleteHeight + scaledHeight;

            this.imageParams.width = scaledWidth;
            this.imageParams.height = scaledHeight;
            this.imageView.setLayoutParams(this.imageParams);

            // fontSize is stored unscaled in sp, so the shown size follows scale. This also
            // replaces any plain setTextSize made before the call.
            this.textView.setTextSize(this.fontSize * this.scale);
            this.textParams.width = (int) (this.textWidth * this.scale);
            this.textParams.height = (int) (this.textHeight * this.scale);
            // Example: textLeft 20, scale 1.5 and a 60-pixel delete icon give a left margin of 30
            // + 30 = 60.
            this.textParams.setMargins((int) (this.textLeft * this.scale) + (this.deleteWidth / 2), (int) (this.textTop * this.scale) + (this.deleteWidth / 2), 0, 0);
            this.textView.setLayoutParams(this.textParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Centres a frame of the scaled size plus one icon on centerPoint, lays it out at once, and
     * stores the position as margins for the next layout pass. Example: width 200, scale 1.5,
     * iconWidth 60 and centre x 500 give a width of 360 at x 320. The size here uses the zoom
     * icon's dimensions, while refreshView uses the delete icon's. itemListener must be set.
     */
    public void updateLayoutBounds() {
        int scaledWidth = (int) (((float) width * this.scale)) + iconWidth;
        int scaledHeight = (int) (((float) height * this.scale)) + iconHeight;
        int newX = (int) (this.centerPoint.x - (scaledWidth / 2));
        int newY = (int) (this.centerPoint.y - (scaledHeight / 2));
        if (!(this.layoutX == newX && this.layoutY == newY)) {
            this.layoutX = newX;
            this.layoutY = newY;
        }
        layout(newX, newY, newX + scaledWidth, newY + scaledHeight);
        this.containerParams.setMargins(newX, newY, 0, 0);
        this.itemListener.adjustLayout();
    }

    /**
     * Types 16 and 17 skip initDensity in the constructor and run it here instead, on every
     * attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int type = this.viewType;
        if (type == 16 || type == 17) {
            initDensity();
        }
    }

    /**
     * Sorts the list that wraps the varargs array, so an array passed in is reordered, and returns
     * the last element. An empty input throws.
     */
    public int maxOf(Integer... values) {
        List list = Arrays.asList(values);
        Collections.sort(list);
        return ((Integer) list.get(list.size() - 1)).intValue();
    }

    /**
     * Same sort as maxOf; returns the first element.
     */
    public int minOf(Integer... values) {
        List list = Arrays.asList(values);
        Collections.sort(list);
        return ((Integer) list.get(0)).intValue();
    }

    /**
     * Rotates point about the pivot point by angle degrees. The quadrant branches rebuild the
     * polar angle in 0..2π from asin. A positive angle turns from +x toward +y, which is clockwise
     * on screen because y grows downward. Example: pivot (0,0), point (10,0) and angle 90 give
     * (0,10). Results are rounded to whole pixels.
     */
    public static Point rotatePoint(Point pivot, Point point, float angle) {
        double distance;
        Point offset = new Point();
        Point result = new Point();

        offset.x = point.x - pivot.x;
        offset.y = point.y - pivot.y;

        distance = Math.sqrt(offset.x * offset.x + offset.y * offset.y);

        // A point on the pivot returns the pivot object itself, not a copy.
        if (offset.x == 0 && offset.y == 0) {
            // Quay giữ nguyên 1 điểm
            return pivot;
        } else {
            double radian;
            if (offset.x >= 0 && offset.y >= 0) {
                radian = Math.asin(offset.y / distance);
            } else if (offset.x < 0 && offset.y >= 0) {
                radian = Math.asin(Math.abs(offset.x) / distance) + (Math.PI / 2.0);
            } else if (offset.x < 0) {
                radian = Math.asin(Math.abs(offset.y) / distance) + Math.PI;
            } else {
                radian = Math.asin((double) offset.x / distance) + (3.0 * Math.PI / 2.0);
            }

            double angleInDegrees = radToDeg(radian);
            double newAngle = degToRad(angleInDegrees + angle);

            result.x = (int) Math.round(distance * Math.cos(newAngle));
            result.y = (int) Math.round(distance * Math.sin(newAngle));

            // Bù vị trí
            result.x += pivot.x;
            result.y += pivot.y;

            return result;
        }
    }

    /**
     * Updates only the params' fields, using the scaled size plus one delete icon. It neither
     * calls setLayoutParams nor recomputes corners or text, so the change shows only after a later
     * layout request.
     */
    public void updateSizeWithScale() {
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);

        if (containerParams != null) {
            containerParams.width = deleteWidth + scaledWidth;
            containerParams.height = deleteHeight + scaledHeight;
        }

        if (imageParams != null) {
            imageParams.width = scaledWidth;
            imageParams.height = scaledHeight;
        }
    }

    /**
     * Only records imgAlpha; the view's own alpha is left alone. The value reaches the image view
     * when an image load completes.
     */
    @Override
    public void setAlpha(float alpha) {
        this.imgAlpha = alpha;
    }

    public PointF getCenterPoint() {
        return this.centerPoint;
    }

    /**
     * Takes a fraction of screen width, as the diary data stores it. Example: 0.5 on a 1080-pixel
     * screen gives 540.
     */
    public void setWidth(float fraction) {
        this.width = (int) (this.density * fraction);
    }

    /**
     * Sets the box width in pixels directly, without the screen-width factor. textWidth is not
     * changed.
     */
    public void setTextWidth(int width) {
        this.width = width;
    }

    /**
     * Same screen-width fraction as setWidth, applied to the height.
     */
    public void setHeight(float fraction) {
        this.height = (int) (this.density * fraction);
    }

    public void setTextHeight(int height) {
        this.height = height;
    }

    /**
     * These getters divide by screen width and so return the fractions the data item stores.
     * Example: centre x 540 on a 1080 screen gives 0.5.
     */
    public float getImageX() {
        return this.centerPoint.x / this.density;
    }

    public float getImageY() {
        return this.centerPoint.y / this.density;
    }

    public float getTextWidth() {
        return ((float) this.textWidth) / this.density;
    }

    public float getTextHeight() {
        return ((float) this.textHeight) / this.density;
    }

    public float getTextLeft() {
        return ((float) this.textLeft) / this.density;
    }

    public float getTextTop() {
        return ((float) this.textTop) / this.density;
    }

    public int getTextMaxLine() {
        return this.textMaxLine;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    public float getFontSizePx() {
        return this.fontSizePx;
    }

    /**
     * Inverse of the constructor's fontSizeScale path: converts sp to pixels, then to a fraction
     * of screen width.
     */
    public float getFontSizeScale() {
        return DensityUtils.sp2px(this.context, this.fontSize) / this.density;
    }

    public int getFontColor() {
        return this.fontColor;
    }

    /**
     * An unset gravity reads as "left", which setGravity treats as start alignment.
     */
    public String getGravity() {
        if (TextUtils.isEmpty(this.gravity)) {
            return "left";
        }
        return this.gravity;
    }

    public float getImgAlpha() {
        return this.imgAlpha;
    }

    public int getImgColor() {
        return this.imgColor;
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public String getContent() {
        return this.content;
    }

    public String getFontType() {
        return this.fontType;
    }

    public String getViewType() {
        return this.itemType;
    }

    public String getResType() {
        return this.resType;
    }

    public float getImageDegree() {
        return this.rotation;
    }

    public float getImageScale() {
        return this.scale;
    }

    public float getImageWidth() {
        return ((float) this.width) / this.density;
    }

    public float getImageHeight() {
        return ((float) this.height) / this.density;
    }

    public View getView() {
        return this.view;
    }

    public int getZ_Index() {
        return this.zIndex;
    }

    public int getInsertIndex() {
        return this.insertIndex;
    }

    public void setZ_Index(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }

    public void setType(int viewType) {
        this.viewType = viewType;
    }

    public float getTextAlpha() {
        return this.textAlpha;
    }

    /**
     * Starts the asynchronous load first. Both path fields are set right after, before the load
     * finishes.
     */
    public void setImageSource(String path) {
        setImageSrc(path);
        setImagePath(path);
        setLocalImagePath(path);
    }

    /**
     * A null text view only skips the alpha; refreshView still runs.
     */
    public void setTextAlpha(float alpha) {
        this.textAlpha = alpha;
        ReadView readTextView = this.textView;
        if (readTextView != null) {
            readTextView.setAlpha(alpha);
        }
        refreshView();
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getLocalImagePath() {
        return this.localImagePath;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public float getLetter() {
        return this.letterSpacing;
    }

    /**
     * The delta goes to the first editable item only, foreground before background. In the
     * background only DiaryBaseView items are checked. action carries a MotionEvent action.
     */
    private void dispatchTouchToChild(float dx, float dy, int action) {
        for (int i = 0; i < this.foregroundLayer.getChildCount(); i++) {
            View child = this.foregroundLayer.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.moveBy(dx, dy, action);
                    return;
                }
            }
            if (child instanceof DiaryBaseTextView) {
                DiaryBaseTextView diaryTextView = (DiaryBaseTextView) child;
                if (diaryTextView.isEditable()) {
                    diaryTextView.moveByDelta(dx, dy, action);
                    return;
                }
            }
            if (child instanceof LaceLayout) {
                LaceLayout laceLayout = (LaceLayout) child;
                if (laceLayout.isEditable()) {
                    laceLayout.translate(dx, dy, action);
                    return;
                }
            }
            if (child instanceof DiaryFlowerWordsView) {
                DiaryFlowerWordsView diaryFlowerWordsView = (DiaryFlowerWordsView) child;
                if (diaryFlowerWordsView.isEditable()) {
                    diaryFlowerWordsView.moveBy(dx, dy, action);
                    return;
                }
            }
        }
        for (int i = 0; i < this.backgroundLayer.getChildCount(); i++) {
            View child = this.backgroundLayer.getChildAt(i);
            if (child instanceof DiaryBaseView) {
                DiaryBaseView diaryBaseView = (DiaryBaseView) child;
                if (diaryBaseView.isEditable()) {
                    diaryBaseView.moveBy(dx, dy, action);
                    return;
                }
            }
        }
    }

    /**
     * action is a MotionEvent action. ACTION_DOWN (0) takes an undo snapshot first, and ACTION_UP
     * (1) reports a finished move afterwards.
     */
    public void moveBy(float dx, float dy, int action) {
        if (action == 0) {
            saveRevokeState();
        }
        this.centerPoint.x += dx;
        this.centerPoint.y += dy;
        updateLayoutBounds();
        refreshView();
        if (action == 1) {
            notifyTouchMode(ACTION_TWO);
        }
    }

    /**
     * While DiaryHelper.dirtyFlag is set, the item acts as a plain FrameLayout. Otherwise every
     * event first goes to the pinch detector, and the method returns true so this view keeps the
     * whole gesture. Single-finger handling runs only while no pinch is active: down takes a
     * snapshot and picks a handle, move applies the mode or passes the drag to an editable
     * sibling, and up selects, ends the move, counts taps and snaps the angle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (DiaryHelper.dirtyFlag) {
            return super.onTouchEvent(event);
        }

        // While any item is in edit mode, the parent is asked not to intercept, so page scrolling
        // does not take the drag.
        if (getHasEditView()) {
            this.view.getParent().requestDisallowInterceptTouchEvent(true);
        }

        this.scaleDetector.onTouchEvent(event);

        if (!this.isScaling) {
            int action = event.getAction();

            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        itemListener.onMoveListener();
                        // Converted to content coordinates like downPoint, so the difference is
                        // the finger's real movement.
                        this.movePoint.set(event.getRawX(), this.scrollView.getScrollY() + event.getRawY() - DensityUtils.dp2px(46.0f));
                        if (this.isEditable) {
                            int mode = this.touchMode;
                            if (mode == 6) {
                                shrinkWidth();
                            } else if (mode == 7) {
                                shrinkHeight();
                            } else if (mode == 8) {
                                growWidth();
                            } else if (mode == 9) {
                                resizeBottom();
                            } else if (mode == 1 && (this.movePoint.x != this.downPoint.x || this.movePoint.y != this.downPoint.y)) {
                                this.centerPoint.x += this.movePoint.x - this.downPoint.x;
                                this.centerPoint.y += this.movePoint.y - this.downPoint.y;
                                updateLayoutBounds();
                                refreshView();
                                this.hasMoved = true;
                            }
                            // Resetting the reference makes the next move's delta incremental.
                            this.downPoint.set(this.movePoint);
                        } else if (getHasEditView()) {
                            // Once AppUtils.isNearTap reports that the movement is no longer a
                            // tap, the drag goes to the first editable item, and pendingRevoke
                            // records that it was passed on.
                            if (!AppUtils.isNearTap(this.downPoint.x, this.downPoint.y, this.movePoint.x, this.movePoint.y, this.touchDownTime)) {
                                this.pendingRevoke = true;
                                dispatchTouchToChild(this.movePoint.x - this.downPoint.x, this.movePoint.y - this.downPoint.y, event.getAction());
                                this.downPoint.set(this.movePoint);
                            }
                        }
                    }
                } else {
                    itemListener.onUpListener();

                    if (this.isEditable) {
                        resetTouchMode();
                        // The mode is picked again from the release point. Only a release that is
                        // again MODE_MOVE after real movement takes the first branch below, and
                        // every path ends with touchMode at MODE_NONE.
                        touchMode = findHandle(event.getX(), event.getY());
                    } else {
                        // A tap on a non-editable item selects it. A drag that was passed on
                        // instead gets its final delta with ACTION_UP, so the sibling can finish
                        // its move.
                        if (!this.pendingRevoke) {
                            this.isEditable = true;
                            notifyViewClicked(this);
                            itemListener.onDiaryChangeListener();
                        } else {
                            pendingRevoke = false;
                            dispatchTouchToChild(this.movePoint.x - this.downPoint.x, this.movePoint.y - this.downPoint.y, event.getAction());
                        }
                    }

                    if (touchMode == MODE_MOVE && hasMoved) {
                        touchMode = MODE_NONE;
                        hasMoved = false;
                        notifyTouchMode(ACTION_TWO);

                        // Double-tap check. The first tap stamps the time and schedules the reset
                        // in 500 ms. A second tap cancels the reset and counts as a double tap
                        // only if it comes within 400 ms; either way the counters are cleared.
                        this.tapCount++;
                        if (this.tapCount == 1) {
                            this.lastTapTime = System.currentTimeMillis();
                            this.handler.postDelayed(this.tapRunnable, 500);
                        } else if (this.tapCount == 2) {
                            this.handler.removeCallbacks(this.tapRunnable);
                            this.lastTapTime2 = System.currentTimeMillis();
                            if (this.lastTapTime2 - this.lastTapTime < 400) {
                                itemListener.onDiaryItemViewDoubleClicked(this);
                                onDoubleTapped();
                            }
                            tapCount = 0;
                            lastTapTime = 0;
                            lastTapTime2 = 0;
                        }
                    } else {
                        this.touchMode = MODE_NONE;
                        this.tapCount++;
                        if (this.tapCount == 1) {
                            this.lastTapTime = System.currentTimeMillis();
                            this.handler.postDelayed(this.tapRunnable, 500);
                        } else if (this.tapCount == 2) {
                            this.handler.removeCallbacks(this.tapRunnable);
                            this.lastTapTime2 = System.currentTimeMillis();
                            if (this.lastTapTime2 - this.lastTapTime < 400) {
                                isRotating = false;
                                itemListener.onDiaryItemViewDoubleClicked(this);
                                onDoubleTapped();
                            }
                            this.tapCount = 0;
                            lastTapTime = 0;
                            lastTapTime2 = 0;
                        }
                    }

                    // Snaps the stored angle on every release and applies it before refreshing.
                    rotation = AngleSnapper.snapAngle(rotation);
                    ViewHelper.setRotation(this, rotation % 360);
                    refreshView();
                }
            } else {
                touchDownTime = System.currentTimeMillis();
                this.downPoint.set(event.getRawX(), this.scrollView.getScrollY() + event.getRawY() - DensityUtils.dp2px(46.0f));
                saveRevokeState();
                if (this.isEditable) {
                    this.touchMode = findHandle(event.getX(), event.getY());
                }
                this.view = this;
            }
        }

        // The pinch flag clears on the final ACTION_UP, so single-finger handling resumes with the
        // next gesture.
        if (this.isScaling && event.getAction() == 1) {
            this.isScaling = false;
        }

        return true;
    }

    /**
     * Applies all the text styling at once. The unscaled setTextSize here is replaced by fontSize
     * times scale when refreshView runs at the end.
     */
    public void updateContent(String text, float fontSize, int fontColor, String fontType, int shadowColor, boolean isBold) {
        this.content = text;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.fontType = fontType;
        this.shadowColor = shadowColor;
        this.isBold = isBold;
        this.textView.setTextColor(fontColor);
        this.textView.setTextSize(fontSize);
        this.textView.getPaint().setFakeBoldText(this.isBold);
        this.textView.setText(this.content);
        if (shadowColor == 0) {
            this.textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        } else {
            this.textView.setShadowLayer(2.0f, 1.0f, 1.0f, shadowColor);
        }
        FontHelper.applyFont(fontType, this.textView);
        refreshView();
    }

    /**
     * Accessors for the rotated outline corners. computeCorners assigns new objects on every
     * refresh, so a Point fetched earlier stops tracking the outline.
     */
    public Point getLTPoint1() {
        return this.cornerTopLeft;
    }

    public void setLTPoint1(Point point) {
        this.cornerTopLeft = point;
    }

    public Point getRTPoint1() {
        return this.cornerTopRight;
    }

    public void setRTPoint1(Point point) {
        this.cornerTopRight = point;
    }

    public Point getLBPoint1() {
        return this.cornerBottomLeft;
    }

    public void setLBPoint1(Point point) {
        this.cornerBottomLeft = point;
    }

    public Point getRBPoint1() {
        return this.cornerBottomRight;
    }

    public void setRBPoint1(Point point) {
        this.cornerBottomRight = point;
    }

    /**
     * Smallest y of the four rotated corners, minus half an icon. Example: corner ys of 100, 80,
     * 200 and 220 with a 60-pixel icon give 50. This getter and the other three all use iconWidth,
     * even for vertical bounds.
     */
    public int getRealTop() {
        int minTopY;
        int topLeftY = this.cornerTopLeft.y;
        int topRightY = this.cornerTopRight.y;
        if (topLeftY < topRightY) {
            minTopY = topLeftY;
        } else {
            minTopY = topRightY;
        }
        int minBottomY = this.cornerBottomLeft.y;
        int bottomRightY = this.cornerBottomRight.y;
        if (minBottomY >= bottomRightY) {
            minBottomY = bottomRightY;
        }
        return minTopY < minBottomY ? minTopY - (this.iconWidth / 2) : minBottomY - (this.iconWidth / 2);
    }

    /**
     * Smallest x of the four corners, minus half an icon.
     */
    public int getRealLeft() {
        int minTopX;
        int topLeftX = this.cornerTopLeft.x;
        int topRightX = this.cornerTopRight.x;
        if (topLeftX >= topRightX) {
            minTopX = topRightX;
        } else {
            minTopX = topLeftX;
        }
        int minBottomX = this.cornerBottomLeft.x;
        int bottomRightX = this.cornerBottomRight.x;
        if (minBottomX >= bottomRightX) {
            minBottomX = bottomRightX;
        }
        return minTopX < minBottomX ? minTopX - (this.iconWidth / 2) : minBottomX - (this.iconWidth / 2);
    }

    /**
     * Largest x of the four corners, plus half an icon.
     */
    public int getRealRight() {
        int maxTopX;
        int topLeftX = this.cornerTopLeft.x;
        int topRightX = this.cornerTopRight.x;
        if (topLeftX > topRightX) {
            maxTopX = topLeftX;
        } else {
            maxTopX = topRightX;
        }
        int maxBottomX = this.cornerBottomLeft.x;
        int bottomRightX = this.cornerBottomRight.x;
        if (maxBottomX <= bottomRightX) {
            maxBottomX = bottomRightX;
        }
        return maxBottomX > maxTopX ? maxBottomX + (this.iconWidth / 2) : maxTopX + (this.iconWidth / 2);
    }

    /**
     * Largest y of the four corners, plus half an icon.
     */
    public int getRealBottom() {
        int maxTopY;
        int topLeftY = this.cornerTopLeft.y;
        int topRightY = this.cornerTopRight.y;
        if (topLeftY > topRightY) {
            maxTopY = topLeftY;
        } else {
            maxTopY = topRightY;
        }
        int maxBottomY = this.cornerBottomLeft.y;
        int bottomRightY = this.cornerBottomRight.y;
        if (maxBottomY <= bottomRightY) {
            maxBottomY = bottomRightY;
        }
        return maxBottomY > maxTopY ? maxBottomY + (this.iconWidth / 2) : maxTopY + (this.iconWidth / 2);
    }

    /**
     * Builds a new snapshot instead of changing the old one, so a snapshot already handed to the
     * callback stays as it was. Sizes and position are stored as screen-width fractions; rotation
     * and scale are stored raw.
     */
    public void saveRevokeState() {
        this.revokeProperty = new RevokeProperty();
        this.revokeProperty.setZ_index(getZ_index());
        this.revokeProperty.setRotate(this.rotation);
        this.revokeProperty.setHeight(getImageHeight());
        this.revokeProperty.setWidth(getImageWidth());
        this.revokeProperty.setxRate(getImageX());
        this.revokeProperty.setyRate(getImageY());
        this.revokeProperty.setScale(this.scale);
        this.revokeProperty.setFontAlpha(getTextAlpha());
        this.revokeProperty.setFontSize(getFontSize());
        this.revokeProperty.setFontType(getFontType());
        this.revokeProperty.setFontColor(this.fontColor);
        this.revokeProperty.setShadowColor(this.shadowColor);
        this.revokeProperty.setBold(this.isBold);
        this.revokeProperty.setGravity(this.gravity);
    }

    public void notifyChanged() {
        if (this.itemListener != null) {
            this.itemListener.onDiaryChangeListener();
        }
    }

    /**
     * CENTER_CROP fills the box and crops whatever overflows, so the box's aspect ratio wins over
     * the image's.
     */
    public void updateScaleType() {
        ImageView imageView = this.imageView;
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * The corner fields end up as the unrotated handle anchors shifted so their middle sits on
     * centerPoint, then rotated about centerPoint by angle degrees. The anchors stay unrotated and
     * view-local for findHandle. left, top, right and bottom are the padded edges.
     */
    public void computeCorners(int left, int top, int right, int bottom, float angle) {
        Point topLeft = new Point(left, top);
        Point topRight = new Point(right, top);
        Point bottomRight = new Point(right, bottom);
        Point bottomLeft = new Point(left, bottom);
        Point center = new Point((left + right) / 2, (top + bottom) / 2);
        this.cornerTopLeft = rotatePoint(center, topLeft, angle);
        this.cornerTopRight = rotatePoint(center, topRight, angle);
        this.cornerBottomRight = rotatePoint(center, bottomRight, angle);
        this.cornerBottomLeft = rotatePoint(center, bottomLeft, angle);
        this.anchorTopLeft = new Point(this.iconWidth / 2, this.iconWidth / 2);
        this.anchorTopRight = new Point((this.iconWidth / 2) + right, this.iconWidth / 2);
        this.anchorBottomRight = new Point((this.iconWidth / 2) + right, (this.iconWidth / 2) + bottom);
        this.anchorBottomLeft = new Point(this.iconWidth / 2, (this.iconWidth / 2) + bottom);
        ArrayList anchorPoints = new ArrayList();
        anchorPoints.add(new PointF(this.anchorTopLeft));
        anchorPoints.add(new PointF(this.anchorTopRight));
        anchorPoints.add(new PointF(this.anchorBottomRight));
        anchorPoints.add(new PointF(this.anchorBottomLeft));
        // Bounds of the unrotated anchors. Their midpoint is the point that shiftX and shiftY move
        // onto centerPoint.
        int maxX = maxOf(new Integer[]{Integer.valueOf(this.anchorTopLeft.x), Integer.valueOf(this.anchorTopRight.x), Integer.valueOf(this.anchorBottomRight.x), Integer.valueOf(this.anchorBottomLeft.x)});
        int minX = minOf(new Integer[]{Integer.valueOf(this.anchorTopLeft.x), Integer.valueOf(this.anchorTopRight.x), Integer.valueOf(this.anchorBottomRight.x), Integer.valueOf(this.anchorBottomLeft.x)});
        this.boundsWidth = maxX - minX;
        int maxY = maxOf(new Integer[]{Integer.valueOf(this.anchorTopLeft.y), Integer.valueOf(this.anchorTopRight.y), Integer.valueOf(this.anchorBottomRight.y), Integer.valueOf(this.anchorBottomLeft.y)});
        int minY = minOf(new Integer[]{Integer.valueOf(this.anchorTopLeft.y), Integer.valueOf(this.anchorTopRight.y), Integer.valueOf(this.anchorBottomRight.y), Integer.valueOf(this.anchorBottomLeft.y)});
        this.boundsHeight = maxY - minY;
        Point anchorMid = new Point((maxX + minX) / 2, (maxY + minY) / 2);
        float shiftX = this.centerPoint.x - ((float) anchorMid.x);
        float shiftY = this.centerPoint.y - ((float) anchorMid.y);
        // With iconWidth 60 and right 402, the anchors span x 30..432 with a midpoint of 231 and
        // boundsWidth 402. That gives offsetX -30, so the later step adds 30 - 30 and leaves the
        // anchors where they were. Odd sizes can shift them by a pixel through integer division.
        this.offsetX = (this.boundsWidth / 2) - anchorMid.x;
        this.offsetY = (this.boundsHeight / 2) - anchorMid.y;
        int halfIconWidth = this.iconWidth / 2;
        int halfIconHeight = this.iconHeight / 2;
        this.cornerTopLeft.x = (int) (((float) this.anchorTopLeft.x) + shiftX);
        this.cornerTopRight.x = (int) (((float) this.anchorTopRight.x) + shiftX);
        this.cornerBottomRight.x = (int) (((float) this.anchorBottomRight.x) + shiftX);
        this.cornerBottomLeft.x = (int) (((float) this.anchorBottomLeft.x) + shiftX);
        this.cornerTopLeft.y = (int) (((float) this.anchorTopLeft.y) + shiftY);
        this.cornerTopRight.y = (int) (((float) this.anchorTopRight.y) + shiftY);
        this.cornerBottomRight.y = (int) (((float) this.anchorBottomRight.y) + shiftY);
        this.cornerBottomLeft.y = (int) (((float) this.anchorBottomLeft.y) + shiftY);
        // The pivot is truncated to whole pixels before the corners are rotated about it.
        Point pivot = new Point((int) this.centerPoint.x, (int) this.centerPoint.y);
        this.cornerTopLeft = rotatePoint(pivot, this.cornerTopLeft, angle);
        this.cornerTopRight = rotatePoint(pivot, this.cornerTopRight, angle);
        this.cornerBottomRight = rotatePoint(pivot, this.cornerBottomRight, angle);
        this.cornerBottomLeft = rotatePoint(pivot, this.cornerBottomLeft, angle);
        Point topLeftForX = this.anchorTopLeft;
        topLeftForX.x = halfIconWidth + this.offsetX + topLeftForX.x;
        Point topRightForX = this.anchorTopRight;
        topRightForX.x = halfIconWidth + this.offsetX + topRightForX.x;
        Point bottomRightForX = this.anchorBottomRight;
        bottomRightForX.x = halfIconWidth + this.offsetX + bottomRightForX.x;
        Point bottomLeftForX = this.anchorBottomLeft;
        bottomLeftForX.x = halfIconWidth + this.offsetX + bottomLeftForX.x;
        Point topLeftForY = this.anchorTopLeft;
        topLeftForY.y = halfIconHeight + this.offsetY + topLeftForY.y;
        Point topRightForY = this.anchorTopRight;
        topRightForY.y = halfIconHeight + this.offsetY + topRightForY.y;
        Point bottomRightForY = this.anchorBottomRight;
        bottomRightForY.y = halfIconHeight + this.offsetY + bottomRightForY.y;
        Point bottomLeftForY = this.anchorBottomLeft;
        bottomLeftForY.y = halfIconHeight + this.offsetY + bottomLeftForY.y;
        // pickCorner returns the anchor objects themselves, so the handles share them.
        this.handlePointA = pickCorner(this.cornerIndexA);
        this.handlePointB = pickCorner(this.cornerIndexB);
        this.handlePointC = pickCorner(this.cornerIndexC);
        this.handlePointD = pickCorner(this.cornerIndexD);
    }

    /**
     * Returns the anchor object itself. Indices outside 0..3 fall back to the top-left anchor.
     */
    private Point pickCorner(int index) {
        if (index == 0) {
            return this.anchorTopLeft;
        }
        if (index == 1) {
            return this.anchorTopRight;
        }
        if (index == 2) {
            return this.anchorBottomRight;
        }
        if (index != 3) {
            return this.anchorTopLeft;
        }
        return this.anchorBottomLeft;
    }

    private float pointDistance(PointF from, PointF to) {
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Offsets the corners by this view's getX and getY and runs a polygon test. A hit also reports
     * this item to the listener, so the check has a side effect.
     */
    public boolean containsPoint(float x, float y) {
        ArrayList<PointF> corners = new ArrayList<>();
        corners.add(new PointF(getX() + this.cornerTopLeft.x, getY() + this.cornerTopLeft.y));
        corners.add(new PointF(getX() + this.cornerTopRight.x, getY() + this.cornerTopRight.y));
        corners.add(new PointF(getX() + this.cornerBottomRight.x, getY() + this.cornerBottomRight.y));
        corners.add(new PointF(getX() + this.cornerBottomLeft.x, getY() + this.cornerBottomLeft.y));
        boolean containsPoint = new LassoPolygon(corners).containsPoint(x, y);
        if (containsPoint) {
            this.itemListener.onDiaryViewListener(this.view);
        }
        return containsPoint;
    }

    /**
     * Scales value by the ratio to/from. Example: from 600, to 360 and value 900 give 540.
     */
    public int scaleDimension(int from, int to, int value) {
        return (int) ((float) to / from * value);
    }

    /**
     * Measures with a copy of the text view's paint, so trial sizes do not affect the shown text.
     * The final size is applied in pixels.
     */
    private void fitTextToWidth(String txt, int maxWidth) {
        if (txt == null || maxWidth <= 0) return;

        Paint tempPaint = new Paint();
        tempPaint.set(textView.getPaint());

        float[] widths = new float[txt.length()];
        Rect bounds = new Rect();

        tempPaint.getTextBounds(txt, 0, txt.length(), bounds);
        int currentWidth = bounds.width();

        float adjustedFontSize = fontSize * scale;

        while (currentWidth > maxWidth) {
            adjustedFontSize = fontSize * scale - 0.5f;
            tempPaint.setTextSize(adjustedFontSize);
            currentWidth = tempPaint.getTextWidths(txt, widths);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustedFontSize);
    }

    /**
     * Lowers the size one pixel at a time on a copy of the paint until the measured text fits,
     * then applies it in pixels. Example: a 40-pixel size that measures 220 against width 200
     * tries 39, then 38, and so on. An empty string measures 0 and keeps its size.
     */
    private void shrinkTextToFit(TextView textView, int width, String text) {
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = paint.getTextSize();

        while (paint.measureText(text) > width) {
            size -= 1;
            paint.setTextSize(size);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Builds an #AARRGGBB string from textAlpha and the colour's last six hex digits. Example:
     * textAlpha 1.0 and 0xFF336699 give #ff336699.
     */
    public int getAlphaColor(int color) {
        String preColor = "#" + Integer.toHexString((int) (textAlpha * 255));
        String othColor = Integer.toHexString(color);
        return Color.parseColor(preColor + othColor.substring(othColor.length() - 6));
    }

    public DiaryFlowerWordsView(Context context) {
        this(context, null);
    }

    public DiaryFlowerWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Copies the data item into pixel fields, using the screen width as the unit for sizes and
     * positions. Types other than 16 and 17 initialise at once; those two wait for
     * onAttachedToWindow.
     */
    public DiaryFlowerWordsView(Context context, int viewType, DiaryViewItem dataItem, ScrollView scrollView, ViewGroup foregroundLayer, ViewGroup backgroundLayer) {
        super(context);
        this.dataItem = dataItem;
        int screenWidth = this.density = ScreenUtils.getScreenWidth();
        this.context = context;
        this.content = dataItem.text;
        this.viewType = viewType;
        this.view = this;
        this.itemType = dataItem.type;
        this.localImagePath = dataItem.localImage;
        this.imagePath = dataItem.image;
        this.scale = dataItem.scale;
        this.rotation = dataItem.rotate;
        // A non-zero fontSizeScale is read as a fraction of screen width; otherwise fontSize is
        // read as pixels. Both end up in sp. Example: 0.05 on a 1080 screen is 54 pixels before
        // conversion.
        if (dataItem.fontSizeScale != 0.0f) {
            this.fontSize = DensityUtils.px2sp(context, screenWidth * dataItem.fontSizeScale);
        } else {
            this.fontSize = DensityUtils.px2sp(context, dataItem.fontSize);
        }
        this.fontSizePx = dataItem.fontSize;
        this.fontColor = dataItem.fontColor;
        this.fontType = dataItem.fontType;
        this.textAlpha = dataItem.alpha;
        this.resType = dataItem.resType;
        this.zIndex = dataItem.index;
        this.width = (int) (dataItem.width * this.density);
        this.height = (int) (dataItem.height * this.density);
        this.centerPoint.x = dataItem.xRate * this.density;
        this.centerPoint.y = dataItem.yRate * this.density;
        // Text alpha and image alpha both start from the same stored alpha.
        this.imgAlpha = dataItem.alpha;
        this.scrollView = scrollView;
        this.foregroundLayer = foregroundLayer;
        this.backgroundLayer = backgroundLayer;
        // Text geometry is cast straight to pixels, without the screen-width factor used for the
        // box.
        this.textWidth = (int) dataItem.textWidth;
        this.textHeight = (int) dataItem.textHeight;
        this.textLeft = (int) dataItem.textLeft;
        this.textTop = (int) dataItem.textTop;
        this.textMaxLine = dataItem.textMaxLine;
        if (viewType != 16 && viewType != 17) {
            initDensity();
        }
    }

    /**
     * This path has no data item and runs initDrawables right away.
     */
    public DiaryFlowerWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDrawables();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Always false, so getZ_index searches the foreground layer.
     */
    public boolean getIsBg() {
        return false;
    }

    public String getFanStatus() {
        return "0";
    }

    public void setFanStatus(String status) {
    }

    public void setStatusLabel(String label) {
    }

    public void clearState() {
    }

    /**
     * Sizes the box from the loaded image, then finishes setting up the children. When no size is
     * set yet, only viewType 2 continues, using DEFAULT_WIDTH and the scroll view's height. Paths
     * starting with "http" go through ImageLoader.getGlideUrl; other paths, including null, are
     * passed to Glide unchanged.
     */
    public void loadCreateImage() {
        if (this.width <= 0 || this.height <= 0) {
            if (this.viewType != 2) {
                return;
            }
            this.width = DEFAULT_WIDTH;
            this.height = this.scrollView.getHeight();
        }
        Log.d("DiaryBaseView", "loadCreatePic mWidth = " + this.width + " height= " + this.height);
        String path = this.localImagePath;
        Object loadPath = path != null && path.startsWith("http") ? ImageLoader.getGlideUrl(this.localImagePath) : path;
        Glide.with(this.context).load(loadPath).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // Params at the current width, with the height taken from the image ratio.
                // Example: width 345 and a 600 by 300 image give height 172.
                DiaryFlowerWordsView.this.imageParams = new FrameLayout.LayoutParams(DiaryFlowerWordsView.this.width, -2);
                float aspectRatio = ((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight());
                DiaryFlowerWordsView.this.imageParams.height = (int) (((float) DiaryFlowerWordsView.this.imageParams.width) / aspectRatio);
                DiaryFlowerWordsView.this.setModifyStickerWidthHeight(drawable);
                if (!DiaryFlowerWordsView.this.isLoading) {
                    // Size choice, skipped while isLoading keeps the current size. Images larger
                    // than the screen keep their pixel size at scale 0.8. viewType 17 caps the
                    // height at a third of screen width, 16 and 2 use the ratio-fitted size, and
                    // all other types use the image's pixel size.
                    if (drawable.getIntrinsicWidth() > ScreenUtils.getScreenWidth() || drawable.getIntrinsicHeight() > ScreenUtils.getScreenHeight()) {
                        DiaryFlowerWordsView.this.height = drawable.getIntrinsicHeight();
                        DiaryFlowerWordsView.this.width = drawable.getIntrinsicWidth();
                        DiaryFlowerWordsView.this.scale = 0.8f;
                    } else if (DiaryFlowerWordsView.this.viewType == 17) {
                        if (drawable.getIntrinsicHeight() > ScreenUtils.getScreenWidth() / 3) {
                            // Example: a 1080 screen gives 360, so a 600 by 900 image becomes 240
                            // by 360.
                            int targetHeight = ScreenUtils.getScreenWidth() / 3;
                            DiaryFlowerWordsView.this.width = DiaryFlowerWordsView.this.scaleDimension(drawable.getIntrinsicHeight(), targetHeight, drawable.getIntrinsicWidth());
                            DiaryFlowerWordsView.this.height = targetHeight;
                        } else {
                            DiaryFlowerWordsView.this.height = drawable.getIntrinsicHeight();
                            DiaryFlowerWordsView.this.width = drawable.getIntrinsicWidth();
                        }
                    } else if (DiaryFlowerWordsView.this.viewType == 16) {
                        DiaryFlowerWordsView.this.height = DiaryFlowerWordsView.this.imageParams.height;
                        DiaryFlowerWordsView.this.width = DiaryFlowerWordsView.this.imageParams.width;
                    } else if (DiaryFlowerWordsView.this.viewType == 2) {
                        DiaryFlowerWordsView.this.height = DiaryFlowerWordsView.this.imageParams.height;
                        DiaryFlowerWordsView.this.width = DiaryFlowerWordsView.this.imageParams.width;
                    } else {
                        DiaryFlowerWordsView.this.height = drawable.getIntrinsicHeight();
                        DiaryFlowerWordsView.this.width = drawable.getIntrinsicWidth();
                    }
                }
                DiaryFlowerWordsView.this.isLoading = false;
                // The frame height set here is replaced by the scaled value when refreshView runs
                // below.
                DiaryFlowerWordsView.this.containerParams.height = DiaryFlowerWordsView.this.height + DiaryFlowerWordsView.this.deleteHeight;
                DiaryFlowerWordsView.this.imageView.setLayoutParams(DiaryFlowerWordsView.this.imageParams);
                DiaryFlowerWordsView.this.imageView.setImageDrawable(drawable);
                DiaryFlowerWordsView.this.imageParams.gravity = Gravity.CENTER;
                DiaryFlowerWordsView.this.updateScaleType();
                PointF center = DiaryFlowerWordsView.this.centerPoint;
                // A centre with either coordinate at 0 counts as unset. It moves to the middle of
                // the screen width, a third of the screen height below the current scroll
                // position.
                if (center.x == 0.0f || center.y == 0.0f) {
                    DiaryFlowerWordsView.this.centerPoint.x = ((float) ScreenUtils.getScreenWidth()) / 2.0f;
                    DiaryFlowerWordsView.this.centerPoint.y = ((float) DiaryFlowerWordsView.this.scrollView.getScrollY()) + (((float) ScreenUtils.getScreenHeight()) / 3.0f);
                }
                PointF current = DiaryFlowerWordsView.this.centerPoint;
                DiaryFlowerWordsView.this.setCenterPoint(new PointF(current.x, current.y));
                // Adding the image back at index 0 keeps it behind the text, hint and buttons.
                DiaryFlowerWordsView.this.removeView(DiaryFlowerWordsView.this.imageView);
                DiaryFlowerWordsView.this.addView(DiaryFlowerWordsView.this.imageView, 0, DiaryFlowerWordsView.this.imageParams);
                // Loads the image again through loadImage, which also applies any pending revoke
                // size.
                DiaryFlowerWordsView.this.loadImage();
                DiaryFlowerWordsView.this.refreshView();
                // The buttons are created only now, once the size is known.
                DiaryFlowerWordsView.this.initButtons();
                DiaryFlowerWordsView.this.notifyChanged();
                DiaryFlowerWordsView.this.imageView.setAlpha(DiaryFlowerWordsView.this.imgAlpha);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                super.onLoadFailed(drawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
