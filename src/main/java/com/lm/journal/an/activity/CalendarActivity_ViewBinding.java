/*
 * Connects CalendarActivity's annotated fields and click handler to the views of its layout, and
 * releases them again. The constructor looks up each view by id in the source view and assigns it
 * to the activity. The back view and the today view get debouncing listeners that forward to
 * OnClickView. unbind reverses all of this and may run only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

public class CalendarActivity_ViewBinding implements Unbinder {
    public CalendarActivity target;

    /**
     * Kept so unbind can detach the listeners set on these views.
     */
    public View backView;

    public View thisView;

    @UiThread
    public CalendarActivity_ViewBinding(CalendarActivity target) {
        // Without an explicit source view, the activity's decor view is searched, which covers its
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalendarActivity_ViewBinding(final CalendarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the quoted text names the field in the
        // message.
        target.mTitleBarView = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBarView'");
        target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleNameTV'", TextView.class);
        target.mCaLenDarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCaLenDarLayout'", CalendarLayout.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", CalendarView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_calendar_year, "field 'mDate'", JournalTextView.class);
        target.mGroupView = Utils.findRequiredViewAsType(source, R.id.group_calendar, "field 'mGroupView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'mEmptyLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'OnClickView'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_this, "method 'OnClickView'");
        thisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarActivity target = this.target;
        // A second unbind fails because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mTitleNameTV = null;
        target.mCaLenDarLayout = null;
        target.mCalendarView = null;
        target.mDate = null;
        target.mGroupView = null;
        target.mEmptyLayout = null;

        // Listeners are removed so these views no longer reference the activity.
        backView.setOnClickListener(null);
        backView = null;
        thisView.setOnClickListener(null);
        thisView = null;
    }
}
