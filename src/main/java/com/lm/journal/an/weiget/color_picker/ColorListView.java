/*
 * Draws a grid of color circles and lets the user pick one by tapping. Setting a color list from
 * hex strings or ints only requests layout. onMeasure, when the width is exact, derives the circle
 * radius from width, columns, spacing and padding, builds the CircleMarker items with their
 * bounds, and sizes the height to fit every row. onDraw paints those items, and on a touch release
 * the tapped item stays selected only if the listener accepts its color. selectedColor carries the
 * choice across relayouts, because layoutItems marks matching items on each rebuild.
 */
package com.lm.journal.an.weiget.color_picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.annotation.SuppressLint;

import com.lm.journal.an.R;

import app.span.marker.CircleMarker;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用颜色选择视图
 */

public class ColorListView extends View {
    public static final int DEFAULT_COLUMNS = 6;
    public static final int DEFAULT_HORIZONTAL_SPACING = 14;
    public static final int DEFAULT_VERTICAL_SPACING = 12;
    public static final int DEFAULT_ITEM_STROKE = 2; // 边框厚度
    public static final int DEFAULT_ITEM_SHADOW = 2; // 阴影厚度
    public static final int DEFAULT_ITEM_RADIUS = 2; // 颜色项半径
    public static final int DEFAULT_ITEM_BORDER = 2; // 选中的边框厚度

    /**
     * Must be positive: it divides the width in computeItemSize and is the modulus in layoutItems,
     * where zero would throw ArithmeticException.
     */
    public int columns; // 列数
    public float horizontalSpacing; // 水平间距
    public float verticalSpacing; // 垂直间距
    public float itemStrokeWidth; // 边框厚度
    public float itemBorderWidth; // 选中的边框厚度
    public float itemShadowWidth; // 阴影厚度

    /**
     * Fixed at 2dp in readAttributes; no attribute sets it.
     */
    public float padding; //上下左右的留白。

    public OnColorPickListener pickListener = null;

    /**
     * Null means nothing is selected, and layoutItems then leaves every item's selection flag as
     * constructed.
     */
    public Integer selectedColor; //带选中的颜色。
    public List<Integer> colors = new ArrayList<>();
    public List<CircleMarker> items = new ArrayList<>();
    /**
     * Written only by onMeasure under an exact width spec, and read by computeItemSize.
     */
    public int viewWidth;
    public int viewHeight;

    public ColorListView(Context context) {
        this(context, null);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the will-not-draw flag so onDraw runs for the markers.
        setWillNotDraw(false);
        readAttributes(attrs);
    }

    /** 计算颜色项图形的尺寸 */
    private float computeItemSize() {
        // Example: width 300, padding 5, 6 columns and spacing 14 give 300 - 10 - 70 = 220, a cell
        // of about 36.7 and a radius of about 18.3.
        float w = viewWidth - padding * 2;
        w = w - (columns - 1) * horizontalSpacing;
        w = w / columns;
        return w / 2; // 因为包含了间隔，相当于有 2 份的占位
    }

    /**
     * Height is rows times the diameter, plus spacing between rows, plus padding top and bottom.
     * For example, 7 colors in 6 columns with radius 18, spacing 12 and padding 5 give 2 * 36 + 12
     * + 10 = 94. With no colors, rows is 0, so the result is 2 * padding minus one spacing.
     */
    private int computeMeasuredHeight(int count, float itemRadius) {
        int rows = rowCount(count);
        float h = itemRadius * 2;
        h = h * rows;
        h = h + verticalSpacing * (rows - 1);
        h = h + padding * 2;
        return (int) h;
    }

    /** 计算颜色项的坐标，生成颜色项集合 */
    private List<CircleMarker> layoutItems(List<Integer> colors, float itemRadius) {
        // Places items row by row in list order; onMeasure replaces items wholesale with the
        // returned list.
        List<CircleMarker> items = new ArrayList<>();
        float x = padding;
        float y = padding;
        float w;
        for (int i = 0; i < colors.size(); i++) {
            // At each row start x returns to padding and, past the first row, y moves down by one
            // diameter plus the vertical spacing. With 6 columns, index 7 lands in row 1, column
            // 1, at x = padding + spacing + 2r and y = padding + verticalSpacing + 2r.
            if (i % columns == 0) {
                x = padding;
                int row = (int) (i * 1f / columns);
                if (row != 0) {
                    y += verticalSpacing + 2 * itemRadius;
                }
            }
            if (i % columns != 0) {
                x += horizontalSpacing + 2 * itemRadius;
            }
            w = itemRadius * 2;
            // Bounds are a square of side one diameter with its top-left corner at (x, y).
            CircleMarker item = new CircleMarker(itemShadowWidth, itemStrokeWidth, itemBorderWidth, colors.get(i), itemRadius, new RectF(x, y, x + w, y + w));
            if (selectedColor != null) {
                item.selected = item.color == selectedColor;
            }
            items.add(item);
        }
        return items;
    }

    /** 行数 */
    private int rowCount(int count) {
        // Rounded up, so a part row counts: 7 colors in 6 columns give 2 rows, 3 colors give 1.
        float rows = (float) Math.ceil(count * 1f / columns);
        return (int) rows;
    }

    private void readAttributes(AttributeSet attrs) {
        padding = DensityUtils.dp2px(getContext(), 2);
        // Styleable values are read by index, each falling back to its dp default when the
        // attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorListView);
        columns = typedArray.getInt(0, DEFAULT_COLUMNS);
        horizontalSpacing = typedArray.getDimension(2, DensityUtils.dp2px(getContext(), DEFAULT_HORIZONTAL_SPACING));
        verticalSpacing = typedArray.getDimension(5, DensityUtils.dp2px(getContext(), DEFAULT_VERTICAL_SPACING));
        itemStrokeWidth = typedArray.getDimension(4, DensityUtils.dp2px(getContext(), DEFAULT_ITEM_STROKE));
        itemBorderWidth = typedArray.getDimension(3, DensityUtils.dp2px(getContext(), DEFAULT_ITEM_BORDER));
        itemShadowWidth = typedArray.getDimension(1, DensityUtils.dp2px(getContext(), DEFAULT_ITEM_SHADOW));
        typedArray.recycle();
    }

    private void setColors(List<Integer> colors) {
        // Items are not rebuilt here; requestLayout leads to onMeasure, which rebuilds them only
        // under an exact width.
        this.colors = colors;
        requestLayout(); /*测量布局*/
    }

    /* 设置 选中的色。*/
    public void setSelectedColor(int color, boolean isDirectlyExport /*是否直接通知监听*/) {
        // Stored so the next layoutItems also marks the matching item; existing items are updated
        // in place below.
        selectedColor = color;
        for (CircleMarker item : items) {
            item.selected = item.color == color;
        }
        if (isDirectlyExport) {
            // Called once with the selected color. pickListener must be set whenever the
            // flag is true.
            pickListener.onColorPick(color);
        }
        invalidate();
    }

    // 绘制颜色项
    @Override
    public void onDraw(Canvas canvas) {
        for (CircleMarker item : items) {
            item.draw(canvas);
        }
    }

    // 根据颜色数量与列数重新计算高度
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Items are rebuilt whenever the width is exact. The height is the rows' height, within
        // what the parent allows. Under any other width spec the previous layout is kept, which is
        // empty at first.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            // itemSize is a radius and is passed as such to both layoutItems and
            // computeMeasuredHeight.
            float itemSize = computeItemSize();
            items = layoutItems(colors, itemSize);
            setMeasuredDimension(viewWidth, resolveSize(computeMeasuredHeight(colors.size(), itemSize), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is handled. Every item's flag is recomputed from the hit test, so a
        // release outside all circles clears the selection. With no listener, the hit item stays
        // selected but selectedColor is unchanged; a listener returning false deselects it again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean isHappen = false;
            for (CircleMarker item : items) {
                item.selected = item.getBounds().contains(event.getX(), event.getY());
                if (item.selected) {
                    if (pickListener != null) {
                        isHappen = pickListener.onColorPick(item.color);
                        if (isHappen) {
                            selectedColor = item.color;
                        } else {
                            item.selected = false;
                        }
                    }
                }
            }
            invalidate();
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming so that
        // ACTION_UP arrives.
        return true;
    }

    //初始化 颜色表。
    public void setHexColorList(List<String> hexColors) {
        List<Integer> colors = new ArrayList<>();
        for (String hexColor : hexColors) {
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, and
            // the previous colors then stay in place.
            colors.add(Color.parseColor(hexColor));
        }
        setColors(colors);
    }

    public void setIntColorList(List<Integer> colors) {
        setColors(colors);
    }

    public void setOnColorPickListener(OnColorPickListener listener) {
        pickListener = listener;
    }

    /** 颜色选择监听接口 */
    public interface OnColorPickListener {
        /** 返回 true 表示处理此事件，选中当前项，否则不处理 */
        boolean onColorPick(int color);
    }
}
