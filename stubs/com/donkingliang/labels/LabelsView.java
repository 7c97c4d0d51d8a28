// Stand-in for LabelsView (com.donkingliang.labels), which no registry serves: only what the app calls.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays labels out left to right and wraps them onto new lines. A tap reports the label and selects
 * it (single selection: tapping the selected label deselects it); selection changes are reported.
 */
public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private final List<Object> labelData = new ArrayList<>();
    private final int spacing;
    private int selectedPosition = -1;
    private OnLabelClickListener onLabelClickListener;
    private OnLabelSelectChangeListener onLabelSelectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One fixed 8dp spacing serves as both the word gap and the line gap, and attrs only reach
        // ViewGroup; the library reads its margins, label padding and text styling from XML
        // attributes.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelData.clear();
        selectedPosition = -1;
        if (labels == null) {
            return;
        }
        int padH = spacing * 3 / 2;
        int padV = spacing / 2;
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setPadding(padH, padV, padH, padV);
            label.setText(provider.getLabelText(label, i, data));
            final int position = i;
            label.setOnClickListener(v -> onLabelClicked(position));
            labelData.add(data);
            addView(label);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.onLabelSelectChangeListener = listener;
    }

    private void onLabelClicked(int position) {
        TextView label = (TextView) getChildAt(position);
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, labelData.get(position), position);
        }
        int previous = selectedPosition;
        if (previous == position) {
            selectedPosition = -1;
            setLabelSelected(position, false);
            return;
        }
        selectedPosition = position;
        if (previous >= 0) {
            setLabelSelected(previous, false);
        }
        setLabelSelected(position, true);
    }

    private void setLabelSelected(int position, boolean selected) {
        TextView label = (TextView) getChildAt(position);
        label.setSelected(selected);
        if (onLabelSelectChangeListener != null) {
            onLabelSelectChangeListener.onLabelSelectChange(label, labelData.get(position), selected, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (bounded && x > 0 && x + w > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
