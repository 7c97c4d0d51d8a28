/*
 * Shows one movable diary element in a scrolling page and edits it by dragging, corner
 * zoom-and-rotate, pinch scaling, edge stretching, flipping, copying and deleting. Its model is
 * centerPoint, scale, rotateDegree and the unscaled imageWidth and imageHeight: updateBounds
 * places the container around the centre, and updateLayoutSize resizes the layout params and
 * refreshes the rotated corners used for hit tests. onTouchEvent picks a touchMode on ACTION_DOWN,
 * applies it on each ACTION_MOVE and snaps the angle on ACTION_UP, while non-editable views pass
 * drags to the sibling being edited. Images load asynchronously through Glide, and each gesture
 * start saves a RevokeProperty snapshot that notifyOperation hands to the listener.
 */
package com.lm.journal.an.weiget.diary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.DiaryViewItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import app.listener.DiaryCallback;
import app.util.AngleSnapper2;
import app.util.AppUtils;
import com.lm.journal.an.utils.BitmapUtils;
import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.ImageLoader;
import app.util.LassoPolygon;
import app.util.Logger;
import app.util.ScreenUtils;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DiaryBaseView extends FrameLayout {

    public static final int NO_VALUE = -1;//没有取到值的时候
    public static final float DEFAULT_SCALE = 1.0f;
    public static final float DEFAULT_ROTATE = 0.0f;
    public static final int DEFAULT_ANCHOR_COUNT = 2;
    public static final boolean DEFAULT_EDITABLE = true;

    // 触摸模式
    public static final int MODE_IDLE = 0;
    /**
     * touchMode holds one of these values. getTouchTarget picks it on ACTION_DOWN and again on
     * ACTION_UP from the touch position, ACTION_MOVE dispatches on it, and the button handlers put
     * it back to MODE_IDLE.
     */
    public static final int MODE_DRAG = 1;//拖拽
    public static final int MODE_RESIZE_CORNER = 2;//通过边角调整大小
    public static final int MODE_ROTATE = 3;//旋转
    public static final int MODE_FLIP = 4;//镜像
    public static final int MODE_COPY = 5;//复制
    public static final int MODE_SIDE_LEFT = 6;   // 左边中点
    public static final int MODE_SIDE_TOP = 7;   // 上边中点
    public static final int MODE_SIDE_RIGHT = 8;   // 右边中点
    public static final int MODE_SIDE_BOTTOM = 9;   // 下边中点

    public static final int NO_TOUCH = -1;//没有触摸
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_STICKER = "sticker";

    public static final String TAG = "DiaryBaseView";
    /**
     * These limits are static and not final, so changing them affects every instance; both the
     * corner zoom button and ScaleListener clamp scale into this range.
     */
    public static float MAX_SCALE = 10.0f;//最大缩放大小
    public static float MIN_SCALE = 0.2f;

    // POSITION ANCHORT INDEX
    public static final int ANCHOR_TOP_LEFT = 0;
    public static final int ANCHOR_TOP_RIGHT = 1;
    public static final int ANCHOR_BOTTOM_RIGHT = 2;
    public static final int ANCHOR_BOTTOM_LEFT = 3;
    /**
     * Defaults for anchorIndexC to anchorIndexF. C starts at bottom-right, D at top-left, E at
     * top-right and F at bottom-left, matching the gravity of the zoom, delete, flip and copy
     * buttons, and getTouchTarget measures the touch distance to each of these anchors.
     */
    public static final int DEFAULT_ANCHOR_A = ANCHOR_BOTTOM_RIGHT;
    public static final int DEFAULT_ANCHOR_B = ANCHOR_TOP_RIGHT;
    /**
     * Both widths are computed once when the class loads, from the screen width at that moment.
     * With a 1080 px wide screen DEFAULT_WIDTH is 1080 and DEFAULT_IMAGE_WIDTH is (int)(1080 *
     * 0.32) = 345.
     */
    public static final int DEFAULT_WIDTH = ((int) (ScreenUtils.getScreenWidth() * 1.0));
    public static final int DEFAULT_IMAGE_WIDTH = ((int) (ScreenUtils.getScreenWidth() * 0.32));
    /**
     * Finger deltas computed from downPoint and movePoint are added to this point directly, and
     * updateBounds centres the whole container, buttons included, on it.
     */
    public PointF centerPoint = new PointF();//中心点(相当于移动位置)
    public float rotateDegree = DEFAULT_ROTATE; //旋转角度
    public float scale = DEFAULT_SCALE;//这是图片外部容器的大小值 (通过右下角改变大小之后保存的)
    /**
     * ltPoint, rtPoint, rightBottomPoint1 and leftBottomPoint1 are the corners after
     * updateRotatedPoints moves them to centerPoint and turns them by rotateDegree; containsPoint
     * and the getReal* methods read them. The four *Corner points stay unrotated in the
     * container's own coordinates and serve as the button anchors.
     */
    public Point rightBottomPoint1;
    public Point leftBottomPoint1;
    public Point rtPoint;
    public Point ltPoint;
    public Point ltCorner;
    public Point rtCorner;
    public Point rbCorner;
    public Point lbCorner;
    /**
     * After updateRotatedPoints these are the very corner objects chosen by the anchorIndex
     * fields, not copies, so they follow any later change to those corners.
     */
    public Point anchorPointC = new Point();
    public Point anchorPointD = new Point();
    public Point anchorPointE = new Point();
    public Point anchorPointF = new Point();
    public int touchMode = MODE_IDLE;
    /**
     * initDisplay overwrites these with 2 dp and 1 dp converted to pixels. updateLayoutSize widens
     * the rectangle handed to updateRotatedPoints by borderWidth on every side.
     */
    public int borderWidth = 2; //边框的宽度
    public int borderColor = Color.WHITE;
    public int lineWidth = 1;//线条的宽度
    public boolean editable = DEFAULT_EDITABLE;//是否处于编辑状态
    /**
     * Both hold raw screen x and raw y plus the scroll view's scroll offset minus scrollOffset.
     * Move handlers copy movePoint into downPoint after each step, so every delta is measured from
     * the previous event rather than from the first touch.
     */
    public PointF downPoint = new PointF();//手指点中时的坐标
    public PointF movePoint = new PointF();//移动时候的坐标
    public int anchorIndexC = DEFAULT_ANCHOR_A;
    public int anchorIndexD = ANCHOR_TOP_LEFT;
    public int anchorIndexE = DEFAULT_ANCHOR_B;
    public int anchorIndexF = ANCHOR_BOTTOM_LEFT;
    public ImageView imageView;//图片
    public Button flipButton;//翻转图片按钮
    public Button deleteButton;//左上角删除按钮
    public Button zoomButton;  //缩放按钮
    public FrameLayout.LayoutParams deleteParams;
    public FrameLayout.LayoutParams flipParams;
    public FrameLayout.LayoutParams zoomParams;
    public int deleteIconWidth;
    public int deleteIconHeight;
    public int copyIconWidth;
    public int copyIconHeight;
    public DiaryCallback listener;
    public float fontSize;
    public int fontColor;
    public String fontType;
    public TextView descTextView;
    public FrameLayout.LayoutParams descParams;
    public FrameLayout.LayoutParams rootParams;
    /**
     * Set by updateRotatedPoints: the bounding size of the unrotated corners and the shift that
     * would move their centre to the middle of that box.
     */
    public int boundWidth;
    public int boundHeight;
    public int offsetX;//x方向偏移量
    public int offsetY;
    /**
     * Intrinsic size of the zoom drawable. updateBounds adds it to the scaled image size as
     * padding around the image, and the edge hit boxes and side handle margins are derived from
     * it.
     */
    public int iconWidth;
    public int iconHeight;
    public ImageView warnImageView;
    /**
     * Set by ScaleListener during a pinch; while true, onTouchEvent skips its single-finger
     * handling, and it is cleared only when an ACTION_UP reaches onTouchEvent.
     */
    public boolean isScaling = false;
    public Context hostContext;
    /**
     * "0" shows the image normally and "1" mirrors it horizontally with scaleX -1; any other value
     * leaves the mirror as it is.
     */
    public String fanStatus = "0";
    public float alpha;
    public int imgColor = 0;
    public String content;
    public int type;
    public DisplayMetrics metrics;
    public float density;
    public DisplayMetrics displayMetrics;
    public View targetView;
    public String viewType;
    public String localImagePath;
    public String imagePath;
    public int zIndex;
    public int imageWidth;
    public int imageHeight;
    public ScrollView scrollView;
    public ViewGroup parentGroup;
    public ViewGroup bgGroup;
    /**
     * Shared by loadCreatePic and loadPic and only ever incremented here; from the starting value
     * 1 and the limit of 3, failed loads in this class are retried at most twice in total.
     */
    public int retryCount = 1;
    public ScaleGestureDetector scaleDetector;
    /**
     * Snapshot taken by saveRevokeState when a gesture starts; notifyOperation sends it with every
     * change report, so the listener receives the state from before the change.
     */
    public RevokeProperty revokeProperty;
    public boolean isBg;
    /**
     * Only the value "1" enables the edge-stretch handles: updateScaleType adds them, and the
     * isIn*Handle tests return false for anything else.
     */
    public String discolorState;
    public int screenWidth;
    /**
     * For a background element loadCreatePic places the centre at insertIndex * diaryHeight +
     * diaryHeight / 2, so index 2 with a height of 1000 puts the centre at y = 2500.
     */
    public int insertIndex = 0;
    /**
     * hasMoved marks that a drag actually moved the element, so ACTION_UP reports it;
     * isDraggingChild marks that this non-editable view is forwarding a drag to the sibling being
     * edited.
     */
    public boolean hasMoved, isDraggingChild;
    /**
     * Fall back to 1080 and 1920 when not positive; loadPic recomputes them from the scaled size
     * for types other than 2.
     */
    public int loadWidth;
    public int loadHeight;
    /**
     * When true, the next loadCreatePic callback keeps the current non-background imageWidth and
     * imageHeight instead of deriving them from the picture; the callback then clears it.
     */
    public boolean sizeFixed;
    /**
     * One-shot flag: the next image that finishes loading rewrites the width and height of the
     * last revoke entry, after which it is cleared.
     */
    public boolean needsRevokeUpdate;
    public int lastLeft;
    public int lastTop;

    /**
     * Edge-stretch bars built by addSideHandles, all four in one call, and shown only for elements
     * whose discolorState is "1".
     */
    public ImageView leftHandle, topHandle, rightHandle, bottomHandle;
    public FrameLayout.LayoutParams imageParams;
    public Drawable sideHorizontalDrawable; // 上/下边（横向）
    public Drawable sideVerticalDrawable;   // 左/右边（竖向）
    public Drawable zoomDrawable;  //缩放控件
    public Drawable deleteDrawable;
    public Drawable copyDrawable;


    /**
     * addControlButtons sets all four sizes to deleteIconWidth, so every button is a square of
     * that size.
     */
    public int copySize;
    public int deleteSize;

    public Button copyButton;
    public FrameLayout.LayoutParams copyParams;

    public int flipSize;
    public int zoomSize;
    // 黄色两端点视觉长度（px）
    public int topLength, sideLength;

    //图像偏移量
    public int sideOffset;

    // 视觉描边厚度（px）
    public int sideThickness;
    /**
     * Subtracted from every raw y before use; changing it shifts every drag, zoom and resize
     * computation by the same amount.
     */
    public int scrollOffset = DensityUtils.dp2px(54);
    /**
     * Double-click state for onTouchEvent: the first release records lastClickTime and schedules
     * clickResetTask after 500 ms, and a second release less than 400 ms after the first calls
     * onDiaryItemViewDoubleClicked.
     */
    public long lastClickTime;
    public int clickCount = 0;
    public Handler handler = new Handler();
    /**
     * Clears the click counter and both timestamps, so a second release that arrives after the 500
     * ms delay starts a new sequence instead of completing a double click.
     */
    public Runnable clickResetTask = () -> {
        clickCount = 0;
        lastClickTime = 0;
        secondClickTime = 0;
    };
    public long secondClickTime;
    public long touchDownTime;

    /**
     * The XML-style constructors run initResources straight away and never set hostContext,
     * scrollView, parentGroup, bgGroup or type, so type stays 0.
     */
    public DiaryBaseView(Context context) {
        this(context, null);
    }

    public DiaryBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initResources also builds the layout, through initLayout.
     */
    public DiaryBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    /**
     * Copies the saved item into fields before any layout work. Width and height are stored as
     * fractions of the screen width, for example item.width 0.5 on a 1080 px screen gives
     * imageWidth 540. hostContext must be an Activity because of the cast below, and listener is
     * still null here, so the notifications raised during initialisation go nowhere.
     */
    public DiaryBaseView(Context hostContext, int type, DiaryViewItem item, ScrollView scrollView, ViewGroup parentGroup, ViewGroup bgGroup) {
        super(hostContext);
        int width = ScreenUtils.getScreenWidth();
        screenWidth = width;
        this.hostContext = hostContext;
        content = item.text;
        this.type = type;
        targetView = this;
        viewType = item.type;
        localImagePath = item.localImage;
        imagePath = item.image;
        scale = item.scale;
        rotateDegree = item.rotate;
        fontSize = item.fontSize;
        fontColor = item.fontColor;
        fontType = item.fontType;
        isBg = item.isBg;
        zIndex = item.index;
        imageWidth = (int) (item.width * width);
        imageHeight = (int) (item.height * width);
        // Only x is taken from the item; centerPoint.y stays 0, which loadCreatePic treats as
        // unset for non-background elements and replaces with a default position.
        centerPoint.x = item.xRate;
        fanStatus = item.fanState;
        alpha = item.alpha;
        this.scrollView = scrollView;
        this.parentGroup = parentGroup;
        this.bgGroup = bgGroup;
        metrics = new DisplayMetrics();
        ((Activity) this.hostContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        // Types 2, 5 and 12 postpone initialisation to onAttachedToWindow; every other type builds
        // its layout now.
        if (type != 2 && type != 5 && type != 12) {
            initDisplay();
        }
    }

// ---------------------------------------------------
// 将拖拽位移转换为“沿当前朝向”的有效位移（处理 90/270 轴互换）
// ---------------------------------------------------
    private float getDragDelta() {
        // Returns the finger movement along the axis the dragged edge handle moves in the
        // element's own rotated frame, choosing the screen axis and sign from the nearest multiple
        // of 90 degrees. Example: at 90 degrees, moving a left or right handle 30 px down gives
        // deltaY 30 and returns 30, while moving a top or bottom handle 20 px left gives deltaX
        // -20 and returns 20.
        float deltaX = movePoint.x - downPoint.x;
        float deltaY = movePoint.y - downPoint.y;

        float angle = rotateDegree % 360f;
        // rotateDegree % 360 keeps the sign of a negative angle, so exactly zero is handled before
        // the shift into 0–360 below.
        if (angle == 0f) {
            // 0° → 正常坐标系，直接用原始位移
            return (touchMode == MODE_SIDE_LEFT || touchMode == MODE_SIDE_RIGHT) ? deltaX : deltaY;
        }

        // Each branch boundary sits halfway between right angles, so 45 still counts as upright
        // while 46 is treated like 90.
        if (angle < 0) angle += 360f; // 统一转换到 0–360

        Logger.logError("angle=" + angle);

        // 四个轴的判断
        if (angle <= 45f) {
            // 0° 附近：正常坐标系
            return (touchMode == MODE_SIDE_LEFT || touchMode == MODE_SIDE_RIGHT) ? deltaX : deltaY;
        } else if (angle <= 90f) {
            // 45–90°：坐标系偏向 90°，需要轴互换
            return (touchMode == MODE_SIDE_LEFT || touchMode == MODE_SIDE_RIGHT) ? deltaY : -deltaX;
        } else if (angle <= 135f) {
            // 90–135°：偏向 90°，轴互换
            return (touchMode == MODE_SIDE_LEFT || touchMode == MODE_SIDE_RIGHT) ? deltaY : -deltaX;
        } else if (angle <= 180f) {
            // 135–180°：偏向 180°，不互换，加负号
            return (touchMode == MODE_SIDE_LEFT || touchMode == MODE_SIDE_RIGHT) ? -deltaX : -deltaY;
        } else if (angle <= 225f) {
            // 180–225°：偏向 180°，不互换，加负号
            return (touchMode == MODE_SIDE_LEFT || touchMode == MODE_SIDE_RIGHT) ? -deltaX : -deltaY;
        } else if (angle <= 270f) {
            // 225–270°：偏向 270°，需要轴互换
            return (touchMode == MODE_SIDE_LEFT || touchMode == MODE_SIDE_RIGHT) ? -deltaY : deltaX;
        } else if (angle <= 315f) {
            // 270–315°：偏向 270°，轴互换
            return (touchMode == MODE_SIDE_LEFT || touchMode == MODE_SIDE_RIGHT) ? -deltaY : deltaX;
        } else {
            // 315–360°：靠近 0°，接近正常坐标系
            return (touchMode == MODE_SIDE_LEFT || touchMode == MODE_SIDE_RIGHT) ? deltaX : deltaY;
        }
    }


    /**
     * 根据当前旋转角，调整“左边/右边移动”时的中心点平移
     *
     * @param degree  当前旋转角
     * @param delta   宽度方向的位移增量（可正可负）
     * @param oldWidth 原始图像宽度（未缩放）
     */
    private void shiftCenterX(float degree, float delta, int oldWidth) {
        // 1. 将角度规整到 0~360
        float angle = degree;
        if (angle < 0) {
            angle += 360f;
        }

        // resizedWidth/2 - oldWidth/2 always equals -delta/2, whatever oldWidth is, so only half
        // the change is used. Example: delta = 40 gives shiftDistance = 20.
        float resizedWidth = oldWidth - delta;

        // 相对尺寸变化（原图像素）
        float halfSizeChange = resizedWidth / 2 - oldWidth / 2f;
        //相对图形中心的变化量
        double shiftDistance = Math.abs(halfSizeChange);

        //要变化的角度和水平方向的负。
        double shiftAngle = 90 - angle;

        // 沿着当前朝向移动半个尺寸差
        float deltaProjX = (float) (shiftDistance * Math.sin(Math.PI * shiftAngle / 180));
        // Since sin(90 − a) equals cos a and cos(90 − a) equals sin a, the two projections are
        // (d·cos a, d·sin a), the rotated width axis in screen coordinates with y pointing down.
        // At a = 90 with delta 40 this gives (0, 20), so the centre moves 20·scale straight down.
        float deltaProjY = (float) (shiftDistance * Math.cos(Math.PI * shiftAngle / 180));

        // shiftDistance has lost its sign, so the sign of delta is put back here. Callers pass
        // rotateDegree % 360, so a single +360 is enough to normalise.
        if (delta < 0) {
            // At 180 degrees with delta -10, deltaProjX is -5, so the centre moves 5·scale to the
            // right, against the rotated width axis, which then points left.
            centerPoint.x = centerPoint.x - scale * deltaProjX;
            centerPoint.y = centerPoint.y - scale * deltaProjY;
        } else {
            centerPoint.x = centerPoint.x + scale * deltaProjX;
            centerPoint.y = centerPoint.y + scale * deltaProjY;
        }
    }

    /**
     * 根据当前旋转角，调整“上边/下边移动”时的中心点平移
     *
     * @param degree   当前旋转角
     * @param delta    高度方向的位移增量（可正可负）
     * @param oldHeight 原始图像高度（未缩放）
     */
    private void shiftCenterY(float degree, float delta, int oldHeight) {
        // 1. 将角度规整到 0~360
        float angle = degree;
        if (angle < 0) {
            angle += 360f;
        }

        // Only the difference between this and oldHeight matters, and it always comes to -delta /
        // 2.
        float resizedHeight = oldHeight - delta;

        // 相对尺寸变化（原图像素）
        float halfSizeChange = resizedHeight / 2 - oldHeight / 2f;

        // This reduces to shiftAngle = angle, so the shift runs along the rotated height axis. At
        // 0° with delta > 0 the centre moves down by delta/2 * scale, which is the same as the
        // unrotated branch in growHeight.
        double shiftAngle;
        //90度变化角度
        shiftAngle = 90 - (90 - angle);

        //相对图形中心的变化量
        double shiftDistance = Math.abs(halfSizeChange);
        // 沿着当前朝向移动半个尺寸差
        float deltaProjX = (float) (shiftDistance * Math.sin(Math.PI * shiftAngle / 180));
        // With shiftAngle equal to a, the projections are (d·sin a, d·cos a); the rotated height
        // axis is (-sin a, cos a) with y pointing down, hence the x part is subtracted when delta
        // is positive. At a = 90 with delta 40 the centre moves 20·scale to the left, which is the
        // element's own downward direction at that angle.
        float deltaProjY = (float) (shiftDistance * Math.cos(Math.PI * shiftAngle / 180));

        if (delta < 0) {
            centerPoint.x = centerPoint.x + scale * deltaProjX;
            centerPoint.y = centerPoint.y - scale * deltaProjY;
        } else {
            centerPoint.x = centerPoint.x - scale * deltaProjX;
            centerPoint.y = centerPoint.y + scale * deltaProjY;
        }
    }

    /**
     * Drawable 转 Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Returns null for a null drawable. The drawable must report a positive intrinsic width
        // and height, because Bitmap.createBitmap throws for a zero or negative size.
        if (drawable == null) return null;

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, which stores each pixel in 2 bytes instead of the 4 of
        // ARGB_8888, since no alpha channel is needed.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        if (bitmap == null) return null;

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    private float distance(PointF pointF1, PointF pointF2) {
        float x = pointF2.x - pointF1.x;
        float y = pointF2.y - pointF1.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Drawables are loaded only while their fields are null, so later calls from initDisplay reuse
     * them; the icon sizes are then read from them and initLayout runs on every call, rebuilding
     * the root params and the scale detector.
     */
    private void initResources() {
        // start for 旋转/缩放点
        if (zoomDrawable == null) {
            zoomDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_zoom);
        }

        if (deleteDrawable == null) {
            deleteDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_delete);
        }
        if (copyDrawable == null) {
            copyDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_copy);
        }
        // The side drawables and their sizes are set together, so sideThickness, sideLength,
        // topLength and sideOffset are assigned only on the first call.
        if (sideVerticalDrawable == null || sideHorizontalDrawable == null) {
            //内边中点位置黄色长度
            sideVerticalDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_diary_drag_side_vertical);
            sideHorizontalDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_diary_drag_side_horizontal);

            sideThickness = DensityUtils.dp2px(5);
            sideLength = DensityUtils.dp2px(15);
            topLength = sideLength;
            //图像偏移量
            sideOffset = sideThickness;
        }
        // end

        iconWidth = zoomDrawable.getIntrinsicWidth();
        iconHeight = zoomDrawable.getIntrinsicHeight();
        deleteIconWidth = deleteDrawable.getIntrinsicWidth();
        deleteIconHeight = deleteDrawable.getIntrinsicHeight();
        copyIconWidth = copyDrawable.getIntrinsicWidth();
        copyIconHeight = copyDrawable.getIntrinsicHeight();
        initLayout();

    }

    /**
     * 初始化点击事件，删除、镜像、复制、旋转缩放
     */
    private void initListeners() {
        // Must run after addControlButtons has created the four buttons. setOnClickListener makes
        // a view clickable again, so the setClickable(false) calls made when the buttons are built
        // do not stop these handlers. The delete handler reads listener without a null check, so a
        // listener must be set before the user can tap it.
        deleteButton.setOnClickListener(v -> {
            touchMode = MODE_IDLE;
            notifyOperation(1);
            listener.onDiaryDelViewListener(targetView);
        });
        // Mirrors only the image view, not the container, so the buttons stay in place; code 3
        // reports the change together with the current snapshot.
        flipButton.setOnClickListener(v -> {
            touchMode = MODE_IDLE;
            if ("0".equals(fanStatus)) {
                fanStatus = "1";

                ViewHelper.setScaleX(imageView, -1f);
            } else if ("1".equals(fanStatus)) {
                fanStatus = "0";

                ViewHelper.setScaleX(imageView, 1f);
            }
            notifyOperation(3);
        });
        //复制
        copyButton.setOnClickListener(v -> {
            // Copying is left to the listener, which receives this view.
            touchMode = MODE_IDLE;
            listener.copy(DiaryBaseView.this);
        });
        //这是右下角的缩放和旋转控制按钮的操作
        zoomButton.setOnTouchListener(new OnTouchListener() {
            // Drives rotation and scale together from one finger relative to centerPoint. The
            // scroll view is told on every event not to intercept, so a drag that starts on this
            // button is not taken over as a scroll.
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //不会拦截 zoomButton 的事件
                scrollView.requestDisallowInterceptTouchEvent(true);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Uses the same coordinate formula as onTouchEvent, so deltas and
                        // distances to centerPoint are comparable.
                        downPoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);//手指点中时的坐标
                        // The snapshot taken here is what the move reports carry, so undo returns
                        // to the state before this zoom.
                        saveRevokeState();

                        targetView = DiaryBaseView.this;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        listener.onMoveListener();
                        movePoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);//移动时候的坐标
                        // Each move sets touchMode to MODE_IDLE and reports code 4 with the
                        // snapshot from ACTION_DOWN.
                        touchMode = MODE_IDLE;
                        notifyOperation(4);
                        //按距离比值计算缩放比例
                        int halfWidth = (imageWidth) / 2;
                        // The new scale is the finger's distance from the centre divided by the
                        // unscaled half diagonal. Example: a 300 x 400 image gives halves 150 and
                        // 200 and a half diagonal of 250, so a finger 500 px from the centre sets
                        // scale 2.0. Integer division drops the half pixel of an odd size.
                        int halfHeight = (imageHeight) / 2;

                        //图片半对角线长度
                        float halfDiagonal = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
                        float newScale = distance(centerPoint, movePoint) / halfDiagonal;

                        //简易放大界限判断
                        if (newScale <= MIN_SCALE) {
                            newScale = MIN_SCALE;
                        } else if (newScale >= MAX_SCALE) {
                            newScale = MAX_SCALE;
                        }

                        //计算旋转角度
                        double distCenterDown = distance(centerPoint, downPoint),
                                distDownMove = distance(downPoint, movePoint),
                                distCenterMove = distance(centerPoint, movePoint);
                        // The law of cosines gives the unsigned angle between the previous and
                        // current finger positions around the centre.
                        double cosAngle = (distCenterDown * distCenterDown + distCenterMove * distCenterMove - distDownMove * distDownMove) / (2 * distCenterDown * distCenterMove);
                        //转换角
                        float degree = (float) radiansToDegrees(AngleSnapper2.acosClamped(cosAngle));

                        //利用向量 叉乘 判断正负角度
                        PointF vector1 = new PointF(downPoint.x - centerPoint.x, downPoint.y - centerPoint.y),
                                vector2 = new PointF(movePoint.x - centerPoint.x, movePoint.y - centerPoint.y);
                        // The sign of the 2D cross product gives the turning direction. With y
                        // pointing down, centre (0,0), previous point (100,0) and current point
                        // (0,100), the product is 10000, positive, so the angle is added, turning
                        // clockwise as positive View rotation does.
                        float crossProduct = vector1.x * vector2.y - vector1.y * vector2.x;
                        if (crossProduct < 0) {
                            degree = -degree;
                        }

                        //累加旋转角度
                        rotateDegree += degree;

                        //缩放 放大
                        scale = newScale;

                        // 显示时吸附旋转角度，累加的角度不变
                        float snappedDegree = AngleSnapper2.snapAngleWithContext(rotateDegree, hostContext);

                        // Only the displayed rotation uses the snapped value; rotateDegree keeps
                        // the unsnapped sum until ACTION_UP.
                        ViewHelper.setRotation(DiaryBaseView.this, snappedDegree % 360);
                        // updateBounds first moves the container to the new size around the
                        // unchanged centre, then updateLayoutSize resizes the children and
                        // refreshes the corner points used by getTouchTarget.
                        updateBounds();//更新布局，以及按钮的布局
                        updateLayoutSize();
                        // Resetting the reference point makes the next angle step relative to this
                        // event, so the per-event angles add up to the total turn.
                        downPoint.set(movePoint);
                        break;

                    case MotionEvent.ACTION_UP:
                        listener.onUpListener();
                        // On release the stored angle itself is replaced by the snapped value, so
                        // later moves start from it.
                        rotateDegree = AngleSnapper2.snapTo45(rotateDegree);
                        ViewHelper.setRotation(targetView, rotateDegree % 360);

                        break;
                }
                return true;
            }
        });
    }

    /**
     * All buttons share one size taken from the delete icon. Each button is created once; on
     * creation its visibility follows editable and isBg, but later calls simply show delete, flip
     * and zoom, and show copy unless this is a background.
     */
    @SuppressLint("ResourceType")
    private void addControlButtons() {
        //删除按钮初始化
        deleteSize = deleteIconWidth;
        zoomSize = deleteIconWidth;
        flipSize = deleteIconWidth;
        copySize = deleteIconWidth;
        if (deleteButton == null) {
            deleteButton = new Button(getContext());
            deleteButton.setBackgroundResource(R.mipmap.ic_delete);
            deleteButton.setFocusable(false);
            deleteButton.setFocusableInTouchMode(false);
            deleteButton.setClickable(false);
            deleteParams = new FrameLayout.LayoutParams(deleteSize, deleteSize);
            deleteParams.gravity = Gravity.TOP | Gravity.LEFT;
            addView(deleteButton, deleteParams);
            if (editable) {
                deleteButton.setVisibility(VISIBLE);
            } else {
                deleteButton.setVisibility(GONE);
            }
            if (isBg) {
                deleteButton.setVisibility(GONE);
            }
        } else {
            deleteButton.setVisibility(VISIBLE);
        }

        if (flipButton == null) {
            flipButton = new Button(getContext());
            flipButton.setBackgroundResource(R.mipmap.ic_flip);
            flipButton.setFocusable(false);
            flipButton.setFocusableInTouchMode(false);
            flipButton.setClickable(false);
            flipParams = new FrameLayout.LayoutParams(flipSize, flipSize);
            flipParams.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(flipButton, flipParams);
            if (editable) {
                flipButton.setVisibility(VISIBLE);
            } else {
                flipButton.setVisibility(GONE);
            }
            if (isBg) {
                flipButton.setVisibility(GONE);
            }
        } else {
            flipButton.setVisibility(VISIBLE);
        }

        if (copyButton == null) {
            copyButton = new Button(getContext());
            copyButton.setBackgroundResource(R.mipmap.ic_copy);
            copyButton.setFocusable(false);
            copyButton.setFocusableInTouchMode(false);
            copyButton.setClickable(false);
            copyParams = new FrameLayout.LayoutParams(copySize, copySize);
            copyParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            addView(copyButton, copyParams);
            if (editable) {
                copyButton.setVisibility(VISIBLE);
            } else {
                copyButton.setVisibility(GONE);
            }
            if (isBg) {
                copyButton.setVisibility(GONE);
            }
        } else {
            if (!isBg) {
                copyButton.setVisibility(VISIBLE);
            }
        }

        //double click to modify 提示
        if (type == 2 || type == 1 || type == 6 || type == 5 || type == 12) {
            // The hint text is added for types 2, 1, 6, 5 and 12, but never for a background
            // element.
            if (!isBg) { //如果不是背景图
                if (descTextView == null) {
                    descTextView = new TextView(getContext());
                    descTextView.setText(hostContext.getString(R.string.double_click_to_modify));
                    descTextView.setTextSize(8);
                    descTextView.setTextColor(ContextCompat.getColor(hostContext, R.color.item_desc));
                    descTextView.setGravity(Gravity.CENTER);
                    descTextView.setIncludeFontPadding(false);
                    descParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    descParams.gravity = Gravity.BOTTOM;
                    addView(descTextView, descParams);
                    if (editable) {
                        descTextView.setVisibility(VISIBLE);
                    } else {
                        descTextView.setVisibility(GONE);
                    }
                } else {
                    descTextView.setVisibility(VISIBLE);
                }
            }
        }
        if (zoomButton == null) {
            zoomButton = new Button(getContext());
            zoomButton.setBackgroundResource(R.mipmap.ic_zoom);
            zoomButton.setFocusable(false);
            zoomButton.setFocusableInTouchMode(false);
            zoomButton.setClickable(false);
            zoomParams = new FrameLayout.LayoutParams(zoomSize, zoomSize);
            zoomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(zoomButton, zoomParams);
            if (editable) {
                zoomButton.setVisibility(VISIBLE);
            } else {
                zoomButton.setVisibility(GONE);
            }
            if (isBg) {
                zoomButton.setVisibility(GONE);
            }
        } else {
            zoomButton.setVisibility(VISIBLE);
        }

        // Add warn ImageView
        if (warnImageView == null) {
            // The warning icon sits at the top right, inset by dp2px(16) plus half the zoom icon
            // width, and shows only for type 7 when imagePath lacks "http"; imagePath must be
            // non-null for that type.
            warnImageView = new ImageView(getContext());
            warnImageView.setImageDrawable(ContextCompat.getDrawable(hostContext, R.mipmap.ic_warn));
            LayoutParams warnParams = new LayoutParams(DensityUtils.dp2px(24f), DensityUtils.dp2px(21f));
            warnParams.gravity = Gravity.RIGHT | Gravity.TOP;
            warnParams.setMargins(0, DensityUtils.dp2px(16) + iconWidth / 2, DensityUtils.dp2px(16) + iconWidth / 2, 0);
            warnImageView.setLayoutParams(warnParams);
            addView(warnImageView, warnParams);
            if (type == 7 && !imagePath.contains("http")) {
                warnImageView.setVisibility(VISIBLE);
            } else {
                warnImageView.setVisibility(GONE);
            }
        } else {
            if (type == 7 && !imagePath.contains("http")) {
                warnImageView.setVisibility(VISIBLE);
            } else {
                warnImageView.setVisibility(GONE);
            }
        }


        // Runs on every call, replacing the listeners on the same buttons.
        initListeners();
    }

    /**
     * Creates each bar once, then shows all four only while editable. A vertical bar is
     * sideThickness by sideLength, while the top and bottom bars are topLength squares.
     */
    private void addSideHandles() {
        // 左边：左方中点
        if (leftHandle == null) {
            leftHandle = new ImageView(hostContext);
            LayoutParams lp = new LayoutParams(sideThickness, sideLength);
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            // Centres the bar on the line iconWidth / 2 in from the left edge, where updateBounds
            // leaves the image edge; the other margins do the same for their edges.
            lp.leftMargin = iconWidth / 2 - sideThickness / 2;
            leftHandle.setImageDrawable(sideVerticalDrawable);
            addView(leftHandle, lp);
        }
        // 上边：上方中点（横向边）
        if (topHandle == null) {
            topHandle = new ImageView(hostContext);
            LayoutParams lp = new LayoutParams(topLength, topLength);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = iconWidth / 2 - topLength / 2;
            topHandle.setImageDrawable(sideHorizontalDrawable);
            addView(topHandle, lp);
        }
        // 右边：右方中点
        if (rightHandle == null) {
            rightHandle = new ImageView(hostContext);
            LayoutParams lp = new LayoutParams(sideThickness, sideLength);
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            lp.rightMargin = iconWidth / 2 - sideThickness / 2;
            rightHandle.setImageDrawable(sideVerticalDrawable);
            addView(rightHandle, lp);
        }
        // 下边：下方中点（横向边）
        if (bottomHandle == null) {
            bottomHandle = new ImageView(hostContext);
            LayoutParams lp = new LayoutParams(topLength, topLength);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.bottomMargin = iconWidth / 2 - topLength / 2;
            bottomHandle.setImageDrawable(sideHorizontalDrawable);
            addView(bottomHandle, lp);
        }

        leftHandle.setVisibility(editable ? VISIBLE : GONE);
        topHandle.setVisibility(editable ? VISIBLE : GONE);
        rightHandle.setVisibility(editable ? VISIBLE : GONE);
        bottomHandle.setVisibility(editable ? VISIBLE : GONE);
    }

    /**
     * 最初显示的大小
     */

    private void initLayout() {
        // Types 2, 5 and 12 get only a size and a root width here; their image view is created
        // below but added in loadCreatePic's callback, which also sets the root height. Every
        // other type builds the image, starts its load, adds the buttons and notifies in one pass.
        scaleDetector = new ScaleGestureDetector(hostContext, new ScaleListener());
        if (2 == type || 5 == type || 12 == type) {
            if (isBg) {
                // A background fills the screen width and height.
                imageWidth = DEFAULT_WIDTH;
                imageHeight = (ScreenUtils.getScreenHeight());
            } else {
                // A missing size falls back to 0.32 of the screen in each direction, for example
                // 345 x 614 on a 1080 x 1920 screen.
                if (imageWidth == 0 || imageHeight == 0) {
                    imageWidth = DEFAULT_IMAGE_WIDTH;
                    imageHeight = ((int) (ScreenUtils.getScreenHeight() * 0.32));
                }
            }
            // The container is wider than the image by one delete icon, leaving half an icon on
            // each side for the corner buttons; the height waits for the loaded picture.
            rootParams = new LayoutParams((int) (imageWidth + deleteIconWidth),
                    FrameLayout.LayoutParams.WRAP_CONTENT);

        } else {
            rootParams = new LayoutParams(imageWidth + deleteIconWidth, imageHeight + deleteIconHeight);

        }

        setLayoutParams(rootParams);//按现在的宽高设置自身大小
        setBackgroundResource(R.drawable.diary_view_bg);//显示边框
        // Rotation is applied to the container, so the buttons and handles turn with the image.
        ViewHelper.setRotation(this, rotateDegree % 360); //不能和图片一起一旋转
        // A view that is not editable returns here, before an image view is created.
        if (!editable) {
            if (deleteButton != null) deleteButton.setVisibility(View.GONE);
            if (zoomButton != null) zoomButton.setVisibility(View.GONE);
            if (flipButton != null) flipButton.setVisibility(View.GONE);
            if (copyButton != null) copyButton.setVisibility(View.GONE);

            if (descTextView != null) descTextView.setVisibility(View.GONE);
            updateLayoutSize();
            return;
        }

        if (imageView == null) {
            imageView = new ImageView(getContext());
            // These types load through loadCreatePic, which decides the final size from the
            // picture itself.
            if (type == 2 || type == 5 || type == 12) {
                loadCreatePic();
            } else {
                imageParams = new LayoutParams(imageWidth, imageHeight);
                imageView.setLayoutParams(imageParams);
                // Gravity is set after setLayoutParams, but on the same params object, so it still
                // applies at the next layout pass.
                imageParams.gravity = Gravity.CENTER;
                updateScaleType();
                if ("0".equals(fanStatus)) {
                    ViewHelper.setScaleX(imageView, 1f);
                } else if ("1".equals(fanStatus)) {
                    ViewHelper.setScaleX(imageView, -1f);
                }
                // loadPic only starts an asynchronous load, so the image view is added and laid
                // out at once and receives its bitmap later.
                loadPic();
                addView(imageView, imageParams);
                updateLayoutSize();
                addControlButtons();
                notifyChange();
                imageView.setAlpha(alpha);
            }
        }
    }

    // ====== 区域判断：用视图坐标 (x,y)，避免窗口坐标错位 ======
    private boolean isInBottomHandle(float x, float y) {
        // Edge hit boxes use view-local coordinates from event.getX and getY, and exist only when
        // discolorState is "1". The bottom box spans 2·topLength across the middle and one icon
        // height at the bottom: with a width of 400 and topLength 45, x must lie strictly between
        // 155 and 245.
        if (!TextUtils.equals("1", discolorState)) return false;
        int left = getWidth() / 2 - topLength;
        int top = getHeight() - iconHeight;
        int right = getWidth() / 2 + topLength;
        int bottom = top + iconHeight;
        return x > left && x < right && y > top && y < bottom;
    }

    private boolean isInLeftHandle(float x, float y) {
        if (!TextUtils.equals("1", discolorState)) return false;
        int top = getHeight() / 2 - sideLength;
        int left = 0;
        int right = left + iconWidth;
        int bottom = getHeight() / 2 + sideLength;
        return x > left && x < right && y > top && y < bottom;
    }

    private boolean isInRightHandle(float x, float y) {
        if (!TextUtils.equals("1", discolorState)) return false;
        int left = getWidth() - iconWidth;
        int top = getHeight() / 2 - sideLength;
        int right = left + iconWidth;
        int bottom = getHeight() / 2 + sideLength;
        return x > left && x < right && y > top && y < bottom;
    }

    private boolean isInTopHandle(float x, float y) {
        if (!TextUtils.equals("1", discolorState)) return false;
        int left = getWidth() / 2 - topLength;
        int top = 0;
        int right = getWidth() / 2 + topLength;
        int bottom = top + iconHeight;
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Checks run in a fixed order, so where areas overlap the earlier one wins: zoom, delete,
     * flip, copy, then left, bottom, top and right edges, and anything else is a drag. The zoom
     * anchor accepts touches up to a full icon size away, the other buttons only half an icon, and
     * the copy anchor is ignored for backgrounds.
     */
    private int getTouchTarget(float x, float y) {

        PointF touchPoint = new PointF(x, y);
        PointF zoomAnchor = new PointF(anchorPointC);
        PointF deleteAnchor = new PointF(anchorPointD);
        PointF flipAnchor = new PointF(anchorPointE);
        PointF copyAnchor = new PointF(anchorPointF);

        float zoomDistance = distance(touchPoint, zoomAnchor);
        float deleteDistance = distance(touchPoint, deleteAnchor);
        float flipDistance = distance(touchPoint, flipAnchor);
        float copyDistance = distance(touchPoint, copyAnchor);

        // Distances use the anchors from the last updateRotatedPoints, so they follow any resize;
        // integer halves of the icon size round down.
        if (zoomDistance < Math.min(iconWidth, iconHeight)) {//点击缩放图标
            return MODE_RESIZE_CORNER;
        } else if (deleteDistance < Math.min(deleteIconWidth / 2, deleteIconHeight / 2)) {//点击删除图标
            return MODE_ROTATE;
        } else if (flipDistance < Math.min(deleteIconWidth / 2, deleteIconHeight / 2)) {//点击翻转图标
            return MODE_FLIP;
        } else if ((copyDistance < Math.min(deleteIconWidth / 2, deleteIconHeight / 2)) && !isBg) {//点击复制图标
            return MODE_COPY;
        } else if (isInLeftHandle(x, y)) {
            return MODE_SIDE_LEFT;
        } else if (isInBottomHandle(x, y)) {
            return MODE_SIDE_BOTTOM;
        } else if (isInTopHandle(x, y)) {
            return MODE_SIDE_TOP;
        } else if (isInRightHandle(x, y)) {
            return MODE_SIDE_RIGHT;
        }
        return MODE_DRAG;//拖动
    }

    /**
     * 获取图片四个角的点的坐标,用于对图标移动点击等的处理
     */
    private Point getAnchorPoint(int anchorIndex) {
        // Returns the corner object itself, not a copy; any unknown index falls back to the
        // top-left corner.
        Point anchor;
        switch (anchorIndex) {
            case ANCHOR_TOP_LEFT:
                anchor = ltCorner;
                break;
            case ANCHOR_TOP_RIGHT:
                anchor = rtCorner;
                break;
            case ANCHOR_BOTTOM_LEFT:
                anchor = lbCorner;
                break;
            case ANCHOR_BOTTOM_RIGHT:
                anchor = rbCorner;
                break;
            default:
                anchor = ltCorner;
        }
        return anchor;
    }


    /**
     * Moves the first editable element found by the drag delta. parentGroup is scanned in child
     * order, trying image views, text views and lace layouts, and bgGroup is searched only if
     * nothing there is editable; the scan stops at the first match, so at most one element moves.
     */
    private void dispatchTouchToChild(float deltaX, float deltaY, int action) {
        for (int i = 0; i < parentGroup.getChildCount(); i++) {
            View childAt = parentGroup.getChildAt(i);
            if (childAt instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) childAt;
                if (view.isEditable()) {
                    view.moveBy(deltaX, deltaY, action);
                    return;
                }
            }
            // 强转为文本类型组件
            if (childAt instanceof DiaryBaseTextView) {
                DiaryBaseTextView base = (DiaryBaseTextView) childAt;
                if (base.isEditable()) {
                    base.moveByDelta(deltaX, deltaY, action);
                    return;
                }
            }
            if (childAt instanceof LaceLayout) {
                LaceLayout base = (LaceLayout) childAt;
                if (base.isEditable()) {
                    base.translate(deltaX, deltaY, action);
                    return;
                }
            }
        }

        for (int i = 0; i < bgGroup.getChildCount(); i++) {
            View childAt = bgGroup.getChildAt(i);

            if (childAt instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) childAt;
                if (view.isEditable()) {
                    view.moveBy(deltaX, deltaY, action);
                    return;
                }
            }
        }
    }

    /**
     * 判断父容器和背景容器中是否有处于编辑状态的子 View
     *
     * @return 是否存在处于编辑状态的子 View
     */
    private boolean getHasEditView() {
        // Uses the same scan as dispatchTouchToChild, so it is true exactly when that method would
        // find an element to move.
        for (int i = 0; i < parentGroup.getChildCount(); i++) {
            View childAt = parentGroup.getChildAt(i);
            if (childAt instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) childAt;
                if (view.isEditable()) return true;
            }
            if (childAt instanceof DiaryBaseTextView) {
                DiaryBaseTextView base = (DiaryBaseTextView) childAt;
                if (base.isEditable()) return true;
            }
            if (childAt instanceof LaceLayout) {
                LaceLayout base = (LaceLayout) childAt;
                if (base.isEditable()) return true;
            }
        }

        for (int i = 0; i < bgGroup.getChildCount(); i++) {
            View childAt = bgGroup.getChildAt(i);

            if (childAt instanceof DiaryBaseView) {
                DiaryBaseView view = (DiaryBaseView) childAt;
                if (view.isEditable()) return true;
            }
        }

        return false;
    }

    /**
     * The position in the owning group serves as the stacking order saved for undo; a view not
     * found in its group also yields 0, the same as the bottom-most child.
     */
    private int getZ_index() {
        if (getIsBg()) {
            for (int i = 0; i < bgGroup.getChildCount(); i++) {
                View childAt = bgGroup.getChildAt(i);
                if (childAt.equals(this)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < parentGroup.getChildCount(); i++) {
                View childAt = parentGroup.getChildAt(i);
                if (childAt.equals(this)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 将点绕中心点旋转指定角度
     *
     * @param centerPoint
     * @param anchorPointA
     * @param degrees
     * @return 旋转后的点
     */
    public static Point rotatePoint(Point centerPoint, Point anchorPointA, float degrees) {
        // Converts the offset from the centre to polar form, adds degrees and converts back,
        // rounding to whole pixels. Angles run from +x toward +y, so with y pointing down a
        // positive angle turns clockwise: centre (0,0), point (10,0) and 90 degrees give (0,10).
        Point relativeZero = new Point();
        relativeZero.x = anchorPointA.x - centerPoint.x;
        relativeZero.y = anchorPointA.y - centerPoint.y;
        Point rotated = new Point();
        int x = relativeZero.x;
        int y = relativeZero.y;
        double radius = Math.sqrt((x * x) + (y * y));
        double angle;
        // A point on the centre has no angle; the centre object itself is returned.
        if (relativeZero.x == 0 && relativeZero.y == 0) {
            return centerPoint;
        } else if (relativeZero.x >= 0 && relativeZero.y >= 0) { // 第一象限
            // asin only gives 0 to 90 degrees, so each quadrant adds its base angle: (-1,1) gives
            // 90 + 45 = 135 degrees, and (1,-1) gives 270 + 45 = 315.
            angle = Math.asin(relativeZero.y / radius);
        } else if (relativeZero.x < 0 && relativeZero.y >= 0) { // 第二象限
            angle = Math.PI / 2 + Math.asin(Math.abs(relativeZero.x) / radius);
        } else if (relativeZero.x < 0 && relativeZero.y < 0) { // 第三象限
            angle = Math.PI + Math.asin(Math.abs(relativeZero.y) / radius);
        } else if (relativeZero.x >= 0 && relativeZero.y < 0) { // 第四象限
            angle = Math.PI * 3 / 2 + Math.asin(relativeZero.x / radius);
        } else {
            angle = 0;
        }

        angle = radiansToDegrees(angle);
        angle = angle + degrees;
        angle = degreesToRadians(angle);
        rotated.x = (int) Math.round(radius * Math.cos(angle));
        rotated.y = (int) Math.round(radius * Math.sin(angle));
        rotated.x += centerPoint.x;
        rotated.y += centerPoint.y;

        return rotated;
    }

    public static double degreesToRadians(double degree) {
        return degree * Math.PI / 180;
    }

    public static double radiansToDegrees(double radian) {
        return radian * 180 / Math.PI;
    }


    /**
     * Pinch scaling multiplies scale by each step's factor and clamps it, for example 1.5 times
     * 1.2 gives 1.8 and 9.5 times 1.2 is cut to 10. isScaling tells onTouchEvent to ignore
     * single-finger handling until the next ACTION_UP.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            isScaling = true;
            scale *= detector.getScaleFactor();
            scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));//这样就限制了最大缩放和最小缩放
            // updateLayoutSize runs before updateBounds here, the reverse of the zoom button;
            // neither changes what the other reads, so both orders end with the same size and
            // position.
            updateLayoutSize();
            updateBounds();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // The pinch is reported once, when it ends, with code 4.
            notifyOperation(4);
        }
    }

    /**
     * 拖动下边，调整高度
     */
    private void growHeight() {
        // Dividing by scale turns screen pixels into unscaled image pixels: a 30 px drag at scale
        // 1.5 adds 20, and adding 0.5 before the cast rounds a non-negative height to the nearest
        // pixel.
        float deltaY = getDragDelta();
        float dh = deltaY / scale;

        int oldHeight = imageHeight;

        int newHeight = (int) (oldHeight + dh + 0.5f);
        // A move that would make the height negative is ignored entirely, so neither the centre
        // nor the size changes; zero is still allowed.
        if (newHeight < 0) return;

        float curRot = rotateDegree % 360f;

        // Moving the centre by half the on-screen change keeps the top edge still: a 30 px drag at
        // scale 1.5 grows the height by 30 screen pixels and moves the centre down by 15.
        if (curRot == 0f) {
            // 直角坐标：向下伸展半个变化量到中心
            centerPoint.y += (dh / 2) * scale;
        } else {
            // 斜角：沿当前朝向下移半个高度差，处理 90/270 轴互换
            shiftCenterY(curRot, dh, oldHeight);
        }
        imageHeight = newHeight;
        updateBounds();
        updateLayoutSize();
    }

    /**
     * Drags the left edge: moving left gives a negative delta, which widens the image. At scale 1,
     * a 30 px move to the left makes the width 30 larger and moves the centre 15 px left, so the
     * right edge stays put.
     */
    private void shrinkWidth() {
        float deltaX = getDragDelta();
        float dw = deltaX / scale;

        int oldWidth = imageWidth;

        int newWidth = (int) (oldWidth - dw + 0.5f);
        if (newWidth < 0) return;

        float curRot = rotateDegree % 360f;

        // Exactly 0 degrees shifts along x directly; any other angle, 90 included, goes through
        // shiftCenterX.
        if (curRot == 0f) {
            // 直角坐标：向右伸展半个变化量到中心
            centerPoint.x += (dw / 2) * scale;
        } else {
            // 斜角：沿当前朝向右移半个宽度差，处理 90/270 轴互换
            shiftCenterX(curRot, dw, oldWidth);
        }
        imageWidth = newWidth;
        updateBounds();
        updateLayoutSize();
    }

    /**
     * 拖动右边，调整宽度
     */
    private void growWidth() {
        // Drags the right edge; a positive delta widens the image, and the centre follows by half
        // the change so the left edge stays put.
        float deltaX = getDragDelta();
        float dw = deltaX / scale;

        int oldWidth = imageWidth;

        int newWidth = (int) (oldWidth + dw + 0.5f);
        if (newWidth < 0) return;

        float curRot = rotateDegree % 360f;

        if (curRot == 0f) {
            // 直角坐标：向右伸展半个变化量到中心
            centerPoint.x += (dw / 2) * scale;
        } else {
            // 斜角：沿当前朝向右移半个宽度差，处理 90/270 轴互换
            shiftCenterX(curRot, dw, oldWidth);
        }
        imageWidth = newWidth;
        updateBounds();
        updateLayoutSize();
    }

    /**
     * Drags the top edge; moving up gives a negative delta, which makes the image taller while the
     * centre moves up by half, so the bottom edge stays put.
     */
    private void shrinkHeight() {
        float deltaY = getDragDelta();
        float dh = deltaY / scale;

        int oldHeight = imageHeight;

        int newHeight = (int) (oldHeight - dh + 0.5f);
        if (newHeight < 0) return;

        float curRot = rotateDegree % 360f;

        if (curRot == 0f) {
            // 直角坐标：向下伸展半个变化量到中心
            centerPoint.y += (dh / 2) * scale;
        } else {
            // 斜角：沿当前朝向下移半个高度差，处理 90/270 轴互换
            shiftCenterY(curRot, dh, oldHeight);
        }
        imageHeight = newHeight;
        updateBounds();
        updateLayoutSize();
    }

    /**
     * Only the four edge-stretch modes send a report on release, with code 29.
     */
    private void notifyResizeEnd() {
        switch (touchMode) {
            case MODE_SIDE_LEFT:
            case MODE_SIDE_TOP:
            case MODE_SIDE_RIGHT:
            case MODE_SIDE_BOTTOM:
                notifyOperation(29);
                break;
            default:

                break;
        }
    }

    /**
     * Handles exist only once addSideHandles has run, which creates all four together, so checking
     * one is enough. Even when asked to show them, they stay hidden unless discolorState is "1".
     */
    private void setDiscolorStickerStretchView(boolean visible) {
        if (leftHandle == null) {
            return;
        }
        // 仅变色贴纸显示边中点拉伸控件
        if (!TextUtils.equals("1", discolorState)) {
            visible = false;
        }
        leftHandle.setVisibility(visible ? VISIBLE : GONE);
        topHandle.setVisibility(visible ? VISIBLE : GONE);
        rightHandle.setVisibility(visible ? VISIBLE : GONE);
        bottomHandle.setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * The container is the scaled image plus one icon size, centred on centerPoint. Example: a 200
     * x 100 image at scale 1.5 with iconWidth and iconHeight 60 is 360 x 210; centred at (500,
     * 800) it starts at left 320 and top 695. layout() moves it at once, and the margins keep that
     * position through the parent's next layout pass.
     */
    public void updateBounds() {
        int scaledImageWidth = (int) (imageWidth * scale) + iconWidth;
        int scaledImageHeight = (int) (imageHeight * scale) + iconHeight;

        int left = (int) (centerPoint.x - scaledImageWidth / 2);
        int top = (int) (centerPoint.y - scaledImageHeight / 2);
        int right = left + scaledImageWidth;
        int bottom = top + scaledImageHeight;

        // lastLeft and lastTop always end equal to the new position; the comparison only skips
        // writing the same values.
        if (this.lastLeft != left || this.lastTop != top) {
            this.lastLeft = left;
            this.lastTop = top;
        }
        // 设置View的位置
        layout(left, top, right, bottom);
        if (rootParams != null) {
            rootParams.setMargins(left, top, 0, 0);
        }
        // listener.adjustLayout runs after every reposition, during drags and resizes as well.
        if (listener != null) {
            listener.adjustLayout();
        }
    }

    /**
     * A colour of 0 means no tint: the picture is reloaded through loadPic, which draws it
     * untinted. A non-zero colour tints the current drawable in place without reloading. imageView
     * must already exist.
     */
    public void setImageAlphaAndColor(float alpha, int color) {
        this.alpha = alpha;
        this.imgColor = color;

        imageView.setAlpha(alpha);
        if (color != 0) {
            Drawable drawable = imageView.getDrawable();
            drawable = BitmapUtils.tintDrawable(drawable, color);
            imageView.setImageDrawable(drawable);
            return;
        }
        loadPic();
    }

    public void setImageInfo(String localImagePath) {
        setImageSrc(localImagePath);
        setImagePath(localImagePath);
        setLocalImagePath(localImagePath);
    }

    /**
     * The caller passes the scaled image rectangle in local coordinates widened by borderWidth.
     * Only r and b reach the corners: the left and top corners sit at iconWidth / 2, so r = 304
     * with iconWidth 60 puts the right corners at x = 334. The rotated points are those corners
     * shifted so the box centre lands on centerPoint and then turned about it by rotation; the
     * unrotated corners become the button anchors.
     */
    public void updateRotatedPoints(int l, int t, int r, int b, float rotation) {
        // 创建原始点
        Point leftTop = new Point(l, t);
        Point rightTop = new Point(r, t);
        Point rightBottom = new Point(r, b);
        Point leftBottom = new Point(l, b);

        // 计算中心点（X, Y = (l + r) / 2, (t + b) / 2）
        int centerX = (l + r) / 2;
        int centerY = (t + b) / 2;
        Point centerPoint = new Point(centerX, centerY);

        // 旋转逻辑
        ltPoint = rotatePoint(centerPoint, leftTop, rotation);
        rtPoint = rotatePoint(centerPoint, rightTop, rotation);
        rightBottomPoint1 = rotatePoint(centerPoint, rightBottom, rotation);
        leftBottomPoint1 = rotatePoint(centerPoint, leftBottom, rotation);

        // These corners are in the container's own coordinates, offset by half an icon from its
        // top-left.
        ltCorner = new Point(iconWidth / 2, iconWidth / 2);
        rtCorner = new Point(iconWidth / 2 + r, iconWidth / 2);
        rbCorner = new Point(iconWidth / 2 + r, iconWidth / 2 + b);
        lbCorner = new Point(iconWidth / 2, iconWidth / 2 + b);

        // 更新点集合
        ArrayList<PointF> points = new ArrayList<>();
        points.add(new PointF(ltCorner));
        points.add(new PointF(rtCorner));
        points.add(new PointF(rbCorner));
        points.add(new PointF(lbCorner));

        // 计算四个角的外接范围
        int maxX = maxOf(ltCorner.x, rtCorner.x, rbCorner.x, lbCorner.x);
        // For these axis-aligned corners the box is simply r wide and b high, so offsetX comes to
        // -iconWidth / 2 within integer rounding and the later x shift adds nothing; the y shift
        // is iconHeight / 2 − iconWidth / 2, zero for a square icon.
        int minX = minOf(ltCorner.x, rtCorner.x, rbCorner.x, lbCorner.x);
        boundWidth = maxX - minX;

        int maxY = maxOf(ltCorner.y, rtCorner.y, rbCorner.y, lbCorner.y);
        int minY = minOf(ltCorner.y, rtCorner.y, rbCorner.y, lbCorner.y);
        boundHeight = maxY - minY;

        // 外接范围的中心点
        Point centerPoint1 = new Point((maxX + minX) / 2, (maxY + minY) / 2);

        // 计算元素中心与外接范围中心的距离
        float move_x = this.centerPoint.x - centerPoint1.x;
        float move_y = this.centerPoint.y - centerPoint1.y;

        offsetX = boundWidth / 2 - centerPoint1.x;
        offsetY = boundHeight / 2 - centerPoint1.y;

        int halfIconWidth = iconWidth / 2;
        int halfIconHeight = iconHeight / 2;

        // move_x and move_y carry the corners from their local positions to centerPoint before the
        // rotation, so ltPoint and the others end up in the same space as centerPoint.
        ltPoint.x = (int) (ltCorner.x + move_x);
        rtPoint.x = (int) (rtCorner.x + move_x);
        rightBottomPoint1.x = (int) (rbCorner.x + move_x);
        leftBottomPoint1.x = (int) (lbCorner.x + move_x);

        ltPoint.y = (int) (ltCorner.y + move_y);
        rtPoint.y = (int) (rtCorner.y + move_y);
        rightBottomPoint1.y = (int) (rbCorner.y + move_y);
        leftBottomPoint1.y = (int) (lbCorner.y + move_y);

        centerPoint1 = new Point((int) this.centerPoint.x, (int) this.centerPoint.y);

        // Rotating about the integer centre truncates centerPoint, so the rotated corners can
        // differ by up to a pixel from the exact position.
        ltPoint = rotatePoint(centerPoint1, ltPoint, rotation);
        rtPoint = rotatePoint(centerPoint1, rtPoint, rotation);
        rightBottomPoint1 = rotatePoint(centerPoint1, rightBottomPoint1, rotation);
        leftBottomPoint1 = rotatePoint(centerPoint1, leftBottomPoint1, rotation);

        ltCorner.x = ltCorner.x + (offsetX + halfIconWidth);
        rtCorner.x = rtCorner.x + (offsetX + halfIconWidth);
        rbCorner.x = rbCorner.x + (offsetX + halfIconWidth);
        lbCorner.x = lbCorner.x + (offsetX + halfIconWidth);

        ltCorner.y = ltCorner.y + (offsetY + halfIconHeight);
        rtCorner.y = rtCorner.y + (offsetY + halfIconHeight);
        rbCorner.y = rbCorner.y + (offsetY + halfIconHeight);
        lbCorner.y = lbCorner.y + (offsetY + halfIconHeight);

        // The anchor fields pick from the corners just rebuilt, so they are valid only after this
        // method has run.
        anchorPointC = getAnchorPoint(anchorIndexC);
        anchorPointD = getAnchorPoint(anchorIndexD);
        anchorPointE = getAnchorPoint(anchorIndexE);
        anchorPointF = getAnchorPoint(anchorIndexF);
    }

    /**
     * Offsets the rotated corners by the view's own position and tests the point against that
     * quadrilateral. A hit also informs the listener, so listener must be set whenever the point
     * can fall inside.
     */
    public boolean containsPoint(float x, float y) {
        ArrayList<PointF> corners = new ArrayList<>();
        corners.add(new PointF(getX() + ltPoint.x, getY() + ltPoint.y));
        corners.add(new PointF(getX() + rtPoint.x, getY() + rtPoint.y));
        corners.add(new PointF(getX() + rightBottomPoint1.x, getY() + rightBottomPoint1.y));
        corners.add(new PointF(getX() + leftBottomPoint1.x, getY() + leftBottomPoint1.y));

        LassoPolygon polygon = new LassoPolygon(corners);
        boolean contained = polygon.containsPoint(x, y);
        if (contained) {
            listener.onDiaryViewListener(targetView);
        }
        return contained;
    }

    public void notifyChange() {
        if (listener != null) {
            listener.onDiaryChangeListener();
        }
    }

    /**
     * 恢复时调用
     *
     * @param status
     */
    public void setFlipStateAndUpdate(String status) {
        // Any status other than "0" or "1" is stored but leaves the mirror as it was.
        fanStatus = status;
        if ("0".equals(fanStatus)) {
            ViewHelper.setScaleX(imageView, 1f);
        } else if ("1".equals(fanStatus)) {
            ViewHelper.setScaleX(imageView, -1f);
        }
    }

    /**
     * Sorts the list behind the varargs array and takes the last entry; at least one value is
     * required, or get(-1) throws.
     */
    public int maxOf(Integer... values) {
        List<Integer> list = Arrays.asList(values);
        Collections.sort(list);
        int size = list.size();
        return list.get(size - 1);

    }

    /**
     * Same as maxOf but takes the first sorted entry; an empty call throws.
     */
    public int minOf(Integer... values) {
        List<Integer> list = Arrays.asList(values);
        Collections.sort(list);
        return list.get(0);

    }

    public void hideWarn() {
        if (warnImageView != null) warnImageView.setVisibility(View.GONE);
    }

    /**
     * 初始化边框宽度、线宽和颜色
     */

    public void initDisplay() {
        //将dp转化为px
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, (this.displayMetrics = this.getContext().getResources().getDisplayMetrics()));
        // Both sizes are truncated to whole pixels: at a density of 2.75, 2 dp becomes 5 and 1 dp
        // becomes 2. displayMetrics is cached by the assignment inside the borderWidth expression.
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
        borderColor = getResources().getColor(R.color.gray);
        // Rebuilds the layout with the new border values and then reports the attach; with no
        // listener set, the report does nothing.
        initResources();
        notifyAttach(this);
    }

    /**
     * desc: 获取view是否可编辑
     */
    public boolean isEditable() {
        return this.editable;
    }

    /***
     * 加载创建的贴纸/图片，并按图片尺寸布局
     */

    public void loadCreatePic() {
        // Without a positive size, type 2 gets the default width and the scroll view's current
        // height, and every other type returns without loading.
        if (imageWidth > 0 && imageHeight > 0) {
        } else {
            if (type == 2) {
                imageWidth = DEFAULT_IMAGE_WIDTH;
                imageHeight = scrollView.getHeight();
            } else {
                return;
            }
        }
        Log.d(TAG, "loadCreatePic mWidth = " + imageWidth + " height= " + imageHeight);
        // Defaults used when no load size has been set.
        if (loadWidth <= 0) {
            loadWidth = 1080;
        }
        if (loadHeight <= 0) {
            loadHeight = 1920;
        }

        // Paths starting with "http" are wrapped by ImageLoader.getGlideUrl; anything else, a null
        // path included, goes to Glide as given.
        Object modelObj = localImagePath;
        if (localImagePath != null && localImagePath.startsWith("http")) {
            modelObj = ImageLoader.getGlideUrl(localImagePath);
        }

        // Glide delivers the result on the main thread; all sizing for types 2, 5 and 12 happens
        // in this callback.
        Glide.with(hostContext)
                .load(modelObj)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The image keeps its width and takes its height from the picture's aspect
                        // ratio: a width of 345 and a 600 x 400 picture give ratio 1.5 and height
                        // 230.
                        imageParams = new LayoutParams(imageWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                        float whRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                        imageParams.height = (int) (imageParams.width / whRatio);

                        setModifyStickerWidthHeight(resource);

                        //自定义背景图，高度按宽高比计算
                        if (isBg) {
                            // A background ignores the picture's ratio and takes its height from
                            // DiaryHelper.getAspectRatio times the width.
                            imageParams.height = (int) (imageParams.width * DiaryHelper.getAspectRatio());
                            imageHeight = imageParams.height;
                            imageWidth = imageParams.width;
                        } else {
                            // Only non-background elements with sizeFixed false take a new size
                            // here.
                            if (!sizeFixed) {
                                // A picture larger than the screen in either direction uses the
                                // ratio-based size; otherwise the rule depends on type, and any
                                // type not listed takes the picture's own pixel size.
                                if (resource.getIntrinsicWidth() > ScreenUtils.getScreenWidth() || resource.getIntrinsicHeight() > ScreenUtils.getScreenHeight()) {
                                    imageHeight = imageParams.height;
                                    imageWidth = imageParams.width;
                                } else if (type == 12) {
                                    // Type 12 pictures taller than a third of the screen are
                                    // capped at that height with the width scaled to match;
                                    // shorter ones change only their height and keep the current
                                    // width.
                                    if (resource.getIntrinsicHeight() > ScreenUtils.getScreenHeight() / 3) {
                                        int height = ScreenUtils.getScreenHeight() / 3;
                                        imageWidth = computeScaledWidth(resource.getIntrinsicHeight(), height, resource.getIntrinsicWidth());
                                        imageHeight = height;
                                    } else {
                                        imageHeight = imageParams.height;
                                    }
                                } else if (type == 5) {
                                    imageHeight = imageParams.height;
                                    imageWidth = imageParams.width;
                                } else if (type == 2) {
                                    imageHeight = imageParams.height;
                                    imageWidth = imageParams.width;
                                } else {
                                    imageHeight = resource.getIntrinsicHeight();
                                    imageWidth = resource.getIntrinsicWidth();
                                }
                            }
                        }
                        // sizeFixed applies to a single load.
                        sizeFixed = false;

                        // The root height is set from the final image height plus one delete icon,
                        // replacing the WRAP_CONTENT set by initLayout.
                        rootParams.height = imageHeight + deleteIconHeight;

                        imageView.setLayoutParams(imageParams);
                        // 设置Drawable
                        imageView.setImageDrawable(resource);
                        //居中显示
                        imageParams.gravity = Gravity.CENTER;
                        updateScaleType();

                        // The diary height is computed on first need and then kept in the shared
                        // static field.
                        if (DiaryHelper.diaryHeight == 0) {
                            DiaryHelper.diaryHeight = DiaryHelper.computeDiaryHeight();
                        }
                        if (isBg) {
                            // A background's vertical position comes only from insertIndex, so its
                            // current centre y is replaced.
                            float offsetY = insertIndex * DiaryHelper.diaryHeight;
                            PointF pointF = new PointF(centerPoint.x, offsetY + DiaryHelper.diaryHeight / 2);
                            setCenterPoint(pointF);
                            // Removing and re-adding at index 0 puts the image first among the
                            // children, below the buttons and handles, whether or not it was
                            // already attached.
                            removeView(imageView);
                            addView(imageView, 0, imageParams);
                        } else {

                            // A zero coordinate on either axis is taken to mean no saved position:
                            // the element is placed mid-screen horizontally and a third of a
                            // screen below the current scroll position.
                            if (centerPoint.x == 0f || centerPoint.y == 0f) {
                                centerPoint.x = ScreenUtils.getScreenWidth() / 2;
                                centerPoint.y = scrollView.getScrollY() + ScreenUtils.getScreenHeight() / 3;
                            }
                            PointF pointF = new PointF(centerPoint.x, centerPoint.y);
                            setCenterPoint(pointF);
                            removeView(imageView);
                            addView(imageView, 0, imageParams);
                            // After the drawable is shown, loadPic loads the same path again as a
                            // bitmap, which replaces it and applies imgColor when set.
                            loadPic();
                        }
                        updateLayoutSize();
                        addControlButtons();
                        notifyChange();
                        imageView.setAlpha(alpha);
                        if ("0".equals(fanStatus)) {
                            ViewHelper.setScaleX(imageView, 1f);
                        } else if ("1".equals(fanStatus)) {
                            ViewHelper.setScaleX(imageView, -1f);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(null);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Failures retry through the same method while retryCount is below 3.
                        if (retryCount < 3) {
                            retryCount += 1;
                            loadCreatePic();
                        }
                    }
                });

    }

    /**
     * Needs a positive size; otherwise it returns without loading.
     */
    public void loadPic() {
        Log.d(TAG, "loadPic: " + imageWidth + " height = " + imageHeight);
        if (imageWidth > 0 && imageHeight > 0) {
        } else {
            return;
        }
        // For every type but 2, the load size follows the current scaled size.
        if (type != 2) {
            loadWidth = (int) (imageWidth * scale);
            loadHeight = (int) (imageHeight * scale);
        }
        if (loadWidth <= 0) {
            loadWidth = 1080;
        }
        if (loadHeight <= 0) {
            loadHeight = 1920;
        }

        Object modelObj = localImagePath;
        if (localImagePath != null && localImagePath.startsWith("http")) {
            modelObj = ImageLoader.getGlideUrl(localImagePath);
        }

        Glide.with(hostContext)
                .asBitmap()
                .load(modelObj)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        // A non-zero imgColor tints the bitmap before it is shown.
                        if (imgColor != 0) {
                            imageView.setImageBitmap(BitmapUtils.tintBitmap(resource, imgColor));
                        } else {
                            imageView.setImageBitmap(resource);
                        }

                        // After each successful load, a flagged revoke entry is corrected from the
                        // bitmap's pixel size.
                        setModifyStickerWidthHeight(resource);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(null);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (retryCount < 3) {
                            retryCount += 1;
                            loadPic();
                        }

                    }
                });

    }


    public boolean getIsBg() {
        return isBg;
    }

    public PointF getCenterPoint() {
        return this.centerPoint;
    }

    public String getContent() {
        return content;
    }

    public String getFanStatus() {
        return fanStatus;
    }

    public int getFontColor() {
        return fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getFontType() {
        return fontType;
    }

    public float getImageDegree() {
        return this.rotateDegree;
    }

    /**
     * Sizes are exported as fractions of the screen width: an imageHeight of 540 on a 1080 px
     * screen gives 0.5, and the constructor and setHeight multiply by the same width to undo it.
     */
    public float getImageHeight() {
        return (float) imageHeight / screenWidth;
    }

    public String getImagePath() {
        return imagePath;
    }

    public float getImageScale() {
        return this.scale;
    }

    public ImageView getImageView() {
        return this.imageView;
    }

    public float getImageWidth() {
        return (float) imageWidth / screenWidth;

    }

    public float getImageX() {
        // x and y are both divided by the screen width, so a centre at (540, 2160) on a 1080 px
        // screen gives 0.5 and 2.0.
        return (centerPoint.x) / screenWidth;
    }

    public float getImageY() {
        return (centerPoint.y) / screenWidth;
    }

    public float getImgAlpha() {
        return alpha;
    }

    public int getImgColor() {
        return imgColor;
    }

    public int getInsertIndex() {
        return insertIndex;
    }

    public Point getLBPoint1() {
        return leftBottomPoint1;
    }

    public Point getLTPoint1() {
        return ltPoint;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public Point getRBPoint1() {
        return rightBottomPoint1;
    }

    public Point getRTPoint1() {
        return rtPoint;
    }

    /**
     * The getReal* methods give the axis-aligned box around the four rotated corners, padded by
     * iconWidth / 2 on every side, vertical ones included. Example: corner y values 100, 120, 300
     * and 280 with iconWidth 60 give a bottom of 330.
     */
    public int getRealBottom() {
        int topMaxY = ltPoint.y > rtPoint.y ? ltPoint.y : rtPoint.y;
        int bottomMaxY = leftBottomPoint1.y > rightBottomPoint1.y ? leftBottomPoint1.y : rightBottomPoint1.y;
        if (bottomMaxY > topMaxY) {
            return bottomMaxY + iconWidth / 2;
        } else {
            return topMaxY + iconWidth / 2;
        }
    }

    public int getRealLeft() {

        int topMinX = ltPoint.x < rtPoint.x ? ltPoint.x : rtPoint.x;
        int bottomMinX = leftBottomPoint1.x < rightBottomPoint1.x ? leftBottomPoint1.x : rightBottomPoint1.x;
        if (topMinX < bottomMinX) {
            return topMinX - iconWidth / 2;
        } else {
            return bottomMinX - iconWidth / 2;
        }
    }

    public int getRealRight() {

        int topMaxX = ltPoint.x > rtPoint.x ? ltPoint.x : rtPoint.x;
        int bottomMaxX = leftBottomPoint1.x > rightBottomPoint1.x ? leftBottomPoint1.x : rightBottomPoint1.x;
        if (bottomMaxX > topMaxX) {
            return bottomMaxX + iconWidth / 2;
        } else {
            return topMaxX + iconWidth / 2;
        }
    }

    public int getRealTop() {
        int topMinY = ltPoint.y < rtPoint.y ? ltPoint.y : rtPoint.y;
        int bottomMinY = leftBottomPoint1.y < rightBottomPoint1.y ? leftBottomPoint1.y : rightBottomPoint1.y;
        if (topMinY < bottomMinY) {
            return topMinY - iconWidth / 2;
        } else {
            return bottomMinY - iconWidth / 2;
        }
    }

    public View getView() {
        return targetView;
    }

    public String getViewType() {
        return viewType;
    }

    public int getZ_Index() {
        return zIndex;
    }


    /**
     * dispatchTouchToChild calls this on the element being edited. It ignores editable, saves a
     * snapshot on ACTION_DOWN and reports code 2 on ACTION_UP; the deltas are added straight to
     * the centre.
     */
    public void moveBy(float dx, float dy, int actionState) {
        if (actionState == MotionEvent.ACTION_DOWN) {
            saveRevokeState();
        }
        centerPoint.x += dx;
        centerPoint.y += dy;

        updateBounds();
        updateLayoutSize();
        if (actionState == MotionEvent.ACTION_UP) {
            notifyOperation(2);
        }
    }

    public void notifyAttach(View v) {
        if (this.listener != null) {
            this.listener.onAttachToView(v);
        }
    }

    /**
     * Sends the snapshot from the most recent saveRevokeState, which is null if no gesture has
     * started yet.
     */
    public void notifyOperation(int state) {
        if (this.listener != null) {
            this.listener.diaryChangeListener(this, state, revokeProperty);
        }
    }

    public void notifyViewClicked(View v) {
        if (this.listener != null) {
            this.listener.onDiaryViewListener(v);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Types 2, 5 and 12 initialise here, and again on every later attach; initResources reuses
        // the drawables, but the root params and scale detector are rebuilt each time.
        if (type == 2 || type == 5 || type == 12) {
            initDisplay();
        }
    }

    /**
     * Consumes every event unless DiaryHelper.dirtyFlag is set, in which case the default View
     * handling runs. An editable view edits itself; a view that is not editable either forwards a
     * drag to the element being edited or, on a plain tap, becomes editable.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!DiaryHelper.dirtyFlag) {
            // While any element is in edit mode, the parent is asked not to intercept, so it does
            // not take over the gesture.
            if (getHasEditView()) {
                targetView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Pinches go to the scale detector only with two or more fingers, and never for a
            // background.
            if (event.getPointerCount() > 1 && !isBg) {
                //调整大小
                scaleDetector.onTouchEvent(event);
            }
            if (!isScaling) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // touchDownTime is passed to AppUtils.isNearTap during moves.
                        touchDownTime = System.currentTimeMillis();
                        downPoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);//手指点中时的坐标
                        saveRevokeState();
                        if (editable) {
                            // A view that is not editable keeps whatever touchMode it had before.
                            touchMode = getTouchTarget(event.getX(), event.getY());//判断当前的
                        }
                        targetView = this;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // listener is called without a null check, so it must be set before the
                        // view receives moves.
                        listener.onMoveListener();
                        movePoint.set(event.getRawX(), scrollView.getScrollY() + event.getRawY() - scrollOffset);//移动时候的坐标
                        if (editable) {
                            if (touchMode == MODE_SIDE_LEFT) {
                                shrinkWidth();
                            } else if (touchMode == MODE_SIDE_TOP) {
                                shrinkHeight();
                            } else if (touchMode == MODE_SIDE_RIGHT) {
                                growWidth();
                            } else if (touchMode == MODE_SIDE_BOTTOM) {
                                growHeight();
                            } else if (touchMode == MODE_DRAG) {
                                // The drag is applied only when the finger actually moved, and
                                // hasMoved records it for the report on release.
                                if (movePoint.x != downPoint.x || movePoint.y != downPoint.y) {
                                    centerPoint.x += movePoint.x - downPoint.x;
                                    centerPoint.y += movePoint.y - downPoint.y;
                                    updateBounds();
                                    updateLayoutSize();
                                    hasMoved = true;
                                }
                            }
                            // Resetting downPoint every move makes each step relative to the last
                            // event; the resize methods rely on this too, since getDragDelta reads
                            // the same two points.
                            downPoint.set(movePoint);
                        } else {
                            // Forwarding starts only once AppUtils.isNearTap returns false; until
                            // then downPoint stays where the finger went down, so the first
                            // forwarded delta includes all movement so far.
                            if (getHasEditView()) {
                                if (!AppUtils.isNearTap(
                                        downPoint.x, downPoint.y,
                                        movePoint.x, movePoint.y,
                                        touchDownTime)) {
                                    isDraggingChild = true;
                                    // 将操作传给正在编辑的child
                                    dispatchTouchToChild(
                                            movePoint.x - downPoint.x,
                                            movePoint.y - downPoint.y,
                                            event.getAction()
                                    );
                                    downPoint.set(movePoint);
                                }
                            }

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        listener.onUpListener();
                        if (editable) {
                            // The end-of-resize report must run before touchMode is recomputed
                            // from the release position, since that overwrites the mode it checks.
                            notifyResizeEnd();
                            touchMode = getTouchTarget(event.getX(), event.getY());
                        } else if (!isDraggingChild) {
                            // A tap on a non-editable view sets the flag directly, not through
                            // setEditable, so button visibility is not changed here; the listener
                            // is told of the click and the change.
                            editable = true;
                            notifyViewClicked(this);
                            listener.onDiaryChangeListener();

                            if (isBg) {
                                listener.clickCustomBgListener();
                            }

                        } else {
                            // The last delta goes out with ACTION_UP so the forwarded element can
                            // finish its move; for an image element, moveBy then reports code 2.
                            isDraggingChild = false;
                            dispatchTouchToChild(
                                    movePoint.x - downPoint.x,
                                    movePoint.y - downPoint.y, event.getAction()
                            );
                        }

                        // For editable views touchMode here comes from where the finger was
                        // lifted, so lifting over a button anchor ends without a report or a click
                        // count.
                        if (touchMode == MODE_ROTATE || touchMode == MODE_FLIP || touchMode == MODE_COPY || touchMode == MODE_RESIZE_CORNER) {
                        } else if (touchMode == MODE_DRAG && hasMoved) {
                            touchMode = MODE_IDLE;
                            hasMoved = false;
                            notifyOperation(2);
                            clickCount++;
                            // Example: releases at 0 ms and 300 ms fire the callback since 300 is
                            // under 400; a second release at 450 ms only resets the counters, and
                            // with no second release the task clears them after 500 ms.
                            if (clickCount == 1) {
                                lastClickTime = System.currentTimeMillis();
                                handler.postDelayed(clickResetTask, 500);
                            } else if (clickCount == 2) {
                                handler.removeCallbacks(clickResetTask);
                                secondClickTime = System.currentTimeMillis();
                                if (secondClickTime - lastClickTime < 400) {
                                    listener.onDiaryItemViewDoubleClicked(DiaryBaseView.this);
                                }

                                clickCount = 0;
                                lastClickTime = 0;
                                secondClickTime = 0;
                            }
                        } else {
                            // Every other release resets the mode and counts toward a double click
                            // the same way.
                            touchMode = MODE_IDLE;

                            // 双击检测
                            clickCount++;
                            if (clickCount == 1) {
                                lastClickTime = System.currentTimeMillis();
                                handler.postDelayed(clickResetTask, 500);
                            } else if (clickCount == 2) {
                                handler.removeCallbacks(clickResetTask);
                                secondClickTime = System.currentTimeMillis();
                                if (secondClickTime - lastClickTime < 400) {
                                    listener.onDiaryItemViewDoubleClicked(DiaryBaseView.this);
                                }

                                clickCount = 0;
                                lastClickTime = 0;
                                secondClickTime = 0;
                            }
                        }
                        // The angle is snapped on every release, whatever the gesture was.
                        rotateDegree = AngleSnapper2.snapTo45(rotateDegree);
                        ViewHelper.setRotation(this, rotateDegree % 360);
                        updateLayoutSize();
                        break;
                }
            }
        } else {
            return super.onTouchEvent(event);

        }
        //缩放操作在抬起时结束
        if (isScaling) {
            // isScaling is cleared only by ACTION_UP, which arrives when the last finger lifts;
            // lifting one of two fingers does not end it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    isScaling = false;
                    break;
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }


    /**
     * Scale and angle are stored before updateLayoutSize and updateBounds, which read both.
     */
    public void restoreState(float degree, float scale) {
        this.scale = scale;//设置scale属性
        this.rotateDegree = degree;//设置rotate属性
        ViewHelper.setRotation(this, rotateDegree % 360);//设置旋转度数
        updateLayoutSize();
        updateBounds();
    }

    /**
     * Overrides View.setAlpha so that only the field changes and the container's own opacity is
     * left alone; the value reaches the image view when a load finishes.
     */
    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBg(boolean isBg) {
        this.isBg = isBg;
    }

    /**
     * Keeps the given object rather than a copy, so later changes to it move this view; the load
     * callbacks pass a fresh PointF.
     */
    public void setCenterPoint(PointF point) {
        this.centerPoint = point;
        //移动到另一个位置
        updateBounds();
    }

    /**
     * Stores the point without calling updateBounds, so the view does not move until the next
     * layout update.
     */
    public void setCopyPoint(PointF centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setDiaryItemViewListener(DiaryCallback listener) {
        this.listener = listener;
    }

    /**
     * Turning editing off hides the buttons, the hint and the border; turning it on shows them
     * again except the copy button on a background. The warning icon is left as it is, and the
     * edge handles follow setDiscolorStickerStretchView.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (!editable) {
            if (deleteButton != null) deleteButton.setVisibility(View.GONE);
            if (zoomButton != null) zoomButton.setVisibility(View.GONE);
            if (flipButton != null) flipButton.setVisibility(View.GONE);
            if (copyButton != null) copyButton.setVisibility(View.GONE);

            if (descTextView != null) descTextView.setVisibility(View.GONE);
            setBackground(null);
        } else {
            if (deleteButton != null) deleteButton.setVisibility(View.VISIBLE);
            if (zoomButton != null) zoomButton.setVisibility(View.VISIBLE);
            if (flipButton != null) flipButton.setVisibility(View.VISIBLE);
            if (descTextView != null) descTextView.setVisibility(View.VISIBLE);
            if (copyButton != null && !isBg) {
                copyButton.setVisibility(View.VISIBLE);
            }
            setBackgroundResource(R.drawable.diary_view_bg);
        }

        setDiscolorStickerStretchView(editable);
        invalidate();
    }

    public void setFanStatus(String fanStatus) {
        this.fanStatus = fanStatus;
    }

    /**
     * Like setEditable, but leaves the editable flag and the border unchanged.
     */
    public void setFunVisible(boolean visible) {
        if (!visible) {
            if (deleteButton != null) deleteButton.setVisibility(View.GONE);
            if (zoomButton != null) zoomButton.setVisibility(View.GONE);
            if (flipButton != null) flipButton.setVisibility(View.GONE);
            if (copyButton != null) copyButton.setVisibility(View.GONE);

            if (descTextView != null) descTextView.setVisibility(View.GONE);
        } else {
            if (deleteButton != null) deleteButton.setVisibility(View.VISIBLE);
            if (zoomButton != null) zoomButton.setVisibility(View.VISIBLE);
            if (flipButton != null) flipButton.setVisibility(View.VISIBLE);
            if (descTextView != null) descTextView.setVisibility(View.VISIBLE);
            if (copyButton != null && !isBg) {
                copyButton.setVisibility(View.VISIBLE);
            }
        }
        setDiscolorStickerStretchView(visible);
    }

    /**
     * Fraction of the screen width to pixels: 0.25 on a 1080 px screen gives 270.
     */
    public void setHeight(float height) {
        this.imageHeight = (int) (screenWidth * height);
    }

    /**
     * 设置旋转角度
     *
     * @param degree
     */

    public void setImageDegree(float degree) {
        // Only the displayed rotation changes; the corner points and hit areas stay as they were
        // until updateLayoutSize runs.
        this.rotateDegree = degree;
        ViewHelper.setRotation(this, degree % 360);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * 设置图片缩放大小
     *
     * @param scale 图片缩放比例
     */

    public void setImageScale(float scale) {
        // Stores the scale only; nothing is resized until updateLayoutSize or updateBounds runs.
        this.scale = scale;
    }

    /**
     * 加载图片，并按图片比例设置高度
     *
     * @param imageSource
     */
    public void setImageSrc(String imageSource) {
        // Resets the element to the default width at scale 1 and takes the height from the
        // picture's ratio once it loads. Unlike the other loaders it does not wrap http paths, and
        // imageView and rootParams must already exist when the callback runs.
        imageWidth = DEFAULT_IMAGE_WIDTH;
        scale = 1;
        Glide.with(hostContext).load(imageSource).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageParams = new LayoutParams(imageWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                float whRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                imageParams.height = (int) (imageParams.width / whRatio);

                imageHeight = imageParams.height;
                rootParams.height = imageHeight + deleteIconHeight;

                imageView.setLayoutParams(imageParams);
                // 设置Drawable
                imageView.setImageDrawable(resource);
                //居中显示
                imageParams.gravity = Gravity.CENTER;
                updateScaleType();

                PointF pointF = new PointF(centerPoint.x, centerPoint.y);
                setCenterPoint(pointF);
                updateLayoutSize();
                imageView.setAlpha(alpha);

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                imageView.setImageDrawable(null);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Without an error drawable a failed load changes nothing; with one, the error
                // drawable is laid out exactly like a loaded picture.
                if (errorDrawable == null) {
                    return;
                }
                imageParams = new LayoutParams(imageWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                float whRatio = (float) errorDrawable.getIntrinsicWidth() / (float) errorDrawable.getIntrinsicHeight();
                imageParams.height = (int) (imageParams.width / whRatio);

                imageHeight = imageParams.height;
                rootParams.height = imageHeight + deleteIconHeight;

                imageView.setLayoutParams(imageParams);
                // 设置Drawable
                imageView.setImageDrawable(errorDrawable);
                //居中显示
                imageParams.gravity = Gravity.CENTER;
                updateScaleType();

                PointF pointF = new PointF(centerPoint.x, centerPoint.y);
                setCenterPoint(pointF);

                removeView(imageView);
                addView(imageView, 0, imageParams);
                updateLayoutSize();
                imageView.setAlpha(alpha);
            }
        });
    }

    /**
     * Stores the colour and reloads, so the new tint shows once the load finishes.
     */
    public void setImgColor(@ColorInt int imgColor) {
        this.imgColor = imgColor;
        loadPic();

    }

    public void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }

    public void setLBPoint1(Point point) {
        this.leftBottomPoint1 = point;
    }

    public void setLTPoint1(Point point) {
        this.ltPoint = point;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }


    public void setRBPoint1(Point point) {
        this.rightBottomPoint1 = point;
    }

    public void setRTPoint1(Point point) {
        this.rtPoint = point;
    }

    /**
     * Stores the colour without reloading; it takes effect on the next loadPic.
     */
    public void setSimpleImgColor(@ColorInt int imgColor) {
        this.imgColor = imgColor;

    }

    public void setTextHeight(int height) {
        this.imageHeight = height;
    }

    public void setTextWidth(int width) {
        this.imageWidth = width;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(float width) {
        this.imageWidth = (int) (screenWidth * width);
    }

    /**
     * 设置zIndex
     *
     * @param z_Index
     */
    public void setZ_Index(int z_Index) {
        this.zIndex = z_Index;
    }

    /**
     * Both branches use FIT_XY, so the image is stretched to its params; the difference is whether
     * the edge handles are added or hidden.
     */
    public void updateScaleType() {
        if (imageView == null) return;
        if (TextUtils.equals("1", discolorState)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addSideHandles();
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (leftHandle != null) leftHandle.setVisibility(GONE);
            if (topHandle != null) topHandle.setVisibility(GONE);
            if (rightHandle != null) rightHandle.setVisibility(GONE);
            if (bottomHandle != null) bottomHandle.setVisibility(GONE);
        }
    }

    /**
     * Captures the state before a gesture. Size and position are stored as fractions of the screen
     * width through the getters, and the z index is the current position in the owning group.
     */
    public void saveRevokeState() {
        this.revokeProperty = new RevokeProperty();
        revokeProperty.setZ_index(getZ_index());
        revokeProperty.setRotate(rotateDegree);
        revokeProperty.setHeight(getImageHeight());
        revokeProperty.setWidth(getImageWidth());
        revokeProperty.setxRate(getImageX());
        revokeProperty.setyRate(getImageY());
        revokeProperty.setScale(scale);
        revokeProperty.setFanStatus(fanStatus);
        revokeProperty.setDiscolor(discolorState);
    }

    /**
     * 根据当前缩放比例更新宽高
     */
    public void updateSizeParams() {
        // Same size rule as updateLayoutSize, but it only sets the params: no corner points are
        // recalculated and setLayoutParams is not called on the image view.
        int newWidth = (int) (imageWidth * scale);
        int newHeight = (int) (imageHeight * scale);

        if (rootParams != null) {
            rootParams.width = newWidth + deleteIconWidth;
            rootParams.height = newHeight + deleteIconHeight;
        }

        if (imageParams != null) {
            imageParams.width = newWidth;
            imageParams.height = newHeight;
        }

    }

    // ====== 核心布局更新（根据 scale 和 degree） ======
    public void updateLayoutSize() {
        // Keeps size, params and hit geometry in step. Calls made before rootParams, imageParams
        // or imageView exist throw inside the try and skip the remaining steps, but the view is
        // still invalidated.
        try {
            int scaledWidth = (int) (imageWidth * scale);
            int scaledHeight = (int) (imageHeight * scale);

            // 更新四点位置
            updateRotatedPoints(
                    -borderWidth, -borderWidth,
                    scaledWidth + borderWidth, scaledHeight + borderWidth,
                    rotateDegree
            );

            // 更新 layout 参数
            rootParams.width = scaledWidth + deleteIconWidth;
            // The container gets one delete icon extra in each direction for the corner buttons.
            rootParams.height = scaledHeight + deleteIconHeight;
            imageParams.width = scaledWidth;
            imageParams.height = scaledHeight;
            imageView.setLayoutParams(imageParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        invalidate();

    }

    // 用图片实际尺寸修正最后一条撤销记录的宽高
    private void setModifyStickerWidthHeight(Drawable resource) {
        // Runs once per flagged load: the last revoke entry gets the drawable's intrinsic size as
        // fractions of the screen width, and the flag is cleared even when the host is not a
        // DiaryEditActivity or the list is empty.
        if (needsRevokeUpdate) {
            if (hostContext instanceof DiaryEditActivity) {
                DiaryEditActivity activity = (DiaryEditActivity) hostContext;
                List<BaseViewProperty> list = activity.getRevokeList();

                if (list != null && list.size() > 0) {
                    BaseViewProperty property = list.get(list.size() - 1);
                    float widthRatio = (resource.getIntrinsicWidth() * 1.0f) / screenWidth;
                    float heightRatio = (resource.getIntrinsicHeight() * 1.0f) / screenWidth;

                    property.setWidth(widthRatio);
                    property.setHeight(heightRatio);

                }
            }
            needsRevokeUpdate = false;
        }

    }

    /**
     * Keeps the aspect ratio for a new height: a 600 x 1200 picture fitted to height 640 gives
     * scale 0.533 and width 320. The local scale hides the field of the same name.
     */
    public int computeScaledWidth(int originalHeight, int desiredHeight, int originalWidth) {
        // 计算缩放比例
        float scale = (float) desiredHeight / originalHeight;

        // 计算新的宽度
        return (int) (originalWidth * scale);
    }

    /**
     * Bitmap version of the same correction, using the decoded pixel size rather than the
     * intrinsic size.
     */
    private void setModifyStickerWidthHeight(Bitmap resource) {
        if (needsRevokeUpdate) {
            if (hostContext instanceof DiaryEditActivity) {
                // The local list is revokeList, and the field is read as
                // this.screenWidth.
                List<BaseViewProperty> revokeList = ((DiaryEditActivity) hostContext).getRevokeList();
                if (revokeList != null && revokeList.size() > 0) {
                    BaseViewProperty property = revokeList.get(revokeList.size() - 1);
                    property.setWidth(resource.getWidth() * 1.0f / this.screenWidth);
                    property.setHeight(resource.getHeight() * 1.0f / this.screenWidth);
                }
            }
            needsRevokeUpdate = false;
        }
    }

}
