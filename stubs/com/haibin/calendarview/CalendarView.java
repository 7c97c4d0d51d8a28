// Stand-in for haibin CalendarView (com.haibin.calendarview), which no registry serves: only what the app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A month grid (Sunday first, 6 rows). Tapping a day selects it; a horizontal fling shows the
 * previous/next month. Days in the scheme map get a dot. getCurYear/Month/Day are today's date.
 */
public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        /**
         * This stub sets no date range and never calls onCalendarOutOfRange, while the library
         * calls it when a date outside its configured range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final float density;
    private int shownYear;
    private int shownMonth;
    private final Calendar selected = new Calendar();
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        selected.setYear(shownYear);
        selected.setMonth(shownMonth);
        selected.setDay(getCurDay());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                if (day > 0) {
                    select(shownYear, shownMonth, day, true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showMonth(shownYear, shownMonth + (velocityX < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        invalidate();
    }

    /** Shows the month of the given day and selects it; the listeners are told only when invokeListener is true. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        // smoothScroll is ignored and the month changes at once, while the library animates the
        // page change when smoothScroll is true.
        if (invokeListener) {
            showMonth(year, month);
            select(year, month, day, false);
        } else {
            shownYear = year;
            shownMonth = month;
            selected.setYear(year);
            selected.setMonth(month);
            selected.setDay(day);
            invalidate();
        }
    }

    private void showMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int newYear = c.get(java.util.Calendar.YEAR);
        int newMonth = c.get(java.util.Calendar.MONTH) + 1;
        if (newYear == shownYear && newMonth == shownMonth) {
            return;
        }
        shownYear = newYear;
        shownMonth = newMonth;
        invalidate();
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(newYear, newMonth);
        }
    }

    private void select(int year, int month, int day, boolean isClick) {
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(day);
        invalidate();
        if (onCalendarSelectListener != null) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            onCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /** Column (0 = Sunday) of the first day of the shown month. */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int dayAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return -1;
        }
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        int day = row * COLUMNS + column - firstColumn() + 1;
        return day >= 1 && day <= daysInMonth() ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (ROWS * 48 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) COLUMNS;
        float cellH = getHeight() / (float) ROWS;
        paint.setTextSize(14 * density);
        int first = firstColumn();
        Calendar key = new Calendar();
        key.setYear(shownYear);
        key.setMonth(shownMonth);
        for (int day = 1; day <= daysInMonth(); day++) {
            int index = first + day - 1;
            float cx = (index % COLUMNS + 0.5f) * cellW;
            float cy = (index / COLUMNS + 0.5f) * cellH;
            boolean isSelected = selected.getYear() == shownYear && selected.getMonth() == shownMonth && selected.getDay() == day;
            if (isSelected) {
                paint.setColor(Color.LTGRAY);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
            }
            paint.setColor(Color.DKGRAY);
            String text = String.valueOf(day);
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy + paint.getTextSize() / 3, paint);
            key.setDay(day);
            if (schemes != null && schemes.containsKey(key.toString())) {
                canvas.drawCircle(cx, cy + cellH * 0.3f, 2.5f * density, paint);
            }
        }
    }
}
