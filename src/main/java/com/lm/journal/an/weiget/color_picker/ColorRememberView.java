/*
 * Shows one row of recently used colors, newest on the left, capped at columns entries. addColor
 * puts a new color in front, shifting the rest right and dropping the last one when the row is
 * full; a duplicate is ignored with a toast. setColorInts rebuilds the row from a list in the same
 * way, so getRememberColors, which reverses the row, returns what setColorInts needs to recreate
 * it. onMeasure sets itemRadius from the width, and onSizeChanged rebuilds the markers so their
 * bounds use that radius. A tap selects the hit circle and reports its color.
 */
package com.lm.journal.an.weiget.color_picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lm.journal.an.R;

import app.span.marker.CircleMarker;

import app.util.DensityUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 颜色记录视图
 */

public class ColorRememberView extends View {
    public static final int DEFAULT_STROKE_WIDTH = 1; // 1dp
    public static final int DEFAULT_SHADOW_WIDTH = DEFAULT_STROKE_WIDTH; // 阴影厚度
    public static final int DEFAULT_BORDER_WIDTH = DEFAULT_STROKE_WIDTH; // 选中的边框厚度
    public static final int DEFAULT_SPACING = 9;
    public static final int DEFAULT_PADDING = 2;
    public static final int DEFAULT_COLUMNS = 6;
    /**
     * Caps the row length and divides the width in computeItemSize.
     */
    public int columns = DEFAULT_COLUMNS;
    /**
     * Fixed at 2dp; no attribute sets it.
     */
    public float padding;

    public float borderWidth; // 选中的边框厚度
    public float strokeWidth;

    public float shadowWidth; // 阴影厚度
    /**
     * Index 0 is the leftmost and newest item, and each item's bounds come from itemRect of its
     * index.
     */
    public final List<CircleMarker> items = new ArrayList<>();
    public ColorRememberView.OnColorRememberListener pickListener = null;
    public float spacing;//间距

    /**
     * Zero until the first onMeasure; markers made earlier are replaced when onSizeChanged calls
     * setColorInts.
     */
    public float itemRadius; // 颜色项半径
    /**
     * addColor stores the row in left-to-right order, while setColorInts stores the caller's list
     * as given.
     */
    public List<Integer> colors = new ArrayList<>();
    /**
     * Read only by setColorInts to mark the matching item; addColor does not change it.
     */
    public Integer selectedColor; //带选中的颜色。

    public ColorRememberView(Context context) {
        this(context, null);
    }

    public ColorRememberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRememberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /** 计算颜色项的图形尺寸 */
    private float computeItemSize(int viewWidth) {
        // Example: width 300, padding 4, 6 columns and spacing 18 give 300 - 8 - 90 = 202, a cell
        // of about 33.7 and a radius of about 16.8.
        float cellWidth = viewWidth - padding * 2;
        cellWidth = cellWidth - (columns - 1) * spacing; //因为要扣除。中间的空隙。
        cellWidth = cellWidth / columns;
        return cellWidth / 2; // 因为包含了间隔，相当于有 2 份的占位
    }

    /** 计算颜色项中的坐标和大小 */
    private RectF itemRect(int i) {
        float centerX, top, diameter;

        // Each slot before i adds one spacing and one diameter. With padding 4, spacing 18 and
        // radius 16, i = 2 gives center 4 + 36 + 64 + 16 = 120, and a rect from 104 to 136
        // horizontally and 4 to 36 vertically.
        centerX = padding + i * spacing;
        centerX = centerX + i * itemRadius * 2;
        centerX = centerX + itemRadius;

        top = padding;
        diameter = itemRadius * 2;
        return new RectF(centerX - itemRadius, top, centerX + itemRadius, top + diameter);
    }

    private void readAttributes(AttributeSet attrs) {
        padding = DensityUtils.dp2px(DEFAULT_PADDING);

        // Values are read by index, each with a dp default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ColorRememberView);
        columns = typedArray.getInt(3, DEFAULT_COLUMNS);
        spacing = typedArray.getDimension(1, DensityUtils.dp2px(DEFAULT_SPACING));
        strokeWidth = typedArray.getDimension(4, DensityUtils.dp2px(DEFAULT_STROKE_WIDTH));

        float defaultShadowWidth = DensityUtils.dp2px(DEFAULT_SHADOW_WIDTH);
        shadowWidth = typedArray.getDimension(2, defaultShadowWidth);
        borderWidth = typedArray.getDimension(0, DensityUtils.dp2px(DEFAULT_BORDER_WIDTH));
        typedArray.recycle();
    }

    private boolean containsColor(int color) {
        // Compares against the markers in the row, so a color that has dropped off the end can be
        // added again.
        for (CircleMarker item : items) {
            if (item.color == color) {
                return true;
            }
        }
        return false;
    }

    /** 根据亮度公式判断，亮度大于 192 时返回 true */
    private boolean isDarkColor(int color) {
        // Weights each channel by its perceived brightness: white scores 255 and returns true,
        // while pure red scores about 76 and returns false. Callers set item.dark when it returns
        // true.
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 > 192.0;
    }

    // 添加记录颜色
    public void addColor(int color, boolean selected) {
        //色彩存在数组里面。
        if (containsColor(color)) {
            // A duplicate leaves the row and all selections untouched.
            ToastUtils.showToast(getContext().getString(R.string.add_color_already_exists));
            return;
        }
        int i;
        // With room left, the new marker goes in front and every bounds is recomputed, since each
        // existing item moves one slot right.
        if (items.size() < columns) {
            // Selecting the new color clears the other selections; otherwise existing selections
            // stay.
            if (selected) {
                for (CircleMarker item : items) {
                    item.selected = false;
                }
            }

            CircleMarker item = new CircleMarker(borderWidth, strokeWidth, shadowWidth, color, itemRadius);
            item.selected = selected;
            if (isDarkColor(color)) {//深色或者浅色的颜色渲染
                item.dark = true;
            }
            items.add(0, item);
            for (i = 0; i < items.size(); i++) {
                items.get(i).setBounds(itemRect(i));// 设置颜色项范围
            }
        } else {
            // 已满时整体后移，丢弃最后一项
            for (i = items.size() - 1; i > 0; i--) {
                CircleMarker colorItem = items.get(i - 1);
                colorItem.setBounds(itemRect(i));
                items.set(i, colorItem);
            }

            if (selected) {
                for (CircleMarker item : items) {
                    item.selected = false;
                }
            }
            RectF bounds = itemRect(0);
            CircleMarker item = new CircleMarker(borderWidth, strokeWidth, shadowWidth, color, itemRadius, bounds);
            item.selected = selected;
            items.set(0, item);
            if (isDarkColor(color)) {
                item.dark = true;
            }
        }
        // Rebuilt from the row so that colors matches the markers after either branch.
        List<Integer> colors = new ArrayList<>();
        for (CircleMarker item : items) {
            colors.add(item.color);
        }
        this.colors = colors;
        invalidate();
    }

    /** 应用选取的颜色 */
    public void setSelectedColor(int color, boolean isDirectlyExport) {
        // Also stored for the next setColorInts rebuild.
        selectedColor = color;
        for (CircleMarker item : items) {
            item.selected = item.color == color;
        }
        if (isDirectlyExport) {
            // Called once with the selected color. pickListener must be set when the
            // flag is true.
            pickListener.onColorPick(color);
        }
        invalidate();
    }

    public List<Integer> getRememberColors() {
        // Reversed so the oldest visible color comes first; passing the result to setColorInts
        // rebuilds the same row.
        List<Integer> colorList = new ArrayList<>();
        for (CircleMarker item : items) {
            colorList.add(item.color);
        }
        Collections.reverse(colorList);
        return colorList;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CircleMarker item : items) {
            item.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Exact and at-most specs both use the full spec width. The height fits one row; for
        // example, padding 4 and radius 16.8 give 41.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            float radius = computeItemSize(width);
            itemRadius = radius;
            float height = padding * 2 + radius * 2;
            setMeasuredDimension(width, (int) height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Markers are rebuilt from their own colors, so their bounds and radius follow the new
        // itemRadius.
        if (w != oldw || h != oldh) {
            //应用颜色。
            setColorInts(getRememberColors());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every marker's flag follows the hit test, so a release outside all circles clears the
        // selection; the listener has no way to refuse the pick.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (CircleMarker item : items) {
                item.selected = item.getBounds().contains(event.getX(), event.getY());
                if (item.selected) {
                    if (pickListener != null) {
                        pickListener.onColorPick(item.color);
                    }
                }
                invalidate();
            }
        }
        // Returning true keeps the gesture coming so that ACTION_UP arrives.
        return true;
    }

    /**
     * Each color is pushed onto the front, so the list's last element ends up leftmost. With 2
     * columns, [a, b, c] becomes [a], then [b, a], then [c, b], dropping a.
     */
    public void setColorInts(List<Integer> colors) {
        this.colors = colors;
        int i;
        // Clearing first means every marker is rebuilt with the current itemRadius.
        items.clear();
        for (Integer color : colors) {
            if (items.size() < columns) {
                CircleMarker item = new CircleMarker(borderWidth, strokeWidth, shadowWidth, color, itemRadius);
                // Selection is recomputed from selectedColor; with none set, every item starts
                // unselected.
                if (selectedColor == null) {
                    item.selected = false;
                } else {
                    item.selected = selectedColor.intValue() == color.intValue();
                }
                if (isDarkColor(color)) {
                    item.dark = true;
                }
                items.add(0, item);
                for (i = 0; i < items.size(); i++) {
                    items.get(i).setBounds(itemRect(i));
                }
            } else {
                // 已满时整体后移，丢弃最后一项
                for (i = items.size() - 1; i > 0; i--) {
                    CircleMarker colorItem = items.get(i - 1);
                    colorItem.setBounds(itemRect(i));
                    items.set(i, colorItem);
                }
                RectF bounds = itemRect(0);
                CircleMarker item = new CircleMarker(borderWidth, strokeWidth, shadowWidth, color, itemRadius, bounds);
                if (selectedColor == null) {
                    item.selected = false;
                } else {
                    item.selected = selectedColor.intValue() == color.intValue();
                }
                items.set(0, item);
                if (isDarkColor(color)) {
                    item.dark = true;
                }
            }
        }
        invalidate();
    }

    public void setOnColorPickListener(ColorRememberView.OnColorRememberListener pickListener) {
        this.pickListener = pickListener;
    }

    /** 颜色选择监听接口 */
    public interface OnColorRememberListener {
        void onColorPick(int color);
    }

}
